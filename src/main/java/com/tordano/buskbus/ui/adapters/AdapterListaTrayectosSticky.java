/*
 * Binds a list of Trayecto items to rows of a sticky-header list and opens a stop listing when a
 * row is tapped. getView builds each row from item_lista_trayectos, alternates the background
 * between white and a grey resource, and shows the item's description in black. A tap starts
 * ActividadListado with the item's route id and the LISTADO_PARADAS_TRAYECTO destination.
 * getHeaderId groups rows by getIdTrayecto, and getHeaderView supplies an empty header layout for
 * each group. items holds the same list reference given to the ArrayAdapter constructor.
 */
package com.tordano.buskbus.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.ui.activities.ActividadListado;
import com.tordano.buskbus.ui.objetos.Trayecto;
import com.tordano.buskbus.util.Typefaces;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@SuppressWarnings("UnnecessaryBoxing")
public class AdapterListaTrayectosSticky extends ArrayAdapter<Trayecto> implements StickyListHeadersAdapter {


    /**
     * Holder kept in each header view's tag so a recycled header finds it again.
     */
    class HeaderViewHolder {
        TextView text;
    }

    ArrayList<Trayecto> items;
    LayoutInflater inflater;

    public AdapterListaTrayectosSticky(Context context, int textViewResourceId, ArrayList<Trayecto> objects){
        super(context, textViewResourceId, objects);
        items = objects;
        // Fetched once here and reused by both getView and getHeaderView.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    /**
     * Inflates a new row on every call instead of reusing convertView, so nothing from an earlier
     * row has to be reset.
     */
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        //noinspection all
        View item = inflater.inflate(R.layout.item_lista_trayectos, parent, false);
        TextView texto = (TextView) item.findViewById(R.id.txtnombretrayecto);
        texto.setTypeface(Typefaces.getNormalTypeface());
        LinearLayout contenedor = (LinearLayout) item.findViewById(R.id.contenedor_item_derecha);
        // Even positions get grey and odd positions get white: 0 grey, 1 white, 2 grey.
        if (position % 2 == 1)
            contenedor.setBackgroundColor(Color.WHITE);
        else{
            contenedor.setBackgroundColor(getContext().getResources().getColor(R.color.gris_fondo_item));
        }
        texto.setTextColor(Color.BLACK);
        // toString is called on the description, so a null description throws here.
        texto.setText(items.get(position).getDescripcion().toString());

        // The listener is set on the right-hand container, so taps elsewhere in the row do not
        // open the listing.
        contenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActividadListado.class);
                // position is captured as final, so the item is read from items at click time
                // using the index the row was built for.
                intent.putExtra("idtrayecto",items.get(position).getIdTrayecto());
                intent.putExtra("destino", ActividadListado.LISTADO_PARADAS_TRAYECTO);
                getContext().startActivity(intent);
            }
        });

        return item;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // A new header view is inflated only when the list supplies none to recycle.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.vacio, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * The sticky header library starts a new header wherever this id differs from the previous
     * row's id, so rows with equal ids must be adjacent to share one header.
     */
    @Override
    public long getHeaderId(int position) {
        // items are grouped by their route id
        return items.get(position).getIdTrayecto();
    }

}
