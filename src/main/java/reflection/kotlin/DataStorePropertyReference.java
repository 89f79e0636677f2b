/*
 * Describes a reference to a dataStore property read from a Context that cannot be resolved here:
 * get goes through invokeReflected, which ends in an exception instead of returning a value.
 */
package reflection.kotlin;

import kotlin.jvm.KotlinReflectionNotSupportedError;

import reflect.ReflectCallable;
import reflect.ReflectProperty;
import reflect.ReflectProperty2;

public final class DataStorePropertyReference extends SyntheticPropertyBase implements ReflectProperty2 {
    public DataStorePropertyReference(Class cls) {
        // Flags 0 mean neither top-level nor synthetic Java, and NoReceiver.INSTANCE marks the
        // reference as bound to no object.
        super(NoReceiver.INSTANCE, cls, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
    }

    @Override
    public final ReflectCallable computeReflected() {
        Reflection.factory.getClass();
        return this;
    }

    public final void invokeReflected() {
        if (this.syntheticJava) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties");
        }
        // With syntheticJava false, getReflected calls computeReflected, which returns this, so
        // callable equals this and the KotlinReflectionNotSupportedError branch is taken unless
        // reflected was set to another object.
        ReflectCallable callable = getReflected();
        if (callable != this) {
            ((DataStorePropertyReference) (ReflectProperty2) (ReflectProperty) callable).invokeReflected();
        } else {
            throw new KotlinReflectionNotSupportedError("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
        }
    }

    @Override
    public final Object get(Object obj, Object obj2) {
        invokeReflected();
        // invokeReflected always throws; this line is never reached
        throw null;
    }
}
