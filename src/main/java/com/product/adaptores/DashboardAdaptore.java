/*
 * Drives a dashboard RecyclerView whose first row is a swipe-selector header and whose other rows
 * are DashboardItems tiles with a title, an icon and a coloured background. getItemViewType picks
 * the header type for position 0 only, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. The element at index 0 of the list is never read but is counted by
 * getItemCount, so tiles start at index 1. Showing three tiles therefore takes a list of four
 * elements with anything at index 0.
 */
package com.product.adaptores;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.model.DashboardItems;
import com.roughike.swipeselector.SwipeItem;
import com.roughike.swipeselector.SwipeSelector;

import java.util.ArrayList;

public class DashboardAdaptore extends RecyclerView.Adapter {
    /**
     * View-type ids returned by getItemViewType and tested in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private static final int Normal = 2;
    public static final int Header = 1;

    private LayoutInflater inflater = null;
    private Context context;
    private ArrayList<Object> all;
    private OnItemClickListener mItemClickListener;

    public DashboardAdaptore(Context context, ArrayList<Object> all) {
        this.context = context;
        this.all = all;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return all.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ViewHolderHeader) {
                final ViewHolderHeader viewHolderHeader = ((ViewHolderHeader) holder);
                // The three header items are set again on every bind of the header row.
                viewHolderHeader.swipeSelector.setItems(

                        new SwipeItem(-1, "Work at Nova", "\nWork at Nova"),
                        new SwipeItem(1, "Work at Nova", "Work at Nova"),
                        new SwipeItem(2, "Work at Nova", "Work at Nova"));


            } else {
                // Each element from index 1 on must be a DashboardItems; a failed cast is
                // swallowed by the empty catch below, and the tile keeps whatever it showed when
                // it was recycled.
                ViewHolderNormal viewHolderNormal = (ViewHolderNormal) holder;
                DashboardItems items = (DashboardItems) all.get(position);
                viewHolderNormal.name.setText("" + items.getTitle());
                viewHolderNormal.imageView.setImageResource(items.getImg());
                // Color.parseColor throws on a malformed colour code, which the catch also
                // absorbs, so this row's tag and click listener are then never set.
                viewHolderNormal.imageView.setBackgroundColor(Color.parseColor(items.getColorCode()));
                // The tag carries the title as a string, and the listener below always reports
                // position 0, so the title is how one tile's click is told apart from another.
                viewHolderNormal.view.setTag("" + items.getTitle());

                viewHolderNormal.view.setOnClickListener(new View.OnClickListener() {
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

        RecyclerView.ViewHolder vh;
        if (viewType == Header) {

            View v = inflater.inflate(R.layout.adaptore_slider_header, parent, false);
            vh = new ViewHolderHeader(v);

        } else {

            View v = inflater.inflate(R.layout.adaptore_dashboard_item, parent, false);
            vh = new ViewHolderNormal(v);
        }

        return vh;

    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return Header;

        }
        return Normal;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolderNormal extends RecyclerView.ViewHolder {
        public TextView name;
        public View view;
        public ImageView imageView;

        public ViewHolderNormal(View view) {
            super(view);
            name = view.findViewById(R.id.txtTitle);
            imageView = view.findViewById(R.id.img);
            this.view = view;

        }
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        private SwipeSelector swipeSelector;
        private  ViewPager viewPager;
        private  int i=1;

        public ViewHolderHeader(View view) {
            super(view);
            swipeSelector = view.findViewById(R.id.swipeSelector);
            // The ViewPager is looked up inside the SwipeSelector's own layout by the library's
            // view id.
            viewPager=swipeSelector.findViewById(R.id.swipeselector_layout_swipePager);


        }
    }

}
