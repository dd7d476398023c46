/*
 * Inflates the "about us" page, with three clickable section headers and references to their three
 * body texts. One shared listener maps the id of the header that was tapped to the matching body
 * and requests focus on it. The bodies are assigned in onCreateView, so the listener relies on the
 * view having been created first.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.view.FontTextView;

/**
 * Pagina "Quienes somos" con tres secciones; al tocar un titulo el foco pasa a su texto.
 */
public class FragmentQuienesSomos extends Fragment {
	public static final String TAG_NAME = "FragmentQuienesSomos1";
	private View fragmentView = null;
	private FontTextView body1 = null;
	private FontTextView body2 = null;
	private FontTextView body3 = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view returned by the superclass is ignored; the inflated layout below is the one
		// that is returned.
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_quienes_somos, container, false);
		fragmentView.findViewById(R.id.quienes_somos_content1).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.quienes_somos_content2).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.quienes_somos_content3).setOnClickListener(clickListener);

		body1 = (FontTextView) fragmentView.findViewById(R.id.quienes_somos_body1);
		body2 = (FontTextView) fragmentView.findViewById(R.id.quienes_somos_body2);
		body3 = (FontTextView) fragmentView.findViewById(R.id.quienes_somos_body3);

		return fragmentView;
	}

	/**
	 * The same listener is attached to all three headers, and any other id falls through the
	 * switch without effect. requestFocus does nothing on a body that is not focusable.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.quienes_somos_content1:
				body1.requestFocus();
				break;
			case R.id.quienes_somos_content2:
				body2.requestFocus();
				break;
			case R.id.quienes_somos_content3:
				body3.requestFocus();
				break;
			}
		}
	};
}
