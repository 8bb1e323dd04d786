/*
 * Robolectric tests for the visit history of one farmer demonstration, run against a freshly
 * started ApiStubServer with a signed-in user. The first test puts a crop, a demo and three visits
 * straight into the local database. It then follows a click in the demo list into the history
 * screen, checks the order of the rows and the empty-state view, and adds a visit through the form
 * to check that it is saved under the demo's map id. The second test uploads a demo and a visit to
 * the server first, so the history screen has to fetch them because nothing is stored locally.
 */
package com.norrorex.magazin;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.db.DBUtil;
import com.product.db.tables.CropsT;
import com.product.db.tables.FarmerDemoT;
import com.product.db.tables.FarmerVisitT;
import com.product.services.APIServices;
import com.product.services.URLUtilites;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FarmerVisitsHistoryActivityTest {

    /**
     * Each test starts its own server in setUp and stops it in tearDown.
     */
    private ApiStubServer server;
    private Application app;
    private DBUtil db;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose any free port.
        server = ApiStubServer.start(0).useInApp();
        app = RuntimeEnvironment.getApplication();
        ScreenTests.signIn(app);
        db = DBUtil.getDBUtil(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheDemosVisitsNewestFirstAndAddsOneWithItsMapId() throws Exception {
        CropsT crop = new CropsT();
        crop.setCropId("1");
        crop.setCropName("Paddy");
        // The crop id "1" is the same one the demo below refers to.
        db.insertOrUpdateTable("crops", crop, true, null);
        FarmerDemoT demo = new FarmerDemoT();
        demo.setFarmerId("1001");
        demo.setCropId("1");
        demo.setDemoDate("2019-01-01 09:00:00");
        // The value returned by the demo insert is turned into a String with "" + and serves as
        // the map id that the visits and the intents carry.
        String mapId = "" + db.insertOrUpdateTable("farmers_demo", demo, true, null);
        // Two visits under this demo, one in January and one in March, so the March one must be
        // listed first. The third visit sits under map id "999" and must not appear, which makes
        // the expected count 2 rather than 3.
        visit(mapId, "2019-01-05 10:00:00", "older");
        visit(mapId, "2019-03-05 10:00:00", "newer");
        visit("999", "2019-04-05 10:00:00", "another demo");

        // The demo list hands over mapId as a String, which FarmerNewVisitActivity reads.
        FarmerDemoListActivity demos = Robolectric.buildActivity(FarmerDemoListActivity.class,
                new Intent(app, FarmerDemoListActivity.class).putExtra("id", "1001").putExtra("name", "Ramesh")).setup().get();
        ((RecyclerView) demos.findViewById(R.id.recycle_listview)).getChildAt(0).performClick();
        // getNextStartedActivity only hands back the Intent the click produced. The test builds
        // the history screen from that same Intent, so the hand-over is checked end to end.
        Intent opened = shadowOf(demos).getNextStartedActivity();
        assertEquals(mapId, opened.getStringExtra("mapId"));

        FarmerVisitsHistoryActivity history = Robolectric.buildActivity(FarmerVisitsHistoryActivity.class, opened).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recycle_listview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 0 must be the March visit, shown with its "Observation : " prefix.
        assertEquals("Observation : newer", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        // The no-records view stays hidden while there are visits to show.
        assertEquals(View.GONE, history.findViewById(R.id.no_records).getVisibility());

        history.findViewById(R.id.my_fab).performClick();
        Intent add = shadowOf(history).getNextStartedActivity();
        assertEquals(FarmerNewVisitActivity.class.getName(), add.getComponent().getClassName());
        FarmerNewVisitActivity form = Robolectric.buildActivity(FarmerNewVisitActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.edt_far_name)).setText("newest");
        ((EditText) form.findViewById(R.id.edt_far_remarks)).setText("ok");
        // Submitting the form writes a row to farmers_visit. Looking it up by its observation and
        // comparing the map id shows the id travelled from history to form to database.
        form.findViewById(R.id.btn_submit).performClick();
        List<FarmerVisitT> saved = db.getAllValuesFromTable("farmers_visit", "observation = 'newest'", new FarmerVisitT());
        assertEquals(mapId, saved.get(0).getMapId());
    }

    @Test
    public void fetchesTheVisitsWhenNoneAreStored() throws Exception {
        FarmerDemoT demo = new FarmerDemoT();
        demo.setUserId("101");
        demo.setFarmerId("1001");
        demo.setCropId("1");
        // The server's reply is a JSON array, and the first object's demoId is what the
        // server-side visit then refers to.
        String demoId = new JSONArray(APIServices.getInstance(app).uploadRowWithPhotoToCloud(
                URLUtilites.getInstance().apiSetFarmerDemo, demo).getContent()).getJSONObject(0).getString("demoId");
        FarmerVisitT onServer = new FarmerVisitT();
        onServer.setUserId("101");
        onServer.setDemoId(demoId);
        onServer.setObservation("from the server");
        // This visit exists only on the server, so the local farmers_visit table is still empty
        // when the screen opens.
        APIServices.getInstance(app).uploadRowWithPhotoToCloud(URLUtilites.getInstance().apiSetFarmerVisit, onServer);

        // Map id "77" has no local visits, which leaves only the demoId for fetching.
        FarmerVisitsHistoryActivity history = Robolectric.buildActivity(FarmerVisitsHistoryActivity.class,
                new Intent(app, FarmerVisitsHistoryActivity.class).putExtra("id", "1001").putExtra("demoId", demoId)
                        .putExtra("mapId", "77")).setup().get();
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.recycle_listview);
        // The fetch is asynchronous, so waitFor polls until the adapter holds the one visit.
        ScreenTests.waitFor("the fetched visit", () -> list.getAdapter().getItemCount() == 1);
        // The fetched visit is also written into the local table.
        assertEquals("from the server", db.getAllValuesFromTable("farmers_visit", null, new FarmerVisitT()).get(0).getObservation());

        // Nothing was uploaded for demo id "424242", so this screen has nothing to show.
        FarmerVisitsHistoryActivity none = Robolectric.buildActivity(FarmerVisitsHistoryActivity.class,
                new Intent(app, FarmerVisitsHistoryActivity.class).putExtra("id", "1001").putExtra("demoId", "424242")
                        .putExtra("mapId", "78")).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_records).getVisibility());
    }

    /**
     * Inserts one local visit with isSyn set to 0 under the given map id and created date.
     */
    private void visit(String mapId, String createdDate, String observation) {
        FarmerVisitT visit = new FarmerVisitT();
        visit.setMapId(mapId);
        visit.setCreatedDate(createdDate);
        visit.setObservation(observation);
        visit.setIsSyn(0);
        db.insertOrUpdateTable("farmers_visit", visit, true, null);
    }
}
