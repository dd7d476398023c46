/*
 * Lists cart lines with product image, name, unit price, quantity and line total, and acts as the
 * single click listener for the minus, plus and delete controls of every row. Each control carries
 * its target in its tag: the ExtendedCarrito object for the quantity buttons, and the product id
 * for delete. A quantity change edits the shown object, stores the whole list through
 * ManageStoredProduct and asks the owning FragmentCarrito to reload products and subtotal.
 * Deletion first asks for confirmation. setAllProducts and setCallingFragment must be called
 * before rows are shown or clicked, since both fields start null.
 */
package com.valretec.mx.decompras.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.fragments.FragmentCarrito;
import com.valretec.mx.decompras.model.ExtendedCarrito;
import com.valretec.mx.decompras.utils.ManageStoredProduct;
import com.valretec.mx.decompras.utils.StringHelper;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter de las lineas del carrito ya cotizadas. Cambiar la cantidad guarda el carrito y lo vuelve
 * a cotizar; borrar una linea la quita del carrito guardado.
 */
public class CarritoAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater = null;
    private DisplayImageOptions options = null;
    private ImageLoader imageLoader = null;
    /**
     * A single listener shared by every row's image load, obtained from Utils.
     */
    private ImageLoadingListener animateFirstListener = Utils.getDisplayImg();
    private ArrayList<ExtendedCarrito> allProducts = null;
    /**
     * Serves as the Context for the inflater and the confirmation dialog, and is passed to the
     * ManageStoredProduct calls.
     */
    private MainActivity activity = null;
    private FragmentCarrito fragment = null;
    /**
     * Holds the id of the line awaiting delete confirmation. Each erase tap writes it and
     * dialogClickListener reads it, so a second tap before answering replaces it.
     */
    private String strIdToDelete = null;

    public CarritoAdapter(MainActivity _activity, ImageLoader _imageLoader){
        try{
            activity = _activity;
            imageLoader = _imageLoader;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The img_empity drawable stands in while loading, for an empty URI and on failure.
            // Images are cached in memory and on disk, and EXIF orientation is honoured.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_empity)
                    .showImageForEmptyUri(R.drawable.img_empity)
                    .showImageOnFail(R.drawable.img_empity)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .build();
        }catch(Exception e){
            Log.e(CarritoAdapter.class.getSimpleName(), "CarritoAdapter() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

    public void setCallingFragment(FragmentCarrito _fragment){
        fragment = _fragment;
    }

    /**
     * The list is held by reference. changeQuantity edits its elements in place and then stores
     * the whole list.
     */
    public void setAllProducts(ArrayList<ExtendedCarrito> _allProducts){
        allProducts = _allProducts;
    }

    @Override
    public int getCount() {
        return allProducts == null ? 0 : allProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return allProducts != null ? allProducts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public ImageView imgProduct = null;
        public TextView txtName = null;
        public TextView txtUnitPrice = null;
        public TextView txtQuantity = null;
        public TextView txtTotal = null;
        public View btnLess = null;
        public View btnMore = null;
        public View imgErase = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            ExtendedCarrito obj = null;
            if(allProducts != null)
                obj = allProducts.get(position);
            ViewHolder holder;
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.item_carrito, null);
                holder = new ViewHolder();
                holder.imgProduct = (ImageView)convertView.findViewById(R.id.imgCarritoProduct);
                holder.txtName = (TextView)convertView.findViewById(R.id.txtCarritoName);
                holder.txtUnitPrice = (TextView)convertView.findViewById(R.id.txtCarritoUnitPrice);
                holder.txtQuantity = (TextView)convertView.findViewById(R.id.txtCarritoQuantity);
                holder.txtTotal = (TextView)convertView.findViewById(R.id.txtCarritoTotal);
                holder.btnLess = convertView.findViewById(R.id.btnCarritoLess);
                holder.btnMore = convertView.findViewById(R.id.btnCarritoMore);
                holder.imgErase = convertView.findViewById(R.id.imgCarritoErase);
                // Listeners are attached only when a row is first inflated. Recycled rows keep
                // them, and only their tags are refreshed below.
                holder.btnLess.setOnClickListener(this);
                holder.btnMore.setOnClickListener(this);
                holder.imgErase.setOnClickListener(this);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            if(obj != null){
                holder.txtName.setText(StringHelper.ut8ToAscii(obj.getNombre()));
                holder.txtUnitPrice.setText("Precio: " + StringHelper.priceFormat(obj.getPrecio()));
                // The quantity is kept as a string and shown as-is.
                holder.txtQuantity.setText(obj.getCantidad());
                holder.txtTotal.setText("Total: " + StringHelper.priceFormat(obj.getTotal()));
                holder.txtTotal.setTypeface(null, Typeface.BOLD);
                // The buttons carry the line they act on.
                holder.btnLess.setTag(obj);
                holder.btnMore.setTag(obj);
                // Delete carries only the id because removal works by id, while the quantity
                // buttons need the object to edit it.
                holder.imgErase.setTag(obj.getId());
                // The URL is built from URL_IMG_BASE with query tp=p, the line id and
                // ApplicationData.img_size. For example, id "42" with size "200x280" gives base +
                // "/?tp=p&id=42&t=200x280".
                imageLoader.displayImage(String.format(ApplicationData.URL_IMG_BASE + "/?tp=p&id=%s&t=%s", obj.getId(), ApplicationData.img_size), holder.imgProduct, options, animateFirstListener);
            }
        }catch(Exception e){
            Log.e(CarritoAdapter.class.getSimpleName(), "getView() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return convertView;
    }

    /**
     * Guarda la nueva cantidad de la linea y vuelve a cotizar el carrito.
     */
    private void changeQuantity(ExtendedCarrito obj, int delta){
        // Utils.tryCastInt parses the quantity text. For example, "3" with delta -1 gives 2, which
        // is stored as "2". A result below 1 returns early, so minus on a quantity of 1 does
        // nothing and deleting is the only way to drop the line.
        int quantity = Utils.tryCastInt(obj.getCantidad()) + delta;
        if(quantity < 1)
            return;
        obj.setCantidad(String.valueOf(quantity));
        // The edited list is converted back to plain cart entries and stored first, and only then
        // is the fragment asked to reload the product list and subtotal.
        ManageStoredProduct.storeCartMap(ManageStoredProduct.extendedToNormal(allProducts), activity);
        fragment.getProductListAndSubtotal();
    }

    /**
     * One listener serves both dialog buttons, and only the positive "Si" button acts. "No" just
     * lets the dialog close.
     */
    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE){
                try {
                    // Removes by the id captured when the erase icon was tapped, then asks the
                    // fragment to refresh.
                    ManageStoredProduct.removeFromCart(strIdToDelete, activity);
                    fragment.getProductListAndSubtotal();
                } catch (Exception e) {
                    Log.e(CarritoAdapter.class.getSimpleName(), "onClickDelete() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        try{
            // Dispatching by view id works because every row's three controls share this one
            // listener.
            switch (view.getId()){
                case R.id.btnCarritoLess:
                    changeQuantity((ExtendedCarrito) view.getTag(), -1);
                    break;
                case R.id.btnCarritoMore:
                    changeQuantity((ExtendedCarrito) view.getTag(), 1);
                    break;
                case R.id.imgCarritoErase:
                    // The tag is the line id set in getView.
                    strIdToDelete = view.getTag().toString();
                    new AlertDialog.Builder(activity)
                            .setMessage("\u00bfDesea eliminar el art\u00edculo de su carrito?")
                            .setPositiveButton("Si", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                    break;
            }
        }catch(Exception e){
            Log.e(CarritoAdapter.class.getSimpleName(), "onClick() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }
}
