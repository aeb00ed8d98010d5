/*
 * Edits one existing stock item. onCreate binds the form, loads the item named by the "UpdateInfo"
 * extra from the database and fills the fields. When the item belongs to a group or carries a size
 * tag, the form switches to a list of per-size quantity rows. Listener, watcher and handler
 * objects built here all receive this activity. The image helpers form a chain: loadOrientedBitmap
 * turns a bitmap read from a Uri upright, compressProductImage shrinks it into imageBytes, and
 * saveImageFile writes those bytes to a file named by an id such as one from nextImageId.
 */
package com.galbetor.businessx;

import util.MessageHelper;

import model.StockItem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.text.AmountFormat;
import app.text.ValidationWatcher;

import app.tasks.TaskRunnable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import np.NPFog;

import app.validation.ValidationRule;

import app.input.SchedulerPermissionHelper;

import app.ui.handlers.RowActionListener;
import app.ui.handlers.ResultHandler;
import app.ui.handlers.UpdateClickListener;
import app.ui.handlers.ItemClickListener;
import app.ui.handlers.SizeRow;
import app.ui.handlers.BitmapCache;
import app.ui.handlers.CompositeHelper;
import app.ui.handlers.PriceInputFilter;
import app.ui.handlers.FocusValidator;

import app.database.StockDatabaseHelper;

public class UpdateActivity extends AppCompatActivity {

    public TextView productNameView, sizeLabel, sizeHeaderView;
    public EditText descriptionInput, quantityInput, purchasePriceInput, sellPriceInput, tagInput;
    public ImageView productImage, deleteImageView, backImageView;
    public Button saveButton;
    /**
     * Same object as this; used as the Context for toasts, inflation, prefs and intents.
     */
    public final UpdateActivity self = this;
    public StockDatabaseHelper repository;
    /**
     * Latest compressed JPEG from compressProductImage; it stays null until an image has been
     * compressed, and saveImageFile writes whatever it holds.
     */
    public byte[] imageBytes;
    public SharedPreferences prefs;
    public ActivityResultLauncher galleryMultiLauncher, gallerySingleLauncher, cameraLauncher;
    public FirebaseCrashlytics crashReporter;

    /**
     * Image id of the loaded item, copied from its imgId; -1 means the item has no stored image,
     * so no file is looked up.
     */
    public int itemId;
    public TextInputLayout quantityLayout, purchasePriceLayout, sellPriceLayout, taxLayout;
    public AutoCompleteTextView taxInput;
    /**
     * Set in onCreate to show exactly two decimals, e.g. 12.5 shows as 12.50, with grouping and
     * decimal sign following the default locale.
     */
    public NumberFormat priceFormat;

    /** Non-empty when the item being edited is part of a multi-size group. */
    public String groupId;

    /** Rows inside sizeRowsContainer, one per size variant. */
    public final ArrayList<SizeRow> sizeRows = new ArrayList<>();
    /** Stock ids of size rows removed since the screen opened; deleted on save. */
    public final ArrayList<String> removedSizes = new ArrayList<>();
    public LinearLayout sizeRowsContainer, sizeSectionContainer, sizeLabelContainer;

    public static final int DEFAULT_INDEX = 0;

    public SchedulerPermissionHelper pendingTask;

    /**
     * Trimmed text of a field, so "  12 " reads as "12" and blank input reads as empty.
     */
    public static String readText(EditText f) { return f.getText().toString().trim(); }
    /**
     * Returns the error message for an empty, non-numeric or negative value, and null when all
     * three checks pass; the empty check comes first, so the number checks never see an empty
     * string.
     */
    public static String validateDetail(String value) {
        if (value.isEmpty() || !AmountFormat.isNumber(value) || AmountFormat.parse(value) < 0) return "Enter valid detail.";
        return null;
    }

