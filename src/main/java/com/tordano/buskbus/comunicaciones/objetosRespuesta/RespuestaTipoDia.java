package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.tordano.buskbus.ui.objetos.TipoDia;

import java.util.ArrayList;

/**
 * Answer of the tipo_dia service: its Datos rows as TipoDia records.
 */
public class RespuestaTipoDia extends RespuestaTabla<TipoDia> {

	public ArrayList<TipoDia> getTiposDia() {
		return datos;
	}
}
