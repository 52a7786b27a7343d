/*
 * Binds each Linea to a row showing its code on a box in the line's own colours, its name and its
 * arrival time. setItems swaps the whole list and redraws every row. The view holder finds the
 * views and sets fonts once per inflated row, so binding only sets text and colours.
 */
package com.tordano.buskbus.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;

/**
 * Lines that stop at a stop, one row each: the line code in its colours, its name and the
 * minutes to its next arrival (1000 means no data: sin_informacion).
 */
public class AdapterCorrespondencias extends RecyclerView.Adapter<AdapterCorrespondencias.ViewHolder> {

    private final Context context;
    private ArrayList<Linea> items;

    public AdapterCorrespondencias(Context context, ArrayList<Linea> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the given list reference as is. notifyDataSetChanged redraws all rows, without
     * per-item animations.
     */
    public void setItems(ArrayList<Linea> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_correspondencia, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Linea linea = items.get(position);
        // A colour of just "#" means unset, as in the other line adapters.
        if (linea.getColorFondo().trim().equals("#")) {
            // Falls back to a grey resource background. Otherwise Color.parseColor reads the
            // string, for example "#FF0000"; a malformed value throws IllegalArgumentException.
            holder.codigo.setBackgroundColor(context.getResources().getColor(R.color.gris_barra_horizontal));
        } else {
            holder.codigo.setBackgroundColor(Color.parseColor(linea.getColorFondo()));
        }
        if (linea.getColorTexto().trim().equals("#")) {
            holder.codigo.setTextColor(Color.BLACK);
        } else {
            holder.codigo.setTextColor(Color.parseColor(linea.getColorTexto()));
        }
        // Uses the panel code when present, otherwise the plain code, and passes it through
        // Util.quitarCerosIniciales.
        holder.codigo.setText(Util.quitarCerosIniciales(linea.getCodigoPanel() != null ? linea.getCodigoPanel() : linea.getCodigo()));
        holder.nombre.setText(linea.getNombre());
        // Any value of 1000 or more shows the no-information text. A value of 7 is passed as the
        // argument of the minutos_llegada string.
        holder.tiempo.setText(linea.getTiempoLLegadaParada() >= 1000
                ? context.getString(R.string.sin_informacion)
                : context.getString(R.string.minutos_llegada, linea.getTiempoLLegadaParada()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Typefaces must already be initialised when a row is created; Aplicacion.onCreate does this
     * at start-up.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView codigo, nombre, tiempo;

        ViewHolder(View itemView) {
            super(itemView);
            codigo = itemView.findViewById(R.id.txtcuadradolinea);
            nombre = itemView.findViewById(R.id.txtnombrelinea);
            tiempo = itemView.findViewById(R.id.txt_tiempo_llegada);
            codigo.setTypeface(Typefaces.getNormalTypeface());
            nombre.setTypeface(Typefaces.getNormalTypeface());
            tiempo.setTypeface(Typefaces.getBolTypeface());
        }
    }
}
