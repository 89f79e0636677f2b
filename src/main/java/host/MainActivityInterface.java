package host;

/**
 * The host screen of the fragments; MainActivity implements it.
 */
public interface MainActivityInterface {
}
