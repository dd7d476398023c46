package com.valretec.mx.decompras.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valretec.mx.decompras.MainActivity;
import com.valretec.mx.decompras.R;

/**
 * Clase del {@link Fragment} que muestra las opciones para suministrar la informacion de la sección Acerca de.
 */
public class FragmentAcercaDe extends Fragment {

    /**
     * Used as the log tag and as this fragment's tag; the numeral suffix follows the same pattern
     * as the child fragment tags below.
     */
    public static final String TAG_NAME = "FragmentAcercaDe1";
    private View fragView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // Inflated with attachToRoot false because the fragment manager attaches the returned
            // view to the container itself.
            fragView = inflater.inflate(R.layout.fragment_acerca_de, container, false);
            initializesControls();

            // The lLContentAcercaDe pane exists only in the two-pane (tablet) layout. Only there
            // is "Quienes somos" shown at once, without a back stack entry, so it stays as the
            // pane's base content.
            if (fragView.findViewById(R.id.lLContentAcercaDe) != null)
                loadFragmentContent(FragmentQuienesSomos.class.getName(), "FragmentQuienesSomos1", false); //Se inicializa mostrando el primer fragment.

        } catch (Exception e) {
            Log.e(TAG_NAME, "onCreateView() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(getString(R.string.MenuSlidingAbout));
    }

    /**
     * Metodo para poder inicializar los controles o vistas de la interfaz grafica.
     * @throws Exception Si existe algun error al querer inicializar los controles.
     */
    private void initializesControls() throws Exception {
        //Se asigna el onClick del cada imagen para abrir el respectivo fragment.
        fragView.findViewById(R.id.imgViewAcercaQuienesSomos).setOnClickListener(listenerBtn);
        fragView.findViewById(R.id.imgViewAcercaSugerencias).setOnClickListener(listenerBtn);
        fragView.findViewById(R.id.imgViewAcercaPrivacidad).setOnClickListener(listenerBtn);
        fragView.findViewById(R.id.imgViewAcercaDevoluciones).setOnClickListener(listenerBtn);
        fragView.findViewById(R.id.imgViewAcercaGarantia).setOnClickListener(listenerBtn);
        fragView.findViewById(R.id.imgViewAcercaReembolso).setOnClickListener(listenerBtn);

        //Se asigna el onClick del cada texto para abrir el respectivo fragment.
        fragView.findViewById(R.id.txtOptionsAcercaQuienesSomos).setOnClickListener(listenerBtn);
        fragView.findViewById(R.id.txtOptionsAcercaSugerencias).setOnClickListener(listenerBtn);
        fragView.findViewById(R.id.txtOptionsAcercaPrivacidad).setOnClickListener(listenerBtn);
        fragView.findViewById(R.id.txtOptionsAcercaDevoluciones).setOnClickListener(listenerBtn);
        fragView.findViewById(R.id.txtOptionsAcercaGarantia).setOnClickListener(listenerBtn);
        fragView.findViewById(R.id.txtOptionsAcercaReembolso).setOnClickListener(listenerBtn);

            //Se muestra la versión de la App.
        String strVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName.toString();
        ((TextView)fragView.findViewById(R.id.txtApplicationVersion)).setText("Version: " + strVersion);
    }

    //Listener de los botones.
    private View.OnClickListener listenerBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Each option's image and text share a case, so tapping either does the same
                // thing. Switching on R.id values needs them to be compile-time constants.
                switch (v.getId()) {
                    case R.id.imgViewAcercaQuienesSomos:
                    case R.id.txtOptionsAcercaQuienesSomos:
                        // In two-pane mode "Quienes somos" is the base content that is not on the
                        // back stack. Popping the whole child stack inclusively brings it back
                        // instead of stacking another copy.
                        if (fragView.findViewById(R.id.lLContentAcercaDe) != null) //Significa que es para tablets
                            getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        else
                            loadFragmentContent(FragmentQuienesSomos.class.getName(), "FragmentQuienesSomos1", true);
                        break;
                    case R.id.imgViewAcercaSugerencias:
                    // Suggestions opens a mail chooser rather than a fragment.
                    case R.id.txtOptionsAcercaSugerencias:
                        sendMail();
                        break;
                    case R.id.imgViewAcercaPrivacidad:
                    case R.id.txtOptionsAcercaPrivacidad:
                        // These options go on the back stack, so Back returns to the previous
                        // content.
                        loadFragmentContent(FragmentPrivacidad.class.getName(), "FragmentPrivacidad1", true);
                        break;
                    case R.id.imgViewAcercaGarantia:
                    case R.id.txtOptionsAcercaGarantia:
                        loadFragmentContent(FragmentSatisfaccion.class.getName(), "FragmentSatisfaccion1", true);
                        break;
                    case R.id.imgViewAcercaReembolso:
                    case R.id.txtOptionsAcercaReembolso:
                        loadFragmentContent(FragmentReembolso.class.getName(), "FragmentReembolso1", true);
                        break;
                    case R.id.imgViewAcercaDevoluciones:
                    case R.id.txtOptionsAcercaDevoluciones:
                        loadFragmentContent(FragmentDevolucion.class.getName(), "FragmentDevolucion1", true);
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG_NAME, "onClick() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
            }
        }
    };

    /**
     * Metodo para poder abrir un nuevo fragment con el respectivo contenido dependiendo de la opcion seleccionada.
     * @param strClasname Nombre de la clase del fragment a mostrar.
     * @param tagFragment Nombre del Tag para el fragment.
     * @param addBackStack Si se desea identificar al fragment que se abre con un tag para que se maneje con el BackStack.
     */
    public void loadFragmentContent(String strClasname, String tagFragment, boolean addBackStack) {
        try {
            // A fragment with this tag already in the activity's manager is popped back into view
            // instead of being created twice. Fragments in the child manager are not looked up
            // here, so in two-pane mode the pane is replaced on every tap.
            if (!isFragmentInsideFragmentManager(tagFragment)) { //Si no esta el fragmento, se abre.
                if (fragView.findViewById(R.id.lLContentAcercaDe) != null) { //Significa que es para Tablets.
                    // Reflection needs a public no-argument constructor; a bad class name or
                    // failed instantiation is caught below and only logged.
                    Fragment fragment = (Fragment) Class.forName(strClasname).newInstance();
                    FragmentManager fragMngr = getChildFragmentManager();
                    FragmentTransaction trans = fragMngr.beginTransaction();

                    // The tag also names the back stack entry, which is what popBackStack(tag, 0)
                    // looks for.
                    trans.replace(R.id.lLContentAcercaDe, fragment, tagFragment);
                    if (addBackStack)
                        trans.addToBackStack(tagFragment);

                    // commit() runs asynchronously. It throws IllegalStateException after the
                    // state has been saved, and that is caught and logged.
                    trans.commit();
                } else {
                    ((MainActivity) getActivity()).loadFragmentContent(strClasname, null, tagFragment, addBackStack);
                }
            }
        } catch (Exception e) {
            Log.e(TAG_NAME, "loadFragmentContent() Exception: " + (e != null && e.getMessage() != null ? e.getMessage() : "" + e));
        }
    }

    /**
     * Metodo para poder saber si se la mostrando un Fragment en particular, de ser asi con este metodo se puede
     * realizar el pop del ultimo Fragment encolado y se permite sacar el fragment que ya se esta mostrando.
     * @param strTag String que contiene el Tag del fragment que se desea sacar (pop).
     * @return TRUE si ya se encontraba el fragment mostrando, FALSE en caso contrario.
     * @throws Exception Si existe algún error el fragment.
     */
    public boolean isFragmentInsideFragmentManager(String strTag) throws Exception {
        boolean found = false;
        Fragment fragmentToFind = getActivity().getSupportFragmentManager().findFragmentByTag(strTag);

        if (fragmentToFind != null) {
            // Flag 0 pops the entries above the named one but keeps it, so the found fragment
            // shows again. If no entry has that name, nothing is popped, yet true is still
            // returned.
            getActivity().getSupportFragmentManager().popBackStack(strTag, 0);
            found = true;
        }

        return found;
    }

    /**
     * Metodo para poder mandar un correo, abre todos los clientes de email que tenga instalados.
     */
    public void sendMail() {
        // The message/rfc822 type set below limits the chooser to apps that declare that MIME
        // type, usually mail clients.
        Intent email = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL must be a String array, even for a single recipient.
        String[] receptores = {"contacto@correo.example"};
        email.putExtra(Intent.EXTRA_EMAIL, receptores);
        email.putExtra(Intent.EXTRA_SUBJECT, "Sugerencias y/o Comentarios DeCompras");
        email.setType("message/rfc822");

        try {
            // createChooser shows the picker every time. When no app can handle the intent,
            // ActivityNotFoundException is shown as a toast.
            startActivity(Intent.createChooser(email, "Elige un cliente de correo electrónico:"));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(getActivity(), "No hay clientes de correo electrónico instalados", Toast.LENGTH_SHORT).show();
        }
    }
}
