/*
 * Lists the demonstrations recorded for one farmer, whose id and name come from the intent, and
 * reads them from the local farmers_demo table newest first. The list reloads on every resume, so
 * rows added by the new-demo screen appear on return. When the table has no rows for the farmer,
 * the first resume on a connected device asks the server for them, and completedTask reloads the
 * list once that request ends. Tapping a row opens that demo's visit history, and the floating
 * button opens the form for a new demo.
 */
package com.norrorex.magazin;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.adaptores.DemoListAdaptore;
import com.product.db.DBUtil;
import com.product.db.tables.FarmerDemoT;
import com.product.listeners.TaskListeners;
import com.product.model.ResponseStatus;
import com.product.services.APIAsyncTask;
import com.product.services.APIInputJson;
import com.product.services.URLUtilites;
import com.product.utilities.MyUtilities;

import java.util.ArrayList;

public class FarmerDemoListActivity extends AppCompatActivity implements TaskListeners {

    public Toolbar toolbar;
    private String farmerId = "";
    private String farmerName = "";
    private RecyclerView demosRecycleView;
    private DemoListAdaptore adaptore;
    private ArrayList<Object> all;
    private TextView txtNoRecords;
    /**
     * Holds 1 until the automatic server fetch has been started and 2 after that, so the fetch
     * runs at most once per activity instance.
     */
    private int isFirst = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_demo_list);
        startUp();
        initGUI();
        setEvent();
    }

    private void startUp() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            farmerId = b.getString("id");
            farmerName = b.getString("name");
        } else {
            // finish only schedules closing; onCreate still runs initGUI and setEvent with
            // farmerId and farmerName left empty.
            finish();
        }
    }

    private void setEvent() {
        adaptore.SetOnItemClickListener(new DemoListAdaptore.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The row view's tag is expected to hold its FarmerDemoT; any other tag fails
                    // the cast, and the exception is printed instead of opening a screen.
                    FarmerDemoT demoT = (FarmerDemoT) view.getTag();
                    Intent intent = new Intent(getApplicationContext(), FarmerVisitsHistoryActivity.class);
                    intent.putExtra("id", farmerId);
                    intent.putExtra("demoId", demoT.getDemoId());
                    // The row's local _id is sent as text, while the demo's own id goes under
                    // demoId.
                    intent.putExtra("mapId", "" + demoT.get_id());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        FloatingActionButton fbtnNewDemo = findViewById(R.id.my_fab);
        fbtnNewDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(getApplicationContext(), FarmerDemonstrationActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("id", "" + farmerId);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initGUI() {
        toolbar = findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("" + farmerName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        demosRecycleView = findViewById(R.id.recycle_listview);
        txtNoRecords = findViewById(R.id.no_records);
        all = new ArrayList<>();
        adaptore = new DemoListAdaptore(this, all);
        demosRecycleView.setLayoutManager(new LinearLayoutManager(this));
        demosRecycleView.setAdapter(adaptore);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        // Quotes are doubled so the id cannot break out of the SQL literal
        String safeFarmerId = String.valueOf(farmerId).replace("'", "''");
        ArrayList<Object> farmerDemoTS = DBUtil.getDBUtil(getApplicationContext()).getAllValuesByOrderFromTable("farmers_demo", "farmerId ='" + safeFarmerId + "'", new FarmerDemoT(), "demoDate DESC");
        // all is the list handed to the adapter in initGUI, so it is refilled in place rather than
        // replaced.
        all.clear();
        all.addAll(farmerDemoTS);
        // An empty result hides the list and shows the no-records text; otherwise the reverse.
        if (all.size() <= 0) {
            txtNoRecords.setVisibility(View.VISIBLE);
            demosRecycleView.setVisibility(View.GONE);
        } else {
            txtNoRecords.setVisibility(View.GONE);
            demosRecycleView.setVisibility(View.VISIBLE);
        }
        adaptore.notifyDataSetChanged();
        if (farmerDemoTS.size() <= 0) {
            // Example: the first resume finds no rows while online, so the request starts and
            // isFirst becomes 2; when it completes, refreshList runs again and, if the table is
            // still empty, starts no second request.
            if (isFirst == 1 && MyUtilities.isOnline(getApplicationContext())) {
                APIAsyncTask.getInstance().start(FarmerDemoListActivity.this, URLUtilites.getInstance().apiGetFarmerDemoList,
                        new APIInputJson(getApplicationContext()).RequestFarmer(getApplicationContext(), farmerId), true,
                        FarmerDemoListActivity.this, 2);
                isFirst = 2;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_act, menu);
        // Hides three items of the shared menu; the refresh item handled below is not hidden.
        menu.findItem(R.id.action_hier).setVisible(false);
        menu.findItem(R.id.action_update).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // The manual refresh sends the same request as the automatic fetch, whether or not
                // the device is online and whatever isFirst holds.
                APIAsyncTask.getInstance().start(FarmerDemoListActivity.this, URLUtilites.getInstance().apiGetFarmerDemoList,
                        new APIInputJson(getApplicationContext()).RequestFarmer(getApplicationContext(), farmerId), true,
                        FarmerDemoListActivity.this, 2);
                break;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void completedTask(ResponseStatus responseStatus, int whichRequest) {
        // The response and the request number are ignored; the list is always rebuilt from the
        // table, so the screen shows what the table holds after the request.
        refreshList();
    }
}
