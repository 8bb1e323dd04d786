package com.product.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.norrorex.magazin.newnova.R;
import com.product.model.ResponseStatus;
import com.product.services.APIInputJson;
import com.product.services.APIServices;
import com.product.services.URLUtilites;
import com.product.utilities.MyUtilities;

/**
 * States Data Reset: downloads the farmers of the signed-in user's state (the state id stored
 * under "user_state_id") through APIServices.fetchingFileData, which refills the local farmers
 * table, behind a progress dialog.
 */
public class StatesDataSyncTask extends AsyncTask<String, Integer, String> {
    private Activity context;
    private ProgressDialog progr = null;

    public StatesDataSyncTask(Activity context) {
        this.context = context;
    }

    /**
     * Returns "" on success, otherwise the failure's message.
     */
    @Override
    protected String doInBackground(String... params) {
        try {
            APIInputJson inputJson = new APIInputJson(context);
            ResponseStatus status = APIServices.getInstance(context).fetchingFileData(
                    URLUtilites.getInstance().apiGetFarmerListByState,
                    inputJson.RequestFarmerListByState(context));
            // fetchingFileData sets a status only when it fails.
            if (status != null && "0".equals(status.getStatus())) {
                return MyUtilities.isNull(status.getMssg()) ? status.getMssg()
                        : "Could not download the farmers";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "" + e.getMessage();
        }
    }

    @Override
    protected void onPreExecute() {
        try {
            progr = ProgressDialog.show(context, "", "Call requesting to server...", true);
            progr.setContentView(R.layout.dialog_custom_progress);
            ProgressBar spinner = (ProgressBar) progr.findViewById(R.id.marker_progress);
            spinner.setProgress(50);
            progr.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String failure) {
        try {
            if (progr != null && progr.isShowing()) {
                progr.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MyUtilities.isNull(failure)) {
            MyUtilities.showToast(context, failure);
        } else {
            MyUtilities.showToast(context, "Farmers data updated");
        }
    }
}
