/*
 * Shows promotions in a list, one row per Promocion, with a name, a bold price and a photo. Rows
 * come from promociones_item, and their child views are cached in a ViewHolder kept in the row's
 * tag. Each bind tags the body, cart and favourite views so other code can find the row's data
 * from them. The adapter uses the shared ImageLoader.getInstance() and exposes it through
 * getImageLoader. Exceptions are logged rather than thrown.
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
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.model.Promocion;
import com.valretec.mx.decompras.utils.StringHelper;
import com.valretec.mx.decompras.utils.Utils;

import java.util.List;

public class AdapterPomotions extends BaseAdapter {
    private final int TYPE_ITEM = 0;
    private final int TYPE_SEPARATOR = 1;
    private final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    private LayoutInflater inflater = null;
    private DisplayImageOptions options = null;
    /**
     * This is the library's shared singleton, not an instance passed in. getImageLoader returns
     * the same object.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List<Promocion> mDataObjectList = null;
    private int index=0;
    private Activity activity = null;

    /**
     * The activity is kept for later use and supplies the inflater. If anything throws, the
     * remaining fields stay null.
     */
    public AdapterPomotions(Activity _activity, List<Promocion> dataObjectList){
        try{
            mDataObjectList = dataObjectList;
            activity = _activity;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The watermark logo is shown while loading, for an empty URI and on failure. Images
            // are cached in memory and on disc, and EXIF orientation is taken into account.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.full_logo_water_mark)
                    .showImageForEmptyUri(R.drawable.full_logo_water_mark)
                    .showImageOnFail(R.drawable.full_logo_water_mark)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .build();
        }catch(Exception e){
            Log.e(AdapterPomotions.class.getSimpleName(), "AdapterPomotions() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        // index at 0, every row is TYPE_ITEM.
        return index>0 && position==index ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Caches the row's views in the row's tag, including the cart and favourite icons, so a
     * recycled row skips the lookups.
     */
    static class ViewHolder {
        public TextView txtProductName;
        public TextView txtProductPrice;
        public ImageView imgProduct;

        public View rLContentItem;
        public ImageView imgViewAddCart;
        public ImageView imgViewAddFav;

        public ViewHolder(){
            txtProductName = null;
            txtProductPrice = null;
            imgProduct=null;

            rLContentItem = null;
            imgViewAddCart = null;
            imgViewAddFav = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            Promocion obj = null;
            if(mDataObjectList != null)
                obj = mDataObjectList.get(position);
            ViewHolder holder;
            // Lookups run only when a row is first inflated. This adapter attaches no click
            // listeners to these views.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.promociones_item, null);
                holder = new ViewHolder();
                holder.imgProduct = (ImageView)convertView.findViewById(R.id.promociones_photo_sample);
                holder.imgViewAddCart = (ImageView)convertView.findViewById(R.id.imgViewAddCart);
                holder.imgViewAddFav = (ImageView)convertView.findViewById(R.id.imgViewAddFav);
                holder.txtProductName = (TextView)convertView.findViewById(R.id.txtProductPrice2);
                holder.txtProductPrice = (TextView)convertView.findViewById(R.id.txtProductPrice);
                holder.rLContentItem = convertView.findViewById(R.id.rLContentItem);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            if(obj != null){
                holder.imgProduct.setTag(obj.getId());
                holder.txtProductName.setText(StringHelper.ut8ToAscii(obj.getNombre()));
                // The price shown comes from getPrecio36_recibo_telmex, formatted by
                // StringHelper.priceFormat and given a "Precio: " label.
                holder.txtProductPrice.setText("Precio: " + StringHelper.priceFormat(obj.getPrecio36_recibo_telmex()));
                holder.txtProductPrice.setTypeface(null, Typeface.BOLD);
                // The body and cart views are tagged with the promotion id. The favourite view
                // gets the whole Promocion object, so any code reading that tag gets the object,
                // not an id.
                holder.rLContentItem.setTag(obj.getId());
                holder.imgViewAddCart.setTag(obj.getId());
                holder.imgViewAddFav.setTag(obj);
                // Asks Utils.getDisplayImg() for a listener on every bind, and loads the photo
                // straight from the promotion's URL.
                imageLoader.displayImage(obj.getFoto(),  holder.imgProduct, options,Utils.getDisplayImg());
            }
        }catch(Exception e){
            Log.e(AdapterPomotions.class.getSimpleName(), "getView() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return convertView;
    }

    /**
     * Gives callers the shared loader used for these rows.
     */
    public ImageLoader getImageLoader(){
        return imageLoader;
    }
}
