package com.product.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.norrorex.magazin.newnova.R;
import com.product.listeners.TaskListeners;
import com.product.model.ResponseStatus;

/**
 * Refreshes the master data in the background while a progress dialog is shown, then hands the
 * reply (status "0" on a failure) to the listener.
 */
public class DataResetTask extends AsyncTask<String, Integer, String> {
    private Activity context;
    private ProgressDialog progr = null;
    private TaskListeners taskListeners;
    private ResponseStatus status;

    public DataResetTask(Activity context, TaskListeners taskListeners) {
        this.context = context;
        this.taskListeners = taskListeners;
    }

    @Override
    protected String doInBackground(String... params) {
        String success = "";
        try {
            APIInputJson inputJson = new APIInputJson(context);
            // The reply is saved to the local DB inside fetchingObjectSaveDBfromCloud. Its
            // ResponseStatus goes to the listener, and the task always returns "".
            status = APIServices.getInstance(context).fetchingObjectSaveDBfromCloud(URLUtilites.getInstance().apiGetMasters, inputJson.RequestAuthentication(context));
        } catch (Exception e) {
            e.printStackTrace();
            status = new ResponseStatus();
            status.setStatus("0");
            status.setMssg("" + e.getMessage());
        }
        return success;
    }

    protected void onPreExecute() {
        progr = ProgressDialog.show(context, "", "Call requesting to server...", true);
        // The custom layout replaces the default dialog content, so marker_progress must exist in
        // dialog_custom_progress.
        progr.setContentView(R.layout.dialog_custom_progress);
        ProgressBar spinner = progr.findViewById(R.id.marker_progress);
        spinner.setProgress(50);
        progr.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void onPostExecute(final String success) {
        if (progr != null) {
            progr.dismiss();
        }
        if (taskListeners != null) {
            taskListeners.completedTask(status, 0);
        }
    }
}
