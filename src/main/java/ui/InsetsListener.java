package ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Kind 1: keeps the content clear of the system bars once the window draws edge to edge. */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final View content;
    public final int kind;

    public InsetsListener(View content, int kind) {
        this.content = content;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, 0);
        content.setPadding(0, 0, 0, bars.bottom);
        return insets;
    }
}
