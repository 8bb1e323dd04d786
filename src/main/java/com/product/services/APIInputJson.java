/*
 * Builds the JSON request bodies the app sends to its server, each as a string produced by one
 * flat JSONStringer object. Most requests identify the caller by the current user's id, read
 * through Singleton.getInstance(...).getUserT() and sent as "userId". The login request instead
 * carries credentials plus device details from the helpers further down: device name, Android
 * version and app version name. The only shared state is the Context given to the constructor,
 * which RequestLogin, authenticationApk and requestFarmerSearch use. Values built with "" + are
 * sent as JSON strings, so a null argument becomes the text "null".
 */
package com.product.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.product.db.tables.UserT;
import com.product.selfupdater.SelfUtilites;
import com.product.utilities.MySharedPrefrenceUtils;
import com.product.utilities.MyUtilities;
import com.product.utilities.Singleton;

import org.json.JSONStringer;

public class APIInputJson {
	public APIInputJson inputJson;
	private Context context;

	public APIInputJson(Context ctx) {
		context = ctx;
	}

	/**
	 * Sends the phone number and password as uName and uPwd, with the device time, IMEI, device
	 * name, OS string and app version.
	 */
	public String RequestLogin(String phoneno, String pswd) {
		JSONStringer requestStringer = null;
		try {
			requestStringer = new JSONStringer().object()
					.key("uName").value(phoneno)
					.key("uPwd").value(pswd)
					.key("mobileDateTime")
					.value(MyUtilities.getCurrentDateAndTime())
					.key("imei")
					.value("" + MyUtilities.getIMEINO(context))
					.key("device").value("" + getDeviceName())
					.key("os").value("" + getAndroidVersion())
					.key("appVer")
					.value("" + getVersionName(context)).endObject();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestStringer.toString();
	}

	/**
	 * Looks up the user through the ctx argument, not the constructor's context, so it works with
	 * whatever Context the caller passes.
	 */
	public String RequestAuthentication(Context ctx) {
		JSONStringer requestStringer = null;
		try {
			UserT userT = Singleton.getInstance(ctx).getUserT();
			requestStringer = new JSONStringer().object()
					.key("userId")
					.value("" + userT.getUserId()).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestStringer.toString();
	}
	
	/**
	 * Pairs the current user's id with the given farmer id; both go out as strings.
	 */
	public String RequestFarmer(Context ctx, String farmerid) {
		JSONStringer requestStringer = null;
		try {
			UserT userT = Singleton.getInstance(ctx).getUserT();
			requestStringer = new JSONStringer().object()
					
					.key("userId")
					.value("" + userT.getUserId())
					
					.key("farmerId")
					.value("" + farmerid).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestStringer.toString();
	}

	/**
	 * Same as RequestFarmer with an extra demoId field, so one call identifies the user, the
	 * farmer and the demo.
	 */
	public String RequestFarmerDemoId(Context ctx, String farmerid, String demoid) {
		JSONStringer requestStringer = null;
		try {
			UserT userT = Singleton.getInstance(ctx).getUserT();
			requestStringer = new JSONStringer().object()
					
					.key("userId")
					.value("" + userT.getUserId())
					
					.key("farmerId")
					.value("" + farmerid)
					.key("demoId")
					.value("" + demoid)
					
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestStringer.toString();
	}
	public String authenticationApk(String offlineAudios,
			String offlineRecords) {
		// This lookup sits outside the try, so an exception from it reaches the caller instead of
		// being printed.
		UserT userT = Singleton.getInstance(context).getUserT();
		JSONStringer authenticationApk = null;
		try {
			authenticationApk = new JSONStringer().object()
					
					.key("imei")
					.value(SelfUtilites.getIMEINumber(context))
					.key("userId")
					.value("" + userT.getUserId())
					.key("versionName")
					.value("" + SelfUtilites.getVersionName(context))
					.key("versionCode")
					.value(SelfUtilites.getVersionCode(context))
					.key("dateTime")
					.value(MyUtilities.getCurrentDateAndTime())
					.key("offlineRecords")
					.value("" + offlineRecords)
					.key("offlineAudios")
					.value("" + offlineAudios)
					.key("deviceModel")
					.value("" + SelfUtilites.getDeviceName())
					.key("androidOs")
					.value("" + SelfUtilites.getAndroidVersion())
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return authenticationApk.toString();
	}
	
	/**
	 * Static, so it needs no instance or Context, and the body carries only the survey id.
	 */
	public static String RequestSurveyId(String surveyId) {
		JSONStringer requestStringer = null;
		try {
			requestStringer = new JSONStringer().object()
					.key("surveyId")
					.value(""+surveyId).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestStringer.toString();
	}
	
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The check is case-sensitive. For example, "Google" with "Google Pixel" gives "Google
		// Pixel", while "samsung" with "SM-G960F" gives "Samsung SM-G960F".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Only the first character is upper-cased, and a null or empty input gives "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public String getVersionName(Context context) {
		PackageInfo packageInfo;
		// Starts as "", so a failed package lookup returns an empty name. A null versionName comes
		// back as "null".
		String version_name="";
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version_name = "" + packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version_name;
	}

	public String getAndroidVersion() {
		String release = Build.VERSION.RELEASE;
		int sdkVersion = Build.VERSION.SDK_INT;
		// SDK 30 with release "11" gives "Android SDK: 30 (11)".
		return "Android SDK: " + sdkVersion + " (" + release + ")";
	}
	
	/**
	 * Sends the dealer's name, phone number and firm under the current user's id.
	 */
	public String AddDealer(Context ctx,String dealer,String number,String companyName) {
		JSONStringer requestStringer = null;
		try {
			UserT userT = Singleton.getInstance(ctx).getUserT();
			requestStringer = new JSONStringer().object()
					
					.key("userId").value("" + userT.getUserId())
					.key("dealerName").value("" + dealer).
					key("dealerPhNo").value("" + number)
					.key("dealerFirm").value("" + companyName).
			endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestStringer.toString();
	}
	
		
		public String RequestFarmerListByState(Context ctx) {
		JSONStringer requestStringer = null;
		try {
			UserT userT = Singleton.getInstance(ctx).getUserT();
			MySharedPrefrenceUtils prefrenceUtils = new MySharedPrefrenceUtils(ctx);
			// Reads the saved state under the key "user_state_id". If that returns null, stateId
			// is sent as "null".
			String stateId = prefrenceUtils.getStateId("user_state_id");
		
			requestStringer = new JSONStringer().object()
					
					.key("userId")
					.value("" + userT.getUserId())
					.key("stateId").value(""+stateId)
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestStringer.toString();
	}
	
	public String requestFarmerSearch(String phoneNumber) {
		JSONStringer requestStringer = null;
		try {
			UserT userT = Singleton.getInstance(context).getUserT();
			requestStringer = new JSONStringer().object()
					
					.key("phNumber")
					.value("" + phoneNumber).key("userId")
					.value(""+userT.getUserId())
					
					.endObject();
			// The log line has only a fixed message and sends none of the request data.
			Log.e("SEARCH","requestFarmerSearch: ");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestStringer.toString();
	}
	
}
