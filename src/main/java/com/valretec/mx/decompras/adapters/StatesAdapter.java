/*
 * Spinner adapter over States objects. It shows each state's name in the spin_item_states_mun row
 * and its dropdown, and reports the numeric state id as the item id.
 */
package com.valretec.mx.decompras.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.model.States;

import java.util.List;

/**
 * Adapter del spinner de estados. getItemId regresa el id del estado.
 */
public class StatesAdapter extends ArrayAdapter<States> {

    public StatesAdapter(Activity activity, List<States> dataObjectList){
        super(activity, R.layout.spin_item_states_mun, R.id.textViewEstado_Municipio, dataObjectList);
    }

    @Override
    public long getItemId(int position) {
        try{
            // Parses the state's id text as a long, so "14" gives 14.
            return Long.parseLong(getItem(position).getIdEstate());
        }catch(Exception e){
            // A null item or non-numeric id throws, and the row position is returned instead.
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    private View showName(View view, int position) {
        ((TextView) view).setText(getItem(position).getNameState());
        // The name replaces whatever ArrayAdapter wrote from toString.
        return view;
    }
}
