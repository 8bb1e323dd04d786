/*
 * Tests DBUtil's generic access to tables in the Robolectric database, and DBAPI's lookups that
 * are built on it. It covers insert and partial update through insertOrUpdateTable, reads that are
 * filtered by a where clause or sorted by an order clause, bulk insert, and dropping a table. Each
 * write passes a table name and a row object whose set fields become the columns. Each read passes
 * an empty instance of the row type and gets back rows of that type.
 */
package com.product.db;

import android.content.ContentValues;
import android.content.Context;

import com.product.db.tables.CropsT;
import com.product.db.tables.DistrictsT;
import com.product.db.tables.FarmerVisitT;
import com.product.db.tables.FarmersT;
import com.product.db.tables.MastersT;
import com.product.db.tables.UserT;
import com.product.db.tables.VillagesT;
import com.product.utilities.MySharedPrefrenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    private Context context;
    private DBUtil db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = DBUtil.getDBUtil(context);
    }

    @Test
    public void updateWritesOnlySetFieldsAndReturnsRowCount() {
        FarmerVisitT visit = new FarmerVisitT();
        visit.setMapId("7");
        visit.setRemarks("leaf curl");
        visit.setIsSyn(0);
        // When the third argument is true, the call inserts and returns the new row id, which is
        // later compared with _id.
        long id = db.insertOrUpdateTable("farmers_visit", visit, true, null);

        // This row has only demoId set, so the update must leave remarks and isSyn as they are.
        FarmerVisitT onlyDemoId = new FarmerVisitT();
        onlyDemoId.setDemoId("D42");
        // When the third argument is false, the call updates through the where clause and returns
        // the count of changed rows: 1 for mapId 7, and 0 for mapId 8, which matches no row.
        assertEquals(1, db.insertOrUpdateTable("farmers_visit", onlyDemoId, false, "mapId ='7'"));
        assertEquals(0, db.insertOrUpdateTable("farmers_visit", onlyDemoId, false, "mapId ='8'"));

        List<FarmerVisitT> rows = db.getAllValuesFromTable("farmers_visit", null, new FarmerVisitT());
        assertEquals(1, rows.size());
        assertEquals(id, (long) rows.get(0).get_id());
        assertEquals("D42", rows.get(0).getDemoId());
        assertEquals("leaf curl", rows.get(0).getRemarks());
        // isSyn is still 0 even though onlyDemoId never set it, so unset fields are left out of
        // the update instead of being written as null.
        assertEquals(Integer.valueOf(0), rows.get(0).getIsSyn());
    }

    @Test
    public void orderClauseSortsRows() {
        for (String name : new String[]{"Wheat", "Cotton", "Rice"}) {
            CropsT crop = new CropsT();
            crop.setCropName(name);
            db.insertOrUpdateTable("crops", crop, true, null);
        }
        // Sorting by cropName ASC gives Cotton, Rice, Wheat, whatever the order the rows were
        // inserted in (Wheat, Cotton, Rice).
        List<CropsT> rows = db.getAllValuesByOrderFromTable("crops", null, new CropsT(), "cropName ASC");
        assertEquals(Arrays.asList("Cotton", "Rice", "Wheat"),
                Arrays.asList(rows.get(0).getCropName(), rows.get(1).getCropName(), rows.get(2).getCropName()));
    }

    @Test
    public void whereClauseSelectsRows() {
        for (String[] d : new String[][]{{"1", "11", "Guntur"}, {"1", "12", "Krishna"}, {"2", "21", "Pune"}}) {
            DistrictsT district = new DistrictsT();
            district.setStateId(d[0]);
            district.setDistrictId(d[1]);
            district.setDistrictName(d[2]);
            db.insertOrUpdateTable("districts", district, true, null);
        }
        // stateId '1' matches the Guntur and Krishna rows and leaves out Pune, which has state 2.
        List<DistrictsT> rows = db.getAllValuesFromTable("districts", "stateId ='1'", new DistrictsT());
        assertEquals(2, rows.size());
        for (DistrictsT row : rows)
            assertEquals("1", row.getStateId());
    }

    @Test
    public void bulkInsertStoresAllRowsOrNone() {
        List<ContentValues> rows = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ContentValues values = new ContentValues();
            values.put("mandalId", "5");
            values.put("villageId", "" + i);
            values.put("villageName", "Village " + i);
            rows.add(values);
        }
        // The three rows share mandalId 5 and have villageId 1 to 3.
        db.insertBulkTable("villages", rows);
        ArrayList<Object> stored = db.getAllValuesFromTable("villages", "mandalId ='5'", new VillagesT());
        assertEquals(3, stored.size());
        assertEquals("Village 1", ((VillagesT) stored.get(0)).getVillageName());

        ContentValues bad = new ContentValues();
        bad.put("noSuchColumn", "x");
        // The fourth row names a column that the villages table lacks, so inserting it fails.
        rows.add(bad);
        db.insertBulkTable("villages", rows);
        // The total is still 3, so the second batch, including its three valid rows, added
        // nothing: the batch is all or nothing.
        assertEquals(3, db.getAllValuesFromTable("villages", null, new VillagesT()).size());
    }

    @Test
    public void dropLoginTableEmptiesTableAndKeepsItUsable() {
        UserT user = new UserT();
        user.setUserId("U1");
        db.insertOrUpdateTable("user", user, true, null);

        // After the drop, the read finds no rows but the insert below still works, so the user
        // table stays usable.
        db.dropTable("user");
        assertTrue(db.getAllValuesFromTable("user", null, new UserT()).isEmpty());

        db.insertOrUpdateTable("user", user, true, null);
        assertEquals(1, db.getAllValuesFromTable("user", null, new UserT()).size());
    }

    @Test
    public void dbapiLookupsReturnStoredRows() {
        FarmersT farmer = new FarmersT();
        farmer.setFarmerId("F1");
        farmer.setPhNumber("9876543210");
        db.insertOrUpdateTable("farmers", farmer, true, null);
        UserT user = new UserT();
        user.setUserId("U7");
        user.setMobileNumber("9000000007");
        db.insertOrUpdateTable("user", user, true, null);
        CropsT crop = new CropsT();
        crop.setCropId("3");
        crop.setCropName("Chilli");
        db.insertOrUpdateTable("crops", crop, true, null);
        MastersT master = new MastersT();
        master.setMasterId("M1");
        master.setMasterName("Dealer");
        db.insertOrUpdateTable("masters", master, true, null);
        // getLoginUserInfo finds its user through the id stored under this preference, so the U7
        // row is the one returned.
        new MySharedPrefrenceUtils(context).setKeyValue("userUID", "U7");

        DBAPI dbapi = new DBAPI(context);
        assertEquals("F1", dbapi.getFarmerByMobileNumber("9876543210").getFarmerId());
        // A value with an apostrophe matches no farmer and returns null rather than failing in the
        // query.
        assertNull(dbapi.getFarmerByMobileNumber("O'Neil"));
        assertEquals("9000000007", dbapi.getLoginUserInfo().getMobileNumber());
        // Both maps go from id to name: crop 3 maps to Chilli, and master M1 maps to Dealer.
        assertEquals("Chilli", dbapi.getCropsMap(null).get("3"));
        assertEquals("Dealer", dbapi.getMasters(null).get("M1"));
    }
}
