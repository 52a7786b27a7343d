/*
 * Shows the stops of one bus line, chosen by the "idlinea" long extra of the launching intent.
 * onCreate queries the content provider for the line's stops, sorted by long name. For each stop
 * it runs a second query through extraerLineas to attach the lines serving that stop. Adjacent
 * entries with the same stop id are then dropped before the list goes to AdapterListaParadas. A
 * text view passes the same line id on to MapaLinea.
 */
package com.tordano.buskbus.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.adapters.AdapterListaParadas;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.util.Typefaces;

import java.util.ArrayList;

public class ListaParadas extends Activity {
	ListView listMenuDerecho;
	long idLinea;
	TextView verlineaenmapa;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.listado);
		listMenuDerecho= (ListView)findViewById(R.id.list_menu_derecho);
		verlineaenmapa=(TextView)findViewById(R.id.verlineaenelmapa);
		verlineaenmapa.setTypeface(Typefaces.getNormalTypeface());
		// With no extra, idLinea is -1, and that value is still placed into the stop URI as text.
		idLinea=getIntent().getLongExtra("idlinea",-1);
		
		
		
		/*
		 * Cogemos los datos de base de datos
		 */
		String[] projection = new String[] { "id_parada","paradas.codigo", 
				"nombre_corto","nombre_largo","paradas.latitud","paradas.longitud"};
		Cursor c = getContentResolver().query(Contract.Paradas.buildParadaUriLineaId(""+idLinea),projection,null, null, "nombre_largo");
		ArrayList<Parada> listaparadas=new ArrayList<Parada>();
		// Holds the id of the last stop kept by the loop below; it starts at 0.
		long last_id=0;
		if (c.moveToFirst()) {
			do {
				Parada p=new Parada(c.getLong(0));
				p.setCodigo(c.getString(1));
				p.setNombreCorto(c.getString(2));
				p.setNombreLargo(c.getString(3));
				p.setLatitud(c.getDouble(4));
				p.setlongitud(c.getDouble(5));
				
				// This runs one extra provider query per stop, on the calling thread, before the
				// list is shown.
				p.setListaLineas(extraerLineas(p));
				listaparadas.add(p);
			} while (c.moveToNext());
		}
		c.close();
		// Quitamos las paradas repetidas consecutivas
		for(int i=0;i<listaparadas.size();i++)
		{
			// Only consecutive repeats are removed, so this depends on the order the query
			// returns; ids 5, 5, 7 become 5, 7.
			if(last_id==listaparadas.get(i).getIdParada())
			{
				listaparadas.remove(i);
				// Removing shifts the next element into index i, so stepping back makes the loop
				// check it instead of skipping it.
				i--;
			}
			else
				last_id=listaparadas.get(i).getIdParada();
		}
     	
     	listMenuDerecho.setAdapter(new AdapterListaParadas(this, R.layout.item_lista_paradas, listaparadas));
     	verlineaenmapa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(ListaParadas.this,MapaLinea.class);
				i.putExtra("idlinea", idLinea);
				startActivity(i);
			}
		});
	}
	/**
	 * Builds the list of lines serving one stop, ordered by linea_id, from a query keyed by the
	 * stop id.
	 */
	private ArrayList<Linea> extraerLineas(Parada parada){
		ArrayList<Linea> listalineas=new ArrayList<Linea>();
		/*
		 * Tenemos que obtener las lineas que tengan esa id_parada
		 */
		String[] projection = new String[] { "lineas.linea_id","lineas.codigo", 
				"lineas.nombre","lineas.color_fondo","lineas.color_texto","lineas.fecha_alta"
				,"lineas.fecha_baja","lineas.codigo_empresa"};
		Cursor c = getContentResolver().query(Contract.Lineas.buildLineaUriIdParada(""+parada.getIdParada()), projection, null, null, "linea_id");
		if (c.moveToFirst()) {
			do {
				Linea l=new Linea(c.getLong(0));
				l.setCodigo(c.getString(1));
				l.setNombre(c.getString(2));
				l.setColorFondo(c.getString(3));
				l.setColorTexto(c.getString(4));
				l.setFechaAlta(c.getString(5));
				l.setmFechaBaja(c.getString(6));
				l.setCodigoEmpresa(c.getString(7));
				// A line already in the list, as judged by Linea's equals, is not added again.
				if(!listalineas.contains(l))
					listalineas.add(l);
			} while (c.moveToNext());
		}
		c.close();
		return listalineas;
	}
	
}
