/*
 * Collects the farmers who attended an event, for the attendance record held in
 * EventsActivity.eventAttendencesT. Typing a 10-character mobile number starts a lookup through
 * FarmerListAsyncTask. The result comes back through completedTask or completeTask, and both set
 * farmerId and show the form. With farmerId set, the submit button adds that id to the static
 * farmerList; without it, the form is validated and saved as a new FarmersT row before the send
 * service is started. The menu submit joins farmerList into one comma-separated string, saves it
 * on the attendance record, clears the list and returns to HomeActivity.
 */
package com.norrorex.magazin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.product.db.tables.EventAttendencesT;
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
import com.product.services.FarmerListAsyncTask;
import com.product.services.UCService;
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
 * Implements ImagePickerCallback so the chooser built with this activity can return photos, and
 * implements both lookup listener interfaces because getFarmerList receives this activity twice.
 */
public class NewFarmerEventActivity extends GpsActivity implements ImagePickerCallback , TaskListeners, FarmerTaskListener{

    private Toolbar toolBar;
    private Button btnSubmit;
    private EditText edtFarLand;
    private EditText edtFarName;
    private EditText edtFarNumber;
    private TextView txtDrpMandal;
    private TextView txtDrpVillage;
    private TextView txtDrpDistrict;
    private TextView txtDrpSeason;
    private TextView txtDrpLand;
    private TextView txtDrpCrops;
    private EditText edtFarReamrks;
    private TextView txtDrpState;
    private TextView txtProfile;
    private SimpleDraweeView simpleDraweeView;
    private FileChooserUtil chooserUtil;
    /**
     * Set by each picker's click handler before its popup opens; listner.setItem compares it,
     * ignoring case, to pick which table type to cast the chosen object to, so the two sets of
     * strings must match.
     */
    private String itemType;
    /**
     * Number of crops checked at the last OK in the crop dialog; used only to build the "N Crops"
     * label.
     */
    int cropSize = 0;
    /**
     * Shared by every single-choice popup; it relies on itemType to tell which picker opened it.
     */
    private PopupSelectListner listner;
    private LinearLayout layFarmer;
    private LinearLayout layNoFarmer;
    /**
     * True when the number field is empty or not exactly 10 characters, in which case resetUI
     * keeps the typed digits; set false just before a lookup starts.
     */
    private boolean isMobileChange;

    /**
     * Comma-joined crop ids, rebuilt from scratch on each OK in the crop dialog and copied into
     * the crop view's tag.
     */
    String cropsMIds;

    /**
     * Path of the current farmer photo: first the original path from the chooser, then the
     * compressed file's path once compression reports back; null when there is no photo.
     */
    private String fileBody = null;

