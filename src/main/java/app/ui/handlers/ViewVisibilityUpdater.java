/*
 * Shows exactly one of three image views and hides the other two: mode 0 picks the first, mode 1
 * the second, and any other mode the third. As a Runnable, it can be posted to the UI thread,
 * where view changes must happen.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;

public final class ViewVisibilityUpdater implements Runnable {
    public final int mode;
    public final ImageView first;
    public final ImageView second;
    public final ImageView third;

    public ViewVisibilityUpdater(ImageView first, ImageView second, ImageView third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                first.setVisibility(View.VISIBLE);
                // GONE rather than INVISIBLE also releases the hidden views' layout space.
                second.setVisibility(View.GONE);
                third.setVisibility(View.GONE);
                break;
            }
            case 1: {
                first.setVisibility(View.GONE);
                second.setVisibility(View.VISIBLE);
                third.setVisibility(View.GONE);
                break;
            }
            default: {
                first.setVisibility(View.GONE);
                second.setVisibility(View.GONE);
                third.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
