/*
 * Holds one day's sales, profit and expense totals with their date; every field is final, so a
 * summary never changes once built.
 */
package model;

/** One day's totals from getMonthlySummaries. */
public class SalesSummary {
    public final double sales;
    public final double profit;
    public final double expenses;
    public final String date;

    public SalesSummary(double sales, double profit, double expenses, String date) {
        this.sales = sales;
        this.profit = profit;
        this.expenses = expenses;
        this.date = date;
    }
}
