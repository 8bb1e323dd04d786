/*
 * Drives the upload service against an ApiStubServer. Each test stores pending rows (user 101,
 * isSyn 0) in the local database through put, runs one service start through upload, then reads
 * back what the server kept through kept and what stays locally through rows. The first test
 * checks that each kind of row is sent and then marked or removed. The second checks rows the
 * server refuses or that lack a farmerId. The third sends connectivity broadcasts to check that
 * the manifest's receiver starts UCService when online and stops it when offline.
 */
package com.product.services;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.norrorex.magazin.NewFarmerEventActivity;
import com.product.db.DBUtil;
import com.product.db.tables.EventAttendencesT;
import com.product.db.tables.FarmerDemoT;
import com.product.db.tables.FarmerVisitT;
import com.product.db.tables.FarmersT;
import com.product.db.tables.VisitsT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UCService (ServiceMethodes) uploads the pending rows; NetworkChangeReceiver starts and stops it. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    private ApiStubServer server;
    private Application app;
    private DBUtil db;

    @Before
    public void setUp() throws Exception {
        // start(0) lets the server take any free port, and useInApp is called before any service
        // runs, so the uploads in every test reach this server's store.
        server = ApiStubServer.start(0).useInApp();
        app = RuntimeEnvironment.getApplication();
        db = DBUtil.getDBUtil(app);
    }

    @After
    public void tearDown() {
        server.stop();
        // farmerList is static, so ids that one test's upload adds to it would otherwise still be
        // there in the next test.
        NewFarmerEventActivity.farmerList.clear();
    }

    @Test
    public void pendingRowsOfEachKindReachTheServer() {
        // The server's farmers list already holds three entries; the second test finds three after
        // a refused upload. These two rows therefore land at indexes 3 and 4.
        put("farmers", FarmersT.class, "firstName:'Mallesh',phNumber:'9000044444'");
        put("farmers_events_offline", FarmersT.class, "firstName:'Yadagiri',phNumber:'9000055555'");
        // put returns the demo's local _id, which the second visit below uses as its mapId so that
        // it belongs to this demo; mapId 999 matches no stored demo.
        long demo = put("farmers_demo", FarmerDemoT.class, "farmerId:'1001',cropId:'1'");
        put("farmers_visit", FarmerVisitT.class, "mapId:'999',observation:'other demo'");
        put("farmers_visit", FarmerVisitT.class, "mapId:'" + demo + "',observation:'Hoppers gone'");
        put("visits", VisitsT.class, "farmerId:'1001',observation:'Field walk'");
        put("event_attendenes", EventAttendencesT.class, "farmerId:'1001',eventTypeId:'1'");

        upload();

        assertEquals("9000044444", kept("farmers", 3, "phNumber"));
        assertEquals("9000055555", kept("farmers", 4, "phNumber"));
        // The farmer from farmers_events_offline gets its server farmerId added to
        // NewFarmerEventActivity.farmerList once it is uploaded.
        assertTrue(NewFarmerEventActivity.farmerList.contains(kept("farmers", 4, "farmerId")));
        // Sent farmer rows are deleted from both local tables rather than marked as synced.
        assertTrue(rows("farmers", new FarmersT()).isEmpty() && rows("farmers_events_offline", new FarmersT()).isEmpty());

        String demoId = kept("demos", 0, "demoId");
        FarmerDemoT demoRow = rows("farmers_demo", new FarmerDemoT()).get(0);
        assertEquals(demoId, demoRow.getDemoId());
        // The demo row is kept locally, now carrying the server's demoId and isSyn 1.
        assertEquals(1, (int) demoRow.getIsSyn());
        // setSendDemo gives the server's demoId to the demo's visits (by mapId), other fields kept;
        // a visit of a demo without a server id waits and lets the later ones go
        List<FarmerVisitT> visits = rows("farmers_visit", new FarmerVisitT());
        assertEquals(demoId, visits.get(1).getDemoId());
        assertEquals("Hoppers gone", visits.get(1).getObservation());
        assertEquals(3, (int) visits.get(1).getIsSyn());
        assertNull(visits.get(0).getDemoId());
        assertEquals(0, (int) visits.get(0).getIsSyn());
        assertEquals(demoId, kept("demoVisits", 0, "demoId"));

        assertEquals("Field walk", kept("generalVisits", 0, "observation"));
        // A sent general visit stays in the table with isSyn 4, while a sent attendance is
        // deleted.
        assertEquals(4, (int) rows("visits", new VisitsT()).get(0).getIsSyn());
        assertEquals("1", kept("attendances", 0, "eventTypeId"));
        assertTrue(rows("event_attendenes", new EventAttendencesT()).isEmpty());
    }

    @Test
    public void refusedAndIncompleteRowsWaitForTheNextRun() {
        put("farmers", FarmersT.class, "phNumber:'9000066666'");
        put("visits", VisitsT.class, "observation:'no farmer yet'");
        put("visits", VisitsT.class, "farmerId:'1001'");
        put("event_attendenes", EventAttendencesT.class, "eventTypeId:'1'");
        put("event_attendenes", EventAttendencesT.class, "farmerId:'1002',eventTypeId:'2'");

        upload();

        // The farmer row with only a phone number is refused, so the server's list stays at its
        // three entries and the local row keeps isSyn 0 for the next run.
        assertEquals(3, server.getStore().kept("farmers").size());
        assertEquals(0, (int) rows("farmers", new FarmersT()).get(0).getIsSyn());
        // a visit without farmerId waits, the next visit goes
        assertEquals(1, db.getAllValuesFromTable("visits", "isSyn ='0'", new VisitsT()).size());
        assertEquals("1001", kept("generalVisits", 0, "farmerId"));
        // an attendance without farmerId is skipped, the next one goes
        assertEquals("2", kept("attendances", 0, "eventTypeId"));
        assertEquals(1, rows("event_attendenes", new EventAttendencesT()).size());
    }

    @Test
    public void receiverStartsTheUploadOnlineAndStopsItOffline() {
        networkChanged(); // Robolectric's default network is connected
        // getNextStartedService removes the intent it returns, so the assertNull below sees only
        // starts made by the offline broadcast.
        assertEquals(UCService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A null active network makes the receiver see no connection on the next broadcast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        networkChanged();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(UCService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** The system's broadcast to the manifest's receiver. */
    private void networkChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receivers run on the main looper, so idling it delivers the broadcast before the asserts
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the system runs a start: create, onHandleIntent on the worker, destroy. */
    private void upload() {
        // Calling onHandleIntent directly runs the whole upload on the test thread, so every write
        // it makes is finished before upload returns.
        ServiceController<UCService> service = Robolectric.buildService(UCService.class).create();
        service.get().onHandleIntent(new Intent(app, UCService.class));
        service.destroy();
    }

    private String kept(String kind, int index, String key) {
        // kept(kind) is the server's list of JSON objects received for that kind; index 3 of
        // farmers is the fourth farmer it holds.
        return server.getStore().kept(kind).get(index).get(key).getAsString();
    }

    private <T> List<T> rows(String table, T row) {
        // A null where-clause reads every row of the table into objects of row's type.
        return db.getAllValuesFromTable(table, null, row);
    }

    /** Stores a pending row of user 101 with the given field values (JSON); returns its _id. */
    private long put(String table, Class<?> type, String fields) {
        // Gson parses a String leniently, so the unquoted keys and single quotes are accepted;
        // userId and isSyn 0 come first, and the caller's fields are added after them.
        return db.insertOrUpdateTable(table, new Gson().fromJson("{userId:'101',isSyn:0," + fields + "}", type), true, null);
    }
}
