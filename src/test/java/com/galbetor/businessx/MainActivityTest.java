/*
 * Launches MainActivity through the package's launcher intent, as a device launcher would, and
 * checks that the tab layout holds two tabs and that a view looked up by its raw resource id is
 * hidden at start.
 */
package com.galbetor.businessx;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.galbetor_businessx.android.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsWithTabsAndHiddenSyncBar() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galbetor_businessx.android");
        // setup drives the activity through create, start and resume before its views are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(View.GONE, activity.findViewById(2131449497).getVisibility());
    }
}
