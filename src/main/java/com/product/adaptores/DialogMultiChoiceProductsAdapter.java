/*
 * Backs a multi-choice dialog list of ProductsT, with one row per item showing the product name
 * and a checkbox. The checked state lives on the ProductsT objects themselves, so it survives row
 * recycling. getCheckedItem collects the checked products in list order.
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
import com.product.db.tables.ProductsT;

import java.util.ArrayList;
import java.util.List;

public class DialogMultiChoiceProductsAdapter extends BaseAdapter {

    List<ProductsT> mItemList;
    LayoutInflater mLayoutInflater;

    public DialogMultiChoiceProductsAdapter(Context context, List<ProductsT> itemList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mItemList = itemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public ProductsT getItem(int i) {
        return mItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    public List<ProductsT> getCheckedItem() {

        List<ProductsT> checkedItems = new ArrayList<>();

        for (ProductsT p : mItemList) {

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
            // The row layout must contain views with the ids looked up in ViewHolder, which come
            // from the support-library and multipicker R classes.
            convertView = mLayoutInflater.inflate(R.layout.item, null);
            v = new ViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        final ProductsT item = getItem(i);
        v.tvTitle.setText(item.getProductName());
        final ViewHolder holder = v;
        // A new listener is set on each bind so that the click acts on the item now shown, not on
        // the one the recycled row held before.
        v.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setChecked(!item.isChecked());
                updateItemState(holder, item.isChecked());
            }
        });
        updateItemState(v, item.isChecked());
        return convertView;
    }

    private void updateItemState(ViewHolder v, boolean isChecked) {
        // Unchecked rows are drawn at 80% opacity and checked ones fully opaque; the checkbox is
        // forced to the model value so it matches the item.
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
