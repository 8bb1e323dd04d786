/*
 * Asks a remote service for the latest update details and stores them in the local selfupdater
 * table that SelfUpdaterActivity reads. authenticationRequest builds a JSON body from the
 * signed-in user held by Singleton plus device and version data, and getAppDetails sends it to URL
 * and saves each returned record.
 */
package com.product.selfupdater;

import android.content.Context;

import com.google.gson.Gson;
import com.product.db.DBUtil;
import com.product.db.tables.UserT;
import com.product.services.APIServices;
import com.product.utilities.MyUtilities;
import com.product.utilities.Singleton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SelfUpdaterService {

    public static String APPName = "AARAA_MLA";
    /**
     * Read from the selfupdater.url system property, falling back to a built-in default when it is
     * unset.
     */
    public static String URL = System.getProperty("selfupdater.url", "https://dl.dropboxusercontent.com/s/pv8hs1vd58rnthu/self.txt");

	public static String authenticationRequest(Context mContext) {
		UserT userT = Singleton.getInstance(mContext).getUserT();

		JSONStringer authStringer = null;
		try {
			// Key order follows the chained calls; IMEI and version code come from SelfUtilites
			// and Mdate is the current time from MyUtilities.
			authStringer = new JSONStringer().object().key("AuthorizationKey").value("YOUR_AUTHORIZATION_KEY")
            .key("IMEI").value(SelfUtilites.getIMEINumber(mContext))
			.key("Username").value("" + userT.getUserName()).key("UserUID").value("" + userT.getUserId())
			.key("Appname").value(APPName)
			.key("Issue").value("").key("VersionCode").value(SelfUtilites.getVersionCode(mContext)).key("Mdate").value(MyUtilities.getCurrentDateAndTime()).key("IsActive").value("1")

			.endObject();
		} catch (Exception e) {
		}
		return authStringer.toString();

	}

	public static void getAppDetails(Context context) {
		try {

			String jsonString = APIServices.getInstance(context).fetchingStringfromCloud(URL, authenticationRequest(context));
			if (jsonString != null) {
				// All backslashes are removed before parsing, which turns escaped quotes back into
				// plain ones when the array arrives as an escaped string.
				jsonString = jsonString.replaceAll("\\\\", "");
				JSONArray array = new JSONArray(jsonString);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jobj = array.getJSONObject(i);
					Gson gson = new Gson();
					SelfUpdaterT selfUpdaterT = gson.fromJson(jobj.toString(), SelfUpdaterT.class);
					// The drop runs inside the loop ahead of each insert, so with a multi-element
					// array the stored rows depend on what the last iteration wrote.
					DBUtil.getDBUtil(context).dropTable("selfupdater");
					DBUtil.getDBUtil(context).insertOrUpdateTable("selfupdater", selfUpdaterT, true, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
