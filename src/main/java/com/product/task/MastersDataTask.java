package com.product.task;

import android.app.Activity;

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
public class MastersDataTask extends ProgressTask {

    public MastersDataTask(Activity context) {
        super(context, "Master data updated");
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
                    failure = status != null && MyUtilities.hasValue(status.getMssg())
                            ? status.getMssg() : "Could not download the master data";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failure = "" + e.getMessage();
        }
        return failure;
    }
}
