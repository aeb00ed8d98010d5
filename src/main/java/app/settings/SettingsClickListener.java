/*
 * Dialog button handler that sends the user to the system's app details screen for this package.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.input.SchedulerPermissionHelper;

/** "Go to Settings": opens this app's settings page, where a refused permission can be allowed. */
public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final SchedulerPermissionHelper helper;
    public final Context context;

    public SettingsClickListener(SchedulerPermissionHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The URI is package:<this app's package name>, which ACTION_APPLICATION_DETAILS_SETTINGS
        // uses to open this app's own page; the which argument plays no part.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
