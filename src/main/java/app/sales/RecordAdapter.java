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

/**
 * Shows StockItem rows with price, optional note and cached image. Filtering runs over a sorted
 * copy.
 */
public final class RecordAdapter extends ArrayAdapter {
    public final NumberFormat amountFormat;
    public final String currencySymbol;
    public final ArrayList records;
    public final File storageDir;

    public RecordAdapter(Context context, ArrayList arrayList) {
        super(context, 0, arrayList);
        // Sorted copy used as the filter source; the adapter's own list keeps the caller's order
        // until a filter publishes.
        this.records = new ArrayList(arrayList);
        Collections.sort(this.records, (a, b) -> String.valueOf(((StockItem) a).itemName).compareToIgnoreCase(String.valueOf(((StockItem) b).itemName)));
        this.amountFormat = NumberFormat.getInstance();
        // Prices always show two decimals, e.g. 12.5 becomes "12.50"; separators follow the
        // default locale.
        this.amountFormat.setMaximumFractionDigits(2);
        this.amountFormat.setMinimumFractionDigits(2);
        // Falls back to the rupee sign when no symbol is stored.
        this.currencySymbol = context.getSharedPreferences("demo", Context.MODE_PRIVATE).getString("currencySymbol", "\u20b9");
        this.storageDir = new File(context.getFilesDir(), "BusinessX");
    }

    @Override // android.widget.ArrayAdapter, android.widget.Filterable
    public final Filter getFilter() {
        // Each call returns a new filter over records, so a query never narrows an already
        // filtered list.
        return new AdapterFilter(this, this.records, 0);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;
        TextView textView;
        TextView textView2;
        TextView textView3;
        String format;
        ImageView imageView;
        Bitmap loadCachedImage;
        // Inflates only when no recycled row is given; a recycled row carries its holder in its
        // tag.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row2, viewGroup, false);
            itemViewHolder = new ItemViewHolder(view);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) view.getTag();
        }
        StockItem stockItem = (StockItem) getItem(i);
        // A null item leaves a recycled view showing its previous content.
        if (stockItem != null) {
            textView = itemViewHolder.titleView;
            textView2 = itemViewHolder.subtitleView;
            textView3 = itemViewHolder.amountView;
            imageView = itemViewHolder.imageView;
            final TextView textView4 = itemViewHolder.noteView;
            String str = stockItem.id;
            if (str == null) {
                str = "N/A";
            }
            textView.setText(str);
            String str2 = stockItem.itemName;
            if (str2 == null) {
                str2 = "N/A";
            }
            textView2.setText(str2);
            format = this.amountFormat.format(stockItem.mrp);
            textView3.setText(this.currencySymbol + " " + format);
            String str3 = stockItem.size;
            // Both branches set visibility because a recycled row keeps its old state.
            if (str3 == null || str3.isEmpty()) {
                textView4.setVisibility(View.GONE);
            } else {
                textView4.setText(str3);
                textView4.setVisibility(View.VISIBLE);
            }
            final int i2 = stockItem.imgId;
            // -1 means no image. That case and a cache miss both show the camera placeholder.
            if (i2 != -1) {
                loadCachedImage = CompositeHelper.getInstance().loadCachedImage(this.storageDir, i2);
                if (loadCachedImage != null) {
                    imageView.setImageBitmap(loadCachedImage);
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
