package ka;

/** kotlinx CoroutineScope: the receiver of a suspend block. */
public interface x_2 {
}
