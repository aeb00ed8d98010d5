/*
 * Renders one activity off-device and saves its picture. start resolves the class from a system
 * property, copies the comma-separated extras into the intent, then creates the activity and makes
 * it visible. It idles the main looper so posted work runs before drawing. The decor view is then
 * measured and laid out at a fixed 1080 by 1920 and drawn into a bitmap of the same size, which is
 * written as a PNG named after the class.
 */
package com.galbetor.businessx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start on this host (README): launches the activity named by -Dactivity
 * (MainActivity by default) with the string extras in -Dextras (name=value,name=value) under
 * Robolectric and writes a PNG of its window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        // Names beginning with "com." are used as given, and other names get this package as a
        // prefix. asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(name.startsWith("com.") ? name
                : "com.galbetor.businessx." + name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With no -Dextras the split yields one empty string, which adds nothing. Pairs without
        // '=' or with an empty name (eq 0) are skipped. The value keeps any later '=', so "a=b=c"
        // sets extra a to "b=c".
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Lets work posted during creation, such as background loads, finish so the capture shows
        // the filled screen.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + type.getSimpleName() + ".png");
        // Creates target/screens when it is missing; an earlier screenshot of the same activity is
        // overwritten.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
