/*
 * Shows a static refund screen made of four sections, each a clickable content area paired with a
 * body text view. One shared listener checks the id of the tapped view and moves focus to the
 * matching body. The listener is a field initializer, so it exists before onCreateView attaches
 * it, and the body fields it reads are set in that same method.
 */
package com.valretec.mx.decompras.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.view.FontTextView;

public class FragmentReembolso extends Fragment {

    public static final String TAG_NAME          = "FragmentReembolso1";

    private View                fragmentView     = null;

    /**
     * These are assigned in onCreateView and read only by clickListener, which can fire only after
     * the views have been inflated.
     */
    private FontTextView        body1            = null;
    private FontTextView        body2            = null;
    private FontTextView        body3            = null;
    private FontTextView        body4            = null;

    public
    @Override
    View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
            // There is no try/catch here, so an inflation failure propagates to the caller.
            this.fragmentView = inflater.inflate(R.layout.fragment_reembolso, container, false);

            // All four sections share one listener, which tells them apart by view id.
            this.fragmentView.findViewById(R.id.reembolso_content1).setOnClickListener(this.clickListener);
            this.fragmentView.findViewById(R.id.reembolso_content2).setOnClickListener(this.clickListener);
            this.fragmentView.findViewById(R.id.reembolso_content3).setOnClickListener(this.clickListener);
            this.fragmentView.findViewById(R.id.reembolso_content4).setOnClickListener(this.clickListener);

            this.body1 = (FontTextView) this.fragmentView.findViewById(R.id.reembolso_body1);
            this.body2 = (FontTextView) this.fragmentView.findViewById(R.id.reembolso_body2);
            this.body3 = (FontTextView) this.fragmentView.findViewById(R.id.reembolso_body3);
            this.body4 = (FontTextView) this.fragmentView.findViewById(R.id.reembolso_body4);
        return this.fragmentView;
    }

    /**
     * Instance initializers run during construction, so this field is already non-null when
     * onCreateView passes it to setOnClickListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids other than the four content areas fall through the switch with no effect.
            switch (v.getId()){
                case R.id.reembolso_content1:
                    // requestFocus succeeds only if the body view is focusable; its boolean result
                    // is ignored.
                    body1.requestFocus();
                    break;
                case R.id.reembolso_content2:
                    body2.requestFocus();
                    break;
                case R.id.reembolso_content3:
                    body3.requestFocus();
                    break;
                case R.id.reembolso_content4:
                    body4.requestFocus();
                    break;
            }
        }
    };
}
