package app.ui.handlers;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import j$.util.Objects;

/**
 * Tints a tab's icon with one color when selected and another when not. SRC_IN keeps the icon's
 * shape and replaces its color.
 */
public final class TintColorListener implements tabs.TabSelectionListener {

    public final int selectedColor;
    public final int unselectedColor;

    public TintColorListener(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    @Override
    public final void onSelected(tabs.TabItem tab) {
        Drawable drawable = tab.icon;
        // A tab without an icon fails here with NullPointerException.
        Objects.requireNonNull(drawable);
        drawable.setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void onUnselected(tabs.TabItem tab) {
        Drawable drawable = tab.icon;
        Objects.requireNonNull(drawable);
        drawable.setColorFilter(this.unselectedColor, PorterDuff.Mode.SRC_IN);
    }
}
