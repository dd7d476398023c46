/*
 * Spinner adapter over Municipios objects. ArrayAdapter inflates and recycles the
 * spin_item_states_mun rows, and the row text is then replaced with the municipality name instead
 * of the default toString. Both the closed spinner view and its dropdown rows go through showName.
 */
package com.valretec.mx.decompras.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.model.Municipios;

import java.util.List;

/**
 * Adapter del spinner de municipios.
 */
public class MunicipiosAdapter extends ArrayAdapter<Municipios> {

    public MunicipiosAdapter(Activity activity, List<Municipios> dataObjectList){
        super(activity, R.layout.spin_item_states_mun, R.id.textViewEstado_Municipio, dataObjectList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Casts the whole row to TextView, which holds only when the row layout's root is that text
     * view.
     */
    private View showName(View view, int position) {
        ((TextView) view).setText(getItem(position).getNameMunicipio());
        return view;
    }
}
