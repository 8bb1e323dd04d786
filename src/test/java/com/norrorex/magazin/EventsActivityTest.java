/*
 * Each test signs in, downloads the location lists, opens EventsActivity against ApiStubServer and
 * waits for the menu refresh of master data. The tests then work the form through its popups and
 * dialogs. The static helpers below tap views and run the main looper after each tap, so a popup
 * opened by a click exists before a row is chosen. EventsActivity.eventAttendencesT is static and
 * holds the record the screen hands on; tearDown empties it so that one test's record can't
 * satisfy another test's check.
 */
package com.norrorex.magazin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.db.tables.EventAttendencesT;
import com.product.services.APIInputJson;
import com.product.services.APIServices;
import com.product.services.URLUtilites;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The event form (HomeFragment's Events tile) against the API stand-in, as user ravi. */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    private ApiStubServer server;
    private EventsActivity ev;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0).useInApp();
        Application app = RuntimeEnvironment.getApplication();
        signInWithLocations(app);
        ev = Robolectric.buildActivity(EventsActivity.class,
                new Intent(app, EventsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        // The menu's refresh brings the categories, MOs, RMs, crops and products.
        shadowOf(ev).clickMenuItem(R.id.action_refresh);
        // The tests below pick categories, MOs and RMs from the lists this refresh stores, so
        // set-up waits for its toast.
        ScreenTests.waitFor("master data", () -> "Master data updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void tearDown() {
        server.stop();
        // Otherwise a record left by one test would still be there for the next one, where
        // assertNull expects none.
        EventsActivity.eventAttendencesT = null;
    }

    @Test
    public void fillsTheFormAddsADealerAndHandsTheRecordToTheFarmersScreen() throws Exception {
        pick(ev, R.id.select_category, 2);
        click(ev, R.id.mo_name);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_list_search)).setText("sri");
        choose(0);
        pick(ev, R.id.report_manager, 0);
        type(ev, R.id.event_description, "Cotton field day");
        click(ev, R.id.event_district);
        // Opening the district picker with no state picked only gives this toast.
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());
        pick(ev, R.id.event_states, 0);
        pick(ev, R.id.event_district, 0);
        pick(ev, R.id.event_mandal, 0);
        pick(ev, R.id.event_village, 1);
        check(ev, R.id.event_crop, 0, 2);
        check(ev, R.id.event_product, 1);

        click(ev, R.id.event_add_dealer);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.alert_dealer_name)).setText("Sri Sai Agro");
        d.findViewById(R.id.add_dealer_btn).performClick();
        // The phone number is required: a name alone gives this toast.
        assertEquals("Please enter dealer Number", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.alert_dealer_phone)).setText("9440011223");
        ((TextView) d.findViewById(R.id.alert_dealer_firm)).setText("Sai Traders");
        d.findViewById(R.id.add_dealer_btn).performClick();
        ScreenTests.waitFor("the dealer", () -> "Dealer Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The store kept the posted dealer, so the firm typed in the dialog reached the server.
        assertEquals("Sai Traders", server.getStore().kept("dealers").get(0).get("dealerFirm").getAsString());

        click(ev, R.id.event_add_farmer);
        EventAttendencesT a = EventsActivity.eventAttendencesT;
        // Crops and products are listed by name: rows 0, 2 are Chilli (3), Maize (4); row 1 is Novagold (1).
        assertEquals("2|103|201|1112|3,4|1|9001", a.getEventTypeId() + "|" + a.getMoId() + "|" + a.getRmId()
                + "|" + a.getVillageId() + "|" + a.getCropId() + "|" + a.getProductId() + "|" + a.getDealerName());
        assertEquals(NewFarmerEventActivity.class.getName(), shadowOf(ev).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addFarmersStopsAtTheFirstGapAndAnEmptyCropChoiceClearsTheCrops() throws Exception {
        pick(ev, R.id.select_category, 1);
        // Category row 1 hides the host block.
        assertEquals(View.GONE, ev.findViewById(R.id.event_host_layout).getVisibility());
        click(ev, R.id.event_add_farmer);
        assertEquals("Please enter mo name", ShadowToast.getTextOfLatestToast());
        // Ticking crop row 1 and then confirming the same dialog with nothing ticked gives the
        // Select Crops toast and leaves no crops in the tag.
        check(ev, R.id.event_crop, 1);
        check(ev, R.id.event_crop);
        assertEquals("Select Crops", ShadowToast.getTextOfLatestToast());
        assertNull(ev.findViewById(R.id.event_crop).getTag());
        // The add-farmer tap stopped at the missing MO, so no record was built.
        assertNull(EventsActivity.eventAttendencesT);

        // Another state empties the district, mandal and village picked under the first one.
        pick(ev, R.id.event_states, 0);
        pick(ev, R.id.event_district, 0);
        pick(ev, R.id.event_mandal, 0);
        pick(ev, R.id.event_village, 0);
        // State row 1 differs from row 0, so the three picks made under row 0 must lose their
        // tags.
        pick(ev, R.id.event_states, 1);
        for (int id : new int[]{R.id.event_district, R.id.event_mandal, R.id.event_village}) {
            assertNull(ev.findViewById(id).getTag());
        }
    }

    @Test
    public void aDealerTheServerNeverGotIsReported() throws Exception {
        // With the server stopped the dealer request fails, and the screen reports it with a toast
        // starting Dealer not added.
        server.stop();
        click(ev, R.id.event_add_dealer);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.alert_dealer_name)).setText("Sri Sai Agro");
        ((TextView) d.findViewById(R.id.alert_dealer_phone)).setText("9440011223");
        ((TextView) d.findViewById(R.id.alert_dealer_firm)).setText("Sai Traders");
        d.findViewById(R.id.add_dealer_btn).performClick();
        ScreenTests.waitFor("the report", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Dealer not added"));
    }

    /** User 101 signed in, the location lists fetched from the stand-in. */
    static void signInWithLocations(Application app) throws Exception {
        // Signs in and grants fine location; each list URL is then fetched with the authentication
        // body and saved to the database.
        ScreenTests.signIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        URLUtilites u = URLUtilites.getInstance();
        for (String url : new String[]{u.apiGetStates, u.apiGetDistricts, u.apiGetMandals, u.apiGetVillages,
                u.apiGetLandTypes, u.apiGetSeasons, u.apiGetCrops}) {
            APIServices.getInstance(app).fetchingObjectSaveDBfromCloud(url, new APIInputJson(app).RequestAuthentication(app));
        }
    }

    /** Sets a field's text (unless null), gives it back. */
    static String type(Activity a, int id, String text) {
        TextView v = (TextView) a.findViewById(id);
        // A null text leaves the field as it is and only reads it.
        if (text != null) v.setText(text);
        return v.getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the tap posted to the main thread, so any popup it opened is showing before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a single-choice popup. */
    static void pick(Activity a, int id, int row) {
        click(a, id);
        choose(row);
    }

    static void choose(int row) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_list_view);
        // getChildAt returns only rows the ListView has built, so row must be among the visible
        // rows; the row number is also passed as position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a multi-choice dialog, ticks the rows and presses OK. */
    static void check(Activity a, int id, int... rows) {
        click(a, id);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The checkbox of each listed row is tapped, then OK is pressed; with no rows the dialog
        // is simply confirmed.
        for (int row : rows) d.getListView().getChildAt(row).findViewById(R.id.checkbox).performClick();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
