/*
 * Turns touches outside a dialog's content area into outside events delivered to the dialog. The
 * constructor records the window's left and top offsets and the scaled window touch slop. onTouch
 * rebuilds the content rectangle in those coordinates and forwards only touches that miss it.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect windowBounds) {
        this.dialog = dialog;
        this.left = windowBounds.left;
        this.top = windowBounds.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View rootView, MotionEvent motionEvent) {
        View content = rootView.findViewById(android.R.id.content);

        // Content positions are shifted by the window offsets. For example, left 40, top 100 and
        // content at (0,0) sized 300x200 give the rectangle 40..340 by 100..300.
        RectF rectF = new RectF(left + content.getLeft(),
                top + content.getTop(),
                content.getWidth() + left + content.getLeft(),
                content.getHeight() + top + content.getTop());

        if (!rectF.contains(motionEvent.getX(), motionEvent.getY())) {
            MotionEvent newEvent = MotionEvent.obtain(motionEvent);

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                newEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }

            // Below SDK 28 the action becomes ACTION_DOWN, replacing any ACTION_OUTSIDE set above.
            // The event is moved to (-slop-1, -slop-1); with slop 16 that is (-17,-17), further
            // outside the window than the slop allows.
            if (Build.VERSION.SDK_INT < 28) {
                newEvent.setAction(MotionEvent.ACTION_DOWN);
                int slop = -touchSlop - 1;
                newEvent.setLocation((float) slop, (float) slop);
            }

            rootView.performClick();
            return dialog.onTouchEvent(newEvent);
        }

        // Touches inside the content return false, so the view handles them normally.
        return false;
    }
}
