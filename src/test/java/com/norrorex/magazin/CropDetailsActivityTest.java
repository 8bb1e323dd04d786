/*
 * Builds CropDetailsActivity with the crop name Paddy and checks its title and tabs. It then moves
 * to the fourth tab, reads that fragment's video grid and taps a thumbnail to check the view
 * intent it starts.
 */
package com.norrorex.magazin;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A crop's details, its video tabs, and playing a video. */
@RunWith(RobolectricTestRunner.class)
public class CropDetailsActivityTest {

    @Test
    public void videoTabsShowTheVideosAndAThumbnailPlaysIt() {
        CropDetailsActivity crop = Robolectric.buildActivity(CropDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CropDetailsActivity.class).putExtra("name", "Paddy"))
                .setup().get();
        assertEquals("Paddy", crop.getSupportActionBar().getTitle().toString());
        TabLayout tabs = (TabLayout) crop.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // The second tab's label is compared exactly as written in the app.
        assertEquals("పోషణ", tabs.getTabAt(1).getText().toString());

        ViewPager pager = (ViewPager) crop.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        // Lets the pager attach the fourth fragment; without this, getView below can still be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        // getItem(3) must return the fragment the pager shows, since its view is read here.
        RecyclerView grid = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3)
                .getView().findViewById(R.id.explistview);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Child 1 is the grid's second card; its label sits in btn_forms.
        assertEquals("Rice", ((TextView) grid.getChildAt(1).findViewById(R.id.btn_forms)).getText().toString());

        grid.getChildAt(1).findViewById(R.id.imageView).performClick();
        // Pops the intent that the thumbnail's click started.
        Intent play = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=j_Evqq6YKtg"), play.getData());
    }
}
