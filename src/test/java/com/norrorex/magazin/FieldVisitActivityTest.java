/*
 * A single Robolectric test, run against a freshly started ApiStubServer with a signed-in user,
 * walks from the crop details screen's field button to the field visit search. It looks a farmer
 * up by mobile number and checks that the visit button opens VisitsActivity with that farmer's id
 * and full name.
 */
package com.norrorex.magazin;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.norrorex.magazin.newnova.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FieldVisitActivityTest {

    private ApiStubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0).useInApp();
        app = RuntimeEnvironment.getApplication();
        ScreenTests.signIn(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fieldButtonSearchesTheFarmerAndVisitOpensTheVisitForm() throws Exception {
        // The crop details screen is given only a "name" extra.
        CropDetailsActivity crop = Robolectric.buildActivity(CropDetailsActivity.class,
                new Intent(app, CropDetailsActivity.class).putExtra("name", "Paddy")).setup().get();
        crop.findViewById(R.id.btn_field).performClick();
        Intent field = shadowOf(crop).getNextStartedActivity();
        assertEquals(FieldVisitActivity.class.getName(), field.getComponent().getClassName());

        final FieldVisitActivity search = Robolectric.buildActivity(FieldVisitActivity.class, field).setup().get();
        assertEquals("Field Visit", search.getSupportActionBar().getTitle().toString());
        final EditText name = (EditText) search.findViewById(R.id.edt_far_name);
        ((EditText) search.findViewById(R.id.edt_far_number)).setText("9000011111");
        // The lookup finishes asynchronously. The name field's tag becomes the found farmer's id
        // once the number matches, so the test polls the tag rather than the text.
        ScreenTests.waitFor("the farmer", () -> "1001".equals(name.getTag()));

        // The visit button passes the found farmer on as "id" and "name" extras. The name arrives
        // as the full "Ramesh Goud".
        search.findViewById(R.id.btn_visit).performClick();
        Intent visit = shadowOf(search).getNextStartedActivity();
        assertEquals(VisitsActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals("1001", visit.getStringExtra("id"));
        assertEquals("Ramesh Goud", visit.getStringExtra("name"));
    }
}