    /**
     * Inflates one size row, prefills it, records it in sizeRows and appends it to
     * sizeRowsContainer; onCreate passes a stock id as sizeName. Inflating with attachToRoot false
     * applies the container's layout params without attaching, so the addView at the end adds the
     * row exactly once.
     */
    public final void addSizeRow(String sizeName, String prefillQty, String prefillTag) {
        LayoutInflater inflater = LayoutInflater.from(self);
        View row = inflater.inflate(com.galbetor_businessx.android.R.layout.layout_size_row, sizeRowsContainer, false);
        EditText tagEd = row.findViewById(NPFog.d(2131449659));
        EditText qtyEd = row.findViewById(NPFog.d(2131449638));
        ImageView removeBtn = row.findViewById(NPFog.d(2131449656));

        // A null or empty prefill leaves the field as inflated.
        if (prefillTag != null && !prefillTag.isEmpty()) tagEd.setText(prefillTag);
        if (prefillQty != null && !prefillQty.isEmpty()) qtyEd.setText(prefillQty);

        SizeRow sr = new SizeRow(sizeName, tagEd, qtyEd, row);
        sizeRows.add(sr);

        // The remove listener gets the SizeRow and its view, the same pair held in sizeRows and
        // sizeRowsContainer.
        removeBtn.setOnClickListener(new RowActionListener(this, sr, row, 6));

        sizeRowsContainer.addView(row);
    }

