/*
 * Binds a list of address strings to list rows: getView inflates item_lista_direccion and shows
 * the string at the given position in its txtdireccion view with the normal typeface. The list
 * passed to the constructor is kept as items and is the same list handed to ArrayAdapter, so
 * getCount, getView and getItems all work on one list.
 */
package com.tordano.buskbus.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.ui.eventos.DireccionSeleccionada;
import com.tordano.buskbus.util.Typefaces;

import java.util.ArrayList;

public class AdapterListaDirecciones extends ArrayAdapter<String> {
	ArrayList<String> items;
	private DireccionSeleccionada direccionSeleccionada;

	public AdapterListaDirecciones(Context context, int textViewResourceId, ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
		this.items = objects;
	}
	
		
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, so any convertView the list passes in is not reused.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.item_lista_direccion, parent, false);

		final TextView txtDireccion = (TextView) convertView.findViewById(R.id.txtdireccion);
		txtDireccion.setText(items.get(position));
		txtDireccion.setTypeface(Typefaces.getNormalTypeface());
		
		return convertView;
	}
	
	
	
	public void setDireccionSeleccionada(DireccionSeleccionada direccionSeleccionada) {
		this.direccionSeleccionada = direccionSeleccionada;
	}

	public ArrayList<String> getItems() {
		return items;
	}
}
