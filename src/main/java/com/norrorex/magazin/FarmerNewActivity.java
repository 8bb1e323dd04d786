/*
 * Runs a form for registering a farmer: typing a 10-character mobile number triggers a server
 * lookup, and the result either fills and locks the name field or opens the entry fields for a new
 * farmer. Location dropdowns cascade from state to district to mandal to village. Each dropdown
 * stores the chosen display name as its text and the chosen id as its tag. A shared popup listener
 * uses the itemType field, set by whichever dropdown opened the popup, to decide which field to
 * fill. A captured photo is compressed and its path is kept in fileBody. Submitting validates the
 * fields, saves the farmer to the local database, starts the sync service and closes the screen;
 * saved instance state carries the form across recreation.
 */
package com.norrorex.magazin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galtavel.multipicker.api.callbacks.ImagePickerCallback;
import com.galtavel.multipicker.api.entity.ChosenImage;
import com.product.adaptores.DialogMultipleChoiceAdapter;
import com.product.db.DBAPI;
import com.product.db.DBUtil;
import com.product.db.tables.CropsT;
import com.product.db.tables.DistrictsT;
import com.product.db.tables.FarmersT;
import com.product.db.tables.LandTypeT;
import com.product.db.tables.MandalsT;
import com.product.db.tables.SeasonsT;
import com.product.db.tables.StatesT;
import com.product.db.tables.VillagesT;
import com.product.listeners.DataChangedListner;
import com.product.listeners.FarmerTaskListener;
import com.product.listeners.TaskListeners;
import com.product.model.ResponseStatus;
import com.product.services.APIAsyncTask;
import com.product.services.APIInputJson;
import com.product.services.UCService;
import com.product.services.URLUtilites;
import com.product.task.ImageCompressionAsyncTask;
import com.product.utilities.FileChooserUtil;
import com.product.utilities.MyUtilities;
import com.product.listeners.PopupSelectListner;
import com.product.utilities.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the image picker callback and as the listener for both lookup paths: completedTask
 * receives the server response and completeTask receives a FarmersT result.
 */
