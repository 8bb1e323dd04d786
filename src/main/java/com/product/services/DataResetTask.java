package com.product.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.norrorex.magazin.newnova.R;
import com.product.listeners.TaskListeners;

/**
 * Refreshes the master data in the background while a progress dialog is shown.
 */
public class DataResetTask extends AsyncTask<String, Integer, String> {
    private Activity context;
    private ProgressDialog progr = null;

    public DataResetTask(Activity context, TaskListeners taskListeners) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String success = "";
        try {
            APIInputJson inputJson = new APIInputJson(context);
            // The reply is saved to the local DB inside fetchingObjectSaveDBfromCloud. Its
            // ResponseStatus is discarded, and the task always returns "".
            APIServices.getInstance(context).fetchingObjectSaveDBfromCloud(URLUtilites.getInstance().apiGetMasters, inputJson.RequestAuthentication(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    protected void onPreExecute() {
        progr = ProgressDialog.show(context, "", "Call requesting to server...", true);
        // The custom layout replaces the default dialog content, so marker_progress must exist in
        // dialog_custom_progress.
        progr.setContentView(R.layout.dialog_custom_progress);
        ProgressBar spinner = (ProgressBar) progr.findViewById(R.id.marker_progress);
        spinner.setProgress(50);
        progr.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void onPostExecute(final String success) {
        if (progr != null) {
            progr.dismiss();
        }
    }
}
