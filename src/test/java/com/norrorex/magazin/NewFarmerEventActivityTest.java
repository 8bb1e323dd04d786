/*
 * Robolectric tests of NewFarmerEventActivity, the screen that collects the farmers of an event,
 * run against a freshly started ApiStubServer. setUp signs in with locations, sets state "1",
 * gives EventsActivity's static event record event type "1", and empties the static farmer list.
 * It then builds the screen and runs StatesDataSyncTask, waiting for its toast so the farmers
 * table is filled before any lookup. The tests add a known farmer and a new one and upload them
 * through ServiceMethodes, check that a chosen photo and picked places stay with the right offline
 * farmer, and check the two refusals. tearDown clears the shared static state so one test cannot
 * leak into the next.
 */
package com.norrorex.magazin;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.galtavel.multipicker.api.entity.ChosenImage;
import com.google.gson.JsonObject;
import com.norrorex.magazin.newnova.R;
import com.product.db.DBUtil;
import com.product.db.tables.EventAttendencesT;
import com.product.db.tables.FarmersT;
import com.product.services.ServiceMethodes;
import com.product.task.StatesDataSyncTask;
import com.product.utilities.MySharedPrefrenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import apistub.ApiStubServer;

import static com.norrorex.magazin.EventsActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The event's farmers (after EventsActivity's Add Farmers) against the API stand-in, as user ravi. */
@RunWith(RobolectricTestRunner.class)
public class NewFarmerEventActivityTest {

