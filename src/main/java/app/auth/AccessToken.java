/*
 * Value object holding a token string, an optional expiry time in milliseconds and a list of
 * scopes. It provides value-based equals and hashCode over all three fields, and a toString that
 * prints all three.
 */
package app.auth;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public final class AccessToken implements Serializable {
    public final Long expirationTimeMillis;
    public final ArrayList scopes;
    public final String tokenValue;

    /**
     * The only constructor leaves the expiry null and the scope list empty, so tokens built here
     * differ only by tokenValue. tokenValue must be non-null, because equals calls a method on it
     * directly.
     */
    public AccessToken(String tokenValue) {
        this.tokenValue = tokenValue;
        this.expirationTimeMillis = null;
        this.scopes = new ArrayList();
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof AccessToken) {
            AccessToken accessToken = (AccessToken) other;
            // Expiry and scopes are compared with Objects.equals, so a null on either side is
            // handled; tokenValue is not.
            return this.tokenValue.equals(accessToken.tokenValue) && Objects.equals(this.expirationTimeMillis, accessToken.expirationTimeMillis) && Objects.equals(this.scopes, accessToken.scopes);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.tokenValue, this.expirationTimeMillis, this.scopes);
    }

    @Override
    public final String toString() {
        return "AccessToken{tokenValue=" + this.tokenValue + ", expirationTimeMillis=" + this.expirationTimeMillis
                + ", scopes=" + this.scopes + "}";
    }
}
