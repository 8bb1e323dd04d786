/*
 * Builds the home dashboard: a header tile across the top and four action tiles below it in two
 * columns. refreshData fills the shared list with fixed DashboardItems. The click listener picks
 * the screen to open by comparing the tapped view's tag, ignoring case, with the tile titles. "New
 * Farmer" and "Farmer Demonstration" both open FarmerNewActivity and "Events" opens
 * EventsActivity, while the header and "Helpline Numbers" tiles match no branch.
 */
package com.product.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrorex.magazin.EventsActivity;
import com.norrorex.magazin.FarmerNewActivity;
import com.norrorex.magazin.newnova.R;
import com.product.adaptores.DashboardAdaptore;
import com.product.model.DashboardItems;

import java.util.ArrayList;

public class HomeFragment extends Fragment{
	private RecyclerView recycle;
	private DashboardAdaptore dashboardAdaptore;
	private ArrayList<Object> all;

	public static final HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		recycle = view.findViewById(R.id.explistview);
		all = new ArrayList<>();
		dashboardAdaptore = new DashboardAdaptore(getContext(), all);

		// With 2 columns, position 0 takes both spans and every other item takes one, so five
		// items give the header row and then two rows of two.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		// The header item spans the full width
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if(position == 0){
					return 2;
				}else{
					return 1;
				}
			}
		});

		recycle.setLayoutManager(gridLayoutManager);
		recycle.setAdapter(dashboardAdaptore);

		refreshData();

		dashboardAdaptore.SetOnItemClickListener(new DashboardAdaptore.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The tag is read as text; a tapped view without a tag throws here.
				String type = view.getTag().toString();
				if(type.equalsIgnoreCase("New Farmer")){
					Intent intent = new Intent(getContext(), FarmerNewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else if(type.equalsIgnoreCase("Farmer Demonstration")){
					Intent intent = new Intent(getContext(), FarmerNewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else if(type.equalsIgnoreCase("Events")){
					Intent intent = new Intent(getContext(), EventsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recycle_view, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void refreshData(){
		all.clear();

		DashboardItems dsb;

		// The header must stay first, since the span lookup widens only position 0.
		dsb = new DashboardItems("Header", R.drawable.arrow_r_gray, "1", "#e91e63");
		all.add(dsb);

		dsb = new DashboardItems("New Farmer", R.drawable.far_new, "1", "#ff9800");
		all.add(dsb);

		dsb = new DashboardItems("Farmer Demonstration", R.drawable.far_demo, "1", "#009688");
		all.add(dsb);

		dsb = new DashboardItems("Events", R.drawable.far_ca, "1", "#80b60a");
		all.add(dsb);

		dsb = new DashboardItems("Helpline Numbers", R.drawable.far_help, "1", "#3f51b5");
		all.add(dsb);

		// One full notify covers the rebuilt list.
		dashboardAdaptore.notifyDataSetChanged();
	}




}
