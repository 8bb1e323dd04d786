/*
 * Lists CategoriesT entries in a RecyclerView, showing each one's name, date and a thumbnail that
 * Fresco decodes at reduced size. A click on a row goes to a listener of MagazinesAdaptore's
 * OnItemClickListener type, together with the row view, whose tag holds the CategoriesT.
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

public class DemoAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater = null;
	private Activity context;
	private ArrayList<Object> all;
	/**
	 * Typed with MagazinesAdaptore's interface, so SetOnItemClickListener accepts that type and
	 * not the OnItemClickListener nested in this class.
	 */
	private MagazinesAdaptore.OnItemClickListener mItemClickListener;

	public DemoAdapter(Activity context, ArrayList<Object> all) {
		this.context = context;
		this.all = all;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void SetOnItemClickListener(
			final MagazinesAdaptore.OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}
	@Override
	public int getItemCount() {
		return all.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Both casts sit outside the try, so an element that is not a CategoriesT throws out of
		// onBindViewHolder.
		ViewHolder viewHolder = (ViewHolder) holder;
		CategoriesT cat = (CategoriesT) all.get(position);
		try {

			// Concatenating with an empty string turns a null name or date into the text "null"
			// instead of throwing.
			viewHolder.txtTitle.setText(""+cat.getCatName());
			viewHolder.txtDate.setText(""+cat.getCatDate());


			// ResizeOptions(350, 350) asks Fresco to decode the image at about that size rather
			// than at full resolution; appending an empty string makes a null URL parse as "null".
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(Uri.parse(cat.getCatThumUrl()+""))
					.setResizeOptions(new ResizeOptions(350, 350))
					.build();
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setOldController(viewHolder.imageView.getController())
					.build();
			viewHolder.imageView.setController(controller);

			viewHolder.view.setTag(cat);
			viewHolder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (mItemClickListener != null) {

						// Always reports position 0; the tag set above identifies the category.
						mItemClickListener.onItemClick(view, 0);
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = inflater.inflate(R.layout.adaptore_magazin_item, parent, false);
		return new ViewHolder(v);

	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	protected class ViewHolder extends RecyclerView.ViewHolder {
		public TextView txtTitle;
		public TextView txtDate;
		public SimpleDraweeView imageView;
		public View view;

		public ViewHolder(View view) {
			super(view);
			this.view = view;
			imageView = view.findViewById(R.id.imageView);
			txtDate = view.findViewById(R.id.txt_date);
			txtTitle = view.findViewById(R.id.txt_title);

		}

	}

}
