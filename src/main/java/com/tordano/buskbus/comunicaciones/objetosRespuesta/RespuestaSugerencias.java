/*
 * Gson wrapper that reads the JSON key results into a ResultadoSugerencias; the field is
 * package-private, so code outside the package goes through the getter and setter.
 */
package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;
import com.tordano.buskbus.ui.objetos.Sugerencias.ResultadoSugerencias;

import java.io.Serializable;

public class RespuestaSugerencias implements Serializable {

	@SerializedName("results")
    ResultadoSugerencias resultadoSugerencias;

	public ResultadoSugerencias getResultadoSugerencias() {
		return resultadoSugerencias;
	}

	public void setResultadoSugerencias(ResultadoSugerencias resultadoSugerencias) {
		this.resultadoSugerencias = resultadoSugerencias;
	}
}
