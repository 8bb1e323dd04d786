/*
 * Tests how SplashActivity starts and how its sign-in form behaves, against the local API server.
 * setUp starts a new server for each test and points the app at it before any activity is built,
 * and tearDown stops it. One test follows a boot broadcast to the splash and then a stored user on
 * to HomeActivity. The other drives the form through three attempts: empty fields, a refused
 * password and an accepted one. It then reads what the accepted sign-in stored in preferences and
 * in the user table.
 */
package com.norrorex.magazin;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.norrorex.magazin.newnova.R;
import com.product.utilities.MySharedPrefrenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ApiStubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0).useInApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bootStartsSplashAndASignedInUserGoesStraightHome() throws Exception {
        // Limiting the intent to the app's package means only its own receivers get the boot
        // broadcast, and idling the main looper delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // This must come before setup(), because the forward to HomeActivity is checked straight
        // after setup with no looper idling.
        ScreenTests.signIn(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInChecksFieldsShowsServerMessageAndStoresTheUser() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        splash.findViewById(R.id.btn_login).performClick();
        // The empty-field check needs no server, so the toast is already shown without waiting.
        assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());

        type(splash, "ravi", "wrong");
        // The server's refusal arrives asynchronously, so waitFor idles the main looper until the
        // server's message is the latest toast.
        ScreenTests.waitFor("the refusal", () -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in starts no activity, and the user stays on the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());

        type(splash, "ravi", "ravi@123");
        final Intent[] home = new Intent[1];
        // The lambda keeps the intent it polls for, because getNextStartedActivity removes it from
        // Robolectric's queue and a second call would return null.
        ScreenTests.waitFor("Home", () -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        MySharedPrefrenceUtils prefs = new MySharedPrefrenceUtils(app);
        assertEquals("101", prefs.getKeyByValue(MySharedPrefrenceUtils.UserUID));
        assertEquals("1", prefs.getStateId(MySharedPrefrenceUtils.USER_STATE_ID));
        assertEquals("ravi", new com.product.db.DBAPI(app).getLoginUserInfo().getUserName());
    }

    /**
     * Each call replaces both fields with setText, so nothing from an earlier attempt is left in
     * them, and then presses sign-in.
     */
    private static void type(SplashActivity splash, String user, String password) {
        ((EditText) splash.findViewById(R.id.edt_user_name)).setText(user);
        ((EditText) splash.findViewById(R.id.edt_password)).setText(password);
        splash.findViewById(R.id.btn_login).performClick();
    }
}
