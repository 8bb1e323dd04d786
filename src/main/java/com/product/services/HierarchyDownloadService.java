/*
 * Downloads four location tables (villages, states, districts, mandals) from the server and
 * replaces each local table with the result, running as a foreground service with a progress
 * notification. onCreate prepares the notification manager and app name. onHandleIntent picks a
 * batch size from device RAM, then fetches and saves each table in turn, raising the progress bar
 * between steps. Each save method parses the JSON array, clears its table and bulk-inserts rows in
 * batches inside one transaction. The run ends by posting a final notice under the same id:
 * complete, offline or failed.
 */
package com.product.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;

import com.galtavel.multipicker.R;
import com.product.db.DBUtil;
import com.product.model.ResponseStatus;
import com.product.utilities.MyUtilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HierarchyDownloadService extends IntentService {
    /**
     * One id serves both the foreground notification and the final notice, so the notice takes the
     * place of the progress entry instead of adding a second one.
     */
    private final int NOTIFIY_ID = 3;
    private Context context;
    /**
     * Rows buffered before each bulk insert in the save methods; set for each run from device RAM
     * in onHandleIntent.
     */
    private long loopSize = 5000;
    private String appName = "";
    private NotificationManager mNotifyManager = null;
    private NotificationCompat.Builder mBuilder = null;

    public HierarchyDownloadService() {
        super("HierarchyDownloadService");
    }

    /**
     * Intents queue on the IntentService worker thread and are handled one at a time.
     */
    public static void startDownload(Context context) {
        Intent intent = new Intent(context, HierarchyDownloadService.class);
        context.startService(intent);
    }

    public static boolean isRunning(Context context) {
        return isRunningSerice(context);
    }

    /**
     * Matches by fully qualified class name written as a string, so renaming or moving the class
     * makes this return false. Any exception from the system service also yields false.
     */
    public static boolean isRunningSerice(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.product.services.HierarchyDownloadService"
                        .equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            appName = getString(R.string.app_name);
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Only the first progress update, made before onHandleIntent replaces this builder,
            // uses the sound and priority set here.
            mBuilder = new NotificationCompat.Builder(this);

            mBuilder.setContentTitle(appName + " : Villages").setContentText("Downloading in progress")
                    .setSmallIcon(com.norrorex.magazin.newnova.R.drawable.ic_launcher);
            mBuilder.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setPriority(NotificationCompat.PRIORITY_HIGH).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The save methods read this field, so it must be set before any of them runs.
            context = getApplicationContext();
            // First startForeground call of the run; it still uses the builder from onCreate,
            // since the new builder is created just below.
            updateProgress(1);

            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle(appName + " : Villages").setContentText("Downloading in progress")
                    .setSmallIcon(com.norrorex.magazin.newnova.R.drawable.ic_launcher);
            mBuilder.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)).build();

            // ram is total device memory in MB. Example: 2900 MB falls in the under-3000 band and
            // gives batches of 50000 rows; 800 MB gives 20000. At 4000 MB or more no band matches
            // and loopSize keeps its current value, 5000 on a new instance. If RAM cannot be read,
            // ram is 0 and the smallest batch applies.
            try {
                long ram = getDeviceRamSize(getApplicationContext());
                if (ram < 500) {
                    loopSize = 5000;
                } else if (ram < 1000) {
                    loopSize = 20000;
                } else if (ram < 2000) {
                    loopSize = 30000;
                } else if (ram < 3000) {
                    loopSize = 50000;
                } else if (ram < 4000) {
                    loopSize = 70000;
                }
                Log.v("MYTAG", "Loop=" + loopSize + ", Ram=" + ram);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When offline, no table is touched and the notice says so.
            if (MyUtilities.isOnline(context)) {
                updateProgress(2);
                Log.v("MYTAG", "Hierarchy Downloading Start");
                updateProgress(15);

//***************Villages
                APIInputJson json = new APIInputJson(context);

                // Each save replaces its table in one transaction. If one step throws, its table
                // keeps the old rows and the outer catch skips the remaining tables.
                ResponseStatus status = APIServices.getInstance(context).fetchingObjectfromCloud(URLUtilites.getInstance().apiGetVillages, json.RequestAuthentication(context));
                villagesSave(status);

                // The title names the table fetched next and appears with the following
                // updateProgress call.
                mBuilder.setContentTitle(appName + " : States");
                updateProgress(30);

                //***************States
                status = APIServices.getInstance(context).fetchingObjectfromCloud(URLUtilites.getInstance().apiGetStates, json.RequestAuthentication(context));
                stateSave(status);

                mBuilder.setContentTitle(appName + " : Districts");
                updateProgress(50);

                //***************Districts
                status = APIServices.getInstance(context).fetchingObjectfromCloud(URLUtilites.getInstance().apiGetDistricts, json.RequestAuthentication(context));
                districtSave(status);

                mBuilder.setContentTitle(appName + " : Mandals");
                updateProgress(80);

                //***************Mandals
                status = APIServices.getInstance(context).fetchingObjectfromCloud(URLUtilites.getInstance().apiGetMandals, json.RequestAuthentication(context));
                mandalSave(status);


                updateProgress(90);

                // A max of 0 removes the progress bar from the final notice.
                mBuilder.setProgress(0, 0, false);
                mBuilder.setAutoCancel(true);
                mBuilder.setContentText("Download complete");
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setPriority(NotificationCompat.PRIORITY_HIGH).build();
                // Posted after stopForeground(true) removed the foreground notification, so the
                // notice stays once the service stops.
                try {
                    stopForeground(true);
                    mNotifyManager.notify(NOTIFIY_ID, mBuilder.build());
                    stopSelf();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Unlike the success path, no auto-cancel is set here, so this notice stays after
                // it is tapped.
                mBuilder.setContentText("No internet connection, Please try again later");
                stopForeground(true);
                mNotifyManager.notify(NOTIFIY_ID, mBuilder.setProgress(0, 0, false).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed step ends the run, and the notice says so instead of "Download complete".
            if (mBuilder != null) {
                mBuilder.setContentText("Download failed, Please try again later");
                stopForeground(true);
                mNotifyManager.notify(NOTIFIY_ID, mBuilder.setProgress(0, 0, false).build());
            }
        }
    }

    /**
     * Each call reposts the notification through startForeground, which keeps the service in the
     * foreground and shows the percentage out of 100. mBuilder must be set before this runs.
     */
    private void updateProgress(int percentage) {
        mBuilder.setProgress(100, percentage, false);
        startForeground(NOTIFIY_ID, mBuilder.build());
    }

    /**
     * Parses the whole response first, so a malformed body leaves the table untouched; a record
     * without one of the keys rolls the table back to its old rows. The JSONException is rethrown.
     * A null status throws NullPointerException, which this catch does not handle.
     */
    private void villagesSave(ResponseStatus status) throws JSONException {
        SQLiteDatabase db = DBUtil.getDBUtil(context).getWritableDatabase();
        db.beginTransaction();
        try {
            JSONArray responseArray = new JSONArray(status.getContent());
            JSONObject jObject = null;
            // Deletes every row. A missing key later throws mid-loop, and the rollback brings the
            // rows back.
            DBUtil.getDBUtil(getApplicationContext()).deleteRecord("villages", null);
            List<ContentValues> valuesList = new ArrayList<>();
            // The buffer is flushed when it passes loopSize, so each full batch holds loopSize + 1
            // rows. With loopSize 5000 and 12000 records, the inserts hold 5001, 5001, and then
            // 1998 rows in the final call.
            for (int i = 0; i < responseArray.length(); i++) {
                jObject = responseArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("countryId", jObject.getString("countryId"));
                values.put("stateId", jObject.getString("stateId"));
                values.put("districtId", jObject.getString("districtId"));
                values.put("mandalId", jObject.getString("mandalId"));
                values.put("villageId", jObject.getString("villageId"));
                values.put("villageName", jObject.getString("villageName"));

                valuesList.add(values);
                if (valuesList.size() > loopSize) {
                    DBUtil.getDBUtil(context).insertBulkTable("villages", valuesList);
                    valuesList.clear();
                }
            }
            // Inserts the remainder. For an empty array this is the only insert call, and it
            // receives an empty list.
            DBUtil.getDBUtil(context).insertBulkTable("villages", valuesList);
            // Reached only if every record parsed and every insert returned. Without this call,
            // endTransaction rolls back the delete and all the inserts.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs in finally and commits only if setTransactionSuccessful ran, so an exception of
            // any type rolls back, not only a JSONException.
            db.endTransaction();
        }
    }

    /**
     * Same steps as villagesSave for the mandals table. Each record must carry countryId, stateId,
     * districtId, mandalId and mandalName.
     */
    private void mandalSave(ResponseStatus status) throws JSONException {
        SQLiteDatabase db = DBUtil.getDBUtil(context).getWritableDatabase();
        db.beginTransaction();
        try {
            JSONArray responseArray = new JSONArray(status.getContent());
            JSONObject jObject = null;
            DBUtil.getDBUtil(getApplicationContext()).deleteRecord("mandals", null);
            List<ContentValues> valuesList = new ArrayList<>();
            for (int i = 0; i < responseArray.length(); i++) {
                jObject = responseArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("countryId", jObject.getString("countryId"));
                values.put("stateId", jObject.getString("stateId"));
                values.put("districtId", jObject.getString("districtId"));
                values.put("mandalId", jObject.getString("mandalId"));
                values.put("mandalName", jObject.getString("mandalName"));
                valuesList.add(values);
                if (valuesList.size() > loopSize) {
                    DBUtil.getDBUtil(context).insertBulkTable("mandals", valuesList);
                    valuesList.clear();
                }
            }
            DBUtil.getDBUtil(context).insertBulkTable("mandals", valuesList);
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same steps as villagesSave for the districts table. Each record must carry countryId,
     * stateId, districtId and districtName.
     */
    private void districtSave(ResponseStatus status) throws JSONException {
        SQLiteDatabase db = DBUtil.getDBUtil(context).getWritableDatabase();
        db.beginTransaction();
        try {
            JSONArray responseArray = new JSONArray(status.getContent());
            JSONObject jObject = null;
            DBUtil.getDBUtil(getApplicationContext()).deleteRecord("districts", null);
            List<ContentValues> valuesList = new ArrayList<>();
            for (int i = 0; i < responseArray.length(); i++) {
                jObject = responseArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("countryId", jObject.getString("countryId"));
                values.put("stateId", jObject.getString("stateId"));
                values.put("districtId", jObject.getString("districtId"));
                values.put("districtName", jObject.getString("districtName"));
                valuesList.add(values);
                if (valuesList.size() > loopSize) {
                    DBUtil.getDBUtil(context).insertBulkTable("districts", valuesList);
                    valuesList.clear();
                }
            }
            DBUtil.getDBUtil(context).insertBulkTable("districts", valuesList);
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same steps as villagesSave for the states table. Each record must carry countryId, stateId
     * and stateName.
     */
    private void stateSave(ResponseStatus status) throws JSONException {
        SQLiteDatabase db = DBUtil.getDBUtil(context).getWritableDatabase();
        db.beginTransaction();
        try {
            JSONArray responseArray = new JSONArray(status.getContent());
            JSONObject jObject = null;
            DBUtil.getDBUtil(getApplicationContext()).deleteRecord("states", null);
            List<ContentValues> valuesList = new ArrayList<>();
            for (int i = 0; i < responseArray.length(); i++) {
                jObject = responseArray.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("countryId", jObject.getString("countryId"));
                values.put("stateId", jObject.getString("stateId"));
                values.put("stateName", jObject.getString("stateName"));
                valuesList.add(values);
                if (valuesList.size() > loopSize) {
                    DBUtil.getDBUtil(context).insertBulkTable("states", valuesList);
                    valuesList.clear();
                }
            }
            DBUtil.getDBUtil(context).insertBulkTable("states", valuesList);
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns total RAM in whole megabytes by integer division by 1048576 (1024 × 1024). For
     * example, 3221225472 bytes gives 3072, which falls in the 70000-row band. Returns 0 if the
     * lookup throws.
     */
    private long getDeviceRamSize(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mInfo);
            return mInfo.totalMem / 1048576L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }
}
