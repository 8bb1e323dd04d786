/*
 * Shows the settings list: master and states data reset, an app store link and logout. Each tile
 * is identified by a short tag that the click listener matches ignoring case. Data resets start
 * MastersDataTask or StatesDataSyncTask only when MyUtilities.isOnline reports a connection, and
 * show a toast otherwise. Logout asks for confirmation, then clears stored login values and
 * database rows and finishes the host activity. The fragment also hides the refresh and search
 * menu items, and AppUpdater runs an update check on a background thread between a progress dialog
 * and a result toast.
 */
package com.product.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.adaptores.MoreAdaptore;
import com.product.db.DBAPI;
import com.product.db.DBUtil;
import com.product.db.tables.UserT;
import com.product.model.DashboardItems;
import com.product.selfupdater.SelfUpdaterService;
import com.product.selfupdater.SelfUtilites;
import com.product.task.MastersDataTask;
import com.product.task.StatesDataSyncTask;
import com.product.utilities.MySharedPrefrenceUtils;
import com.product.utilities.MyUtilities;
import com.product.utilities.Singleton;

import java.util.ArrayList;

public class MoreFragment extends Fragment{
	private RecyclerView recycle;
	private MoreAdaptore moreAdaptore;
	private ArrayList<Object> all;
	private UserT userT;

	public static final MoreFragment newInstance() {
		return new MoreFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Reads the logged-in user from the database each time the view is created.
		userT = DBAPI.getInstance(getContext()).getLoginUserInfo();

		recycle = view.findViewById(R.id.explistview);
		all = new ArrayList<>();
		moreAdaptore = new MoreAdaptore(getContext(), all);

		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		// Items are laid out in a single vertical list.
		recycle.setLayoutManager(new LinearLayoutManager(getContext()));
		recycle.setAdapter(moreAdaptore);

		refreshData();

		setEvent();
	}

	private void setEvent(){
		moreAdaptore.SetOnItemClickListener(new MoreAdaptore.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				// The tag is trimmed before matching, so surrounding spaces in a tag do not stop a
				// match.
				String type = view.getTag().toString().trim();

				if(type.equalsIgnoreCase("dr")){

					if(MyUtilities.isOnline(getContext())){
						// The task is started with a single "" argument.
						new MastersDataTask(getActivity()).execute("");
					}else{
						MyUtilities.showToast(getContext(), "No internet connection");
					}

				}else if(type.equalsIgnoreCase("SDR")){

					if(MyUtilities.isOnline(getContext())){
						new StatesDataSyncTask(getActivity()).execute("");
					}else{
						MyUtilities.showToast(getContext(), "No internet connection");
					}

				}else if(type.equalsIgnoreCase("au")){

					if(MyUtilities.isOnline(getContext())){

						// Opens the app's store page
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + getContext().getPackageName()));
							// NO_HISTORY keeps the store page out of the back stack once the user
							// leaves it.
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
									Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}


					}else{
						MyUtilities.showToast(getContext(), "No internet connection");
					}

				}else if(type.equalsIgnoreCase("logout")){
					logoutDialog();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_more, container, false);
		// Needed so that onPrepareOptionsMenu is called and can hide the menu items.
		setHasOptionsMenu(true);
		return mView;
	}

	private void refreshData(){
		all.clear();

		DashboardItems dsb;

		// The first tile has an empty title and an empty tag, so a tap on it matches no branch.
		dsb = new DashboardItems("", R.drawable.ic_help, "");
		all.add(dsb);

		dsb = new DashboardItems("Master Data Reset", R.drawable.ic_data_reset, "dr");
		all.add(dsb);

		dsb = new DashboardItems("States Data Reset", R.drawable.ic_data_reset, "SDR");
		all.add(dsb);

		dsb = new DashboardItems("App Update", R.drawable.ic_app_update, "au");
		all.add(dsb);

		dsb = new DashboardItems("Logout", R.drawable.ic_logout, "logout");
		all.add(dsb);

		moreAdaptore.notifyDataSetChanged();
	}

	private void logoutDialog(){

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setMessage("Do you want to logout?");
		// Not cancelable, so the dialog closes only through Yes or No.
		alert.setCancelable(false);
		alert.setTitle("Logout");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				MySharedPrefrenceUtils msp = new MySharedPrefrenceUtils(getContext());
				// userUID is set to null, while the two agent keys are set to "".
				msp.setKeyValue("userUID", null);
				msp.setKeyValue("temp_agent", "");
				msp.setKeyValue("temp_agent_mobile", "");

				// Clear the login and the already synced records
				DBUtil.getDBUtil(getContext()).dropTable("user");

				// Only rows with isSyn above 0 are removed, so rows with isSyn 0 or below stay in
				// the three farmer tables.
				DBUtil.getDBUtil(getContext()).deleteRecord("farmers_visit", "isSyn > 0");
				DBUtil.getDBUtil(getContext()).deleteRecord("farmers_demo", "isSyn > 0");
				DBUtil.getDBUtil(getContext()).deleteRecord("farmers", "isSyn > 0");

				// Clearing the shared Singleton reference before finishing the activity leaves no
				// cached session object behind.
				Singleton.singleton = null;
				getActivity().finish();

			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			// No only closes the dialog.
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		alert.create().show();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem refreshItem = menu.findItem(R.id.action_refresh);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		refreshItem.setVisible(false);
		searchItem.setVisible(false);
	}

	/**
	 * Inner class, so its callbacks reach the fragment's getContext and getActivity.
	 */
	public class AppUpdater extends AsyncTask<String, Integer, String> {

		private ProgressDialog progr = null;

		@Override
		protected String doInBackground(String... params) {
			try {

				// Exceptions from the fetch are logged and swallowed, so onPostExecute still runs
				// and the dialog is dismissed.
				SelfUpdaterService.getAppDetails(getContext());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPreExecute() {
			progr = ProgressDialog.show(getActivity(), "", "Connecting to server...", true);
			// Replaces the default dialog content with a custom layout whose title text and
			// progress bar are set next; progress is fixed at 50 and is not advanced.
			progr.setContentView(R.layout.custom_progress_dialog);
			TextView txt = progr.findViewById(R.id.custom_txt_title);
			txt.setText("Checking for update...");
			ProgressBar marker_progress = progr.findViewById(R.id.marker_progress);
			marker_progress.setProgress(50);
		}

		@Override
		protected void onPostExecute(String result) {
			if(progr != null){
				progr.dismiss();
			}

			// Runs on the UI thread after the dialog is dismissed; only a false result produces a
			// toast.
			boolean isNew = SelfUtilites.checkDeviceDetails(getContext());

			if(!isNew){
				MyUtilities.showToast(getContext(), "No updates available.");
			}

		}

	}
}
