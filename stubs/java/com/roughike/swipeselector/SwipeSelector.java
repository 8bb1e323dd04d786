/*
 * Stand-in: replaces com.roughike.swipeselector.SwipeSelector from the swipe-selector library
 * (not on Maven Central). Own code written from the callers: layout adaptore_slider_header (the
 * view with id swipeSelector) and DashboardAdaptore (setItems, and findViewById of the inner
 * ViewPager R.id.swipeselector_layout_swipePager, declared in res/values/swipeselector_ids.xml).
 */
package com.roughike.swipeselector;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows its items one at a time, each as a title over a description; the user swipes between
 * them in the inner ViewPager.
 */
public class SwipeSelector extends FrameLayout {
    private final ViewPager pager;
    private final ItemsAdapter adapter = new ItemsAdapter();

    public SwipeSelector(Context context) {
        this(context, null);
    }

    public SwipeSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new WrapHeightPager(context);
        pager.setId(R.id.swipeselector_layout_swipePager);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Replaces the items; the first one is shown. */
    public void setItems(SwipeItem... items) {
        adapter.setItems(Arrays.asList(items));
        pager.setCurrentItem(0, false);
        requestLayout();
    }

    private class ItemsAdapter extends PagerAdapter {
        private List<SwipeItem> items = new ArrayList<>();

        void setItems(List<SwipeItem> items) {
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is rebuilt when the items change.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SwipeItem item = items.get(position);
            Context context = container.getContext();
            int pad = dp(16);

            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            page.setPadding(pad, pad / 2, pad, pad / 2);

            TextView title = new TextView(context);
            title.setText(item.title);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            page.addView(title);

            TextView description = new TextView(context);
            description.setText(item.description);
            description.setGravity(Gravity.CENTER);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            page.addView(description);

            container.addView(page, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * A ViewPager takes no height from its pages by itself (0 inside a RecyclerView row): this one
     * is as tall as its tallest page unless its height is fixed.
     */
    private static class WrapHeightPager extends ViewPager {
        WrapHeightPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            if (mode == MeasureSpec.EXACTLY) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // The first pass makes the ViewPager create its pages and fixes the width.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
