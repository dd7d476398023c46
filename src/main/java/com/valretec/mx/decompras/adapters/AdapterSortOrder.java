/*
 * Feeds a list of plain strings to a list view, one row per string, each shown in the text view of
 * the item_sort_order layout. The list is held by reference and can be swapped with
 * setArrayString, and a null list shows zero rows.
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

import java.util.ArrayList;

/**
 * Adapter de la lista de opciones para filtrar los resultados (categorias o rangos de precio).
 */
public class AdapterSortOrder extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<String> mDataObjectList = null;

    public AdapterSortOrder(Activity activity, ArrayList<String> dataObjectList){
        try{
            mDataObjectList = dataObjectList;
            // The inflater comes from the activity's layout inflater service. Any failure here is
            // only logged, and the list is assigned before this call.
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch(Exception e){
            Log.e(AdapterSortOrder.class.getSimpleName(), "AdapterSortOrder() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

    /**
     * Reemplaza la lista mostrada; el llamador debe invocar notifyDataSetChanged.
     */
    public void setArrayString(ArrayList<String> dataObjectList){
        mDataObjectList = dataObjectList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getItem or getView for a
        // position.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            // A recycled convertView keeps its inflated layout, so only the text is rebound below.
            if(convertView == null)
                convertView = inflater.inflate(R.layout.item_sort_order, null);
            TextView txtOption = (TextView)convertView.findViewById(R.id.txtSortOrderItem);
            if(mDataObjectList != null)
                txtOption.setText(mDataObjectList.get(position));
        }catch(Exception e){
            // Any failure, such as a position outside the list, is only logged, and the possibly
            // unbound convertView is still returned.
            Log.e(AdapterSortOrder.class.getSimpleName(), "getView() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return convertView;
    }
}
