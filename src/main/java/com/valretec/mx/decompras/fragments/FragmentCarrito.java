package com.valretec.mx.decompras.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valretec.mx.decompras.Async.SubtotalAsync;
import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.CarritoAdapter;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.ExtendedCarrito;
import com.valretec.mx.decompras.utils.ManageStoredProduct;
import com.valretec.mx.decompras.utils.StringHelper;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;

/**
 * Display the Cart list
 */
public class FragmentCarrito extends Fragment {
    public static final String TAG_NAME = "FragmentCarrito1";
    private static final String TITLE_FRAGMENT = "Carrito";
    private View fragView = null;
    private ImageLoader imageLoader = null;
    private PullToRefreshGridView grid_carrito_list = null;
    private CarritoAdapter adapter = null;
    private EditText txtCupon = null;
    private Button btnCupon = null;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            fragView = inflater.inflate(R.layout.fragment_carrito, container, false);
            imageLoader = ImageLoader.getInstance(); //Para cargar las imagenes desde la lista

            //Se asigna el listener del boton que se encuentra siempre visible para la colocación del pedido.
            btnCupon = (Button)fragView.findViewById(R.id.btnShoppingCartApply);

            btnCupon.setOnClickListener(lisenerBtn);
            fragView.findViewById(R.id.btnShoppingCartColocar).setOnClickListener(lisenerBtn);
            txtCupon = (EditText)fragView.findViewById(R.id.FontEditCupon);

            fragView.findViewById(R.id.imgTryAgain).setOnClickListener(lisenerBtn);
            grid_carrito_list = (PullToRefreshGridView)fragView.findViewById(R.id.pull_refresh_grid_carrito);
            // Taps on the content area close the soft keyboard; see the carrito_contents case.
            fragView.findViewById(R.id.carrito_contents).setOnClickListener(lisenerBtn);//hiding soft keyboard inside carrito fragment