    /**
     * Builds a StockItem with the given id from the single-item form fields; size-row quantities
     * are not read here. Each numeric field goes through AmountFormat.parse of the trimmed text,
     * and fields not set here, such as groupId and imgId, keep StockItem's defaults.
     */
    public final StockItem buildItem(String name) {
        StockItem item = new StockItem();
        item.id = name;
        item.itemName = readText(descriptionInput);
        item.quantity = AmountFormat.parse(readText(quantityInput));
        item.purchasedRate = AmountFormat.parse(readText(purchasePriceInput));
        item.mrp = AmountFormat.parse(readText(sellPriceInput));
        item.tax = AmountFormat.parse(readText(taxInput));
        // An empty tag is stored as null rather than "", and when the tag field is absent from the
        // layout, size keeps its default.
        if (tagInput != null) {
            String tag = tagInput.getText().toString().trim();
            item.size = tag.isEmpty() ? null : tag;
        }
        return item;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2131645545));

        productImage = findViewById(NPFog.d(2131447894));
        deleteImageView = findViewById(NPFog.d(2131447890));
        backImageView = findViewById(NPFog.d(2131447889));
        saveButton = findViewById(NPFog.d(2131447888));
        productNameView = findViewById(NPFog.d(2131447895));
        descriptionInput = findViewById(NPFog.d(2131447904));
        sizeLabel = findViewById(NPFog.d(2131447903));
        sizeLabelContainer = findViewById(NPFog.d(2131447913));
        tagInput = findViewById(NPFog.d(2131447909));
        quantityInput = findViewById(NPFog.d(2131447907));
        sizeSectionContainer = findViewById(NPFog.d(2131447892));
        sizeRowsContainer = findViewById(NPFog.d(2131447893));
        sizeHeaderView = findViewById(NPFog.d(2131447902));
        purchasePriceInput = findViewById(NPFog.d(2131447906));
        sellPriceInput = findViewById(NPFog.d(2131447905));
        quantityLayout = findViewById(NPFog.d(2131447917));
        purchasePriceLayout = findViewById(NPFog.d(2131447916));
        sellPriceLayout = findViewById(NPFog.d(2131447914));
        taxLayout = findViewById(NPFog.d(2131447918));
        taxInput = findViewById(NPFog.d(2131447915));
        Button btnAddSize = findViewById(NPFog.d(2131447891));
        // Views checked for null here and below may be absent from the inflated layout, so each is
        // guarded before use.
        if (btnAddSize != null) {
            btnAddSize.setOnClickListener(new UpdateClickListener(this, 0));
        }

        repository = StockDatabaseHelper.getInstance(self);
        prefs = getSharedPreferences("demo", MODE_PRIVATE);
        crashReporter = FirebaseCrashlytics.getInstance();
        priceFormat = NumberFormat.getInstance();
        priceFormat.setMinimumFractionDigits(2);
        priceFormat.setMaximumFractionDigits(2);
        // Both price fields show the saved currency symbol as a suffix, falling back to ₹ when
        // none is stored.
        String sym = prefs.getString("currencySymbol", "₹");
        purchasePriceLayout.setSuffixText(sym);
        sellPriceLayout.setSuffixText(sym);

        // Activity result launchers must be registered during onCreate, before the activity is
        // started, so all four are created here even though they run later; any failure is
        // recorded and a toast is shown.
        try {
            galleryMultiLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ResultHandler(this, 0));

            cameraLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ResultHandler(this, 1));

            gallerySingleLauncher = registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    new ResultHandler(this, 2));

            // The lambda reads pendingTask only when a permission result arrives, which is after
            // this assignment has completed, so the field is set by then.
            pendingTask = new SchedulerPermissionHelper(this, registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    granted -> pendingTask.showSettingsDialog(android.Manifest.permission.CAMERA, granted)));
        } catch (Exception e) {
            crashReporter.recordException(e);
            MessageHelper.showToast(self, "Select images only.", Toast.LENGTH_SHORT);
        }

        productNameView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        taxInput.setFilters(new InputFilter[]{new PriceInputFilter()});
        if (tagInput != null) {
            tagInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        // The tax rates in use are loaded on a single background thread so onCreate does not wait;
        // the thread ends once the load has run.
        ExecutorService taxRateLoader = Executors.newSingleThreadExecutor();
        taxRateLoader.execute(
                new TaskRunnable(15, this, taxInput));
        taxRateLoader.shutdown();
        // Quantity and both prices share one validation rule code while tax uses another, and each
        // validator reports into its own TextInputLayout.
        quantityInput.setOnFocusChangeListener(
                new FocusValidator(this, quantityInput, new ValidationRule(this, 23), quantityLayout, 1));
        purchasePriceInput.setOnFocusChangeListener(
                new FocusValidator(this, purchasePriceInput, new ValidationRule(this, 23), purchasePriceLayout, 1));
        sellPriceInput.setOnFocusChangeListener(
                new FocusValidator(this, sellPriceInput, new ValidationRule(this, 23), sellPriceLayout, 1));
        taxInput.setOnFocusChangeListener(
                new FocusValidator(this, taxInput, new ValidationRule(this, 22), taxLayout, 1));

        quantityInput.addTextChangedListener(new ValidationWatcher(this, quantityInput, quantityLayout, 3, 2));
        purchasePriceInput.addTextChangedListener(new ValidationWatcher(this, purchasePriceInput, purchasePriceLayout, 2, 2));
        sellPriceInput.addTextChangedListener(new ValidationWatcher(this, sellPriceInput, sellPriceLayout, 2, 2));
        taxInput.addTextChangedListener(new ValidationWatcher(this, taxInput, taxLayout, 2, 2));

        // info ends null when no item is found (it is cleared below) or when reading the intent
        // fails before it is assigned; a null info sends the user back.
        String info = null;
        try {
            Intent intent = getIntent();
            info = intent.getStringExtra("UpdateInfo");
            String intentGroupId = intent.getStringExtra("UpdateGroupId");

            StockItem item = repository.getStockItem(info);

            if (item == null) {
                MessageHelper.showToast(self, "Item don't exist.", Toast.LENGTH_SHORT);
                info = null;
            } else {
                itemId = item.imgId;
                if (itemId != -1) {
                    File file = new File(getFilesDir(), "BusinessX");
                    CompositeHelper helper = CompositeHelper.getInstance();
                    Bitmap oldImage = helper.loadCachedImage(file, itemId);
                    // The default image stays when loadCachedImage returns no bitmap.
                    if (oldImage != null) {
                        productImage.setImageBitmap(oldImage);
                    }
                }

                productNameView.setText(item.id);
                descriptionInput.setText(item.itemName);
                // Prices are shown with two decimals via priceFormat, while tax is shown in its
                // raw String.valueOf form.
                purchasePriceInput.setText(priceFormat.format(item.purchasedRate));
                sellPriceInput.setText(priceFormat.format(item.mrp));
                taxInput.setText(String.valueOf(item.tax));

                // A group id passed in the intent takes precedence over the one stored on the
                // item, and an empty id counts as no group.
                String resolvedGroupId = intentGroupId != null ? intentGroupId : item.groupId;
                if (resolvedGroupId != null && !resolvedGroupId.isEmpty()) {
                    groupId = resolvedGroupId;

                    if (sizeLabel != null) sizeLabel.setVisibility(View.GONE);
                    if (sizeLabelContainer != null) sizeLabelContainer.setVisibility(View.GONE);
                    if (quantityLayout != null) quantityLayout.setVisibility(View.GONE);
                    if (sizeSectionContainer != null) sizeSectionContainer.setVisibility(View.VISIBLE);

                    // One size row per group member, each prefilled with its id, quantity and size
                    // tag; the single quantity field is hidden in this mode.
                    ArrayList<StockItem> groupItems = repository.getStockItemsByGroup(resolvedGroupId);
                    for (StockItem gi : groupItems) {
                        long giQty = (long) gi.quantity;
                        // Whole quantities drop the decimal part: 5.0 becomes "5" while 2.5 stays
                        // "2.5".
                        String giQtyStr = (gi.quantity == giQty) ? String.valueOf(giQty) : String.valueOf(gi.quantity);
                        addSizeRow(gi.id, giQtyStr, gi.size);
                    }
                } else {
                    // An ungrouped item with a size tag still uses the size-row layout, with a
                    // single row for itself.
                    String itemTag = item.size;
                    if (itemTag != null && !itemTag.isEmpty()) {
                        if (sizeLabel != null) sizeLabel.setVisibility(View.GONE);
                        if (sizeLabelContainer != null) sizeLabelContainer.setVisibility(View.GONE);
                        if (quantityLayout != null) quantityLayout.setVisibility(View.GONE);
                        if (sizeSectionContainer != null) sizeSectionContainer.setVisibility(View.VISIBLE);

                        long qtyL = (long) item.quantity;
                        String qtyStr = (item.quantity == qtyL) ? String.valueOf(qtyL) : String.valueOf(item.quantity);
                        addSizeRow(info, qtyStr, item.size);
                    } else {
                        long qtyL = (long) item.quantity;
                        quantityInput.setText((item.quantity == qtyL) ? String.valueOf(qtyL) : String.valueOf(item.quantity));
                    }
                }
            }

        } catch (Exception e) {
            // Errors while loading are only recorded; if info was already read and not cleared,
            // the screen carries on with whatever fields were filled.
            crashReporter.recordException(e);
        }

        // No item loaded means the method returns before any click listener is attached.
        if (info == null) {
            MessageHelper.showToast(self, "Unable to fetch product.", Toast.LENGTH_SHORT);
            navigateToMain();
            return;
        }

        if (sizeLabel != null) {
            sizeLabel.setOnClickListener(new UpdateClickListener(this, 1));
        }

        if (sizeHeaderView != null) {
            sizeHeaderView.setOnClickListener(new UpdateClickListener(this, 2));
        }

        productImage.setOnClickListener(new UpdateClickListener(this, 3));
        backImageView.setOnClickListener(new UpdateClickListener(this, 4));

        // The delete and save listeners both receive info, the id of the item being edited.
        deleteImageView.setOnClickListener(new ItemClickListener(this, info, 0));

        saveButton.setOnClickListener(new ItemClickListener(this, info, 1));
    }

    /** Makes a new stock row with the next id and the given name, then opens it in this editor. */
    public static void addNewItem(android.app.Activity from, StockDatabaseHelper database, String name) {
        // The insert runs off the main thread, and the editor opens on the UI thread only when
        // insertStockItem reports success. New ids are the current maximum plus one, e.g. a
        // maximum of 41 gives "42".
        Executors.newSingleThreadExecutor().execute(() -> {
            StockItem item = new StockItem();
            item.id = String.valueOf(database.getMaxStockId() + 1);
            item.itemName = name;
            if (database.insertStockItem(item)) {
                from.runOnUiThread(() -> from.startActivity(new Intent(from, UpdateActivity.class).putExtra("UpdateInfo", item.id)));
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and clears the
     * activities above it, and finish removes this screen.
     */
    public final void navigateToMain() {
        MessageHelper.showToast(self, "Item updated successfully.", Toast.LENGTH_SHORT);
        Intent intent = new Intent(self, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The pop animations are applied right after startActivity, which is where
        // overridePendingTransition must be called.
        self.overridePendingTransition(com.galbetor_businessx.android.R.anim.nav_default_pop_enter_anim, com.galbetor_businessx.android.R.anim.nav_default_pop_exit_anim);
        finish();
    }

    /**
     * Shrinks the bitmap to at most 600 px high, JPEG-encodes it into imageBytes and shows the
     * decoded result, so the preview reflects the compression; null input leaves imageBytes and
     * the preview unchanged.
     */
    public final void compressProductImage(Bitmap inputBitmap) {
        if (inputBitmap != null) {
            Bitmap bitmap = inputBitmap;

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int quality = 100;
            int maxSize = 600;

            int srcHeight = bitmap.getHeight();
            int srcWidth = bitmap.getWidth();

            // Only height is limited, and width scales by the same ratio: a 900 wide by 1200 high
            // image becomes 450 by 600, while a 3000 by 400 image is left as it is.
            if (srcHeight > maxSize) {
                double ratio = (double) maxSize / (double) srcHeight;
                int newHeight = (int) (srcHeight * ratio);
                int newWidth = (int) (srcWidth * ratio);
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);

            // Lower the JPEG quality until the output fits in about 1 MB
            while (byteArrayOutputStream.toByteArray().length > 1_000_000 && quality > 10) {
                byteArrayOutputStream.reset();
                // Quality steps 100, 95, 90 down to 10 at the lowest, so at most 18 re-encodes; if
                // even quality 10 exceeds 1,000,000 bytes, that output is kept.
                quality -= 5;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            }

            imageBytes = byteArrayOutputStream.toByteArray();
            productImage.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        }
    }

    /**
     * Writes imageBytes to image_<id>.jpg in the BusinessX folder under app files, the same folder
     * onCreate loads from, replacing any earlier file for that id. The cache entry for the id is
     * dropped only after a successful write, so the next load reads the new file; failures,
     * including null imageBytes, are recorded and not rethrown.
     */
    public final void saveImageFile(int imageId) {
        File directory = new File(self.getFilesDir(), "BusinessX");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String fileName = "image_" + imageId + ".jpg";
        File file = new File(directory, fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(imageBytes);
            fos.flush();
            ((BitmapCache) CompositeHelper.getInstance().target).remove(imageId);
        } catch (Exception e) {
            crashReporter.recordException(e);
        }
    }

    /**
     * Hands out image ids from a counter in prefs: the first call returns 1 and stores 2. apply
     * updates the in-memory value at once and writes to disk in the background, so the next call
     * already sees the increment.
     */
    public final int nextImageId() {
        int id = prefs.getInt("imgId", 1);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("imgId", id + 1);
        editor.apply();
        return id;
    }

    /**
     * Returns the image at uri turned upright by its EXIF orientation, or null when it cannot be
     * decoded. The stream is opened twice because decodeStream consumes the first one and
     * ExifInterface must read from the start.
     */
    public final Bitmap loadOrientedBitmap(Uri uri) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) return null;

        // 1 is the EXIF value for no rotation; a missing or non-numeric tag keeps it.
        int orientation = 1;
        try (InputStream in2 = getContentResolver().openInputStream(uri)) {
            ExifInterface exif = new ExifInterface(in2);
            String orientAttr = exif.getAttribute("Orientation");
            if (orientAttr != null) {
                try {
                    orientation = Integer.parseInt(orientAttr);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // EXIF orientation codes 6, 3 and 8 are clockwise rotations
        int degrees = 0;
        switch (orientation) {
            case 6:
                degrees = 90;
                break;
            case 3:
                degrees = 180;
                break;
            case 8:
                degrees = 270;
                break;
        }

        // Any other orientation value leaves degrees at 0, so the decoded bitmap is returned as it
        // is.
        if (degrees == 0) return bitmap;

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 degrees the copy swaps width and height, e.g. 400 by 300 becomes 300 by
        // 400; the original is recycled because only the copy is returned.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotated;
    }

}
