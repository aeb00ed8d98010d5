/*
 * Runnable that calls update(false) on its owner when mode is 0 and complete() for any other mode.
 */
package app.task;

public final class DeferredTask implements Runnable {
    public final TaskOwner target; public final int mode;

    public DeferredTask(final TaskOwner taskOwner, final int i) {
        this.mode = i; this.target = taskOwner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: target.update(false); return;
            default: target.complete();
        }
    }
}
