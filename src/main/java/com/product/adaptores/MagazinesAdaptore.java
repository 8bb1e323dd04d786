/*
 * Shows a list of CategoriesT rows in a RecyclerView as cards, each with a name, a date and a
 * thumbnail loaded through Fresco. onCreateViewHolder inflates the card and ViewHolder caches its
 * views. onBindViewHolder then fills them from the row at that position and wires the click. The
 * list is kept by reference, so the caller changes it and notifies the adapter. The click listener
 * is read at click time, so SetOnItemClickListener may be called before or after binding.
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.product.db.tables.CategoriesT;

import java.util.ArrayList;

public class MagazinesAdaptore extends RecyclerView.Adapter {
    private LayoutInflater inflater = null;
    private Activity context;
    private ArrayList<Object> all;
    private OnItemClickListener mItemClickListener;

    public MagazinesAdaptore(Activity mcontext, ArrayList<Object> mList) {
        context = mcontext;
        all = mList;
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return all.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // The cast sits outside the try, so a row that is not a CategoriesT throws out of the bind
        // instead of being printed.
        CategoriesT categoryT = (CategoriesT) all.get(position);
        try {

            // Appending "" turns a null name, date or thumbnail address into the text "null" rather
            // than throwing.
            mHolder.txtTitle.setText(categoryT.getCatName()+"");
            mHolder.txtDate.setText(categoryT.getCatDate()+"");

            // Fresco decodes the thumbnail scaled down toward 350 by 350 pixels rather than at
            // full size, which keeps each card's memory bounded.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(categoryT.getCatThumUrl()+""))
                    .setResizeOptions(new ResizeOptions(350, 350))
                    .build();

            // Passing the view's current controller lets Fresco reuse it when a recycled holder is
            // rebound to another row.
            AbstractDraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(mHolder.imageView.getController())
                            .build();

            mHolder.imageView.setController(controller);
            // The tag carries the bound row itself, because the click callback below does not
            // report the real position.
            mHolder.view.setTag(categoryT);

            mHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        // The position argument is always 0, so listeners find the row through the
                        // view's tag.
                        mItemClickListener.onItemClick(view, 0);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while binding is only printed, and the card keeps whatever values were
            // already set on it.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adaptore_magazin_item, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Looks up the card's image and two text views once per inflated layout, so binding does not
     * search the view tree again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public SimpleDraweeView imageView;
        public TextView txtTitle, txtDate;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            imageView = view.findViewById(R.id.imageView);
            txtDate = view.findViewById(R.id.txt_date);
            txtTitle = view.findViewById(R.id.txt_title);
        }
    }
}
