/*
 * Shows the wish-list products, one row per Product, each with a name, a bold price and an image
 * loaded from a URL built from the product id. The row body and an erase icon both use this
 * adapter as their click listener. A body click asks FragmentListWish to show the product's
 * details. An erase click saves the row's id in strIdToDelete and opens a yes/no dialog. On "Si",
 * dialogClickListener removes that id through ManageStoredProduct and calls fragment.getListWish()
 * to reload. The erase click must come before the dialog answer, since the two share
 * strIdToDelete.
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
import com.valretec.mx.decompras.fragments.FragmentListWish;
import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.utils.ManageStoredProduct;
import com.valretec.mx.decompras.utils.StringHelper;
import com.valretec.mx.decompras.utils.Utils;

import java.util.List;

public class AdapterListWish extends BaseAdapter implements View.OnClickListener {
    private final int TYPE_ITEM = 0;
    private final int TYPE_SEPARATOR = 1;
    private final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    private LayoutInflater inflater = null;
    private DisplayImageOptions options = null;
    private ImageLoader imageLoader = null;
    /**
     * One image-loading listener from Utils.getDisplayImg() is shared by every row this adapter
     * binds.
     */
    private ImageLoadingListener animateFirstListener = Utils.getDisplayImg();
    private List<Product> mDataObjectList = null;
    private int index=0;
    /**
     * Holds the id of the last row whose erase icon was tapped. The dialog's positive branch reads
     * it later, so a second erase tap before answering replaces the target.
     */
    private String strIdToDelete="";
    private FragmentListWish fragment = null;

    public AdapterListWish(FragmentListWish _fragment, List<Product> dataObjectList, ImageLoader _imageLoader){
        try{
            mDataObjectList = dataObjectList;
            fragment = _fragment;
            imageLoader = _imageLoader;
            // The fragment must already be attached to an activity here, because the inflater and,
            // later, the dialogs come from fragment.getActivity().
            inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_empity)
                    .showImageForEmptyUri(R.drawable.img_empity)
                    .showImageOnFail(R.drawable.img_empity)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .build();
        }catch(Exception e){
            Log.e(AdapterListWish.class.getSimpleName(), "AdapterListWish() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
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
     * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        public TextView txtProductName;
        public TextView txtProductPrice;
        public ImageView imgProduct;
        public View imgErase;
        public View lLItemListWish;

        public ViewHolder(){
            txtProductName = null;
            txtProductPrice = null;
            imgProduct=null;
            imgErase = null;
            lLItemListWish = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            Product obj = null;
            if(mDataObjectList != null)
                obj = mDataObjectList.get(position);
            ViewHolder holder;
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.list_wish_item, null);
                holder = new ViewHolder();
                holder.imgProduct = (ImageView)convertView.findViewById(R.id.img_product);
                holder.txtProductName = (TextView)convertView.findViewById(R.id.txtProductName);
                holder.txtProductPrice = (TextView)convertView.findViewById(R.id.txtProductPrice);
                holder.imgErase = convertView.findViewById(R.id.img_erase_list_wish);
                holder.lLItemListWish = convertView.findViewById(R.id.lLItemListWish);
                // Listeners are attached only when a row is first inflated. A recycled row keeps
                // this adapter as its listener, and only the tags change with each bind, so
                // onClick always gets the id of the product currently shown.
                holder.lLItemListWish.setOnClickListener(this);
                holder.imgErase.setOnClickListener(this);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            if(obj != null){
                // The product id goes into the image, erase and body views. onClick turns the
                // erase and body tags back into strings.
                holder.imgProduct.setTag(obj.getId());
                holder.txtProductName.setText(StringHelper.ut8ToAscii(obj.getNombre()));
                holder.txtProductPrice.setText("precio: " + StringHelper.priceFormat(obj.getPrecio()));
                holder.imgErase.setTag(obj.getId());
                holder.lLItemListWish.setTag(obj.getId());
                holder.txtProductPrice.setTypeface(null, Typeface.BOLD);
                // The image URL is URL_IMG_BASE plus "/?tp=p&id=<id>&t=<img_size>". For example,
                // id 42 gives URL_IMG_BASE/?tp=p&id=42&t= followed by ApplicationData.img_size.
                // Until the image arrives, and on failure, img_empity is shown.
                imageLoader.displayImage(String.format(ApplicationData.URL_IMG_BASE + "/?tp=p&id=%s&t=%s", obj.getId(), ApplicationData.img_size),  holder.imgProduct, options,animateFirstListener);
            }
        }catch(Exception e){
            Log.e(AdapterListWish.class.getSimpleName(), "getView() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return convertView;
    }

    /**
     * Only the positive button does anything. The negative button just lets the dialog close. The
     * fragment's activity must be a MainActivity for the cast passed to removeFromListWish.
     */
    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:

                    try {
                        ManageStoredProduct.removeFromListWish(strIdToDelete, (MainActivity)fragment.getActivity());
                        // Reloads the wish list after the removal, so the row for the deleted id
                        // disappears.
                        fragment.getListWish();
                    } catch (ClassNotFoundException e) {
                        Log.e(AdapterListWish.class.getSimpleName(), "onClickDelete() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        try{
            if(view.getId() == R.id.img_erase_list_wish){
                // The id is stored before the dialog opens, because the dialog callback has no
                // other way to know which row was tapped.
                strIdToDelete = view.getTag().toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setMessage("¿Desea eliminar el artículo de su lista de deseos?")
                        .setPositiveButton("Si", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }else if(view.getId() == R.id.lLItemListWish){
                // The body view's tag holds the product id set in getView, passed on as a string.
                fragment.toShowDetials(view.getTag().toString());
            }
        }catch(Exception e){
            Log.e(AdapterListWish.class.getSimpleName(), "onClick() Exception: " + (e!=null && e.getMessage()!=null ? e.getMessage() : "" + e));
        }
    }

}
