/*
 * Applies one button state to the home screen when run. It first records the state in the static
 * lastUiState and stops any running spin and connection animation. It then shows the timer only
 * for 101 and sets the text and animations for the state.
 */
package task;

import android.view.View;

import app.main.HomeFragment;

/**
 * Code 1: shows a button state on the home screen (100 disconnected, 101 connected, 102
 * connecting) and records it as the last UI state.
 */
public final class StateUpdateTask implements Runnable {
    public final HomeFragment fragment;
    public final int state;
    public final int code;

    public StateUpdateTask(HomeFragment fragment, int state, int code) {
        this.fragment = fragment;
        this.state = state;
        this.code = code;
    }

    @Override
    public final void run() {
        HomeFragment.lastUiState = state;
        // Both animations are stopped first, so a state change never leaves the connecting spin
        // running; only 102 restarts them.
        fragment.connectButtonView.clearAnimation();
        fragment.connectionAnim.cancelAnimation();
        fragment.timerLayout.setVisibility(state == 101 ? View.VISIBLE : View.GONE);
        if (state == 101) {
            // Stays true from then on; this task never resets it.
            fragment.wasConnected = true;
            fragment.connectionToggleText.setText("Connected - tap to disconnect");
        } else if (state == 102) {
            fragment.connectionToggleText.setText("Connecting...");
            fragment.connectionAnim.playAnimation();
            fragment.connectButtonView.startAnimation(fragment.spinAnimation);
        } else {
            fragment.connectionToggleText.setText("Tap to connect");
        }
    }
}
