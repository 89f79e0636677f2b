/*
 * Base for function objects that records a fixed arity and renders itself as the first generic
 * interface its class directly implements.
 */
package reflection.kotlin;

import java.io.Serializable;

import util.ChannelUtils;

public abstract class Lambda implements FunctionBase, Serializable {
    public final int arity;

    public Lambda(int i) {
        this.arity = i;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        Reflection.factory.getClass();
        String obj = getClass().getGenericInterfaces()[0].toString();
        // The prefix is 21 characters long, so kotlin.jvm.functions.Function1<...> becomes
        // Function1<...>; names outside that package are kept whole.
        if (obj.startsWith("kotlin.jvm.functions.")) {
            obj = obj.substring(21);
        }
        ChannelUtils.checkExpressionNotNull(obj, "renderLambdaToString(this)");
        return obj;
    }
}