public class FarmerNewActivity extends GpsActivity implements
        ImagePickerCallback, FarmerTaskListener, TaskListeners {
    /**
     * Each dropdown TextView shows the chosen name as text and keeps the chosen id as a String
     * tag; a null tag means nothing is chosen, and submit refuses to save in that case.
     */
    private TextView txtDrpSeason;
    private LinearLayout layFarmer, layDemon, layNoFarmer;
    private EditText edtFarName, edtFarNumber, edtFarReamrks, edtFarLand;
    /**
     * Shared by every single-choice popup; it needs itemType to have been set by the click that
     * opened the popup.
     */
    private PopupSelectListner listner;
    /**
     * Set by each dropdown click just before its popup is shown, so setItem knows which field the
     * picked object belongs to.
     */
    private String itemType;
    private TextView txtDrpState, txtDrpCrops, txtDrpDistrict, txtDrpMandal,
            txtDrpVillage, txtDrpLand, txtProfile;
    /**
     * Comma-joined ids of the checked crops, rebuilt from the first checked item each time OK is
     * pressed in show().
     */
    String cropsMIds;
    /**
     * Number of crops checked in the last confirmed crop dialog; used for the "N Crops" label.
     */
    int cropSize = 0;
    private Toolbar toolBar;
    private SimpleDraweeView simpleDraweeView;
    private FileChooserUtil chooserUtil;
    /**
     * File system path of the current farmer photo. It first holds the picked original, then the
     * compressed copy, and it is saved with the farmer and in instance state.
     */
    private String fileBody=null;
    /**
     * Set only by onRestoreInstanceState. It tells the lookup result handlers to put the saved
     * name back instead of leaving the field blank.
     */
    private boolean isCameraClick;
    private String cameraFarmerName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_new);
        chooserUtil = new FileChooserUtil(this);
        initGUI();
        setEvents();
        // The popup listener is assigned after setEvents, but it is only read when a dropdown is
        // clicked, so it exists before any popup can call it.
        listner = new PopupSelectListner() {

            @Override
            public void setItem(Object object) {
                // Each branch string must match the itemType set by its click handler ("Crop",
                // "Mandal", "Villages", "Districts", "Land Type", "State", "Seasons"); an
                // unmatched value leaves every field unchanged.
                if (itemType.equalsIgnoreCase("Crop")) {
                    CropsT cropsT = (CropsT) object;
                    String name = cropsT.getCropName();
                    txtDrpCrops.setText("" + name);
                    txtDrpCrops.setTag("" + cropsT.getCropId());

                } else if (itemType.equalsIgnoreCase("Mandal")) {
                    MandalsT mandalsT = (MandalsT) object;
                    String name = mandalsT.getMandalName();
                    // The old mandal tag is read before it is overwritten, so clearChildPicks
                    // receives the previous id, the new id and the village field below it.
                    MyUtilities.clearChildPicks(txtDrpMandal.getTag(), "" + mandalsT.getMandalId(), txtDrpVillage);
                    txtDrpMandal.setText("" + name);
                    txtDrpMandal.setTag("" + mandalsT.getMandalId());

                } else if (itemType.equalsIgnoreCase("Villages")) {
                    VillagesT villagesT = (VillagesT) object;
                    String name = villagesT.getVillageName();
                    txtDrpVillage.setText("" + name);
                    txtDrpVillage.setTag("" + villagesT.getVillageId());

                } else if (itemType.equalsIgnoreCase("Districts")) {
                    DistrictsT districtsT = (DistrictsT) object;
                    String name = districtsT.getDistrictName();
                    // The district's previous and new ids go to clearChildPicks together with the
                    // mandal and village fields, which both depend on the district.
                    MyUtilities.clearChildPicks(txtDrpDistrict.getTag(), "" + districtsT.getDistrictId(), txtDrpMandal, txtDrpVillage);
                    txtDrpDistrict.setText("" + name);
                    txtDrpDistrict.setTag("" + districtsT.getDistrictId());

                } else if (itemType.equalsIgnoreCase("Land Type")) {
                    LandTypeT landTypeT = (LandTypeT) object;
                    String name = landTypeT.getTypeName();
                    txtDrpLand.setText("" + name);
                    txtDrpLand.setTag("" + landTypeT.getTypeId());

                } else if (itemType.equalsIgnoreCase("State")) {
                    StatesT statesT = (StatesT) object;
                    String name = statesT.getStateName();
                    // Changing the state passes all three lower levels (district, mandal, village)
                    // so they can be reset along with it.
                    MyUtilities.clearChildPicks(txtDrpState.getTag(), "" + statesT.getStateId(), txtDrpDistrict, txtDrpMandal, txtDrpVillage);
                    txtDrpState.setText("" + name);
                    txtDrpState.setTag("" + statesT.getStateId());

                } else if (itemType.equalsIgnoreCase("Seasons")) {
                    SeasonsT seasonsT = (SeasonsT) object;
                    String name = seasonsT.getSeasonName();
                    txtDrpSeason.setText("" + name);
                    txtDrpSeason.setTag("" + seasonsT.getSeasonId());

                }

            }
        };

    }

    private void initGUI() {
        toolBar = findViewById(R.id.my_awesome_toolbar);
        toolBar.setTitle("Farmer Search");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        edtFarLand = findViewById(R.id.edt_far_land_acrs);
        edtFarName = findViewById(R.id.edt_far_name);
        edtFarNumber = findViewById(R.id.edt_far_number);
        txtDrpSeason = findViewById(R.id.txt_drp_season);
        layFarmer = findViewById(R.id.lay_farmer);
        layDemon = findViewById(R.id.lay_demon);
        layNoFarmer = findViewById(R.id.lay_no_far);
        edtFarReamrks = findViewById(R.id.edt_far_remarks);
        txtDrpState = findViewById(R.id.txt_drp_states);
        txtDrpCrops = findViewById(R.id.txt_drp_crops);
        txtDrpDistrict = findViewById(R.id.txt_drp_district);
        txtDrpMandal = findViewById(R.id.txt_drp_mandal);
        txtDrpVillage = findViewById(R.id.txt_drp_village);
        txtDrpLand = findViewById(R.id.txt_drp_land);
        txtProfile = findViewById(R.id.txt_add_img);
        // The image view id comes from the multipicker library's R class rather than the app's own
        // R.
        simpleDraweeView = findViewById(com.galtavel.multipicker.R.id.image);

    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {

        try {
            for (ChosenImage cimage : images) {
                fileBody=cimage.getOriginalPath();
                if (fileBody != null) {
                    new ImageCompressionAsyncTask(getApplicationContext(),fileBody,dataChangedListner).execute("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Receives the path of a compressed image. It deletes the file that fileBody currently names,
     * which is the uncompressed original when this call follows onImagesChosen, and then makes the
     * compressed file the current photo.
     */
    DataChangedListner dataChangedListner=new DataChangedListner() {
        @Override
        public void setChangedInfo(String path) {


            try {
                    if(fileBody!=null){
                        new File(fileBody).delete();
                    }
                    fileBody=path;
                simpleDraweeView.setVisibility(View.VISIBLE);
                simpleDraweeView.setImageURI(Uri.parse("file://" + fileBody));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wires every button, the number watcher and the dropdown popups; it relies on the views found
     * in initGUI.
     */
    private void setEvents() {
        Button btnDemo = findViewById(R.id.btn_demo);
        btnDemo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                try {
                    Intent intent = new Intent(getApplicationContext(),FarmerDemoListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The farmer id comes from the name field's tag, which only a successful
                    // lookup sets. If no lookup has matched, getTag() is null, the
                    // NullPointerException is caught, and nothing opens.
                    intent.putExtra("id",""+edtFarName.getTag().toString());
                    intent.putExtra("name",""+edtFarName.getText().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button btnAnalysis = findViewById(R.id.btn_analysis);
        btnAnalysis.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        // Works like the demo button but opens VisitsActivity with the same id and name extras.
        Button btnVisit = findViewById(R.id.btn_visit);
        btnVisit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(getApplicationContext(),VisitsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id",""+edtFarName.getTag().toString());
                    intent.putExtra("name",""+edtFarName.getText().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        edtFarNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                String number = edtFarNumber.getText().toString();

                // A lookup starts only when the number is exactly 10 characters, and it starts
                // again on every edit that leaves 10 characters.
                if (MyUtilities.hasValue(number) && number.length() == 10) {
                    if (MyUtilities.isOnline(getApplicationContext())) {
                        APIInputJson api = new APIInputJson(
                                getApplicationContext());
                        // The final argument, 2, is a request number passed to the task; the reply
                        // arrives in completedTask, which does not read it.
                        APIAsyncTask.getInstance()
                                .start(FarmerNewActivity.this,
                                        URLUtilites.getInstance().apiGetFarmerSearch,
                                        api.requestFarmerSearch(number), false,
                                        FarmerNewActivity.this,
                                        2);
                    } else {
                        MyUtilities.showToast(getApplicationContext(),
                                "No internet Connection.");
                        // When offline, the farmer section is shown so the details can be entered
                        // by hand without a lookup.
                        layFarmer.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
        Button subBtn = findViewById(R.id.btn_submit);
        subBtn.setOnClickListener(new OnClickListener() {

            // Checks run in this order: name, number, village, mandal, district, land type, acres,
            // crop, season. The first failure shows its toast and stops the save. The state tag is
            // not checked here, but a district can only be picked from the dropdown after a state.
            @Override
            public void onClick(View arg0) {
                try {
                    String farmerName = edtFarName.getText().toString();
                    String farmerNumber = edtFarNumber.getText().toString();
                    String remarks = edtFarReamrks.getText().toString();
                    String land = edtFarLand.getText().toString();

                    if (!MyUtilities.hasValue(farmerName)) {
                        MyUtilities.showToast(getApplicationContext(),
                                "Please enter Farmer Name");
                    } else if (!MyUtilities.hasValue(farmerNumber)) {
                        MyUtilities.showToast(getApplicationContext(),
                                "Please enter Farmer Mobile Number");
                    } else if (txtDrpVillage.getTag() == null) {
                        MyUtilities.showToast(getApplicationContext(),
                                "Please Select Village");
                    } else if (txtDrpMandal.getTag() == null) {
                        MyUtilities.showToast(getApplicationContext(),
                                "Please Select Mandal");
                    } else if (txtDrpDistrict.getTag() == null) {
                        MyUtilities.showToast(getApplicationContext(),
                                "Please Select District");
                    } else if (txtDrpLand.getTag() == null) {
                        MyUtilities.showToast(getApplicationContext(),
                                "Please Select Land type");
                    } else if (!MyUtilities.hasValue(land)) {
                        MyUtilities.showToast(getApplicationContext(),
                                "Please enter Land Acres");
                    } else if (txtDrpCrops.getTag() == null) {
                        MyUtilities.showToast(getApplicationContext(),
                                "Please Select Crop");
                    } else if (txtDrpSeason.getTag() == null) {
                        MyUtilities.showToast(getApplicationContext(),
                                "Please Select Seasons");
                    } else {

                        // Every id comes from the String tag of its dropdown, and the crop tag is
                        // the comma-joined list built in show().
                        FarmersT farmer= new FarmersT();
                        farmer.setFirstName(farmerName);
                        farmer.setPhNumber(farmerNumber);
                        farmer.setRemarks(remarks);
                        farmer.setSeasonName(""+txtDrpSeason.getTag().toString());
                        farmer.setFileBody(fileBody);
                        // The user id comes from the user held by Singleton. The "" suffix
                        // converts it to the String that setUserId takes.
                        farmer.setUserId(Singleton.getInstance(getApplicationContext()).getUserT().getUserId()+"");
                        farmer.setIsSyn(0);
                        farmer.setLandTypeId(""+txtDrpLand.getTag().toString());
                        farmer.setDistrictId(""+txtDrpDistrict.getTag().toString());
                        farmer.setLandArea(""+land);
                        farmer.setMandalId(""+txtDrpMandal.getTag().toString());
                        farmer.setVillageId(""+txtDrpVillage.getTag().toString());
                        farmer.setFarmerCrops(""+txtDrpCrops.getTag().toString());
                        // latitude and longt are inherited from GpsActivity and are stored as
                        // text.
                        farmer.setLat(""+latitude);
                        farmer.setLon(""+longt);
                        farmer.setStateId(""+txtDrpState.getTag().toString());

                        // The record is written to the local "farmers" table first, then the sync
                        // service is started, then the screen closes. If any step throws, the
                        // exception is caught and the form stays open.
                        DBUtil.getDBUtil(getApplicationContext()).insertOrUpdateTable("farmers",farmer,true,null);
                        UCService.startSendDataToServer(getApplicationContext());
                        MyUtilities.showToast(getApplicationContext(),
                                "Farmer Information Saved");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtProfile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The picture result comes back through onActivityResult, which hands it to
                // chooserUtil.
                chooserUtil.takePicture();
            }
        });
        txtDrpVillage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The village list depends on the mandal chosen. With mandal tag "12" the filter
                // becomes "mandalId ='12'", and the matching rows fill the shared popup.
                itemType = "Villages";
                if (txtDrpMandal.getTag() == null) {
                    MyUtilities.showToast(getApplicationContext(),
                            "Please Select Mandal");
                } else {
                    String uid = txtDrpMandal.getTag().toString();
                    DBUtil dbAPI = DBUtil.getDBUtil(getApplicationContext());
                    ArrayList<Object> arrayS = dbAPI.getAllValuesFromTable(
                            "villages",
                            "mandalId ='" + uid + "'", new VillagesT());
                    Dialog dialog = MyUtilities.showMyPoup(
                            FarmerNewActivity.this, arrayS, listner, itemType);
                    dialog.show();
                }
            }
        });
        txtDrpMandal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mandals are filtered by the chosen district id in the same way as villages are
                // filtered by mandal.
                itemType = "Mandal";
                if (txtDrpDistrict.getTag() == null) {
                    MyUtilities.showToast(getApplicationContext(),
                            "Please Select District");
                } else {

                    String uid = txtDrpDistrict.getTag().toString();
                    DBUtil dbAPI = DBUtil.getDBUtil(getApplicationContext());
                    ArrayList<Object> arrayS = dbAPI.getAllValuesFromTable(
                            "mandals",
                            "districtId ='" + uid + "'", new MandalsT()
                    );
                    Dialog dialog = MyUtilities.showMyPoup(
                            FarmerNewActivity.this, arrayS, listner, itemType);
                    dialog.show();

                }
            }
        });
        txtDrpState.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // States are the top of the hierarchy, so the whole table is listed with no
                // filter.
                itemType = "State";
                DBUtil dbAPI = DBUtil.getDBUtil(getApplicationContext());
                ArrayList<Object> arrayS = dbAPI.getAllValuesFromTable(
                        "states", null, new StatesT());
                Dialog dialog = MyUtilities.showMyPoup(FarmerNewActivity.this,
                        arrayS, listner, itemType);
                dialog.show();
            }
        });
        txtDrpLand.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Land types and seasons do not depend on location, so their whole tables are
                // listed.
                itemType = "Land Type";
                DBUtil dbAPI = DBUtil.getDBUtil(getApplicationContext());
                ArrayList<Object> arrayS = dbAPI.getAllValuesFromTable(
                        "land_type", null, new LandTypeT());
                Dialog dialog = MyUtilities.showMyPoup(FarmerNewActivity.this,
                        arrayS, listner, itemType);
                dialog.show();
            }
        });
        txtDrpSeason.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                itemType = "Seasons";
                DBUtil dbAPI = DBUtil.getDBUtil(getApplicationContext());
                ArrayList<Object> arrayS = dbAPI.getAllValuesFromTable(
                        "season", null, new SeasonsT());
                Dialog dialog = MyUtilities.showMyPoup(FarmerNewActivity.this,
                        arrayS, listner, itemType);
                dialog.show();
            }
        });

        txtDrpDistrict.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Districts are listed only once a state tag exists and are filtered by that state
                // id.
                itemType = "Districts";
                if (txtDrpState.getTag() == null) {
                    MyUtilities.showToast(getApplicationContext(),
                            "Please Select State");
                } else {
                    String uid = txtDrpState.getTag().toString();
                    DBUtil dbAPI = DBUtil.getDBUtil(getApplicationContext());
                    ArrayList<Object> arrayS = dbAPI.getAllValuesFromTable(
                            "districts",
                            "stateId ='" + uid + "'", new DistrictsT()
                    );
                    Dialog dialog = MyUtilities.showMyPoup(
                            FarmerNewActivity.this, arrayS, listner, itemType);
                    dialog.show();
                }

            }
        });
        txtDrpCrops.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Crops use their own multi-choice dialog in show() instead of the shared
                // single-choice popup. A failure to load them is shown as a toast with the
                // exception message.
                itemType = "Crop";
                try {
                    DBAPI dbAPI = DBAPI.getInstance(getApplicationContext());
                    List<CropsT> list = dbAPI.getAllCrops(null);
                    show(FarmerNewActivity.this, list);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyUtilities.showToast(getApplicationContext(),
                            "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and super still runs for every item.
        if (item.getItemId() == android.R.id.home) {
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
        // The chooser is given the result first; any exception it throws is caught, so
        // super.onActivityResult still runs.
        try {
            chooserUtil.getPath(requestCode, resultCode, data);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void completedTask(ResponseStatus result, int num) {

        try {
            if (result.isSucces()) {
                JSONArray jarray = new JSONArray(result.getContent());
                JSONObject farmerJson = jarray.getJSONObject(0);

                String farmerName = farmerJson.getString("farmerName");
                String farmerId = farmerJson.getString("farmerId");
                // The matched name is locked against editing, and the farmer id goes into the tag
                // that the demo and visit buttons read.
                edtFarName.setFocusable(false);
                edtFarName.setText("" + farmerName);
                edtFarName.setTag("" + farmerId);

                // A match shows the demo section and hides the no-farmer section.
                layFarmer.setVisibility(View.VISIBLE);
                layDemon.setVisibility(View.VISIBLE);
                layNoFarmer.setVisibility(View.GONE);
            } else {

                Log.v("MYTAG", "Farmer sear");
                // With no match, the name field becomes editable again and is cleared, or gets back
                // the name saved across recreation. The message shown comes from the server response.
                edtFarName.setFocusableInTouchMode(true);
                edtFarName.setText(isCameraClick ? cameraFarmerName : "");
                MyUtilities.showToast(getApplicationContext(), ""
                        + (result.getMssg()));
                layFarmer.setVisibility(View.VISIBLE);
                layNoFarmer.setVisibility(View.VISIBLE);
                layDemon.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String message) {

    }

    /**
     * Shows a multi-choice crop list. OK rebuilds the crop field from the checked items, and
     * Cancel leaves the earlier choice as it was.
     */
    public void show(Activity context, List<CropsT> values) {
        final DialogMultipleChoiceAdapter adapter = new DialogMultipleChoiceAdapter(
                context, values);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Crops").setAdapter(adapter, null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            cropSize = adapter.getCheckedItem().size();

                            List<CropsT> checkedCrops = adapter.getCheckedItem();
                            // With nothing checked, the text and tag are cleared, so submit stops
                            // at "Please Select Crop".
                            if (checkedCrops.size() <= 0) {
                                MyUtilities
                                        .showToast(getApplicationContext(), "Select Crops");
                                txtDrpCrops.setText("");
                                txtDrpCrops.setTag(null);

                            } else {

                                // The ids are joined in list order with commas: checked ids "3",
                                // "7" and "9" give "3,7,9", and the label becomes "3 Crops".
                                for (int pos = 0; pos < checkedCrops.size(); pos++) {
                                    if (pos == 0) {
                                        cropsMIds = checkedCrops.get(pos).getCropId();

                                    } else {
                                        cropsMIds = cropsMIds + ","
                                                + checkedCrops.get(pos).getCropId();

                                    }
                                }
                                txtDrpCrops.setText(cropSize + " Crops");
                                txtDrpCrops.setTag("" + cropsMIds);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }).show();
    }

    @Override
    public void completeTask(FarmersT result) {


        if (result!=null) {
                String farmerName = result.getFirstName();
                String farmerId = result.getFarmerId();
                edtFarName.setFocusable(false);
                edtFarName.setText("" + farmerName);
                edtFarName.setTag("" + farmerId);

                layFarmer.setVisibility(View.VISIBLE);
                layDemon.setVisibility(View.VISIBLE);
                layNoFarmer.setVisibility(View.GONE);

        } else {

            Log.v("MYTAG", "Farmer sear");
            edtFarName.setFocusableInTouchMode(true);
            // The name is cleared first. After a restore, the saved name is put back and
            // isCameraClick is reset, so later misses clear the field again.
            edtFarName.setText("");
            MyUtilities.showToast(getApplicationContext(), ""
                    + ("No records found"));
            layFarmer.setVisibility(View.VISIBLE);
            layNoFarmer.setVisibility(View.VISIBLE);
            layDemon.setVisibility(View.GONE);
            if(isCameraClick){
                isCameraClick=false;
                edtFarName.setText(cameraFarmerName);
            }

        }

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState==null){
            outState=new Bundle();
        }

        // A dropdown with nothing chosen saves a null id, which the restore reads back as no
        // choice.
        try {
            String farmerName = edtFarName.getText().toString();
            String farmerNumber = edtFarNumber.getText().toString();
            String remarks = edtFarReamrks.getText().toString();
            String land = edtFarLand.getText().toString();
            outState.putString("farmerName",farmerName);
            outState.putString("farmerPhNumber",farmerNumber);
            outState.putString("farmerStateId",(String) txtDrpState.getTag());
            outState.putString("farmerStateName",""+txtDrpState.getText().toString());
            outState.putString("farmerDistrictId",(String) txtDrpDistrict.getTag());
            outState.putString("farmerDistrictName",""+txtDrpDistrict.getText().toString());
            outState.putString("farmerMandalId",(String) txtDrpMandal.getTag());
            outState.putString("farmerMandalName",""+txtDrpMandal.getText().toString());
            outState.putString("farmerVillageId",(String) txtDrpVillage.getTag());
            outState.putString("farmerVillageName",""+txtDrpVillage.getText().toString());
            outState.putString("farmerSeasonName",(String) txtDrpSeason.getTag());
            outState.putString("farmerSeasonsName",""+txtDrpSeason.getText().toString());
            outState.putString("farmerLandTypeId",(String) txtDrpLand.getTag());
            outState.putString("farmerLandType",""+txtDrpLand.getText().toString());
            outState.putString("farmerLandArea",land);
            outState.putString("farmerFarmerCrops",(String) txtDrpCrops.getTag());
            outState.putString("farmerCropNames",""+txtDrpCrops.getText().toString());
            outState.putString("farmerRemarks",remarks);
            outState.putString("farmerImage",fileBody);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isCameraClick=true;
        try {
            cameraFarmerName=savedInstanceState.getString("farmerName");
            edtFarNumber.setText(savedInstanceState.getString("farmerPhNumber"));
            txtDrpState.setText(savedInstanceState.getString("farmerStateName"));
            // Tags are restored next to their texts, so submit validation and the dependent
            // dropdowns see the same choices as before recreation.
            txtDrpState.setTag(savedInstanceState.getString("farmerStateId"));
            txtDrpDistrict.setText(savedInstanceState.getString("farmerDistrictName"));
            txtDrpDistrict.setTag(savedInstanceState.getString("farmerDistrictId"));
            txtDrpMandal.setText(savedInstanceState.getString("farmerMandalName"));
            txtDrpMandal.setTag(savedInstanceState.getString("farmerMandalId"));
            txtDrpVillage.setText(savedInstanceState.getString("farmerVillageName"));
            txtDrpVillage.setTag(savedInstanceState.getString("farmerVillageId"));
            txtDrpSeason.setText(savedInstanceState.getString("farmerSeasonsName"));
            txtDrpSeason.setTag(savedInstanceState.getString("farmerSeasonName"));
            txtDrpLand.setText(savedInstanceState.getString("farmerLandType"));
            txtDrpLand.setTag(savedInstanceState.getString("farmerLandTypeId"));
            edtFarLand.setText(savedInstanceState.getString("farmerLandArea"));
            txtDrpCrops.setText(savedInstanceState.getString("farmerCropNames"));
            txtDrpCrops.setTag(savedInstanceState.getString("farmerFarmerCrops"));
            edtFarReamrks.setText(savedInstanceState.getString("farmerRemarks"));
            fileBody = savedInstanceState.getString("farmerImage");
            // The photo view is hidden when no photo path was saved and shown otherwise.
            simpleDraweeView.setVisibility(fileBody == null ? View.GONE : View.VISIBLE);
            simpleDraweeView.setImageURI(Uri.parse("file://" + fileBody));
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
