/*
 * Keeps one shared instance, created when the class is initialised.
 */
package app.genericdata;

public final class Holder {
    public static final Holder INSTANCE = new Holder();
}
