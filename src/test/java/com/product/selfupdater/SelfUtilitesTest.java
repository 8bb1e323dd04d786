/*
 * Tests SelfUtilites.checkDeviceDetails, which compares the version code stored in the selfupdater
 * table with the app's own code from getVersionCode. A stored code one higher returns true and
 * starts SelfUpdaterActivity. No row, or an equal code, returns false and starts nothing.
 */
package com.product.selfupdater;

import android.app.Application;
import android.content.Intent;

import com.product.db.DBSupport;
import com.product.db.DBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfUtilitesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newerStoredVersionOpensTheUpdater() {
        // A code one above the installed one counts as newer: with the app at 1, the stored 2
        // opens the updater.
        storeVersion(SelfUtilites.getVersionCode(app) + 1);

        assertTrue(SelfUtilites.checkDeviceDetails(app));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfUpdaterActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void sameVersionOrNoRowIsNoUpdate() {
        // With the table still empty, the check returns false.
        assertFalse(SelfUtilites.checkDeviceDetails(app));

        storeVersion(SelfUtilites.getVersionCode(app));

        assertFalse(SelfUtilites.checkDeviceDetails(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void storeVersion(int versionCode) {
        SelfUpdaterT row = new SelfUpdaterT();
        // The version code is stored as text, so it is converted here.
        row.setVersionCode("" + versionCode);
        row.setVersionName("9.9");
        row.setApkURL("http://127.0.0.1/app.apk");
        DBUtil.getDBUtil(app).insertOrUpdateTable(DBSupport.TABLE.T_SELFUPDATER, row, true, null);
    }
}
