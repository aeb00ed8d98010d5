package model;

/** One row of stock_table. id is the product code; imgId -1 means no image. */
public class StockItem {
    public String id;
    public String itemName;
    public double quantity;
    public double purchasedRate;
    public double mrp;
    public double tax;
    public int imgId = -1;
    public String size;
    public String groupId;
}
