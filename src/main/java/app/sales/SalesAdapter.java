/*
 * Renders a mixed list of sale rows in a RecyclerView. Each SaleRow's viewType picks one of three
 * holders (expense, bundle header or single sold item), and onBindViewHolder sends each holder to
 * its bind method. The constructor reads a currency symbol and builds a two-decimal formatter, and
 * all amount text goes through these two. Bundle headers rebuild their child rows on every bind
 * and check expandedKeys, matched by header text, to decide whether those rows show. The adapter
 * itself is handed to holders and click listeners, and loadImage and formatTime serve the binders
 * with image lookup and time conversion.
 */
package app.sales;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galbetor.businessx.MainActivity;
import com.galbetor_businessx.android.R;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import np.NPFog;

import model.SaleRecord;
import model.StockItem;

import app.database.StockDatabaseHelper;
import app.ui.handlers.CompositeClickListener;
import app.ui.handlers.CompositeHelper;
import app.ui.handlers.MultiActionClickListener;
import app.ui.handlers.RecordClickListener;

public final class SalesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context                                     context;
    public final StockDatabaseHelper           database;
    public final FirebaseCrashlytics           crashReporter;
    /**
     * A raw List whose elements getItemViewType and onBindViewHolder cast to SaleRow, so any other
     * element type throws ClassCastException there.
     */
    public       List                                          items;
    public final String                                      currencySymbol;
    /**
     * Holds the header text of each bundle drawn expanded, so two bundles with the same header
     * share one expanded state.
     */
    public final HashSet<String> expandedKeys =
        new HashSet<>();
    /**
     * Uses the default locale's grouping and separators; in an English locale 1234.5 prints as
     * "1,234.50".
     */
    public final NumberFormat amountFormat;


    public SalesAdapter(Context ctx, ArrayList<SaleRow> initialItems) {
        this.context = ctx;
        // The caller's list is kept by reference, not copied, so edits the caller makes to it are
        // what later binds read.
        this.items = initialItems;
        this.database = StockDatabaseHelper.getInstance(ctx);
        this.crashReporter = FirebaseCrashlytics.getInstance();

        // Read currency symbol once
        SharedPreferences prefs =
            ctx.getSharedPreferences("demo",
                Context.MODE_PRIVATE);
        // Read once, so a later change to the stored preference only shows in a newly built
        // adapter; "₹" is used when the key is absent.
        this.currencySymbol =
            prefs.getString("currencySymbol", "₹");

        // Minimum and maximum fraction digits are both 2, so whole amounts also print with ".00",
        // e.g. 50 → "50.00".
        this.amountFormat = NumberFormat.getInstance();
        amountFormat.setMaximumFractionDigits(2);
        amountFormat.setMinimumFractionDigits(2);
    }


    // ── Adapter overrides ─────────────────────────────────────────────
    @Override
    public final int getItemCount() { return items.size(); }


    @Override
    public final int getItemViewType(int position) {
        // The returned value is what onCreateViewHolder receives as viewType, so it must use the same codes the
        // switch there handles.
        return ((SaleRow) items.get(position)).viewType;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                  int position) {
        // Any exception in binding is sent to Crashlytics and swallowed, so that holder keeps
        // whatever a previous bind left on it.
        try {
            // The row is read at holder.getBindingAdapterPosition(), not at the position argument; the error message below
            // reports the argument, so the two can differ.
            int bindPos = holder.getBindingAdapterPosition();
            // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder no
            // longer bound, in which case items.get throws and the catch below reports it.
            SaleRow row =
                (SaleRow) items.get(bindPos);

            // Dispatch follows the holder class built in onCreateViewHolder, so a new row kind needs a case in both
            // places.
            if (holder instanceof ExpenseHolder) {
                bindExpense(
                    (ExpenseHolder) holder, row.record);

            } else if (holder instanceof BundleHeaderHolder) {
                bindBundleHeader(
                    (BundleHeaderHolder) holder, row);

            } else {
                // Any holder that is neither of the two above is cast to SaleItemHolder, matching
                // the default branch of onCreateViewHolder.
                bindSoldItem(
                    (SaleItemHolder) holder, row.record);
            }

        } catch (Exception e) {
            crashReporter.recordException(
                new Exception(
                    "Error binding sold view at position "
                        + position, e));
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
        ViewGroup parent, int viewType) {

        LayoutInflater inf =
            LayoutInflater
                .from(parent.getContext());

        // Code 1 gives an expense row, 2 a bundle header, and every other value, 0 included, a
        // single sold item using row3.
        switch (viewType) {

            case 1:
                return new ExpenseHolder(
                    this,
                    inf.inflate(R.layout.row_expense,
                        parent, false));

            case 2:
                return new BundleHeaderHolder(
                    inf.inflate(
                        R.layout.row_bundle_header,
                        parent, false));

            default:
                return new SaleItemHolder(
                    this,
                    inf.inflate(R.layout.row3,
                        parent, false));
        }
    }


    // ── View binders ──────────────────────────────────────────────────

    /**
     * Binds an expense row.
     */
    public final void bindExpense(ExpenseHolder holder,
                              SaleRecord rec) {
        // Expenses show finalRate, not soldAt, behind an en dash; finalRate 250 with "₹" shows "–
        // ₹ 250.00".
        holder.nameText.setText(rec.name);
        holder.subtitleText.setText(rec.size);
        holder.amountText.setText(
            "– " + currencySymbol + " "
                + amountFormat.format(rec.finalRate));
    }


    /**
     * Binds the bundle header row.
     * Inflates a bundle-item layout for each child record and shows
     * the item list when the bundle is expanded.
     */
    public final void bindBundleHeader(BundleHeaderHolder holder,
                                   SaleRow row) {
        // The label uses the row's stored count rather than records.size(); count 1 reads "1
        // item", any other value such as 0 or 3 reads "0 items" or "3 items".
        int count = row.count;
        List records = row.records;

        // Bundle name
        holder.nameText.setText(row.header);

        // Item count  ("N items")
        holder.countText.setText(
            String.format("%d item%s",
                count, count == 1 ? "" : "s"));

        // Total amount
        holder.amountText.setText(
            currencySymbol + " "
                + amountFormat.format(row.amount));

        // Time of first record
        String time = (records != null && !records.isEmpty())
            ? ((SaleRecord) records.get(0)).saleTime
            : null;
        // formatTime gives null only for a null or empty string, so the time is hidden when
        // records is null or empty or the first record has no saleTime.
        String formattedTime = formatTime(time);
        if (formattedTime != null) {
            holder.timeText.setText(formattedTime);
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // Image of first record
        SaleRecord img = (records != null
            && !records.isEmpty())
            ? (SaleRecord) records.get(0)
            : null;
        // With no records, img is null and loadImage shows the placeholder.
        loadImage(holder.imageView, img);

        // ── Expanded state ────────────────────────────────────────────
        boolean isExpanded =
            expandedKeys.contains(row.header);
        // Holders are recycled, so both visibility and rotation are set on every bind; setting
        // only one case would let a collapsed bundle inherit a previous bundle's expanded look.
        holder.expandedView.setVisibility(
            isExpanded ? View.VISIBLE : View.GONE);
        // Chevron rotation reflects the expanded state
        holder.chevronView.setRotation(isExpanded ? 270f : 90f);

        // ── Build expanded sub-rows ───────────────────────────────────
        holder.itemsContainer.removeAllViews();
        // The container was emptied just above because a recycled holder still holds the last
        // bundle's sub-rows; without that, rows would pile up on every bind.
        if (records != null) {
            LayoutInflater inf =
                LayoutInflater.from(context);
            // Each element is cast to SaleRecord; any other type throws, and the catch in onBindViewHolder
            // records it.
            for (SaleRecord item : (List<SaleRecord>) records) {
                View child = inf.inflate(
                    R.layout.row_bundle_item,
                    holder.itemsContainer, false);

                String productName =
                    item.name != null ? item.name : "";

                // Subtitle, falling back to the product name
                String variant = (item.size != null
                    && !item.size.isEmpty())
                    ? item.size
                    : productName;

                // Icon text (first 1-2 chars of product name)
                String iconText;
                // Icon text takes at most two characters: "AB-Cola" has its dash at 2 and gives
                // "AB", "A-x" gives "A", "Cola" gives "CO", an empty name gives "", and a leading
                // dash (index 0) falls to the else branch.
                int dashIdx = productName.indexOf('-');
                if (dashIdx > 0) {
                    int end = Math.min(dashIdx, 2);
                    iconText = productName
                        .substring(0, end).toUpperCase();
                } else {
                    iconText = productName
                        .substring(0,
                            Math.min(2, productName.length()))
                        .toUpperCase();
                }
                ((TextView) child.findViewById(
                    NPFog.d(2131448997))).setText(iconText);

                // Product name
                ((TextView) child.findViewById(
                    NPFog.d(2131448994)))
                    .setText(productName);

                // Note badge (hidden when no note)
                TextView tvNote = (TextView) child.findViewById(
                    NPFog.d(2131449016));
                if (item.customerName != null
                    && !item.customerName.isEmpty()) {
                    tvNote.setText(item.customerName);
                    tvNote.setVisibility(View.VISIBLE);
                } else {
                    tvNote.setVisibility(View.GONE);
                }

                // Variant line
                ((TextView) child.findViewById(
                    NPFog.d(2131448999)))
                    .setText(variant);

                // Qty × unit-price breakdown
                double unitPrice = (item.quantity > 0)
                    ? item.soldAt / item.quantity
                    : item.soldAt;
                // Unit price is soldAt divided by quantity, e.g. 300 over 4 → "75.00", and is
                // soldAt itself when quantity is 0 or less; whole quantities print without
                // decimals, so 3.0 shows "3" and 2.5 shows "2.5".
                String qtyStr =
                    (item.quantity == Math.floor(item.quantity))
                        ? String.valueOf((int) item.quantity)
                        : String.valueOf(item.quantity);
                ((TextView) child.findViewById(
                    NPFog.d(2131448998))).setText(
                    qtyStr + " × " + currencySymbol + " "
                        + amountFormat.format(unitPrice));

                // Total
                ((TextView) child.findViewById(
                    NPFog.d(2131449019)))
                    .setText(currencySymbol + " "
                        + amountFormat.format(item.soldAt));

                // Item action button
                ImageButton btn = (ImageButton) child.findViewById(
                    NPFog.d(2131449017));
                // Each sub-row gets its own listener built with that row's record, variant and
                // product name, so a tap acts on that single record and not on the bundle.
                btn.setOnClickListener(new RecordClickListener(this, variant,
                        productName, item, 3));

                // Sub-rows are added in list order, so the first one is the record whose time and
                // image the header shows.
                holder.itemsContainer.addView(child);
            }
        }

        // ── Click listeners ───────────────────────────────────────────

        // Header click
        holder.headerView.setOnClickListener(
            new CompositeClickListener(8,
                this, row, holder));

        // Action button click
        holder.actionButton.setOnClickListener(
            new MultiActionClickListener(8,
                this, row));
    }


    /**
     * Shows one sale: soldAt is printed as the total, and quantity appears on its own as "× n"
     * with no unit price.
     */
    public final void bindSoldItem(SaleItemHolder holder,
                               SaleRecord rec) {
        TextView tvAmt  = holder.amountText;
        // noteText is null-checked before use, unlike the other holder views, so a layout without
        // that view still binds.
        TextView tvNote = holder.noteText;

        // Name
        holder.nameText.setText(rec.name);

        // Time (formatted HH:mm → "h:mm AM/PM") or hidden.
        String formattedTime = formatTime(rec.saleTime);
        if (formattedTime != null) {
            holder.timeText.setText(formattedTime);
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // Note badge
        if (tvNote != null) {
            if (rec.customerName != null && !rec.customerName.isEmpty()) {
                tvNote.setText(rec.customerName);
                tvNote.setVisibility(View.VISIBLE);
            } else {
                tvNote.setVisibility(View.GONE);
            }
        }

        // Subtitle, falling back to the name
        holder.subtitleText.setText(
            (rec.size != null
                && !rec.size.isEmpty())
                ? rec.size
                : rec.name);

        // Image
        loadImage(holder.imageView, rec);

        // Quantity
        double q = rec.quantity;
        // Same whole-number rule as bundle sub-rows: 1.0 shows "× 1", 0.5 shows "× 0.5".
        String qtyStr =
            (q == Math.floor(q))
                ? String.valueOf((int) q)
                : String.valueOf(q);
        holder.quantityText.setText("× " + qtyStr);

        // Total
        tvAmt.setText(
            currencySymbol + " "
                + amountFormat.format(rec.soldAt));
    }

    // ── Shared blocking check — returns true if sync is running ─────────────

    public final boolean blockIfSyncing(View v) {
        // The progress bar is looked up from the root of the tapped view, so it is found anywhere
        // in that window; if it is absent or not VISIBLE the method returns false and shows
        // nothing.
        ProgressBar pb =
            v.getRootView().findViewById(NPFog.d(2131449497));
        if (pb != null
            && pb.getVisibility() == View.VISIBLE) {
            // The dialog is built on the adapter's context, which therefore has to be one that can
            // show a dialog, such as an Activity.
            new AlertDialog.Builder(context).setTitle(
                "Backup/Sync in progress").setMessage(
                "Please wait while backup/sync is "
                    + "completed.").setPositiveButton("OK", null).show();
            // Returning true tells the caller to drop the action; the dialog only informs and does
            // nothing on OK.
            return true;
        }
        return false;
    }

    /**
     * Starts MainActivity and, when the context is an Activity, plays a slide transition and
     * finishes the current one so Back does not return to it; with any other context only
     * startActivity runs.
     */
    public final void openMainActivity() {
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context)
                .overridePendingTransition(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            ((android.app.Activity) context).finish();
        }
    }

    /** Shows the image of the sold stock item, or the placeholder. */
    public final void loadImage(ImageView view, SaleRecord rec) {
        // A null record, a null itemId or no matching stock item all end in the placeholder; an
        // imgId of -1 is also treated as having no image.
        StockItem item = rec == null || rec.itemId == null ? null : database.getStockItem(rec.itemId);
        // Images are read through CompositeHelper's cache from a "BusinessX" folder under the
        // app's internal files directory, and a null result also falls back to the placeholder.
        Bitmap bitmap = item == null || item.imgId == -1 ? null : CompositeHelper.getInstance()
            .loadCachedImage(new File(context.getFilesDir(), "BusinessX"), item.imgId);
        // Both branches set the image, so a recycled view never keeps the previous row's picture.
        if (bitmap != null) view.setImageBitmap(bitmap);
        else view.setImageResource(R.drawable.ic_item_placeholder);
    }

    // ── Static helper — stored HH:mm (24-hour) → "h:mm AM/PM" ────────────────
    public static String formatTime(String time24) {
        // Returning null lets callers hide the time view instead of showing an empty label.
        if (time24 == null || time24.isEmpty()) return null;
        try {
            // New formatters are made on every call, so no SimpleDateFormat instance is shared
            // between callers.
            java.text.SimpleDateFormat in =
                new java.text.SimpleDateFormat(
                    "HH:mm", java.util.Locale.getDefault());
            java.text.SimpleDateFormat out =
                new java.text.SimpleDateFormat(
                    "h:mm a", java.util.Locale.getDefault());
            // parse(String) accepts trailing text after the HH:mm part, so "14:05:30" gives "2:05
            // PM" in an English locale, and only input that does not start as HH:mm reaches the
            // fallback.
            return out.format(in.parse(time24));
        } catch (Exception e) {
            return time24;   // fallback: return as-is on unexpected format
        }
    }
}
