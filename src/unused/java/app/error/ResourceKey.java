/*
 * Key whose equals and hashCode use only scanner. Keys that differ only in index are therefore
 * equal and share one hash.
 */
package app.error;

public final class ResourceKey {
    public ProviderScanner scanner;
    public int index;

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ResourceKey) && this.scanner.equals(((ResourceKey) obj).scanner);
    }

    @Override
    public final int hashCode() {
        ProviderScanner value = this.scanner;
        return value.hashCode();
    }
}
