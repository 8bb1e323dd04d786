/*
 * Looks up one farmer by mobile number off the main thread, and shows a non-cancelable progress
 * dialog until the result is handed to the listener on the main thread. Callers get a task from
 * getInstance and call getFarmerList once on it; that method stores the inputs the later callbacks
 * read, then starts the task.
 */
package com.product.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.product.db.DBAPI;
import com.product.db.tables.FarmersT;
import com.product.listeners.FarmerTaskListener;

public class FarmerListAsyncTask extends AsyncTask<String, Integer, FarmersT> {
    public static FarmerListAsyncTask farmerListAsyncTask;
    private ProgressDialog progressDialog;
    private Context context;
    private FarmerTaskListener taskListeners;
    private String mobileNumber;

    /**
     * Builds a new task on every call, because an AsyncTask can execute only once; the static
     * field only holds the latest one.
     */
    public static FarmerListAsyncTask getInstance() {
        farmerListAsyncTask = new FarmerListAsyncTask();
        return farmerListAsyncTask;
    }


    public void getFarmerList(String mobileNumber, Context context, FarmerTaskListener taskListeners) {
        this.mobileNumber = mobileNumber;
        this.context = context;
        this.taskListeners = taskListeners;
        // The empty string passed here is ignored; doInBackground reads the stored fields instead.
        execute("");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
    }

    @Override
    protected FarmersT doInBackground(String... strings) {
        return DBAPI.getInstance(context).getFarmerByMobileNumber(mobileNumber);

    }

    @Override
    protected void onPostExecute(FarmersT farmer) {
        super.onPostExecute(farmer);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (taskListeners != null) {
            taskListeners.completeTask(farmer);
        }
    }
}
