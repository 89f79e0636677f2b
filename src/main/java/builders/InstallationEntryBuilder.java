/*
 * Collects the fields of an installation entry and turns them into an InstallationEntry.
 * registrationStatus is the only required field; the others are assigned directly and default to
 * null or 0.
 */
package builders;

import installation.persist.InstallationEntry;
import installation.persist.RegistrationStatus;

/** Firebase PersistedInstallationEntry.Builder (AutoValue style): set fields, then build(). */
public final class InstallationEntryBuilder {
    public final int code;
    public String firebaseInstallationId;
    public RegistrationStatus registrationStatus;
    public String authToken;
    public String refreshToken;
    public long expiresInSecs;
    public long tokenCreationEpochInSecs;
    public String fisError;

    public InstallationEntryBuilder() {
        this(14);
    }

    // Code 14 is this builder, the only role used.
    public InstallationEntryBuilder(int code) {
        this.code = code;
    }

    public InstallationEntryBuilder setRegistrationStatus(RegistrationStatus status) {
        registrationStatus = status;
        return this;
    }

    public InstallationEntry build() {
        // Fails before construction, so an entry never exists without a status.
        if (registrationStatus == null) {
            throw new IllegalStateException("Missing required properties: registrationStatus");
        }
        // Unset strings go in as null and unset times as 0.
        return new InstallationEntry(firebaseInstallationId, registrationStatus, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError);
    }
}
