package lambda;

import function.Function;

/** Kotlin Function0, whose invoke() R8 renamed to getName(). */
public interface Function0 extends Function {
    Object getName();
}
