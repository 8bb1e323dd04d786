/*
 * Shows notifications in a vertical list, with a text view shown in its place when the list is
 * empty. onViewCreated builds the adapter around the shared allObjects list and refreshes it from
 * getAllNotifications. That method returns an empty list, so once the view exists each refresh
 * shows the no-data text. addLoadMoreData registers a paging listener that adds a null progress
 * entry, then after one second removes it, appends the next page and tells the adapter that
 * loading is done.
 */
package com.product.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.adaptores.NotificationAdaptore;
import com.product.listeners.OnLoadMoreListener;

import java.util.ArrayList;

public class NotificationsFragment extends Fragment {
	private RecyclerView mListView;
	private NotificationAdaptore adaptore;
	private LinearLayoutManager mLayoutManager;
	private TextView txtNoData;

	/**
	 * currentPos counts the pages already loaded and total is the page size. For currentPos 1 the
	 * limit text is "20,20" (offset 20, count 20), and for currentPos 2 it is "40,20".
	 */
	private int currentPos = 1, total = 20;
	private ArrayList<Object> allObjects;

	/**
	 * Created in onViewCreated on the main thread, so its posted runnables run there and may touch
	 * the adapter.
	 */
	private Handler handler;

	public static final NotificationsFragment newInstance() {
		return new NotificationsFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		txtNoData = view.findViewById(R.id.txt_nodata);

		txtNoData.setText("Notifications appear here.");

		mListView = view.findViewById(R.id.explistview);
		mListView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.scrollToPosition(0);
		mListView.setLayoutManager(mLayoutManager);
		mListView.setItemAnimator(new DefaultItemAnimator());

		allObjects = new ArrayList<>();
		adaptore = new NotificationAdaptore(getActivity(), allObjects, mListView, mLayoutManager);
		mListView.setAdapter(adaptore);

		handler = new Handler();

		refreshViewData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_recycle_view, container, false);

		setHasOptionsMenu(true);

		return mView;
	}

	public void refreshViewData() {
		ArrayList<Object> data = new ArrayList<>();
		data.addAll(getAllNotifications());

		if (allObjects != null) {
			// Cleared and refilled in place, because the adapter holds this same list instance.
			allObjects.clear();
			allObjects.addAll(data);
			adaptore.notifyDataSetChanged();

			// An empty list hides the list view and shows the no-data text.
			if (allObjects.size() <= 0) {
				txtNoData.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				txtNoData.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void addLoadMoreData(){
		adaptore.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {

				try {

					// add a null entry as the progress item
					handler.post(new Runnable() {
						@Override
						public void run() {
							allObjects.add(null);
							adaptore.notifyItemInserted(allObjects.size() - 1);
						}
					});

					// Because the null entry is added by a posted runnable, this check runs before
					// it and sees the list without it; an empty list stops paging before the
					// delayed step.
					if (allObjects.size() <= 0) {
						return;
					}

					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							//remove progress item
							allObjects.remove(allObjects.size() - 1);
							// After removal the old last index equals the new size, so that is the
							// position reported as removed.
							adaptore.notifyItemRemoved(allObjects.size());
							//add items one by one

							String limit = (total * currentPos) + "," + total;
							ArrayList<Object> data = new ArrayList<>();

							for (int i = 0; i < data.size(); i++) {
								allObjects.add(data.get(i));
								adaptore.notifyItemInserted(allObjects.size());
							}

							if(data.size() > 0){
								// The page counter moves only when a page brought rows, so an
								// empty page is requested again next time.
								currentPos++;
							}

							// Lets the adapter fire onLoadMore again.
							adaptore.setLoaded();
						}
					}, 1000);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	private ArrayList<Object> getAllNotifications(){
		ArrayList<Object> data = new ArrayList<>();
		return data;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_refresh);
		// The refresh action is hidden; setHasOptionsMenu(true) in onCreateView is what makes this
		// callback run.
		item.setVisible(false);

	}
}
