/*
 * Attaches the second throwable as suppressed to the first. It uses Throwable.addSuppressed when
 * the recorded SDK level is unknown or at least 19, and otherwise falls back to the
 * PlatformStrategy implementation.
 */
package app.error;

import platform.PlatformStrategy;

import util.ChannelUtils;

public class SuppressedThrowableStrategy extends PlatformStrategy {
    @Override
    public final void addSuppressed(Throwable firstException, Throwable secondException) {
        ChannelUtils.checkNotNull(firstException, "cause");
        ChannelUtils.checkNotNull(secondException, "exception");

        // A null sdkInt takes the native path.
        Integer num = ApiVersion.sdkInt;
        if (num == null || num.intValue() >= 19) {
            // Use the native addSuppressed method
            firstException.addSuppressed(secondException);
            return;
        }

        // Call the default implementation
        super.addSuppressed(firstException, secondException);
        return;
    }
}
