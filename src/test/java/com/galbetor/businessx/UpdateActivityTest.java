/*
 * Tests the item editor UpdateActivity. It covers loading by the UpdateInfo id (plus UpdateGroupId
 * for sized groups), input checks and formatting, editing group size rows, and fitting a picked
 * photo. It also covers the camera permission dialogs, creating an item from the stock list, and
 * leaving or deleting. setUp seeds Tea as item 1 with quantity 4, and group GRP-001 with sizes S
 * and M as items 2 and 3. save waits for the activity to finish, so database reads afterwards see
 * the write.
 */
package com.galbetor.businessx;

import static com.galbetor.businessx.TestSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.galbetor_businessx.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.database.StockDatabaseHelper;
import app.sales.SalesAdapterTest;
import app.sales.SingleViewHolder;
import app.ui.handlers.StockFragment;
import model.StockItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateActivityTest {
    StockDatabaseHelper db;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        db = StockDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        StockItem tea = item("1", 4, null, null);
        tea.itemName = "Tea";
        db.insertStockItem(tea);
        db.insertStockItem(item("2", 3, "GRP-001", "S"));
        db.insertStockItem(item("3", 5, "GRP-001", "M"));
    }

    static UpdateActivity open(String id, String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("UpdateInfo", id);
        if (groupId != null) intent.putExtra("UpdateGroupId", groupId);
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    static void save(UpdateActivity activity) {
        activity.saveButton.performClick();
        // The activity finishes only once the save has completed, so this wait orders the save
        // before the assertions that follow.
        TestSupport.waitFor(activity::isFinishing);
    }

    /**
     * Writes a red JPEG of the given size, then stores the EXIF orientation tag. The tag is added
     * after compression because Bitmap.compress writes no EXIF data.
     */
    static File jpeg(int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void opensAnItemOrGoesBackForAnUnknownOne() {
        UpdateActivity activity = open("1", null);
        // The name view shows the item id, the description shows the item name, and the purchase
        // price is shown with two decimals.
        assertEquals("1", activity.productNameView.getText().toString());
        assertEquals("Tea", activity.descriptionInput.getText().toString());
        assertEquals("10.00", activity.purchasePriceInput.getText().toString());
        assertEquals("4", activity.quantityInput.getText().toString());

        // An id with no row finishes the editor and starts MainActivity instead.
        UpdateActivity unknown = open("99", null);
        assertTrue(unknown.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editsAreCheckedAndSaved() {
        UpdateActivity activity = open("1", null);
        activity.sellPriceInput.requestFocus();
        activity.sellPriceInput.setText("x");
        activity.quantityInput.requestFocus();
        // Moving focus away from the sell price with "x" in it sets the field's error.
        assertEquals("Enter valid detail.", activity.sellPriceLayout.getError().toString());
        // The filter rejects "1234" as a tax entirely and leaves the field empty, but it accepts
        // "12.5".
        activity.taxInput.setText("1234");
        assertEquals("tax is limited by the filter", "", activity.taxInput.getText().toString());
        activity.taxInput.setText("12.5");
        activity.sellPriceInput.setText("1234.567");
        // The sell price gets thousands grouping and is cut to two decimals, so 1234.567 becomes
        // "1,234.56" and is saved as 1234.56.
        assertEquals("1,234.56", activity.sellPriceInput.getText().toString());
        activity.quantityInput.setText("7");
        save(activity);
        StockItem saved = db.getStockItem("1");
        assertEquals(1234.56, saved.mrp, 0.001);
        assertEquals(12.5, saved.tax, 0);
        assertEquals(7.0, saved.quantity, 0);
        assertEquals("Item updated successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupSizesAreEditedAddedAndRemoved() {
        UpdateActivity activity = open("2", "GRP-001");
        // Opening a group member shows one size row per item in the group, S and M here, and hides
        // the single quantity field.
        assertEquals(2, activity.sizeRows.size());
        assertEquals(View.GONE, activity.quantityLayout.getVisibility());
        activity.descriptionInput.setText("Shirt");
        activity.sizeRows.get(0).quantityInput.setText("9");
        // Removing the M row deletes item 3 on save. The added XL row becomes new item 4 and takes
        // the shared description "Shirt".
        activity.sizeRowsContainer.getChildAt(1).findViewById(R.id.size_row_remove).performClick();
        activity.findViewById(R.id.update_add_size).performClick();
        activity.sizeRows.get(1).tagInput.setText("XL");
        activity.sizeRows.get(1).quantityInput.setText("2");
        save(activity);
        ArrayList<StockItem> group = db.getStockItemsByGroup("GRP-001");
        assertEquals(2, group.size());
        assertEquals(9.0, db.getStockItem("2").quantity, 0);
        assertNull(db.getStockItem("3"));
        StockItem added = db.getStockItem("4");
        assertEquals("XL", added.size);
        assertEquals("Shirt", added.itemName);
    }

    @Test
    public void aPickedImageIsTurnedUprightScaledAndSaved() throws Exception {
        UpdateActivity activity = open("1", null);
        activity.productImage.performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the choice dialog starts a picker for a result; item 0, used at the end of the
        // camera test, starts capture.
        shadowOf(choice).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // EXIF orientation 6 means the image must be turned 90 degrees clockwise, so 1600×800
        // becomes 800×1600. Scaling it to 600 high gives 800 × 600 / 1600 = 300 wide.
        File photo = jpeg(1600, 800, 6);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertNotNull(activity.imageBytes);
        assertTrue(activity.imageBytes.length <= 1_000_000);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length, bounds);
        assertEquals("rotated upright and 600 high", 600, bounds.outHeight);
        assertEquals(300, bounds.outWidth);
        save(activity);
        StockItem saved = db.getStockItem("1");
        // The first saved picture gets image id 1 and is stored as files/BusinessX/image_1.jpg,
        // after which the next id is 2.
        assertEquals(1, saved.imgId);
        assertTrue(new File(activity.getFilesDir(), "BusinessX/image_1.jpg").exists());
        assertEquals(2, activity.nextImageId());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StockFragment stock = (StockFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TestSupport.waitFor(() -> stock.adapter.items.size() == 2);
        RecyclerView list = stock.getView().findViewById(R.id.stock_list);
        SalesAdapterTest.layout(list);
        ImageView icon = ((SingleViewHolder) list.findViewHolderForAdapterPosition(1)).iconView;
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // JPEG compression shifts colours slightly, so the red channel is checked within 8 of 255.
        assertEquals("the stock row shows the saved picture", 255, Color.red(shown.getPixel(150, 300)), 8);
    }

    @Test
    public void theCameraAsksForItsPermission() {
        UpdateActivity activity = open("1", null);
        // The permission helper is called directly with the capture launch as its pending task,
        // which records a camera permission request.
        activity.pendingTask.checkAndRequest(Manifest.permission.CAMERA, () -> activity.cameraLauncher.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // When the system would show a rationale, a denial brings up a dialog explaining why
        // camera access is needed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Please allow Camera access to perform this action.", shadowOf(rationale).getMessage().toString());

        // Without a rationale, a denial brings up a dialog whose positive button opens this app's
        // system settings. Earlier started intents are cleared first, so the next check sees only
        // that one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(activity).clearNextStartedActivities();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the permission is granted, choosing item 0 starts image capture at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.productImage.performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void newItemsComeFromTheStockList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.stock_add) != null);
        // The add button creates item 4, next after the three seeded ids, and then opens the
        // editor on it.
        main.findViewById(R.id.stock_add).performClick();
        TestSupport.waitFor(() -> db.getStockItem("4") != null);
        Intent[] started = new Intent[1];
        // The intent is stored in a one-element array because the lambda can only capture
        // effectively final locals.
        TestSupport.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent editor = started[0];
        assertEquals("4", editor.getStringExtra("UpdateInfo"));
        assertEquals(UpdateActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void backLeavesWithoutSavingAndDeleteRemovesTheItem() {
        UpdateActivity activity = open("1", null);
        activity.descriptionInput.setText("Changed");
        // Back finishes without saving, so the changed description never reaches the database.
        activity.backImageView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Tea", db.getStockItem("1").itemName);

        UpdateActivity again = open("1", null);
        // Delete removes the row only after the confirmation dialog's positive button is clicked.
        again.deleteImageView.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(db.getStockItem("1"));
    }
}
