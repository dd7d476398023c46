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
import com.valretec.mx.decompras.model.States;

import java.util.List;

/**
 * Adapter del spinner de estados. getItemId regresa el id del estado.
 */
public class StatesAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<States> mDataObjectList = null;

    public StatesAdapter(Activity activity, List<States> dataObjectList){
        try{
            mDataObjectList = dataObjectList;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch(Exception e){
            Log.e(StatesAdapter.class.getSimpleName(), "StatesAdapter() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

    @Override
    public int getCount() {
        return mDataObjectList == null ? 0 : mDataObjectList.size();
    }

    @Override
    public States getItem(int position) {
        return mDataObjectList != null ? mDataObjectList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        try{
            return Long.parseLong(mDataObjectList.get(position).getIdEstate());
        }catch(Exception e){
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            if(convertView == null)
                convertView = inflater.inflate(R.layout.spin_item_states_mun, parent, false);
            TextView txtName = (TextView)convertView.findViewById(R.id.textViewEstado_Municipio);
            States obj = getItem(position);
            if(obj != null)
                txtName.setText(obj.getNameState());
        }catch(Exception e){
            Log.e(StatesAdapter.class.getSimpleName(), "getView() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return convertView;
    }
}
