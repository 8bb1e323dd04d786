/*
 * Collects one farmer demonstration record. The user picks a crop, a crop problem, a damage
 * intensity and a product from popups filled from local tables, types the free-text fields, may
 * take a photo, and then submits. Each dropdown TextView holds the chosen row's name as its text
 * and the row's id as its tag, and a null tag means nothing has been chosen. The shared itemType
 * field is set by whichever dropdown was tapped, and it tells the single popup listener how to
 * cast and route the item that comes back. A submitted record goes into the farmers_demo table,
 * and then the upload service is started.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorex.magazin.newnova.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galtavel.multipicker.api.callbacks.ImagePickerCallback;
import com.galtavel.multipicker.api.entity.ChosenImage;
import com.product.db.DBUtil;
import com.product.db.tables.CropPrblT;
import com.product.db.tables.CropsT;
import com.product.db.tables.FarmerDemoT;
import com.product.db.tables.IntensityScaleT;
import com.product.db.tables.ProductsT;
import com.product.listeners.DataChangedListner;
import com.product.services.UCService;
import com.product.task.ImageCompressionAsyncTask;
import com.product.utilities.FileChooserUtil;
import com.product.utilities.MyUtilities;
import com.product.listeners.PopupSelectListner;
import com.product.utilities.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FarmerDemonstrationActivity extends GpsActivity implements
		ImagePickerCallback {

	private Toolbar toolBar;
	private TextView txtDrpCropPrblm, txtDrpCropCriticalStage, txtDrpCrops,
			txtDrpIntrnsity, txtDrpProductDemo, txtProfile;
	private SimpleDraweeView simpleDraweeView;
	private RadioGroup rgpType;
	private EditText edtDosage, edtSymptom, edtPrdSuggested, edtPrdUsed,
			edtQtyUsed, edtGrade, edtRemarks;
	/**
	 * fileBody holds the photo path saved as the before picture: first the original path from the
	 * picker, then the compressed file once compression reports back. itemType names the dropdown
	 * that opened the current popup.
	 */
	private String fileBody = null, itemType;
	private FileChooserUtil chooserUtil;
	private PopupSelectListner listner;
	/**
	 * Filled from the "id" extra of the launching intent and copied into the saved record.
	 */
	private String farmerId = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farmer_demonstration);
		chooserUtil = new FileChooserUtil(this);
		startUp();
		initGUI();
		setEvent();
		// One listener serves every popup. itemType, set just before the popup is shown, picks the
		// cast, so each string here must match the one its click handler sets, apart from case.
		// The chosen id goes into the tag as a string, and submit reads it back from there.
		listner = new PopupSelectListner() {

			@Override
			public void setItem(Object item) {
				if (itemType.equalsIgnoreCase("Crop")) {
					CropsT crop = (CropsT) item;

					String selectedItem = crop.getCropName();
					txtDrpCrops.setText("" + selectedItem);
					txtDrpCrops.setTag("" + crop.getCropId());

				} else if (itemType.equalsIgnoreCase("Crop Problem")) {
					CropPrblT cropPrblT = (CropPrblT) item;
					String selectedItem = cropPrblT.getCropProbName();
					txtDrpCropPrblm.setText("" + selectedItem);
					txtDrpCropPrblm.setTag("" + cropPrblT.getCropProbId());
				} else if (itemType
						.equalsIgnoreCase("Intensity of damage scale")) {
					IntensityScaleT intensityScaleT = (IntensityScaleT) item;
					String selectedItem = intensityScaleT.getScaleValue();
					txtDrpIntrnsity.setText("" + selectedItem);
					txtDrpIntrnsity.setTag("" + intensityScaleT.getScaleId());

				} else if (itemType.equalsIgnoreCase("Product")) {
					ProductsT productsT = (ProductsT) item;
					String selectedItem = productsT.getProductName();
					txtDrpProductDemo.setText("" + selectedItem);
					txtDrpProductDemo.setTag("" + productsT.getProductId());

				}

			}

		};
	}

	/**
	 * Without extras the activity is finished, but onCreate still goes on to build the views and
	 * wire the events.
	 */
	private void startUp() {

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
		} else {
			farmerId = extras.getString("id");

		}
	}

	private void setEvent() {

		// The crop problem list is filtered by the checked type, so changing the type clears both
		// the shown problem and its tag, and a new pick is needed.
		rgpType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				txtDrpCropPrblm.setText("");
				txtDrpCropPrblm.setTag(null);
			}
		});

		// Tapping the add-image label starts the camera through the chooser. The picture comes
		// back through onActivityResult and onImagesChosen.
		txtProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooserUtil.takePicture();
			}
		});

		Button btnSubmit = findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					String crop_dosage = edtDosage.getText().toString();
					String crop_grade = edtGrade.getText().toString();
					String crop_suggested = edtPrdSuggested.getText().toString();
					String crop_used = edtPrdUsed.getText().toString();
					String crop_remarks = edtRemarks.getText().toString();
					String crop_symptom = edtSymptom.getText().toString();
					String crop_qty = edtQtyUsed.getText().toString();

					// Each dropdown is checked by its tag rather than its text, because only the
					// popup listener sets a tag. The first missing choice shows a toast and stops
					// the save.
					if (txtDrpCrops.getTag() == null) {
						MyUtilities.showToast(getApplicationContext(),
								"Please Select Crop");
						return;
					}

					if (txtDrpCropPrblm.getTag() == null) {
						MyUtilities.showToast(getApplicationContext(),
								"Please Select Crop Problem");
						return;
					}

					if (txtDrpIntrnsity.getTag() == null) {
						MyUtilities.showToast(getApplicationContext(),
								"Please Select Intensity of damage scale");
						return;
					}

					if (txtDrpProductDemo.getTag() == null) {
						MyUtilities.showToast(getApplicationContext(),
								"Please Select Product");
						return;
					}

					// The checked radio button's tag holds the problem type id. It is saved as
					// cropProbTypeId and is the same value the crop problem query filters on.
					int selectedRadioId = rgpType.getCheckedRadioButtonId();
					RadioButton radioButton = rgpType
							.findViewById(selectedRadioId);

					String crop_type = radioButton.getTag().toString();

					FarmerDemoT farmerDemoT = new FarmerDemoT();

					farmerDemoT.setCropId(""
							+ txtDrpCrops.getTag().toString());

					farmerDemoT.setDemoDate(MyUtilities.getCurrentDateAndTime());
					farmerDemoT.setDosage(crop_dosage);
					farmerDemoT.setCropProbTypeId(crop_type);

					farmerDemoT.setFarmerId(farmerId);
					// fileBody is read at submit time. It is null if no photo was taken, the
					// original path while compression is still running, or the compressed file
					// afterwards.
					farmerDemoT.setBeforePic(fileBody);
					farmerDemoT.setUserId(""
							+ Singleton.getInstance(getApplicationContext())
									.getUserT().getUserId());
					farmerDemoT.setIsSyn(0);

					farmerDemoT.setFarmerGrade(crop_grade);
					farmerDemoT
							.setProductsDemonstration(""
									+ txtDrpProductDemo.getTag().toString());
					farmerDemoT.setIntensityScaleId(""
							+ txtDrpIntrnsity.getTag().toString());
					farmerDemoT.setSymptomx(crop_symptom);
					farmerDemoT.setCropProbId(""
							+ txtDrpCropPrblm.getTag().toString());
					farmerDemoT.setRemarks(crop_remarks);
					farmerDemoT.setProductsSugessted(crop_suggested);
					farmerDemoT.setProductsSugessted(crop_suggested);
					farmerDemoT.setQuantityUsed(crop_qty);
					farmerDemoT.setProductsUsed(crop_used);
					// latitude and longt come from GpsActivity and are stored as text.
					farmerDemoT.setLat(latitude + "");
					farmerDemoT.setLon(longt + "");

					// The record is inserted into farmers_demo, then the upload service is
					// started, a confirmation is shown and the screen closes. An exception
					// anywhere in this block is only printed, so the screen stays open and nothing
					// after the failing step runs.
					DBUtil.getDBUtil(getApplicationContext())
							.insertOrUpdateTable(
									"farmers_demo",
									farmerDemoT, true, null);

					UCService.startSendDataToServer(getApplicationContext());

					MyUtilities.showToast(getApplicationContext(),
							"Farmer Demonstration Saved");

					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		txtDrpIntrnsity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// itemType must be set before the popup opens so the shared listener treats the
				// pick as an IntensityScaleT.
				itemType = "Intensity of damage scale";

				ArrayList<Object> values = DBUtil.getDBUtil(
						getApplicationContext()).getAllValuesFromTable(
						"intensity_scale", null,
						new IntensityScaleT());
				MyUtilities.showMyPoup(FarmerDemonstrationActivity.this,
						values, listner, itemType).show();

			}
		});

		txtDrpCrops.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Crops are listed by cropName in ascending order.
				itemType = "Crop";
				ArrayList<Object> values = DBUtil.getDBUtil(
						getApplicationContext())
						.getAllValuesByOrderFromTable("crops",
								null, new CropsT(), "cropName ASC");

				MyUtilities.showMyPoup(FarmerDemonstrationActivity.this,
						values, listner, itemType).show();
			}
		});

		txtDrpCropCriticalStage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(FarmerDemonstrationActivity.this, "need to do ",
						Toast.LENGTH_SHORT).show();
			}
		});

		txtDrpCropPrblm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				itemType = "Crop Problem";

				// Problems depend on the crop, so a crop must be chosen first. The list is then
				// filtered by the crop id and the checked type's tag and sorted by problem name.
				// For example, crop tag "3" and type tag "1" select only the rows where cropId is
				// '3' and cropProbTypeId is '1'.
				if (txtDrpCrops.getTag() == null) {
					MyUtilities.showToast(getApplicationContext(),
							"Please select Crop");
					return;
				}
				String cropId = txtDrpCrops.getTag().toString();
				int selectedRadioId = rgpType.getCheckedRadioButtonId();
				RadioButton radioButton = rgpType
						.findViewById(selectedRadioId);

				String typeId = radioButton.getTag().toString();

				ArrayList<Object> values = DBUtil
						.getDBUtil(getApplicationContext())
						.getAllValuesByOrderFromTable(
								"crop_pr",
								"cropId ='" + cropId + "' and "
										+ "cropProbTypeId ='" + typeId + "'",
								new CropPrblT(), "cropProbName ASC");
				MyUtilities.showMyPoup(FarmerDemonstrationActivity.this,
						values, listner, itemType).show();
			}
		});

		txtDrpProductDemo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Products are listed by productName in ascending order.
				itemType = "Product";
				ArrayList<Object> values = DBUtil.getDBUtil(
						getApplicationContext())
						.getAllValuesByOrderFromTable("products",
								null, new ProductsT(), "productName ASC");
				MyUtilities.showMyPoup(FarmerDemonstrationActivity.this,
						values, listner, itemType).show();
			}
		});
	}

	@Override
	public void onImagesChosen(List<ChosenImage> list) {
		// For each picked image, the original path is kept in fileBody and a compression task is
		// started with dataChangedListner as its callback.
		try {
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

	private void initGUI() {
		toolBar = findViewById(R.id.my_awesome_toolbar);

		toolBar.setTitle("New Demonstration");

		setSupportActionBar(toolBar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		rgpType = findViewById(R.id.rgp_p_type);
		txtDrpCropPrblm = findViewById(R.id.txt_drp_crop_prbm);

		txtDrpCropCriticalStage = findViewById(R.id.txt_drp_crop_stage);
		txtDrpCrops = findViewById(R.id.txt_drp_crops);
		txtDrpIntrnsity = findViewById(R.id.txt_drp_intensity);
		txtDrpProductDemo = findViewById(R.id.txt_drp_products_demon);

		edtDosage = findViewById(R.id.edt_d_dosage);
		edtSymptom = findViewById(R.id.edt_d_symptoms);
		edtPrdSuggested = findViewById(R.id.edt_d_products_suggested);
		edtPrdUsed = findViewById(R.id.edt_d_products_used);
		edtQtyUsed = findViewById(R.id.edt_d_qty_used);
		edtGrade = findViewById(R.id.edt_d_farmer_grade);
		edtRemarks = findViewById(R.id.edt_d_remarks);

		txtProfile = findViewById(R.id.txt_add_img);
		// The preview view's id comes from the picker library's resources, not from this app's R.
		simpleDraweeView = findViewById(com.galtavel.multipicker.R.id.image);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The toolbar's up arrow closes the screen without saving, and the event is still passed
		// to the superclass.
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
			// Every activity result goes to the chooser, which was created with this activity as
			// its picker callback, so a taken picture can reach onImagesChosen. The superclass is
			// still called afterwards.
			chooserUtil.getPath(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Picker errors are ignored.
	 */
	@Override
	public void onError(String s) {

	}
}
