/*
 * Each test starts ApiStubServer, signs in and downloads the master and location lists, so the
 * pickers have rows. The tests drive farmer registration, the demonstration list and form, a demo
 * visit, and the uploads run by ServiceMethodes. A flow goes from typed fields and popup picks to
 * a local table row with isSyn 0; allMethodsDoinBackgroud then sends it, and the test reads what
 * the server store kept and what is left locally. The helpers at the end type, read, pick from a
 * popup, fake a camera shot and check that an uploaded photo is stored.
 */
package com.norrorex.magazin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrorex.magazin.newnova.R;
import com.product.db.DBUtil;
import com.product.db.tables.FarmerDemoT;
import com.product.db.tables.FarmerVisitT;
import com.product.db.tables.FarmersT;
import com.product.services.APIInputJson;
import com.product.services.APIServices;
import com.product.services.ServiceMethodes;
import com.product.services.URLUtilites;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 to 6: farmer search and registration, a farmer's demonstrations, a demo visit, and their upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FarmerFlowsTest {

    private ApiStubServer server;
    private Application app;
    private DBUtil db;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0).useInApp();
        app = RuntimeEnvironment.getApplication();
        ScreenTests.signIn(app);
        db = DBUtil.getDBUtil(app);
        // The pickers read what the master and hierarchy downloads store.
        String auth = new APIInputJson(app).RequestAuthentication(app);
        // Each page URL is the login URL with login replaced, e.g. a URL ending in /login becomes
        // one ending in /states; replace changes every occurrence.
        for (String page : new String[]{"states", "districts", "mandals", "villages", "land_types", "crops", "seasons",
                "crop_problems", "intensity_scale", "products"}) {
            APIServices.getInstance(app).fetchingObjectSaveDBfromCloud(
                    URLUtilites.getInstance().apiGetLogin.replace("login", page), auth);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void registersAnUnknownNumberKeepsTheFormWhenRebuiltAndUploadsIt() throws Exception {
        // The controller is kept so that the screen can be recreated later in the test.
        ActivityController<FarmerNewActivity> form = Robolectric.buildActivity(FarmerNewActivity.class,
                new Intent(app, FarmerNewActivity.class)).setup();
        FarmerNewActivity screen = form.get();
        type(screen, R.id.edt_far_number, "9000099999");
        // Typing the number runs the lookup; an unknown number ends with this toast.
        ScreenTests.waitFor("the search", () -> "No records found".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.edt_far_name, "Suresh");
        type(screen, R.id.edt_far_remarks, "Wants a bio stimulant trial on paddy");
        pick(screen, R.id.txt_drp_states, 0);
        pick(screen, R.id.txt_drp_district, 1);
        pick(screen, R.id.txt_drp_mandal, 0);
        pick(screen, R.id.txt_drp_village, 0);
        pick(screen, R.id.txt_drp_land, 1);
        type(screen, R.id.edt_far_land_acrs, "4");
        screen.findViewById(R.id.txt_drp_crops).performClick();
        AlertDialog crops = ShadowAlertDialog.getLatestAlertDialog();
        // populateItems makes the dialog's ListView build its rows so that getChildAt finds them;
        // rows 1 and 3 are then ticked.
        shadowOf(crops.getListView()).populateItems();
        crops.getListView().getChildAt(1).findViewById(com.galtavel.multipicker.R.id.checkbox).performClick();
        crops.getListView().getChildAt(3).findViewById(com.galtavel.multipicker.R.id.checkbox).performClick();
        crops.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(screen, R.id.txt_drp_season, 0);
        takePhoto(screen);
        // Turning the phone rebuilds the screen and repeats the search: the typed name and the photo stay.
        ShadowToast.reset();
        // recreate destroys and rebuilds the activity as a rotation would.
        screen = form.recreate().get();
        ScreenTests.waitFor("the repeated search", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Suresh", text(screen, R.id.edt_far_name));
        screen.findViewById(R.id.btn_submit).performClick();

        assertEquals("Farmer Information Saved", ShadowToast.getTextOfLatestToast());
        FarmersT row = (FarmersT) db.getAllValuesFromTable("farmers", null, new FarmersT()).get(0);
        // The fields are joined with spaces: isSyn, phone, state, district, mandal, village, land
        // type, crops and user; isSyn reads 0 while the row is unsent, and 101 is the signed-in
        // user.
        assertEquals("0 9000099999 1 12 121 1211 2 2,1 101", row.getIsSyn() + " " + row.getPhNumber() + " " + row.getStateId()
                + " " + row.getDistrictId() + " " + row.getMandalId() + " " + row.getVillageId() + " " + row.getLandTypeId()
                + " " + row.getFarmerCrops() + " " + row.getUserId());
        assertEquals("Wants a bio stimulant trial on paddy", row.getRemarks());
        // Saving also starts UCService; the test doesn't run it and calls the uploads itself
        // below.
        assertEquals("com.product.services.UCService", shadowOf(app).getNextStartedService().getComponent().getClassName());

        // This is called on the test thread, so the uploads are done when it returns and the
        // checks can follow at once.
        new ServiceMethodes().allMethodsDoinBackgroud(app);
        // Index 3 is read as the farmer this upload sent; its fields must match the form.
        JsonObject sent = server.getStore().kept("farmers").get(3);
        assertEquals("Suresh", sent.get("firstName").getAsString());
        assertEquals("Wants a bio stimulant trial on paddy", sent.get("remarks").getAsString());
        assertPhotoKept(sent.get("fileBody").getAsString());
        // After a successful upload the local farmers table is empty.
        assertEquals(0, db.getAllValuesFromTable("farmers", null, new FarmersT()).size());

        // Now the number is found, and Demonstrations opens the farmer's demonstrations.
        final FarmerNewActivity again = Robolectric.buildActivity(FarmerNewActivity.class).setup().get();
        type(again, R.id.edt_far_number, "9000099999");
        ScreenTests.waitFor("the found farmer", () -> again.findViewById(R.id.lay_demon).getVisibility() == View.VISIBLE);
        assertEquals("Suresh", text(again, R.id.edt_far_name));
        again.findViewById(R.id.btn_demo).performClick();
        Intent demos = shadowOf(again).getNextStartedActivity();
        assertEquals(FarmerDemoListActivity.class.getName(), demos.getComponent().getClassName());
        // The Demonstrations intent carries the server's farmerId as id, the same extra the next
        // test gives FarmerDemoListActivity.
        assertEquals(sent.get("farmerId").getAsString(), demos.getStringExtra("id"));

        // A number not found after a found one lets the name be typed again.
        type(again, R.id.edt_far_number, "9000088888");
        // The no-match layout shows, and the name field is focusable in touch mode again.
        ScreenTests.waitFor("no match", () -> again.findViewById(R.id.lay_no_far).getVisibility() == View.VISIBLE);
        assertTrue(again.findViewById(R.id.edt_far_name).isFocusableInTouchMode());
    }

    @Test
    public void offlineOpensTheFormWithoutALookupAndSubmitWantsTheChoices() throws Exception {
        // With no active network info, a check like MyUtilities.isOnline, which returns false for
        // null, sees the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<FarmerNewActivity> form = Robolectric.buildActivity(FarmerNewActivity.class).setup();
        FarmerNewActivity screen = form.get();
        type(screen, R.id.edt_far_number, "9000011111");
        assertEquals("No internet Connection.", ShadowToast.getTextOfLatestToast());
        // Rebuilt before any choice is made, the screen keeps what was typed.
        type(screen, R.id.edt_far_remarks, "Call after harvest");
        type(screen, R.id.edt_far_land_acrs, "2");
        screen = form.recreate().get();
        // The remarks and acres typed before recreate are both still there.
        assertEquals("Call after harvest 2", text(screen, R.id.edt_far_remarks) + " " + text(screen, R.id.edt_far_land_acrs));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_farmer).getVisibility());
        // With no lookup the form is shown and the demonstrations block stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.lay_demon).getVisibility());
        type(screen, R.id.edt_far_name, "Ramesh");
        screen.findViewById(R.id.btn_submit).performClick();
        // Submit checks the location picks and stops at the village; nothing was saved, so no
        // upload service was started.
        assertEquals("Please Select Village", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void newDemoWithPhotoAndItsVisitAreUploadedTheVisitWithTheDemosServerId() throws Exception {
        ActivityController<FarmerDemoListActivity> listing = Robolectric.buildActivity(FarmerDemoListActivity.class,
                new Intent(app, FarmerDemoListActivity.class).putExtra("id", "1001").putExtra("name", "Ramesh")).setup();
        FarmerDemoListActivity list = listing.get();
        // Farmer 1001 has no stored demos here, so the empty message shows and the refresh action
        // is offered.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_records).getVisibility());
        assertTrue(((Toolbar) list.findViewById(R.id.my_awesome_toolbar)).getMenu().findItem(R.id.action_refresh).isVisible());
        list.findViewById(R.id.my_fab).performClick();
        FarmerDemonstrationActivity form = Robolectric.buildActivity(FarmerDemonstrationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        pick(form, R.id.txt_drp_crops, 3);
        // The disease type is chosen before the problem is picked.
        form.findViewById(R.id.rb_p_type_disease).performClick();
        pick(form, R.id.txt_drp_crop_prbm, 0);
        pick(form, R.id.txt_drp_intensity, 2);
        pick(form, R.id.txt_drp_products_demon, 1);
        type(form, R.id.edt_d_symptoms, "Spots on leaves");
        takePhoto(form);
        form.findViewById(R.id.btn_submit).performClick();

        assertEquals("Farmer Demonstration Saved", ShadowToast.getTextOfLatestToast());
        FarmerDemoT demo = (FarmerDemoT) db.getAllValuesFromTable("farmers_demo", null, new FarmerDemoT()).get(0);
        // Joined with spaces: isSyn, then the farmer, crop, problem type, problem, intensity and
        // product ids of the saved demo.
        assertEquals("0 1001 1 2 3 3 1", demo.getIsSyn() + " " + demo.getFarmerId() + " " + demo.getCropId() + " "
                + demo.getCropProbTypeId() + " " + demo.getCropProbId() + " " + demo.getIntensityScaleId() + " "
                + demo.getProductsDemonstration());

        // Back on the list the unsent demo shows; its visits screen adds a visit before the demo has a server id.
        listing.pause().resume();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycle_listview);
        // Laying out the RecyclerView gives it a size so that it creates row views; without this,
        // getChildAt(0) is null.
        rows.layout(0, 0, 480, 800);
        // The first txt_title found is the row's; the crop name shows in capitals.
        assertEquals("PADDY", text(list, R.id.txt_title));
        rows.getChildAt(0).performClick();
        FarmerVisitsHistoryActivity history = Robolectric.buildActivity(FarmerVisitsHistoryActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        history.findViewById(R.id.my_fab).performClick();
        FarmerNewVisitActivity visit = Robolectric.buildActivity(FarmerNewVisitActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        type(visit, R.id.edt_far_name, "Spots fewer");
        type(visit, R.id.edt_far_remarks, "Second spray due");
        visit.findViewById(R.id.btn_submit).performClick();
        FarmerVisitT saved = (FarmerVisitT) db.getAllValuesFromTable("farmers_visit", null, new FarmerVisitT()).get(0);
        // demoId is still null, and mapId links the visit to the demo's local _id instead.
        assertEquals("null " + demo.get_id(), saved.getDemoId() + " " + saved.getMapId());

        // The demo is sent first; its server demoId is written back to the local row and is then
        // the demoId the visit is sent with.
        new ServiceMethodes().allMethodsDoinBackgroud(app);
        JsonObject sentDemo = server.getStore().kept("demos").get(0);
        String demoId = sentDemo.get("demoId").getAsString();
        assertPhotoKept(sentDemo.get("beforePic").getAsString());
        demo = (FarmerDemoT) db.getAllValuesFromTable("farmers_demo", null, new FarmerDemoT()).get(0);
        assertEquals("1 " + demoId, demo.getIsSyn() + " " + demo.getDemoId());
        JsonObject sentVisit = server.getStore().kept("demoVisits").get(0);
        assertEquals(demoId + " Spots fewer", sentVisit.get("demoId").getAsString() + " " + sentVisit.get("observation").getAsString());
        saved = (FarmerVisitT) db.getAllValuesFromTable("farmers_visit", null, new FarmerVisitT()).get(0);
        assertEquals(Integer.valueOf(3), saved.getIsSyn());
    }

    @Test
    public void fetchesTheFarmersDemosWhenNoneAreStored() throws Exception {
        // Puts a demo for farmer 1002 on the server before the list opens, so the only copy is
        // remote.
        FarmerDemoT onServer = new FarmerDemoT();
        onServer.setUserId("101");
        onServer.setFarmerId("1002");
        onServer.setCropId("2");
        APIServices.getInstance(app).uploadRowWithPhotoToCloud(URLUtilites.getInstance().apiSetFarmerDemo, onServer);

        FarmerDemoListActivity list = Robolectric.buildActivity(FarmerDemoListActivity.class,
                new Intent(app, FarmerDemoListActivity.class).putExtra("id", "1002").putExtra("name", "Sampath")).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycle_listview);
        // With nothing stored locally the list fetches from the server; the wait ends once one row
        // is shown.
        ScreenTests.waitFor("the fetched demo", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.no_records).getVisibility());
        // The fetched demo was also stored, with the id the server gave it.
        assertEquals("5001", ((FarmerDemoT) db.getAllValuesFromTable("farmers_demo", null, new FarmerDemoT()).get(0)).getDemoId());
    }

    @Test
    public void problemsFollowTheCropAndTheTypeAndATypeChangeDropsTheProblem() throws Exception {
        FarmerDemonstrationActivity form = Robolectric.buildActivity(FarmerDemonstrationActivity.class,
                new Intent(app, FarmerDemonstrationActivity.class).putExtra("id", "1001")).setup().get();
        // Before any type is tapped, problem row 1 for crop row 1 is Whitefly.
        pick(form, R.id.txt_drp_crops, 1);
        pick(form, R.id.txt_drp_crop_prbm, 1);
        assertEquals("Whitefly", text(form, R.id.txt_drp_crop_prbm));
        form.findViewById(R.id.rb_p_type_disease).performClick();
        // Switching to the disease type drops the problem chosen under the other type, so submit
        // asks for one.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Crop Problem", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.txt_drp_crop_prbm, 0);
        // Row 0 of the disease problems is Root Rot.
        assertEquals("Root Rot", text(form, R.id.txt_drp_crop_prbm));
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    /** Opens a picker and chooses one row of its popup. */
    private static void pick(Activity screen, int picker, int position) {
        // The item click passes a null view and id 0: the popup's listener in
        // MyUtilities.createPopup uses only the position, and it dismisses the dialog and calls
        // the listener at once, so no looper run is needed.
        screen.findViewById(picker).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_list_view)).performItemClick(null, position, 0);
    }

    /** The camera app writes a picture through the Uri it is given and returns OK; the compressed copy shows. */
    private static void takePhoto(Activity form) throws Exception {
        // The add-image tap starts a camera intent for a result; its EXTRA_OUTPUT Uri is where the
        // picture must be written.
        form.findViewById(R.id.txt_add_img).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        OutputStream out = form.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // An 800 by 600 JPEG at quality 90 is written as the shot.
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // RESULT_OK comes with an empty intent, because the picture already sits at EXTRA_OUTPUT.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        final View image = form.findViewById(com.galtavel.multipicker.R.id.image);
        ScreenTests.waitFor("the compressed photo", () -> image.getVisibility() == View.VISIBLE);
    }

    private void assertPhotoKept(String url) {
        // The file name is whatever follows the last '/', e.g. a/b/p1.jpg gives p1.jpg; the store
        // must hold some bytes under that name.
        assertTrue(server.getStore().photo(url.substring(url.lastIndexOf('/') + 1)).length > 0);
    }
}
