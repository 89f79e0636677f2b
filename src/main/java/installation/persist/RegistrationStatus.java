/*
 * A single-constant enum naming the status of an entry that is to be migrated.
 */
package installation.persist;

/** Firebase Installations registration status of a persisted entry. */
public enum RegistrationStatus {
    ATTEMPT_MIGRATION
}
