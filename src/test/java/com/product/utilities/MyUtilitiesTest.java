/*
 * Checks helpers in MyUtilities and MyNotificationUtils: hasValue, the stored date-time format,
 * the list popup and its name-search variant, and a notification's content intent. The popup tests
 * show the dialog, find its ListView and tap a row through tap, which builds the row's view and
 * calls performItemClick. The tests then check that the tapped item reaches the
 * PopupSelectListner.
 */
package com.product.utilities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norrorex.magazin.FarmerNewActivity;
import com.norrorex.magazin.newnova.R;
import com.product.db.tables.MosT;
import com.product.db.tables.StatesT;
import com.product.listeners.PopupSelectListner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyUtilitiesTest {

    @Test
    public void hasValueIsTrueOnlyWhenAValueIsPresent() {
        assertTrue(MyUtilities.hasValue("9876543210"));
        assertFalse(MyUtilities.hasValue(null));
        assertFalse(MyUtilities.hasValue(""));
        assertFalse(MyUtilities.hasValue("   "));
        // "" + null is the text "null", which hasValue also rejects.
        assertFalse(MyUtilities.hasValue("" + null));
    }

    @Test
    public void currentDateAndTimeHasTheStoredForm() throws Exception {
        String now = MyUtilities.getCurrentDateAndTime();
        // The pattern checks only the shape; parsing the value back and comparing it with the
        // clock, within a minute, checks that it is the current time in the default time zone.
        assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(now);
        assertTrue(Math.abs(System.currentTimeMillis() - parsed.getTime()) < 60000);
    }

    @Test
    public void popupHandsBackTheTappedRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<StatesT> states = Arrays.asList(state("1", "Telangana"), state("2", "Karnataka"));
        final List<Object> picked = new ArrayList<Object>();

        Dialog dialog = MyUtilities.showMyPoup(activity, states, new PopupSelectListner() {
            @Override
            public void setItem(Object item) {
                picked.add(item);
            }
        }, "State");
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.popup_list_view);
        // The adapter holds one row per state.
        assertEquals(2, list.getAdapter().getCount());

        tap(list, 1);

        assertEquals(1, picked.size());
        // assertSame shows the listener gets the list's own object, not a copy of it.
        assertSame(states.get(1), picked.get(0));
        // Tapping a row also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moSearchNarrowsByNamePrefixAndHandsBackTheShownRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MosT> mos = Arrays.asList(mo("Ravi"), mo("Arun"), mo("RAJ"));
        final List<Object> picked = new ArrayList<Object>();

        Dialog dialog = MyUtilities.showMyPoupWithSearch(activity, mos, new PopupSelectListner() {
            @Override
            public void setItem(Object item) {
                picked.add(item);
            }
        }, "Mos");
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.popup_list_view);
        EditText search = (EditText) dialog.findViewById(R.id.popup_list_search);
        assertEquals(View.VISIBLE, search.getVisibility());

        // "ra" keeps Ravi and RAJ and drops Arun, so the matching ignores case.
        search.setText("ra");
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 of the filtered list is RAJ, the third item of the full list, so the item
        // handed back is the row shown, not the row at that index of the original list.
        tap(list, 1);
        assertSame(mos.get(2), picked.get(0));

        // Clearing the search brings back all three rows.
        search.setText("");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void tappingANotificationOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new MyNotificationUtils(app).notifyWithIntent("New demo", new Intent(app, FarmerNewActivity.class));
        // The notification posted under id 0 carries a pending intent whose saved intent names
        // FarmerNewActivity.
        assertEquals(FarmerNewActivity.class.getName(), shadowOf(shadowOf(manager).getNotification(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }

    private static void tap(ListView list, int position) {
        // getView with a null convertView builds a fresh row; performItemClick then calls the
        // list's item click listener as a tap would.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    private static StatesT state(String id, String name) {
        StatesT state = new StatesT();
        state.setStateId(id);
        state.setStateName(name);
        return state;
    }

    private static MosT mo(String name) {
        MosT mo = new MosT();
        mo.setUserName(name);
        return mo;
    }
}
