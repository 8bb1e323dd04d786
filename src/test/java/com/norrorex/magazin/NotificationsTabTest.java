/*
 * Checks that the notifications page of HomeActivity shows its empty-state text and hides its list
 * when there are no notifications. The test signs a user in, builds HomeActivity, moves the view
 * pager to index 2, and lets the main looper run so that page's fragment exists before its views
 * are read.
 */
package com.norrorex.magazin;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.fragments.NotificationsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notifications tab shows what getAllNotifications gives (nothing yet: the empty text). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTabTest {

    @Test
    public void noNotificationsShowTheEmptyText() throws Exception {
        ScreenTests.signIn(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Runs the work queued on the main looper, so the page's fragment has been created before
        // the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        // The loop keeps the view of the NotificationsFragment it finds, or of the last one if
        // several are attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationsFragment) tab = f.getView();
        }
        TextView empty = (TextView) tab.findViewById(R.id.txt_nodata);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Notifications appear here.", empty.getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.explistview).getVisibility());
    }
}
