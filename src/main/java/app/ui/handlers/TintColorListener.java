/*
 * Tints each tab's icon with one color when the tab is selected and another when it is unselected.
 * SRC_IN makes the color replace the icon's own while keeping its shape.
 */
package app.ui.handlers;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public final class TintColorListener implements TabLayout.OnTabSelectedListener {

    public final int selectedColor;
    public final int unselectedColor;

    public TintColorListener(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        Drawable drawable = tab.getIcon();
        // For a tab without an icon, requireNonNull throws a NullPointerException here rather than
        // at setColorFilter.
        Objects.requireNonNull(drawable);
        drawable.setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        Drawable drawable = tab.getIcon();
        Objects.requireNonNull(drawable);
        drawable.setColorFilter(this.unselectedColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Reselecting a tab leaves its selected tint in place.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
