package function;

/** kotlin.Function: marker of every function type. */
public interface Function {
}
