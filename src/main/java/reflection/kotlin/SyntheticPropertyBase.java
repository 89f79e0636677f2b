/*
 * Adds flag decoding, lazy reflection and identity rules to CallableReference for property
 * references. The int flags are split into bits: value 1 sets isTopLevel and value 2 sets
 * syntheticJava. getReflected either returns this for synthetic Java properties or computes the
 * subclass's reflected form once and caches it. equals and toString route through that form when
 * comparing with other property types or when printing.
 */
package reflection.kotlin;



import reflect.ReflectCallable;
import reflect.ReflectProperty;
import util.ChannelUtils;

public abstract class SyntheticPropertyBase extends CallableReference implements ReflectProperty {
    public final boolean syntheticJava;

    public SyntheticPropertyBase(Object obj, Class cls, String str, String str2, int i) {
        // Example: i = 3 makes both flags true, i = 2 sets only syntheticJava, and i = 0 sets
        // neither; other bits are ignored.
        super(obj, cls, str, str2, (i & 1) == 1);
        this.syntheticJava = (i & 2) == 2;
    }

    public final ReflectCallable getReflected() {
        ReflectCallable callable;
        if (this.syntheticJava) {
            callable = this;
        } else {
            callable = this.reflected;
            // computed once and cached
            if (callable == null) {
                callable = computeReflected();
                this.reflected = callable;
            }
        }
        return callable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SyntheticPropertyBase) {
            SyntheticPropertyBase syntheticPropertyBase = (SyntheticPropertyBase) obj;
            // Owners are compared through freshly built wrappers, so the owner class must be
            // non-null here; the receiver is compared null-safely.
            if (!getOwner().equals(syntheticPropertyBase.getOwner()) || !this.name.equals(syntheticPropertyBase.name) || !this.signature.equals(syntheticPropertyBase.signature) || !ChannelUtils.areEqual(this.receiver, syntheticPropertyBase.receiver)) {
                return false;
            }
            return true;
        } else if (obj instanceof ReflectProperty) {
            return obj.equals(getReflected());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The receiver is left out, which still keeps equal references hashing alike, because
        // equals also checks owner, name and signature.
        return this.signature.hashCode() + (getOwner().hashCode() * 31 + this.name.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        ReflectCallable reflected = getReflected();
        if (reflected != this) {
            return reflected.toString();
        }
        StringBuilder sb = new StringBuilder("property ");
        return sb.append(this.name).append(" (Kotlin reflection is not available)").toString();
    }
}
