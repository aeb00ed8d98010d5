package app.sales;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.StockItem;

/**
 * Shared filter. Mode 0 matches StockItem rows on name, description or note; any other mode treats
 * items as strings.
 */
public final class AdapterFilter extends Filter {
    public final ArrayAdapter adapter;
    public final List items;
    public final int mode;

    public AdapterFilter(ArrayAdapter arrayAdapter, ArrayList arrayList, int i) {
        this.mode = i;
        this.adapter = arrayAdapter;
        this.items = arrayList;
    }

    @Override // android.widget.Filter
    public final CharSequence convertResultToString(Object obj) {
        Object amountFormat;
        switch (this.mode) {
            case 0:
                if (!(obj instanceof StockItem)) {
                    // A result that is not a StockItem renders as an empty string.
                    amountFormat = "";
                    break;
                } else {
                    StockItem stockItem = (StockItem) obj;
                    StringBuilder sb = new StringBuilder();
                    String str = stockItem.id;
                    if (str == null) {
                        // A missing name or description shows as "N/A", e.g. "Pen - N/A".
                        str = "N/A";
                    }
                    sb.append(str);
                    sb.append(" - ");
                    String str2 = stockItem.itemName;
                    sb.append(str2 != null ? str2 : "N/A");
                    amountFormat = sb.toString();
                    break;
                }
            default:
                return obj instanceof String ? (String) obj : "";
        }
        return (String) amountFormat;
    }

    @Override // android.widget.Filter
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        boolean matches;
        Filter.FilterResults filterResults = new Filter.FilterResults();
        ArrayList arrayList = new ArrayList();
        List list = this.items;
        // A null or empty query returns every item unfiltered.
        if (charSequence != null && charSequence.length() != 0) {
            // The query is lowercased and trimmed, then matched as a case-insensitive substring,
            // so "  PEN" finds "Blue pen".
            String trim = charSequence.toString().toLowerCase().trim();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                switch (this.mode) {
                    case 0:
                        // Mode 0 expects every item to be a StockItem; any other type throws
                        // ClassCastException.
                        StockItem stockItem = (StockItem) next;
                        String str = stockItem.id;
                        boolean nameMatches = str != null && str.toLowerCase().contains(trim);
                        String str2 = stockItem.itemName;
                        boolean descriptionMatches = str2 != null && str2.toLowerCase().contains(trim);
                        String str3 = stockItem.size;
                        matches = nameMatches || descriptionMatches || (str3 != null && str3.toLowerCase().contains(trim));
                        break;
                    default:
                        String str4 = (String) next;
                        if (str4 != null && str4.toLowerCase().contains(trim)) {
                            matches = true;
                            break;
                        } else {
                            matches = false;
                            break;
                        }
                }
                if (matches) {
                    arrayList.add(next);
                }
            }
        } else {
            // addAll copies, so the result list never aliases items.
            arrayList.addAll(list);
        }
        filterResults.values = arrayList;
        filterResults.count = arrayList.size();
        return filterResults;
    }

    @Override // android.widget.Filter
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        ArrayAdapter arrayAdapter = this.adapter;
        // The adapter is refilled from the result while items stays untouched, so the full list
        // remains for the next query.
        arrayAdapter.clear();
        Object obj = filterResults.values;
        if (obj != null) {
            arrayAdapter.addAll((List) obj);
        }
        arrayAdapter.notifyDataSetChanged();
    }
}
