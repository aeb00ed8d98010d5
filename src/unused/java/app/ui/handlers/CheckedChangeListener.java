/*
 * Handles a chip's checked change in two steps: it first lets the chip's checkable group update
 * its selection and notifies the group when that update reports a change, then forwards the event
 * to a listener held on the chip, if one is set.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import java.text.DateFormat;
import java.util.Calendar;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final KeyEvent.Callback target;

    public CheckedChangeListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyEvent.Callback target = this.target;
        // Every action value takes the default branch, so target must be a Chip.
        switch (this.action) {
            default: {
                Chip chip = (Chip) target;
                checkable.CheckedStateListener stateListener = chip.t;
                if (stateListener != null) {
                    chipgroup.CheckableGroup group = (chipgroup.CheckableGroup) ((app.webkit.compat.MultiRoleHandler) stateListener).target;
                    // Checking calls check; unchecking calls uncheck with the group's
                    // selectionRequired flag. notifyChanged runs only when that call returns true.
                    if (isChecked ? group.check(chip) : group.uncheck(chip, group.selectionRequired)) {
                        group.notifyChanged();
                    }
                }
                // The forwarded listener runs after the group update, whether or not the group
                // changed.
                CompoundButton.OnCheckedChangeListener listener = chip.s;
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, isChecked);
                }
                return;
            }
        }
    }
}
