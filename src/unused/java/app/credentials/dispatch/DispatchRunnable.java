/*
 * Defers reporting a Result: when run, it reads the controller's current callback, casts it to
 * MultiRoleHandler and passes it the stored Result. The mode field selects a switch branch, and
 * every branch makes the same call.
 */
package app.credentials.dispatch;

import app.webkit.compat.MultiRoleHandler;

import errors.Result;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final BeginSignInController source;
    public final Result result;

    public DispatchRunnable(BeginSignInController controller, Result result, int mode) {
        this.mode = mode;
        this.source = controller;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ((MultiRoleHandler) this.source.getCallback()).recordException(this.result);
                break;
            case 1:
                ((MultiRoleHandler) this.source.getCallback()).recordException(this.result);
                break;
            default:
                ((MultiRoleHandler) this.source.getCallback()).recordException(this.result);
                break;
        }
    }
}
