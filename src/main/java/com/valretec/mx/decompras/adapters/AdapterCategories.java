/*
 * Binds a list of Category objects to rows that each show the category name. The list given to the
 * constructor is kept by reference, and getCount and getView read it directly. Each row is
 * inflated from category_name_item on first use and reused after that. Exceptions are caught and
 * logged rather than thrown.
 */
package com.valretec.mx.decompras.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.model.Category;

import java.util.List;

public class AdapterCategories extends BaseAdapter {
    private final int TYPE_ITEM = 0;
    private final int TYPE_SEPARATOR = 1;
    private final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    private LayoutInflater inflater = null;
    private List<Category> mDataObjectList = null;
    private int index=0;

    /**
     * If getting the LayoutInflater throws, the error is logged and inflater stays null, so later
     * getView calls fail inside their own catch.
     */
    public AdapterCategories(Activity activity, List<Category> dataObjectList){
        try{
            mDataObjectList = dataObjectList;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch(Exception e){
            Log.e(AdapterCategories.class.getSimpleName(), "contructor() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view asks for no positions.
        return mDataObjectList == null ? 0 : mDataObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataObjectList != null ? mDataObjectList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A row gets the separator type only when index is positive and equals the position; with
        // index at 0, every position reports TYPE_ITEM.
        return index>0 && position==index ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Category obj = null;
        try{
            if(mDataObjectList != null)
                obj = mDataObjectList.get(position);
            // A recycled view is reused as it is; only a fresh one is inflated, without a parent.
            if (v == null)
                v = inflater.inflate(R.layout.category_name_item, null);
            TextView txtCategorie = (TextView)v.findViewById(R.id.txt_category_click);
            if(obj != null && txtCategorie!=null){
                // The category name goes into both the tag and the text, so a click handler can
                // read the name back from the view's tag.
                txtCategorie.setTag(obj.getNombreCategoria());
                txtCategorie.setText(obj.getNombreCategoria());
            }
        }catch(Exception e){
            Log.e(AdapterCategories.class.getSimpleName(), "onCreateView Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return v;
    }
}
