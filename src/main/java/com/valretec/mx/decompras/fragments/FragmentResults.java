package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valretec.mx.decompras.Async.AsyncSearchProduct;
import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.AdapterProductos;
import com.valretec.mx.decompras.adapters.AdapterSortOrder;
import com.valretec.mx.decompras.model.Product;
import com.valretec.mx.decompras.model.ProductDataPage;
import com.valretec.mx.decompras.utils.RecentSuggestionsProvider;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;

import org.apache.commons.lang.WordUtils;

/**
 * Clase que implementa la interfaz con la lista 
 * de resutados
 */
public class FragmentResults extends SherlockFragment{

	/**
	 * Constante de tag para Id fragment
	 */
	public static final String TAG_NAME = "FragmentResults1";
	/**
	 * Constante para serializacion/deserializacion del valor del titulo del fragmento
	 */
	public static final String TITLE_RESULT = "TITLE_result";
	
	/**
	 * Constante para serializacion/deserializacion del valor de la busqueda
	 */
	public static final String QUERY_STR = "query_str";
	
	/**
	 * Instancia del {@link PullToRefreshGridView} para
	 * visualizar los resultados
	 */
	private PullToRefreshGridView gridview_products;
	
	/**
	 * Arreglo para serializacion/deserializacion de la lista
	 * [0] ->  Parametro de busqueda.
	 * [1] ->  Categoria para filtrar
	 * [2] ->  Precio para filtrar
	 * [3] ->  Ordenamiento | na ->A-Z | nd ->Z-A | pa ->menor a mayor | pd ->mayor a menor
	 */
	private String[] strData = null;
	
	/**
	 * Titulo del fragmento
	 */
	private String strTitle = "";
	
	
	/**
	 * Objeto principal del Fragmento
	 *
	 */
	private View fragmentView = null;
	
	/**
	 * Vista prinicipal contenedora de la estructura de loading
	 */
	private View viewLoading = null;
	
	/**
	 * Vista prinicipal contenedora de la estructura de resutados
	 */
	private View viewContent = null;
	
	private View viewOverFlow = null;
	
	/**
	 * Elemento para mostrar el menu Overflow
	 */
	private ListView listViewOrder = null;
	
	/**
	 * Arreglo de todos los produtos para mostrar
	 * o agregar a la lista de productos mostrados
	 */
	private ArrayList<Product> allProducts = null;
	
	/**
	 * Instancia del API que carga las imagenes de manera asincronica
	 */
	private ImageLoader imageLoader = null;
	
	/**
	 * Objeto que almacena todos los datos 
	 * para la paginacion
	 */
	private ProductDataPage pageData = null;

	/**
	 * Mapea la seccion de detalles 
	 */
	private FragmentDetails fragmetDetails = null;
	
	private TextView txtDidYouMean = null;
	
	
	// -------------------------------------------------------	
	// Constantes para Filtrar
	// --------------------------------------------------------
	
	private final int FILTER_MENU_GROUP_ID = 1;
	private final int FILTER_MENU_WITHOUT = 2;
	private final int FILTER_MENU_CATEGORY = 3;
	private final int FILTER_MENU_PRICE = 4;
	private final int FILTER_MENU_ORDER = 5;
	
	private final int FILTER_SUBMENU_GROUP_ID = 10;
	private final int FILTER_SUBMENU_AtoZ = 6;
	private final int FILTER_SUBMENU_ZtoA = 7;
	private final int FILTER_SUBMENU_LESS = 8;
	private final int FILTER_SUBMENU_HIGER = 9;
	private final int FILTER_SUBMENU_RELEVANCE = 11;
	
	
	/**
	 * Inidica si la lista del Order-over flow
	 * mostrara Precio o Categoria
	 * true -> Categoria
	 * false -> Precio
	 */
	private boolean flagSortOrder = true;
	
