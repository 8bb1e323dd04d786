/*
 * Tests VisitsActivity in two cases: saving a visit with the position from a simulated GPS fix,
 * and the prompt shown when GPS is turned off. setUp starts the local API server, signs in user
 * 101 and grants fine location before any activity is built. The save test works through the
 * form's checks in order and reads the unsent row from the visits table. It then runs by hand the
 * upload that UCService would run, and checks that the row reaches the server and that its sync
 * flag changes.
 */
package com.norrorex.magazin;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.norrorex.magazin.newnova.R;
import com.product.db.DBUtil;
import com.product.db.tables.VisitsT;
import com.product.services.ServiceMethodes;
import com.product.services.UCService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VisitsActivity, and the position its base GpsActivity keeps. */
@RunWith(RobolectricTestRunner.class)
public class VisitsActivityTest {

    private ApiStubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0).useInApp();
        app = RuntimeEnvironment.getApplication();
        ScreenTests.signIn(app);
        // The permission is granted before each test builds its activity, so location access is
        // already allowed when the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savesAnUnsentVisitWithThePositionAndUploadsIt() throws Exception {
        VisitsActivity visits = Robolectric.buildActivity(VisitsActivity.class,
                new Intent(app, VisitsActivity.class).putExtra("id", "1001").putExtra("name", "Ramesh")).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(17.97);
        fix.setLongitude(79.59);
        // Robolectric's location manager hands this fix to the registered listeners, and the wait
        // below idles the looper until the activity has stored it.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);
        // The row's lat is checked later, so the fix must have arrived before submit is pressed.
        ScreenTests.waitFor("the fix", () -> visits.latitude == 17.97);

        // Observation is checked first and remarks second. Each click with a field missing shows a
        // toast instead of saving.
        visits.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter Observation", ShadowToast.getTextOfLatestToast());
        ((EditText) visits.findViewById(R.id.edt_far_name)).setText("Leaf curl");
        visits.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter Remarks", ShadowToast.getTextOfLatestToast());
        ((EditText) visits.findViewById(R.id.edt_far_remarks)).setText("Spray advised");
        visits.findViewById(R.id.btn_submit).performClick();

        // A null where clause reads every row, so a count of 1 shows that the two refused clicks
        // saved nothing.
        List<VisitsT> rows = DBUtil.getDBUtil(app).getAllValuesFromTable("visits", null, new VisitsT());
        assertEquals(1, rows.size());
        VisitsT row = rows.get(0);
        // isSyn 0 marks the row as not yet sent.
        assertEquals(Integer.valueOf(0), row.getIsSyn());
        assertEquals("1001", row.getFarmerId());
        assertEquals("101", row.getUserId());
        assertEquals("Leaf curl", row.getObservation());
        // The latitude is stored as text.
        assertEquals("17.97", row.getLat());
        // Saving starts UCService, but Robolectric only records a service start and does not run
        // it, so the upload is run directly below.
        assertEquals(UCService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(visits.isFinishing());

        // What UCService runs: the visit goes to apiAgentVisit and is marked sent.
        new ServiceMethodes().allMethodsDoinBackgroud(app);
        assertEquals("Spray advised", server.getStore().kept("generalVisits").get(0).get("remarks").getAsString());
        // After the upload, the row's isSyn has changed from 0 to 4.
        assertEquals(Integer.valueOf(4), DBUtil.getDBUtil(app).getAllValuesFromTable("visits", null, new VisitsT()).get(0).getIsSyn());
    }

    @Test
    public void gpsOffAsksToTurnItOn() {
        // With the GPS provider disabled, the activity asks the user to turn it on as it starts.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // No dialog exists yet, so the dialog read below must come from this activity.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Robolectric.buildActivity(VisitsActivity.class).setup();
        assertEquals("GPS is disabled in your device.\nWould you like to enable it?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
