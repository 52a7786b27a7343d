package com.tordano.buskbus.services;

/**
 * Listener que nos indica cuando hemos terminado de descargar las imagenes
 */
public interface SyncImageEndListener {
	/**
	 * Carries no data; listeners must read any state they need themselves.
	 */
	void onSyncImageEnd();
}
