/*
 * Shows bus lines as list rows and opens a line's detail screen when a row is tapped. getView
 * inflates item_lista_lineas, puts the line name on a strip whose colour alternates between white
 * and grey, and fills a box with the line code in the line's own text and background colours. The
 * tap handler reads the line at the row's position and starts ActividadLinea with its ID and
 * company code.
 */
package com.tordano.buskbus.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.ui.activities.ActividadLinea;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;

public class AdapterListaLineas extends ArrayAdapter<Linea> {
	ArrayList<Linea> items;
	Rect rect = null;
	public AdapterListaLineas(Context context, int textViewResourceId, ArrayList<Linea> objects) {
		super(context, textViewResourceId, objects);
		this.items = objects;
		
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
		
		// Odd positions get white and even ones grey, so position 0 is grey, 1 is white and 2 is
		// grey again.
		if (position % 2 == 1) {
			nombrelinea.setBackgroundColor(Color.WHITE);
		}else {
			nombrelinea.setBackgroundColor(getContext().getResources().getColor(R.color.gris_fondo_item));
		}
		
		// A colour of just "#" after trimming means no colour and falls back to black text; any
		// other string goes to Color.parseColor, so "#FF0000" gives red.
		if (items.get(position).getColorTexto().trim().equals("#")) {
			txtCuadrado.setTextColor(Color.BLACK);
		}else {
			txtCuadrado.setTextColor(Color.parseColor(items.get(position).getColorTexto()));
		}
		
		txtCuadrado.setText(Util.quitarCerosIniciales(items.get(position).getCodigo()));
		
		
		// The same "#" rule applies to the box background, which falls back to the
		// gris_barra_horizontal resource colour.
		if (items.get(position).getColorFondo().trim().equals("#")) {
			txtCuadrado.setBackgroundColor(getContext().getResources().getColor(R.color.gris_barra_horizontal));
		}else {
			txtCuadrado.setBackgroundColor(Color.parseColor(items.get(position).getColorFondo()));
		}
		
		
		contenedor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The line is looked up when the tap happens, not when the row was built.
				final long id = items.get(position).getIdLinea();
				Intent intent = new Intent(getContext(), ActividadLinea.class);
				intent.putExtra("idlinea", id);
				intent.putExtra("empresa", items.get(position).getCodigoEmpresa());
				getContext().startActivity(intent);
			}
		});
		
		
		return convertView;
	}
}
