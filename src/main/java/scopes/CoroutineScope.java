package scopes;

/** kotlinx CoroutineScope: the receiver of a suspend block. */
public interface CoroutineScope {
}
