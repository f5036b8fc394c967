package com.privivio.app.catooncamera;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Lists the PNG files on external storage, lets the user tick several and copies them into the
 * sticker folder. Started for result 1000 by the sticker popup's add cell.
 */
public class AddSticker extends Activity {

	private StorageStickerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_sticker);
		adapter = new StorageStickerAdapter(this);
		GridView grid = (GridView) findViewById(R.id.add_sticker_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.toggleSelection(position);
			}
		});
		findViewById(R.id.add_sticker_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copySelected();
			}
		});
		findViewById(R.id.add_sticker_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Copies each ticked file into the sticker folder under its own name. With nothing ticked the
	 * screen closes as cancelled.
	 */
	private void copySelected() {
		if (adapter.getSelectionCount() > 0) {
			File stickerDirectory = new File(Environment.getExternalStorageDirectory(), "catoonCamera/.sticker");
			Iterator iterator = adapter.getSelectedIterator();
			while (iterator.hasNext()) {
				File source = new File(adapter.getPath((Integer) iterator.next()));
				try {
					copyFile(source, new File(stickerDirectory, source.getName()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			setResult(RESULT_OK);
		}
		finish();
	}

	private static void copyFile(File source, File target) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected void onDestroy() {
		adapter.release();
		super.onDestroy();
	}
}
