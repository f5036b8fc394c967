/*
 * Accepts directories, so the scan can descend into them, and regular files whose name ends in
 * .png in any letter case and whose size is under 1048576 bytes (1 MiB).
 */
package com.privivio.app.catooncamera;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {
	final StorageStickerAdapter adapter;
	
	ImageFileFilter(StorageStickerAdapter stickerAdapter) {
		adapter = stickerAdapter;
	}
	
	public boolean accept(File dir, String name) {
		File f = new File(dir, name);
		return ( ( name.toLowerCase().endsWith(".png") ) && ( f.isFile() && f.length() < 1048576 ) ) ||
				f.isDirectory();
	}
};
