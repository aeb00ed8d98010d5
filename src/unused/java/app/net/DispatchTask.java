/*
 * Runs one of two actions. Kind 0 promotes a connection's pending URL and runs its open step. Any
 * other kind drives edge auto-scrolling frame by frame. Each scroll frame starts or checks the
 * ramp, stops when animation is off, the ramp-down has elapsed or the list cannot scroll, scrolls
 * by a time-scaled delta and re-posts itself.
 */
package app.net;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import app.scroll.EdgeScroller;
import app.scroll.ScrollRamp;
import app.task.ScrollableView;

/**
 * Runnable whose action is selected by `kind`:
 *   0     — moves a connection's pending URL to its current one and runs the
 *           "fireOpenConnection" step.
 *   other — performs one auto-scroll step and re-posts itself for the next
 *           animation frame while scrolling goes on.
 */
public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object payload;

    public DispatchTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                openConnection((Connection) payload);
                break;
            default:
                runScroll((EdgeScroller) payload);
                break;
        }
    }

    private void openConnection(Connection connection) {
        // The pending URL becomes current and is cleared before the step runs, so the step sees
        // the new URL and a later open needs a new pending URL.
        connection.currentUrl = connection.pendingUrl;
        connection.pendingUrl = null;
        ConnectionStep step = new ConnectionStep(connection, 1);
        connection.runStep("fireOpenConnection", new ConnectionStepWrapper(connection, step, 0));
    }

    private void runScroll(EdgeScroller gesture) {
        ScrollableView view = gesture.target;
        ScrollRamp scroller = gesture.scroller;
        if (!gesture.animating) {
            return;
        }
        if (gesture.needsReset) {
            // A reset starts a fresh ramp from now with no stop time, so the ramp-down check below
            // is skipped until a stop is recorded.
            gesture.needsReset = false;
            long now = AnimationUtils.currentAnimationTimeMillis();
            scroller.startTime = now;
            scroller.stopTime = -1L;
            scroller.lastTime = now;
            scroller.stopValue = 0.5f;
        }
        // After a stop, frames continue until `rampDownMillis` have passed, letting the scroll
        // slow down rather than halt at once.
        if (scroller.stopTime > 0) {
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - scroller.stopTime;
            if (elapsed > scroller.rampDownMillis) {
                gesture.animating = false;
                return;
            }
        }
        if (!gesture.canScroll()) {
            gesture.animating = false;
            return;
        }
        if (gesture.needsCancel) {
            gesture.needsCancel = false;
            long uptime = SystemClock.uptimeMillis();
            // Action 3 is MotionEvent.ACTION_CANCEL; it is sent once so the view drops its
            // in-progress touch handling while auto-scroll takes over.
            MotionEvent cancel = MotionEvent.obtain(uptime, uptime, 3, 0f, 0f, 0);
            view.onTouchEvent(cancel);
            cancel.recycle();
        }
        // A zero `lastTime` means the ramp was never started, so no elapsed time exists for
        // computing a delta.
        if (scroller.lastTime != 0) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            float t = scroller.valueAt(now);
            long scrollElapsedMillis = now - scroller.lastTime;
            scroller.lastTime = now;
            // The factor 4t - 4t² peaks at 1 when t = 0.5 and is 0 at t = 0 or 1, e.g. t = 0.5, 16
            // ms elapsed and velocity 2 gives 32.
            int scroll = (int) (scrollElapsedMillis * (4.0f * t + (-4.0f * t * t)) * scroller.velocity);
            gesture.targetList.scrollListBy(scroll);
            // Re-posting on the next animation frame continues the loop; it ends through one of
            // the early returns above.
            view.postOnAnimation(this);
        } else {
            com.google.firebase.database.collection.a_2.g(
                    "Cannot compute scroll delta before calling start()");
        }
    }
}
