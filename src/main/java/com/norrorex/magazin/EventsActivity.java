/*
 * Collects the details of one farmer event and hands them to NewFarmerEventActivity. Picking a
 * category sets the form's labels and an event type id. State, district, mandal and village are
 * chosen in that order, each list read from the local database and filtered by the id in the
 * parent field's tag. Crops and products are multi-selected into comma-joined ids, and each dealer
 * is added through an API call whose returned id is kept. Every single-choice popup reports back
 * through one shared listener that branches on itemType, which each click sets first. On "add
 * farmer" the selections are checked and copied into the static eventAttendencesT before the next
 * activity starts.
 */
package com.norrorex.magazin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.adaptores.DialogMultiChoiceProductsAdapter;
import com.product.adaptores.DialogMultipleChoiceAdapter;
import com.product.db.DBAPI;
import com.product.db.DBUtil;
import com.product.db.tables.CropsT;
import com.product.db.tables.DistrictsT;
import com.product.db.tables.EventAttendencesT;
import com.product.db.tables.EventsT;
import com.product.db.tables.MandalsT;
import com.product.db.tables.MosT;
import com.product.db.tables.ProductsT;
import com.product.db.tables.RmsT;
import com.product.db.tables.StatesT;
import com.product.db.tables.VillagesT;
import com.product.listeners.TaskListeners;
import com.product.model.ResponseStatus;
import com.product.services.APIAsyncTask;
import com.product.services.APIInputJson;
import com.product.services.URLUtilites;
import com.product.task.MastersDataTask;
import com.product.utilities.MyUtilities;
import com.product.listeners.PopupSelectListner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the form and for the add-dealer button inside the dialog, and
 * as the TaskListeners callback for the add-dealer API reply.
 */
public class EventsActivity extends GpsActivity implements View.OnClickListener, TaskListeners {
    /**
     * Picker fields: each TextView shows the chosen name, and its tag holds the chosen id as a
     * String; a null tag means nothing has been picked yet.
     */
    private TextView selectCategory, moName, moHeadQuarters, reportManager, rmHeadQuarters, eventState, eventDistrict,
            eventMandal, eventVillage, eventCrop, eventProduct;
    private EditText eventDescription;
    private LinearLayout hostLayout;
    /**
     * Host label and input views whose text and hints changeCategoryBasedUI rewrites for each
     * category.
     */
    private TextView eventType, eventHostName, eventHostNumber;
    private EditText eventHostNameEt, eventHostNumberEt , evenDelaerName;
    private Button eventAddFarmer, eventAddDealer, submitEvent;
    /**
     * itemType is set by onClick just before a popup opens, and the listener reads it to know
     * which class to cast to; eventTypeId is "1" to "4", set only by changeCategoryBasedUI.
     */
    private String itemType, eventTypeId;
    private PopupSelectListner listner;
    private Toolbar toolBar;
    private ScrollView scrollView;

