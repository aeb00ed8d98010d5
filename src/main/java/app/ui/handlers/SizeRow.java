package app.ui.handlers;

import android.view.View;
import android.widget.EditText;

/** One size row of the editor; name is the stock id of the size, null for a row added now. */
public final class SizeRow {
    public final String name;
    public final EditText tagInput;
    public final EditText quantityInput;
    public final View row;

    public SizeRow(String name, EditText tagInput, EditText quantityInput, View row) {
        this.name = name;
        this.tagInput = tagInput;
        this.quantityInput = quantityInput;
        this.row = row;
    }
}
