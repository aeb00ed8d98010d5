/*
 * Adapts a WaitHandler to the Waiter interface by forwarding each await call to the target.
 */
package app.waiter;

import core.WaitHandler;
import core.Waiter;
import internal.Segment;

public final class WaiterDelegate implements Waiter {
    public final WaitHandler target;

    public WaiterDelegate(WaitHandler target) {
        this.target = target;
    }

    @Override
    public final void await(Segment response, int expectedMessages) {
        // Both arguments pass through as given, with no checks here.
        target.await(response, expectedMessages);
    }
}
