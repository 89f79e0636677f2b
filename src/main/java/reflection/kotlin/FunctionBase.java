/*
 * Marks a function object that can report how many parameters it takes.
 */
package reflection.kotlin;

import function.Function;

public interface FunctionBase extends Function {
    int getArity();
}
