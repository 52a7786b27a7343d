/*
 * Lists routes by description and opens ActividadListado for the tapped route. getView inflates
 * item_lista_trayectos, sets the description in black over a background that alternates between
 * white at odd positions and grey at even ones, and wires the row's container to start the next
 * screen with the route ID and the LISTADO_PARADAS_TRAYECTO mode in the "destino" extra.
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

public class AdapterListaTrayectos extends ArrayAdapter<Trayecto> {
	ArrayList<Trayecto> items;
	public AdapterListaTrayectos(Context context, int textViewResourceId, ArrayList<Trayecto> objects) {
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
		// Each call inflates a new row, so any convertView passed in is not reused.
		convertView = inflater.inflate(R.layout.item_lista_trayectos, parent, false);

		final TextView nombretrayecto = (TextView) convertView.findViewById(R.id.txtnombretrayecto);
		nombretrayecto.setTypeface(Typefaces.getNormalTypeface());
		
		LinearLayout contenedor = (LinearLayout) convertView.findViewById(R.id.contenedor_item_derecha);
		
		// Position 3 is odd and gets white; position 4 gets the gris_fondo_item colour.
		if (position % 2 == 1) {
			contenedor.setBackgroundColor(Color.WHITE);
		}else {
			contenedor.setBackgroundColor(getContext().getResources().getColor(R.color.gris_fondo_item));
		}
		
		
		nombretrayecto.setTextColor(Color.BLACK);
		nombretrayecto.setText(items.get(position).getDescripcion().toString());
		
		contenedor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent intent = new Intent(getContext(), ActividadListado.class);
				// The route ID is read from the list when the tap happens and passed as
				// "idtrayecto".
				intent.putExtra("idtrayecto", items.get(position).getIdTrayecto());
				// "destino" is an int, so ActividadListado must read it with getIntExtra.
				// A getLongExtra lookup would return its default instead.
				intent.putExtra("destino", ActividadListado.LISTADO_PARADAS_TRAYECTO);
				getContext().startActivity(intent);
			}
		});
		
		return convertView;
	}

}
