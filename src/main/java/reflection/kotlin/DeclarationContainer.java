/*
 * Declares the single accessor that exposes the backing Java class.
 */
package reflection.kotlin;

/** Kotlin ClassBasedDeclarationContainer: a declaration owner backed by a Java class. */
public interface DeclarationContainer {
    Class getJClass();
}
