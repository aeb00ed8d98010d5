/*
 * Construction options for GenericData. IGNORE_CASE lowercases keys stored in the extra-key map.
 */
package app.genericdata;

public enum GenericDataFlag {
    IGNORE_CASE;

    GenericDataFlag() {
    }
}
