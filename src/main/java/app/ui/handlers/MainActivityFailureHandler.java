/*
 * Reacts to failed asynchronous tasks for MainActivity, with mode choosing the reaction. Mode 0
 * only logs a failed Drive authorization check to Crashlytics. Mode 1 ends the backup flow,
 * records the exception, and shows a dialog chosen by whether the user signed in with a Google
 * account. Any other mode separates a missing storage object from all other errors.
 */
package app.ui.handlers;

import android.widget.Toast;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;
import com.galbetor.businessx.MainActivity;

import common.UiHelpers;
import util.MessageHelper;

public final class MainActivityFailureHandler implements OnFailureListener {
    public final int mode;
    public final MainActivity activity;

    public MainActivityFailureHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (mode) {
            case 0: {
                activity.crashlytics.log("check_drive_auth_failed: " + e.getMessage());
                break;
            }
            case 1: {
                // The backup flow is closed before either dialog is shown, so it ends whichever
                // message appears.
                activity.onBackupFinished();
                activity.crashlytics.recordException(e);
                if (!activity.isGoogleAccount()) {
                    UiHelpers.showMessageDialog(activity, "Google Account Required", "Backup and sync require a Google account. Please sign out and sign back in using \"Sign in with Google\".");
                } else {
                    UiHelpers.showMessageDialog(activity, "Sign-in Failed", "Could not connect to Google. Please check your internet connection and try again.");
                }
                break;
            }
            default: {
                // Only a StorageException with ERROR_OBJECT_NOT_FOUND is treated as no backup found.
                // Every other failure goes to handleBackupError with 2.
                if (!(e instanceof StorageException)
                        || ((StorageException) e).getErrorCode() != StorageException.ERROR_OBJECT_NOT_FOUND) {
                    activity.handleBackupError(2, e);
                    break;
                } else {
                    // A missing object also ends the backup flow, but with a short toast instead
                    // of the error path.
                    activity.onBackupFinished();
                    MessageHelper.showToast(activity, "No Backup Found", Toast.LENGTH_SHORT);
                    break;
                }
            }
        }
    }
}
