// Stand-in for Google Play services' OAuth scope (see auth/api/identity/Identity).
package com.google.android.gms.common.api;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getScopeUri() {
        return uri;
    }
}
