/*
 * Adapter for a one-line drop-down of strings, filtered by AdapterFilter in string mode. The
 * superclass and records each get their own copy, so shrinking the shown rows never shrinks the
 * filter source.
 */
package app.sales;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

final public class SimpleRecordAdapter extends ArrayAdapter {
    public final ArrayList records;

    public SimpleRecordAdapter(Context context, ArrayList records) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList(records));
        this.records = new ArrayList(records);
    }

    @Override
    public final Filter getFilter() {
        return new AdapterFilter(this, this.records, 1);
    }
}
