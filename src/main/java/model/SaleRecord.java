package model;

/**
 * One row of daily_table. An itemId starting with EXP- marks an expense, whose finalRate is the
 * amount spent; for a sale soldAt is the amount taken and finalRate the cost per unit.
 */
public class SaleRecord {
    public int uniqueId;
    public String itemId;
    public String name;
    public double quantity;
    public double soldAt;
    public double finalRate;
    public String date;
    public String bundleId;
    public String saleTime;
    public String size;
    public String customerName;
}
