/*
 * Writes a successful server reply into the local database, choosing the table by comparing the
 * request URL, ignoring case, with each endpoint field of URLUtilites. Every branch parses content
 * as a JSON array and turns each element into its table class with Gson. Lookup lists such as
 * districts, mandals, villages and seasons are merged row by row: an update keyed on the record's
 * id is tried first, and an insert follows when it reports no rows. Crops, products, crop
 * problems, events, mos and rms are instead cleared and fully reloaded. APIAsyncTask calls
 * saveLocalDB on its worker thread after a successful reply.
 */
package com.product.services;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.product.db.DBUtil;
import com.product.db.tables.CropPrblT;
import com.product.db.tables.CropsT;
import com.product.db.tables.DistrictsT;
import com.product.db.tables.EventsT;
import com.product.db.tables.FarmerDemoT;
import com.product.db.tables.FarmerVisitT;
import com.product.db.tables.IntensityScaleT;
import com.product.db.tables.LandTypeT;
import com.product.db.tables.MandalsT;
import com.product.db.tables.MosT;
import com.product.db.tables.ProductsT;
import com.product.db.tables.RmsT;
import com.product.db.tables.SeasonsT;
import com.product.db.tables.StatesT;
import com.product.db.tables.UserT;
import com.product.db.tables.VillagesT;
import com.product.utilities.MyUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIDataStore {

    /**
     * A URL matching no branch writes nothing; all exceptions are printed and swallowed, so the
     * caller still sees the reply as successful, and rows written before a failing element stay in
     * place.
     */
    public void saveLocalDB(Context context, String url, String inputs, String content) {
        try {

            // One Gson instance serves every branch of this call.
            Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();


            if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetLogin)) {
                JSONArray arrayobj = new JSONArray(content);
                // The stored user name and password come from the request inputs, not the reply;
                // inputs must hold uName and uPwd, or getString throws and nothing is stored.
                JSONObject jobjInputs = new JSONObject(inputs);

                String uName = jobjInputs.getString("uName");
                String uPwd = jobjInputs.getString("uPwd");


                for (int i = 0; i < arrayobj.length(); i++) {
                    UserT userT = gson.fromJson(arrayobj.getJSONObject(i).toString(), UserT.class);
                    // Each returned user is flagged verified and given the typed credentials
                    // before saving.
                    userT.setIsVerified(1);
                    userT.setUserName(uName);
                    userT.setUserPwd(uPwd);
                    // Update keyed on userId; e.g. id 7 builds the clause userId ='7'.
                    long count = DBUtil.getDBUtil(context).insertOrUpdateTable("user", userT, false, "userId ='" + userT.getUserId() + "'");
                    // Zero or fewer affected rows means no stored user has that id, so the same
                    // object is inserted instead.
                    if (count <= 0) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("user", userT, true, null);
                    }
                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetCrops)) {
                // The delete runs before parsing, so the table is emptied even when content fails
                // to parse and the catch below is reached.
                DBUtil.getDBUtil(context).deleteRecord("crops", null);
                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    CropsT cropsT = gson.fromJson(arrayobj.getJSONObject(i).toString(), CropsT.class);
                    DBUtil.getDBUtil(context).insertOrUpdateTable("crops", cropsT, true, null);
                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetDistricts)) {

                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    DistrictsT districtsT = gson.fromJson(arrayobj.getJSONObject(i).toString(), DistrictsT.class);
                    // Same update-then-insert merge as for users; local rows absent from the reply
                    // are left untouched, unlike in the cleared tables.
                    long count = DBUtil.getDBUtil(context).insertOrUpdateTable("districts", districtsT, false, "districtId ='" + districtsT.getDistrictId() + "'");
                    if (count <= 0) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("districts", districtsT, true, null);
                    }

                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetMandals)) {

                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    MandalsT mandalsT = gson.fromJson(arrayobj.getJSONObject(i).toString(), MandalsT.class);
                    // Merged on mandalId with the same update-then-insert steps as districts.
                    long count = DBUtil.getDBUtil(context).insertOrUpdateTable("mandals", mandalsT, false, "mandalId ='" + mandalsT.getMandalId() + "'");
                    if (count <= 0) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("mandals", mandalsT, true, null);
                    }

                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetVillages)) {

                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    VillagesT villagesT = gson.fromJson(arrayobj.getJSONObject(i).toString(), VillagesT.class);
                    // Merged on villageId with the same update-then-insert steps.
                    long count = DBUtil.getDBUtil(context).insertOrUpdateTable("villages", villagesT, false, "villageId ='" + villagesT.getVillageId() + "'");
                    if (count <= 0) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("villages", villagesT, true, null);
                    }

                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetStates)) {

                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    StatesT statesT = gson.fromJson(arrayobj.getJSONObject(i).toString(), StatesT.class);
                    // Merged on stateId; e.g. state id 3 gives the clause stateId ='3'.
                    long count = DBUtil.getDBUtil(context).insertOrUpdateTable("states", statesT, false, "stateId ='" + statesT.getStateId() + "'");
                    if (count <= 0) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("states", statesT, true, null);
                    }

                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetSeasons)) {

                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    SeasonsT seasonsT = gson.fromJson(arrayobj.getJSONObject(i).toString(), SeasonsT.class);
                    // Stored in the season table, merged on seasonId.
                    long count = DBUtil.getDBUtil(context).insertOrUpdateTable("season", seasonsT, false, "seasonId ='" + seasonsT.getSeasonId() + "'");
                    if (count <= 0) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("season", seasonsT, true, null);
                    }

                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetLandTypes)) {

                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    LandTypeT landTypeT = gson.fromJson(arrayobj.getJSONObject(i).toString(), LandTypeT.class);
                    // Stored in the land_type table, merged on typeId.
                    long count = DBUtil.getDBUtil(context).insertOrUpdateTable("land_type", landTypeT, false, "typeId ='" + landTypeT.getTypeId() + "'");
                    if (count <= 0) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("land_type", landTypeT, true, null);
                    }

                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetIntensityScale)) {

                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    IntensityScaleT scaleT = gson.fromJson(arrayobj.getJSONObject(i).toString(), IntensityScaleT.class);
                    // Stored in the intensity_scale table, merged on scaleId.
                    long count = DBUtil.getDBUtil(context).insertOrUpdateTable("intensity_scale", scaleT, false, "scaleId ='" + scaleT.getScaleId() + "'");
                    if (count <= 0) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("intensity_scale", scaleT, true, null);
                    }

                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetProducts)) {

                // Full reload: existing products are removed before the new list is inserted.
                DBUtil.getDBUtil(context).deleteRecord("products", null);
                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    ProductsT productsT = gson.fromJson(arrayobj.getJSONObject(i).toString(), ProductsT.class);
                    // Elements whose product name fails MyUtilities.hasValue are dropped, so the
                    // table can end with fewer rows than the reply.
                    if (MyUtilities.hasValue(productsT.getProductName())) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("products", productsT, true, null);
                    }
                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetCropProblems)) {

                // Crop problems are replaced wholesale with no filtering; every element is
                // inserted.
                DBUtil.getDBUtil(context).deleteRecord("crop_pr", null);
                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    CropPrblT cropPrblT = gson.fromJson(arrayobj.getJSONObject(i).toString(), CropPrblT.class);
                    DBUtil.getDBUtil(context).insertOrUpdateTable("crop_pr", cropPrblT, true, null);
                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetFarmerDemoList)) {

                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    FarmerDemoT farmerDemoT = gson.fromJson(arrayobj.getJSONObject(i).toString(), FarmerDemoT.class);
                    Log.v("MYTG", "id=" + farmerDemoT.getDemoId());
                    // Merged on demoId, so demos already stored locally but missing from the reply
                    // remain.
                    long count = DBUtil.getDBUtil(context).insertOrUpdateTable("farmers_demo", farmerDemoT, false, "demoId ='" + farmerDemoT.getDemoId() + "'");
                    if (count <= 0) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("farmers_demo", farmerDemoT, true, null);
                    }

                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetFarmerVisitList)) {

                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    FarmerVisitT farmerVisitT = gson.fromJson(arrayobj.getJSONObject(i).toString(), FarmerVisitT.class);
                    // Merged on visitId in the same way as demos.
                    long count = DBUtil.getDBUtil(context).insertOrUpdateTable("farmers_visit", farmerVisitT, false, "visitId ='" + farmerVisitT.getVisitId() + "'");
                    if (count <= 0) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("farmers_visit", farmerVisitT, true, null);
                    }

                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetEventsList)) {

                // Events are cleared and reloaded; only elements with an event name are kept.
                DBUtil.getDBUtil(context).deleteRecord("events", null);
                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    EventsT eventsT = gson.fromJson(arrayobj.getJSONObject(i).toString(), EventsT.class);
                    if (MyUtilities.hasValue(eventsT.getEventName())) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("events", eventsT, true, null);
                    }
                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetMosList)) {

                // mos rows are cleared and reloaded, skipping elements whose user name fails
                // hasValue.
                DBUtil.getDBUtil(context).deleteRecord("mos", null);
                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    MosT mosT = gson.fromJson(arrayobj.getJSONObject(i).toString(), MosT.class);
                    if (MyUtilities.hasValue(mosT.getUserName())) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("mos", mosT, true, null);
                    }
                }

            } else if (url.equalsIgnoreCase(URLUtilites.getInstance().apiGetRmsList)) {

                // Same clear-and-filter reload as mos, for the rms table.
                DBUtil.getDBUtil(context).deleteRecord("rms", null);
                JSONArray arrayobj = new JSONArray(content);

                for (int i = 0; i < arrayobj.length(); i++) {
                    RmsT rmsT = gson.fromJson(arrayobj.getJSONObject(i).toString(), RmsT.class);
                    if (MyUtilities.hasValue(rmsT.getUserName())) {
                        DBUtil.getDBUtil(context).insertOrUpdateTable("rms", rmsT, true, null);
                    }
                }

            }


        } catch (Exception e) {
            // Processing stops at the failing element and nothing already written is rolled back.
            e.printStackTrace();
        }

    }


}
