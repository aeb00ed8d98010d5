/*
 * Holds one Waiter in a final field, fixed at construction.
 */
package app.waiter;

import core.Waiter;

public final class WaiterHolder {

    public final Waiter waiter;

    public WaiterHolder(Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final String toString() {
        // Output wraps the waiter's own toString text.
        return "WaiterEB(" + waiter + ")";
    }
}
