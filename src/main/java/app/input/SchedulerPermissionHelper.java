/*
 * Runs a runtime-permission request. checkAndRequest stores the callback, then either calls it at
 * once when the permission is already held, shows a rationale dialog, or hands the permission to
 * the launcher. showSettingsDialog handles a permission name plus a granted flag: it runs the
 * stored callback, re-shows the rationale, or sends the user to a dialog pointing at the app's
 * settings. checkAndRequest must run first, or the granted branch finds no callback.
 */
package app.input;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;

import app.dialog.DialogSupport;
import app.dispatch.DispatchListener;
import app.settings.SettingsClickListener;
import app.ui.handlers.PermissionCallback;

/**
 * The runtime permission helper: asks for a permission through the launcher, explains it once
 * refused, and offers the app's settings once refused for good.
 */
public final class SchedulerPermissionHelper {
    // Generic slots; what each one holds depends on the constructor used.
    public Object context;
    /**
     * Holds the ActivityResultLauncher from the constructor and is cast back to it when
     * requesting.
     */
    public Object secondary;
    /**
     * Set to the PermissionCallback by checkAndRequest and read back by showSettingsDialog.
     */
    public Object payload;

    public SchedulerPermissionHelper(Context context, ActivityResultLauncher<String> secondary) {
        this.context = context;
        this.secondary = secondary;
    }

    /**
     * Unknown permissions map to an empty label, so the dialog title becomes just " Permission
     * Required".
     */
    public static String permissionLabel(String permission) {
        return switch (permission) {
            case "android.permission.CAMERA" -> "Camera";
            case "android.permission.WRITE_EXTERNAL_STORAGE" -> "Storage";
            case "android.permission.POST_NOTIFICATIONS" -> "Notification";
            default -> "";
        };
    }

    public void showSettingsDialog(String permission, boolean granted) {
        Context context = (Context) this.context;
        // If granted but no callback is stored, nothing happens and no dialog is shown.
        if (granted) {
            PermissionCallback callback = (PermissionCallback) this.payload;
            if (callback != null) {
                callback.onGranted();
                return;
            }
        } else if ((context instanceof Activity) && ((Activity) context).shouldShowRequestPermissionRationale(permission)) {
            // The rationale branch needs the context to be an Activity; any other context falls
            // through to the settings dialog.
            showRationaleDialog(context, permission);
        } else {
            DialogSupport.showDialog(context, permissionLabel(permission) + " Permission Required", "Please allow " + permissionLabel(permission) + " permission in Settings.\n\nTap \"Go to Settings\" → Permissions → allow " + permissionLabel(permission) + ".", "Go to Settings", new SettingsClickListener(this, context));
        }
    }

    public void checkAndRequest(String permission, PermissionCallback callback) {
        payload = callback;
        Context context = (Context) this.context;
        // Already granted means the callback runs synchronously and no dialog or launch happens; a
        // non-Activity context skips the rationale and goes straight to the launcher.
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else if ((context instanceof Activity) && ((Activity) context).shouldShowRequestPermissionRationale(permission)) {
            showRationaleDialog(context, permission);
        } else {
            ((ActivityResultLauncher<String>) secondary).launch(permission, null);
        }
    }

    public void showRationaleDialog(Context context, String permission) {
        // The "Allow" button passes this helper and the permission to a DispatchListener built
        // with code 9.
        DialogSupport.showDialog(context, permissionLabel(permission) + " Permission Required", "Please allow " + permissionLabel(permission) + " access to perform this action.", "Allow", new DispatchListener(9, this, permission));
    }
}
