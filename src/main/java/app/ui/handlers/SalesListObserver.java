/*
 * Copies each list the observer receives into the fragment's allItems and attaches a new
 * RecordAdapter over it to the product search view.
 */
package app.ui.handlers;

import app.sales.RecordAdapter;

import java.util.ArrayList;

public final class SalesListObserver implements androidx.lifecycle.Observer {
    public final SalesEntryFragment fragment;

    public SalesListObserver(SalesEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object items) {
        ArrayList itemList = (ArrayList) items;
        // Clearing and then refilling keeps the same allItems list object.
        fragment.allItems.clear();
        fragment.allItems.addAll(itemList);
        RecordAdapter adapter = new RecordAdapter(fragment.context, fragment.allItems);
        fragment.productSearch.setAdapter(adapter);
    }
}
