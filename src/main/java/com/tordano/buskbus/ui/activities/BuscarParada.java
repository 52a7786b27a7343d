/*
 * A stop search screen: a text field and a button. Only when the field is not empty does a click
 * start ActividadListado, with the typed text as the "filtro" extra. Both views use the app's
 * normal typeface.
 */
package com.tordano.buskbus.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.tordano.buskbus.R;
import com.tordano.buskbus.util.Typefaces;

public class BuscarParada extends Activity {

	EditText textoParada;
	Button buscarParada;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actividad_buscar_parada);
		buscarParada=(Button)findViewById(R.id.botonbuscarparada);
		buscarParada.setTypeface(Typefaces.getNormalTypeface());
		
		textoParada=(EditText)findViewById(R.id.textoparada);
		textoParada.setTypeface(Typefaces.getNormalTypeface());
		
		buscarParada.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field does nothing, while any non-empty text, even spaces, is passed on
				// unchanged.
				if (textoParada.getText().length()>0){
			        Intent i = new Intent(BuscarParada.this,ActividadListado.class);
			        i.putExtra("filtro",textoParada.getText().toString());
			        startActivity(i);
				}
				}
		});
	}

}
