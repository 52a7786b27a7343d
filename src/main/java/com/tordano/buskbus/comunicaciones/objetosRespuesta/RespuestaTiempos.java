package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;
import com.tordano.buskbus.ui.objetos.PanelTiempo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The rows come under "Datos", as in RespuestaVersiones.
 */
public class RespuestaTiempos implements Serializable {

	@SerializedName("Datos")
	private ArrayList<PanelTiempo> datos;

	public ArrayList<PanelTiempo> getPanelTiempos() {
		return datos;
	}
}
