/*
 * Runs the farmer data reset paths against an ApiStubServer while signed in as user 101 of state
 * 1. setUp stores that user, writes its id and state to shared preferences, and builds a plain
 * Activity for the tasks to run on. The tests stop the server before a StatesDataSyncTask to see
 * it report failure without adding farmers, and fetch a file that is not JSON as a farmer list to
 * see the local farmers kept. They also run DataResetTask twice, to see its listener told of
 * success and then of failure. runToEnd executes an AsyncTask and pumps the main looper until the
 * task finishes.
 */
package com.product.task;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.product.db.DBAPI;
import com.product.db.DBSupport;
import com.product.db.DBUtil;
import com.product.db.tables.FarmersT;
import com.product.db.tables.UserT;
import com.product.model.ResponseStatus;
import com.product.services.APIInputJson;
import com.product.services.APIServices;
import com.product.services.DataResetTask;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * States Data Reset when the API can't be reached or sends no farmer list, and DataResetTask's
 * report (HomeActivityTest runs both resets from the More tab), signed in as the seed user ravi
 * (userId 101, state 1).
 */
@RunWith(RobolectricTestRunner.class)
public class StatesDataSyncTaskTest {

    private ApiStubServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0).useInApp();
        app = RuntimeEnvironment.getApplication();
        UserT user = new UserT();
        user.setUserId("101");
        user.setUserName("ravi");
        user.setStateId("1");
        user.setIsVerified(1);
        // The stored user row, together with the UserUID and state preferences, makes the tasks
        // act for user 101 in state 1.
        DBUtil.getDBUtil(app).insertOrUpdateTable(DBSupport.TABLE.T_USER, user, true, null);
        MySharedPrefrenceUtils prefs = new MySharedPrefrenceUtils(app);
        prefs.setKeyValue(MySharedPrefrenceUtils.UserUID, "101");
        prefs.setStateId(MySharedPrefrenceUtils.USER_STATE_ID, "1");

        // setup takes the Activity through create, start and resume, so the tasks get a live
        // Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // This also runs after tests that stopped the server themselves, so stop is called a
        // second time there.
        server.stop();
    }

    @Test
    public void statesDataSyncTaskReportsAnUnreachableServer() throws Exception {
        server.stop();

        runToEnd(new StatesDataSyncTask(activity));

        // With the server unreachable, no farmer is added to the local database.
        assertNull(new DBAPI(app).getFarmerByMobileNumber("9000011111"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A toast is still shown, but its text is not the success message.
        assertNotEquals("Farmers data updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyThatIsNoFarmerListKeepsTheFarmersAndIsReported() throws Exception {
        FarmersT known = new FarmersT();
        known.setPhNumber("9000033333");
        DBUtil.getDBUtil(app).insertOrUpdateTable(DBSupport.TABLE.T_FARMERS, known, true, null);

        // The apk the stand-in serves is no JSON at all.
        ResponseStatus status = APIServices.getInstance(app).fetchingFileData(server.getServerUrl() + "updates/"
                + server.getStore().updateValue("apkFile"), new APIInputJson(app).RequestFarmerListByState(app));

        // Status "0" marks the failed fetch, and the farmer stored beforehand is still found, so a
        // bad reply deletes nothing.
        assertEquals("0", status.getStatus());
        assertNotNull(new DBAPI(app).getFarmerByMobileNumber("9000033333"));
    }

    @Test
    public void dataResetTaskTellsItsListenerHowItWent() throws Exception {
        final ResponseStatus[] told = new ResponseStatus[1];
        // The lambda keeps the ResponseStatus handed to the listener and ignores taskId.
        runToEnd(new DataResetTask(activity, (status, taskId) -> told[0] = status));
        assertTrue(told[0].isSucces());
        server.stop();
        runToEnd(new DataResetTask(activity, (status, taskId) -> told[0] = status));
        // Once the server is stopped, the same task reports status "0" to its listener.
        assertEquals("0", told[0].getStatus());
    }

    private static void runToEnd(AsyncTask<String, Integer, String> task) throws InterruptedException {
        task.execute("");
        long deadline = System.currentTimeMillis() + 30000;
        // Polls every 20 ms for up to 30 seconds, idling the main looper each time so that work
        // the task posts there can run.
        while (task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything still queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test if 30 seconds pass before the task finishes.
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }
}
