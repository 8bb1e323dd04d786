/*
 * Collects one visit for a farmer, with an optional photo and the GPS position kept by
 * GpsActivity, and queues it for upload. The submit button runs save, which checks both text
 * fields, writes a VisitsT row and starts UCService. The photo goes from the camera button through
 * FileChooserUtil and onActivityResult to onImagesChosen. That method hands each image to
 * ImageCompressionAsyncTask, and the compressed listener then points fileBody at the compressed
 * file and shows it.
 */
package com.norrorex.magazin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtavel.multipicker.api.callbacks.ImagePickerCallback;
import com.galtavel.multipicker.api.entity.ChosenImage;
import com.norrorex.magazin.newnova.R;
import com.product.db.DBUtil;
import com.product.db.tables.VisitsT;
import com.product.listeners.DataChangedListner;
import com.product.services.UCService;
import com.product.task.ImageCompressionAsyncTask;
import com.product.utilities.FileChooserUtil;
import com.product.utilities.MyUtilities;
import com.product.utilities.Singleton;

import java.io.File;
import java.util.List;

/**
 * One general visit for a found farmer (extras id, name): observation, remarks and an optional
 * camera photo (the same form as FarmerNewVisitActivity), saved in "visits" with isSyn 0;
 * UCService then uploads it to apiAgentVisit.
 */
public class VisitsActivity extends GpsActivity implements ImagePickerCallback {

    private EditText edtObservation, edtRemarks;
    private SimpleDraweeView simpleDraweeView;
    private FileChooserUtil chooserUtil;
    /**
     * fileBody is the photo path: first the original, then the compressed copy, or null when no
     * photo was taken; save stores it as it is.
     */
    private String farmerId, fileBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the farmer visit form, so edt_far_name holds the observation
        // here.
        setContentView(R.layout.activity_farmer_new_visit);
        chooserUtil = new FileChooserUtil(this);
        farmerId = getIntent().getStringExtra("id");
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("Visit: " + getIntent().getStringExtra("name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        edtObservation = findViewById(R.id.edt_far_name);
        edtRemarks = findViewById(R.id.edt_far_remarks);
        simpleDraweeView = findViewById(R.id.image);
        findViewById(R.id.txt_add_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera result comes back through onActivityResult, which hands it to
                // chooserUtil.
                chooserUtil.takePicture();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String observation = edtObservation.getText().toString();
        String remarks = edtRemarks.getText().toString();
        // The observation is checked before the remarks, so only the first missing field is
        // reported.
        if (!MyUtilities.hasValue(observation)) {
            MyUtilities.showToast(getApplicationContext(), "Please enter Observation");
            return;
        }
        if (!MyUtilities.hasValue(remarks)) {
            MyUtilities.showToast(getApplicationContext(), "Please enter Remarks");
            return;
        }
        VisitsT visitsT = new VisitsT();
        visitsT.setFarmerId(farmerId);
        // "" + turns the user id, whatever its type, into the text the row stores.
        visitsT.setUserId("" + Singleton.getInstance(getApplicationContext()).getUserT().getUserId());
        visitsT.setObservation(observation);
        visitsT.setRemarks(remarks);
        visitsT.setFileBody(fileBody);
        // Without any fix yet, latitude + "" stores "0.0", and the same holds for longt.
        visitsT.setLat(latitude + "");
        visitsT.setLon(longt + "");
        visitsT.setCreatedDate(MyUtilities.getCurrentDateAndTime());
        visitsT.setIsSyn(0);
        DBUtil.getDBUtil(getApplicationContext()).insertOrUpdateTable("visits", visitsT, true, null);
        // Started right after the insert so the new row, marked isSyn 0, is sent without waiting
        // for another trigger.
        UCService.startSendDataToServer(getApplicationContext());
        MyUtilities.showToast(getApplicationContext(), "Visit Information Saved");
        finish();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Each image overwrites fileBody, so with several images it holds the last path until a
        // compression finishes.
        for (ChosenImage image : images) {
            fileBody = image.getOriginalPath();
            if (fileBody != null) {
                // Compression runs in the background; the preview is updated only when compressed
                // is called back.
                new ImageCompressionAsyncTask(getApplicationContext(), fileBody, compressed).execute("");
            }
        }
    }

    /** Keeps only the compressed copy: the original is deleted and the preview shows the new file. */
    private final DataChangedListner compressed = new DataChangedListner() {
        @Override
        public void setChangedInfo(String path) {
            if (fileBody != null) {
                new File(fileBody).delete();
            }
            fileBody = path;
            simpleDraweeView.setVisibility(View.VISIBLE);
            simpleDraweeView.setImageURI(Uri.parse("file://" + fileBody));
        }
    };

    @Override
    public void onError(String message) {
        MyUtilities.showToast(getApplicationContext(), "" + message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // chooserUtil gets the camera result first and passes the chosen image on to
        // onImagesChosen.
        chooserUtil.getPath(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the form without saving, so the typed text is lost.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
