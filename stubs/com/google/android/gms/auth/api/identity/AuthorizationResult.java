// Part of the Google Identity authorization stand-in (see Identity).
package com.google.android.gms.auth.api.identity;

import java.util.List;

public class AuthorizationResult {
    private final String accessToken;
    private final List<String> grantedScopes;

    AuthorizationResult(String accessToken, List<String> grantedScopes) {
        this.accessToken = accessToken;
        this.grantedScopes = grantedScopes;
    }

    /**
     * Always false; real results can need user consent first.
     */
    public boolean hasResolution() {
        return false;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getGrantedScopes() {
        return grantedScopes;
    }
}
