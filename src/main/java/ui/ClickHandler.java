package ui;

import android.app.AlertDialog;
import android.view.View;

import com.galbetor.businessx.SalesHistoryActivity;

/**
 * The history's clicks: 0 back, 1 show or hide the search, 2 the day card and 4 its clear text
 * go back to all sales, 3 the list header and 5 the month card show the list, 6 and 7 pick the
 * range's start and end, 8 sort, 9 the search row focuses its field.
 */
public final class ClickHandler implements View.OnClickListener {
    public static final String[] SORTS = {"Default", "Newest first", "Oldest first", "Amount: high to low", "Amount: low to high", "Name"};

    public final SalesHistoryActivity activity;
    public final int action;

    public ClickHandler(SalesHistoryActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.searchLayout.setVisibility(
                        activity.searchLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 2:
            case 4:
                activity.filterDate = null;
                activity.startDate = null;
                activity.endDate = null;
                activity.showAllSales();
                activity.loadSales();
                return;
            case 3:
            case 5:
                activity.listLayout.setVisibility(View.VISIBLE);
                return;
            case 6:
            case 7:
                activity.showDatePicker(action == 6);
                return;
            case 8:
                new AlertDialog.Builder(activity).setTitle("Sort")
                        .setSingleChoiceItems(SORTS, activity.sortMode, (dialog, which) -> {
                    activity.sortMode = which;
                    activity.executor.execute(activity::rebuildList);
                    dialog.dismiss();
                }).show();
                return;
            default:
                activity.searchInput.requestFocus();
        }
    }
}
