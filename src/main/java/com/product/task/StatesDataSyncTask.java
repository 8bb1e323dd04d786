package com.product.task;

import android.app.Activity;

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
public class StatesDataSyncTask extends ProgressTask {

    public StatesDataSyncTask(Activity context) {
        super(context, "Farmers data updated");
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
                return MyUtilities.hasValue(status.getMssg()) ? status.getMssg()
                        : "Could not download the farmers";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "" + e.getMessage();
        }
    }
}
