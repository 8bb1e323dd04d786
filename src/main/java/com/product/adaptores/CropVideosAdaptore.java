/*
 * Shows a RecyclerView list of CropVideosT rows, each with a title and a thumbnail that Fresco
 * loads from the video's thumbnail URL. Tapping a row calls the registered OnItemClickListener
 * with the row view, whose tag holds the CropVideosT. Tapping the thumbnail opens the video URL in
 * whatever app handles an ACTION_VIEW intent. The constructor keeps the caller's list reference,
 * so the rows follow that list once the adapter is notified.
 */
package com.product.adaptores;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.product.db.tables.CropVideosT;

import java.util.ArrayList;
import java.util.Random;

public class CropVideosAdaptore extends RecyclerView.Adapter<CropVideosAdaptore.ViewHolder> {

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Every element must be a CropVideosT; any other type fails the cast in onBindViewHolder, and
     * that row's views are not updated.
     */
    private ArrayList<Object> all;
    private OnItemClickListener mItemClickListener;
    Random random = new Random();
    public CropVideosAdaptore(Context context, ArrayList<Object> all) {
        this.context = context;
        this.all = all;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return all.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            CropVideosT video= (CropVideosT) all.get(position);
            holder.name.setText(""+video.getTitle());
            // The position passed to the listener is always 0, so listeners identify the item
            // through this tag.
            holder.view.setTag(video);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(view, 0);
                    }
                }
            });

            holder.imgVideo.setVisibility(View.VISIBLE);
            holder.imageView.setImageURI(Uri.parse(video.getVideoThumUrl()));
            // The video URL is kept on the thumbnail's tag and read back, trimmed, when the
            // thumbnail is tapped.
            holder.imageView.setTag(video.getVideoUrl());
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(view.getTag().toString().trim()));
                        // NEW_TASK is needed because the context may not be an Activity, and
                        // starting an activity from a non-Activity context requires it.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    } catch (Exception e) {
                        // A failure here, such as no app handling the URL, is printed and
                        // otherwise ignored.
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout parameters on the root of
        // inflater_gallery_item are not applied against the RecyclerView.
        View view = inflater.inflate(R.layout.inflater_gallery_item, null);
        return new ViewHolder(view);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public View view;
        public SimpleDraweeView imageView;
        public ImageView imgVideo;
        public ViewHolder(View view) {
            super(view);
            this.view = view;
            name = view.findViewById(R.id.btn_forms);
            imageView = view.findViewById(R.id.imageView);
            imgVideo=view.findViewById(R.id.img_video);
            // This listener is replaced by an equivalent one at each bind, so both paths report
            // position 0.
            this.view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, 0);
            }
        }
    }
}
