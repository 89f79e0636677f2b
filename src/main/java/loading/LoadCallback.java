/*
 * Single no-argument callback, run once loading finishes.
 */
package loading;

/**
 * Told when the app data is loaded and checked.
 */
public interface LoadCallback {
    void onLoaded();
}
