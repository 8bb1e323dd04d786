/*
 * Full-screen prompt that offers an app update, then downloads the package and hands it to the
 * system installer. onCreate reads the first row of the local selfupdater table for the download
 * address and version name, shows the notice view and wires OK to downloadFile. downloadFile
 * switches to the progress view and runs downloadFileFromUrl on a worker thread; a true result
 * leads to installApp, while false shows a toast and closes the screen. Back presses are
 * swallowed, so the prompt cannot be dismissed that way.
 */
package com.product.selfupdater;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.db.DBUtil;
import com.product.utilities.MyUtilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class SelfUpdaterActivity extends Activity {

	/**
	 * Download address copied from the stored row in onCreate; it stays empty when the table has
	 * no row, so new URL fails and the download returns false.
	 */
	private String URL = "";
	/**
	 * Used both in the notice text and as the base of the saved package name, so installApp and
	 * downloadFileFromUrl resolve the same file.
	 */
	private String AppName = "AARAA_MLA";
	private String vertionName = "";

	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selfupdater);

		DBUtil dbUtil = DBUtil.getDBUtil(getBaseContext());
		// Only the first row is used; with an empty table selfUpdaterT stays null and URL and
		// vertionName keep their empty defaults.
		ArrayList<Object> arrTables = dbUtil.getAllValuesFromTable("selfupdater", null, new SelfUpdaterT());
		if (arrTables.size() > 0) {
			selfUpdaterT = (SelfUpdaterT) arrTables.get(0);
		}

		if (selfUpdaterT != null) {
			URL = selfUpdaterT.getApkURL();
			vertionName = selfUpdaterT.getVersionName();
		}

		final TextView tvNotification = findViewById(R.id.notification);
		tvNotification.setText("There is an updated version " + vertionName + " of " + AppName + " available." + " \n \n Click OK to download & install the new version");

		((LinearLayout) findViewById(R.id.download_view)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.notification_view)).setVisibility(View.VISIBLE);
		final Button ok_button = findViewById(R.id.ok_button);
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadFile();
			}
		});
	}

	/**
	 * First selfupdater row loaded in onCreate; null when the table is empty.
	 */
	SelfUpdaterT selfUpdaterT;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press is consumed so the update prompt stays open; repeat events from a
		// held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void downloadFile() {

		((LinearLayout) findViewById(R.id.download_view)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.notification_view)).setVisibility(View.GONE);

		// Looked up before the thread starts, because downloadFileFromUrl writes progress to this
		// field and would fail with it unset.
		progressBar = findViewById(R.id.progressbar);

		// Network and file work runs off the main thread, where Android refuses network access.
		Thread thread = new Thread() {
			public void run() {
				if (downloadFileFromUrl()) {
					installApp();
				} else {
					// Also reached when URL is empty or malformed, since any exception inside the
					// download turns into false.
					MyUtilities.showToast(getApplicationContext(), "The update could not be downloaded");
					finish();
				}
			}
		};
		thread.start();
	}

	protected void installApp() {
		// ACTION_VIEW with the package MIME type hands the file to the system installer; the path
		// must match the one downloadFileFromUrl writes.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(getFilesDir() + File.separator
		        + AppName + ".apk")), "application/vnd.android.package-archive");
		startActivity(intent);
		// Closes the updater screen once the installer has been launched.
		finish();
	}

	/** True when the whole package is in the app's own files folder, readable by the installer. */
	protected boolean downloadFileFromUrl() {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// With the default maximum of 100 this puts the bar at 50 before any bytes arrive; the
			// first chunk then overwrites it.
			progressBar.setProgress(progressBar.getMax() - 50);
			java.net.URL url = new URL(URL);
			URLConnection urlConnection = url.openConnection();
			urlConnection.connect();

			// -1 when the server sends no length, which turns off per-chunk progress below and
			// relaxes the final size check.
			int fileLength = urlConnection.getContentLength();

			// Kept inside the app's own folder, where no other app can replace it before the install.
			File file = new File(getFilesDir() + File.separator + AppName + ".apk");
			// Returns false if the file already exists; FileOutputStream below truncates it either
			// way, so an older download is overwritten.
			file.createNewFile();

			// The body is read through url.openStream(), a second connection separate from
			// urlConnection, which only supplied the length.
			inputStream = new BufferedInputStream(url.openStream());
			outputStream = new FileOutputStream(file);
			byte data[] = new byte[1024];
			long total = 0;
			int count = 0;
			while ((count = inputStream.read(data)) != -1) {
				total += count;
				if (fileLength > 0) {
					// Percentage received so far, e.g. 1024 of 2048 bytes gives 1024*100/2048 =
					// 50; total is a long, so total*100 does not overflow for large files.
					progressBar.setProgress((int) ((total * 100) / fileLength));
				}
				outputStream.write(data, 0, count);
			}

			outputStream.flush();
			file.setReadable(true, false);
			// Something came, and all of it when the server gave a length.
			return total > 0 && (fileLength < 0 || total == fileLength);
		} catch (Exception e) {
			// Any failure, such as an empty URL or a lost connection, ends as false, so
			// downloadFile shows the toast.
			Log.e("File Creating Error", "" + e.getMessage(), e);
			return false;
		} finally {
			// Errors while closing are only logged and never change the returned value.
			try {
				if (outputStream != null) outputStream.close();
				if (inputStream != null) inputStream.close();
			} catch (Exception e) {
				Log.e("File Creating Error", "" + e.getMessage(), e);
			}
		}
	}

}
