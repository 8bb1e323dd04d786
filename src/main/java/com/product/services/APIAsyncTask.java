/*
 * Runs one server call in the background while showing either a caller-supplied progress bar or a
 * modal progress dialog, then reports the ResponseStatus to a TaskListeners callback. Callers take
 * a fresh instance from getInstance and call start or startProgress once; AsyncTask then runs
 * onPreExecute on the main thread, doInBackground on a worker thread and onPostExecute back on the
 * main thread. When asked, a successful reply is written to the local database through
 * APIDataStore before the callback fires.
 */
package com.product.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.norrorex.magazin.newnova.R;
import com.product.listeners.TaskListeners;
import com.product.model.ResponseStatus;
import com.product.utilities.MyUtilities;

public class APIAsyncTask extends AsyncTask<String, Integer, ResponseStatus> {

    public static APIAsyncTask apiAsyncTask;
    private Activity context;
    private int typeId;
    private String url;
    private String inputs;
    private boolean isSaveDB = false;
    private TaskListeners taskListeners;
    private ProgressBar progressBar;
    private ProgressDialog progr = null;

    /**
     * Creates a new task on every call because an AsyncTask can be executed only once; the static
     * field just keeps the latest instance.
     */
    public static APIAsyncTask getInstance() {
        apiAsyncTask = new APIAsyncTask();
        return apiAsyncTask;
    }

    /**
     * Leaves progressBar unset, so onPreExecute falls back to the dialog, which needs context to
     * be a live Activity.
     */
    public void start(Activity context, String url, String inputs, boolean isSaveDB, TaskListeners taskListeners, int typeId) {
        this.context = context;
        this.url = url;
        this.inputs = inputs;
        this.isSaveDB = isSaveDB;
        this.taskListeners = taskListeners;
        this.typeId = typeId;

        // The argument is ignored; everything doInBackground needs is already in the fields set
        // above.
        execute("");
    }

    public void startProgress(Activity context, String url, String inputs, boolean isSaveDB, TaskListeners taskListeners, int typeId, ProgressBar progressBar) {
        this.context = context;
        this.url = url;
        this.inputs = inputs;
        this.isSaveDB = isSaveDB;
        this.taskListeners = taskListeners;
        this.typeId = typeId;
        this.progressBar = progressBar;

        execute("");
    }

    @Override
    protected void onPreExecute() {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(50);
            } else {
                // Dialog with a custom layout and a transparent window background, kept in progr
                // so onPostExecute can dismiss it.
                progr = ProgressDialog.show(context, "", "Call requesting to server...", true);
                progr.setContentView(R.layout.dialog_custom_progress);
                ProgressBar marker_progress = progr.findViewById(R.id.marker_progress);
                marker_progress.setProgress(50);
                progr.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected ResponseStatus doInBackground(String... arg0) {

        ResponseStatus status = null;

        try {

            // Being offline yields status "0", so isSucces is false and nothing is saved.
            if (!MyUtilities.isOnline(context)) {
                status = new ResponseStatus();
                status.setStatus("0");
                status.setMssg("No Internet connection.");
                return status;
            }

            status = APIServices.getInstance(context).fetchingObjectfromCloud(url, inputs);
            // Saving runs here on the worker thread, and only when the reply reports "1" and the
            // caller asked for it.
            if (status.isSucces() && isSaveDB) {
                new APIDataStore().saveLocalDB(context, url, inputs, status.getContent());
            }
        } catch (Exception e) {
            // Any exception, from the fetch or from the save, becomes a failed status carrying the
            // exception message.
            status = new ResponseStatus();
            status.setStatus("0");
            status.setMssg("" + e.getMessage());
            e.printStackTrace();
        }

        return status;
    }

    @Override
    protected void onPostExecute(ResponseStatus status) {

        try {
            if (progressBar != null) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
            } else if (progr != null) {
                progr.dismiss();
            }

            if (taskListeners != null) {


                // typeId is passed back unchanged so one listener can tell several requests apart.
                taskListeners.completedTask(status, typeId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