    /**
     * Non-null only after a lookup has found a farmer; it decides which branch the submit button
     * takes, and clearAllFields resets it.
     */
    private String farmerId = null;
    /**
     * Static, so it is shared by every instance of this screen and keeps its ids until the menu
     * submit clears it; it does not reject repeats, so looking up the same number twice adds the
     * same id twice.
     */
    public static ArrayList<String> farmerList = new ArrayList<String>();
    String farmerIds;
    /**
     * Record filled in and saved by the menu submit.
     */
    EventAttendencesT attendencesT;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_new_farmer);
        chooserUtil=new FileChooserUtil(this);
        // Read once here, so EventsActivity must have set its static record before this screen
        // opens, because the menu submit writes straight into it.
        attendencesT=EventsActivity.eventAttendencesT;

        initGUI();
        // Must run after initGUI, since every listener is attached to a view that initGUI finds.
        setEvents();

        // Each parent pick passes the old tag and the new id to clearChildPicks before overwriting
        // the tag, so the lower levels can be cleared when the parent changes; changing State from
        // "1" to "2" passes "1", "2" and the district, mandal and village views.
        listner = new PopupSelectListner() {
            @Override
            public void setItem(Object o) {
                if(itemType.equalsIgnoreCase("Crop"))
                {
                    CropsT content=(CropsT) o;
                    String name=content.getCropName();
                    txtDrpCrops.setText(""+name);
                    // Every picker view keeps its display name as text and its id as a string tag;
                    // submit validation and the child queries read only the tag.
                    txtDrpCrops.setTag(""+content.getCropId());


                }else if(itemType.equalsIgnoreCase("Mandal"))
                {
                    MandalsT content=(MandalsT) o;
                    String name=content.getMandalName();
                    MyUtilities.clearChildPicks(txtDrpMandal.getTag(), ""+content.getMandalId(), txtDrpVillage);
                    txtDrpMandal.setText(""+name);
                    txtDrpMandal.setTag(""+content.getMandalId());
                }else if(itemType.equalsIgnoreCase("Villages"))
                {
                    VillagesT content=(VillagesT) o;
                    String name=content.getVillageName();
                    txtDrpVillage.setText(""+name);
                    txtDrpVillage.setTag(""+content.getVillageId());
                }else if(itemType.equalsIgnoreCase("Districts"))
                {
                    DistrictsT content=(DistrictsT) o;
                    String name=content.getDistrictName();
                    MyUtilities.clearChildPicks(txtDrpDistrict.getTag(), ""+content.getDistrictId(), txtDrpMandal, txtDrpVillage);
                    txtDrpDistrict.setText(""+name);
                    txtDrpDistrict.setTag(""+content.getDistrictId());
                }else if(itemType.equalsIgnoreCase("Land Type"))
                {
                    LandTypeT content=(LandTypeT) o;
                    String name=content.getTypeName();
                    txtDrpLand.setText(""+name);
                    txtDrpLand.setTag(""+content.getTypeId());
                }else if(itemType.equalsIgnoreCase("State"))
                {
                    StatesT content=(StatesT) o;
                    String name=content.getStateName();
                    MyUtilities.clearChildPicks(txtDrpState.getTag(), ""+content.getStateId(), txtDrpDistrict, txtDrpMandal, txtDrpVillage);
                    txtDrpState.setText(""+name);
                    txtDrpState.setTag(""+content.getStateId());
                }else if(itemType.equalsIgnoreCase("Seasons"))
                {
                    SeasonsT content=(SeasonsT) o;
                    String name=content.getSeasonName();
                    txtDrpSeason.setText(""+name);
                    txtDrpSeason.setTag(""+content.getSeasonId());
                }
            }

        };
    }

    /**
     * Finds every view and sets up the toolbar with an up button; setEvents and the listener rely
     * on these fields being non-null.
     */
    private void initGUI() {
        toolBar = findViewById(R.id.my_awesome_toolbar);
        toolBar.setTitle("Event Farmer Search");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnSubmit = findViewById(R.id.btn_submit);
        edtFarLand = findViewById(R.id.edt_far_land_acrs);
        edtFarName = findViewById(R.id.edt_far_name);
        edtFarNumber = findViewById(R.id.edt_far_number);
        txtDrpSeason = findViewById(R.id.txt_drp_season);
        layFarmer = findViewById(R.id.lay_farmer);
        layNoFarmer = findViewById(R.id.lay_no_far);
        edtFarReamrks = findViewById(R.id.edt_far_remarks);
        txtDrpState = findViewById(R.id.txt_drp_states);
        txtDrpCrops = findViewById(R.id.txt_drp_crops);
        txtDrpDistrict = findViewById(R.id.txt_drp_district);
        txtDrpMandal = findViewById(R.id.txt_drp_mandal);
        txtDrpVillage = findViewById(R.id.txt_drp_village);
        txtDrpLand = findViewById(R.id.txt_drp_land);
        txtProfile = findViewById(R.id.txt_add_img);
        // The image view is looked up by an id from the picker library's resources, not this
        // app's.
        simpleDraweeView=findViewById(com.galtavel.multipicker.R.id.image);
    }

    /**
     * Each chosen image starts its own compression task; fileBody holds the original path until
     * dataChangedListner swaps in the compressed path.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list)
    {
        try{
            for (ChosenImage image : list) {
                fileBody = image.getOriginalPath();
                if(fileBody != null)
                    new ImageCompressionAsyncTask(getApplicationContext(),fileBody,dataChangedListner).execute("");
            }
        }catch(Exception e)
        {e.printStackTrace();}
    }

    /**
     * With a partial or empty number, only the other fields are cleared so the user can keep
     * typing; after a completed lookup or submit, the number is cleared as well.
     */
    private void resetUI() {
        if(isMobileChange)
        {
            clearAllFields();
        }else
        {
            clearAllFields();
            // Clearing the text fires afterTextChanged with an empty value, which sets
            // isMobileChange to true and calls resetUI again, so clearAllFields runs a second time
            // without touching the number.
            edtFarNumber.setText("");
            edtFarNumber.setTag(null);
        }
    }

    /**
     * Also resets farmerId to null, which sends the next submit down the new-farmer path until a
     * lookup succeeds again, and drops the photo taken for the farmer before.
     */
    private void clearAllFields()
    {
        // Resets farmerId to null, which sends the next submit down the new-farmer path until a
        // lookup succeeds again, and drops the photo taken for the farmer before.
        farmerId = null;
        fileBody = null;
        // Submit and both form layouts stay hidden until a lookup answers and shows them again.
        btnSubmit.setVisibility(View.GONE);
        edtFarName.setText("");
        edtFarName.setTag(null);
        txtDrpVillage.setText("");
        txtDrpVillage.setTag(null);
        txtDrpMandal.setText("");
        txtDrpMandal.setTag(null);
        txtDrpDistrict.setText("");
        txtDrpDistrict.setTag(null);
        txtDrpState.setText("");
        txtDrpState.setTag(null);
        txtDrpCrops.setText("");
        txtDrpCrops.setTag(null);
        txtDrpSeason.setText("");
        txtDrpSeason.setTag(null);
        txtDrpLand.setText("");
        txtDrpLand.setTag(null);
        edtFarLand.setText("");
        edtFarLand.setTag(null);
        edtFarReamrks.setText("");
        edtFarReamrks.setTag(null);
        simpleDraweeView.setImageURI("");
        simpleDraweeView.setTag(null);

        layFarmer.setVisibility(View.GONE);
        layNoFarmer.setVisibility(View.GONE);
    }


    private void setEvents() {
        edtFarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lookup starts at exactly 10 characters; 9 or 11 characters, or an empty field,
                // reset the form instead, so every edit that lands on 10 characters starts a new
                // lookup.
                String mobile = edtFarNumber.getText().toString();
                if(MyUtilities.hasValue(mobile)) {
                    if(mobile.length() == 10) {
                        isMobileChange = false;
                        FarmerListAsyncTask.getInstance().getFarmerList(mobile, NewFarmerEventActivity.this, NewFarmerEventActivity.this);
                    }else
                    {
                        isMobileChange = true;
                        resetUI();
                    }
                }else
                {
                    isMobileChange = true;
                    resetUI();
                }
            }
        });
        // Submit has two paths chosen by farmerId: a found farmer is only queued for the event,
        // while an unknown one is validated and stored as a new farmer.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // A found farmer needs no form checks; only the id is queued, and resetUI then
                    // clears the number, so the next farmer needs a fresh lookup.
                    if(MyUtilities.hasValue(farmerId)){
                        farmerList.add(farmerId);
                        resetUI();
                        MyUtilities.showToast(getApplicationContext(),"Farmer Information Saved");
                    }else {
                        String name = edtFarName.getText().toString();
                        String mobile = edtFarNumber.getText().toString();
                        String remarks = edtFarReamrks.getText().toString();
                        String land = edtFarLand.getText().toString();

                        // Checks run in the order shown, and the first missing value shows a toast
                        // and stops the save.
                        if(!MyUtilities.hasValue(name)){
                            MyUtilities.showToast(getApplicationContext(),"Please enter Farmer Name");
                            return;
                        }
                        if(!MyUtilities.hasValue(mobile)){
                            MyUtilities.showToast(getApplicationContext(),"Please enter Farmer Mobile Number");
                            return;
                        }

                        // State is not checked here; the district picker will not open without a
                        // state tag, so a district tag normally comes with one.
                        if(txtDrpVillage.getTag() == null){
                            MyUtilities.showToast(getApplicationContext(),"Please Select Village");
                            return;
                        }

                        if(txtDrpMandal.getTag() == null){
                            MyUtilities.showToast(getApplicationContext(),"Please Select Mandal");
                            return;
                        }
                        if(txtDrpDistrict.getTag() == null){
                            MyUtilities.showToast(getApplicationContext(),"Please Select District");
                            return;
                        }
                        if(txtDrpLand.getTag() == null){
                            MyUtilities.showToast(getApplicationContext(),"Please Select Land type");
                            return;
                        }
                        if(!MyUtilities.hasValue(land)){
                            MyUtilities.showToast(getApplicationContext(),"Please enter Land Acres");
                            return;
                        }
                        if(txtDrpCrops.getTag() == null){
                            MyUtilities.showToast(getApplicationContext(),"Please Select Crop");
                            return;
                        }

                        if(txtDrpSeason.getTag() == null){
                            MyUtilities.showToast(getApplicationContext(),"Please Select Seasons");
                            return;
                        }

                        FarmersT farmersT = new FarmersT();

                        farmersT.setFirstName(name);
                        farmersT.setPhNumber(mobile);
                        farmersT.setRemarks(remarks);
                        // The season's tag holds its id, so the value passed to setSeasonName is
                        // the season id, not its name.
                        farmersT.setSeasonName(""+txtDrpSeason.getTag().toString());
                        // Null when no photo was taken; otherwise the compressed file's path once
                        // compression has finished.
                        farmersT.setFileBody(fileBody);
                        farmersT.setUserId(""+ Singleton.getInstance(getApplicationContext()).getUserT().getUserId());
                        farmersT.setIsSyn(0);
                        farmersT.setLandTypeId(""+txtDrpLand.getTag().toString());
                        farmersT.setDistrictId(""+txtDrpDistrict.getTag().toString());
                        farmersT.setLandArea(land);
                        farmersT.setMandalId(""+txtDrpMandal.getTag().toString());
                        farmersT.setVillageId(""+txtDrpVillage.getTag().toString());
                        farmersT.setFarmerCrops(""+txtDrpCrops.getTag().toString());
                        // latitude and longt come from GpsActivity and hold whatever fix it last
                        // recorded when submit is pressed.
                        farmersT.setLat(""+latitude);
                        farmersT.setLon(""+longt);
                        farmersT.setStateId(""+txtDrpState.getTag().toString());

                        // The new farmer is saved for sending, but no id is added to farmerList on
                        // this path, so only farmers found by lookup count toward the event's
                        // attendance.
                        DBUtil.getDBUtil(getApplicationContext()).insertOrUpdateTable("farmers_events_offline",farmersT,true,null);
                        resetUI();

                        // The send service is started only after the row has been written, so the
                        // new row is already in the table.
                        UCService.startSendDataToServer(getApplicationContext());
                        MyUtilities.showToast(getApplicationContext(),"Farmer Information Saved");
                    }

                }catch(Exception e)
                {e.printStackTrace();}
            }

        });

        txtProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo comes back through onActivityResult, which hands it to
                // chooserUtil.getPath.
                chooserUtil.takePicture();
            }
        });



        txtDrpVillage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemType is set before the mandal check, so a refused click still changes it.
                itemType = "Villages";
                if(txtDrpMandal.getTag() == null){
                    MyUtilities.showToast(getApplicationContext(),"Please Select Mandal");
                    return;
                }

                String mandalId = txtDrpMandal.getTag().toString();
                // Villages are filtered by the chosen mandal's id, which is taken from the tag and
                // put between quotes in the where clause.
                String where = "mandalId ='" + mandalId + "'";
                ArrayList<Object> list = DBUtil.getDBUtil(getApplicationContext()).getAllValuesFromTable("villages",where,new VillagesT());
                MyUtilities.showMyPoup(NewFarmerEventActivity.this, list,listner,itemType).show();
            }
        });


        txtDrpMandal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemType = "Mandal";
                if(txtDrpDistrict.getTag() == null){
                    MyUtilities.showToast(getApplicationContext(),"Please Select District");
                    return;
                }

                String districtId = txtDrpDistrict.getTag().toString();
                String where = "districtId ='" + districtId + "'";
                // Mandals are filtered by the chosen district's id in the same way.
                ArrayList<Object> list = DBUtil.getDBUtil(getApplicationContext()).getAllValuesFromTable("mandals",where,new MandalsT());
                MyUtilities.showMyPoup(NewFarmerEventActivity.this, list,listner,itemType).show();
            }
        });


        txtDrpState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemType = "State";

                // States, land types and seasons are loaded without a where clause, so every row
                // is offered.
                ArrayList<Object> list = DBUtil.getDBUtil(getApplicationContext()).getAllValuesFromTable("states",null,new StatesT());
                MyUtilities.showMyPoup(NewFarmerEventActivity.this, list,listner,itemType).show();
            }
        });

        txtDrpLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemType = "Land Type";

                ArrayList<Object> list = DBUtil.getDBUtil(getApplicationContext()).getAllValuesFromTable("land_type",null,new LandTypeT());
                MyUtilities.showMyPoup(NewFarmerEventActivity.this, list,listner,itemType).show();
            }
        });


        txtDrpSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemType = "Seasons";
                ArrayList<Object> list = DBUtil.getDBUtil(getApplicationContext()).getAllValuesFromTable("season",null,new SeasonsT());
                MyUtilities.showMyPoup(NewFarmerEventActivity.this, list,listner,itemType).show();
            }
        });


        txtDrpDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemType = "Districts";

                if(txtDrpState.getTag() == null){
                    MyUtilities.showToast(getApplicationContext(),"Please Select State");
                    return;
                }

                String stateId = txtDrpState.getTag().toString();
                String where = "stateId ='" + stateId + "'";
                // Districts need a chosen state; their list is filtered by the state's id.
                ArrayList<Object> list = DBUtil.getDBUtil(getApplicationContext()).getAllValuesFromTable("districts",where,new DistrictsT());
                MyUtilities.showMyPoup(NewFarmerEventActivity.this, list,listner,itemType).show();
            }
        });


        txtDrpCrops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemType = "Crop";
                try {
                    // Crops use a multiple-choice dialog instead of the shared popup, so listner's
                    // Crop branch is not reached from this view.
                    show(NewFarmerEventActivity.this,DBAPI.getInstance(getApplicationContext()).getAllCrops(null));
                }catch(Exception e)
                {
                    e.printStackTrace();
                    MyUtilities.showToast(getApplicationContext(),""+e.getMessage());
                }
            }
        });

    }


    /**
     * Adds the event submit action to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Submit saves the event attendance; Home closes the screen.
        switch(item.getItemId())
        {
            case R.id.action_event_submit:
                // An empty list stops the save with a toast and keeps the screen open.
                if(farmerList.size() <= 0)
                {
                    MyUtilities.showToast(this,"Please add Farmers to this event");
                }else
                {
                    // Joins the queued ids with commas: a list of "12" and "7" becomes "12,7".
                    for(int i = 0; i < farmerList.size();i++)
                    {
                        if(i == 0)
                        {
                            farmerIds = farmerList.get(i);
                        }else
                        {
                            farmerIds = farmerIds+","+farmerList.get(i);
                        }
                    }

                    // The record is saved with isSyn 0 before the send service is started.
                    attendencesT.setIsSyn(0);
                    attendencesT.setUserId(""+Singleton.getInstance(getApplicationContext()).getUserT().getUserId());
                    attendencesT.setFarmerId(farmerIds);
                    attendencesT.setmDate(""+MyUtilities.getCurrentDateAndTime());
                    DBUtil.getDBUtil(getApplicationContext()).insertOrUpdateTable("event_attendenes",attendencesT,true,null);

                    UCService.startSendDataToServer(getApplicationContext());
                    MyUtilities.showToast(getApplicationContext(),"Event Information Saved");
                    // The list is static, so it is cleared here to stop the next event from
                    // starting with this event's farmers.
                    farmerList.clear();
                    Intent i = new Intent(getApplicationContext(),HomeActivity.class);
                    // CLEAR_TOP removes the activities above an existing HomeActivity from the
                    // back stack, this screen included.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                break;

            case android.R.id.home:
                try{
                    finish();
                }catch(Exception e)
                {e.printStackTrace();}
                break;
        }
        // The superclass is still called for every item, whichever branch ran.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try{
            // getPath handles the chooser result and may end in onImagesChosen; any exception is
            // printed, and the superclass call still runs.
            chooserUtil.getPath(requestCode, resultCode, data);
        }catch(Exception e)
        {e.printStackTrace();}

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the compressed file's path and deletes the file fileBody named before, so with one
     * image the original photo is removed and only the compressed copy stays; it then shows the
     * new file.
     */
    DataChangedListner dataChangedListner = new DataChangedListner()
    {
        @Override
        public void setChangedInfo(String fileUrl)
        {
            try {
                if(fileBody != null)
                    new File(fileBody).delete();
                fileBody = fileUrl;
                simpleDraweeView.setVisibility(View.VISIBLE);
                simpleDraweeView.setImageURI(Uri.parse("file://" + fileBody));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Lookup errors reported here do nothing, so the form stays hidden.
     */
    @Override
    public void onError(String message) {

    }


    /**
     * Expects the content to be a JSON array and reads farmerName and farmerId from its first
     * object; an empty array or a missing key throws, which is caught and leaves the screen as it
     * was.
     */
    @Override
    public void completedTask(ResponseStatus status, int taskCode) {

        try{
            if(status.isSucces())
            {
                JSONArray array = new JSONArray(status.getContent());
                JSONObject object = array.getJSONObject(0);
                String name = object.getString("farmerName");
                farmerId = object.getString("farmerId");

                // The found name is locked against editing; the not-found branch unlocks it for a
                // new farmer.
                edtFarName.setEnabled(false);
                edtFarName.setText(""+name);
                edtFarName.setTag(""+farmerId);
                layFarmer.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
                layNoFarmer.setVisibility(View.GONE);
            }else
            {
                Log.v("MYTAG","Farmer sear");
                edtFarName.setEnabled(true);
                edtFarName.setText("");
                // Not found: the full form, including the new-farmer section, is shown with an
                // empty editable name, and farmerId stays null so submit takes the new-farmer
                // path.
                MyUtilities.showToast(getApplicationContext(),""+status.getMssg());
                layFarmer.setVisibility(View.VISIBLE);
                layNoFarmer.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Shows every crop with check boxes; only OK changes the crop view, and Cancel keeps the
     * earlier choice.
     */
    public void show(Activity activity, List<CropsT> list) {
        final DialogMultipleChoiceAdapter adapter = new  DialogMultipleChoiceAdapter(activity, list);
        new AlertDialog.Builder(this)
                .setTitle("Select Crops")
                        // Set the adapter
                .setAdapter(adapter, null)
                        // Set the action buttons
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    cropSize = adapter.getCheckedItem().size();
                                    List<CropsT> checkedCrops = adapter.getCheckedItem();
                                    // With nothing checked, the tag is cleared so submit refuses
                                    // until crops are chosen again.
                                    if(checkedCrops.size() <=0 )
                                    {
                                        MyUtilities.showToast(getApplicationContext(),"Select Crops");
                                        txtDrpCrops.setText("");
                                        txtDrpCrops.setTag(null);
                                    }else
                                    {
                                        // Checked crops with ids 3 and 5 give "3,5" as the tag and
                                        // "2 Crops" as the text.
                                        for(int i = 0; i < checkedCrops.size(); i++)
                                        {
                                            if(i == 0)
                                            {
                                                cropsMIds = checkedCrops.get(i).getCropId();
                                            }else
                                            {
                                                cropsMIds = cropsMIds+","+checkedCrops.get(i).getCropId();
                                            }
                                        }
                                        txtDrpCrops.setText(cropSize + " Crops");
                                        txtDrpCrops.setTag(""+cropsMIds);
                                    }

                                }catch(Exception e)
                                {e.printStackTrace();}

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        }).show();
    }


    /**
     * Same result as completedTask, given as a FarmersT; null means no farmer was found for the
     * number.
     */
    @Override
    public void completeTask(FarmersT farmersT)
    {

        if(farmersT != null)
        {
            String name = farmersT.getFirstName();
            // Setting farmerId makes the next submit queue this farmer rather than create a new
            // one.
            farmerId = farmersT.getFarmerId();

            edtFarName.setEnabled(false);
            edtFarName.setText(""+name);
            edtFarName.setTag(""+farmerId);
            layFarmer.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            layNoFarmer.setVisibility(View.GONE);
        }else
        {
            Log.v("MYTAG","Farmer sear");
            edtFarName.setEnabled(true);
            edtFarName.setText("");
            MyUtilities.showToast(getApplicationContext(),"No records found");
            layFarmer.setVisibility(View.VISIBLE);
            layNoFarmer.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
        }

    }
}
