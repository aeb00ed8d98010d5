/*
 * Exposes the platform line separator, read once from system properties at class load.
 */
package app.genericdata;

public abstract class LineSeparator {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
