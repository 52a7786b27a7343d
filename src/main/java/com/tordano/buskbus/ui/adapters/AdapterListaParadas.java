/*
 * Shows bus stops as list rows, each with the stop's long name, an optional distance label and one
 * small coloured box per line serving the stop, and opens ActividadParada with the stop ID when a
 * row is tapped. getView inflates a new item_lista_paradas row per call and adds the line boxes to
 * its contenedorlineas layout at run time. Text and background colours for each box come from the
 * line objects, with "#" standing for no colour.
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

public class AdapterListaParadas extends ArrayAdapter<Parada> {
	ArrayList<Parada> items;
	Rect rect = null;
	public AdapterListaParadas(Context context, int textViewResourceId, ArrayList<Parada> objects) {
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
		// A fresh row matters here because the loop below appends views with addView; a reused row
		// would still hold the boxes of the stop it showed before.
		convertView = inflater.inflate(R.layout.item_lista_paradas, parent, false);

		final TextView nombrelinea = (TextView) convertView.findViewById(R.id.txtnombrelinea);
		nombrelinea.setTypeface(Typefaces.getNormalTypeface());
		
		LinearLayout contenedor = (LinearLayout) convertView.findViewById(R.id.contenedor_item_derecha);
		
		if (position % 2 == 1) {
			contenedor.setBackgroundColor(Color.WHITE);
		}else {
			contenedor.setBackgroundColor(getContext().getResources().getColor(R.color.gris_fondo_item));
		}
		
		nombrelinea.setTextColor(Color.BLACK);
		nombrelinea.setText(items.get(position).getNombreLargo().toString());
		TextView textoDistancia = (TextView) convertView.findViewById(R.id.distancia_parada);
		textoDistancia.setTypeface(Typefaces.getNormalTypeface());
		// A distance of 0 hides the label entirely instead of showing "0 m".
		if (items.get(position).getmDistancia() == 0) {
		    textoDistancia.setVisibility(View.GONE);
        } else {
		    textoDistancia.setVisibility(View.VISIBLE);
		    int distancia = items.get(position).getmDistancia();
		    String resultado;
            // Below 1000 the value prints as whole metres, e.g. 850 gives "850 m"; from 1000 up it
            // is divided by 1000.0 and shown with two decimals, e.g. 1234 gives 1.23 km, using the
            // default locale's decimal separator.
            if (distancia < 1000) {
                resultado = String.format("%d m", distancia);
            } else {
                resultado = String.format("%.2f km", distancia/1000.0);
            }
            textoDistancia.setText(resultado);
        }

		
		
		
		LinearLayout contenedorlineas= (LinearLayout) convertView.findViewById(R.id.contenedorlineas);
		
		
		for (int i = 0; i < items.get(position).getListaLineas().size(); i++) {
			
			TextView codigo = new TextView(getContext());
			codigo.setTypeface(Typefaces.getNormalTypeface());
			
			codigo.setGravity(Gravity.CENTER);
			
			// getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
			// avoid scaling it a second time.
			codigo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.tamañofuente));
			if (items.get(position).getListaLineas().get(i).getColorTexto().trim().equals("#")) {
				codigo.setTextColor(Color.BLACK);
			}else {
				codigo.setTextColor(Color.parseColor(items.get(position).getListaLineas().get(i).getColorTexto()));
			}
			
			// Unlike the sticky stop adapter, this shows getCodigoPanel with no fallback to
			// getCodigo.
			codigo.setText(Util.quitarCerosIniciales(items.get(position).getListaLineas().get(i).getCodigoPanel()));
			
			if (items.get(position).getListaLineas().get(i).getColorTexto().trim().equals("#")) {
				codigo.setTextColor(Color.BLACK);
			}else {
				codigo.setTextColor(Color.parseColor(items.get(position).getListaLineas().get(i).getColorTexto()));
			}
			
			if (items.get(position).getListaLineas().get(i).getColorFondo().trim().equals("#")) {
				codigo.setBackgroundColor(getContext().getResources().getColor(R.color.gris_barra_horizontal));
			}else {
				codigo.setBackgroundColor(Color.parseColor(items.get(position).getListaLineas().get(i).getColorFondo()));
			}
			
			// Each box is a square whose side is the ancho dimension, with 5 px margins on the
			// left and right.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)getContext().getResources().getDimension(R.dimen.ancho),(int)getContext().getResources().getDimension(R.dimen.ancho));
			params.rightMargin = 5;
			params.leftMargin = 5;
			
			codigo.setLayoutParams(params);
			
			contenedorlineas.addView(codigo);
		}
		
		
	
		
		
		
		contenedor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getContext(), ActividadParada.class);
				intent.putExtra("idParada", items.get(position).getIdParada());
				getContext().startActivity(intent);
			}
		});
		
		
		
		return convertView;
	}

}
