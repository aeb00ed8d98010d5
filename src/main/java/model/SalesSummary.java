package model;

/** One day's totals from getMonthlySummaries. */
public class SalesSummary {
    public final double sales;
    public final double profit;
    public final double expiry;
    public final String date;

    public SalesSummary(double sales, double profit, double expiry, String date) {
        this.sales = sales;
        this.profit = profit;
        this.expiry = expiry;
        this.date = date;
    }
}
