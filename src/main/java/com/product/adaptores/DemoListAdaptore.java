/*
 * Shows farmer demos (FarmerDemoT) in a RecyclerView with the crop name, symptoms, suggested and
 * used products with remarks, a reformatted demo date and the before picture. Crop names come from
 * a map of crop id to name that is read from DBAPI once, in the constructor. A click passes the
 * row view, tagged with its FarmerDemoT, to the registered listener.
 */
package com.product.adaptores;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.product.db.DBAPI;
import com.product.db.tables.FarmerDemoT;
import com.product.utilities.MyUtilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DemoListAdaptore extends RecyclerView.Adapter {

    private LayoutInflater inflater = null;
    private Activity context;
    private ArrayList<Object> all;
    private OnItemClickListener mItemClickListener;
    private DateFormat displayFormat;
    private SimpleDateFormat orgFormatte;
    /**
     * Maps crop id to crop name, as filled by getCropsMap(null), and is used to title each row.
     */
    private HashMap<String,String>cropMap;

    public DemoListAdaptore(Activity context, ArrayList<Object> all) {
        this.context = context;
        this.all = all;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cropMap= DBAPI.getInstance(context).getCropsMap(null);
         // Converts the stored 24-hour yyyy-MM-dd HH:mm:ss text into a day name, day, short month,
         // two-digit year and 12-hour time with an AM/PM marker.
         displayFormat = new SimpleDateFormat("EEE, d MMM yy hh:mm aaa");
         orgFormatte=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public void SetOnItemClickListener(
            final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return all.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FarmerDemoT demo = (FarmerDemoT) all.get(position);

        // Every demo's crop id must be a key of cropMap: a missing key gives null, and toUpperCase
        // then throws here, outside any try.
        viewHolder.txtTitle.setText("" + cropMap.get(demo.getCropId()).toUpperCase());
        viewHolder.txtMssg.setText( "Symptoms : " + demo.getSymptomx());
        // Each value is concatenated as it is, so a null field shows as the word null.
        viewHolder.txtMssg2.setText("Suggested : "+demo.getProductsSugessted() +"\nUsed : "+ demo.getProductsUsed()
        +"\nRemarks : "+demo.getRemarks());

        try {
            // An unparseable date is printed and the date text emptied, so a recycled row does
            // not keep the previous one.
            Date date = orgFormatte.parse(demo.getDemoDate());
            viewHolder.txtDate.setText("" + displayFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.txtDate.setText("");
        }

        try {

            if (MyUtilities.hasValue(demo.getBeforePic()) && !demo.getBeforePic().trim().contains("http://")
                    && !demo.getBeforePic().trim().contains("https://")) {
                Uri uri = Uri.parse("file://" + demo.getBeforePic());
                viewHolder.simpleDraweeView.setImageURI(uri);
            } else if (MyUtilities.hasValue(demo.getBeforePic())) {
                Uri uri = Uri.parse(demo.getBeforePic());
                viewHolder.simpleDraweeView.setImageURI(uri);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        viewHolder.view.setTag(demo);
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mItemClickListener != null) {

                    // Always reports position 0; listeners read the FarmerDemoT from the view's
                    // tag.
                    mItemClickListener.onItemClick(view, 0);
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.adapter_complaint_item, parent, false);
        return new ViewHolder(v);

    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtDate;
        public TextView txtMssg;
        public TextView txtMssg2;
        public View view;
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

}
