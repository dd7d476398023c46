/*
 * Shows a list of Order objects, one row per order, with the product name, order number, placement
 * date, status and a photo. The constructor keeps the list by reference and builds one
 * DisplayImageOptions object for every row. Rows come from order_item, and their child views are
 * cached in a ViewHolder kept in the row's tag, so recycled rows only rebind text and image. The
 * ImageLoader is passed in by the caller and loads each photo straight from the order's photo URL.
 * Exceptions are logged instead of thrown.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.model.Order;
import com.valretec.mx.decompras.utils.StringHelper;
import com.valretec.mx.decompras.utils.Utils;

import java.util.List;

public class AdapterOrders extends BaseAdapter {
    private final int TYPE_ITEM = 0;
    private final int TYPE_SEPARATOR = 1;
    private final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    private LayoutInflater inflater = null;
    private DisplayImageOptions options = null;
    private ImageLoader imageLoader = null;
    private ImageLoadingListener animateFirstListener = Utils.getDisplayImg();
    private List<Order> mDataObjectList = null;
    private int index=0;

    /**
     * If anything here throws, it is logged, and the fields not yet set stay null.
     */
    public AdapterOrders(Activity _activity, List<Order> dataObjectList, ImageLoader _imageLoader){
        try{
            mDataObjectList = dataObjectList;
            imageLoader = _imageLoader;
            inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // While the photo loads, when its URI is empty and when loading fails, img_empity is
            // shown. Images are cached in memory and on disc, and EXIF orientation is taken into
            // account.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_empity)
                    .showImageForEmptyUri(R.drawable.img_empity)
                    .showImageOnFail(R.drawable.img_empity)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .build();
        }catch(Exception e){
            Log.e(AdapterOrders.class.getSimpleName(), "AdapterOrders() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDataObjectList == null ? 0 : mDataObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        // With a list present, an out-of-range position throws from List.get; only a null list
        // yields null.
        return mDataObjectList != null ? mDataObjectList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an order when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A row gets the separator type only when index is positive and equals the position; with
        // index at 0, every row is TYPE_ITEM and shares one recycled layout.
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
        public TextView txtOrderName;
        public TextView txtOrderId;
        public TextView txtOrderDate;
        public TextView txtOrderState;
        public ImageView imgOrder;

        public ViewHolder(){
            txtOrderName = null;
            txtOrderId = null;
            txtOrderDate = null;
            txtOrderState = null;
            imgOrder = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            Order obj = null;
            if(mDataObjectList != null)
                obj = mDataObjectList.get(position);
            ViewHolder holder;
            // Child views are looked up only once, when a row is first inflated. A reused row
            // takes them back from its tag.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.order_item, null);
                holder = new ViewHolder();
                holder.imgOrder = (ImageView)convertView.findViewById(R.id.img_order);
                holder.txtOrderName = (TextView)convertView.findViewById(R.id.txtOrderName);
                holder.txtOrderId = (TextView)convertView.findViewById(R.id.txtOrderId);
                holder.txtOrderDate = (TextView)convertView.findViewById(R.id.txtOrderDate);
                holder.txtOrderState = (TextView)convertView.findViewById(R.id.txtOrderState);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Text is set only when an order exists, so a null list leaves a recycled row showing
            // what it was last given.
            if(obj != null){
                holder.txtOrderName.setText(StringHelper.ut8ToAscii(obj.getProducto()));
                // Each field gets a fixed Spanish label before its value, for example "#Pedido:  "
                // followed by the order number.
                holder.txtOrderId.setText("#Pedido:  " + obj.getNumeroPedido());
                holder.txtOrderDate.setText("Colocado el: " + obj.getPedidoColocado());
                holder.txtOrderState.setText("Estado: " + obj.getEstatus());
                // The photo URL comes from the order itself rather than from an id, unlike the
                // product adapters.
                imageLoader.displayImage(obj.getFoto(),  holder.imgOrder, options,animateFirstListener);
            }
        }catch(Exception e){
            Log.e(AdapterOrders.class.getSimpleName(), "getView() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return convertView;
    }
}
