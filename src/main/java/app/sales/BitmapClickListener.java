/*
 * Click listener that passes the bitmap it was built with to the owning SalesListAdapter's
 * showBitmap, whatever action value it holds.
 */
package app.sales;

import android.graphics.Bitmap;
import android.view.View;

final public class BitmapClickListener implements View.OnClickListener {
    public final int action;
    public final SalesListAdapter owner;
    public final Bitmap bitmap;

    public BitmapClickListener(SalesListAdapter adapter, Bitmap bitmap, int action) {
        this.action = action;
        this.owner = adapter;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.owner.showBitmap(this.bitmap);
                return;
            default:
                this.owner.showBitmap(this.bitmap);
                return;
        }
    }
}
