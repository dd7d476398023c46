/*
 * Shows products in a list, one row per Product, with a name, a bold price and an image from a URL
 * built from the product id. The ImageLoader is passed in, and the same loader is handed back by
 * getImageLoader. updateList swaps in a new list that later getCount and getView calls read. Rows
 * come from productos_item, with their child views cached in a ViewHolder kept in the row's tag.
 * Exceptions are logged instead of thrown.
 */
package com.valretec.mx.decompras.adapters;

import android.app.Activity;
import android.content.Context;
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
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.utils.StringHelper;
import com.valretec.mx.decompras.utils.Utils;

import java.util.List;

public class AdapterProductos extends BaseAdapter {
    private final int TYPE_ITEM = 0;
    private final int TYPE_SEPARATOR = 1;
    private final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    private LayoutInflater inflater = null;
    private DisplayImageOptions options = null;
    private ImageLoader imageLoader = null;
    private ImageLoadingListener animateFirstListener = Utils.getDisplayImg();
    private List<Product> mDataObjectList = null;
    private int index=0;

    /**
     * If anything here throws, it is logged, and the fields not yet set stay null.
     */
    public AdapterProductos(Activity activity, List<Product> dataObjectList, ImageLoader _imageLoader){
        try{
            mDataObjectList = dataObjectList;
            imageLoader = _imageLoader;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // img_empity is shown while loading, for an empty URI and on failure. Images are
            // cached in memory and on disc, and EXIF orientation is taken into account.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_empity)
                    .showImageForEmptyUri(R.drawable.img_empity)
                    .showImageOnFail(R.drawable.img_empity)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .build();
        }catch(Exception e){
            Log.e(AdapterProductos.class.getSimpleName(), "AdapterProductos Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

    /*
    *   actualiza la lista con datos nuevos
    * */
    public void updateList(List<Product> dataObjectList){
        // Only the reference changes. The list view re-reads counts and rows after
        // notifyDataSetChanged, which this method does not call, so the caller has to.
        mDataObjectList = dataObjectList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so passing null to updateList empties the list.
        return mDataObjectList == null ? 0 : mDataObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataObjectList != null ? mDataObjectList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when updateList reorders or replaces the
        // data.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A row gets the separator type only when index is positive and equals the position; with
        // index at 0, every row is TYPE_ITEM.
        return index>0 && position==index ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {
        public TextView txtProductName;
        public TextView txtProductPrice;
        public ImageView imgProduct;

        public ViewHolder(){
            txtProductName = null;
            txtProductPrice = null;
            imgProduct=null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            Product obj = null;
            if(mDataObjectList != null)
                obj = mDataObjectList.get(position);
            ViewHolder holder;
            // Child views are looked up only once per inflated row. A reused row takes them back
            // from its tag.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.productos_item, null);
                holder = new ViewHolder();
                holder.imgProduct = (ImageView)convertView.findViewById(R.id.img_product);
                holder.txtProductName = (TextView)convertView.findViewById(R.id.txtProductName);
                holder.txtProductPrice = (TextView)convertView.findViewById(R.id.txtProductPrice);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            if(obj != null){
                // The bold typeface is set again on every bind, so every bound row shows the price
                // in bold whatever state the recycled view was in.
                holder.txtProductPrice.setTypeface(null, Typeface.BOLD);
                // The image view carries the product id as its tag, and it is the only view tagged
                // here.
                holder.imgProduct.setTag(obj.getId());
                holder.txtProductName.setText(StringHelper.ut8ToAscii(obj.getNombre()));
                holder.txtProductPrice.setText("Precio: " + StringHelper.priceFormat(obj.getPrecio()));
                // The URL is URL_IMG_BASE plus "/?tp=p&id=<id>&t=<img_size>". For example, id 7
                // gives URL_IMG_BASE/?tp=p&id=7&t= followed by ApplicationData.img_size.
                imageLoader.displayImage(String.format(ApplicationData.URL_IMG_BASE + "/?tp=p&id=%s&t=%s", obj.getId(), ApplicationData.img_size),  holder.imgProduct, options,animateFirstListener);
            }
        }catch(Exception e){
            Log.e(AdapterProductos.class.getSimpleName(), "getView Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return convertView;
    }

    /**
     * Returns the loader given to the constructor, which is null if none was passed.
     */
    public ImageLoader getImageLoader(){
        return imageLoader;
    }
}
