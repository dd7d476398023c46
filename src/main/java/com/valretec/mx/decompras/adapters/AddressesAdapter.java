/*
 * Shows each customer address as a card in the item_address layout, with name, street,
 * neighbourhood, postal code with city, state and phone. The payProcess flag is fixed at
 * construction and changes only the action label: during payment it offers to send to this
 * address, otherwise to modify it. Row views are recycled through a ViewHolder stored as the
 * view's tag, so the lookups run once per inflated row. A null list yields zero rows.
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
import com.valretec.mx.decompras.model.Address;

import java.util.ArrayList;

/**
 * Adapter del grid de direcciones del cliente. En el proceso de pago cada direccion se ofrece como
 * direccion de envio; fuera de el, para modificarla.
 */
public class AddressesAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<Address> mDataObjectList = null;
    /**
     * Set once in the constructor, and there is no setter, so switching mode takes a new adapter.
     */
    private boolean isPayProcess = false;

    public AddressesAdapter(Activity activity, ArrayList<Address> dataObjectList, boolean payProcess){
        try{
            mDataObjectList = dataObjectList;
            isPayProcess = payProcess;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch(Exception e){
            Log.e(AddressesAdapter.class.getSimpleName(), "AddressesAdapter() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

    @Override
    public int getCount() {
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

    /**
     * Caches the seven text views of one inflated row. It is stored with setTag and read back with
     * getTag when the row is recycled.
     */
    static class ViewHolder {
        public TextView txtNombre = null;
        public TextView txtCalle = null;
        public TextView txtColonia = null;
        public TextView txtCiudad = null;
        public TextView txtEstado = null;
        public TextView txtTelefono = null;
        public TextView txtAccion = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            Address obj = null;
            // obj stays null only when the list is null. In that case the row is inflated or
            // reused, but its texts are left untouched.
            if(mDataObjectList != null)
                obj = mDataObjectList.get(position);
            ViewHolder holder;
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.item_address, null);
                holder = new ViewHolder();
                holder.txtNombre = (TextView)convertView.findViewById(R.id.txtAddressNombre);
                holder.txtCalle = (TextView)convertView.findViewById(R.id.txtAddressCalle);
                holder.txtColonia = (TextView)convertView.findViewById(R.id.txtAddressColonia);
                holder.txtCiudad = (TextView)convertView.findViewById(R.id.txtAddressCiudad);
                holder.txtEstado = (TextView)convertView.findViewById(R.id.txtAddressEstado);
                holder.txtTelefono = (TextView)convertView.findViewById(R.id.txtAddressTelefono);
                holder.txtAccion = (TextView)convertView.findViewById(R.id.txtAddressAccion);
                // The tag must be set here because the else branch casts getTag back to ViewHolder
                // for every recycled row.
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            if(obj != null){
                holder.txtNombre.setText(obj.getStrNomCompleto());
                holder.txtCalle.setText(obj.getStrCalleNum());
                holder.txtColonia.setText("Col. " + obj.getStrColonia());
                // Prefixes the postal code and joins it to the city. For example, CP "01000" with
                // city "Puebla" becomes "C.P. 01000, Puebla".
                holder.txtCiudad.setText("C.P. " + obj.getStrCP() + ", " + obj.getStrCiudad());
                holder.txtEstado.setText(obj.getStrEstado());
                // The area code goes in parentheses before the number. For example, lada "55" with
                // phone "12345678" becomes "Tel. (55) 12345678".
                holder.txtTelefono.setText("Tel. (" + obj.getStrLada() + ") " + obj.getStrTelefono());
                // This label is the only text that depends on isPayProcess.
                holder.txtAccion.setText(isPayProcess ? "Enviar a esta direcci\u00f3n" : "Modificar");
            }
        }catch(Exception e){
            Log.e(AddressesAdapter.class.getSimpleName(), "getView() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return convertView;
    }
}
