/*
 * Shows a returns-information screen with five clickable sections, each tied to a body text.
 * onCreateView inflates the layout, attaches one shared listener to all five section containers
 * and stores the five body views. The listener picks the body that matches the clicked container's
 * id and requests focus on it.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.view.FontTextView;

public class FragmentDevolucion extends Fragment 
{
	public static final String TAG_NAME = "FragmentDevolucion1"; 
	private View fragmentView = null;
	private FontTextView body1 = null;
	private FontTextView body2 = null;
	private FontTextView body3 = null;
	private FontTextView body4 = null;
	private FontTextView body5 = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_devolucion, container, false);
		fragmentView.findViewById(R.id.devoluciones_content1).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.devoluciones_content2).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.devoluciones_content3).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.devoluciones_content4).setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.devoluciones_content5).setOnClickListener(clickListener);
		
		body1 = (FontTextView) fragmentView.findViewById(R.id.devoluciones_body1);
		body2 = (FontTextView) fragmentView.findViewById(R.id.devoluciones_body2);
		body3 = (FontTextView) fragmentView.findViewById(R.id.devoluciones_body3);
		body4 = (FontTextView) fragmentView.findViewById(R.id.devoluciones_body4);
		body5 = (FontTextView) fragmentView.findViewById(R.id.devoluciones_body5);
		return fragmentView;
	}
	
	/**
	 * The field initializer runs when the fragment is constructed, so the listener exists before
	 * onCreateView assigns it; the body fields it uses are set in onCreateView, before any click
	 * can happen.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Any id other than the five containers matches no case and does nothing.
			switch (v.getId()) 
			{
			case R.id.devoluciones_content1:
				body1.requestFocus();
				break;
			case R.id.devoluciones_content2:
				body2.requestFocus();
				break;
			case R.id.devoluciones_content3:
				body3.requestFocus();
				break;
			case R.id.devoluciones_content4:
				body4.requestFocus();
				break;
			case R.id.devoluciones_content5:
				body5.requestFocus();
				break;
			}
		}
	};
}
