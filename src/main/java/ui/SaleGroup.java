package ui;

import java.util.List;

import model.SaleRecord;

/** One bill in the sales history: the records sharing a bundle id, shown as one row. */
public final class SaleGroup {
    public final String billId;
    public final double total;
    public final int count;
    public final String date;
    public final List<SaleRecord> items;

    public SaleGroup(String billId, double total, int count, String date, List<SaleRecord> items) {
        this.billId = billId;
        this.total = total;
        this.count = count;
        this.date = date;
        this.items = items;
    }
}
