/*
 * Raises a shared quantity by a fixed step on each click, capped at a maximum, then runs a
 * recalculation callback; the one-element array lets the caller see the new value.
 */
package app.ui.handlers;

import android.view.View;

public final class QuantityStepListener implements View.OnClickListener {
    public final double[] valueHolder;
    public final double   maxValue;
    public final double   step;
    public final RecalcCallback callback;

    public QuantityStepListener( double[] valueHolder, double maxValue, double step, RecalcCallback callback) {
        this.valueHolder = valueHolder;
        this.maxValue   = maxValue;
        this.step       = step;
        this.callback   = callback;
    }

    @Override
    public final void onClick(View view) {
        // Example: value 4.5, step 1, max 5 gives 5, not 5.5; a value already above max is lowered
        // to max.
        valueHolder[0] = Math.min(maxValue, valueHolder[0] + step);
        callback.run();
    }
}
