/*
 * Iterator over a GenericData's entries, backed by a FieldEntryIterator and the values map's own
 * iterator. listDone turns true the first time next finds the field iterator empty. After that,
 * every call goes straight to the map iterator, so the field iterator is not asked again.
 */
package app.genericdata;

import androidx.datastore.preferences.protobuf.z0_2;

import java.util.Iterator;
import java.util.Map;

// Walks the declared fields first, then the extra keys held in the map.
final public class EntryIterator implements Iterator {
    public final FieldEntryIterator listIterator;
    public final Iterator mapIterator;
    public boolean listDone;

    public EntryIterator(GenericData envelope, z0_2 list) {
        this.listIterator = new FieldEntryIterator((RecalcCallback) list.l);
        this.mapIterator = envelope.values.entrySet().iterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // Reports true while either source still has entries, so the two parts read as one
        // sequence.
        return this.listIterator.hasNext() || this.mapIterator.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!this.listDone) {
            FieldEntryIterator it = this.listIterator;
            if (it.hasNext()) {
                return (Map.Entry) it.next();
            }
            this.listDone = true;
        }
        // Once both sources are used up, this call throws NoSuchElementException from the map
        // iterator.
        return (Map.Entry) this.mapIterator.next();
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.listDone) {
            this.mapIterator.remove();
        }
        this.listIterator.remove();
    }
}
