/*
 * Feeds a list of CropsT to a multiple-choice dialog, with each row showing the crop name and a
 * checkbox. Ticking a row flips the isChecked flag stored on that CropsT. getCheckedItem later
 * returns every flagged crop in list order, so the selection is kept in the data rather than in
 * the views.
 */
package com.product.adaptores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.db.tables.CropsT;

import java.util.ArrayList;
import java.util.List;

public class DialogMultipleChoiceAdapter extends BaseAdapter {

    List<CropsT> mItemList;
    LayoutInflater mLayoutInflater;

    public DialogMultipleChoiceAdapter(Context context, List<CropsT> itemList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mItemList = itemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public CropsT getItem(int i) {
        return mItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0, so ids do not identify crops.
        return 0;
    }

    public List<CropsT> getCheckedItem() {

        List<CropsT> checkedItems = new ArrayList<>();

        for (CropsT p : mItemList) {

            if (p.isChecked()) {
                checkedItems.add(p);
            }
        }

        return checkedItems;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder v;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item, null);
            v = new ViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        final CropsT item = getItem(i);
        v.tvTitle.setText(item.getCropName());
        final ViewHolder holder = v;
        // Replaced on every getView, so the closure holds the crop at this position even when the
        // row view is recycled from another position.
        v.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself; flipping the model and re-applying it
                // through updateItemState keeps the box and the CropsT in step.
                item.setChecked(!item.isChecked());
                updateItemState(holder, item.isChecked());
            }
        });
        updateItemState(v, item.isChecked());
        return convertView;
    }

    private void updateItemState(ViewHolder v, boolean isChecked) {
        // Gives unchecked rows 0.8 alpha so they appear dimmed next to checked rows at 1.0.
        v.root.setAlpha(isChecked ? 1.0f : 0.8f);
        v.checkbox.setChecked(isChecked);
    }

    private static class ViewHolder {
        View root;
        TextView tvTitle;
        CheckBox checkbox;

        ViewHolder(View root) {
            this.root = root;
            tvTitle = root.findViewById(android.support.v4.R.id.text);
            checkbox = root.findViewById(com.galtavel.multipicker.R.id.checkbox);
        }
    }

}
