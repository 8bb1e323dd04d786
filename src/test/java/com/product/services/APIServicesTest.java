/*
 * Exercises the app's HTTP client code against the local API server and against one hand-written
 * socket server. setUp starts the server, points the app at it, and clears the APIServices
 * singleton so that getInstance builds a new client for this test's context. The sign-in test runs
 * APIAsyncTask the way the splash does, and idles the main looper until its listener has a result.
 * The demo test uploads a row together with its photo file. The slow-server test sends a very
 * large body to a server that waits before reading it.
 */
package com.product.services;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.product.db.DBUtil;
import com.product.db.tables.FarmerDemoT;
import com.product.db.tables.UserT;
import com.product.listeners.TaskListeners;
import com.product.model.ResponseStatus;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import apistub.ApiStubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's HTTP path (APIAsyncTask, APIServices, APIDataStore) against the API stand-in in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class APIServicesTest {

    private ApiStubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0).useInApp();
        context = RuntimeEnvironment.getApplication();
        // Without this, getInstance would return the client built by an earlier test.
        APIServices.apiServices = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInStoresTheUserAndWrongPasswordGivesTheServerMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APIInputJson json = new APIInputJson(context);

        // The wrong password comes back as unsuccessful with the server's own message, and nothing
        // is written to the user table.
        ResponseStatus wrong = signIn(activity, json.RequestLogin("ravi", "nope"));
        assertFalse(wrong.isSucces());
        assertEquals("Invalid user name or password", wrong.getMssg());
        assertTrue(DBUtil.getDBUtil(context).getAllValuesFromTable("user", null, new UserT()).isEmpty());

        // Because isSaveDB is set, the accepted sign-in writes one user row with the id and state
        // from the reply.
        ResponseStatus ok = signIn(activity, json.RequestLogin("ravi", "ravi@123"));
        assertTrue(ok.isSucces());
        List<UserT> users = DBUtil.getDBUtil(context).getAllValuesFromTable("user", null, new UserT());
        assertEquals(1, users.size());
        assertEquals("101", users.get(0).getUserId());
        assertEquals("1", users.get(0).getStateId());
        assertEquals("ravi@123", users.get(0).getUserPwd());
    }

    @Test
    public void demoUploadReturnsTheNewIdAndKeepsThePhoto() throws Exception {
        // Any bytes will do, because the test only checks that they come back unchanged.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = File.createTempFile("before", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        }
        FarmerDemoT demo = new FarmerDemoT();
        demo.setUserId("101");
        demo.setFarmerId("1001");
        demo.setCropId("1");
        demo.setBeforePic(file.getAbsolutePath());
        demo.setIsSyn(0);

        ResponseStatus status = APIServices.getInstance(context)
                .uploadRowWithPhotoToCloud(URLUtilites.getInstance().apiSetFarmerDemo, demo);

        assertTrue(status.getMssg(), status.isSucces());
        // Content is a JSON array, and its first object carries the demoId the server gave.
        String demoId = new JSONArray(status.getContent()).getJSONObject(0).getString("demoId");
        JsonObject kept = server.getStore().kept("demos").get(0);
        assertEquals(demoId, kept.get("demoId").getAsString());
        // The server keeps the photo at the URL in beforePic, and reading it back must give the
        // same bytes.
        try (InputStream in = new URL(kept.get("beforePic").getAsString()).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        // The same row, now with a farmer id the server does not know, is refused with the
        // server's message.
        demo.setFarmerId("424242");
        ResponseStatus refused = APIServices.getInstance(context)
                .uploadRowWithPhotoToCloud(URLUtilites.getInstance().apiSetFarmerDemo, demo);
        assertFalse(refused.isSucces());
        assertEquals("Unknown farmer: 424242", refused.getMssg());
    }

    @Test
    public void aBodyTheServerIsSlowToReadStillGoesThrough() throws Exception {
        String reply = "{\"Status\":\"1\",\"Mssg\":\"ok\",\"Content\":[]}";
        // This server listens on loopback only with a backlog of 3, and its thread answers three
        // calls, one for each fetch method below.
        ServerSocket slow = new ServerSocket(0, 3, InetAddress.getLoopbackAddress());
        Thread answering = new Thread(() -> {
            for (int calls = 0; calls < 3; calls++) {
                try (Socket socket = slow.accept()) {
                    // Reads nothing for a second, as a slow link would.
                    Thread.sleep(1000);
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    int length = 0;
                    // Reads the header lines up to the blank one and keeps the Content-Length. For
                    // example, "Content-Length: 33554442" gives 33554442 after the 15-character
                    // prefix.
                    for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                    }
                    // The whole body is read before the reply is sent, so the client has to keep
                    // writing through the one-second stall.
                    in.readFully(new byte[length]);
                    // Connection: close and an exact Content-Length let the client read the reply
                    // in full and then stop.
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: "
                            + reply.length() + "\r\n\r\n" + reply).getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // Any failure, including accept after the socket has been closed, ends the
                    // thread.
                    return;
                }
            }
        });
        answering.start();
        String url = "http://127.0.0.1:" + slow.getLocalPort() + "/";
        // 32 << 20 gives 33,554,432 x's, which with the 10 characters of JSON around them makes a
        // 33,554,442-character body.
        String big = "{\"pad\":\"" + "x".repeat(32 << 20) + "\"}";

        // fetchingStringfromCloud returns the reply body unchanged as text.
        assertEquals(reply, APIServices.getInstance(context).fetchingStringfromCloud(url, big));
        ResponseStatus status = APIServices.getInstance(context).fetchingObjectfromCloud(url, big);
        assertTrue(status.getMssg(), status.isSucces());
        status = APIServices.getInstance(context).fetchingFileData(url, big);
        // fetchingFileData gives a null status for this reply. The message is passed so it is
        // shown if the assertion fails.
        assertNull(status.getMssg(), status.getStatus());
        slow.close();
    }

    /** Runs the sign-in the way SplashActivity does: APIAsyncTask to apiGetLogin with isSaveDB. */
    private ResponseStatus signIn(Activity activity, String input) throws InterruptedException {
        // The one-element array lets the anonymous listener hand its result back to this method.
        final ResponseStatus[] result = new ResponseStatus[1];
        APIAsyncTask.getInstance().start(activity, URLUtilites.getInstance().apiGetLogin, input, true,
                new TaskListeners() {
                    @Override
                    public void completedTask(ResponseStatus status, int taskId) {
                        result[0] = status;
                    }
                }, 1);
        // The result reaches the listener through the main looper, so the loop idles it between 20
        // ms sleeps, for up to 500 rounds.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the sign-in task", result[0]);
        return result[0];
    }
}
