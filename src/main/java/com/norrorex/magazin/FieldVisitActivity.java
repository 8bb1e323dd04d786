package com.norrorex.magazin;

import android.os.Bundle;

/**
 * A field visit (CropDetailsActivity's Field button) starts with the farmer search of
 * FarmerNewActivity, whose Visit button then opens VisitsActivity for the found farmer.
 */
public class FieldVisitActivity extends FarmerNewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Field Visit");
    }
}
