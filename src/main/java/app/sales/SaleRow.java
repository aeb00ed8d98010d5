package app.sales;

import java.util.List;

import model.SaleRecord;

/** One row of the day's list: viewType 0 a sold item, 1 an expense, 2 a bundle with its records. */
public final class SaleRow {
    public final int viewType;
    public final SaleRecord record;
    public final String header;
    public final double amount;
    public final int count;
    public final List records;

    public SaleRow(int viewType, SaleRecord record, String header, double amount, int count, List records) {
        this.viewType = viewType;
        this.record = record;
        this.header = header;
        this.amount = amount;
        this.count = count;
        this.records = records;
    }
}
