/*
 * Pages through a list of route instructions, one inflated page per position. getCount reports the
 * size passed to the constructor rather than textos.size(), so size must not exceed the list
 * length or instantiateItem fails on get(position). Each page shows the instruction text in the
 * normal typeface and a walker icon when the travel mode contains "WALKING", otherwise a bus icon.
 * The page view is added to the ViewPager and returned as its own key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.tordano.buskbus.ui.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.ui.objetos.Instruccion;
import com.tordano.buskbus.util.Typefaces;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
public class ViewPagerAdapter extends PagerAdapter {

    Context act;
    /**
     * Holds only the most recently inflated page, since each instantiateItem call overwrites it.
     */
    View layout;
    Button click;

    ArrayList<Instruccion> textos;
    ImageView imagen_1, imagen_2_1,imagen_2_2,imagen_3;
    TextView texto_1,texto_2,texto_3,titulo;
    /**
     * Page count returned by getCount, fixed at construction.
     */
    int size;

    public ViewPagerAdapter(Context act, int size, ArrayList<Instruccion> textos) {

        this.size = size;
        this.act = act;
        this.textos = textos;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the ViewPager gives the page its layout params when addView
        // runs below.
        layout = inflater.inflate(R.layout.fragment_screen_slide_page, null);

        TextView tv = (TextView)layout.findViewById(R.id.tvIndex);
        String texto = textos.get(position).getInstrucciones();
        tv.setText(texto);
        tv.setTypeface(Typefaces.getNormalTypeface());

        ImageView imagen = (ImageView) layout.findViewById(R.id.img_icono);

        // contains is case-sensitive, and a null travel mode throws here.
        if(textos.get(position).getModo_viaje().contains("WALKING")) {
            imagen.setImageDrawable(act.getResources().getDrawable(R.drawable.walker));
        }else {
            imagen.setImageDrawable(act.getResources().getDrawable(R.drawable.bus));
        }

        ((ViewPager) container).addView(layout, 0);
        // The page view itself is the key that destroyItem and isViewFromObject receive.
        return layout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {

        return (v == (View) object);
    }

    @Override
    public Parcelable saveState() {

        // Returns no state, so page positions are not restored by the adapter.
        return null;
    }

}
