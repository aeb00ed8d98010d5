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
        SalesHistoryActivity a = activity;
        switch (action) {
            case 0:
                a.finish();
                return;
            case 1:
                a.searchLayout.setVisibility(a.searchLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 2:
            case 4:
                a.filterDate = null;
                a.startDate = null;
                a.endDate = null;
                a.showAllSales();
                a.loadSales();
                return;
            case 3:
            case 5:
                a.listLayout.setVisibility(View.VISIBLE);
                return;
            case 6:
            case 7:
                a.showDatePicker(action == 6);
                return;
            case 8:
                new AlertDialog.Builder(a).setTitle("Sort").setSingleChoiceItems(SORTS, a.sortMode, (dialog, which) -> {
                    a.sortMode = which;
                    a.executor.execute(a::rebuildList);
                    dialog.dismiss();
                }).show();
                return;
            default:
                a.searchInput.requestFocus();
        }
    }
}
