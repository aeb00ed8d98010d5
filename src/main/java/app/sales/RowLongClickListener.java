/*
 * Long-press handler that starts selection mode in SalesListAdapter. Action 0 expects a
 * GroupViewHolder and any other value expects a SingleViewHolder. Both paths read the holder's
 * adapter and bound position. A single row starts selection with its item id. A group starts with
 * its first record's id, adds the remaining ids to selectedItems and reports the set's size to
 * selectionListener. When selection mode is already on, the press is consumed and nothing changes.
 */
package app.sales;

import android.view.View;

import java.util.HashSet;
import java.util.List;

import app.webkit.compat.MultiRoleHandler;

import model.StockItem;

import androidx.recyclerview.widget.RecyclerView;

final public class RowLongClickListener implements View.OnLongClickListener {
    public final RecyclerView.ViewHolder owner;
    public final int action;
    public RowLongClickListener(RecyclerView.ViewHolder owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.action != 0) {
            SingleViewHolder singleViewHolder = (SingleViewHolder) this.owner;
            SalesListAdapter adapter = singleViewHolder.adapter;
            int position = singleViewHolder.getBindingAdapterPosition();
            // NO_POSITION means the holder has no bound position, so the long press is not consumed.
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            // Returns true even when already selecting, so the long press is still consumed.
            if (!adapter.selectionMode) {
                adapter.startSelection(((RowItem) adapter.items.get(position)).item.id);
            }
            return true;
        }
        GroupViewHolder groupViewHolder = (GroupViewHolder) this.owner;
        SalesListAdapter groupAdapter = groupViewHolder.adapter;
        int groupPosition = groupViewHolder.getBindingAdapterPosition();
        if (groupPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        boolean selecting = groupAdapter.selectionMode;
        HashSet selected = groupAdapter.selectedItems;
        if (!selecting) {
            // Select every record of the group.
            List records = ((RowItem) groupAdapter.items.get(groupPosition)).records;
            // The first id goes through startSelection, and the loop starts at 1 so that id is not
            // added twice. Because selectedItems is a HashSet, records that share an id count
            // once.
            groupAdapter.startSelection(((StockItem) records.get(0)).id);
            for (int i = 1; i < records.size(); i++) {
                selected.add(((StockItem) records.get(i)).id);
            }
            MultiRoleHandler multiRoleHandler = groupAdapter.selectionListener;
            if (multiRoleHandler != null) {
                // Runs only after the whole group has been added, so the count covers every
                // distinct id in the group.
                multiRoleHandler.onSelectionCountChanged(selected.size());
            }
        }
        return true;
    }
}
