package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;
import com.tordano.buskbus.util.DatosFicha;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The rows come under "Datos", as in RespuestaVersiones.
 */
public class RespuestaCajeros implements Serializable {

	@SerializedName("Datos")
	private ArrayList<DatosFicha> datos;

	public ArrayList<DatosFicha> getCajeros() {
		return datos;
	}
}
