/*
 * Checks that StatusBarTint, given an activity whose window has the translucent-status flag, adds
 * exactly one view to the decor view, visible, anchored to the top and filled with the chosen
 * color.
 */
package com.prinetix.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.pplauncher3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTintTest {

    @Test
    public void translucentStatusBarGetsTintedViewAtTopOfDecor() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Counted after setting the flag but before StatusBarTint exists, so the difference counts
        // only the views it adds.
        int before = decor.getChildCount();

        StatusBarTint tint = new StatusBarTint(activity);
        tint.setTintVisible(true);
        tint.setTintResource(R.color.blue);

        // The last child is taken as the tint view, which holds only if that view is appended
        // after the existing children.
        View bar = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(before + 1, decor.getChildCount());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity);
        assertNotNull(bar.getBackground());
        // The background must be a ColorDrawable; any other drawable makes this cast throw.
        assertEquals(activity.getResources().getColor(R.color.blue),
                ((ColorDrawable) bar.getBackground()).getColor());
    }
}
