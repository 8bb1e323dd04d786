package com.product.services;

import android.app.Application;
import android.content.Intent;

import com.product.db.DBUtil;
import com.product.db.tables.DistrictsT;
import com.product.db.tables.MandalsT;
import com.product.db.tables.StatesT;
import com.product.db.tables.UserT;
import com.product.db.tables.VillagesT;
import com.product.utilities.MySharedPrefrenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;

/** Job 10: HierarchyDownloadService (HomeActivity's action_hier) replaces the location tables. */
@RunWith(RobolectricTestRunner.class)
public class HierarchyDownloadServiceTest {

    @Test
    public void downloadsStatesDistrictsMandalsAndVillages() throws Exception {
        ApiStubServer server = ApiStubServer.start(0).useInApp();
        Application app = RuntimeEnvironment.getApplication();
        DBUtil db = DBUtil.getDBUtil(app);
        UserT user = new UserT();
        user.setUserId("101");
        db.insertOrUpdateTable("user", user, true, null);
        new MySharedPrefrenceUtils(app).setKeyValue(MySharedPrefrenceUtils.UserUID, "101");
        VillagesT old = new VillagesT();
        old.setVillageName("Old village");
        db.insertOrUpdateTable("villages", old, true, null);

        // as the system runs the started service: create, onHandleIntent on its worker, destroy
        ServiceController<HierarchyDownloadService> service = Robolectric.buildService(HierarchyDownloadService.class).create();
        service.get().onHandleIntent(new Intent(app, HierarchyDownloadService.class));
        service.destroy();
        server.stop();

        List<StatesT> states = db.getAllValuesFromTable("states", null, new StatesT());
        assertEquals(2, states.size());
        assertEquals("Andhra Pradesh", states.get(1).getStateName());
        assertEquals(4, db.getAllValuesFromTable("districts", null, new DistrictsT()).size());
        MandalsT parkal = db.getAllValuesFromTable("mandals", "mandalId ='112'", new MandalsT()).get(0);
        assertEquals("Parkal", parkal.getMandalName());
        assertEquals("11", parkal.getDistrictId());
        List<VillagesT> villages = db.getAllValuesFromTable("villages", null, new VillagesT());
        assertEquals(7, villages.size());
        assertEquals("Kazipet", villages.get(0).getVillageName());
    }
}
