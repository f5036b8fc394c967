/*
 * Splits the grid positions into three ranges: 0 is the add cell, 1 to STICKER_DRAWABLES.length
 * are the bundled drawables, and every later position is a folder path. getStickerType,
 * getResourceId and getImagePath each subtract the cells that come before a range, and getView
 * uses them to choose what to show. The path list is read only in reload(), so reload() must run
 * again after the folder changes.
 */
package com.privivio.app.catooncamera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Grid adapter of the sticker popup. Position 0 is the add cell that opens AddSticker, then come
 * the bundled stickers, then the PNG files in the sticker folder.
 */
public class StickerAdapter extends BaseAdapter {

	public static final int TYPE_RESOURCE = 0;
	public static final int TYPE_FILE = 1;
	/**
	 * Each entry takes one cell. With two entries, positions 1 and 2 are bundled and file stickers
	 * start at position 3.
	 */
	private static final int[] STICKER_DRAWABLES = new int[] {
		R.drawable.sticker_01, R.drawable.sticker_02
	};

	private Context context;
	private String stickerDirectory;
	private List<String> stickerPaths = new ArrayList<String>();

	public StickerAdapter(Context context, String stickerDirectory) {
		this.context = context;
		this.stickerDirectory = stickerDirectory;
		// Filling the list here makes getCount correct before the grid first asks for it.
		reload();
	}

	/**
	 * Reads the sticker folder again, in name order, and refreshes the grid.
	 */
	public void reload() {
		stickerPaths.clear();
		// listFiles returns null for a missing or unreadable folder. The list then stays empty,
		// and only the add cell and the bundled stickers show.
		File[] files = new File(stickerDirectory).listFiles();
		if (files != null) {
			// File compares by its path, so the cells follow file-name order.
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				// The lower-casing lets a name such as A.PNG pass. Subfolders are skipped.
				if (files[i].isFile() && files[i].getName().toLowerCase().endsWith(".png")) {
					stickerPaths.add(files[i].getAbsolutePath());
				}
			}
		}
		notifyDataSetChanged();
	}

	public int getStickerType(int position) {
		// Position 0 also returns TYPE_RESOURCE, so callers must handle the add cell first, as
		// getView does. With two drawables, position 2 gives TYPE_RESOURCE and position 3 gives
		// TYPE_FILE.
		return position <= STICKER_DRAWABLES.length ? TYPE_RESOURCE : TYPE_FILE;
	}

	public int getResourceId(int position) {
		return STICKER_DRAWABLES[position - 1];
	}

	public String getImagePath(int position) {
		// With two drawables, position 3 reads index 3 - 1 - 2 = 0, the first path.
		return stickerPaths.get(position - 1 - STICKER_DRAWABLES.length);
	}

	@Override
	public int getCount() {
		// With two drawables and five files this is 1 + 2 + 5 = 8.
		return 1 + STICKER_DRAWABLES.length + stickerPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.add_sticker_item, parent, false);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.sticker_item);
		if (position == 0) {
			imageView.setImageResource(R.drawable.add_frame);
		} else if (getStickerType(position) == TYPE_RESOURCE) {
			imageView.setImageResource(getResourceId(position));
		} else {
			imageView.setImageBitmap(BitmapFactory.decodeFile(getImagePath(position)));
		}
		return view;
	}
}
