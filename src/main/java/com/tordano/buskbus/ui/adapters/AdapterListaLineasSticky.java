package com.tordano.buskbus.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.ui.activities.ActividadLinea;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AdapterListaLineasSticky extends ArrayAdapter<Linea> implements
        StickyListHeadersAdapter {
    ArrayList<Linea> items;

    Rect rect = null;
    LayoutInflater inflater;
    /**
     * Set only in the constructor; getHeaderView relies on it not changing, so that a recycled
     * header still has the layout its holder was built for.
     */
    boolean todos = false;

    public AdapterListaLineasSticky(Context context, int textViewResourceId, ArrayList<Linea> objects, boolean todos) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.todos = todos;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        // Only a fresh header is inflated; a recycled one carries its HeaderViewHolder in the view
        // tag, so the findViewById lookups run once per header view.
        if (convertView == null) {
            holder = new HeaderViewHolder();

            if (todos) {
                convertView = inflater.inflate(R.layout.item_lista_lineas_cabecera, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.txt_nombre_tipo);
                holder.contenedor = (LinearLayout) convertView .findViewById(R.id.contenedor_cabecera);
                holder.imagen = (ImageView) convertView.findViewById(R.id.img_tipo);
            } else {
                convertView = inflater.inflate(R.layout.vacio, parent, false);

            }
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        if (todos) {
            // A type of "i" in either case picks the interurban icon, title and azul_interurbanas
            // colour; any other type gets the urban ones.
            holder.imagen.setImageResource(items.get(position).getTipo().equalsIgnoreCase("i") ? R.drawable.icono_interurbanos : R.drawable.icono_urbanos);
            holder.text.setText(items.get(position).getTipo().equalsIgnoreCase("i") ? R.string.l_neas_ninterurbanas_toolbar : R.string.lineas_urbanas_toolbar);
            holder.contenedor.setBackgroundResource(items.get(position).getTipo().equalsIgnoreCase("i") ? R.color.azul_interurbanas : R.color.rojo_urbanas);
        }

        return convertView;
    }
    /**
     * The char widens to a long, so type "i" gives ID 105; consecutive rows with equal IDs share
     * one header, and an empty type string makes charAt(0) throw.
     */
    @Override
    public long getHeaderId(int position) {
        // lines are grouped by the first character of their type
        return items.get(position).getTipo().charAt(0);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_lista_lineas, parent, false);
        final TextView nombrelinea = (TextView) convertView.findViewById(R.id.txtnombrelinea);
        final TextView txtCuadrado = (TextView) convertView.findViewById(R.id.txtcuadradolinea);
        txtCuadrado.setTypeface(Typefaces.getNormalTypeface());

        LinearLayout contenedor = (LinearLayout) convertView.findViewById(R.id.contenedor_item_derecha);

        nombrelinea.setText(items.get(position).getNombre().toString());
        nombrelinea.setTypeface(Typefaces.getNormalTypeface());

        if (position % 2 == 1) {
            nombrelinea.setBackgroundColor(Color.WHITE);
        } else {
            nombrelinea.setBackgroundColor(getContext().getResources().getColor(R.color.gris_fondo_item));
        }
        if (items.get(position).getColorTexto().trim().equals("#")) {
            txtCuadrado.setTextColor(Color.BLACK);
        } else {
            txtCuadrado.setTextColor(Color.parseColor(items.get(position).getColorTexto()));
        }

        // Prefers getCodigoPanel and falls back to getCodigo only when the panel code is null; the
        // chosen string then goes through Util.quitarCerosIniciales.
        txtCuadrado.setText(Util.quitarCerosIniciales(items.get(position).getCodigoPanel() != null ? items.get(position).getCodigoPanel() : items.get(position).getCodigo()));

        if (items.get(position).getColorFondo().trim().equals("#")) {
            txtCuadrado.setBackgroundColor(getContext().getResources().getColor(R.color.gris_barra_horizontal));
        } else {
            txtCuadrado.setBackgroundColor(Color.parseColor(items.get(position).getColorFondo()));
        }


        contenedor.setOnClickListener(v -> {
            final long id = items.get(position).getIdLinea();
            Intent intent = new Intent(getContext(), ActividadLinea.class);
            intent.putExtra("idlinea", id);
            intent.putExtra("empresa", items.get(position).getCodigoEmpresa());
            getContext().startActivity(intent);
        });
        return convertView;
    }

    class HeaderViewHolder {
        TextView text;
        ImageView imagen;
        LinearLayout contenedor;
    }
}
