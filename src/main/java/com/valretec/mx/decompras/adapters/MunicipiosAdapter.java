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
import com.valretec.mx.decompras.model.Municipios;

import java.util.List;

/**
 * Adapter del spinner de municipios.
 */
public class MunicipiosAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<Municipios> mDataObjectList = null;

    public MunicipiosAdapter(Activity activity, List<Municipios> dataObjectList){
        try{
            mDataObjectList = dataObjectList;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch(Exception e){
            Log.e(MunicipiosAdapter.class.getSimpleName(), "MunicipiosAdapter() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

    @Override
    public int getCount() {
        return mDataObjectList == null ? 0 : mDataObjectList.size();
    }

    @Override
    public Municipios getItem(int position) {
        return mDataObjectList != null ? mDataObjectList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            if(convertView == null)
                convertView = inflater.inflate(R.layout.spin_item_states_mun, parent, false);
            TextView txtName = (TextView)convertView.findViewById(R.id.textViewEstado_Municipio);
            Municipios obj = getItem(position);
            if(obj != null)
                txtName.setText(obj.getNameMunicipio());
        }catch(Exception e){
            Log.e(MunicipiosAdapter.class.getSimpleName(), "getView() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return convertView;
    }
}