            // Runs on every view creation, including a return from the back stack, so the cart and
            // totals are always fetched again.
            getProductListAndSubtotal(); //Se muestran todos los productos agregados en la lista de carrito y el subtotal de todos los productos.

        } catch (Exception e) {
            Log.e(TAG_NAME, "onCreateView() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getActivity().setTitle(TITLE_FRAGMENT);
        } catch (Exception e) {
            Log.e(TAG_NAME, "onResume() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // ImageLoader is a process-wide singleton, so this drops cached images for every
            // screen, not just the cart.
            imageLoader.clearDiscCache(); //Para liberar espacio de la memoria cache.
            imageLoader.clearMemoryCache();
        } catch (Exception e) {
            Log.e(TAG_NAME, "onDestroy() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
    }

    /**
     * Metodo que obtiene la lista de los productos del carrito y muestra el total de ese carrito.
     */
    public void getProductListAndSubtotal() {
        new SubtotalAsync() {

            @Override
            protected void onPreExecute() {
                // Read in onPreExecute, on the UI thread, so the background work sees the cart as
                // stored at the moment of the call.
                carritoElementsMap = ManageStoredProduct.getMap(getActivity());

                fragView.findViewById(R.id.products_loading_container).setVisibility(View.VISIBLE);
                fragView.findViewById(R.id.carrito_contents).setVisibility(View.GONE);
                fragView.findViewById(R.id.reload_container).setVisibility(View.GONE);
            }

            @Override
            protected void onPostExecute(ArrayList<ExtendedCarrito> retrievedCarritoList) {
                fillData(retrievedCarritoList, getCodigoError(), getStrError2(), getTypeError(), getStrError()); //Se llena el Adapter con los datos.
            }
        }.execute();
    }

    /**
     * Metodo que llena el Adapter del listView para mostrar los productos encontrado.
     * @param retrievedCarritoList La lista de productos con los datos a llenar en el Adapter.
     * @param codigoError Codigo devuelto al obtener el carrito.
     * @param strMessage String con el mensaje a mostrar al final del llenado de ProductsAdapter.
     * @param typeError Tipo de error ocurrido, se muestra en caso de problemas de conexión, internet, etc.
     * @param strError Mensaje de error ocurrido, también es para mostrar en caso de errores de conexión, internet, etc.
     */
    private void fillData(ArrayList<ExtendedCarrito> retrievedCarritoList, int codigoError, String strMessage, int typeError, String strError) {
        try {
            // Code 1 shows the message and clears the coupon. It does not rebuild the list or
            // totals, so the values from the previous load stay on screen.
            if (codigoError == 1){
                Toast.makeText(getActivity(), strMessage, Toast.LENGTH_LONG).show();
                //Se elimina el cupon soplo para que muestre el subtotal sin descuento.
                ApplicationData.cupon_id = "";
                fragView.findViewById(R.id.products_loading_container).setVisibility(View.GONE);
                fragView.findViewById(R.id.carrito_contents).setVisibility(View.VISIBLE);
            }else {
                // A null or empty list goes to the error branches below.
                if (retrievedCarritoList != null && retrievedCarritoList.size() > 0) {
                    fragView.findViewById(R.id.products_loading_container).setVisibility(View.GONE);
                    fragView.findViewById(R.id.carrito_contents).setVisibility(View.VISIBLE);

                    adapter = new CarritoAdapter((MainActivity) getActivity(), imageLoader);
                    adapter.setCallingFragment(this);
                    adapter.setAllProducts(retrievedCarritoList);

                    grid_carrito_list.setAdapter(adapter);
                    //Se pone el texto del boton inferior y texto de la leyenda.
                    if(!ApplicationData.cupon_id.equals("")) { //Esto es por si hay un cupon soplo.
                        // When a coupon is active, the button switches to its "clear" label and
                        // the returned message is shown.
                        btnCupon.setText(getString(R.string.action_apply_clear_cupon));
                        txtCupon.setText(ApplicationData.cupon_id);
                        Toast.makeText(getActivity(), strMessage, Toast.LENGTH_LONG).show();
                    }
                    //Se valida si existe la vista diferente, significa que el AltoAncho es de tablets
                    if (fragView.findViewById(R.id.carrito_contents2) != null) {
                        Handler myHandler = new Handler();
                        // The delay lets the grid be laid out first. The height calculation reads
                        // gridView.getWidth(), which is 0 before layout.
                        myHandler.postDelayed(rnnblAdjustGridHeight, 600);
                    }

                    //Se llena los Subtotales y Total de la compra.
                    ((TextView)fragView.findViewById(R.id.txtShoppingCartSubTotal)).setText(StringHelper.priceFormat("" + ExtendedCarrito.getSubTotal()));
                    ((TextView)fragView.findViewById(R.id.txtShoppingCartDescuento)).setText(StringHelper.priceFormat("" + ExtendedCarrito.getDescuento()));
                    ((TextView)fragView.findViewById(R.id.txtShoppingCartCostoEnvio)).setText(StringHelper.priceFormat("" + ExtendedCarrito.getPrecioEnvio()));
                    ((TextView)fragView.findViewById(R.id.txtShoppingCartTotal)).setText(StringHelper.priceFormat("" + ExtendedCarrito.getTotalCompra()));
                } else if (typeError == 0) {
                    //Si el error es cero significa que no tiene productos el carrito, y se muestra su respectiva leyenda personalizada.
                    Utils.showError(10, "Aún no tienes productos en tu Carrito. \nTe invitamos a revisar las Ofertas del día.", fragView, getActivity(), null);
                    // Code 10 with a custom text marks an empty cart. Retry and the connection
                    // message are hidden because reloading would not change the result.
                    fragView.findViewById(R.id.imgTryAgain).setVisibility(View.GONE);
                    fragView.findViewById(R.id.txtMsjReload3).setVisibility(View.GONE); //Este mensaje es para algun error/problema de conexion.
                } else {
                    //Se muestra la respectiva leyendo o mensaje de error.
                    Utils.showError(typeError, strError, fragView, getActivity(), null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG_NAME, "onResume() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
    }

    /**
     *Listener de los botones.
     */
    private View.OnClickListener lisenerBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ids without a case are ignored.
            switch (view.getId()) {
                case R.id.imgTryAgain: //Boton para volver a realizar la llamada al API REST
                    getProductListAndSubtotal();
                    break;
                // The button toggles. With no active coupon and non-blank text it applies the
                // coupon; with an active coupon it clears it.
                case R.id.btnShoppingCartApply: //Boton para aplicar los cupones soplo.
                    //Solo agrega cupon si no hay un cupon soplo agregado y los valores del textView no son vacio
                    if (ApplicationData.cupon_id.equals("") && txtCupon != null && !txtCupon.getText().toString().trim().equals("")) {
                        // The blank check trims, but the stored coupon is the untrimmed text.
                        ApplicationData.cupon_id = txtCupon.getText().toString(); //Solo se valida que aplique el cupon.
                        // Reloading recalculates totals with the coupon. The button label changes
                        // in fillData only when the cart is not empty.
                        getProductListAndSubtotal();
                    } else if (!ApplicationData.cupon_id.equals("")) { //Cuando se agrega un cupon soplo ya no permite aplicar otro cupon.
                        //Se limpia el texto del boton y se borra el ApplicationData.cupon_id
                        btnCupon.setText(getString(R.string.action_apply_cupon));
                        // Cleared before reloading so the totals are recalculated without the
                        // discount.
                        ApplicationData.cupon_id = "";
                        getProductListAndSubtotal();
                    }
                    break;
                case R.id.btnShoppingCartColocar: //Se realiza el cambio al realizar el menuPedido
                    ((MainActivity) getActivity()).loadMyAddrees();
                    break;
                // Last case, so the missing break lets nothing fall through.
                case R.id.carrito_contents://touching any part of carrito fragment
                    Utils.closeKeyBoard(txtCupon,getActivity());
            }
        }
    };

    /**
     * Metodo para establecer el alto del gridView
     * igual este metodos se puede de poner en clases aparte para poder ser usado desde cualquier lugar.
     * @param gridView El control que se desea que se muestre ya ajustado a su altura.
     */
    public static void setListViewHeightBasedOnChildren(PullToRefreshGridView gridView) {
        try {
            ListAdapter listAdapter = gridView.getRefreshableView().getAdapter();
            // Without an adapter the layout is left as it is.
            if (listAdapter == null) {
                // pre-condition
                return;
            }

            int totalHeight = 0;
            // Items may be no wider than the grid; before layout that width is 0.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(gridView.getWidth(),View.MeasureSpec.AT_MOST);
            // Heights are summed one item per row, as if the grid had a single column.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // A null convertView makes each item build a fresh view just for measuring.
                View listItem = listAdapter.getView(i, null, gridView);
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            int intDivider = 1;

            // getDividerPadding() exists from API 11; before that a 1px gap is assumed.
            if (Build.VERSION.SDK_INT > 10)
                intDivider = gridView.getDividerPadding();

            // For example, 3 items of 200px with a divider of 4 give 600 + 4*2 = 608. An empty
            // adapter gives -intDivider, and -1 is what LayoutParams reads as MATCH_PARENT.
            params.height = totalHeight + (intDivider * (listAdapter.getCount() - 1));

            gridView.setLayoutParams(params);
            gridView.requestLayout();
        } catch (Exception e) {
            Log.e(TAG_NAME, "setListViewHeightBasedOnChildren() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
    }

    //Ajusta el alto del grid del carrito a su contenido.
    private Runnable rnnblAdjustGridHeight = new Runnable(){
        @Override
        public void run() {
            // Posted from a Handler made on the UI thread, so this runs on the main thread.
            setListViewHeightBasedOnChildren(grid_carrito_list);
        }
    };
}
