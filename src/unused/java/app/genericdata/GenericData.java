/*
 * A Map from string keys to values that merges a class's declared fields, found through ClassInfo,
 * with a map of extra keys. Each read, write or remove first asks classInfo for a field with that
 * name. If one exists, the field itself is used. Otherwise the key goes to values, lowercased with
 * Locale.US when IGNORE_CASE was set. entrySet, equals, hashCode and toString build on this merged
 * view, so subclasses expose fields and unknown keys through one Map.
 */
package app.genericdata;

import errors.Failures;

import j$.util.Objects;

import java.util.AbstractMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class GenericData extends AbstractMap implements Cloneable {
    /**
     * Holds keys that match no declared field. Under IGNORE_CASE these keys are stored lowercased.
     */
    public Map values;
    public final ClassInfo classInfo;

    public GenericData() {
        this(EnumSet.noneOf(GenericDataFlag.class));
    }

    public GenericData(EnumSet<GenericDataFlag> enumSet) {
        this.values = CronetCallback.newMap();
        // getClass gives the concrete subclass, so classInfo describes the subclass's fields.
        // IGNORE_CASE is the only flag read here.
        this.classInfo = ClassInfo.of(getClass(), enumSet.contains(GenericDataFlag.IGNORE_CASE));
    }

    /**
     * Starts from super.clone, then lets DataCloner.copyFields handle the declared fields and
     * reassigns values from DataCloner.cloneValue. On CloneNotSupportedException it passes the
     * exception on and returns null.
     */
    public GenericData copy() {
        try {
            GenericData genericData = (GenericData) super.clone();
            DataCloner.copyFields(this, genericData);
            genericData.values = (Map) DataCloner.cloneValue(this.values);
            return genericData;
        } catch (CloneNotSupportedException e) {
            com.google.firebase.database.collection.a_2.m(e);
            return null;
        }
    }

    /**
     * Takes the value first and the key second. It returns the field's old value, or the map's
     * previous value (null if the key is absent). For example, under IGNORE_CASE, replaceField(5,
     * "Qty") with no field named "Qty" stores 5 under "qty".
     */
    public final Object replaceField(Object obj, String str) {
        FieldInfo fieldInfo = this.classInfo.getField(str);
        Object previous = null;
        if (fieldInfo != null) {
            previous = FieldInfo.getValue(fieldInfo.field, this);
            fieldInfo.setValue(this, obj);
        } else {
            if (this.classInfo.ignoreCase) {
                str = str.toLowerCase(Locale.US);
            }
            previous = this.values.put(str, obj);
        }
        return previous;
    }

    public Object clone() {
        return copy();
    }

    /**
     * Works like replaceField but does not read or return the old value.
     */
    public void setField(Object obj, String str) {
        FieldInfo fieldInfo = this.classInfo.getField(str);
        if (fieldInfo != null) {
            fieldInfo.setValue(this, obj);
        } else {
            if (this.classInfo.ignoreCase) {
                str = str.toLowerCase(Locale.US);
            }
            this.values.put(str, obj);
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        return new EntrySet(this);
    }

    @Override // java.util.AbstractMap
    public boolean equals(Object obj) {
        // Two objects are equal only if both are GenericData, their merged entries are equal
        // through AbstractMap.equals and their classInfo values are equal.
        if (obj != this) {
            if (obj != null && (obj instanceof GenericData)) {
                GenericData genericData = (GenericData) obj;
                return super.equals(genericData) && Objects.equals(this.classInfo, genericData.classInfo);
            }
            return false;
        }
        return true;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object get(Object obj) {
        // A key that is not a String gives null. The field lookup uses the key as given; only the
        // map lookup uses the lowercased key.
        if (!(obj instanceof String)) {
            return null;
        }
        String str = (String) obj;
        FieldInfo fieldInfo = this.classInfo.getField(str);
        if (fieldInfo != null) {
            return FieldInfo.getValue(fieldInfo.field, this);
        }
        if (this.classInfo.ignoreCase) {
            str = str.toLowerCase(Locale.US);
        }
        Object value = this.values.get(str);
        return value;
    }

    @Override // java.util.AbstractMap
    public int hashCode() {
        // Combines the same two parts that equals compares, so equal objects hash alike.
        return Objects.hash(super.hashCode(), this.classInfo);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object put(Object obj, Object obj2) {
        // The key is cast to String, so a key of another type throws ClassCastException.
        return replaceField(obj2, (String) obj);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            // Goes through setField, so previous values are not collected. Keys follow the same
            // field-or-map rule as put.
            setField(value, str);
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        String str = (String) obj;
        if (this.classInfo.getField(str) != null) {
            // Declared fields cannot be removed.
            Failures.unsupported();
            return null;
        }
        if (this.classInfo.ignoreCase) {
            str = str.toLowerCase(Locale.US);
        }
        // Returns the removed value, or null if the key was absent.
        Object remove = this.values.remove(str);
        return remove;
    }

    @Override // java.util.AbstractMap
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GenericData");
        // Shows the class's field names, followed by the merged entries as AbstractMap prints
        // them.
        sb.append("{classInfo=" + this.classInfo.names + ", ");
        sb.append(super.toString() + "}");
        return sb.toString();
    }
}
