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
 * Master Data Reset: downloads every master list the forms pick from (crops, products, seasons,
 * land types, intensity scale, crop problems, events, MOs, RMs) and stores each locally through
 * APIServices.fetchingObjectSaveDBfromCloud (APIDataStore.saveLocalDB), behind a progress dialog.
 */
public class MastersDataTask extends AsyncTask<String, Integer, String> {
    private Activity context;
    private ProgressDialog progr = null;

    public MastersDataTask(Activity context) {
        this.context = context;
    }

    /**
     * The lists, in download order.
     */
    public static String[] masterUrls() {
        URLUtilites urls = URLUtilites.getInstance();
        return new String[]{
                urls.apiGetCrops,
                urls.apiGetProducts,
                urls.apiGetSeasons,
                urls.apiGetLandTypes,
                urls.apiGetIntensityScale,
                urls.apiGetCropProblems,
                urls.apiGetEventsList,
                urls.apiGetMosList,
                urls.apiGetRmsList};
    }

    /**
     * Returns "" when every list came down, otherwise the first failure's message.
     */
    @Override
    protected String doInBackground(String... params) {
        String failure = "";
        try {
            APIInputJson inputJson = new APIInputJson(context);
            String input = inputJson.RequestAuthentication(context);
            for (String url : masterUrls()) {
                ResponseStatus status = APIServices.getInstance(context).fetchingObjectSaveDBfromCloud(url, input);
                if ((status == null || !status.isSucces()) && failure.length() == 0) {
                    failure = status != null && MyUtilities.isNull(status.getMssg())
                            ? status.getMssg() : "Could not download the master data";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failure = "" + e.getMessage();
        }
        return failure;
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
            MyUtilities.showToast(context, "Master data updated");
        }
    }
}
