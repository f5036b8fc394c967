// Stand-in for OpenCV's org.opencv.core.Mat, in the obfuscated form the app calls: a plain Java
// image of 8-bit channels, interleaved, row by row. Not OpenCV's code.
package org.opencv.core;

public class Mat {

	private int rows;
	private int cols;
	private int channels;
	private byte[] data = new byte[0];

	public Mat() {
	}

	/** Rows (height). */
	public int j() {
		return rows;
	}

	/** Columns (width). */
	public int k() {
		return cols;
	}

	/** Releases the pixels; the Mat is then empty. */
	public void g() {
		put(0, 0, 0, new byte[0]);
	}

	public int channels() {
		return channels;
	}

	/** The pixels, rows * cols * channels unsigned bytes. */
	public byte[] data() {
		return data;
	}

	/** Takes the given pixels as this Mat's whole content. */
	public void put(int rows, int cols, int channels, byte[] data) {
		this.rows = rows;
		this.cols = cols;
		this.channels = channels;
		this.data = data;
	}
}
