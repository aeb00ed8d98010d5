/*
 * Carries out the export screen's work, one step per instance. Step 0, queued on the executor by
 * the export button, reads the rows for the chosen report. It then either hands CSV text to
 * saveCsv or posts a step that restores the button and explains why. Any step outside 0 to 6
 * counts rows for the preview and posts a PreviewRunnable; steps 1 to 6 only touch views.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;
import com.galbetor.businessx.ExportReportActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ExportRunnable implements Runnable {

    public final int step;
    public final ExportReportActivity activity;

    public ExportRunnable(ExportReportActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0: {
                DateFormat fileDateFormat = activity.fileDateFormat;
                try {
                    int reportType = activity.reportType;
                    app.database.StockDatabaseHelper databaseHelper = activity.databaseHelper;
                    // Report type 0 exports daily sales between the stored start and end dates;
                    // any other type exports every stock item, whatever the dates.
                    if (reportType == 0) {
                        ArrayList sales = databaseHelper.getDailySalesBetween(activity.startDate, activity.endDate);
                        // An empty result exports nothing and posts step 2, or step 3 for
                        // inventory, which re-enables the button and shows a toast.
                        if (sales.isEmpty()) {
                            activity.runOnUi(new ExportRunnable(activity, 2));
                            return;
                        }
                        // The file name is "BusinessX_sales_", then the current time in
                        // fileDateFormat, then ".csv". After saveCsv returns, this step does not
                        // restore the button itself.
                        activity.saveCsv(ExportReportActivity.buildSalesCsv(sales), "BusinessX_sales_" + fileDateFormat.format(new Date()) + ".csv");
                        return;
                    }
                    ArrayList items = databaseHelper.getAllStockItems();
                    if (items.isEmpty()) {
                        activity.runOnUi(new ExportRunnable(activity, 3));
                        return;
                    }
                    activity.saveCsv(ExportReportActivity.buildInventoryCsv(items), "BusinessX_inventory_" + fileDateFormat.format(new Date()) + ".csv");
                } catch (Exception exception) {
                    activity.crashlytics.recordException(exception);
                    activity.runOnUi(new ExportRunnable(activity, 4));
                }
                return;
            }
            case 1:
                // Step 1 is the preview's failure state: the preview block is hidden and the text
                // reports that it could not load.
                activity.previewLayout.setVisibility(View.GONE);
                activity.previewText.setText("Unable to load preview");
                return;
            case 2:
                activity.exportButton.setEnabled(true);
                activity.exportButton.setText("Export as CSV");
                util.MessageHelper.showToast(activity, "No sales data found for selected range", Toast.LENGTH_SHORT);
                return;
            case 3:
                activity.exportButton.setEnabled(true);
                activity.exportButton.setText("Export as CSV");
                util.MessageHelper.showToast(activity, "No inventory items found", Toast.LENGTH_SHORT);
                return;
            case 4:
                activity.exportButton.setEnabled(true);
                activity.exportButton.setText("Export as CSV");
                util.MessageHelper.showToast(activity, "Export failed. Please try again.", Toast.LENGTH_SHORT);
                return;
            case 5:
                // Steps 5 and 6 restore the button without any message.
                activity.exportButton.setEnabled(true);
                activity.exportButton.setText("Export as CSV");
                return;
            case 6:
                activity.exportButton.setEnabled(true);
                activity.exportButton.setText("Export as CSV");
                return;
            default: {
                try {
                    int reportType = activity.reportType;
                    app.database.StockDatabaseHelper databaseHelper = activity.databaseHelper;
                    int size;
                    String summary;
                    if (reportType == 0) {
                        // The preview counts the same rows an export would read. For sales, its
                        // summary is the start label, an arrow and the end label, with two spaces
                        // on each side of the arrow.
                        size = databaseHelper.getDailySalesBetween(activity.startDate, activity.endDate).size();
                        summary = activity.startDateLabel + "  \u2192  " + activity.endDateLabel;
                    } else {
                        size = databaseHelper.getAllStockItems().size();
                        summary = "Current inventory snapshot";
                    }
                    activity.runOnUi(new preview.PreviewRunnable(activity, size, 1, summary));
                } catch (Exception exception) {
                    activity.crashlytics.recordException(exception);
                    activity.runOnUi(new ExportRunnable(activity, 1));
                }
                return;
            }
        }
    }
}
