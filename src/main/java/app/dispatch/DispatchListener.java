/*
 * Dialog button handler that launches a permission request again through the helper's launcher.
 */
package app.dispatch;

import android.content.DialogInterface;

import androidx.activity.result.ActivityResultLauncher;

import app.input.SchedulerPermissionHelper;

/** Code 9: "Allow" in the permission explanation asks for the permission again. */
public final class DispatchListener implements DialogInterface.OnClickListener {
    public final int code;
    public final SchedulerPermissionHelper helper;
    public final String permission;

    public DispatchListener(int code, SchedulerPermissionHelper helper, String permission) {
        this.code = code;
        this.helper = helper;
        this.permission = permission;
    }

    /**
     * The which argument is ignored. secondary is cast to a String launcher and launched with the
     * stored permission, and the result reaches whatever callback registered that launcher.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ActivityResultLauncher<String>) helper.secondary).launch(permission);
    }
}
