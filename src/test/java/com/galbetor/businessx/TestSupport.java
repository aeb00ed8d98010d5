package com.galbetor.businessx;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import app.database.StockDatabaseHelper;
import model.SaleRecord;
import model.StockItem;

/** Shared by the tests: a fresh database helper, and waiting for work the app runs off the main thread. */
public final class TestSupport {
    public static void freshDatabase() {
        StockDatabaseHelper.instance = null;
    }

    /** Runs the main looper until the condition holds, as background loads post back to it. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static StockItem item(String id, double quantity, String groupId, String size) {
        StockItem item = new StockItem();
        item.id = id;
        item.itemName = "Item " + id;
        item.quantity = quantity;
        item.purchasedRate = 10;
        item.mrp = 15;
        item.tax = 5;
        item.groupId = groupId;
        item.size = size;
        return item;
    }

    public static SaleRecord sale(String itemId, double quantity, double soldAt) {
        SaleRecord record = new SaleRecord();
        record.itemId = itemId;
        record.name = "Item " + itemId;
        record.quantity = quantity;
        record.soldAt = soldAt;
        record.finalRate = 10;
        record.date = "2026-12-16";
        record.saleTime = "10:30";
        return record;
    }

}
