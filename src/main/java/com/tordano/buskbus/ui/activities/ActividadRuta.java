/*
 * An activity whose onCreate only calls the superclass, setting no layout.
 */
package com.tordano.buskbus.ui.activities;

import android.app.Activity;
import android.os.Bundle;

public class ActividadRuta extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
