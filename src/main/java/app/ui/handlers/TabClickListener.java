/*
 * Selects one subscription plan on MainActivity. It records that plan's tab as selectedPlan,
 * highlights its card, turns its title, price and duration text white, then runs the first
 * runnable in the shared array. planIndex 0 is monthly, 1 is yearly and any other value is
 * lifetime.
 */
package app.ui.handlers;

import android.view.View;

import com.galbetor.businessx.MainActivity;
import com.galbetor_businessx.android.R;

public final class TabClickListener implements View.OnClickListener {

    public final int planIndex;
    public final MainActivity activity;
    public final Runnable[] runnables;

    public TabClickListener(MainActivity activity, Runnable[] runnables, int planIndex) {
        this.planIndex = planIndex;
        this.activity = activity;
        this.runnables = runnables;
    }

    @Override
    public final void onClick(View view) {
        int planIndex = this.planIndex;
        // The array is read at click time, so whatever runnables[0] holds then is what runs; it
        // must hold a runnable by the first click, or run() throws.
        Runnable[] runnables = this.runnables;
        MainActivity mainActivity = this.activity;
        switch (planIndex) {
            default: {
                mainActivity.selectedPlan = mainActivity.lifetimeTab;
                mainActivity.highlightPlan(mainActivity.lifetimeCard);
                // Only the chosen plan's text colors are set here; this listener does not touch
                // the other plans' colors.
                mainActivity.lifetimeTitle.setTextColor(mainActivity.getColor(R.color.white));
                mainActivity.lifetimePrice.setTextColor(mainActivity.getColor(R.color.white));
                mainActivity.lifetimeDuration.setTextColor(mainActivity.getColor(R.color.white));
                runnables[0].run();
                break;
            }
            case 1: {
                mainActivity.selectedPlan = mainActivity.yearlyTab;
                mainActivity.highlightPlan(mainActivity.yearlyCard);
                mainActivity.yearlyTitle.setTextColor(mainActivity.getColor(R.color.white));
                mainActivity.yearlyPrice.setTextColor(mainActivity.getColor(R.color.white));
                mainActivity.yearlyDuration.setTextColor(mainActivity.getColor(R.color.white));
                runnables[0].run();
                break;
            }
            case 0: {
                mainActivity.selectedPlan = mainActivity.monthlyTab;
                mainActivity.highlightPlan(mainActivity.monthlyCard);
                mainActivity.monthlyTitle.setTextColor(mainActivity.getColor(R.color.white));
                mainActivity.monthlyPrice.setTextColor(mainActivity.getColor(R.color.white));
                mainActivity.monthlyDuration.setTextColor(mainActivity.getColor(R.color.white));
                runnables[0].run();
            }
        }
    }
}
