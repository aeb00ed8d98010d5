/*
 * Filters a list behind an ArrayAdapter by a case-insensitive substring query, and turns a picked
 * result into text. The mode given at construction drives both steps: 0 treats elements as
 * StockItem and matches on id, itemName or size, and any other value treats them as strings.
 * performFiltering only reads items and builds a new list. publishResults then replaces the
 * adapter's contents with that list, so items stays the full source for every later query.
 */
package app.sales;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.StockItem;

public final class AdapterFilter extends Filter {
    public final ArrayAdapter adapter;
    /**
     * The source list that every query scans. Filtering never modifies it.
     */
    public final List items;
    /**
     * 0 means the elements are StockItem; any other value means they are String. In mode 0 an
     * element of another type fails the cast in performFiltering.
     */
    public final int mode;

    public AdapterFilter(ArrayAdapter adapter, ArrayList items, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final CharSequence convertResultToString(Object result) {
        String text;
        switch (this.mode) {
            case 0:
                if (!(result instanceof StockItem)) {
                    text = "";
                    break;
                } else {
                    StockItem stockItem = (StockItem) result;
                    StringBuilder sb = new StringBuilder();
                    String name = stockItem.id;
                    if (name == null) {
                        name = "N/A";
                    }
                    sb.append(name);
                    sb.append(" - ");
                    String description = stockItem.itemName;
                    sb.append(description != null ? description : "N/A");
                    text = sb.toString();
                    break;
                }
            default:
                return result instanceof String ? (String) result : "";
        }
        return text;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        boolean matches;
        Filter.FilterResults filterResults = new Filter.FilterResults();
        ArrayList matched = new ArrayList();
        // A null or empty constraint skips matching and returns a copy of every item.
        if (constraint != null && constraint.length() != 0) {
            String query = constraint.toString().toLowerCase().trim();
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                switch (this.mode) {
                    case 0:
                        StockItem stockItem = (StockItem) item;
                        String name = stockItem.id;
                        boolean nameMatches = name != null && name.toLowerCase().contains(query);
                        String description = stockItem.itemName;
                        boolean descriptionMatches = description != null && description.toLowerCase().contains(query);
                        String size = stockItem.size;
                        // An item is kept if any one of its three fields contains the query. For
                        // example, query "xl" keeps an item whose size is "XL" even when its id
                        // and name do not match.
                        matches = nameMatches || descriptionMatches || (size != null && size.toLowerCase().contains(query));
                        break;
                    default:
                        String text = (String) item;
                        if (text != null && text.toLowerCase().contains(query)) {
                            matches = true;
                            break;
                        } else {
                            matches = false;
                            break;
                        }
                }
                if (matches) {
                    matched.add(item);
                }
            }
        } else {
            matched.addAll(this.items);
        }
        // values and count always describe the same new list, which is never the items list
        // itself.
        filterResults.values = matched;
        filterResults.count = matched.size();
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults filterResults) {
        this.adapter.clear();
        Object values = filterResults.values;
        if (values != null) {
            this.adapter.addAll((List) values);
        }
        this.adapter.notifyDataSetChanged();
    }
}
