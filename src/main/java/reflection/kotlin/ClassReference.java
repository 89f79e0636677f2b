/*
 * Wraps a Java Class as a declaration container whose identity is that class: equals and hashCode
 * both defer to it, and toString notes that Kotlin reflection is unavailable.
 */
package reflection.kotlin;

import util.ChannelUtils;

public final class ClassReference implements DeclarationContainer {
    public final Class jClass;

    public ClassReference(Class cls) {
        // The class is passed to ChannelUtils.checkParameterNotNull under the name jClass before
        // it is stored.
        ChannelUtils.checkParameterNotNull(cls, "jClass");
        this.jClass = cls;
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ClassReference) && ChannelUtils.areEqual(this.jClass, ((ClassReference) obj).jClass);
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
