/*
 * Lists the user's favourite stops. onCreate loads the listado layout, hides the verlineaenelmapa
 * view and calls extraerDatos. extraerDatos reads the favourite stop ids, looks up each stop's
 * details and its lines through the content resolver, and hands the resulting Parada list to an
 * AdapterListaParadas on the list view. Every query runs synchronously, nested one level per stop.
 */
package com.tordano.buskbus.ui.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.adapters.AdapterListaParadas;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.Parada;

import java.util.ArrayList;

public class ActividadFavoritos extends Activity {

	/**
	 * List view that receives the favourites adapter; it is assigned in onCreate before
	 * extraerDatos needs it.
	 */
	ListView listMenuDerecho;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listado);
		listMenuDerecho = (ListView) findViewById(R.id.list_menu_derecho);
		((TextView) findViewById(R.id.verlineaenelmapa)).setVisibility(View.GONE);
		extraerDatos();
	}

	void extraerDatos() {
		String[] proy = {
				"id_parada",
		};
		// Favourites come back sorted by id_parada; only column 0 is read, as the stop id passed
		// to the stop lookup below.
		Cursor favoritos = getContentResolver().query(Contract.Favoritos.buildFavoritoUri(), proy, null, null, "id_parada");

		ArrayList<Long> ids = new ArrayList<Long>();
		ArrayList<Parada> listaParadas = new ArrayList<Parada>();

		if (favoritos.moveToFirst()) {
			do {
				String[] proyParadas = {
						"id_parada",
						"paradas.codigo",
						"nombre_corto",
						"nombre_largo",
						"paradas.latitud",
						"paradas.longitud",
				};
				// One stop lookup per favourite id; the column indices below follow the order of
				// proyParadas, so both must change together.
				Cursor c = getContentResolver().query(Contract.Paradas.buildParadaUriId(favoritos.getLong(0) + ""), proyParadas, null, null, "nombre_largo");
				if (c.moveToFirst()) {
					do {
						Parada p = new Parada(c.getLong(0));
						p.setCodigo(c.getString(1));
						p.setNombreCorto(c.getString(2));
						p.setNombreLargo(c.getString(3));
						p.setLatitud(c.getDouble(4));
						p.setlongitud(c.getDouble(5));
						// Each stop row triggers its own line query, so three favourites with one
						// stop row each cost seven queries: one for favourites, three for stops,
						// three for lines.
						p.setListaLineas(extraerLineas(p));
						listaParadas.add(p);
						
					} while (c.moveToNext());
				}
				c.close();
			} while (favoritos.moveToNext());
		}
		
		favoritos.close();


		// The adapter is set once, after both cursors are closed; with no favourites it receives
		// an empty list.
		listMenuDerecho.setAdapter(new AdapterListaParadas(ActividadFavoritos.this, R.layout.item_lista_paradas, listaParadas));
	}
	
	ArrayList<Linea> extraerLineas(Parada p) {
		ArrayList<Linea> lista = new ArrayList<Linea>();
		String[] lineas = new String[]{
				"lineas.linea_id",
				"lineas.codigo",
				"lineas.nombre",
				"lineas.color_fondo",
				"lineas.color_texto",
				"lineas.fecha_alta",
				"lineas.fecha_baja",
				"lineas.codigo_empresa",
				"lineas.codigo_panel",
		};
		
		// Lines serving the stop, found by stop id and ordered by linea_id; indices 0 to 8 below
		// match the order of the lineas array.
		Cursor linea = getContentResolver().query(Contract.Lineas.buildLineaUriIdParada(p.getIdParada()+""), lineas, null, null, "linea_id");
		
		if (linea.moveToFirst()) {
			do {
				Linea l = new Linea(linea.getLong(0));
				l.setCodigo(linea.getString(1));
				l.setNombre(linea.getString(2));
				l.setColorFondo(linea.getString(3));
				l.setColorTexto(linea.getString(4));
				l.setFechaAlta(linea.getString(5));
				l.setmFechaBaja(linea.getString(6));
				l.setCodigoEmpresa(linea.getString(7));
				l.setCodigoPanel(linea.getString(8));
				// Duplicates are dropped through Linea.equals, so rows that give equal Linea
				// objects yield one entry, and the list keeps first-seen order.
				if (!lista.contains(l)) {
					lista.add(l);
				}
			} while (linea.moveToNext());
		}

		linea.close();
		
		return lista;
	}

}
