/*
 * Robolectric tests of HomeActivity's tabs, toolbar menu, home tiles, More items and logout, run
 * against a freshly started ApiStubServer with a signed-in user. setUp stores three magazines
 * before the activity is built, then waits until the magazine tab's list exists. Two helpers
 * support the tests. One finds a tab's RecyclerView among the fragment manager's fragments. The
 * other scrolls a list position by position to reach a row by its tag, so rows are clicked by tag
 * rather than by position. Asynchronous work such as downloads and update checks is awaited with
 * ScreenTests.waitFor polling the database or the started intents.
 */
package com.norrorex.magazin;

import android.app.Application;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.norrorex.magazin.newnova.R;
import com.product.adaptores.DemoAdapter;
import com.product.db.DBAPI;
import com.product.db.DBUtil;
import com.product.db.tables.CategoriesT;
import com.product.db.tables.CropsT;
import com.product.db.tables.MosT;
import com.product.fragments.CategoryFragment;
import com.product.fragments.HomeFragment;
import com.product.fragments.MoreFragment;
import com.product.selfupdater.SelfUpdaterActivity;
import com.product.services.HierarchyDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ApiStubServer server;
    private Application app;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0).useInApp();
        app = RuntimeEnvironment.getApplication();
        ScreenTests.signIn(app);
        // The apostrophe in "Chilli O'Brien mix" is there so a search can include a quote
        // character. The Chilli row is also the only magazine stored with a null thumbnail
        // address.
        for (String name : new String[]{"Paddy guide", "Cotton pests", "Chilli O'Brien mix"}) {
            CategoriesT magazine = new CategoriesT();
            magazine.setCatName(name);
            magazine.setCatThumUrl(name.startsWith("Chilli") ? null : "file:///none.png");
            DBUtil.getDBUtil(app).insertOrUpdateTable("magazine", magazine, true, null);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab fragments get their views only after setup. magazines() returns null until then, so
        // waitFor polls for it.
        ScreenTests.waitFor("the tabs", () -> magazines() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsAndSearchFilterTheMagazines() throws Exception {
        // There are four tabs, and the More tab used later sits at pager index 3.
        assertEquals(4, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        assertEquals(3, magazines().getAdapter().getItemCount());

        SearchView search = (SearchView) ((Toolbar) home.findViewById(R.id.my_awesome_toolbar))
                .getMenu().findItem(R.id.action_search).getActionView();
        // The upper-case query still matches "Cotton pests", so the filter ignores case. Searching
        // also moves the pager to item 1, the magazine tab.
        search.setQuery("COTTON", false);
        assertEquals(1, magazines().getAdapter().getItemCount());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        // "o'b" matches only the Chilli row.
        search.setQuery("o'b", false);
        assertEquals(1, magazines().getAdapter().getItemCount());
        // the row is bound to the magazine it shows (the one without a thumbnail address)
        ScreenTests.waitFor("the row", () -> magazines().getChildCount() == 1
                && "Chilli O'Brien mix".equals(((CategoriesT) magazines().getChildAt(0).getTag()).getCatName()));
        // An empty query brings back all three magazines.
        search.setQuery("", false);
        assertEquals(3, magazines().getAdapter().getItemCount());
    }

    @Test
    public void demoAdapterBindsItsOwnRows() {
        DemoAdapter adapter = new DemoAdapter(home, new ArrayList<Object>(
                DBUtil.getDBUtil(app).getAllValuesFromTable("magazine", null, new CategoriesT())));
        // The adapter is driven directly, with the magazines list as parent and view type 0.
        // Position 2 is the third stored magazine, Chilli, whose row tag must be its own row
        // object.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(magazines(), 0);
        adapter.onBindViewHolder(row, 2);
        assertEquals("Chilli O'Brien mix", ((CategoriesT) row.itemView.getTag()).getCatName());
    }

    @Test
    public void menuItemsDoTheirJobs() throws Exception {
        // The hierarchy item starts a service rather than an activity, so the test checks the
        // application's started-service queue.
        shadowOf(home).clickMenuItem(R.id.action_hier);
        assertEquals(HierarchyDownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // The refresh runs in the background, so the test polls until the crops table has rows.
        ScreenTests.waitFor("the master lists", () -> !DBUtil.getDBUtil(app).getAllValuesFromTable("crops", null, new CropsT()).isEmpty());

        // The stand-in offers version 2, newer than the installed 1.
        shadowOf(home).clickMenuItem(R.id.action_update);
        // Each poll takes the next started activity off the queue. Other intents are dropped until
        // one targets SelfUpdaterActivity.
        ScreenTests.waitFor("the update screen", () -> {
            android.content.Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && SelfUpdaterActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void homeTilesOpenTheirScreensAndMoreItemsRunTheirTasks() throws Exception {
        RecyclerView tiles = list(HomeFragment.class);
        // Each pair is a tile tag and the simple name of the activity it opens. Two tiles both
        // lead to FarmerNewActivity.
        for (String[] tile : new String[][]{{"New Farmer", "FarmerNewActivity"},
                {"Farmer Demonstration", "FarmerNewActivity"}, {"Events", "EventsActivity"}}) {
            tagged(tiles, tile[0]).performClick();
            assertEquals("com.norrorex.magazin." + tile[1],
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The "SDR" item downloads the state's farmers, and the test polls until the number
        // 9000011111 resolves locally.
        tagged(list(MoreFragment.class), "SDR").performClick();
        ScreenTests.waitFor("the farmers of the state", () -> new DBAPI(app).getFarmerByMobileNumber("9000011111") != null);
        // The "dr" item fills the master lists, and the test polls until the mos table has rows.
        tagged(list(MoreFragment.class), "dr").performClick();
        ScreenTests.waitFor("the master lists", () -> !DBUtil.getDBUtil(app).getAllValuesFromTable("mos", null, new MosT()).isEmpty());
    }

    @Test
    public void logoutEndsOnTheSignInForm() throws Exception {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Logout first asks for confirmation, and the positive button confirms it.
        tagged(list(MoreFragment.class), "logout").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTests.waitFor("Home to close", () -> home.isFinishing());

        // A fresh SplashActivity after logout starts no other screen and shows the login button.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNotNull(splash.findViewById(R.id.btn_login));
    }

    /** The row of the list whose tag is the given one, scrolled into view. */
    private static View tagged(final RecyclerView rows, String tag) throws Exception {
        // Holds the first matching row. The outer loop stops once it is set.
        final View[] found = new View[1];
        for (int position = 0; found[0] == null && position < rows.getAdapter().getItemCount(); position++) {
            // RecyclerView only creates views for rows near the visible area, so each position is
            // scrolled to before the children are searched.
            rows.scrollToPosition(position);
            ScreenTests.waitFor("the rows", () -> rows.getChildCount() > 0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (tag.equals(rows.getChildAt(i).getTag())) found[0] = rows.getChildAt(i);
            }
        }
        // The tag serves as the failure message when no row matched.
        assertNotNull(tag, found[0]);
        return found[0];
    }

    private RecyclerView magazines() {
        return list(CategoryFragment.class);
    }

    /**
     * Returns the explistview list of the first fragment of the given class that already has a
     * view. It returns null while there is none, which setUp's waitFor relies on.
     */
    private RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.explistview);
            }
        }
        return null;
    }
}
