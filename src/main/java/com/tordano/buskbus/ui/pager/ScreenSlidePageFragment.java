/*
 * Shows one page of directions. newInstance packs the instruction text, a mode and an index into
 * the arguments bundle, and onCreate reads them back into fields. onCreateView then shows the text
 * with the app typeface and picks a walking or a bus icon from the mode.
 */
package com.tordano.buskbus.ui.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.util.Typefaces;

public class ScreenSlidePageFragment extends Fragment {

	public static int MODO_AUTOBUS = 1;
	public static int MODO_ANDANDO = 0;
	
	private static final String INDEX = "index";
	private static final String BACKGROUND_COLOR = "color";

	private int index;
	private int color;
	private String instruccion;
	private int modo;//Indica si vamos andando o en autobus.

	
	public static ScreenSlidePageFragment newInstance(String instrucc, int m,int index) {
		ScreenSlidePageFragment screenSlidePageFragment = new ScreenSlidePageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(INDEX, index);
		bundle.putString("instruccion", instrucc);
		bundle.putInt("modo", m);
		screenSlidePageFragment.setArguments(bundle);
        // Keeps the same fragment object across configuration changes such as rotation, so the
        // fields read in onCreate survive.
        screenSlidePageFragment.setRetainInstance(true);

		return screenSlidePageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		index = getArguments() != null ? getArguments().getInt(INDEX)
				: -1;
		instruccion = getArguments().getString("instruccion");
		modo = getArguments().getInt("modo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout resource that'll be returned

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_screen_slide_page, container, false);

		// Show the instruction text.
		TextView tv = ((TextView) rootView.findViewById(R.id.tvIndex));
		tv.setText(instruccion);
		tv.setTypeface(Typefaces.getNormalTypeface());
 
		ImageView img = ((ImageView) rootView.findViewById(R.id.img_icono));
		// Only mode 0 shows the walker icon; mode 1 or any other value shows the bus icon.
		if(modo == ScreenSlidePageFragment.MODO_ANDANDO){
			img.setImageDrawable(this.getResources().getDrawable(R.drawable.walker));
		}else{
			img.setImageDrawable(this.getResources().getDrawable(R.drawable.bus));
		}
		
		rootView.setBackgroundColor(color);
		return rootView;
	}
}
