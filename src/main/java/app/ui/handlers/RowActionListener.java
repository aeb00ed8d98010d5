package app.ui.handlers;

import android.view.View;

import com.galbetor.businessx.UpdateActivity;

/** Kind 6: a size row's remove button takes the row out; its stock row goes on save. */
public final class RowActionListener implements View.OnClickListener {
    public final UpdateActivity activity;
    public final SizeRow sizeRow;
    public final View row;
    public final int kind;

    public RowActionListener(UpdateActivity activity, SizeRow sizeRow, View row, int kind) {
        this.activity = activity;
        this.sizeRow = sizeRow;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.sizeRowsContainer.removeView(row);
        activity.sizeRows.remove(sizeRow);
        if (sizeRow.name != null) activity.removedSizes.add(sizeRow.name);
    }
}
