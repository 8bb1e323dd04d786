/*
 * Posts the app's notifications using the app name as title, the launcher icon and a primary color
 * parsed from a string resource. One ongoing notification uses a fixed ID, so repeated calls
 * replace it. The other two methods both post with ID 0, so each replaces the last one-off
 * notification but leaves the ongoing one. clearAll removes every notification this app has
 * posted.
 */
package com.product.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.norrorex.magazin.HomeActivity;
import com.galtavel.multipicker.R;

public class MyNotificationUtils {
	private NotificationManager notificationManager;
	private String appName;
	private int icon;
	private String colorCode;
	private Context context;
	private Intent triggeredIntent;
	/**
	 * Only startOngoingNotification uses this ID; cancelling it on its own needs this same value.
	 */
	private static final int NOTIFICATION_ID = 12345234;

	public MyNotificationUtils(Context context) {
		this.context = context;
		this.appName = context.getString(R.string.app_name);
		this.icon = com.norrorex.magazin.newnova.R.drawable.ic_launcher;
		// The color is kept as text and parsed on every post, so the resource must be in a form
		// Color.parseColor accepts, such as "#3F51B5". A bad value throws
		// IllegalArgumentException, which escapes startOngoingNotification but is caught and
		// printed by the other two methods.
		this.colorCode = context.getString(com.norrorex.magazin.newnova.R.string.colorPrimary);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void startOngoingNotification(String text){
		Intent triggered;
		PendingIntent pendingIntent;

		NotificationCompat.Builder mBuilder;
		final long when = System.currentTimeMillis();
		new Notification(icon, appName, when);
		Notification notification;
		mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(com.norrorex.magazin.newnova.R.drawable.ic_launcher)
				.setContentTitle(appName).setContentText(text)
				.setColor(Color.parseColor(colorCode));
		// An ongoing notification cannot be swiped away, so it stays until clearAll runs or its ID
		// is cancelled.
		mBuilder.setOngoing(true);
		notification = mBuilder.build();
		triggered = new Intent(context, HomeActivity.class);
		// Tapping the notification opens HomeActivity.
		pendingIntent = PendingIntent.getActivity(context, 0, triggered, 0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Posts a plain notification under ID 0 that sets no contentIntent.
	 */
	public void notifyWithoutIntent(String text){
		try {
			Intent triggered;
			PendingIntent pendingIntent;

			final long when = System.currentTimeMillis();
			new Notification(icon, appName, when);
			Notification notification;
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(icon)
					.setContentTitle(appName).setContentText(text)
					.setColor(Color.parseColor(colorCode));
			notification = mBuilder.build();
			triggered = new Intent();
			pendingIntent = PendingIntent.getActivity(context, 0, triggered, 0);
			notificationManager.notify(0, notification);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Tapping this notification fires the given intent once, because of FLAG_ONE_SHOT, and then
	 * clears it, because of FLAG_AUTO_CANCEL. The notification also uses the default sound and
	 * vibration.
	 */
	public void notifyWithIntent(String text, Intent intent){
		try {
			PendingIntent pendingIntent;

			final long when = System.currentTimeMillis();
			new Notification(icon, appName, when);
			Notification notification;
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(icon)
					.setContentTitle(appName).setContentText(text)
					.setColor(Color.parseColor(colorCode));
			notification = mBuilder.build();
			// Request code 0 with the same intent makes the system return the existing
			// PendingIntent rather than a new one, so a later call can reuse an earlier pending
			// intent.
			pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
			notification.contentIntent = pendingIntent;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(0, notification);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Any exception from cancelAll is swallowed, so a failure here is silent.
	 */
	public void clearAll() {
		try {
			notificationManager.cancelAll();
		} catch (Exception e) {}
	}
}
