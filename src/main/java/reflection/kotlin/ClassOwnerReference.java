/*
 * Wraps a Java Class as the owner of a reference and rejects a null class with
 * IllegalArgumentException. Two wrappers are equal and hash alike exactly when their classes are
 * equal.
 */
package reflection.kotlin;

import util.ChannelUtils;

/** Owner of a reference that is not top-level, without Kotlin reflection; equal when the Class is. */
public final class ClassOwnerReference implements DeclarationContainer {
    public final Class jClass;

    public ClassOwnerReference(Class jClass) {
        ChannelUtils.checkParameterNotNull(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public Class getJClass() {
        return jClass;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ClassOwnerReference && jClass.equals(((ClassOwnerReference) obj).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        // The suffix marks that only the Java class is known.
        return jClass + " (Kotlin reflection is not available)";
    }
}
