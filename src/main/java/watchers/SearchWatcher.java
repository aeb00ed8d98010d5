/*
 * Stores the trimmed search text on the history activity after each edit and hands the list
 * rebuild to the activity's executor.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.galbetor.businessx.SalesHistoryActivity;

/** Kind 2: the history's search text narrows the list as typed. */
public final class SearchWatcher implements TextWatcher {
    public final SalesHistoryActivity activity;
    public final int kind;

    public SearchWatcher(SalesHistoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is trimmed, so spaces typed around it leave the stored query as it was, though
        // a rebuild still runs.
        activity.searchQuery = s.toString().trim();
        activity.executor.execute(activity::rebuildList);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
