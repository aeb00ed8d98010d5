/*
 * Entry-set view of a GenericData. Its size adds the extra map keys to the entries held in a z0_2.
 * Its iterator walks both sources through EntryIterator, and clear empties both.
 * GenericData.entrySet builds a new one on each call.
 */
package app.genericdata;

import androidx.datastore.preferences.protobuf.z0_2;

import java.util.AbstractSet;
import java.util.Iterator;

final public class EntrySet extends AbstractSet {
    public final GenericData data;
    public final z0_2 entries;

    public EntrySet(GenericData envelope) {
        this.data = envelope;
        // The RecalcCallback receives the envelope and its ignoreCase flag, and is later read back
        // by EntryIterator.
        this.entries = new z0_2(new RecalcCallback(envelope, envelope.classInfo.ignoreCase), 4);

    }

    @Override // java.util.Set
    public final Iterator iterator() {
        return new EntryIterator(this.data, this.entries);
    }

    @Override // java.util.Set, java.util.Collection
    public final int size() {
        // The total is the number of extra keys plus the number of entries, e.g. 2 extras and 3
        // entries give 5.
        int size = this.data.values.size();
        return this.entries.size() + size;
    }

    @Override // java.util.Collection, java.util.AbstractCollection
    public final void clear() {
        this.data.values.clear();
        this.entries.clear();
    }
}
