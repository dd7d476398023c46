/*
 * Renders each NavDrawerItem as an icon, a title and an optional counter in the item_nav_drawer
 * layout. Rows are recycled with a ViewHolder kept in the view tag. Because the counter is shown
 * or hidden on every bind, a reused row never keeps a stale count. The item list is held by
 * reference, and a null list reports zero rows.
 */
package com.valretec.mx.decompras.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * Adapter del menu lateral: icono, titulo y, si el elemento lo pide, un contador.
 */
public class NavDrawerListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<NavDrawerItem> navDrawerItems = null;

    public NavDrawerListAdapter(Activity activity, ArrayList<NavDrawerItem> _navDrawerItems){
        try{
            navDrawerItems = _navDrawerItems;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch(Exception e){
            Log.e(NavDrawerListAdapter.class.getSimpleName(), "NavDrawerListAdapter() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

    @Override
    public int getCount() {
        return navDrawerItems == null ? 0 : navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems != null ? navDrawerItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the three child views of one inflated row, so rebinding skips findViewById.
     */
    static class ViewHolder {
        public ImageView imgIcon = null;
        public TextView txtTitle = null;
        public TextView txtCount = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            ViewHolder holder;
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.item_nav_drawer, null);
                holder = new ViewHolder();
                holder.imgIcon = (ImageView)convertView.findViewById(R.id.imgNavDrawerIcon);
                holder.txtTitle = (TextView)convertView.findViewById(R.id.txtNavDrawerTitle);
                holder.txtCount = (TextView)convertView.findViewById(R.id.txtNavDrawerCounter);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Unlike getItem, this has no null check on the list. With a null list getCount
            // returns zero, so no rows are requested.
            NavDrawerItem obj = navDrawerItems.get(position);
            // getIcon supplies a drawable resource id.
            holder.imgIcon.setImageResource(obj.getIcon());
            holder.txtTitle.setText(obj.getTitle());
            // Counter visibility is decided per item on every bind, not once per inflated row.
            if(obj.getCounterVisibility()){
                holder.txtCount.setText(obj.getCount());
                holder.txtCount.setVisibility(View.VISIBLE);
            }else{
                // GONE frees the counter's space in the row. Resetting it here also clears the
                // counter of a recycled row that showed one.
                holder.txtCount.setVisibility(View.GONE);
            }
        }catch(Exception e){
            Log.e(NavDrawerListAdapter.class.getSimpleName(), "getView() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return convertView;
    }
}
