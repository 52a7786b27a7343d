package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.tordano.buskbus.ui.objetos.PanelTiempo;

import java.util.ArrayList;

/**
 * Answer of the tiempos service: its Datos rows as PanelTiempo records.
 */
public class RespuestaTiempos extends RespuestaTabla<PanelTiempo> {

	public ArrayList<PanelTiempo> getPanelTiempos() {
		return datos;
	}
}
