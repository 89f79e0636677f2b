/*
 * Pairs a property reference with the receiver object it reads from, and passes all five values
 * unchanged to the base class.
 */
package property;

import reflection.kotlin.PropertyReferenceBase;

/** Kotlin bound property reference: a property reference holding the receiver it reads from. */
public class ReceiverPropertyReference extends PropertyReferenceBase {
    public ReceiverPropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
