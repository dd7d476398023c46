/*
 * Supplies a Gallery with one square ImageView per photo URL, loading each through the shared
 * ImageLoader singleton with the display options the caller passes in. A null URL list shows no
 * items.
 */
package com.valretec.mx.decompras.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter de la galeria de fotos del detalle de producto. La posicion i muestra la url i.
 */
@SuppressWarnings("deprecation")
public class GalleryImageAdapter extends BaseAdapter {
    private Activity activity = null;
    private ArrayList<String> fotoUrls = null;
    private DisplayImageOptions options = null;
    /**
     * Uses the process-wide ImageLoader instance rather than one handed in by the caller.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public GalleryImageAdapter(Activity _activity, ArrayList<String> _fotoUrls, DisplayImageOptions _options){
        activity = _activity;
        fotoUrls = _fotoUrls;
        options = _options;
    }

    @Override
    public int getCount() {
        return fotoUrls == null ? 0 : fotoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return fotoUrls != null ? fotoUrls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to ImageView because every view this adapter creates
        // is one.
        ImageView imageView = (ImageView) convertView;
        try{
            if(imageView == null){
                imageView = new ImageView(activity);
                // Each cell is Utils.convertDpToPixel(80, activity) pixels on each side, truncated
                // to an int.
                int size = (int) Utils.convertDpToPixel(80, activity);
                imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // Runs for new and recycled views alike, so a reused cell is rebound to the URL at
            // this position.
            imageLoader.displayImage(fotoUrls.get(position), imageView, options);
        }catch(Exception e){
            Log.e(GalleryImageAdapter.class.getSimpleName(), "getView() Exception: " + (e.getMessage()!=null ? e.getMessage() : "" + e));
        }
        return imageView;
    }
}
