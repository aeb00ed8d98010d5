/*
 * Reacts to successful asynchronous results for MainActivity, with mode deciding how the untyped
 * result is read. Mode 0 takes a messaging token and, if a user is signed in, syncs it unless the
 * user-and-token key matches the one last stored in preferences. Mode 1 reads an authorization
 * result; only when no resolution is needed, a non-empty access token is present and the Drive
 * app-data scope was granted does it store the token and run task 8 on a new thread. Any other
 * mode runs task 17 on a new thread.
 */
package app.ui.handlers;

import app.auth.AccessToken;
import app.util.helpers.CommonHelpers;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.galbetor.businessx.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainActivityResultHandler implements OnSuccessListener {
    public final int mode;
    public final MainActivity activity;

    public MainActivityResultHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0: {
                String token = (String) result;
                if (token != null) {
                    FirebaseUser user = activity.currentUser;
                    if (user != null) {
                        String uid = user.getUid();
                        // Because the key combines uid and token, a different user with an
                        // unchanged token still triggers a sync.
                        String syncKey = CommonHelpers.concatThree(uid, "|", token);
                        String lastSynced = activity.preferences.getString("last_synced_fcm_token", "");
                        // Only sync if the token changed
                        if (!syncKey.equals(lastSynced)) {
                            activity.tokenSync.sync(uid, token, new MainActivityCallback(activity, syncKey, 3));
                        }
                    }
                }
                break;
            }
            case 1: {
                AuthorizationResult authorizationResult = (AuthorizationResult) result;
                // A result that has a resolution still needs user interaction, so no token is read
                // from it here.
                if (!authorizationResult.hasResolution()) {
                    String tokenVal = authorizationResult.getAccessToken();
                    if (tokenVal != null && !tokenVal.isEmpty()) {
                        // Without the app-data Drive scope, the token is dropped and no task runs.
                        if (authorizationResult.getGrantedScopes().contains("https://www.googleapis.com/auth/drive.appdata")) {
                            activity.driveAccessToken = new AccessToken(tokenVal);
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(new MainActivityTask(activity, 8));
                            // Its thread ends once the task has run.
                            executor.shutdown();
                        }
                    }
                }
                break;
            }
            default: {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new MainActivityTask(activity, 17));
                // Its thread ends once the task has run.
                executor.shutdown();
                break;
            }
        }
    }
}
