/*
 * Pairs an AccessToken with a Credential, with value-based equals and hashCode. equals calls
 * credential.equals directly, so credential must be non-null; the token may be null on either
 * side.
 */
package app.auth;

import credentials.Credential;

import j$.util.Objects;

import java.io.Serializable;

public final class TokenPair implements Serializable {
    public final Credential credential;
    public final AccessToken token;

    public TokenPair(AccessToken accessToken, Credential credential2) {
        this.token = accessToken;
        this.credential = credential2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TokenPair) {
            TokenPair tokenPair = (TokenPair) obj;
            return this.credential.equals(tokenPair.credential) && Objects.equals(this.token, tokenPair.token);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{this.token, this.credential});
    }
}
