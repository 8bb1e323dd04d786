/*
 * Lists the stored visits of one demonstration and fetches them from the server when none are
 * stored locally. onCreate reads the extras and binds the adapter to the shared list all. onResume
 * and completedTask both rebuild that list through refreshList, which reads the farmers_visit
 * table, keeps the matching rows and switches between the list and the empty text. While the list
 * is empty and the device is online, refreshList also starts fetch, at most once per screen
 * instance. The server answer comes back through completedTask, which reloads from the table, so
 * fetched visits show only once they are stored there.
 */
package com.norrorex.magazin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.adaptores.VisitsListAdaptore;
import com.product.db.DBUtil;
import com.product.db.tables.FarmerVisitT;
import com.product.listeners.TaskListeners;
import com.product.model.ResponseStatus;
import com.product.services.APIAsyncTask;
import com.product.services.APIInputJson;
import com.product.services.URLUtilites;
import com.product.utilities.MyUtilities;

import java.util.ArrayList;

/**
 * The visits of one demonstration (extras id, demoId, mapId from FarmerDemoListActivity), newest
 * first. When none are stored they are fetched once from the server; the add button opens
 * FarmerNewVisitActivity with the same extras.
 */
public class FarmerVisitsHistoryActivity extends AppCompatActivity implements TaskListeners {

    /**
     * farmerId and demoId go into the fetch request; mapId and demoId are the two keys refreshList
     * matches visits by.
     */
    private String farmerId, demoId, mapId;
    /**
     * The adapter holds this same list object, so refreshList clears and refills it in place;
     * assigning a new list would leave the adapter showing the old rows.
     */
    private final ArrayList<Object> all = new ArrayList<>();
    private VisitsListAdaptore adaptore;
    private RecyclerView recyclerView;
    private TextView txtNoRecords;
    /**
     * Set before the request goes out, so an empty server answer calls refreshList with an empty
     * list again without starting another request; the refresh menu item does not check it.
     */
    private boolean fetched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_visits_history);
        Bundle b = getIntent().getExtras();
        // With no extras there is no demo to filter by, so the screen closes before any view is
        // wired and adaptore stays null, the case onResume's check covers.
        if (b == null) {
            finish();
            return;
        }
        farmerId = b.getString("id");
        demoId = b.getString("demoId");
        mapId = b.getString("mapId");
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("Visits");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycle_listview);
        txtNoRecords = findViewById(R.id.no_records);
        adaptore = new VisitsListAdaptore(this, all);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adaptore);
        findViewById(R.id.my_fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FarmerNewVisitActivity.class).putExtras(getIntent()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on return from FarmerNewVisitActivity too.
        if (adaptore != null) {
            refreshList();
        }
    }

    private void refreshList() {
        all.clear();
        // A local visit is tied to its demo by mapId (the demo's _id) until the demo has a server
        // demoId; fetched visits carry only the demoId. Matched here, no value goes into SQL.
        for (Object row : DBUtil.getDBUtil(getApplicationContext()).getAllValuesByOrderFromTable("farmers_visit", null, new FarmerVisitT(), "createdDate DESC")) {
            FarmerVisitT visit = (FarmerVisitT) row;
            // A row is kept when either key matches, and a null extra matches nothing on its side:
            // with mapId "7" and demoId null, only visits whose mapId is "7" are listed.
            if ((mapId != null && mapId.equals(visit.getMapId())) || (demoId != null && demoId.equals(visit.getDemoId()))) {
                all.add(visit);
            }
        }
        // Exactly one of the empty text and the list is visible at a time.
        txtNoRecords.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(all.isEmpty() ? View.GONE : View.VISIBLE);
        adaptore.notifyDataSetChanged();
        // Offline, fetched stays false, so a later resume with a connection still tries the server
        // once.
        if (all.isEmpty() && !fetched && MyUtilities.isOnline(getApplicationContext())) {
            fetched = true;
            fetch();
        }
    }

    private void fetch() {
        // completedTask receives task id 2 for this request but ignores both the id and the
        // status.
        APIAsyncTask.getInstance().start(this, URLUtilites.getInstance().apiGetFarmerVisitList,
                new APIInputJson(getApplicationContext()).RequestFarmerDemoId(getApplicationContext(), farmerId, demoId), true, this, 2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_act, menu);
        // Only the refresh and home actions are handled here, so the other actions of the shared
        // menu are hidden.
        menu.findItem(R.id.action_hier).setVisible(false);
        menu.findItem(R.id.action_update).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // A manual refresh always requests, whether or not rows exist, whether fetched is
                // set, and without the online check.
                fetch();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void completedTask(ResponseStatus status, int taskId) {
        // Reloads from the table on success and failure alike.
        refreshList();
    }
}
