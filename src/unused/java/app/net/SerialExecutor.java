package app.net;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import app.async.SharedRunnable;

/**
 * Queues submitted work locally and hands the drain task to the delegate
 * executor on every submission. If the delegate rejects it, the work just
 * added is taken back off the queue and the rejection is passed to the caller.
 */
public final class SerialExecutor implements Executor {

    public final NetExecutor delegate;
    public final SharedRunnable drainer = new SharedRunnable(this, 29);
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    public boolean scheduled;

    public SerialExecutor(NetExecutor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable runnable) {
        // Enqueue and submit happen under one lock, so a rejection removes exactly the runnable
        // added here.
        synchronized (pending) {
            pending.addLast(runnable);
            try {
                // The drain task is submitted on every call, even when earlier work is still
                // queued.
                delegate.execute(drainer);
            } catch (RejectedExecutionException e) {
                pending.removeLast();
                throw e;
            }
        }
    }

}
