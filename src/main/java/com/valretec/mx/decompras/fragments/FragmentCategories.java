package com.valretec.mx.decompras.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.mx.decompras.Async.CategoriesAsync;
import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.adapters.AdapterCategories;
import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Category;
import com.valretec.mx.decompras.utils.RecentSuggestionsProvider;
import com.valretec.mx.decompras.utils.Utils;

import java.util.ArrayList;

/**
 * Fragment para listar todas las categorias de tipo padre que hay.
 */
public class FragmentCategories extends Fragment {

    public static final String TAG_NAME = "fragmentCategories";
    
    private View fragmentView = null;
    private PullToRefreshListView listView = null;
    private ArrayList<Category> filteredCategories = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        try {
            fragmentView = inflater.inflate(R.layout.fragment_categories, container, false);
            listView = (PullToRefreshListView)fragmentView.findViewById(R.id.listViewCategories);

            // Pull-to-refresh is off, so the retry image is the only way to reload.
            listView.setMode(PullToRefreshBase.Mode.DISABLED); //Se deshabilita el pull to refresh de la lista.

            fragmentView.findViewById(R.id.imgTryAgain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        getCategories();
                    } catch (Exception e) {
                        Log.i(TAG_NAME, "onClick() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
                    }
                }
            });

            getCategories();

        } catch (Exception e) {
            Log.e(TAG_NAME, "onCreateView Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
        return fragmentView;
    }

    /**
     * Metodo para poder obtener todas las categorias de tipo padre dentro de la aplicación.
     */
    private void getCategories() {
        new CategoriesAsync() {

            @Override
            protected void onPreExecute() {
                try {
                    fragmentView.findViewById(R.id.products_loading_container).setVisibility(View.VISIBLE);
                    fragmentView.findViewById(R.id.reload_container).setVisibility(View.GONE);

                    fragmentView.findViewById(R.id.LlCategoriasList).setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.i(TAG_NAME, "onPreExecute Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
                }
            }

            @Override
            protected void onPostExecute(ArrayList<Category> allCategories) {
                // A null or empty result is handled as an error with the code and text from the
                // task.
                if (allCategories != null && allCategories.size() > 0) {
                    fragmentView.findViewById(R.id.products_loading_container).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.LlCategoriasList).setVisibility(View.VISIBLE);

                    // The full list is kept globally, while the adapter only gets the categories
                    // whose parent id is "0".
                    ApplicationData.allCategories = allCategories;

                    //Se filtran las categorias de tipo padre y se llena en la lista.
                    filteredCategories = filterCategories(ApplicationData.allCategories, "0");
                    listView.setAdapter(new AdapterCategories(getActivity(), filteredCategories));
                } else {
                    Utils.showError(getTypeError(), getStrError(), fragmentView, getActivity(), null); //Se muestra el error.
                }
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On tablets the title is left unchanged here.
        if (!ApplicationData.isTablet)
            getActivity().setTitle(getActivity().getString(R.string.MenuSlidingCategories));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Metodo para filtrar todas las categorias y solo las categorias de tipo padre.
     * @param categoriesAll Todas las categorias que se encuentran en {@link ApplicationData}.
     * @param cat_id String con el Id de la categoria padre a filtrar.
     * @return ArrayList de {@link Category} filtrado por todas las categorias de tipo padre.
     */
    public ArrayList<Category> filterCategories(ArrayList<Category> categoriesAll, String cat_id) {
        try {
            if (categoriesAll != null) {
                SearchRecentSuggestions suggestions = null;
                ArrayList<Category> list = new ArrayList<Category>();
                // Only the catalog size is compared, so a changed catalog of the same size
                // does not refresh suggestions.
                SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("SHARED_PREFS_FILE_ADSA", Context.MODE_PRIVATE);

                //Verifica si se actualizo el catalogo de categorias o no.
                if (sharedPreferences.getInt(ApplicationData.PREFS_CATEGORIES_NUMBER, 0) != categoriesAll.size())
                    suggestions = new SearchRecentSuggestions(getActivity(), RecentSuggestionsProvider.AUTHORITY, RecentSuggestionsProvider.MODE);

                // A single pass both filters the parents and, when the size changed, writes every
                // category name as a search suggestion. The authority and mode must match those of
                // the suggestions provider.
                for (Category category : categoriesAll) {
                    //Busca las categorias de tipo padre.
                    if (category.getIdCategoriaPadre().equals(cat_id))
                        list.add(category);

                    //Almacena en el store las sugerencias para el autocompletado.
                    if (suggestions != null)
                        suggestions.saveRecentQuery(category.getNombreCategoria(), null);
                }

                // The size is saved only after the loop has finished. If it throws partway, the
                // size is not saved and suggestions are written again next time.
                if (suggestions != null) {  //Guarda el tamanio del catalogo de categorias.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt(ApplicationData.PREFS_CATEGORIES_NUMBER, categoriesAll.size());
                    // commit() writes synchronously on the calling thread.
                    editor.commit();
                }
                return list;
            }
        } catch (Exception e) {
            Log.e(TAG_NAME, "filterCategories Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }

        // Null means the input was null or an exception occurred.
        return null;
    }
}
