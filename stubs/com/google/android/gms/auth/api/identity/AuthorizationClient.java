// Part of the Google Identity authorization stand-in (see Identity).
package com.google.android.gms.auth.api.identity;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AuthorizationClient {
    /** When set, authorization fails with it. */
    public static Exception failure;
    /** When set, only these scopes are granted instead of the requested ones. */
    public static List<String> grantedScopes;

    public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
        if (failure != null) return Tasks.forException(failure);
        List<String> granted = new ArrayList<>();
        for (Scope scope : request.scopes) granted.add(scope.getScopeUri());
        return Tasks.forResult(new AuthorizationResult("ya29." + UUID.randomUUID(), grantedScopes != null ? grantedScopes : granted));
    }
}
