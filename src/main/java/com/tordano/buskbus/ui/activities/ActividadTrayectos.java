/*
 * Shows, for one stop, each bus line that serves it and, under each line, the routes of that line
 * that pass the stop and run today. onCreate reads the stop id from the intent and gets the lines
 * from extraerLineas. For each line it runs queries in sequence: the line's routes, then each
 * route's itinerary points to keep only routes that include the stop, then each kept route's
 * service headers to keep those whose day text contains today's letter from diaSemanaTexto. All
 * views are built in code and appended to one container, and tapping a route opens
 * ActividadHorarios.
 */
package com.tordano.buskbus.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.Trayecto;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ActividadTrayectos extends Activity{
	/**
	 * Stop whose lines are listed. onCreate sets it from the "idParada" extra, which gives -1 when
	 * the extra is missing, and extraerTrayectos also reads it.
	 */
	long idParada;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The action-bar feature has to be requested before setContentView, or Android throws. The
        // bar is then hidden, and the layout's own title text and back image take its place.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);  
		getActionBar().hide() ;
		setContentView(R.layout.actividad_trayectos);
		((TextView)findViewById(R.id.txt_titulo)).setTypeface(Typefaces.getNormalTypeface());
		((TextView)findViewById(R.id.txt_titulo)).setText(getString(R.string.informacion));
		((ImageView)findViewById(R.id.back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		LinearLayout contenedor = (LinearLayout)findViewById(R.id.contenedortrayectos);
		idParada = getIntent().getLongExtra("idParada",-1);
		
		List<Linea> lineasParada = extraerLineas(idParada);
		
		// Each line yields a black row: a box with the line code, a black spacer, and the line
		// name filling the rest. A black separator strip follows the row, and then that line's
		// routes for today.
		for (Linea l : lineasParada){
			LinearLayout linea = new LinearLayout(this);
			linea.setBackgroundColor(Color.BLACK);
			linea.setOrientation(LinearLayout.HORIZONTAL);
			android.widget.LinearLayout.LayoutParams parametros = null;
			linea.setGravity(Gravity.LEFT);
			parametros = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.alto_item_lista));
			linea.setLayoutParams(parametros);
			
			TextView txt_linea = new TextView(this);
			txt_linea.setGravity(Gravity.CENTER);
			txt_linea.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.tamañofuente2));
			txt_linea.setTextColor(Color.parseColor(l.getColorTexto()));
			txt_linea.setText(Util.quitarCerosIniciales(l.getCodigo()));
			txt_linea.setTypeface(Typefaces.getNormalTypeface());

			// A colour string of just "#" counts as no colour and falls back to the grey bar
			// colour. Anything else goes to Color.parseColor, so "#FF0000" paints the box red.
			if (l.getColorFondo().trim().equals("#")){
				txt_linea.setBackgroundColor(getResources().getColor(R.color.gris_barra_horizontal));
			}
			else{
				txt_linea.setBackgroundColor(Color.parseColor(l.getColorFondo()));
			}
			// Width and height both use alto_item_lista, so the code box is square and matches the
			// row height.
			parametros = new android.widget.LinearLayout.LayoutParams((int)(getResources().getDimension(R.dimen.alto_item_lista)), (int)getResources().getDimension(R.dimen.alto_item_lista));
			txt_linea.setLayoutParams(parametros);
			
			ImageView cajetin = new ImageView(this);
			cajetin.setBackgroundColor(Color.BLACK);
			parametros = new android.widget.LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.margen_pantalla_principal), android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			cajetin.setLayoutParams(parametros);
			
			TextView txt_nombreLinea = new TextView(this);
			txt_nombreLinea.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			txt_nombreLinea.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.tamano_letra_item));
			txt_nombreLinea.setBackgroundColor(getResources().getColor(R.color.gris_barra_horizontal));
			txt_nombreLinea.setLineSpacing((float)0.75, 1);
			txt_nombreLinea.setTextColor(Color.BLACK);
			txt_nombreLinea.setTypeface(Typefaces.getNormalTypeface());
			txt_nombreLinea.setText(l.getNombre());
			txt_nombreLinea.setPadding((int)getResources().getDimension(R.dimen.padding_left), 0, 0, 0);
			parametros = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			txt_nombreLinea.setLayoutParams(parametros);
			
			linea.addView(txt_linea);
			linea.addView(cajetin);
			linea.addView(txt_nombreLinea);
			
			contenedor.addView(linea);
			
			ImageView imageview2 = new ImageView(this);
			imageview2.setBackgroundColor(Color.BLACK);
			parametros = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.margen_pantalla_principal));
			imageview2.setLayoutParams(parametros);
			contenedor.addView(imageview2);

			// Cargamos trayectos de cada linea;
			String [] projection = new String [3];
            projection[0] = "trayectos.id_trayecto";
            projection[1] = "trayectos.codigo";
            projection[2] = "trayectos.descripcion";
 
  
            // Gets this line's routes, ordered by id. Values are read by index 0..2, so the
            // projection order decides which column feeds each setter.
            Cursor c = getContentResolver().query(Contract.Trayectos.buildTrayectoUriIdLinea(""+l.getIdLinea()), projection,null,null, "trayectos.id_trayecto");
            List<Trayecto> trayectos = new ArrayList<Trayecto>();
            if (c.moveToFirst()){
                do {
               
                	Trayecto t = new Trayecto();
                	t.setIdTrayecto(c.getLong(0));
                	t.setCodigo(c.getString(1));
                	t.setDescripcion(c.getString(2));

                	String [] projection2 = new String [1];
                    projection2[0] = "idparada";
     
                	// Walks the route's itinerary points in id_punto order. The route is kept at
                	// the first point whose stop id equals idParada, and routes that never touch
                	// this stop are dropped. Each route costs one extra query here.
                	Cursor c2 = getContentResolver().query(Contract.PuntosItinerario.buildPuntoUriIdTrayecto(""+t.getIdTrayecto()), projection2, null, null, "id_punto");
                	if (c2.moveToFirst()){
							do {
								if (c2.getLong(0)==idParada){
									trayectos.add(t);
									break;
								}
							} while(c2.moveToNext());
                	}
                	c2.close();
                } while(c.moveToNext());
            }
            c.close();
            
            // Today's letter in lower case, e.g. day number 2 gives "l". A route survives when the
            // lowercased dias text of any of its service headers contains that letter anywhere.
            String diaActual = diaSemanaTexto().toLowerCase();
            List<Trayecto> trayectosDeHoy = new ArrayList<Trayecto>();
            for(Trayecto t : trayectos){
                String [] projection3 = new String [1];
                projection3[0] = "dias";
                
            	Cursor c3 = getContentResolver().query(Contract.ModelosServicioCabeceras.buildModelosServiciosCabecerasUriCodTrayecto(t.getCodigo()), projection3, null, null, "modelo_servicio_cabecera.modelo_servicio_cabecera_id");
            	if (c3.moveToFirst()){
            		do {
            			Log.e("aviso","aviso----->"+c3.getString(0));
            			if (c3.getString(0).toLowerCase().contains(diaActual)){ // Si coincide con el texto el día de hoy
            				
            				if (!trayectosDeHoy.contains(t))
            					trayectosDeHoy.add(t);

            				// Once one header matches, the remaining headers of this route are not
            				// read.
            				break;
            			}
            			
            		} while(c3.moveToNext());
            	}
            	c3.close();
            }
            
            
	        	for (final Trayecto trayecto : trayectosDeHoy) { 
	        		
				TextView txt_trayecto = new TextView(this);
				// The tag packs id and description as "id=description", and the click handler
				// splits it apart again.
				txt_trayecto.setTag(trayecto.getIdTrayecto()+"="+trayecto.getDescripcion());
				txt_trayecto.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				txt_trayecto.setTypeface(Typefaces.getNormalTypeface());
				txt_trayecto.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.tamano_letra_item_trayecto));
				txt_trayecto.setTextColor(Color.BLACK);
				txt_trayecto.setBackgroundColor(Color.WHITE);
				txt_trayecto.setText(trayecto.getDescripcion());
				txt_trayecto.setLineSpacing((float)0.75, 1);
				txt_trayecto.setPadding((int)getResources().getDimension(R.dimen.padding_left), 0, 0, 0);
				parametros = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, (int)(getResources().getDimension(R.dimen.alto_item_lista)));
				txt_trayecto.setLayoutParams(parametros);
				contenedor.addView(txt_trayecto);

					// A black strip of margen_pantalla_principal height separates each route row
					// from the next.
					ImageView imageview = new ImageView(this);
					imageview.setBackgroundColor(Color.BLACK);
					android.widget.LinearLayout.LayoutParams parametros2 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.margen_pantalla_principal));
					imageview.setLayoutParams(parametros2);
					contenedor.addView(imageview);

				txt_trayecto.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(ActividadTrayectos.this,ActividadHorarios.class);
						String miId = v.getTag().toString();
						// Only the part before the first "=" is the id. A tag "42=Centro=Norte"
						// gives 42 here and "Centro=Norte" as the name.
						long idTrayecto = Long.parseLong(miId.split("=")[0]);
						i.putExtra("idTrayecto",idTrayecto );
						// The text after the first "=" is passed as the route name.
						i.putExtra("nombreTrayecto", miId.substring(miId.indexOf('=') + 1));
						startActivity(i);
					}
				});
			
			}
		}
	}
	
	 /**
	  * Returns the lines serving the stop with the given id, in linea_id order. Each row's eight
	  * columns are copied into a Linea by position.
	  */
	 ArrayList<Linea> extraerLineas(long id){

		 ArrayList<Linea> lineas = new ArrayList<Linea>();

		 String [] projection = new String [8];
         projection[0] = "lineas.linea_id";
         projection[1] = "lineas.codigo";
         projection[2] = "lineas.nombre";
         projection[3] = "lineas.color_fondo";
         projection[4] = "lineas.color_texto";
         projection[5] = "lineas.fecha_alta";
         projection[6] = "lineas.fecha_baja";
         projection[7] = "lineas.codigo_empresa";
         
 
         Cursor c = getContentResolver().query(Contract.Lineas.buildLineaUriIdParada(""+id), projection, null,null, "linea_id");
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
	                
	                // The check uses Linea.equals, so a line that the query returns on several
	                // rows is listed once.
	                if (!lineas.contains(l))
	                	
	                lineas.add(l);
	            } while(c.moveToNext());
	            

         }
        
         c.close();
         return lineas;
	 }


	 /**
	  * Maps diaDeLaSemana's values 1..7 to single letters, with 1 giving "D" and 7 giving "S". Any
	  * other value yields the empty string.
	  */
	 String diaSemanaTexto(){
        switch  (Util.myFechaFormato(this).diaDeLaSemana()){
             
             case 1: return "D";
             case 2: return "L";
             case 3: return "M";
             case 4: return "X";
             case 5: return "J";
             case 6: return "V";
             case 7: return "S";

        }
        return "";
  }
	 
	 /**
	  * Loads the routes linked to idParada through the stop-based route URI and writes each
	  * description to the error log. The list stays local, and nothing is returned.
	  */
	 void extraerTrayectos(){
         String [] projection = new String [3];
         projection[0] = "trayectos.id_trayecto";
         projection[1] = "trayectos.codigo";
         projection[2] = "trayectos.descripcion";
 

         Cursor c = getContentResolver().query(Contract.Trayectos.buildTrayectoUriIdParada(""+idParada), projection,null,null, "trayectos.id_trayecto");
         List<Trayecto> trayectos = new ArrayList<Trayecto>();
         
         if (c.moveToFirst()){
        	 do {
        		 Trayecto t = new Trayecto();
        		 t.setIdTrayecto(c.getLong(0));
        		 t.setCodigo(c.getString(1));
        		 t.setDescripcion(c.getString(2));
        		 
        		 trayectos.add(t);
        	 }while(c.moveToNext());
        	 
         }
         c.close();
         
         for (Trayecto t : trayectos){
        	 Log.e("trayecto",t.getDescripcion());
         }
	 }
}