    private ApiStubServer server;
    private Application app;
    private NewFarmerEventActivity nf;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0).useInApp();
        app = RuntimeEnvironment.getApplication();
        signInWithLocations(app);
        new MySharedPrefrenceUtils(app).setStateId(MySharedPrefrenceUtils.USER_STATE_ID, "1");
        // This static record is shared with EventsActivity. It is set before the screen is built
        // and reset to null in tearDown.
        EventsActivity.eventAttendencesT = new EventAttendencesT();
        EventsActivity.eventAttendencesT.setEventTypeId("1");
        // farmerList is static and outlives a single test, so it is cleared both here and in
        // tearDown.
        NewFarmerEventActivity.farmerList.clear();
        nf = Robolectric.buildActivity(NewFarmerEventActivity.class,
                new Intent(app, NewFarmerEventActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        // States Data Reset fills the farmers table the lookup reads.
        new StatesDataSyncTask(nf).execute("");
        // The sync runs asynchronously, and its completion toast is the signal that the farmers
        // table is filled.
        ScreenTests.waitFor("the farmers", () -> "Farmers data updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void tearDown() {
        server.stop();
        EventsActivity.eventAttendencesT = null;
        NewFarmerEventActivity.farmerList.clear();
    }

    @Test
    public void addsAKnownAndANewFarmerAndUploadsTheEvent() throws Exception {
        // type and click are the helpers statically imported from EventsActivityTest. Called with
        // null text, type's result is compared with the looked-up name.
        type(nf, R.id.edt_far_number, "9000011111");
        ScreenTests.waitFor("the lookup", () -> "Ramesh".equals(type(nf, R.id.edt_far_name, null)));
        click(nf, R.id.btn_submit);
        // Submitting a known farmer adds only its id, 1001, to the list.
        assertEquals("[1001]", NewFarmerEventActivity.farmerList.toString());

        newFarmer("9000099999", "Kiran", "came with his brother", null);
        FarmersT kept = DBUtil.getDBUtil(app).getAllValuesFromTable("farmers_events_offline", null, new FarmersT()).get(0);
        // Phone, isSyn 0, mandal 111, crops 2 and remarks come from the index-0 picks, the crop
        // checked at index 1 and the typed text in newFarmer.
        assertEquals("9000099999|0|111|2|came with his brother", kept.getPhNumber() + "|" + kept.getIsSyn() + "|" + kept.getMandalId()
                + "|" + kept.getFarmerCrops() + "|" + kept.getRemarks());

        // What UCService runs: the new farmer is registered and its server id joins the event.
        new ServiceMethodes().allMethodsDoinBackgroud(app);
        // The server's fourth kept farmer is the one just registered from the offline row.
        JsonObject kiran = server.getStore().kept("farmers").get(3);
        assertEquals("Kiran", kiran.get("firstName").getAsString());
        assertEquals("came with his brother", kiran.get("remarks").getAsString());
        // The expected attendance ids are the known farmer first and then the server-assigned id,
        // joined by a comma.
        String ids = "1001," + kiran.get("farmerId").getAsString();

        // Submitting the event stores an attendance row with isSyn 0, opens Home and empties
        // farmerList.
        shadowOf(nf).clickMenuItem(R.id.action_event_submit);
        EventAttendencesT row = DBUtil.getDBUtil(app).getAllValuesFromTable("event_attendenes", null, new EventAttendencesT()).get(0);
        assertEquals(ids + "|0", row.getFarmerId() + "|" + row.getIsSyn());
        assertEquals(HomeActivity.class.getName(), shadowOf(nf).getNextStartedActivity().getComponent().getClassName());
        assertTrue(NewFarmerEventActivity.farmerList.isEmpty());

        // The second run uploads the stored attendance carrying both ids.
        new ServiceMethodes().allMethodsDoinBackgroud(app);
        assertEquals(ids, server.getStore().kept("attendances").get(0).get("farmerId").getAsString());
    }

    @Test
    public void aPhotoAndPlacesStayWithTheFarmerTheyWereChosenFor() throws Exception {
        File photo = new File(app.getCacheDir(), "kiran.jpg");
        // A one-byte file is enough to stand as the chosen image.
        Files.write(photo.toPath(), new byte[]{1});
        newFarmer("9000099999", "Kiran", "", photo);
        newFarmer("9000088888", "Suresh", "", null);
        List<FarmersT> kept = DBUtil.getDBUtil(app).getAllValuesFromTable("farmers_events_offline", null, new FarmersT());
        // Only the first farmer chose a photo, so only its row carries a file body.
        assertNotNull(kept.get(0).getFileBody());
        assertNull(kept.get(1).getFileBody());

        // Another state empties the district, mandal and village picked under the first one.
        type(nf, R.id.edt_far_number, "9000077777");
        // An unknown number shows the new-farmer layout.
        ScreenTests.waitFor("no match", () -> nf.findViewById(R.id.lay_no_far).getVisibility() == View.VISIBLE);
        pick(nf, R.id.txt_drp_states, 0);
        pick(nf, R.id.txt_drp_district, 0);
        pick(nf, R.id.txt_drp_mandal, 0);
        pick(nf, R.id.txt_drp_village, 0);
        // Picking the other state clears the tags of district, mandal and village chosen under the
        // first one.
        pick(nf, R.id.txt_drp_states, 1);
        for (int id : new int[]{R.id.txt_drp_district, R.id.txt_drp_mandal, R.id.txt_drp_village}) {
            assertNull(nf.findViewById(id).getTag());
        }
    }

    /** Registers an unknown number as a new offline farmer of the event, filling every field. */
    private void newFarmer(String number, String name, String remarks, File photo) throws Exception {
        type(nf, R.id.edt_far_number, number);
        // The form for a new farmer appears only once the lookup finds no match.
        ScreenTests.waitFor("no match", () -> nf.findViewById(R.id.lay_no_far).getVisibility() == View.VISIBLE);
        if (photo != null) {
            nf.onImagesChosen(Collections.singletonList(new ChosenImage(photo.getPath())));
            // Compression removes the original file, so the test waits until it is gone.
            ScreenTests.waitFor("the compressed copy", () -> !photo.exists());
        }
        type(nf, R.id.edt_far_name, name);
        type(nf, R.id.edt_far_remarks, remarks);
        pick(nf, R.id.txt_drp_states, 0);
        pick(nf, R.id.txt_drp_district, 0);
        pick(nf, R.id.txt_drp_mandal, 0);
        pick(nf, R.id.txt_drp_village, 0);
        pick(nf, R.id.txt_drp_land, 0);
        type(nf, R.id.edt_far_land_acrs, "3");
        check(nf, R.id.txt_drp_crops, 1);
        pick(nf, R.id.txt_drp_season, 0);
        click(nf, R.id.btn_submit);
    }

    @Test
    public void refusesAnEventWithoutFarmersAndANewFarmerWithoutVillage() throws Exception {
        // Submitting with an empty farmer list is refused with a toast.
        shadowOf(nf).clickMenuItem(R.id.action_event_submit);
        assertEquals("Please add Farmers to this event", ShadowToast.getTextOfLatestToast());
        type(nf, R.id.edt_far_number, "9000099999");
        // The submit button becomes visible once the number has no match.
        ScreenTests.waitFor("no match", () -> nf.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        type(nf, R.id.edt_far_name, "Kiran");
        click(nf, R.id.btn_submit);
        // Name given but no village picked, so the new farmer is refused.
        assertEquals("Please Select Village", ShadowToast.getTextOfLatestToast());
    }
}
