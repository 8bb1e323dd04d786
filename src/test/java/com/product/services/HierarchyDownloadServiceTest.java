/*
 * Tests HierarchyDownloadService, which downloads states, districts, mandals and villages from the
 * server into the location tables. Both tests store a signed-in user and one old village. They
 * then create the service, call onHandleIntent directly and destroy it. With the server's default
 * data, the downloaded rows take the place of what was stored. With a seed in which one village
 * lacks its name, the old village stays, no states are kept, and the service leaves a failure
 * notification.
 */
package com.product.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.product.db.DBUtil;
import com.product.db.tables.DistrictsT;
import com.product.db.tables.MandalsT;
import com.product.db.tables.StatesT;
import com.product.db.tables.UserT;
import com.product.db.tables.VillagesT;
import com.product.utilities.MySharedPrefrenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HierarchyDownloadService (HomeActivity's action_hier) replaces the location tables. */
@RunWith(RobolectricTestRunner.class)
public class HierarchyDownloadServiceTest {

    /**
     * These fields are set for each test instance, so each test works on its own application's
     * database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBUtil db = DBUtil.getDBUtil(app);

    @Test
    public void downloadsStatesDistrictsMandalsAndVillages() throws Exception {
        ApiStubServer server = ApiStubServer.start(0).useInApp();
        runWithAnOldVillage();
        // The server is stopped once the service has finished, because the checks below read only
        // the local database.
        server.stop();

        List<StatesT> states = db.getAllValuesFromTable("states", null, new StatesT());
        assertEquals(2, states.size());
        // The count of 2 shows that only the downloaded states were stored, and the second of them
        // is Andhra Pradesh.
        assertEquals("Andhra Pradesh", states.get(1).getStateName());
        assertEquals(4, db.getAllValuesFromTable("districts", null, new DistrictsT()).size());
        MandalsT parkal = db.getAllValuesFromTable("mandals", "mandalId ='112'", new MandalsT()).get(0);
        assertEquals("Parkal", parkal.getMandalName());
        assertEquals("11", parkal.getDistrictId());
        List<VillagesT> villages = db.getAllValuesFromTable("villages", null, new VillagesT());
        // The old village was stored before the run, yet Kazipet is now the first row, so the old
        // row is no longer first.
        assertEquals(7, villages.size());
        assertEquals("Kazipet", villages.get(0).getVillageName());
    }

    @Test
    public void aVillageWithoutItsNameKeepsTheOldVillagesAndEndsTheRun() throws Exception {
        // Starts from the server's default seed and removes villageName from the fourth village,
        // at index 3.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(ApiStubServer.defaultSeed()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonArray("villages").get(3).getAsJsonObject().remove("villageName");
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // start(0, file) serves the altered seed in place of the default one.
        ApiStubServer server = ApiStubServer.start(0, file).useInApp();
        runWithAnOldVillage();
        server.stop();

        List<VillagesT> villages = db.getAllValuesFromTable("villages", null, new VillagesT());
        // Only the old village is left, so the failed run changed no villages.
        assertEquals(1, villages.size());
        assertEquals("Old village", villages.get(0).getVillageName());
        // No states were kept either, so nothing from the failed run was stored.
        assertTrue(db.getAllValuesFromTable("states", null, new StatesT()).isEmpty());
        assertEquals("Download failed, Please try again later", shownNotice());
    }

    /** Signed in as user 101 with one village stored, runs the service as the system runs a start. */
    private void runWithAnOldVillage() {
        UserT user = new UserT();
        user.setUserId("101");
        db.insertOrUpdateTable("user", user, true, null);
        new MySharedPrefrenceUtils(app).setKeyValue(MySharedPrefrenceUtils.UserUID, "101");
        VillagesT old = new VillagesT();
        old.setVillageName("Old village");
        db.insertOrUpdateTable("villages", old, true, null);

        // create, onHandleIntent on its worker, destroy
        ServiceController<HierarchyDownloadService> service = Robolectric.buildService(HierarchyDownloadService.class).create();
        // onHandleIntent is called on the test thread, so the whole download finishes before the
        // next line runs.
        service.get().onHandleIntent(new Intent(app, HierarchyDownloadService.class));
        service.destroy();
    }

    /** The text of the notice left shown once the service has stopped. */
    private String shownNotice() {
        // Reads the notification posted under id 3, and its text holds the message the service
        // left.
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        return notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
