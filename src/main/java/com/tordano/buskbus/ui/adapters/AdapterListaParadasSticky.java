/*
 * Backs a sticky-header list of bus stops whose rows match the plain stop list: long name on an
 * alternating background, a distance label, one coloured box per serving line and a tap that opens
 * ActividadParada. The header side is minimal: getHeaderView only inflates the empty vacio layout,
 * and getHeaderId uses the stop ID, so headers split rows by stop. One inflater, fetched in the
 * constructor, serves both getView and getHeaderView.
 */
package com.tordano.buskbus.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.ui.activities.ActividadParada;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AdapterListaParadasSticky extends ArrayAdapter<Parada> implements
        StickyListHeadersAdapter {
    ArrayList<Parada> items;
    Rect rect = null;
    LayoutInflater inflater;

    public AdapterListaParadasSticky(Context context, int textViewResourceId, ArrayList<Parada> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; the loop below appends line boxes with addView, so a
        // reused row would still hold the previous stop's boxes.
        convertView = inflater.inflate(R.layout.item_lista_paradas, parent, false);

        final TextView nombrelinea = (TextView) convertView.findViewById(R.id.txtnombrelinea);
        nombrelinea.setTypeface(Typefaces.getNormalTypeface());

        LinearLayout contenedor = (LinearLayout) convertView.findViewById(R.id.contenedor_item_derecha);

        if (position % 2 == 1) {
            contenedor.setBackgroundColor(Color.WHITE);
        } else {
            contenedor.setBackgroundColor(getContext().getResources().getColor(R.color.gris_fondo_item));
        }

        nombrelinea.setTextColor(Color.BLACK);
        nombrelinea.setText(items.get(position).getNombreLargo().toString());
        TextView textoDistancia = (TextView) convertView.findViewById(R.id.distancia_parada);
        textoDistancia.setTypeface(Typefaces.getNormalTypeface());
        // Zero hides the distance label; any other value is formatted below.
        if (items.get(position).getmDistancia() == 0) {
            textoDistancia.setVisibility(View.GONE);
        } else {
            textoDistancia.setVisibility(View.VISIBLE);
            int distancia = items.get(position).getmDistancia();
            String resultado;
            // For example, 640 becomes "640 m", and 2500 becomes 2500 / 1000.0 = 2.5, printed as
            // 2.50 km with the default locale's decimal separator.
            if (distancia < 1000) {
                resultado = String.format("%d m", distancia);
            } else {
                resultado = String.format("%.2f km", distancia / 1000.0);
            }
            textoDistancia.setText(resultado);
        }

        LinearLayout contenedorlineas = (LinearLayout) convertView.findViewById(R.id.contenedorlineas);

        for (int i = 0; i < items.get(position).getListaLineas().size(); i++) {

            TextView codigo = new TextView(getContext());
            codigo.setTypeface(Typefaces.getNormalTypeface());
            codigo.setGravity(Gravity.CENTER);
            // The font size dimension comes back in pixels and is set as pixels, so it is not
            // scaled again.
            codigo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.tamañofuente));

            if (items.get(position).getListaLineas().get(i).getColorTexto().trim().equals("#")) {
                codigo.setTextColor(Color.BLACK);
            } else {
                codigo.setTextColor(Color.parseColor(items.get(position).getListaLineas().get(i).getColorTexto()));
            }
            // Each box shows the line's panel code when it is not null and its plain code
            // otherwise, after Util.quitarCerosIniciales.
            codigo.setText(Util.quitarCerosIniciales(items.get(position).getListaLineas().get(i).getCodigoPanel() != null ? items.get(position).getListaLineas().get(i).getCodigoPanel() : items.get(position).getListaLineas().get(i).getCodigo()));

            if (items.get(position).getListaLineas().get(i).getColorTexto().trim().equals("#")) {
                codigo.setTextColor(Color.BLACK);
            } else {
                codigo.setTextColor(Color.parseColor(items.get(position).getListaLineas().get(i).getColorTexto()));
            }


            // A background of just "#" falls back to gris_barra_horizontal; other strings go to
            // Color.parseColor, so "#0000FF" gives blue.
            if (items.get(position).getListaLineas().get(i).getColorFondo().trim().equals("#")) {
                codigo.setBackgroundColor(getContext().getResources().getColor(R.color.gris_barra_horizontal));
            } else {
                codigo.setBackgroundColor(Color.parseColor(items.get(position).getListaLineas().get(i).getColorFondo()));
            }

            // Boxes are squares sized by the ancho dimension with 5 px left and right margins,
            // added in the order of getListaLineas.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.ancho), (int) getContext().getResources().getDimension(R.dimen.ancho));
            params.rightMargin = 5;
            params.leftMargin = 5;
            codigo.setLayoutParams(params);
            contenedorlineas.addView(codigo);
        }

        contenedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActividadParada.class);
                // The stop is looked up when the tap happens, from the list shared with
                // ArrayAdapter.
                intent.putExtra("idParada", items.get(position).getIdParada());
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        // The holder is only a tag on the recycled view; it has no views to look up, because vacio
        // is the sole layout this method inflates.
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
     * Rows share a header only while consecutive stop IDs are equal, e.g. two adjacent rows for
     * stop 17 sit under one header.
     */
    @Override
    public long getHeaderId(int position) {
        return items.get(position).getIdParada();
    }

    class HeaderViewHolder {
        TextView text;
    }
}
