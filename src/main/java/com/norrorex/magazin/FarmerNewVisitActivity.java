/*
 * Records a follow-up visit for a farmer's demonstration. Observation and remarks text, plus an
 * optional compressed photo, are saved to the farmers_visit table, and then the upload service is
 * started. The farmer, demonstration and map ids come from the launching intent and are copied
 * into each record. Photos follow the chooser, onActivityResult and onImagesChosen path, and then
 * an async compression task whose callback replaces fileBody with the compressed file and deletes
 * the previous one.
 */
package com.norrorex.magazin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galtavel.multipicker.api.callbacks.ImagePickerCallback;
import com.galtavel.multipicker.api.entity.ChosenImage;
import com.product.db.DBUtil;
import com.product.db.tables.FarmerVisitT;
import com.product.listeners.DataChangedListner;
import com.product.listeners.TaskListeners;
import com.product.model.ResponseStatus;
import com.product.services.UCService;
import com.product.task.ImageCompressionAsyncTask;
import com.product.utilities.FileChooserUtil;
import com.product.utilities.MyUtilities;
import com.product.listeners.PopupSelectListner;
import com.product.utilities.Singleton;

import java.io.File;
import java.util.List;

public class FarmerNewVisitActivity extends GpsActivity implements
		ImagePickerCallback, TaskListeners {

	private Toolbar toolBar;

	private EditText edtFarReamrks, edtObservation;

	private SimpleDraweeView simpleDraweeView;

	private String fileBody = null;

	private FileChooserUtil chooserUtil;

	private String itemType;

	private PopupSelectListner listner;

	/**
	 * Set in startUp from the "id", "demoId" and "mapId" extras. They stay at these defaults if
	 * the intent has no extras.
	 */
	private String farmerId = "", demoId = "", mapId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farmer_new_visit);
		chooserUtil = new FileChooserUtil(this);

		startUp();

		initGUI();

		setEvents();

		listner = new PopupSelectListner() {

			@Override
			public void setItem(Object item) {

			}

		};
	}

	private void startUp() {

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
		} else {
			farmerId = extras.getString("id");
			demoId = extras.getString("demoId");
			mapId = extras.getString("mapId");

		}
	}

	private void initGUI() {
		toolBar = findViewById(R.id.my_awesome_toolbar);

		toolBar.setTitle("Visit");

		setSupportActionBar(toolBar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The observation field is bound to the layout's edt_far_name view.
		edtObservation = findViewById(R.id.edt_far_name);

		edtFarReamrks = findViewById(R.id.edt_far_remarks);

		simpleDraweeView = findViewById(com.galtavel.multipicker.R.id.image);

	}

	@Override
	public void onImagesChosen(List<ChosenImage> list) {
		try {
			// For each picked image, the original path is kept in fileBody and compression is
			// started with dataChangedListner as its callback.
			for (ChosenImage chosenImage : list) {
				fileBody = chosenImage.getOriginalPath();

				if (fileBody != null)
					new ImageCompressionAsyncTask(getApplicationContext(),
							fileBody, dataChangedListner).execute("");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the file currently in fileBody, stores the compressed file's path and shows it in
	 * the preview. The saved record therefore points at the compressed copy once this has run.
	 */
	DataChangedListner dataChangedListner = new DataChangedListner() {

		@Override
		public void setChangedInfo(String fileName) {

			try {
				if (fileBody != null) {
					new File(fileBody).delete();
				}
				fileBody = fileName;
				simpleDraweeView.setVisibility(View.VISIBLE);
				simpleDraweeView.setImageURI(Uri.parse("file://" + fileBody));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void setEvents() {

		Button btnSubmit = findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					String observation = edtObservation.getText().toString();
					String remarks = edtFarReamrks.getText().toString();

					// Observation and remarks are both required, and MyUtilities.hasValue decides
					// what counts as filled. The first empty field shows a toast and stops the
					// save.
					if (!MyUtilities.hasValue(observation)) {
						MyUtilities.showToast(getApplicationContext(),
								"Please enter Observation");
						return;
					}
					if (!MyUtilities.hasValue(remarks)) {
						MyUtilities.showToast(getApplicationContext(),
								"Please enter Remarks");
						return;
					}

					FarmerVisitT visitT = new FarmerVisitT();
					visitT.setObservation(observation);
					// fileBody is null when no photo was taken, or still the original path if
					// compression has not yet reported back.
					visitT.setFileBody(fileBody);
					visitT.setUserId(""
							+ Singleton.getInstance(getApplicationContext())
									.getUserT().getUserId());
					visitT.setIsSyn(0);
					visitT.setDemoId(demoId);
					visitT.setFarmerId(farmerId);
					visitT.setRemarks("" + remarks);
					visitT.setLat(latitude + "");
					visitT.setLon(longt + "");
					// The created and modified dates both take the current time at submit.
					visitT.setCreatedDate(MyUtilities.getCurrentDateAndTime());
					visitT.setmDate(MyUtilities.getCurrentDateAndTime());
					visitT.setMapId(mapId);

					// Inserts the visit, starts the upload service, confirms and closes the
					// screen. Any exception is only printed, and the screen stays open.
					DBUtil.getDBUtil(getApplicationContext())
							.insertOrUpdateTable(
									"farmers_visit", visitT,
									true, null);

					UCService.startSendDataToServer(getApplicationContext());

					MyUtilities.showToast(getApplicationContext(),
							"Visit Information Saved");

					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		TextView txtAddImg = findViewById(R.id.txt_add_img);
		txtAddImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the camera through the chooser, and the result returns through
				// onActivityResult.
				chooserUtil.takePicture();
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The up arrow closes the screen without saving.
		if (id == android.R.id.home) {
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Activity results go to the chooser, so a taken picture can reach onImagesChosen.
			chooserUtil.getPath(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Picker errors and task completions are ignored.
	 */
	@Override
	public void onError(String s) {

	}

	@Override
	public void completedTask(ResponseStatus responseStatus, int arg1) {

	}
}
