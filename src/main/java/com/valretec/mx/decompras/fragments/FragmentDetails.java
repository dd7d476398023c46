/*
 * Shows one product's details. onCreateView takes a product id from the arguments, builds the
 * image options, the image switcher and the gallery, and then calls getDetailsProduct. That method
 * runs ProductDetailAsync and switches the screen between the loading, details and reload
 * containers. On success the product is stored in objProductDetail, and the text fields, the
 * gallery adapter and a web view with the description are filled in; on a null result
 * Utils.showError shows the error. Selecting a gallery item loads that photo through the shared
 * ImageLoader into the switcher, whose image views come from makeView, while strLastIdProduct lets
 * the retry button repeat the last request.
 */
package com.valretec.mx.decompras.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valretec.mx.decompras.Async.ProductDetailAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.GalleryImageAdapter;
import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.utils.StringHelper;
import com.valretec.mx.decompras.utils.Utils;

public class FragmentDetails extends Fragment  implements AdapterView.OnItemSelectedListener,
															ViewSwitcher.ViewFactory
{
	/**
	 * Argument key for the product id, which the caller passes either bare or as a "prefix|id"
	 * composite.
	 */
	public final static String ID_STR = "ID_details";
	public static final String TAG_NAME = "FragmentPRODUCT_DETAILS";
	/**
	 * Root view set in onCreateView; hide, getDetailsProduct and the async callbacks find their
	 * child views through it, so they only work after inflation.
	 */
	private	View	fragView	=	null;
	
	private Gallery gallery = null;
	private DisplayImageOptions options = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Last product returned by the async call; onItemSelected indexes its photo list by gallery
	 * position, matching the list the gallery adapter was built from in the same callback.
	 */
	private Product objProductDetail = null;
	private ImageSwitcher mSwitcher = null;
	/**
	 * Id of the most recent request, reused by the retry button so it repeats that request rather
	 * than re-reading the arguments.
	 */
	private String	strLastIdProduct	=	"";
    
    
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		try
		{
			// Stays null when there are no arguments; a toast is shown and getDetailsProduct still
			// runs with null.
			String strIdProduct = null;
			Bundle arguments = getArguments();
			if ( arguments != null )
			{
				// the argument may come as "prefix|id"
				String	idComposite	=	arguments.getString(ID_STR);
				// Only the part after the first "|" is kept: "abc|123" gives "123", and so does
				// "abc|123|x". If the key is missing, getString returns null and contains throws;
				// the catch below then runs before inflation, so fragView stays null.
				if	( idComposite.contains("|") )
					strIdProduct	=	idComposite.split("\\|")[1];
				else
					strIdProduct	=	idComposite;

			} 
			else
			{
				Toast.makeText(getActivity(), "No se selecciono producto correctamente.", Toast.LENGTH_SHORT).show();
			}
			
			fragView	=	inflater.inflate(R.layout.fragment_products_details, container, false);
			
			// The same placeholder covers loading, empty URI and failure, and images are cached in
			// memory and on disc; the gallery adapter and onItemSelected share these options.
			this.options = new DisplayImageOptions.Builder()
												  .showImageOnLoading(R.drawable.img_empity)
												  .showImageForEmptyUri(R.drawable.img_empity)
												  .showImageOnFail(R.drawable.img_empity)
												  .cacheInMemory(true)
												  .cacheOnDisc(true)
												  .considerExifParams(true)
												  .build();
			
			mSwitcher = (ImageSwitcher) fragView.findViewById(R.id.switcher);
			// The factory makes the switcher call makeView to build its two image views, and it
			// must be set before setImageDrawable is used.
			mSwitcher.setFactory(this);
			mSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			
			gallery = (Gallery) fragView.findViewById(R.id.gallery);
			gallery.setBackgroundResource(android.R.color.transparent);
			// Gallery selection drives the large image: each selected position triggers a load in
			// onItemSelected.
			gallery.setOnItemSelectedListener(this);
			
			fragView.findViewById(R.id.imgTryAgain).setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View arg0) 
				{
					try
					{
						// Uses the id stored by the last getDetailsProduct call, so a retry
						// repeats exactly the failed request.
						getDetailsProduct(strLastIdProduct);
					}
					catch ( Exception exc )
					{
						Log.i(TAG_NAME, "onClick() Exception: " + (exc != null && exc.getMessage() != null ? exc.getMessage() : "" + exc));
					}
				}
			});
			
			// The first load starts only after fragView, gallery and mSwitcher are assigned,
			// because the async callbacks use all three.
			getDetailsProduct(strIdProduct);
			
		}
		catch ( Exception exc )
		{
			Log.e("FragmentDetails", "onCreateView() Exception: " + (exc != null && exc.getMessage() != null ? exc.getMessage() : "" + exc));
		}

		// Null if an exception happened before inflation, for example when the id argument is
		// missing.
		return fragView;
	}

	
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	/**
	 * Puts the screen back into the loading state without starting a request; any error, such as a
	 * call before onCreateView when fragView is null, is ignored.
	 */
	public void hide()
	{
		try
		{
			fragView.findViewById(R.id.products_loading_container).setVisibility(View.VISIBLE);
			fragView.findViewById(R.id.details_container).setVisibility(View.GONE);
			fragView.findViewById(R.id.reload_container).setVisibility(View.GONE);
		}
		catch(Exception err)
		{}
	}
	/**
	 * This Method Gets the Details of the Product
	 * @param strIdProduct- Id of the Product
	 */

	public void getDetailsProduct( String strIdProduct )
	{
		try
		{
			/* assigns the id product to clas istance */
			strLastIdProduct	=	strIdProduct;
			
			/* Initializes the view */
			gallery.setAdapter(null);
			// The adapter and the large image are cleared first, so the previous product's photos
			// are not shown while the new request runs.
			mSwitcher.setImageDrawable(null);

			/* executes the Asyn call for details */
			new ProductDetailAsync()
			{
				@Override
				protected void onPreExecute()
				{
					// Before the request the loading container is the only one visible.
					fragView.findViewById(R.id.products_loading_container).setVisibility(View.VISIBLE);
					fragView.findViewById(R.id.details_container).setVisibility(View.GONE);
					fragView.findViewById(R.id.reload_container).setVisibility(View.GONE);
				}
	
				@Override
				protected void onPostExecute(Product productDetail)
				{
					
					try
					{
						// Stored before the null check, so the field always holds the latest
						// response, including a failed one.
						objProductDetail	=	productDetail;
						
						if ( productDetail != null )
						{
							// Initializes the load complete view
							fragView.findViewById(R.id.products_loading_container).setVisibility(View.GONE);
							fragView.findViewById(R.id.details_container).setVisibility(View.VISIBLE);
							fragView.findViewById(R.id.reload_container).setVisibility(View.GONE);
							
							// Sets the product name
							((TextView) fragView.findViewById(R.id.txtOrderName)).setText(StringHelper.ut8ToAscii(productDetail.getNombre()));
							((TextView) fragView.findViewById(R.id.txtOrderName)).setTypeface(null, Typeface.BOLD);
							
							// Sets the product price to view
							((TextView) fragView.findViewById(R.id.txtProductPrice)).setText(StringHelper.priceFormat(productDetail.getPrecio()));
							((TextView) fragView.findViewById(R.id.txtProductPrice)).setTypeface(null, Typeface.BOLD);
							
							// Sets the product idProuct
							fragView.findViewById(R.id.btn_agregar_carrito).setTag(productDetail.getId());
							// The two buttons carry different tag types: the cart button gets only
							// the id, and the favourite button gets the whole Product.
							fragView.findViewById(R.id.btn_agregar_favorito).setTag(productDetail);
							
							// Sets the product SKU
							TextView txtSKU = (TextView) fragView.findViewById(R.id.txtProductSku);
							txtSKU.setText(getString(R.string.label_txt_sku) + " " + productDetail.getId());
							
							// Sets the product Embarcado Por
							((TextView) fragView.findViewById(R.id.txtProductEmbarcado)).setText(productDetail.getDetails().getFabricante());
							
							// asign the adaptetr to Gallery
							gallery.setAdapter(new GalleryImageAdapter(getActivity(), productDetail.getDetails().getFotos(), options));
							
							WebView webview = (WebView) fragView.findViewById(R.id.webViewProductInfo);
							if ( webview != null )
							{
								// fromHtml turns the description into plain text, dropping its
								// markup, and a literal "null" string is treated as missing; the
								// replacement uses an HTML entity because the body is loaded as
								// HTML.
								String htmlBody = Html.fromHtml(productDetail.getDetails().getDescripcion()).toString();
								if ( htmlBody == null || htmlBody.equals("null") )
									htmlBody	=	"Descripci&oacuten no  disponible.";
								
								// The wrapper page only adds a style that colours the body text
								// blue.
								String strHtml = "<html xmlns=\"http://www.w3.org/1999/xhtml\">";
								strHtml	+=	"<head>";
								strHtml	+=	"<style type=\"text/css\">";
								strHtml	+=	"body {color: #416AC7 }";
								strHtml	+=	"</style>";
								strHtml	+=	"</head>";
								strHtml	+=	"<body>";
								strHtml	+=	htmlBody;
								strHtml	+= 	"</body></html>";
 								
								// With no base URL and no history URL, the string is loaded as
								// UTF-8 HTML.
								webview.loadDataWithBaseURL(null, strHtml, "text/html", "utf-8", null);
								
								webview.reload();
							}
						} 
						else
							Utils.showError(getTypeError(), getStrError(), fragView, getActivity(), null);
					}
					catch ( Exception exc )
					{
						Log.e("FragmentDetails", "onPostExecute Exception: " + (exc != null && exc.getMessage() != null ? exc.getMessage() : "" + exc));
					}
						
				}
	
			}.execute(strIdProduct);
	}
	catch ( Exception exc )
	{
		Log.e("FragmentDetails", "getDetailsProduct Exception: " + (exc != null && exc.getMessage() != null ? exc.getMessage() : "" + exc));
	}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
	{
		// The position indexes the same photo list the gallery adapter was built from, so gallery
		// items and URLs line up.
		imageLoader.loadImage(objProductDetail.getDetails().getFotos().get(position), options, new ImageLoadingListener() 
		{

		@Override
		public void onLoadingStarted(String imageUri, View view) 
		{

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
		{

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) 
		{

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
		{

			try 
			{
				// getResources throws once the fragment is detached; that exception, like any
				// other here, is ignored and the image is not shown.
				Drawable d = new BitmapDrawable(getResources(), loadedImage);
				mSwitcher.setImageDrawable(d);

			} catch (Exception e) 
			{
			}
		}
		});
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{

	}

	@SuppressLint("InlinedApi")
	@Override
	public View makeView() 
	{
		// Each view the switcher creates is transparent, scales the image to fit while keeping its
		// aspect ratio, and wraps its content inside the switcher's FrameLayout.
		ImageView i = new ImageView(getActivity());
		i.setBackgroundColor(Color.TRANSPARENT);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		return i;
	}
}