	/**
	 * Menu Item del menu de ordenamientos, 
	 *
	 *todo: omitir esta referencia
	 */
	private MenuItem menuItemCate = null;
	
	/**
	 * Menu Item del menu de ordenamientos, 
	 *
	 *todo: omitir esta referencia
	 */
	private MenuItem menuItemPrice = null;
	
	/**
	 * Menu Item del menu de Relevancia, 
	 *
	 *todo: omitir esta referencia
	 */
	private MenuItem menuItemRelevance = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		try{
			this.imageLoader = ImageLoader.getInstance();
			//Infla el objeto principal del Fragmento
			this.fragmentView = inflater.inflate(R.layout.fragment_results, container, false);
			
			//Instancia la vista para mostrar la estructuar de Loading
			this.viewLoading = fragmentView.findViewById(R.id.products_loading_container);
			
			//Instancia la vista del contenido
			this.viewContent = fragmentView.findViewById(R.id.lLContentGeneral);
			
			//Vista para OverFlow
			this.viewOverFlow = fragmentView.findViewById(R.id.RLOverFlowSortOrder);
			
			//Instancia el ListView para el OverflowMenu
			this.listViewOrder = (ListView) fragmentView.findViewById(R.id.listViewSortOrder);
			this.listViewOrder.setOnItemClickListener(this.lisenerLViewSortOrder);
			
			//Instancia el TXtView que muestra del did you mean
			this.txtDidYouMean = (TextView) fragmentView.findViewById(R.id.txtDidYouMean);
			this.txtDidYouMean.setVisibility(View.VISIBLE);
			
			//Habilita el poder agregar el Action Popup view
			this.setHasOptionsMenu(true);
			
			//Lessener del listview
			this.gridview_products = (PullToRefreshGridView) fragmentView.findViewById(R.id.pull_refresh_grid_results);
			// Only pulling from the bottom is enabled, so the empty onPullDownToRefresh below is
			// never reached; pulling up loads the next page.
			this.gridview_products.setMode(Mode.PULL_FROM_END);
			this.gridview_products.setOnItemClickListener(this.lisenerListView);
			this.gridview_products.setOnRefreshListener(new OnRefreshListener2<GridView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					//Aumenta la pagina
					if(pageData != null)
						pageData.setPagina_actual(pageData.getPagina_actual()+1);
					
					// Reuses the current query and filters. Because the grid is refreshing at this
					// point, fillContent keeps the same pageData and appends the results instead
					// of replacing them.
					fillContent(strData);
				}
			});
			
			fragmentView.findViewById(R.id.imgTryAgain).setOnClickListener(this.lisenerClick);
			viewOverFlow.setOnClickListener(this.lisenerClick);
			
			// Se configuran las Label del Loading Layout del ListView
			final ILoadingLayout layoutBottom = gridview_products.getLoadingLayoutProxy(false, true);
			layoutBottom.setPullLabel("Tirar para cargar mas elementos");
			layoutBottom.setReleaseLabel("Soltar para cargar mas elementos");
			
			
			//Verifica que haya argumentos serializados
			Bundle argumentsBundle = getArguments();
			if(argumentsBundle != null){
				// The arguments must carry a String array of at least four entries under
				// QUERY_STR: fillContent reads [0], and the filter menu writes [1] to [3].
				strData = argumentsBundle.getStringArray(QUERY_STR);
				this.strTitle = argumentsBundle.getString(TITLE_RESULT);
			}
			
			//Obtiene e rellena los resulados
			fillContent(strData);
			
		}catch(Exception e){
			// Any failure is only logged, and the view built so far is still returned.
			Log.e(FragmentResults.TAG_NAME, "onCreateView() Exception: " +(e !=null && e.getMessage()!=null?e.getMessage():""+e));
		}
		
		return fragmentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onCreateOptionsMenu(com.actionbarsherlock.view.Menu, com.actionbarsherlock.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		//Menu raiz
		SubMenu mFilter = menu.addSubMenu(R.string.action_add_filter);
		
		
		//-----------------
		//Opciones disponibles para nivel 2
		//-----------------
		
		// Menu sub-item: Sin Filtro
		mFilter.add(FILTER_MENU_GROUP_ID, FILTER_MENU_WITHOUT, 1, R.string.subaction_filter_witout_filter).setChecked(true);
		
		// Menu sub-item: SubMenu Categoria
		this.menuItemCate = mFilter.add(FILTER_MENU_GROUP_ID, FILTER_MENU_CATEGORY , 2, R.string.subaction_filter_category).setVisible(false);
		
		// Menu sub-item: SubMenu Precio
		this.menuItemPrice = mFilter.add(FILTER_MENU_GROUP_ID, FILTER_MENU_PRICE, 3, R.string.subaction_filter_price).setVisible(false);
		
		//SubMenu Ordenar
		SubMenu mOrder = mFilter.addSubMenu(FILTER_MENU_GROUP_ID, FILTER_MENU_ORDER, 4, R.string.subaction_filter_order);
		
		
		
		// The exclusive flag makes the group behave like radio buttons, so only one filter option
		// shows as checked.
		mFilter.setGroupCheckable(FILTER_MENU_GROUP_ID, true, true);
		
		
		
		//-------------------
		//Opciones disponibles en Ordenar
		///------------------
		//SubMenu opciones disponibles
		this.menuItemRelevance =  mOrder.add(FILTER_SUBMENU_GROUP_ID, FILTER_SUBMENU_RELEVANCE, 1, R.string.subaction_filter_Relevance).setChecked(true);
		mOrder.add(FILTER_SUBMENU_GROUP_ID, FILTER_SUBMENU_AtoZ, 2, R.string.subaction_filter_name_a_z);
		mOrder.add(FILTER_SUBMENU_GROUP_ID, FILTER_SUBMENU_ZtoA, 3, R.string.subaction_filter_name_z_a);
		mOrder.add(FILTER_SUBMENU_GROUP_ID, FILTER_SUBMENU_LESS, 4, R.string.subaction_filter_price_less_higher);
		mOrder.add(FILTER_SUBMENU_GROUP_ID, FILTER_SUBMENU_HIGER, 5, R.string.subaction_filter_price_higher_less);
		
		// The sort options form their own exclusive group, independent of the filter group above.
		mOrder.setGroupCheckable(FILTER_SUBMENU_GROUP_ID, true, true);
		
		// Se crea el Item para filtrar
		mFilter.getItem().setIcon(R.drawable.icon_filter).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try{
			//oculta el menu en caso de estar abierto
			this.viewOverFlow.setVisibility(View.GONE);
			
			switch (item.getItemId()){
				//Sin Filtro
				case FILTER_MENU_WITHOUT:
					// Acts only when "without filter" was not already checked. It clears category,
					// price and sort, and marks Relevance as the active sort.
					if(!item.isChecked()){
						this.menuItemRelevance.setChecked(true);
						
						//Resetea los filtros
						this.strData[1] = "";
						this.strData[2] = "";
						this.strData[3] = "";
						
						fillContent(this.strData);
					}
					break;
				//Categorias
				case FILTER_MENU_CATEGORY:
					//Para ordenar
					flagSortOrder = true;
					
					//Muestra las categorias
					this.showSortOrderOverFlow(this.pageData.getArrayCategories());
					
					break;
				//Precio
				case FILTER_MENU_PRICE:
					//Para ordenar
					flagSortOrder = false;
					
					//Muestra los Precios en el OverFlow
					this.showSortOrderOverFlow(this.pageData.getArrayPrices());
					
					break;
					
				case FILTER_SUBMENU_AtoZ:
					this.strData[3] = "na";//Nombre A->Z
					fillContent(this.strData);
					break;
					
				case FILTER_SUBMENU_ZtoA:
					this.strData[3] = "nd";//Nombre Z->A
					fillContent(this.strData);
					break;
				
				case FILTER_SUBMENU_LESS:
					this.strData[3] = "pa";//Precios menor-Mayor
					fillContent(this.strData);
					break;
				
				case FILTER_SUBMENU_HIGER:
					this.strData[3] = "pd";//Precios Mayor-menor
					fillContent(this.strData);
					break;
					
				case FILTER_SUBMENU_RELEVANCE:
					this.strData[3] = "";//Relevancia
					fillContent(this.strData);
					break;
			}
			
			// The menu does not flip check marks by itself, so they are toggled here. This switch
			// must run after the first one, because the FILTER_MENU_WITHOUT case reads isChecked()
			// before it is flipped.
			switch (item.getItemId()) {
				case FILTER_MENU_WITHOUT:
				case FILTER_MENU_CATEGORY:
				case FILTER_MENU_PRICE:
				case FILTER_MENU_ORDER:
				case FILTER_SUBMENU_AtoZ:
				case FILTER_SUBMENU_ZtoA:
				case FILTER_SUBMENU_LESS:
				case FILTER_SUBMENU_HIGER:
				case FILTER_SUBMENU_RELEVANCE:
					if(item.isChecked())
						item.setChecked(false);
					else
						item.setChecked(true);
					break;
			}
		} catch (Exception e) {
			Log.e(FragmentResults.TAG_NAME, "onOptionsItemSelected() Exception: " +(e !=null && e.getMessage()!=null?e.getMessage():""+e));
		}
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Muestra y llena el listview con las categorias
	 * para ordernar;
	 * @param _arrayString
	 */
	private void showSortOrderOverFlow(ArrayList<String> _arrayString){
		// With a null or empty list the overlay stays hidden, since onOptionsItemSelected already
		// hid it.
		if(_arrayString!=null && _arrayString.size()>0){
			this.viewOverFlow.setVisibility(View.VISIBLE);
			
			if(this.listViewOrder.getAdapter() != null){
				((AdapterSortOrder)this.listViewOrder.getAdapter()).setArrayString(_arrayString);
				((AdapterSortOrder)this.listViewOrder.getAdapter()).notifyDataSetChanged();
			}else{
				this.listViewOrder.setAdapter(new AdapterSortOrder(getActivity(), _arrayString));
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			//Limpia el cache de la memoria
			this.imageLoader.clearDiscCache();
			this.imageLoader.clearMemoryCache();
		}catch(Exception e){
			Log.e(FragmentResults.TAG_NAME, "onDestroy() Exception: " +(e !=null && e.getMessage()!=null?e.getMessage():""+e) );
		}
	}
	
	/**
	 * Metetodo que recibe los datos completos para 
	 * invocar al asyncronico
	 * @param _strData
	 */
	public void fillContent(String[] _strData){
		
		//Titulo capitulaizado
		this.strTitle = WordUtils.capitalize(_strData[0]);
		
		//Coloca el titulo y oculta el overflow
		this.getActivity().setTitle(this.strTitle);
		this.viewOverFlow.setVisibility(View.GONE);
		
		this.strData = _strData;
		
		//Crea una nueva pagina si no existe o si no se esta haciendo pull
		if(pageData == null || !this.gridview_products.isRefreshing())
			pageData = new ProductDataPage();


        // pageData is kept only while a pull refresh is running, so the page number raised in
        // onPullUpToRefresh survives. Any other call (filter, sort, retry, first load) starts with
        // a new ProductDataPage.
        new AsyncSearchProduct(){
			@Override
			protected void onPreExecute() {
				//No oculta el loading cuando se hace Pull to refresh
				if(!gridview_products.isRefreshing()){
					// During a pull refresh the grid stays on screen. Only a fresh search hides
					// the reload view, shows the loading view and hides the details.
					fragmentView.findViewById(R.id.reload_container).setVisibility(View.GONE);
					toShowLoading(true);
					//oculta la seccion de los detalles
					if(fragmetDetails != null)
						fragmetDetails.hide();
				}
			}
			
			@Override
			protected void onPostExecute(ArrayList<Product> _allProducts) {
                // After every response the paging mode is updated: pull-up is disabled when the
                // current page equals the total pages, and re-enabled when it is below. If the
                // current page is above the total, the mode is left as it was.
                try{
                    // Nothing is touched if the fragment is already being removed when the search
                    // returns, or if a newer search has replaced pageData since.
                    if(!isRemoving() && getProductDataPage() == pageData){
                        //Vefrifica si no hubo error
                        if(_allProducts != null && _allProducts.size()>0){

                            //Vefiica si hubo un pull
                            if(gridview_products.isRefreshing()){
                                //Elimina el proceso de Pull down refresh
                                gridview_products.onRefreshComplete();

                                // Extra pages are added to the existing list and the current
                                // adapter is notified instead of a new adapter being built.
                                allProducts.addAll(_allProducts);
                                //Debe notificar a la lista los Cambios
                                ((AdapterProductos)gridview_products.getRefreshableView().getAdapter()).notifyDataSetChanged();
                            }else{
                                toShowLoading(false);
                                // A first page replaces the list and gets a new adapter, so rows
                                // from an earlier query or filter are dropped.
                                allProducts = _allProducts;

                                //Limpia el listView y lo llena con nuevo adapter
                                AdapterProductos adpater = new AdapterProductos(getActivity(),allProducts, imageLoader);
                                gridview_products.setAdapter(adpater);

                                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fly_listview_animation);
                                gridview_products.setLayoutAnimation(controller);

                                // Registered after the layout animation is set, because the
                                // listener is attached to that controller's animation.
                                setAnimationLisener();

                                /// SE CONFIGURA EL LAYOUT DE DID YOU MEAN
                                String strQuery = "";

                                // A getDym() value of "false" means there is no suggestion: the
                                // user's own title is shown and saved. Otherwise the suggested
                                // term is shown and saved instead.
                                if (pageData.getDym().equals("false")){
                                    txtDidYouMean.setText("Su b\u00fasqueda: "+strTitle +". Total de resultados: " +  pageData.getTotal_productos());
                                    strQuery = strTitle;
                                }else{
                                    txtDidYouMean.setText("Tal vez quisiste decir: "+pageData.getDym() +". Total de resultados: " + pageData.getTotal_productos());
                                    strQuery = pageData.getDym();
                                }

                                if(!strQuery.equals("")){
                                    // Example: "zapatos, rojos." becomes "Zapatos, Rojos." and
                                    // then "Zapatos Rojos".
                                    strQuery = WordUtils.capitalize(strQuery).trim();
                                    strQuery = strQuery.replace(".", "");
                                    strQuery = strQuery.replace(",", "");
                                    //guarda en la bd las querys
                                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getActivity(), RecentSuggestionsProvider.AUTHORITY, RecentSuggestionsProvider.MODE);
                                    suggestions.saveRecentQuery(strQuery, null);
                                }
                            }
                        }else{
                            //Valida el tipo de error
                            if(this.getTypeError()==0){
                                // Error type 0 with no products is shown as "no results" for the
                                // title, and the retry image and its text are hidden.
                                Utils.showError(10, "No se obtuvieron resultados con: \u201d"+strTitle+"\u201d", fragmentView, getActivity(), gridview_products);
                                fragmentView.findViewById(R.id.imgTryAgain).setVisibility(View.GONE);
                                fragmentView.findViewById(R.id.txtMsjReload3).setVisibility(View.GONE);
                            }else
                                Utils.showError(this.getTypeError(), this.getStrError(), fragmentView, getActivity(), gridview_products);
                        }

                        // Si el usuario se encuentra en la ultima pagina, desactiva el Pull up refresh
                        if(pageData.getPagina_actual() == pageData.getTotal_paginas())
                            gridview_products.setMode(Mode.DISABLED);
                        else
                        if(pageData.getPagina_actual() < pageData.getTotal_paginas())
                            gridview_products.setMode(Mode.PULL_FROM_END);

                        // The category and price entries appear only when the latest page returned
                        // options for them. This runs on errors too.
                        menuItemCate.setVisible(pageData.getArrayCategories() != null && pageData.getArrayCategories().size()>0);
                        menuItemPrice.setVisible(pageData.getArrayPrices() != null && pageData.getArrayPrices().size()>0);
                    }
                }catch(Exception e){
                    Log.e(FragmentResults.TAG_NAME, "onPostExecute() Exception: " +(e !=null && e.getMessage()!=null?e.getMessage():""+e) );
                }
			}
		}.setProductDataPage(this.pageData).execute(new String[][]{_strData});
	}
	
	//------------------------------------------------------------
	// Metodos del Listener del listview
	//--------------------------------------------------------------
	
	/**
	 * Lensener para los resultados del list view 
	 */
	private OnItemClickListener lisenerListView = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> a, View view, int position, long id) {
			//Vefrifica que haya elementos
			if(allProducts != null && allProducts.size()>0){
				// The position indexes allProducts directly, so the grid's rows must stay in the
				// same order as that list.
				toShowDetials(allProducts.get(position).getId());
			}
		}
	};
	
	/**
	 * Listener del sort list view
	 */
	private OnItemClickListener lisenerLViewSortOrder = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try{
				//en caso de categorias
				if(flagSortOrder)
					strData[1] = pageData.getArrayCategories().get(position);
				else
					strData[2] = pageData.getArrayPrices().get(position);
				
				// flagSortOrder chooses the slot: a category goes in [1], a price in [2]. The
				// position indexes the same pageData list the overlay adapter was filled from. A
				// position outside that list is only logged.
				fillContent(strData);
			}catch(Exception e){
				Log.e(FragmentResults.TAG_NAME, "toShowDetials() Exception: " +(e !=null && e.getMessage()!=null?e.getMessage():""+e));
			}
		}
	};
	
	//-----------------------------
	// Manejadores de click
	//-----------------------------
	
	private OnClickListener lisenerClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				switch(v.getId()){
					case R.id.imgTryAgain:
						fillContent(strData);
						break;
						
					// Tapping the dimmed overlay closes it and reopens the options menu.
					case R.id.RLOverFlowSortOrder:
						viewOverFlow.setVisibility(View.GONE);
						getActivity().openOptionsMenu();
						break;
				}
				
			}catch(Exception e){
				Log.i(TAG_NAME, "onClick() Exception: "+(e!=null&&e.getMessage()!=null?e.getMessage():""+e));
			}
		}
	};
	
	//--------------------------------
	// Metodos para mostrar loading
	//-------------------------------
	
	/**
	 * Metodo que muestra y oculta las vistas 
	 * para mostrar el loading o el contenido general
	 * @param flagStatus, indica a mostrar
	 * true -> loading
	 * false -> MainContet
	 */
	private void toShowLoading(boolean flagStatus){
		try{
			// While a pull refresh is running this does nothing, so the grid never gives way to
			// the loading view mid-refresh.
			if(!gridview_products.isRefreshing()){
				this.viewLoading.setVisibility(flagStatus?View.VISIBLE:View.GONE);
				this.viewContent.setVisibility(!flagStatus?View.VISIBLE:View.GONE);
			}
		}catch(Exception e){
			Log.e(TAG_NAME, "toShowLoading() Exception: "+(e!=null&&e.getMessage()!=null?e.getMessage(): e+"is null"));
		}
	}
	
	
	//--------------------------------
	// Metodos para manejo de detalls
	//--------------------------------
	
	/**
	 * Metodo para mostrar y enviar el id del Producto 
	 * para obtener el detalle 
	 * @param strIdProduct, I
	 * d del prodcuto para mostrar el detalle
	 */
	private void toShowDetials(String strIdProduct){
		//se added el fragmento de detalles
		try{
			
			// If the layout has a detail container, details are shown inside this screen.
			// Otherwise the activity loads them on its own.
			if(this.fragmentView.findViewById(R.id.lLContentFragmentDetail) != null){
				
				if(this.fragmetDetails != null){
					
					//Verifica si el fragmento esta visible
					if(!this.fragmetDetails.isVisible()){
						// A details fragment that exists but is not visible is discarded. The
						// recursive call then finds fragmetDetails null and builds a new one, so
						// it recurses only once.
						this.fragmetDetails.onDestroy();
						this.fragmetDetails = null;
						toShowDetials(strIdProduct);
					}else
					//Obtiene los detalles del producto
						this.fragmetDetails.getDetailsProduct(strIdProduct);
					
				}else{
					//realiza la transaccion
					FragmentTransaction t = this.getActivity().getSupportFragmentManager().beginTransaction();
					//instacia el fragmento
					this.fragmetDetails = new FragmentDetails();
					
					//Enviar parametros al fragmento
					Bundle args = new Bundle();
					args.putString(FragmentDetails.ID_STR, strIdProduct);
					fragmetDetails.setArguments(args);
					
					//Reemplaza el elemento
					t.replace(R.id.lLContentFragmentDetail, fragmetDetails);
					t.commit();
				}
			}else{
				((MainActivity)getActivity()).loadFragmentDetails(strIdProduct);
			}
		}catch(Exception e){
			Log.e(TAG_NAME, "toShowDetials() Exception: " +(e !=null && e.getMessage()!=null?e.getMessage():""+e));
		}
	}
	
	//----------------------------------
	// Animacion
	//------------------------------
	
	/**
	 * Metodo para agregar el listener acia acabar la animacion
	 * de aparicion de elementos
	 */
	private void setAnimationLisener(){
		try{
			if(this.fragmentView.findViewById(R.id.lLContentFragmentDetail) != null){
				// Only layouts with a detail container open the first product automatically when
				// the grid's entry animation ends. Failures here are ignored without logging.
				gridview_products.getLayoutAnimation().getAnimation().setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// allProducts is non-empty here, because this listener is only set after a
						// load that returned at least one product.
						toShowDetials(allProducts.get(0).getId());
					}
				});
			}
		}catch(Exception e){}
	}
	
	//---------------------------------------------------------------
	//CLASE AUXUILIAR PARA REEMPLASAR CARACTERES EN UN STRING
	//--------------------------------------------------------------
	public static String clearString(String _string){
		// Example: "1,234 " becomes "1234".
		_string = replace(_string, ",", "");
		return _string.trim();
	}
	
	/**
	 * Replaces every non-overlapping occurrence of from, scanning left to right. If from is
	 * absent, target is returned as is. Any exception, such as a null argument, gives "". Example:
	 * replace("1,234,567", ",", "") appends "1", "234" and then "567", giving "1234567".
	 */
	public static String replace( String target, String from, String to ) {
		try{
			// Verifica si from esta contenida en target para no hacer procesamiento
			int start = target.indexOf( from );
			if( start == -1 )
				return target;

			//Variables de control
			int lf = from.length();
			char [] targetChars = target.toCharArray();
			StringBuffer buffer = new StringBuffer();
			int copyFrom = 0;
			
			//recorre todos lo caracteres target
			while( start != -1 ) {
				// Copies the text between the end of the previous match and the start of this one.
				buffer.append( targetChars, copyFrom, start - copyFrom );
				buffer.append( to );
				copyFrom = start + lf;
				start = target.indexOf( from, copyFrom );
			}
			
			// Adds the tail that follows the last match.
			buffer.append( targetChars, copyFrom, targetChars.length - copyFrom );
			
			return buffer.toString();
			
		}catch(Exception e){}
		return "";
	}
}
