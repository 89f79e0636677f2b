/*
 * Base for property references that reflect to themselves and name themselves after their
 * receiver's class.
 */
package reflection.kotlin;

import lambda.Function0;
import property.ReceiverPropertyReference;
import reflect.ReflectCallable;

public abstract class PropertyReferenceBase extends SyntheticPropertyBase implements Function0 {
    @Override
    public final ReflectCallable computeReflected() {
        Reflection.factory.getClass();
        return this;
    }

    public PropertyReferenceBase(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    @Override
    public final Object getName() {
        // Works only when this is a ReceiverPropertyReference with a non-null receiver; the result
        // is the receiver class's simple name, not the name field.
        return ((ReceiverPropertyReference) this).receiver.getClass().getSimpleName();
    }
}
