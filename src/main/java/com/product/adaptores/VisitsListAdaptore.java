/*
 * Shows farmer visit records as RecyclerView rows with observation, remarks, created time and an
 * image, and passes row taps to a registered listener. The constructor prepares the inflater and
 * two date formats. onCreateViewHolder inflates a row, ViewHolder caches that row's views, and
 * onBindViewHolder fills them for each position. The list given to the constructor is kept by
 * reference, so getItemCount follows whatever the caller later puts in it.
 */
package com.product.adaptores;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.product.db.DBAPI;
import com.product.db.tables.FarmerVisitT;
import com.product.utilities.MyUtilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class VisitsListAdaptore extends RecyclerView.Adapter {

    /**
     * Taken from the Activity's system service in the constructor and used by onCreateViewHolder
     * for every new row.
     */
    private LayoutInflater inflater = null;


    /**
     * Every element must be a FarmerVisitT, because onBindViewHolder casts each one without a
     * check.
     */
    private ArrayList<Object> all;
    private HashMap<String, String> cropMap;
    /**
     * Renders dates parsed by orgFormatte. hh is the 12-hour clock and aaa the AM/PM marker, so a
     * stored time of 14:30:00 is shown as 02:30 PM.
     */
    private DateFormat displayFormat;
    private SimpleDateFormat orgFormatte;
    private Activity context;

    public VisitsListAdaptore(Activity context, ArrayList<Object> all) {
        this.context = context;
        this.all = all;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Built once at construction as a crop id to crop name map read from the crops table.
        cropMap = DBAPI.getInstance(context).getCropsMap(null);
        displayFormat = new SimpleDateFormat("EEE, d MMM yy hh:mm aaa");
        orgFormatte = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.adapter_complaint_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A position outside the list or an element of another type throws here.
        final FarmerVisitT farmerVisitT = (FarmerVisitT) all.get(position);

        // The observation text is shown only when MyUtilities.hasValue reports true for it;
        // otherwise a dashes placeholder is shown.
        if (MyUtilities.hasValue(farmerVisitT.getObservation())) {
            viewHolder.txtTitle.setText("Observation : " + farmerVisitT.getObservation());
        } else {
            viewHolder.txtTitle.setText("Observation : ---");
        }


        viewHolder.txtMssg.setText("Remarks : " + farmerVisitT.getRemarks());
        viewHolder.txtMssg2.setText("");


        // A null or unparsable created date is caught and logged, and txtDate is emptied.
        try {
            // Parsing expects the exact stored pattern with a 24-hour HH field.
            Date date = orgFormatte.parse(farmerVisitT.getCreatedDate());
            viewHolder.txtDate.setText("" + displayFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.txtDate.setText("");
        }
        try {
            Log.v("MYTAG", "" + farmerVisitT.getFileBody());
            // Local files need a file:// scheme, remote addresses are used as they are
            if (MyUtilities.hasValue(farmerVisitT.getFileBody()) && (!farmerVisitT.getFileBody().trim().contains("http://")) && (!farmerVisitT.getFileBody().trim().contains("https://"))) {
                Uri imageUri = Uri.parse("file://" + farmerVisitT.getFileBody());
                viewHolder.simpleDraweeView.setImageURI(imageUri);
            } else if (MyUtilities.hasValue(farmerVisitT.getFileBody())) {
                Uri imageUri = Uri.parse(farmerVisitT.getFileBody());
                viewHolder.simpleDraweeView.setImageURI(imageUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tag carries the bound visit, so a click listener can get the record back from the
        // clicked view with getTag.
        viewHolder.view.setTag(farmerVisitT);
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // receives taps, and while it is null taps are ignored.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, 0);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return all.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat the findViewById
     * calls.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView txtTitle;
        public TextView txtDate;
        public TextView txtMssg;
        public TextView txtMssg2;
        private SimpleDraweeView simpleDraweeView;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            txtMssg = view.findViewById(R.id.txt_msg);
            txtMssg2 = view.findViewById(R.id.txt_msg2);
            txtTitle = view.findViewById(R.id.txt_title);
            simpleDraweeView = view.findViewById(R.id.img);
            txtDate = view.findViewById(R.id.txt_date);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off tap handling for every row.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
