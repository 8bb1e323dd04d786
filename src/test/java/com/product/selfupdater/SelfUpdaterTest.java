/*
 * Tests the self-update flow against the local API server. In the first test, a signed-in user is
 * stored and SelfUpdaterService.getAppDetails fills the selfupdater row from the server. The test
 * then opens SelfUpdaterActivity, presses OK, and waits for the activity to finish after its
 * download. It expects an install intent for a file kept in the app's files folder. The second
 * test stores a row whose apk path the server does not have, and expects a toast and no install
 * intent.
 */
package com.product.selfupdater;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.db.DBUtil;
import com.product.db.tables.UserT;
import com.product.utilities.MySharedPrefrenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import apistub.ApiStubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-update: the update file gives the selfupdater row; SelfUpdaterActivity fetches the apk and hands it on. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdaterTest {

    @Test
    public void okDownloadsTheNewApkAndOpensTheInstaller() throws Exception {
        ApiStubServer server = ApiStubServer.start(0).useInApp();
        Application app = RuntimeEnvironment.getApplication();
        UserT user = new UserT();
        user.setUserId("101");
        DBUtil.getDBUtil(app).insertOrUpdateTable("user", user, true, null);
        new MySharedPrefrenceUtils(app).setKeyValue(MySharedPrefrenceUtils.UserUID, "101");

        // This call completes before the activity is built, so the row the activity reads is
        // already stored.
        SelfUpdaterService.getAppDetails(app);

        SelfUpdaterActivity updater = Robolectric.buildActivity(SelfUpdaterActivity.class).setup().get();
        // The message shows the version name from the row that getAppDetails stored.
        assertTrue(((TextView) updater.findViewById(R.id.notification)).getText().toString()
                .startsWith("There is an updated version 1.1 of AARAA_MLA available."));
        updater.findViewById(R.id.ok_button).performClick();

        // The download runs off the main thread. The loop sleeps 20 ms and idles the looper, up to
        // 500 times (about 10 seconds of sleep), until the activity finishes.
        for (int i = 0; i < 500 && !updater.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(updater.isFinishing());
        Intent install = shadowOf(updater).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file that is handed to the installer must equal target/resources.ap_ byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("target", "resources.ap_")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // in the app's own folder, not in shared storage where another app could swap it
        assertEquals(app.getFilesDir(), new File(install.getData().getPath()).getParentFile());
        server.stop();
    }

    @Test
    public void aFailedDownloadOpensNoInstaller() throws Exception {
        ApiStubServer server = ApiStubServer.start(0).useInApp();
        SelfUpdaterT row = new SelfUpdaterT();
        row.setVersionName("1.1");
        // This path has no file on the server, so the download fails.
        row.setApkURL(server.getServerUrl() + "updates/missing.apk");
        DBUtil.getDBUtil(RuntimeEnvironment.getApplication()).insertOrUpdateTable("selfupdater", row, true, null);

        SelfUpdaterActivity updater = Robolectric.buildActivity(SelfUpdaterActivity.class).setup().get();
        updater.findViewById(R.id.ok_button).performClick();
        for (int i = 0; i < 500 && !updater.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The activity finishes on failure as it does on success. Only the missing install intent
        // and the toast tell the two apart.
        assertTrue(updater.isFinishing());
        assertNull(shadowOf(updater).getNextStartedActivity());
        assertEquals("The update could not be downloaded", ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
