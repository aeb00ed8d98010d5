/*
 * Reacts to one of the export screen's range chips being checked. It either sets the activity's
 * start and end dates and refreshes the preview, or reveals the custom range inputs. Each listener
 * carries a fixed action and holds the activity as its target, cast to ExportReportActivity on
 * each call.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import com.galbetor.businessx.ExportReportActivity;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Checked-change handler for the export range chips. action 0, 1 and 2 call setRangeDays with 1, 3
 * and 6. 3 selects year to date and 4 shows the custom range.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final KeyEvent.Callback target;

    public CheckedChangeListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A call with isChecked false changes nothing, and an action outside 0 to 4 is ignored.
        switch (this.action) {
            case 4: {
                ExportReportActivity activity = (ExportReportActivity) target;
                // The custom choice only reveals the inputs; the stored dates stay as they were,
                // and the preview is not refreshed until a date is picked through DateSetListener.
                if (isChecked) {
                    activity.customRangeLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 3: {
                ExportReportActivity activity = (ExportReportActivity) target;
                if (isChecked) {
                    // From the first day of the current year until today.
                    Calendar calendar = Calendar.getInstance();
                    // Setting day-of-year to 1 moves this Calendar to 1 January of the current
                    // year, and a fresh instance is taken for the end so that it stays today. On 1
                    // January both ends are the same day.
                    calendar.set(Calendar.DAY_OF_YEAR, 1);
                    DateFormat storageFormat = activity.storageFormat;
                    activity.startDate = storageFormat.format(calendar.getTime());
                    DateFormat displayFormat = activity.displayFormat;
                    activity.startDateLabel = displayFormat.format(calendar.getTime());
                    Calendar today = Calendar.getInstance();
                    activity.endDate = storageFormat.format(today.getTime());
                    activity.endDateLabel = displayFormat.format(today.getTime());
                    // The stored strings and labels are set as fields as well as in the text
                    // views, because ExportRunnable reads the fields, not the views.
                    activity.startDateText.setText(activity.startDateLabel);
                    activity.endDateText.setText(activity.endDateLabel);
                    activity.customRangeLayout.setVisibility(View.GONE);
                    activity.refreshPreview();
                }
                return;
            }
            case 2: {
                ExportReportActivity activity = (ExportReportActivity) target;
                if (isChecked) {
                    // Each preset hides the custom inputs, which may still be open from an earlier
                    // custom choice, and then refreshes the preview for the new range.
                    activity.setRangeDays(6);
                    activity.customRangeLayout.setVisibility(View.GONE);
                    activity.refreshPreview();
                }
                return;
            }
            case 1: {
                ExportReportActivity activity = (ExportReportActivity) target;
                if (isChecked) {
                    activity.setRangeDays(3);
                    activity.customRangeLayout.setVisibility(View.GONE);
                    activity.refreshPreview();
                }
                return;
            }
            case 0: {
                ExportReportActivity activity = (ExportReportActivity) target;
                if (isChecked) {
                    activity.setRangeDays(1);
                    activity.customRangeLayout.setVisibility(View.GONE);
                    activity.refreshPreview();
                }
                return;
            }
        }
    }
}