    /**
     * Rebound each time addDealerAlertSetup builds the dialog, so validationForAddDealer works
     * only after that dialog has been shown.
     */
    private AlertDialog alertDialog;
    private EditText dealerName, dealerPhone, dealerFirm;
    private Button  dealerSubmit;
    /**
     * Filled by validationForAddFarmer just before NewFarmerEventActivity starts; it is static, so
     * the class reaches it without an instance of this activity.
     */
    public static EventAttendencesT eventAttendencesT;
    /**
     * cropsMIds and productsMIds hold the comma-joined ids from the last OK in the multi-choice
     * dialogs; dealersIds is built from dealersList at submit time.
     */
    String cropsMIds, productsMIds, dealersIds;
    /**
     * Gets one id for each add-dealer reply that parses. Nothing in this class removes entries, so
     * every dealer added while the activity lives is included.
     */
    ArrayList<String> dealersList = new ArrayList<>();
    /**
     * Number of items checked at the last OK press of each multi-choice dialog, used for the "N
     * Crops" and "N Products" text.
     */
    int cropSize =0 , productSize =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        initGUI();
        // The listener has to exist before any picker click, because onClick passes listner into
        // every single-choice popup.
        setPopupData();

    }


    /**
     * Builds the one PopupSelectListner shared by all single-choice popups; for each branch the
     * cast must match the list that onClick opened under the same itemType.
     */
    private void setPopupData()
    {
        this.listner = new PopupSelectListner() {
            @Override
            public void setItem(Object actionItem) {
                if(itemType.equalsIgnoreCase("Crop")) {
                    CropsT type = (CropsT) actionItem;
                    String name = type.getCropName();
                    eventCrop.setText("" + name);
                    eventCrop.setTag("" + type.getCropId());
                }
                else if(itemType.equalsIgnoreCase("Mandal")) {
                    MandalsT type = (MandalsT) actionItem;
                    String name = type.getMandalName();
                    // clearChildPicks is called before the new tag is stored, so it gets the
                    // previous mandal id and the new one together with the village field. For
                    // example, the old tag "12" is compared with the new "15".
                    MyUtilities.clearChildPicks(eventMandal.getTag(), "" + type.getMandalId(), eventVillage);
                    eventMandal.setText("" + name);
                    eventMandal.setTag("" + type.getMandalId());
                }
                else if(itemType.equalsIgnoreCase("Villages")) {
                    VillagesT type = (VillagesT) actionItem;
                    String name = type.getVillageName();
                    eventVillage.setText("" + name);
                    eventVillage.setTag("" + type.getVillageId());
                }
                else if(itemType.equalsIgnoreCase("Districts")) {
                    DistrictsT type = (DistrictsT) actionItem;
                    String name = type.getDistrictName();
                    // Passes the old district tag, the new id and both lower levels (mandal,
                    // village) before overwriting the tag.
                    MyUtilities.clearChildPicks(eventDistrict.getTag(), "" + type.getDistrictId(), eventMandal, eventVillage);
                    eventDistrict.setText("" + name);
                    eventDistrict.setTag("" + type.getDistrictId());
                }
                else if(itemType.equalsIgnoreCase("State")) {
                    StatesT type = (StatesT) actionItem;
                    String name = type.getStateName();
                    // For a state pick all three lower levels are handed over, along with the old
                    // and new state ids, before the state tag is replaced.
                    MyUtilities.clearChildPicks(eventState.getTag(), "" + type.getStateId(), eventDistrict, eventMandal, eventVillage);
                    eventState.setText("" + name);
                    eventState.setTag("" + type.getStateId());
                }
                else if(itemType.equalsIgnoreCase("Product")) {
                    ProductsT type = (ProductsT) actionItem;
                    String name = type.getProductName();
                    eventProduct.setText("" + name);
                    eventProduct.setTag("" + type.getProductId());
                }
                else if(itemType.equalsIgnoreCase("Mos")) {
                    // One MO pick fills both the MO name and the headquarters; the two tags carry
                    // the user id and the headquarter id that validationForAddFarmer later copies.
                    MosT type = (MosT) actionItem;
                    String name = type.getUserName();
                    String headQuaters = type.getHeadQuaterName();
                    moName.setText("" + name);
                    moHeadQuarters.setText("" + headQuaters);
                    moName.setTag("" + type.getUserId());
                    moHeadQuarters.setTag("" + type.getHeadQuaterId());
                }
                else if(itemType.equalsIgnoreCase("Rms")) {
                    RmsT type = (RmsT) actionItem;
                    String name = type.getUserName();
                    String headQuaters = type.getHeadQuaterName();
                    reportManager.setText("" + name);
                    rmHeadQuarters.setText("" + headQuaters);
                    reportManager.setTag("" + type.getUserId());
                    rmHeadQuarters.setTag("" + type.getHeadQuaterId());
                }

                // select category
                else if(itemType.equalsIgnoreCase("SelectCategory")) {
                    // The event's display name is passed to changeCategoryBasedUI, so the layout
                    // changes only when the name in the events table matches a case label exactly,
                    // because a String switch is case-sensitive.
                    EventsT eventsT = (EventsT) actionItem;
                    String name = eventsT.getEventName();
                    selectCategory.setText("" + name);
                    changeCategoryBasedUI(name);
                }


            }
        };
    }


    /**
     * Picks the layout and eventTypeId from the category name. For example, "Kshetra Pradharsan
     * Farmer Registration Form" shows the form and the host row labelled "Host Farmer", and sets
     * eventTypeId to "2". An unmatched name falls to default and leaves the screen and eventTypeId
     * as they were.
     */
    private void changeCategoryBasedUI(String name) {
        switch (name) {

            case "Select Category": {
                MyUtilities.showToast(getApplicationContext(), "Please select category");
                // Hides the form but does not reset eventTypeId, so an id from an earlier category
                // stays in place.
                scrollView.setVisibility(View.GONE);

                break;
            }


            case "Choupal Farmer Registration Form": {
                eventType.setText("Choupal Farmer Registration Form");
                scrollView.setVisibility(View.VISIBLE);
                // Choupal has no host, so the host row is hidden; validationForAddFarmer still
                // reads those inputs and stores whatever text they hold.
                hostLayout.setVisibility(View.GONE);
                eventTypeId ="1";

                break;
            }



            case "Kshetra Pradharsan Farmer Registration Form": {
                eventType.setText("Kshetra Pradharsan Farmer Registration Form");
                scrollView.setVisibility(View.VISIBLE);
                hostLayout.setVisibility(View.VISIBLE);
                eventHostName.setText("Host Farmer");
                eventHostNameEt.setHint("Enter Host Farmer");
                eventHostNumber.setText("Phone Number");
                eventHostNumberEt.setHint("Host Farmer Number");
                eventTypeId ="2";

                break;
            }


            // Types 3 and 4 use the same "Chief Guest" labels and hints; only the event type text
            // and eventTypeId tell them apart.
            case "Maha kshethra pradharsana Farmer Registration Form": {
                eventType.setText("Maha kshethra pradharsana Farmer Registration Form");
                scrollView.setVisibility(View.VISIBLE);
                hostLayout.setVisibility(View.VISIBLE);
                eventHostName.setText("Chief Guest");
                eventHostNameEt.setHint("Chief Guest Name");
                eventHostNumber.setText("Phone Number");
                eventHostNumberEt.setHint("Guest Number");
                eventTypeId ="3";
                break;
            }



            case "Rythu Radham Farmer Registration Form": {
                eventType.setText("Rythu Radham Farmer Registration Form");
                scrollView.setVisibility(View.VISIBLE);
                hostLayout.setVisibility(View.VISIBLE);
                eventHostName.setText("Chief Guest");
                eventHostNameEt.setHint("Chief Guest Name");
                eventHostNumber.setText("Phone Number");
                eventHostNumberEt.setHint("Guest Number");
                eventTypeId ="4";
                break;
            }



            default: {

                break;
            }
        }
    }

    /**
     * Binds the views and registers this activity as the click listener on every picker and button
     * except the dealer-name input.
     */
    private void initGUI() {
        toolBar = findViewById(R.id.my_awesome_toolbar);
        toolBar.setTitle("Events");
        setSupportActionBar(toolBar);
        // The support action bar is present here because setSupportActionBar was called with the
        // toolbar just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        selectCategory = findViewById(R.id.select_category);
        selectCategory.setOnClickListener(this);

        // The id comes from the multipicker library's R class, so this lookup succeeds only if
        // activity_events contains a view with that id.
        scrollView = findViewById(com.galtavel.multipicker.R.id.scrollView) ;
        eventType = findViewById(R.id.event_type);
        moName = findViewById(R.id.mo_name);
        moName.setOnClickListener(this);
        moHeadQuarters = findViewById(R.id.mo_head_quarters);
        moHeadQuarters.setOnClickListener(this);
        reportManager = findViewById(R.id.report_manager);
        reportManager.setOnClickListener(this);
        rmHeadQuarters = findViewById(R.id.rm_head_quarters);
        rmHeadQuarters.setOnClickListener(this);
        eventDescription = findViewById(R.id.event_description);
        eventState = findViewById(R.id.event_states);
        eventState.setOnClickListener(this);
        eventDistrict = findViewById(R.id.event_district);
        eventDistrict.setOnClickListener(this);
        eventMandal = findViewById(R.id.event_mandal);
        eventMandal.setOnClickListener(this);
        eventVillage = findViewById(R.id.event_village);
        eventVillage.setOnClickListener(this);
        eventCrop = findViewById(R.id.event_crop);
        eventCrop.setOnClickListener(this);
        eventProduct = findViewById(R.id.event_product);
        eventProduct.setOnClickListener(this);
        hostLayout = findViewById(R.id.event_host_layout);
        eventHostName = findViewById(R.id.event_host_name);
        eventHostNameEt = findViewById(R.id.event_host_name_et);
        eventHostNumber = findViewById(R.id.event_host_number);
        eventHostNumberEt = findViewById(R.id.event_host_number_et);
        eventAddFarmer = findViewById(R.id.event_add_farmer);
        eventAddFarmer.setOnClickListener(this);
        eventAddDealer = findViewById(R.id.event_add_dealer);
        eventAddDealer.setOnClickListener(this);
        submitEvent = findViewById(R.id.submit_event);
        submitEvent.setOnClickListener(this);
        evenDelaerName = findViewById(R.id.event_delaer_name_et);

    }

    /**
     * Each picker case sets itemType first and then opens its popup, because the shared listener
     * reads itemType only when the user picks a row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.select_category :{
                itemType = "SelectCategory";
                DBUtil dbUtil = DBUtil.getDBUtil(getApplicationContext());
                // A null where clause reads every row of the events table.
                List<EventsT> eventsTList= dbUtil.getAllValuesFromTable("events", null,new EventsT());
                MyUtilities.showMyPoup(this, eventsTList,listner,itemType).show();
                break;
            }

            case  R.id.event_crop :{
                itemType = "Crop";
                try {
                    // Crops use a multi-choice dialog rather than the shared listener; a database
                    // error is printed and shown as a toast, and no dialog opens.
                    chooseCrops(this, DBAPI.getInstance(getApplicationContext()).getAllCrops(null));
                } catch (Exception e) {
                    e.printStackTrace();
                    MyUtilities.showToast(getApplicationContext(), "" + e.getMessage());
                }
                break;
            }


            case  R.id.event_product :{
                itemType = "Product";
                try {
                    chooseProducts(this, DBAPI.getInstance(getApplicationContext()).getAllProducts(null));
                } catch (Exception e) {
                    e.printStackTrace();
                    MyUtilities.showToast(getApplicationContext(), "" + e.getMessage());
                }
                break;
            }


            case  R.id.event_states :{
                itemType = "State";
                DBUtil dbUtil = DBUtil.getDBUtil(getApplicationContext());
                List<StatesT> statesTList= dbUtil.getAllValuesFromTable("states", null,new StatesT());
                MyUtilities.showMyPoup(this, statesTList,listner,itemType).show();
                break;
            }



            case  R.id.event_district :{
                itemType = "Districts";
                // A district list needs a state id in the tag; without one the click shows a toast
                // and returns.
                if (eventState.getTag()==null){
                    MyUtilities.showToast(getApplicationContext(),"Please Select State");
                    return;
                }
                String stateId = eventState.getTag().toString();
                DBUtil dbUtil = DBUtil.getDBUtil(getApplicationContext());
                // The filter is built from the state tag. For example, tag "3" gives the where
                // clause stateId ='3', so only that state's districts are listed.
                List<DistrictsT> districtsTList= dbUtil.getAllValuesFromTable("districts","stateId ='"+stateId+"'",new DistrictsT());
                MyUtilities.showMyPoup(this, districtsTList,listner,itemType).show();
                break;
            }



            case  R.id.event_mandal :{
                itemType = "Mandal";
                if (eventDistrict.getTag()==null){
                    MyUtilities.showToast(getApplicationContext(),"Please Select District");
                    return;
                }
                String districtId = eventDistrict.getTag().toString();
                DBUtil dbUtil = DBUtil.getDBUtil(getApplicationContext());
                // The filter comes from the district tag, in the same way as for districts.
                List<MandalsT> mandalsTList= dbUtil.getAllValuesFromTable("mandals","districtId ='"+districtId+"'",new MandalsT());
                MyUtilities.showMyPoup(this, mandalsTList,listner,itemType).show();
                break;
            }



            case  R.id.event_village :{
                itemType = "Villages";
                if (eventMandal.getTag()==null){
                    MyUtilities.showToast(getApplicationContext(),"Please Select Mandal");
                    return;
                }
                String mandalId = eventMandal.getTag().toString();
                DBUtil dbUtil = DBUtil.getDBUtil(getApplicationContext());
                // The villages are filtered by the mandal id held in the mandal tag.
                List<VillagesT> villagesTList= dbUtil.getAllValuesFromTable("villages","mandalId ='"+mandalId+"'",new VillagesT());
                MyUtilities.showMyPoup(this, villagesTList,listner,itemType).show();
                break;
            }



            case  R.id.mo_name :{
                itemType = "Mos";
                DBUtil dbUtil = DBUtil.getDBUtil(getApplicationContext());
                List<MosT> mosTList= dbUtil.getAllValuesFromTable("mos", null,new MosT());
                // MOs use the popup variant with a search box; the reporting-manager list below
                // uses the plain one.
                MyUtilities.showMyPoupWithSearch(this, mosTList,listner,itemType).show();
                break;
            }


            case  R.id.mo_head_quarters :{
                // This only checks that an MO is picked; when one is, the click does nothing more,
                // because the headquarters were filled by the MO pick.
                if(moName.getTag() == null) {
                    MyUtilities.showToast(getApplicationContext(), "Please Select MO name");
                    return;
                }
                break;
            }


            case  R.id.report_manager :{
                itemType = "Rms";
                DBUtil dbUtil = DBUtil.getDBUtil(getApplicationContext());
                List<RmsT> rmsTList= dbUtil.getAllValuesFromTable("rms", null,new RmsT());
                MyUtilities.showMyPoup(this, rmsTList,listner,itemType).show();
                break;
            }



            case  R.id.rm_head_quarters :{
                if(reportManager.getTag() == null) {
                    MyUtilities.showToast(getApplicationContext(), "Please Select RM name");
                    return;
                }
                break;
            }

            case  R.id.event_add_farmer :{
                validationForAddFarmer();
                break;
            }


            case  R.id.event_add_dealer :{
                addDealerAlertSetup();
                break;
            }

            // This button sits in the dialog layout; its clicks reach this switch because
            // addDealerAlertSetup registers this activity as its listener.
            case  R.id.add_dealer_btn :{
                validationForAddDealer();
                break;
            }


            default:
                //Do Nothing.
                break;
        }
    }


    /**
     * Checks name, phone and firm in that order, and the first empty one stops with a toast. Then
     * it needs a network connection, starts the add-dealer request and closes the dialog without
     * waiting for the reply, which reaches completedTask.
     */
    private void validationForAddDealer() {
        String dealerNameS = dealerName.getText().toString();
        String dealerPhoneS = dealerPhone.getText().toString();
        String dealerFirmS = dealerFirm.getText().toString();


        if(!MyUtilities.hasValue(dealerNameS)){
            MyUtilities.showToast(getApplicationContext(), "Please enter dealer name");
            return;
        }


        if(!MyUtilities.hasValue(dealerPhoneS)){
            MyUtilities.showToast(getApplicationContext(), "Please enter dealer Number");
            return;
        }


        if(!MyUtilities.hasValue(dealerFirmS)){
            MyUtilities.showToast(getApplicationContext(), "Please enter firm name");
            return;
        }


        if (!MyUtilities.isOnline(getApplicationContext())) {
            MyUtilities.showToast(getApplicationContext(), "Please check your internet connection");
            return;
        }


        // Passing this activity as the listener routes the server reply to completedTask.
        APIAsyncTask.getInstance().start(this, URLUtilites.getInstance().apiAddDealer, new APIInputJson(this).AddDealer(this,dealerNameS,dealerPhoneS,dealerFirmS),false,this,6);
        // The dialog is closed as soon as the request starts, so if it fails the user has to open
        // the dialog again and retype the dealer.
        alertDialog.dismiss();
    }


    /**
     * Does not check taskId, so any task reporting through this listener is parsed as an
     * add-dealer reply. It expects a JSON array whose first object has "dealerId". A refusal, a
     * parse failure or a missing key adds no id, and a toast says the dealer was not added.
     */
    @Override
    public void completedTask(ResponseStatus status, int taskId) {
        try {
        if(status.isSucces()) {

            JSONArray jsonArray = new JSONArray(status.getContent());
            JSONObject dealerObject = jsonArray.getJSONObject(0);
            String dealerId = dealerObject.getString("dealerId");
            // Ids are kept in reply order. For example, replies "7" and then "9" later join into
            // "7,9".
            dealersList.add(dealerId);
            MyUtilities.showToast(EventsActivity.this, "Dealer Added Successfully");
            }
        else
            MyUtilities.showToast(EventsActivity.this, "Dealer not added: " + status.getMssg());
        }catch (Exception e){
            e.printStackTrace();
            MyUtilities.showToast(EventsActivity.this, "Dealer not added");
        }
    }


    /**
     * Of the four menu items looked up, only refresh stays visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home_act, menu);
        menu.findItem(R.id.action_hier).setVisible(false);
        menu.findItem(R.id.action_update).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button

            case android.R.id.home: {
                try {
                    finish();
                } catch (Exception mE) {
                    mE.printStackTrace();
                }

                break;
            }


            case R.id.action_refresh: {


                    // Refresh hides itself before the connection check, and nothing in this class
                    // shows it again, even when it is offline.
                    item.setVisible(false);
                    if (MyUtilities.isOnline(getApplicationContext())) {

                        new MastersDataTask(this).execute("");
                    }
                    else
                        MyUtilities.showToast(getApplicationContext(),"No internet connection");

                break;
            }

        }

        // Every case falls through to the superclass call, including after finish().
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a new dialog on each click and replaces the dealer view fields and alertDialog, so
     * later validation reads the newest dialog's inputs.
     */
    private void addDealerAlertSetup() {
         android.support.v7.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.support.v7.app.AlertDialog.Builder(this);
         View dealerLayout = getLayoutInflater().inflate(R.layout.add_dealer_layout, null);
         alertDialogBuilderUserInput.setView(dealerLayout);
         dealerName = dealerLayout.findViewById(R.id.alert_dealer_name);
         dealerPhone = dealerLayout.findViewById(R.id.alert_dealer_phone);
         dealerFirm = dealerLayout.findViewById(R.id.alert_dealer_firm);
         dealerSubmit = dealerLayout.findViewById(R.id.add_dealer_btn);
         dealerSubmit.setOnClickListener(this);



        // create and show alert dialog

        alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();
    }


    /**
     * Checks MO and RM by their displayed text and checks location, crop and product by their
     * tags. The first one missing stops with a toast. Host name, host number and dealers are
     * optional. It then fills a new record and opens NewFarmerEventActivity.
     */
    private void validationForAddFarmer() {
        String moNameS = moName.getText().toString();
        String moHeadQuartersS = moHeadQuarters.getText().toString();
        String reportManagerS = reportManager.getText().toString();
        String rmHeadQuartersS = rmHeadQuarters.getText().toString();
        String eventDescriptionS = eventDescription.getText().toString();
        String eventHostNameS = eventHostNameEt.getText().toString();
        String eventHostNumberS = eventHostNumberEt.getText().toString();
        evenDelaerName.getText().toString();


        if(!MyUtilities.hasValue(moNameS)){
            MyUtilities.showToast(getApplicationContext(), "Please enter mo name");
            return;
        }


        if(!MyUtilities.hasValue(moHeadQuartersS)){
            MyUtilities.showToast(getApplicationContext(), "Please enter mo headquarters");
            return;
        }


        if(!MyUtilities.hasValue(reportManagerS)){
            MyUtilities.showToast(getApplicationContext(), "Please enter rm name");
            return;
        }


        if(!MyUtilities.hasValue(rmHeadQuartersS)){
            MyUtilities.showToast(getApplicationContext(), "Please enter rm headquarters");
            return;
        }


        if(!MyUtilities.hasValue(eventDescriptionS)){
            MyUtilities.showToast(getApplicationContext(), "Please enter Description");
            return;
        }


        // Tags are tested rather than text, because the id in the tag is what gets stored; a
        // cleared crop or product has a null tag.
        if (eventState.getTag()==null){
            MyUtilities.showToast(getApplicationContext(),"Please Select State");
            return;
        }



        if (eventDistrict.getTag()==null){
            MyUtilities.showToast(getApplicationContext(),"Please Select District");
            return;
        }


        if (eventMandal.getTag()==null){
            MyUtilities.showToast(getApplicationContext(),"Please Select Mandal");
            return;
        }


        if (eventVillage.getTag()==null){
            MyUtilities.showToast(getApplicationContext(),"Please Select Village");
            return;
        }



        if (eventCrop.getTag()==null){
            MyUtilities.showToast(getApplicationContext(),"Please Select Crop");
            return;
        }


        if (eventProduct.getTag()==null){
            MyUtilities.showToast(getApplicationContext(),"Please Select Product");
            return;
        }

        // Joins the dealer ids in order. For example, ["4","11","15"] gives "4,11,15". When the
        // list is empty dealersIds keeps its earlier value, which is null if it was never built.
        if(dealersList.size()!=0){
            for (int i=0;i<dealersList.size(); i++){
                if(i == 0)
                    dealersIds =dealersList.get(i) ;
                else
                    dealersIds = dealersIds+","+dealersList.get(i);
            }
        }

        // A new record replaces the static one on each successful submit.
        eventAttendencesT = new EventAttendencesT();
        eventAttendencesT.setMoName(moNameS);
        eventAttendencesT.setMoHQ(moHeadQuartersS);
        eventAttendencesT.setReportManager(reportManagerS);
        eventAttendencesT.setRmHQ(rmHeadQuartersS);
        eventAttendencesT.setDes(eventDescriptionS);
        eventAttendencesT.setStateId("" + eventState.getTag().toString());
        eventAttendencesT.setDistrictId("" +eventDistrict.getTag().toString());
        eventAttendencesT.setMandalId("" +eventMandal.getTag().toString());
        eventAttendencesT.setVillageId("" + eventVillage.getTag().toString());
        eventAttendencesT.setCropId("" +eventCrop.getTag().toString());
        eventAttendencesT.setProductId("" +eventProduct.getTag().toString());
        eventAttendencesT.setDistrictId("" +eventDistrict.getTag().toString());
        eventAttendencesT.setDistrictId("" +eventDistrict.getTag().toString());
        eventAttendencesT.setHostName(eventHostNameS);
        eventAttendencesT.setHostNumber(eventHostNumberS);
        // The comma-joined dealer ids are stored through the dealer-name setter.
        eventAttendencesT.setDealerName(dealersIds);
        // eventTypeId is not checked above; it is null if no matching category has been picked.
        eventAttendencesT.setEventTypeId(eventTypeId);
        // The MO and RM ids come from the tags set by the Mos and Rms picks; the text checks above
        // are the only guard before toString is called on them.
        eventAttendencesT.setMoId(""+moName.getTag().toString());
        eventAttendencesT.setMoHeadQuarterId(""+moHeadQuarters.getTag().toString());
        eventAttendencesT.setRmId("" +reportManager.getTag().toString());
        eventAttendencesT.setRmHeadQuarterId("" +rmHeadQuarters.getTag().toString());

        Intent i = new Intent(this,NewFarmerEventActivity.class);
        // The new activity is started in a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);


    }


    /**
     * Shows a multi-choice crop list. OK joins the checked ids into the crop tag and shows the
     * count. OK with nothing checked clears the field, so validation asks for a crop again. Cancel
     * leaves the earlier selection as it was.
     */
    public void chooseCrops(Activity activity, List<CropsT> list) {

        final DialogMultipleChoiceAdapter adapter = new DialogMultipleChoiceAdapter(activity, list);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Select Crops")
                .setAdapter(adapter, null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // The count is saved before the checked list is read again for the
                            // ids.
                            cropSize = adapter.getCheckedItem().size();
                            List<CropsT> checkedCrops = adapter.getCheckedItem();

                            if (checkedCrops.size() > 0) {
                                for (int i = 0; i < checkedCrops.size(); i++) {

                                    if (i == 0) {
                                        // The first id starts the string and the rest are appended
                                        // with commas. For example, checked ids "2" and "5" give
                                        // tag "2,5" and text "2 Crops".
                                        cropsMIds = checkedCrops.get(i).getCropId();
                                    } else {
                                        cropsMIds = cropsMIds + "," + checkedCrops.get(i).getCropId();
                                    }
                                }

                                eventCrop.setText(cropSize + " Crops");
                                eventCrop.setTag("" + cropsMIds);
                            } else {
                                MyUtilities.showToast(getApplicationContext(), "Select Crops");
                                eventCrop.setText("");
                                // A null tag makes validationForAddFarmer stop at "Please Select
                                // Crop".
                                eventCrop.setTag(null);
                            }

                        } catch (Exception e) {
                            // Any error while reading the selection is only printed, so the crop
                            // field keeps whatever it showed before.
                            e.printStackTrace();
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .show();

    }


    /**
     * Same flow as chooseCrops for products: OK joins the checked product ids into the tag, OK
     * with nothing checked clears it, and Cancel changes nothing.
     */
    public void chooseProducts(Activity activity, List<ProductsT> list) {

        final DialogMultiChoiceProductsAdapter adapter = new DialogMultiChoiceProductsAdapter(activity, list);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Select Products")
                .setAdapter(adapter, null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            productSize = adapter.getCheckedItem().size();
                            List<ProductsT> checkedProducts = adapter.getCheckedItem();

                            if (checkedProducts.size() > 0) {
                                for (int i = 0; i < checkedProducts.size(); i++) {

                                    if (i == 0) {
                                        // For example, checked product ids "8", "3" and "10" give
                                        // tag "8,3,10" and text "3 Products".
                                        productsMIds = checkedProducts.get(i).getProductId();
                                    } else {
                                        productsMIds = productsMIds + "," + checkedProducts.get(i).getProductId();
                                    }
                                }

                                eventProduct.setText(productSize + " Products");
                                eventProduct.setTag("" + productsMIds);
                            } else {
                                MyUtilities.showToast(getApplicationContext(), "Select Products");
                                eventProduct.setText("");
                                // Clearing the tag makes validationForAddFarmer stop at "Please
                                // Select Product".
                                eventProduct.setTag(null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .show();

    }

}
