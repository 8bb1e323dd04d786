/*
 * Shows a screen titled with the name passed in the intent. It has four tabbed pages of crop
 * videos and a button that opens the field visit screen. onCreate reads the extras first, then
 * binds the views, then wires the pager and the button, since each step uses fields the one before
 * fills. The pager adapter builds its four fragments once, up front, and keeps them in a list that
 * backs the page count, each page and each tab label.
 */
package com.norrorex.magazin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.norrorex.magazin.newnova.R;
import com.product.fragments.CropVideosFragment;

import java.util.ArrayList;

public class CropDetailsActivity extends AppCompatActivity {
    private Toolbar toolBar;
    private MyFragmentPagerAdaptor myFragmentPagerAdaptor;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private String title = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_details);
        startUp();
        initGUI();
        setEvents();
    }

    /**
     * Leaves title empty when the intent has no extras; any failure while reading them is printed
     * and the screen still opens.
     */
    private void startUp() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                title = extras.getString("name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initGUI() {
        toolBar = findViewById(R.id.my_awesome_toolbar);
        toolBar.setTitle("" + title);
        setSupportActionBar(toolBar);
        // getSupportActionBar returns the toolbar set on the line above, so the up arrow enabled
        // here is the one onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mViewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
    }

    private void setEvents() {
        myFragmentPagerAdaptor = new MyFragmentPagerAdaptor();
        mViewPager.setAdapter(myFragmentPagerAdaptor);
        // setupWithViewPager builds one tab per adapter page and labels each tab from
        // getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);

        Button btnField = findViewById(R.id.btn_field);
        btnField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FieldVisitActivity.class));
            }
        });
    }

    class MyFragmentPagerAdaptor extends FragmentPagerAdapter {
        ArrayList<Fragment> fgList;

        public MyFragmentPagerAdaptor() {
            super(getSupportFragmentManager());
            fgList = getFragmentListToShow();
        }

        /**
         * Creates four pages in tab order, each with its Telugu label under the "title" argument;
         * getPageTitle later reads that key back, so the label lives only in each fragment's
         * arguments.
         */
        private ArrayList<Fragment> getFragmentListToShow() {
            ArrayList<Fragment> list = new ArrayList<>();
            CropVideosFragment fragment = CropVideosFragment.newInstance();
            Bundle args = new Bundle();
            args.putString("title", "విత్తనాలు");
            fragment.setArguments(args);
            list.add(fragment);


            fragment = CropVideosFragment.newInstance();
            args = new Bundle();
            args.putString("title", "పోషణ");
            fragment.setArguments(args);
            list.add(fragment);


            fragment = CropVideosFragment.newInstance();
            args = new Bundle();
            args.putString("title", "వ్యాధులు");
            fragment.setArguments(args);
            list.add(fragment);

            fragment = CropVideosFragment.newInstance();
            args = new Bundle();
            args.putString("title", "పురుగులు");
            fragment.setArguments(args);
            list.add(fragment);

            return list;

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; positions run from 0 to 3, one for each of the four
            // entries.
            return fgList.get(position);
        }

        @Override
        public int getCount() {
            return fgList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return fgList.get(position).getArguments().getString("title");
        }
    }


}
