/*
 * Menu screen with three tappable panels that open the full line list, the stop search and the
 * stop search on a map. onCreate looks up the panels, sets the normal typeface on their titles and
 * then attaches the click listeners, so iniciarElementos must run before crearListener or the
 * panel fields are still null.
 */
package com.tordano.buskbus.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.util.Typefaces;

public class SegundoGrid extends Activity {

	RelativeLayout todaslineas;
	RelativeLayout buscarparada;
	RelativeLayout buscarparadaenmapa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actividad_autobuses);

		iniciarElementos();

		TextView titulolineas = (TextView) findViewById(R.id.titulolineas);
		TextView titulobuscarparada = (TextView) findViewById(R.id.titulobuscarparada);
		TextView tituloparadaenmapa = (TextView) findViewById(R.id.tituloparadaenmapa);

		titulolineas.setTypeface(Typefaces.getNormalTypeface());
		titulobuscarparada.setTypeface(Typefaces.getNormalTypeface());
		tituloparadaenmapa.setTypeface(Typefaces.getNormalTypeface());
		
		
		crearListener();

	}

	/**
	 * Each panel starts its activity with an explicit intent and no extras, and this screen stays
	 * on the back stack.
	 */
	void crearListener() {
		todaslineas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SegundoGrid.this, ListaLineas.class);
				SegundoGrid.this.startActivity(intent);

			}
		});

		buscarparada.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SegundoGrid.this, BuscarParada.class);
				SegundoGrid.this.startActivity(intent);

			}
		});

		buscarparadaenmapa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SegundoGrid.this, BuscarParadaEnMapa.class);
				SegundoGrid.this.startActivity(intent);

			}
		});

	}

	/**
	 * Panel ids come from the actividad_autobuses layout set in onCreate.
	 */
	void iniciarElementos() {
		todaslineas = (RelativeLayout) findViewById(R.id.relativotodaslaslineas);
		buscarparada = (RelativeLayout) findViewById(R.id.relativobuscarparada);
		buscarparadaenmapa = (RelativeLayout) findViewById(R.id.relativobuscarenelmapa);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my, menu);
		return true;
	}

	/**
	 * The settings item is consumed and nothing else happens; any other item goes to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
