/*
 * Hosts the four main tabs in a ViewPager tied to a TabLayout and routes the toolbar menu to them.
 * The pager adapter builds each fragment by position. onAttachFragment keeps the magazines and
 * More fragments as the fragment manager attaches them, and the search box and the update action
 * then call into those references. Typing a search switches to the magazines tab and filters it.
 * The other actions start the hierarchy download, the More tab's updater task or a reload of
 * master data.
 */
package com.norrorex.magazin;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.norrorex.magazin.newnova.R;
import com.product.fragments.CategoryFragment;
import com.product.fragments.HomeFragment;
import com.product.fragments.MoreFragment;
import com.product.fragments.NotificationsFragment;
import com.product.services.HierarchyDownloadService;
import com.product.task.MastersDataTask;

/**
 * Main screen: tabs of HomeFragment, CategoryFragment (magazines), NotificationsFragment and
 * MoreFragment, and the menu_home_act actions.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * The order must match the positions in getItem; the length is both the page count and the
     * offscreen limit.
     */
    private static final String[] TITLES = {"Home", "Magazines", "Notifications", "More"};
    private ViewPager viewPager;
    // The attached instances, also after a recreation restores them (see onAttachFragment).
    private CategoryFragment categoryFragment;
    private MoreFragment moreFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.viewpager);
        // Every tab stays attached, so the menu actions can reach the magazines and More tabs.
        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return HomeFragment.newInstance();
                    case 1:
                        return CategoryFragment.newInstance();
                    case 2:
                        return NotificationsFragment.newInstance();
                    // Position 3, and any position past 2, gives the More tab.
                    default:
                        return MoreFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // position is always below getCount, which is TITLES.length, so the index stays in
                // range.
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CategoryFragment) {
            categoryFragment = (CategoryFragment) fragment;
        } else if (fragment instanceof MoreFragment) {
            moreFragment = (MoreFragment) fragment;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_act, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is handled exactly like another text change.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Cleared text does not switch tabs but is still passed on, so the magazines
                // fragment also receives the empty query.
                if (text.length() > 0) {
                    viewPager.setCurrentItem(1);
                }
                // categoryFragment is set only after the magazines fragment is attached; the
                // offscreen limit makes the pager attach it together with the first page.
                categoryFragment.refreshViewDataBySearch(text);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_hier:
                // A tap while the download is running does nothing, so a second download is not
                // started.
                if (!HierarchyDownloadService.isRunning(getApplicationContext())) {
                    HierarchyDownloadService.startDownload(getApplicationContext());
                }
                return true;
            case R.id.action_update:
                // AppUpdater is an inner class of MoreFragment, so it needs the attached instance
                // held in moreFragment.
                moreFragment.new AppUpdater().execute("");
                return true;
            case R.id.action_refresh:
                new MastersDataTask(this).execute("");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
