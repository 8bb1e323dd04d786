package com.norrorex.magazin;

import android.content.Context;
import android.os.Looper;

import com.product.db.DBAPI;
import com.product.db.DBUtil;
import com.product.db.tables.UserT;
import com.product.utilities.MySharedPrefrenceUtils;
import com.product.utilities.Singleton;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: a signed-in user and waiting for background work. */
final class ScreenTests {

    private ScreenTests() {
    }

    /** Stores user 101 (the stand-in's "ravi") as signed in; drops singletons left by earlier tests. */
    static void signIn(Context context) throws Exception {
        Field dbapi = DBAPI.class.getDeclaredField("dbapi");
        dbapi.setAccessible(true);
        dbapi.set(null, null);
        Singleton.singleton = null;
        UserT user = new UserT();
        user.setUserId("101");
        user.setStateId("1");
        DBUtil.getDBUtil(context).insertOrUpdateTable("user", user, true, null);
        new MySharedPrefrenceUtils(context).setKeyValue(MySharedPrefrenceUtils.UserUID, "101");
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
        assertTrue("timed out waiting for " + what, false);
    }
}
