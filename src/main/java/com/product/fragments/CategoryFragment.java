/*
 * Shows the category rows read through DBAPI.getAllSurveys as a two-column grid, with a text view
 * shown in the grid's place when there are no rows. onCreateView inflates the layout, and
 * onViewCreated wires the grid to the shared allObjects list and loads it. Both refresh methods
 * refill that same list in place and notify the adapter. Tapping a tile opens CropDetailsActivity
 * for that category, and completedTask reloads the list whenever a TaskListeners callback arrives.
 */
package com.product.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.magazin.CropDetailsActivity;
import com.norrorex.magazin.newnova.R;
import com.product.adaptores.MagazinesAdaptore;
import com.product.db.DBAPI;
import com.product.db.tables.CategoriesT;
import com.product.listeners.TaskListeners;
import com.product.model.ResponseStatus;
import com.product.services.APIInputJson;

import java.util.ArrayList;
import java.util.Iterator;

public class CategoryFragment extends Fragment implements TaskListeners {
	private RecyclerView recyclerView;
	private MagazinesAdaptore adaptore;
	private TextView txtNoData;
	/**
	 * Backing list handed to the adapter; it stays null until onViewCreated, so refresh calls made
	 * earlier read the database but leave the screen untouched.
	 */
	private ArrayList<Object> allObjects = null;

	public static final CategoryFragment newInstance() {
		return new CategoryFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		recyclerView = view.findViewById(R.id.explistview);
		txtNoData = view.findViewById(R.id.txt_nodata);

		txtNoData.setText("" + " appears here.");

		allObjects = new ArrayList<>();

		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize( true );
		recyclerView.setScrollingTouchSlop( RecyclerView.TOUCH_SLOP_DEFAULT );

		adaptore = new MagazinesAdaptore(getActivity(), allObjects);
		recyclerView.setAdapter(adaptore);

		refreshViewData();

		setEvents();
	}

	public void requestForData() {
		// Only constructs an APIInputJson with the current context; no reference to it is kept.
		new APIInputJson(getContext());
	}

	/**
	 * Same as refreshViewData, but keeps only the magazines whose name contains searchKey, ignoring
	 * case. The typed text is matched here, so it never becomes part of an SQL clause.
	 */
	public void refreshViewDataBySearch(String searchKey) {
		// An empty searchKey keeps every row, since any string contains "". A key such as "ric"
		// keeps a category named "Rice" because both sides are lowercased first. A null searchKey
		// throws when it is lowercased.
		ArrayList<Object> data = DBAPI.getInstance(getContext()).getAllSurveys(null);
		for (Iterator<Object> rows = data.iterator(); rows.hasNext(); ) {
			if (!String.valueOf(((CategoriesT) rows.next()).getCatName()).toLowerCase().contains(searchKey.toLowerCase()))
				rows.remove();
		}
		if(allObjects != null){
			// Cleared and refilled rather than replaced, because the adapter holds this same list
			// instance.
			allObjects.clear();
			allObjects.addAll(data);
			adaptore.notifyDataSetChanged();

			// An empty result hides the grid and shows the no-data text instead.
			if(allObjects.size() <= 0){
				txtNoData.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}else{
				txtNoData.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void refreshViewData() {
		ArrayList<Object> data = DBAPI.getInstance(getContext()).getAllSurveys(null);
		if(allObjects != null){
			allObjects.clear();
			allObjects.addAll(data);
			adaptore.notifyDataSetChanged();

			if(allObjects.size() <= 0){
				txtNoData.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}else{
				txtNoData.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setEvents(){
		adaptore.SetOnItemClickListener(new MagazinesAdaptore.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				try {
					// The tapped view's tag is expected to be a CategoriesT; a wrong or missing
					// tag throws, the catch below logs it, and the tap opens nothing.
					CategoriesT object = (CategoriesT) view.getTag();

					Intent intent = new Intent(getContext(), CropDetailsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The "" prefix turns a null name into the text "null" rather than a null
					// extra.
					intent.putExtra("name", "" + object.getCatName());
					startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recycle_view, container, false);
	}

	@Override
	public void completedTask(ResponseStatus responseStatus, int type) {
		// Any completed task, whatever its status or type, triggers a full reload from the
		// database.
		refreshViewData();
	}


}
