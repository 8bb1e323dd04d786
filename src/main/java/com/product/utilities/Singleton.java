package com.product.utilities;

import android.content.Context;

import com.product.db.DBAPI;
import com.product.db.tables.UserT;

/**
 * Holds the signed-in user. MoreFragment sets {@link #singleton} to null on logout, so the next
 * getInstance reads the user afresh.
 */
public class Singleton {

	public static Singleton singleton;

	private final Context context;
	private UserT userT;

	private Singleton(Context context) {
		this.context = context;
	}

	public static synchronized Singleton getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null
				? context.getApplicationContext() : context;
		if (singleton == null || singleton.context != appContext) {
			singleton = new Singleton(appContext);
		}
		return singleton;
	}

	/**
	 * The signed-in user: the user row whose id is stored under "userUID", or null when nobody is
	 * signed in. Kept once found.
	 */
	public synchronized UserT getUserT() {
		if (userT == null) {
			userT = new DBAPI(context).getLoginUserInfo();
		}
		return userT;
	}
}
