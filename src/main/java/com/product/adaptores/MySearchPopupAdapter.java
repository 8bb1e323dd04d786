/*
 * Backs a popup list that can narrow MosT rows to those whose user name starts with a typed
 * prefix, ignoring case. setSearchEnabled switches the mode and stores the lowercased term. filter
 * rebuilds filteredList from list and notifies the view. getCount and getItem then read from
 * filteredList while searching and from list otherwise. filter casts every row to MosT, so search
 * works only on lists of MosT rows; other row types are just displayed.
 */
package com.product.adaptores;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrorex.magazin.newnova.R;
import com.product.db.tables.CropPrblT;
import com.product.db.tables.CropsT;
import com.product.db.tables.DistrictsT;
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

public class MySearchPopupAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Object> list=null;
    private String searchTerm;
    /**
     * Reused across searches: filter clears and refills it, and turning search off empties it.
     */
    private ArrayList<Object>filteredList=new ArrayList<Object>();
    /**
     * False until setSearchEnabled(true, ...) is called; it decides which list supplies the count
     * and the rows.
     */
    private boolean searchEnabled=false;
    public MySearchPopupAdapter(Context mcontext, ArrayList<Object> mlist) {
        context=mcontext;
        list=mlist;
    }

    @Override
    public int getCount() {
        // getCount and getItem switch lists; getView tests types on list at the same index, which
        // holds only MosT rows while a search is on.
        if(searchEnabled)
            return filteredList.size();
        else
            return list.size();
    }

    @Override
    public Object getItem(int i) {
        return searchEnabled ? filteredList.get(i) : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        Log.e("HHHHH", "getView: "+"SEARCH" );
        if (view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listtext, null);
        }
        // Type checks follow MyPopupAdapter's order without EventsT, so an EventsT row gets no
        // text here.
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

            // Only this branch reads filteredList, so only MosT rows change while searching. The
            // tag holds the row object itself.
            if(searchEnabled) {
                MosT mosT = (MosT) filteredList.get(i);
                ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(mosT.getUserName());
                view.setTag(mosT);
            }else {
                MosT mosT = (MosT) list.get(i);
                ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(mosT.getUserName());
                view.setTag(mosT);
            }

        }
        else if(list.get(i) instanceof RmsT)
        {
            RmsT rmsT= (RmsT) list.get(i);
            ((TextView)view.findViewById(R.id.listtext_search_txt)).setText(rmsT.getUserName());
        }
        return view;
    }

    /**
     * Disabling clears the term and the results and refreshes at once. Enabling needs a non-null
     * term, because it is lowercased before filter runs.
     */
    public void setSearchEnabled(boolean enable, String term)
    {
        searchEnabled=enable;
        if(!searchEnabled)
        {
            searchTerm="";
            filteredList.clear();
            notifyDataSetChanged();
        }
        else
        {
            // Lowercasing both the term here and each name in filter makes the match
            // case-insensitive: "ab" matches "Abc" and "ABD".
            searchTerm=term.toLowerCase();
            filter();
        }
    }

    private void filter()
    {
        filteredList.clear();

        // An empty term copies every row, so search mode with no text shows the full list.
        if(searchTerm.length()==0)
        {
            filteredList.addAll(list);
        }
        else
        {
            int i=0;
            // i steps in line with the loop, so list.get(i) is the same object as s. Every row
            // must be a MosT, or the cast throws ClassCastException.
            for(Object s:list)
            {
                MosT mosT= (MosT)list.get(i);
                i++;
                // startsWith keeps only prefix matches: "ab" keeps "Abc" but not "Cab".
                if(mosT.getUserName().toLowerCase().startsWith(searchTerm))
                {
                    filteredList.add(s);
                }
            }
        }
        // Notifying after both branches makes the popup redraw with the new count.
        notifyDataSetChanged();
    }
}
