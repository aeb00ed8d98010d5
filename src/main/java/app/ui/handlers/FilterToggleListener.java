/*
 * Toggles one stock filter in a shared one-slot selection array and reruns the refresh task;
 * tapping the active filter again clears the selection back to 0.
 */
package app.ui.handlers;

import android.view.View;

public final class FilterToggleListener implements View.OnClickListener {

    public final int which;
    public final int[] selection;
    public final StockSortOptionsTask refreshTask;

    public FilterToggleListener(int[] selection, StockSortOptionsTask refreshTask, int which) {
        this.which = which;
        this.selection = selection;
        this.refreshTask = refreshTask;
    }

    @Override
    public final void onClick(View view) {
        // which 0 selects 1, which 1 selects 2, and any other value selects 3. For example, with
        // selection 2, tapping which 1 gives 0 and tapping which 0 gives 1.
        switch (this.which) {
            default: {
                selection[0] = selection[0] == 3 ? 0 : 3;
                this.refreshTask.run();
                break;
            }
            case 1: {
                selection[0] = selection[0] == 2 ? 0 : 2;
                this.refreshTask.run();
                break;
            }
            case 0: {
                selection[0] = selection[0] == 1 ? 0 : 1;
                this.refreshTask.run();
            }
        }
    }
}
