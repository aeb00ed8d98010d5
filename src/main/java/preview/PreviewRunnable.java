package preview;

import android.view.View;

import com.galbetor.businessx.ExportReportActivity;

/** Kind 1: shows on the UI thread how many rows an export would hold, with its range. */
public final class PreviewRunnable implements Runnable {
    public final ExportReportActivity activity;
    public final int count;
    public final int kind;
    public final String summary;

    public PreviewRunnable(ExportReportActivity activity, int count, int kind, String summary) {
        this.activity = activity;
        this.count = count;
        this.kind = kind;
        this.summary = summary;
    }

    @Override
    public void run() {
        activity.previewLayout.setVisibility(View.VISIBLE);
        activity.previewText.setText(count + (activity.reportType == 0 ? " records" : " items") + "\n" + summary);
        activity.setBusy(false);
    }
}
