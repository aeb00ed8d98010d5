/*
 * Mutable holder for a name, label and item list; equals and hashCode both use all three fields
 * and tolerate nulls, so equal records hash alike.
 */
package app.core;

import j$.util.Objects;

import java.util.List;

public final class TripleRecord
{
    public String name;
    public String label;
    public List items;

    @Override
    public final boolean equals(Object o) 
    {
        if (this == o) return true;
        // instanceof also rejects null, and only this exact final type can match.
        if (!(o instanceof TripleRecord)) return false;
        TripleRecord entry = (TripleRecord) o;
        return Objects.equals(name, entry.name) && Objects.equals(label, entry.label) && Objects.equals(items, entry.items);
    }

    @Override
    public final int hashCode() 
    {
        return Objects.hash(new Object[] {name, label, items});
    }
}
