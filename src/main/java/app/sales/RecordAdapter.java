/*
 * Adapter that shows StockItem rows with id, name, a price with currency symbol, an optional size
 * line and a cached image or a camera icon. The superclass holds the rows on screen. records is a
 * sorted copy that getFilter hands to an AdapterFilter in mode 0, and the filter's results replace
 * the rows on screen. The currency symbol comes from the "demo" shared preferences, and images are
 * read through CompositeHelper from a directory under the app's files dir.
 */
package app.sales;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.ui.handlers.CompositeHelper;

import com.galbetor_businessx.android.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

import model.StockItem;

public final class RecordAdapter extends ArrayAdapter {
    public final NumberFormat amountFormat;
    public final String currencySymbol;
    /**
     * The filter source, sorted by name. Only filtered results follow this order; the first
     * display keeps the order of the list passed in.
     */
    public final ArrayList records;
    public final File storageDir;

    public RecordAdapter(Context context, ArrayList items) {
        super(context, 0, items);
        this.records = new ArrayList(items);
        // Sorts case-insensitively on itemName. String.valueOf turns a null name into "null", so
        // names "beta", "Alpha" and null sort as "Alpha", "beta", null.
        Collections.sort(this.records, (a, b) -> String.valueOf(((StockItem) a).itemName).compareToIgnoreCase(String.valueOf(((StockItem) b).itemName)));
        // Uses the default locale with exactly two fraction digits, so 12.5 shows as "12.50".
        this.amountFormat = NumberFormat.getInstance();
        this.amountFormat.setMaximumFractionDigits(2);
        this.amountFormat.setMinimumFractionDigits(2);
        // Falls back to the default shown when the preference has never been set.
        this.currencySymbol = context.getSharedPreferences("demo", Context.MODE_PRIVATE).getString("currencySymbol", "\u20b9");
        // The directory given to CompositeHelper.loadCachedImage for each row's image.
        this.storageDir = new File(context.getFilesDir(), "BusinessX");
    }

    @Override
    public final Filter getFilter() {
        // Builds a new filter on each call. Its results are drawn from records, not from the rows
        // currently shown.
        return new AdapterFilter(this, this.records, 0);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        TextView titleView;
        TextView subtitleView;
        TextView amountView;
        String price;
        ImageView imageView;
        Bitmap bitmap;
        // Inflates and tags a holder only for a new row. A recycled row reuses the holder stored
        // in its tag.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row2, parent, false);
            itemViewHolder = new ItemViewHolder(view);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) view.getTag();
        }
        // A null item leaves a recycled row showing its previous content.
        StockItem stockItem = (StockItem) getItem(position);
        if (stockItem != null) {
            titleView = itemViewHolder.titleView;
            subtitleView = itemViewHolder.subtitleView;
            amountView = itemViewHolder.amountView;
            imageView = itemViewHolder.imageView;
            final TextView noteView = itemViewHolder.noteView;
            String name = stockItem.id;
            if (name == null) {
                name = "N/A";
            }
            titleView.setText(name);
            String description = stockItem.itemName;
            if (description == null) {
                description = "N/A";
            }
            subtitleView.setText(description);
            price = this.amountFormat.format(stockItem.mrp);
            // The symbol and the amount are joined with a space. For example, mrp 99.5 shows as
            // the symbol, a space, then "99.50".
            amountView.setText(this.currencySymbol + " " + price);
            String size = stockItem.size;
            // Both branches set visibility because a recycled row keeps its old state.
            if (size == null || size.isEmpty()) {
                noteView.setVisibility(View.GONE);
            } else {
                noteView.setText(size);
                noteView.setVisibility(View.VISIBLE);
            }
            final int imageId = stockItem.imgId;
            // An imgId of -1 means the item has no image. Otherwise the cached bitmap is used, and
            // the camera icon is shown when loadCachedImage returns null.
            if (imageId != -1) {
                bitmap = CompositeHelper.getInstance().loadCachedImage(this.storageDir, imageId);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    return view;
                }
                Resources resources = getContext().getResources();
                imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_camera_24, null));
                return view;
            } else {
                Resources resources = getContext().getResources();
                imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_camera_24, null));
            }
        }
        return view;
    }
}
