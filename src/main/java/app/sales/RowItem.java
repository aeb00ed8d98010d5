/*
 * One row of the sales list. It is either a single StockItem or a group with a header and its
 * records, and a non-null records list is what marks a group. The getters work for both kinds:
 * names and amount cover every record, while subtitle and rate come from the first record of a
 * group.
 */
package app.sales;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import model.StockItem;

public final class RowItem {
    public final StockItem item;
    public final String header;
    public final List records;

    public RowItem(StockItem stockItem) {
        this.item = stockItem;
        this.records = null;
        this.header = null;
    }

    public RowItem(String header, List records) {
        this.item = null;
        this.header = header;
        // Copies the list before wrapping it, so later changes to the caller's list do not show
        // here. An empty list makes getSubtitle and getRate throw IndexOutOfBoundsException.
        this.records = Collections.unmodifiableList(new ArrayList(records));
    }

    public final ArrayList getNames() {
        ArrayList names = new ArrayList();
        if (isGroup()) {
            Iterator it = this.records.iterator();
            while (it.hasNext()) {
                names.add(((StockItem) it.next()).id);
            }
        } else {
            names.add(this.item.id);
        }
        return names;
    }

    /**
     * A group returns the sum of its quantities; for example, 2.0 and 3.5 give 5.5.
     */
    public final double getAmount() {
        if (!isGroup()) {
            return this.item.quantity;
        }
        Iterator it = this.records.iterator();
        double total = 0.0d;
        while (it.hasNext()) {
            total += ((StockItem) it.next()).quantity;
        }
        return total;
    }

    public final String getSubtitle() {
        return (isGroup() ? (StockItem) this.records.get(0) : this.item).itemName;
    }

    public final double getRate() {
        return (isGroup() ? (StockItem) this.records.get(0) : this.item).mrp;
    }

    public final boolean isGroup() {
        return this.records != null;
    }
}
