/*
 * Builds a menu list whose first row is a header showing the user's mobile number and the app
 * version, followed by rows made from DashboardItems. getItemViewType marks position 0 as Header
 * and every later position as Normal. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. The header never reads all.get(0), yet getItemCount counts that
 * entry, so the entry at index 0 takes up the header slot and is never shown. Menu items therefore
 * start at index 1.
 */
package com.product.adaptores;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.model.DashboardItems;
import com.product.utilities.MyUtilities;
import com.product.utilities.Singleton;

import java.util.ArrayList;

public class MoreAdaptore extends RecyclerView.Adapter {

    /**
     * Public so callers can compare view types; Normal is the only other value returned.
     */
    public static final int Header = 1;
    private static final int Normal = 2;
    private LayoutInflater inflater = null;
    private Context context;
    private ArrayList<Object> all;
    private OnItemClickListener mItemClickListener;

    public MoreAdaptore(Context context, ArrayList<Object> all) {
        this.context = context;
        this.all = all;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return all.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ViewHolderHeader) {
                ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
                // The user is read from the Singleton on every bind, so a rebound header shows
                // whoever is current at that moment.
                viewHolderHeader.txtTile.setText(Singleton.getInstance(context).getUserT().getMobileNumber() + "");
                viewHolderHeader.txtSubTitle.setText("Version : " + MyUtilities.getAppVersion(context));
            } else {
                ViewHolderNormal mHolder = (ViewHolderNormal) holder;
                // Rows after the header are cast to DashboardItems; a failed cast lands in the
                // empty catch and leaves the row unbound.
                DashboardItems item = (DashboardItems) all.get(position);
                mHolder.name.setText(item.getTitle() + "");
                mHolder.imageView.setImageResource(item.getImg());

                // The item's id, as a string, is how a listener tells rows apart, since the
                // callback's position is always 0.
                mHolder.view.setTag(item.getId() + "");

                mHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(view, 0);
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == Header) {
            View view = inflater.inflate(R.layout.adaptore_more_header, parent, false);
            viewHolder = new ViewHolderHeader(view);
        } else {
            View view = inflater.inflate(R.layout.adaptore_more_item, parent, false);

            viewHolder = new ViewHolderNormal(view);
        }
        return viewHolder;
    }


    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so an empty list shows nothing and a one-entry list shows
        // just the header.
        if (position == 0) {
            return Header;
        } else {
            return Normal;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolderNormal extends RecyclerView.ViewHolder {
        public View view;
        public TextView name;
        public android.widget.ImageView imageView;

        public ViewHolderNormal(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtTitle);
            imageView = itemView.findViewById(R.id.img);
            view = itemView;
        }
    }

    /**
     * Its text views are private and are set only from the outer class's onBindViewHolder.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        private TextView txtTile, txtSubTitle;
        private int i = 1;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            txtTile = itemView.findViewById(R.id.txtTitle);
            txtSubTitle = itemView.findViewById(R.id.txtSubTitle);
        }
    }
}
