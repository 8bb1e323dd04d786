/*
 * Shows a fixed list of four rice videos in a two-column grid, each a CropVideosT built from a
 * title, a thumbnail image address and a watch address. onViewCreated creates the list and
 * adapter, fills the list through refreshData, then registers the tap listener. Taps read the
 * tapped view's tag but start nothing.
 */
package com.product.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrorex.magazin.newnova.R;
import com.product.adaptores.CropVideosAdaptore;
import com.product.db.tables.CropVideosT;

import java.util.ArrayList;

public class CropVideosFragment extends Fragment{
	private RecyclerView recycle;
	private CropVideosAdaptore videosAdaptore;
	/**
	 * List shared with the adapter; refreshData clears and refills it in place.
	 */
	private ArrayList<Object> all;

	public static final CropVideosFragment newInstance() {
		return new CropVideosFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		recycle = view.findViewById(R.id.explistview);

		all = new ArrayList<>();

		videosAdaptore = new CropVideosAdaptore(getActivity(), all);
		recycle.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		recycle.setAdapter(videosAdaptore);

		refreshData();

		setEvent();
	}

	private void setEvent(){
		videosAdaptore.SetOnItemClickListener(new CropVideosAdaptore.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				// Reads the tag as trimmed text; a view without a tag throws NullPointerException
				// here.
				String type = view.getTag().toString().trim();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recycle_view, container, false);
	}

	private void refreshData(){
		// Clearing first keeps a repeat call from duplicating the four entries.
		all.clear();

		CropVideosT video;

		video = new CropVideosT("Rice", "http://img.youtube.com/vi/27XUBs7hVQU/0.jpg", "https://www.youtube.com/watch?v=27XUBs7hVQU");
		all.add(video);

		video = new CropVideosT("Rice", "http://img.youtube.com/vi/j_Evqq6YKtg/0.jpg", "https://www.youtube.com/watch?v=j_Evqq6YKtg");
		all.add(video);

		video = new CropVideosT("Rice", "http://img.youtube.com/vi/AtyMwMzatX8/0.jpg", "https://www.youtube.com/watch?v=AtyMwMzatX8");
		all.add(video);

		video = new CropVideosT("Rice", "http://img.youtube.com/vi/zJk1jRtSkBo/0.jpg", "https://www.youtube.com/watch?v=zJk1jRtSkBo");
		all.add(video);

		// One full notify is enough because the whole list was rebuilt.
		videosAdaptore.notifyDataSetChanged();
	}


}
