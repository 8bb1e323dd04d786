/*
 * Shows notifications in a RecyclerView with endless scrolling. A scroll listener, registered in
 * the constructor, asks for the next page when the user nears the end. A null entry in the list
 * stands for a loading footer row: getItemViewType maps null to the progress layout and any other
 * entry to a NotificationT card. The loading flag set by the listener stays on until setLoaded is
 * called, so at most one page request is open at a time.
 */
package com.product.adaptores;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.db.tables.NotificationT;
import com.product.listeners.OnLoadMoreListener;

import java.util.ArrayList;

public class NotificationAdaptore extends RecyclerView.Adapter {

    /**
     * A null entry maps to VIEW_PROG; any other entry maps to VIEW_ITEM.
     */
    private final int VIEW_ITEM = 1, VIEW_PROG = 0;
    private LayoutInflater inflater = null;
    private Activity context;
    private ArrayList<Object> all;
    private LinearLayoutManager layManager;
    /**
     * visibleThreshold is how many rows before the end a load starts; the other two values are
     * refreshed on every scroll.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold = 5;
    /**
     * True from the moment a load is requested until setLoaded; further requests are blocked
     * meanwhile.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private RecyclerView recyclerView;

    public NotificationAdaptore(Activity mcontext, ArrayList<Object> mList, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        context = mcontext;
        all = mList;
        this.recyclerView = recyclerView;
        layManager = layoutManager;
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Registering here means each new adapter adds its own listener to the RecyclerView passed
        // in.
        setEvents();
    }

    @Override
    public int getItemViewType(int position) {
        return all.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mLoadMoreListener) {
        this.onLoadMoreListener = mLoadMoreListener;
    }

    private void setEvents() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layManager.getItemCount();
                lastVisibleItem = layManager.findLastVisibleItemPosition();
                // Fires when at most 5 rows lie past the last visible one. With 20 rows, last
                // visible index 15 gives 20 <= 15 + 5 and triggers a load; index 14 gives 20 <=
                // 19, which does not.
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // loading is set even when no listener is attached, so nothing fires again
                    // until setLoaded.
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return all.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder mHolder = (ViewHolder) holder;
            // Only non-null entries reach this branch, and each must be a NotificationT.
            NotificationT notificationT = (NotificationT) all.get(position);
            mHolder.txtTitle.setText(notificationT.getTitle());
            mHolder.txtMssg.setText(notificationT.getDes()+"");
            mHolder.txtTime.setText(notificationT.getDateTime()+"");

        } else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // A fresh progress view is inflated on each bind and replaces whatever the container
            // held, so rebinding never stacks two spinners.
            View view = inflater.inflate(R.layout.view_paginationcircle_progress, null);
            progressViewHolder.lay.removeAllViews();
            progressViewHolder.lay.addView(view);
        }
    }

    /**
     * Call this when a requested page has arrived, so the scroll listener may request the next
     * one.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_ITEM) {
            View view = inflater.inflate(R.layout.adaptore_notifications_item, parent, false);
            viewHolder = new ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.view_pagination_loading_layout, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public long getItemId(int i) {
        // Returns the position, which does not identify a notification.
        return i;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgProfilePic;
        public TextView txtTitle, txtMssg, txtTime;
        public RelativeLayout layout;
        public ViewHolder(View view) {
            super(view);
            imgProfilePic = view.findViewById(R.id.img_pic);
            txtMssg = view.findViewById(R.id.txt_msg);
            txtTitle = view.findViewById(R.id.txt_title);
            txtTime = view.findViewById(R.id.txt_time);
            layout = view.findViewById(R.id.main_layout);
        }
    }

    /**
     * Holds the container that onBindViewHolder fills with a progress view.
     */
    protected class ProgressViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout lay;

        public ProgressViewHolder(View view) {
            super(view);
            lay = view.findViewById(R.id.lay_progress);
        }
    }
}
