/*
 * Wraps a future so that running this object runs the wrapped future. The constructor adds the
 * given DispatchTask as a listener on the direct executor. It also adds a kind-2 DispatchTask,
 * which passes the future's outcome to a callback built around this object.
 */
package app.auth;

import com.google.common.util.concurrent.DirectExecutor;
import com.google.common.util.concurrent.k_2;
import com.google.common.util.concurrent.y0_2;

import app.ui.handlers.CompositeHelper;

public final class ChainedFuture extends k_2 implements Runnable {
    public final y0_2 delegate;

    public ChainedFuture(y0_2 pendingFuture, DispatchTask dispatchTask) {
        this.delegate = pendingFuture;
        DirectExecutor directExecutor = DirectExecutor.INSTANCE;
        pendingFuture.addListener(dispatchTask, directExecutor);
        DispatchTask dispatchTask2 = new DispatchTask((Object) pendingFuture, (Object) new CompositeHelper(this, 1), 2, false);
        pendingFuture.addListener(dispatchTask2, directExecutor);
    }

    @Override
    public final void run() {
        this.delegate.run();
    }
}
