/*
 * Uploads rows that local tables mark unsynced (isSyn '0') to the server, one table after another.
 * On success each row is either deleted or given a nonzero isSyn, so the next pass skips it.
 * allMethodsDoinBackgroud runs the steps in a fixed order. Demos go before visits because each
 * sent demo writes its server demoId into its visits, and setSendVisit needs that id. A null or
 * failed status leaves the row for the next run.
 */
package com.product.services;

import android.content.Context;
import android.util.Log;

import com.norrorex.magazin.NewFarmerEventActivity;
import com.google.gson.Gson;
import com.product.db.DBUtil;
import com.product.db.tables.EventAttendencesT;
import com.product.db.tables.FarmerDemoT;
import com.product.db.tables.FarmerVisitT;
import com.product.db.tables.FarmersT;
import com.product.db.tables.VisitsT;
import com.product.model.ResponseStatus;
import com.product.utilities.MyUtilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceMethodes {
    /**
     * Runs on the UCService worker thread. setSendFarmers, setSendVisit and setAgentVisit have no
     * catch of their own, so an exception in either of the first two skips every step after it;
     * the other steps catch internally.
     */
    public void allMethodsDoinBackgroud(Context context) {
        try {
            setSendFarmers(context);
            setSendDemo(context);
            setSendVisit(context);
            setSendEventsFarmers(context);
            setEventsAttendance(context);
            setAgentVisit(context);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A row for which MyUtilities.hasValue(getFarmerId()) is false is skipped and waits for the next
     * run; the rows after it still go.
     */
    private void setAgentVisit(Context context) {
        // isSyn is compared as the string '0'. Rows set to 4 below drop out of later queries.
        ArrayList<Object> visits = DBUtil.getDBUtil(context).getAllValuesFromTable("visits", "isSyn ='0'", new VisitsT());
        Gson gson = new Gson();

        for (int i = 0; i < visits.size(); i++) {
            VisitsT visit = (VisitsT) visits.get(i);

            if (!MyUtilities.hasValue(visit.getFarmerId()))
                continue;

            Log.v("MYTAG", "==" + gson.toJson(visit));
            ResponseStatus status = APIServices.getInstance(context).uploadRowWithPhotoToCloud(URLUtilites.getInstance().apiAgentVisit, visit);
            if (status != null && status.isSucces()) {
                visit.setIsSyn(4);
                // The row is updated in place by its local _id rather than deleted, so the visit
                // stays on the device with isSyn 4.
                DBUtil.getDBUtil(context).insertOrUpdateTable("visits", visit, false, "_id =" + visit.get_id());
            }
        }
    }

    /**
     * A farmer row is deleted as soon as the server reports success. A null status or a failure
     * leaves the row for the next run, and the loop moves on.
     */
    private static void setSendFarmers(Context context) {
        ArrayList<Object> farmers = DBUtil.getDBUtil(context).getAllValuesFromTable("farmers", "isSyn ='0'", new FarmersT());
        for (int i = 0; i < farmers.size(); i++) {
            FarmersT farmer = (FarmersT) farmers.get(i);
            Log.v("AUD=", "==" + farmer.getFileBody());
            ResponseStatus status = APIServices.getInstance(context).uploadRowWithPhotoToCloud(URLUtilites.getInstance().apiSetFarmers, farmer);
            if (status != null && status.isSucces()) {
                farmer.setIsSyn(3);
                DBUtil.getDBUtil(context).deleteRecord("farmers", "_id =" + farmer.get_id());
            }
        }
    }

    private static void setEventsAttendance(Context context) {
        try {
            ArrayList<Object> attendances = DBUtil.getDBUtil(context).getAllValuesFromTable("event_attendenes", "isSyn ='0'", new EventAttendencesT());
            Gson gson = new Gson();
            for (int i = 0; i < attendances.size(); i++) {
                EventAttendencesT attendance = (EventAttendencesT) attendances.get(i);
                // As in the visit methods, a non-matching row is skipped and the pass goes on.
                if (!MyUtilities.hasValue(attendance.getFarmerId()))
                    continue;

                String json = gson.toJson(attendance);

                // Sent as a JSON string through fetchingObjectfromCloud. A row without a status
                // stays for the next run.
                ResponseStatus status = APIServices.getInstance(context).fetchingObjectfromCloud(URLUtilites.getInstance().apiSettEventsAttendance, json + "");
                if (status != null && status.isSucces()) {
                    DBUtil.getDBUtil(context).deleteRecord("event_attendenes", "_id =" + attendance.get_id());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends to the same endpoint as setSendFarmers, but from farmers_events_offline. The delete
     * runs before the response is parsed, so the row is gone even if reading farmerId throws.
     * Because the try wraps the whole loop, that exception also leaves the remaining rows for the
     * next run.
     */
    private static void setSendEventsFarmers(Context context) {
        ArrayList<Object> farmers = DBUtil.getDBUtil(context).getAllValuesFromTable("farmers_events_offline", "isSyn ='0'", new FarmersT());
        try {
            for (int i = 0; i < farmers.size(); i++) {
                FarmersT farmer = (FarmersT) farmers.get(i);
                ResponseStatus status = APIServices.getInstance(context).uploadRowWithPhotoToCloud(URLUtilites.getInstance().apiSetFarmers, farmer);
                if (status != null && status.isSucces()) {
                    farmer.setIsSyn(3);
                    DBUtil.getDBUtil(context).deleteRecord("farmers_events_offline", "_id =" + farmer.get_id());
                    JSONArray jArray = new JSONArray(status.getContent());
                    JSONObject jsonObject = jArray.getJSONObject(0);
                    String farmerId = jsonObject.getString("farmerId");
                    // farmerList is a static list on the activity and is shared across passes;
                    // each success appends to it, and nothing here clears it.
                    NewFarmerEventActivity.farmerList.add(farmerId);
                    Log.v("MYTAG", NewFarmerEventActivity.farmerList.toString() + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the demo stays in farmers_demo with isSyn 1 and the server demoId, taken from the
     * first element of the response array. The try wraps the loop, so one parse error ends this
     * step for the rest of the demos.
     */
    private static void setSendDemo(Context context) {
        try {
            ArrayList<Object> demos = DBUtil.getDBUtil(context).getAllValuesFromTable("farmers_demo", "isSyn ='0'", new FarmerDemoT());
            for (int i = 0; i < demos.size(); i++) {
                FarmerDemoT fDemo = (FarmerDemoT) demos.get(i);
                Log.v("AUD=", "==" + fDemo.getBeforePic());
                ResponseStatus status = APIServices.getInstance(context).uploadRowWithPhotoToCloud(URLUtilites.getInstance().apiSetFarmerDemo, fDemo);
                if (status != null && status.isSucces()) {
                    fDemo.setIsSyn(1);
                    JSONArray jArray = new JSONArray(status.getContent());
                    JSONObject jsonObject = jArray.getJSONObject(0);
                    String demoId = jsonObject.getString("demoId");
                    fDemo.setDemoId(demoId);
                    DBUtil.getDBUtil(context).insertOrUpdateTable("farmers_demo", fDemo, false, "_id ='" + fDemo.get_id() + "'");
                    FarmerVisitT farmerVisitT = new FarmerVisitT();
                    farmerVisitT.setDemoId(demoId);
                    // Links pending visits: every farmers_visit row whose mapId equals this demo's
                    // local _id gets the server demoId. That lets setSendVisit, which runs next,
                    // send those visits in the same pass.
                    DBUtil.getDBUtil(context).insertOrUpdateTable("farmers_visit", farmerVisitT, false, "mapId ='" + fDemo.get_id() + "'");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setSendVisit(Context context) {
        ArrayList<Object> visits = DBUtil.getDBUtil(context).getAllValuesFromTable("farmers_visit", "isSyn ='0'", new FarmerVisitT());
        Gson gson = new Gson();

        for (int i = 0; i < visits.size(); i++) {
            FarmerVisitT visit = (FarmerVisitT) visits.get(i);

            // Same skip as setAgentVisit, tested on demoId: a visit whose demo has no server id yet
            // waits, the later ones still go.
            if (!MyUtilities.hasValue(visit.getDemoId()))
                continue;

            Log.v("MYTAG", "==" + gson.toJson(visit));
            ResponseStatus status = APIServices.getInstance(context).uploadRowWithPhotoToCloud(URLUtilites.getInstance().apiSetFarmerVisit, visit);
            if (status != null && status.isSucces()) {
                // isSyn 3 keeps the visit on the device but outside the '0' query.
                visit.setIsSyn(3);
                DBUtil.getDBUtil(context).insertOrUpdateTable("farmers_visit", visit, false, "_id =" + visit.get_id());
            }
        }
    }


}
