package app.ui.handlers;

import com.galbetor.businessx.MainActivity;

import util.MessageHelper;

/**
 * MainActivity's follow-up work by step: 5 a purchase acknowledged for the signed-in user, 6 one
 * acknowledged with nobody signed in, 7 an acknowledgement that failed; on a worker thread, 8 the
 * backup and 17 the restore of the database.
 */
public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int step;

    public MainActivityTask(MainActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        switch (step) {
            case 8:
                activity.backupDatabase();
                break;
            case 17:
                activity.restoreDatabase();
                break;
            case 5:
                MessageHelper.showToast(activity, "Subscription activated. Thank you!", 1);
                break;
            case 6:
                MessageHelper.showToast(activity, "Please login to activate your subscription.", 1);
                break;
            default:
                MessageHelper.showToast(activity, "Something went wrong, please try again.", 0);
        }
    }
}
