package com.norrorex.magazin;

import android.content.Context;
import android.os.Looper;

import com.product.db.DBUtil;
import com.product.db.tables.UserT;
import com.product.utilities.MySharedPrefrenceUtils;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: a signed-in user and waiting for background work. */
final class ScreenTests {

    private ScreenTests() {
    }

    /** Stores user 101 (the stand-in's "ravi", state 1) as signed in, as SplashActivity does. */
    static void signIn(Context context) {
        UserT user = new UserT();
        user.setUserId("101");
        user.setStateId("1");
        DBUtil.getDBUtil(context).insertOrUpdateTable("user", user, true, null);
        new MySharedPrefrenceUtils(context).setKeyValue(MySharedPrefrenceUtils.UserUID, "101");
        new MySharedPrefrenceUtils(context).setStateId(MySharedPrefrenceUtils.USER_STATE_ID, "1");
    }

    /** Runs the main looper until condition holds (background tasks post their results to it). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
