package app.net;

import app.dispatch.CallbackDispatcher;
import app.http.ResponseDetails;

/**
 * Delivers a final callback for the dispatcher's connection. Kind 0 calls
 * RequestCallback.onCanceled, any other kind calls RequestCallback.onSucceeded.
 * An exception from the callback only marks the connection; afterwards the
 * dispatcher is finished and the engine's active request count is lowered.
 */
public final class DelegateRunnable implements Runnable {

    public final int kind;
    public final CallbackDispatcher dispatcher;
    public final ResponseDetails info;

    public DelegateRunnable(CallbackDispatcher dispatcher, ResponseDetails info, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.info = info;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                notifyCanceled();
                break;
            default:
                notifySucceeded();
                break;
        }
    }

    private void notifyCanceled() {
        ResponseDetails status = info;
        CallbackDispatcher attempt = dispatcher;
        Connection obj = (Connection) attempt.owner;
        // Only an Exception is caught. It marks the connection and is not rethrown, so finish and
        // the decrement still run once. An Error would skip both.
        try {
            RequestCallback callback = (RequestCallback) attempt.callback;
            callback.onCanceled(obj, status);
        } catch (Exception e01) {
            obj.callbackFailed = true;
        }
        attempt.finish();
        obj.engine.activeRequests.decrementAndGet();
    }

    private void notifySucceeded() {
        ResponseDetails status = info;
        CallbackDispatcher attempt = dispatcher;
        Connection obj = (Connection) attempt.owner;
        // Same rule as for cancel: a callback Exception only sets callbackFailed before finishing
        // and lowering the count.
        try {
            RequestCallback callback = (RequestCallback) attempt.callback;
            callback.onSucceeded(obj, status);
        } catch (Exception e01) {
            obj.callbackFailed = true;
        }
        attempt.finish();
        obj.engine.activeRequests.decrementAndGet();
    }
}
