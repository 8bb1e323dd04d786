package com.product.selfupdater;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.product.db.DBSupport;
import com.product.db.DBUtil;
import com.product.utilities.MyUtilities;

import java.util.ArrayList;

/**
 * Device and version facts sent to the server, and the check for a newer version of the app.
 */
public class SelfUtilites {

	public static String getIMEINumber(Context context) {
		return MyUtilities.getIMEINO(context);
	}

	/**
	 * The installed version name, or "" when it can't be read.
	 */
	public static String getVersionName(Context context) {
		return MyUtilities.getAppVersion(context);
	}

	/**
	 * The installed version code, or 0 when it can't be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Manufacturer and model, e.g. "Samsung SM-G950F" (the model alone when it already starts with
	 * the manufacturer).
	 */
	public static String getDeviceName() {
		String manufacturer = "" + Build.MANUFACTURER;
		String model = "" + Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		}
		return capitalize(manufacturer) + " " + model;
	}

	/**
	 * e.g. "Android SDK: 30 (11)".
	 */
	public static String getAndroidVersion() {
		return "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
	}

	/**
	 * Compares the version stored by SelfUpdaterService.getAppDetails (table selfupdater) with the
	 * installed one. When the stored version code is higher, SelfUpdaterActivity opens and true is
	 * returned; otherwise (no row, same or older version, unreadable code) false.
	 */
	public static boolean checkDeviceDetails(Context context) {
		try {
			ArrayList<Object> rows = DBUtil.getDBUtil(context)
					.getAllValuesFromTable(DBSupport.TABLE.T_SELFUPDATER, null, new SelfUpdaterT());
			int newest = -1;
			if (rows != null) {
				for (Object row : rows) {
					String code = ((SelfUpdaterT) row).getVersionCode();
					if (!MyUtilities.hasValue(code)) {
						continue;
					}
					try {
						newest = Math.max(newest, Integer.parseInt(code.trim()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			if (newest > getVersionCode(context)) {
				Intent intent = new Intent(context, SelfUpdaterActivity.class);
				if (!(context instanceof android.app.Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		}
		return Character.toUpperCase(first) + s.substring(1);
	}
}
