/*
 * Feeds a popup list with one line of text per row, for a list that may mix several table-row
 * types. getView recycles or inflates the listtext layout. It then tests the row's type in a fixed
 * order, picks that type's name field and writes it into the single text view. getItem returns the
 * raw row object, so a caller reading a selection gets the object itself. getItemId returns the
 * position.
 */
package com.product.adaptores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.db.tables.CropPrblT;
import com.product.db.tables.CropsT;
import com.product.db.tables.DistrictsT;
import com.product.db.tables.EventsT;
import com.product.db.tables.IntensityScaleT;
import com.product.db.tables.LandTypeT;
import com.product.db.tables.MandalsT;
import com.product.db.tables.MastersT;
import com.product.db.tables.MosT;
import com.product.db.tables.ProductsT;
import com.product.db.tables.RmsT;
import com.product.db.tables.SeasonsT;
import com.product.db.tables.StatesT;
import com.product.db.tables.VillagesT;

import java.util.ArrayList;

public class MyPopupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied; changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Object> list=null;

    public MyPopupAdapter(Context mcontext, ArrayList<Object> mlist) {
        context=mcontext;
        list=mlist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the row, when rows move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A non-null view is a recycled row from this adapter and already holds the listtext
        // layout.
        if (view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            view = inflater.inflate(R.layout.listtext, null);
        }
        // Each branch reads a different name field. A row of a type not listed here leaves the
        // text unchanged, so a recycled view keeps the previous row's label.
        if(list.get(i) instanceof MastersT)
        {
            MastersT masterT= (MastersT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(masterT.getMasterName());
        }
        else if(list.get(i) instanceof MandalsT)
        {
            MandalsT mandalsT= (MandalsT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(mandalsT.getMandalName());
        }
        else if(list.get(i) instanceof VillagesT)
        {
            VillagesT villagesT= (VillagesT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(villagesT.getVillageName());
        }
        else if(list.get(i) instanceof StatesT)
        {
            StatesT statesT= (StatesT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(statesT.getStateName());
        }
        else if(list.get(i) instanceof CropsT)
        {
            CropsT cropsT= (CropsT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(cropsT.getCropName());
        }
        else if(list.get(i) instanceof DistrictsT)
        {
            DistrictsT districtsT= (DistrictsT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(districtsT.getDistrictName());
        }
        else if(list.get(i) instanceof LandTypeT)
        {
            LandTypeT landTypeT= (LandTypeT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(landTypeT.getTypeName());
        }
        else if(list.get(i) instanceof CropPrblT)
        {
            CropPrblT cropPrblT= (CropPrblT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(cropPrblT.getCropProbName());
        }
        else if(list.get(i) instanceof ProductsT)
        {
            ProductsT productsT= (ProductsT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(productsT.getProductName());
        }
        else if(list.get(i) instanceof IntensityScaleT)
        {
            IntensityScaleT intensityScaleT= (IntensityScaleT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(intensityScaleT.getScaleValue());
        }
        else if(list.get(i) instanceof SeasonsT)
        {
            SeasonsT seasonsT= (SeasonsT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(seasonsT.getSeasonName());
        }
        else if(list.get(i) instanceof MosT)
        {
            // MosT and RmsT rows both show a user name.
            MosT mosT= (MosT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(mosT.getUserName());
        }
        else if(list.get(i) instanceof RmsT)
        {
            RmsT rmsT= (RmsT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(rmsT.getUserName());
        }
        else if(list.get(i) instanceof EventsT)
        {
            EventsT eventsT= (EventsT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(eventsT.getEventName());
        }

        // The tag is the row's toString text, not the row object, so a listener reading the tag
        // gets a string.
        view.setTag(list.get(i)+"");
            return view;
        }
}
