/*
 * Feeds the stock RecyclerView. Until loading is cleared it shows one loading row, then one row
 * per RowItem, using the group layout for group rows and the single layout otherwise. Binding
 * reads StockItem fields, formats prices with two decimals and loads thumbnails from the BusinessX
 * files folder. Selection state lives in selectionMode and selectedItems. startSelection and
 * onRowClicked change it, rebind every row and report the new count, and a tap outside selection
 * opens UpdateActivity.
 */
package app.sales;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbetor.businessx.UpdateActivity;
import com.galbetor_businessx.android.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.ui.handlers.CompositeHelper;
import app.ui.handlers.StockFragment;
import app.webkit.compat.MultiRoleHandler;
import model.StockItem;

/**
 * The stock list: one row per RowItem, a group row for the size variants of one group_id and a
 * single row otherwise. Long press starts selection; the selection count goes to
 * selectionListener.
 */
public final class SalesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final StockFragment fragment;
    public final List<RowItem> items = new ArrayList<>();
    /**
     * Holds the keys that bindSingle checks against item.id and bindGroup checks against the row's
     * names; being a set, adding the same key twice leaves the count unchanged.
     */
    public final HashSet<String> selectedItems = new HashSet<>();
    public final File storageDir;
    public final String currency;
    /**
     * Shared formatter, fixed to exactly two fraction digits in the constructor; for example
     * 1234.5 becomes "1,234.50" in a locale that groups with commas.
     */
    public final NumberFormat amountFormat = NumberFormat.getInstance();
    public boolean selectionMode;
    /**
     * Starts true, so a new adapter shows the loading row even while items is empty.
     */
    public boolean loading = true;
    public MultiRoleHandler selectionListener;

    public SalesListAdapter(StockFragment fragment, String currency) {
        this.fragment = fragment;
        this.currency = currency;
        this.storageDir = new File(fragment.requireContext().getFilesDir(), "BusinessX");
        amountFormat.setMinimumFractionDigits(2);
        amountFormat.setMaximumFractionDigits(2);
    }

    @Override
    public int getItemCount() {
        // While loading, the count is 1 whatever items holds, so items can be filled before
        // loading is switched off.
        return loading ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (loading) return 2;
        return items.get(position).isGroup() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new GroupViewHolder(this, inflater.inflate(R.layout.row_stock_group, parent, false));
            case 2:
                return new SimpleViewHolder(inflater.inflate(R.layout.row_loading, parent, false));
            default:
                return new SingleViewHolder(this, inflater.inflate(R.layout.row_stock, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row's SimpleViewHolder matches neither branch and needs no binding.
        if (holder instanceof SingleViewHolder) {
            bindSingle((SingleViewHolder) holder, items.get(position).item);
        } else if (holder instanceof GroupViewHolder) {
            bindGroup((GroupViewHolder) holder, items.get(position));
        }
    }

    public void bindSingle(SingleViewHolder holder, StockItem item) {
        holder.titleView.setText(item.itemName);
        holder.subtitleView.setText(item.id);
        holder.amountView.setText(currency + " " + amountFormat.format(item.mrp));
        holder.detailView.setText("Qty: " + formatQuantity(item.quantity));
        holder.tagView.setText(item.size);
        // The tag is hidden when the size is null, so an item without a size shows no empty tag.
        holder.tagView.setVisibility(item.size == null ? View.GONE : View.VISIBLE);
        holder.noteView.setText(StockFragment.stockStatus(item.quantity));
        bindImage(holder.iconView, item.imgId);
        holder.selectBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.selectBox.setChecked(selectedItems.contains(item.id));
    }

    public void bindGroup(GroupViewHolder holder, RowItem row) {
        // The first record supplies the title, price and image, so a group row needs at least one
        // record.
        StockItem first = (StockItem) row.records.get(0);
        holder.titleView.setText(first.itemName);
        holder.subtitleView.setText(row.header);
        holder.amountView.setText(currency + " " + amountFormat.format(first.mrp));
        holder.tagView.setText(row.records.size() + " sizes");
        bindImage(holder.iconView, first.imgId);
        // Clearing first matters because holders are recycled; without it, each bind would add its
        // lines below the old ones.
        holder.detailsLayout.removeAllViews();
        for (Object record : row.records) {
            StockItem item = (StockItem) record;
            TextView line = new TextView(holder.itemView.getContext());
            // Each line reads like "XL · 3", and falls back to the item id when the record has no
            // size.
            line.setText((item.size == null ? item.id : item.size) + " \u00b7 " + formatQuantity(item.quantity));
            holder.detailsLayout.addView(line);
        }
        holder.selectBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // A group's box is ticked only when every one of its names is selected.
        holder.selectBox.setChecked(selectedItems.containsAll(row.getNames()));
    }

    public void bindImage(ImageView view, int imgId) {
        // An imgId of -1 skips the cache lookup and, like a cache miss, leads to the placeholder.
        Bitmap bitmap = imgId == -1 ? null : CompositeHelper.getInstance().loadCachedImage(storageDir, imgId);
        if (bitmap == null) {
            view.setImageResource(R.drawable.ic_item_placeholder);
            // Clearing the listener stops a recycled view from still opening the previous item's
            // bitmap.
            view.setOnClickListener(null);
        } else {
            view.setImageBitmap(bitmap);
            view.setOnClickListener(new BitmapClickListener(this, bitmap, 0));
        }
    }

    public static String formatQuantity(double quantity) {
        // Whole values drop the fraction, so 3.0 shows as "3" while 2.5 stays "2.5".
        return quantity == Math.floor(quantity) ? String.valueOf((long) quantity) : String.valueOf(quantity);
    }

    public void refreshItems() {
        // Selection changes touch every row's checkbox, so the whole list is rebound rather than
        // single items.
        notifyDataSetChanged();
    }

    public void startSelection(String name) {
        selectionMode = true;
        selectedItems.add(name);
        // Opening selection also shows the fragment's selectionBar, and the listener, when set,
        // gets the new size of selectedItems.
        fragment.selectionBar.setVisibility(View.VISIBLE);
        refreshItems();
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selectedItems.size());
        }
    }

    /** A tap during selection toggles the row's names; otherwise it opens the editor. */
    public void onRowClicked(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        RowItem row = items.get(position);
        if (selectionMode) {
            ArrayList<String> names = row.getNames();
            // A partly selected group counts as unselected, so a tap selects all its names: with
            // names A and B and only A chosen, the tap adds B.
            if (selectedItems.containsAll(names)) {
                selectedItems.removeAll(names);
            } else {
                selectedItems.addAll(names);
            }
            refreshItems();
            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(selectedItems.size());
            }
            return;
        }
        // Outside selection, a group row opens the editor on its first record and also passes that
        // record's groupId.
        StockItem item = row.isGroup() ? (StockItem) row.records.get(0) : row.item;
        Intent intent = new Intent(fragment.requireContext(), UpdateActivity.class);
        intent.putExtra("UpdateInfo", item.id);
        if (row.isGroup()) intent.putExtra("UpdateGroupId", item.groupId);
        fragment.startActivity(intent);
    }

    public void showBitmap(Bitmap bitmap) {
        Dialog dialog = new Dialog(fragment.requireContext());
        ImageView view = new ImageView(dialog.getContext());
        // adjustViewBounds keeps the bitmap's aspect ratio; tapping the image closes the dialog.
        view.setAdjustViewBounds(true);
        view.setImageBitmap(bitmap);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }
}
