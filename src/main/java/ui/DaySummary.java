package ui;

/** A day's separator row in the sales history: its date, revenue and profit. */
public final class DaySummary {
    public final String date;
    public final double revenue;
    public final double profit;

    public DaySummary(String date, double revenue, double profit) {
        this.date = date;
        this.revenue = revenue;
        this.profit = profit;
    }
}
