/*
 * Runs the adapter's storage scan on an AsyncTask background thread; doInBackground casts its raw
 * parameters and returns null when scanStorage finishes.
 */
package com.privivio.app.catooncamera;

import android.os.AsyncTask;

class StickerScanTask extends AsyncTask {
	final StorageStickerAdapter adapter;
	
	StickerScanTask(StorageStickerAdapter stickerAdapter) {
		adapter = stickerAdapter;
	}
	
	protected Void scan(Void params[]) {
		adapter.scanStorage();

		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return scan((Void[])params);
	}
}
