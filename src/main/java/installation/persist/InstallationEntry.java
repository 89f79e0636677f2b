/*
 * Holds one immutable record of an installation's persisted state: its id, registration status,
 * auth and refresh tokens, token expiry and creation times, and an error text. Changes go through
 * toBuilder, which copies every field into a fresh InstallationEntryBuilder so a modified entry
 * can be built while this one stays unchanged. equals and hashCode cover the same seven fields, so
 * entries with equal contents compare equal and hash alike. The string fields may be null, but
 * registrationStatus must not be, because both methods call methods on it directly.
 */
package installation.persist;


import builders.InstallationEntryBuilder;

public final class InstallationEntry {
    public static final int UNSET = 0;
    public final String authToken;
    /**
     * Read together with tokenCreationEpochInSecs: both are plain long counts, and the static
     * block below sets both to 0 for its default entry.
     */
    public final long expiresInSecs;
    public final String fisError;
    public final String firebaseInstallationId;
    public final String refreshToken;
    public final RegistrationStatus registrationStatus;
    public final long tokenCreationEpochInSecs;

    static {
        // Configures a builder with status ATTEMPT_MIGRATION and zero expiry and creation times,
        // and builds it once when the class is first loaded.
        final InstallationEntryBuilder defaultBuilder = new InstallationEntryBuilder(14);
        defaultBuilder.tokenCreationEpochInSecs = 0L;
        defaultBuilder.setRegistrationStatus(RegistrationStatus.ATTEMPT_MIGRATION);
        defaultBuilder.expiresInSecs = 0L;
        defaultBuilder.build();
    }

    /**
     * Stores the arguments as given, with no null checks; the argument order (id, status, tokens,
     * the two times, then fisError) is not the field declaration order.
     */
    public InstallationEntry(final String firebaseInstallationId, final RegistrationStatus registrationStatus, final String authToken, final String refreshToken, final long expiresInSecs, final long tokenCreationEpochInSecs, final String fisError) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    /**
     * Uses the no-argument builder constructor and then overwrites all seven fields, so none of
     * the builder's own defaults survive into the copy.
     */
    public final InstallationEntryBuilder toBuilder() {
        final InstallationEntryBuilder installationEntryBuilder = new InstallationEntryBuilder();
        installationEntryBuilder.firebaseInstallationId = this.firebaseInstallationId;
        installationEntryBuilder.registrationStatus = this.registrationStatus;
        installationEntryBuilder.authToken = this.authToken;
        installationEntryBuilder.refreshToken = this.refreshToken;
        installationEntryBuilder.expiresInSecs = this.expiresInSecs;
        installationEntryBuilder.tokenCreationEpochInSecs = this.tokenCreationEpochInSecs;
        installationEntryBuilder.fisError = this.fisError;
        return installationEntryBuilder;
    }

    @Override
    public final boolean equals(final Object o) {
        // Returned only after every field has matched; every other path returns false at the first
        // mismatch.
        final boolean b = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof InstallationEntry)) {
            return false;
        }
        final InstallationEntry installationEntry = (InstallationEntry)o;
        // String fields are compared null-safely: two nulls match, but a null against a value does
        // not.
        final String firebaseInstallationId = this.firebaseInstallationId;
        if (firebaseInstallationId == null) {
            if (installationEntry.firebaseInstallationId != null) {
                return false;
            }
        }
        else if (!firebaseInstallationId.equals(installationEntry.firebaseInstallationId)) {
            return false;
        }
        if (!this.registrationStatus.equals(installationEntry.registrationStatus)) {
            return false;
        }
        final String authToken = this.authToken;
        if (authToken == null) {
            if (installationEntry.authToken != null) {
                return false;
            }
        }
        else if (!authToken.equals(installationEntry.authToken)) {
            return false;
        }
        final String refreshToken = this.refreshToken;
        if (refreshToken == null) {
            if (installationEntry.refreshToken != null) {
                return false;
            }
        }
        else if (!refreshToken.equals(installationEntry.refreshToken)) {
            return false;
        }
        // The two long fields are checked together before fisError; if either differs, control
        // falls through to the final false.
        if (this.expiresInSecs == installationEntry.expiresInSecs && this.tokenCreationEpochInSecs == installationEntry.tokenCreationEpochInSecs) {
            final String fisError = this.fisError;
            if (fisError == null) {
                if (installationEntry.fisError != null) {
                    return false;
                }
            }
            else if (!fisError.equals(installationEntry.fisError)) {
                return false;
            }
            return b;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final String firebaseInstallationId = this.firebaseInstallationId;
        int hashCode = 0;
        int hashCode2;
        if (firebaseInstallationId == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = firebaseInstallationId.hashCode();
        }
        // 0xF4243 is 1000003, the same multiplier used after every field: the running value is
        // multiplied by 1000003 and XORed with the next field's hash, with null strings
        // contributing 0.
        final int hashCode3 = (hashCode2 ^ 0xF4243) * 1000003 ^ this.registrationStatus.hashCode();
        final String authToken = this.authToken;
        int hashCode4;
        if (authToken == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = authToken.hashCode();
        }
        final String refreshToken = this.refreshToken;
        int hashCode5;
        if (refreshToken == null) {
            hashCode5 = 0;
        }
        else {
            hashCode5 = refreshToken.hashCode();
        }
        final long expiresInSecs = this.expiresInSecs;
        // Longs are folded to an int by XORing the high 32 bits into the low 32, as Long.hashCode
        // does; for expiresInSecs = 3600 the high half is zero, so the field contributes 3600
        // unchanged.
        final int n = (hashCode5 ^ (hashCode3 * 1000003 ^ hashCode4) * 1000003) * 1000003 ^ (int)(expiresInSecs ^ expiresInSecs >>> 32);
        final long tokenCreationEpochInSecs = this.tokenCreationEpochInSecs;
        final int n2 = ((int)(tokenCreationEpochInSecs ^ tokenCreationEpochInSecs >>> 32) ^ n * 1000003) * 1000003;
        final String fisError = this.fisError;
        if (fisError != null) {
            hashCode = fisError.hashCode();
        }
        // fisError is XORed in last, without a further multiply; hashCode stays 0 when fisError is
        // null.
        return hashCode ^ n2;
    }

    @Override
    public final String toString() {
        // Lists all seven fields in a fixed order under the label PersistedInstallationEntry; null
        // fields print as null through StringBuilder.append.
        final StringBuilder sb = new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=");
        sb.append(this.firebaseInstallationId);
        sb.append(", registrationStatus=");
        sb.append(this.registrationStatus);
        sb.append(", authToken=");
        sb.append(this.authToken);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", expiresInSecs=");
        sb.append(this.expiresInSecs);
        sb.append(", tokenCreationEpochInSecs=");
        sb.append(this.tokenCreationEpochInSecs);
        sb.append(", fisError=");
        return sb.append(this.fisError).append("}").toString();
    }
}
