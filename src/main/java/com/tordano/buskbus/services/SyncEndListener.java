/*
 * Receives one call when a sync ends, with a changed-data flag.
 */
package com.tordano.buskbus.services;

public interface SyncEndListener {


	void onSyncEnd(boolean hayCambios);

}
