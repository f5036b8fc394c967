package com.privivio.app.catooncamera;

import android.os.Handler;
import android.os.Message;

/**
 * Notifies only when the path count has changed, and reposts itself while directories are still
 * queued. It holds the adapter's lock, so a directory being scanned is still counted as queued.
 */
class StickerRefreshHandler extends Handler {
	final StorageStickerAdapter adapter;
	
	StickerRefreshHandler(StorageStickerAdapter stickerAdapter) {
		adapter = stickerAdapter;
	}
	
	public void handleMessage(Message paramMessage) {
		synchronized(adapter) {
			if(adapter.lastCount != adapter.stickerPaths.size()) {
				adapter.lastCount = adapter.stickerPaths.size();
				adapter.notifyDataSetChanged();
			}
			
			if(adapter.pendingDirs != null && adapter.pendingDirs.size() > 0) {
				adapter.refreshHandler.sendEmptyMessageDelayed(0, StorageStickerAdapter.refreshDelay);
			}
		}
	}
}
