// Stand-in for Google Identity Services' authorization, which needs Google Play services and a
// Google account. It answers as for a signed-in Google account that grants what is asked: a fresh
// access token and the requested scopes. Tests change that through the public settings of
// AuthorizationClient (failure, grantedScopes).
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public class Identity {
    public static AuthorizationClient getAuthorizationClient(Activity activity) {
        return new AuthorizationClient();
    }
}
