/*
 * Base for property and function references: it stores the receiver, owner class, name, signature
 * and a top-level flag, and leaves computeReflected to subclasses.
 */
package reflection.kotlin;

import java.io.Serializable;

import reflect.ReflectCallable;

public abstract class CallableReference implements ReflectCallable, Serializable {
    public final String name;
    public final Object receiver;
    /**
     * Transient, so it is not serialized and starts null after deserialization;
     * SyntheticPropertyBase.getReflected fills it on demand.
     */
    public transient ReflectCallable reflected;
    public final String signature;
    public final Class owner;
    public final boolean isTopLevel;

    public CallableReference(Object o, Class cls, String str, String str2, boolean z) {
        this.receiver = o;
        this.owner = cls;
        this.name = str;
        this.signature = str2;
        this.isTopLevel = z;
    }

    /**
     * Returns null when no owner class was given; otherwise isTopLevel picks a ClassReference or a
     * ClassOwnerReference around the same class, built anew on each call.
     */
    public final DeclarationContainer getOwner() {
        Class cls = owner;
        if (cls == null) {
            return null;
        }
        if (isTopLevel) {
            Reflection.factory.getClass();
            return new ClassReference(cls);
        }
        Reflection.factory.getClass();
        return new ClassOwnerReference(cls);
    }

    public abstract ReflectCallable computeReflected();
}
