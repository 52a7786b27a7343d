/*
 * Lists every line from the provider. All rows are read into Linea objects, sorted by code and
 * handed to AdapterListaLineas with the item_lista_lineas row layout. The sort uses
 * String.compareTo on getCodigo, so the order is lexicographic, not numeric: codes "10", "2" and
 * "03" come out as "03", "10", "2".
 */
package com.tordano.buskbus.ui.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.adapters.AdapterListaLineas;
import com.tordano.buskbus.ui.objetos.Linea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListaLineas extends Activity{

	ListView listMenuDerecho;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_lineas);
        
        listMenuDerecho = (ListView)findViewById(R.id.list_menu_derecho);
        ArrayList<Linea> lineas = new ArrayList<Linea>();
        
        String[] projection = new String [8];
        projection[0] = "linea_id";
        projection[1] = "codigo";
        projection[2] = "nombre";
        projection[3] = "color_fondo";
        projection[4] = "color_texto";
        projection[5] = "fecha_alta";
        projection[6] = "fecha_baja";
        projection[7] = "codigo_empresa";
        
        // Seleccion		
        Cursor c = getContentResolver().query(Contract.Lineas.buildLineaUri(), projection, null,null, "linea_id");
                               
        // Columns are read by position, so the projection order decides which value reaches each
        // setter. An empty result leaves the list empty, and the adapter then has no rows.
        if (c.moveToFirst()){
       	  
            do {
                Linea l = new Linea(c.getLong(0));
                l.setCodigo(c.getString(1));
                l.setNombre(c.getString(2));
                l.setColorFondo(c.getString(3));
                l.setColorTexto(c.getString(4));
                l.setFechaAlta(c.getString(5));
                l.setmFechaBaja(c.getString(6));
                l.setCodigoEmpresa(c.getString(7));

                lineas.add(l);
            } while(c.moveToNext());
            

         }
        c.close();

        // This sort replaces the linea_id order that the query returned.
        Collections.sort(lineas, new Comparator<Linea>(){
            @Override
            public int compare(Linea l1, Linea l2) {
            	return l1.getCodigo().compareTo(l2.getCodigo());
               }
           });
        
        AdapterListaLineas ADVM = new AdapterListaLineas(this,R.layout.item_lista_lineas,lineas);
        listMenuDerecho.setAdapter(ADVM);
		
	}
	
}
