// Stand-in for OpenCV's org.opencv.imgproc.Imgproc, in the obfuscated form the app calls: colour
// conversion, resizing, blurs and adaptive threshold on 8-bit Mats. Not OpenCV's code.
package org.opencv.imgproc;

import org.opencv.core.Mat;
import org.opencv.core.c;

public class Imgproc {

	/** Colour conversion with the channel count the code gives. */
	public static void a(Mat src, Mat dst, int code) {
		a(src, dst, code, 0);
	}

	/**
	 * Colour conversion: 0 BGR to BGRA, 1 BGRA to BGR, 6 BGR(A) to gray, 9 gray to RGBA, 11 RGBA
	 * to gray. The code alone sets the output channels (gray is one), so dstCn is not read.
	 */
	public static void a(Mat src, Mat dst, int code, int dstCn) {
		int n = src.j() * src.k(), sc = src.channels();
		int dc = code == 0 || code == 9 ? 4 : code == 1 ? 3 : 1;
		int r = code == 6 ? 2 : 0;
		byte[] s = src.data(), d = new byte[n * dc];
		for (int p = 0; p < n; p++) {
			int o = p * sc;
			for (int ch = 0; ch < dc; ch++) {
				int v;
				if (dc == 1) {
					v = (int) Math.round(0.299 * (s[o + r] & 0xFF) + 0.587 * (s[o + 1] & 0xFF)
							+ 0.114 * (s[o + 2 - r] & 0xFF));
				} else if (ch == 3) {
					v = 255;
				} else {
					v = s[o + (sc == 1 ? 0 : ch)];
				}
				d[p * dc + ch] = (byte) v;
			}
		}
		dst.put(src.j(), src.k(), dc, d);
	}

	/** Bilinear resize to the given width and height. */
	public static void b(Mat src, Mat dst, c size) {
		int sw = src.k(), sh = src.j(), ch = src.channels();
		int w = (int) size.width, h = (int) size.height;
		byte[] s = src.data(), d = new byte[w * h * ch];
		int[] x0 = new int[w], x1 = new int[w];
		double[] tx = new double[w];
		for (int x = 0; x < w; x++) {
			double fx = Math.min(Math.max((x + 0.5) * sw / w - 0.5, 0), sw - 1);
			x0[x] = (int) fx * ch;
			x1[x] = Math.min((int) fx + 1, sw - 1) * ch;
			tx[x] = fx - (int) fx;
		}
		for (int y = 0; y < h; y++) {
			double fy = Math.min(Math.max((y + 0.5) * sh / h - 0.5, 0), sh - 1);
			int r0 = (int) fy * sw * ch, r1 = Math.min((int) fy + 1, sh - 1) * sw * ch;
			double ty = fy - (int) fy;
			for (int x = 0, o = y * w * ch; x < w; x++) {
				for (int k = 0; k < ch; k++, o++) {
					double top = (s[r0 + x0[x] + k] & 0xFF) * (1 - tx[x]) + (s[r0 + x1[x] + k] & 0xFF) * tx[x];
					double bottom = (s[r1 + x0[x] + k] & 0xFF) * (1 - tx[x]) + (s[r1 + x1[x] + k] & 0xFF) * tx[x];
					d[o] = (byte) (top * (1 - ty) + bottom * ty + 0.5);
				}
			}
		}
		dst.put(h, w, ch, d);
	}

	/** Normalised box blur with the given kernel size, border replicated. */
	public static void a(Mat src, Mat dst, c ksize) {
		int kw = (int) ksize.width, kh = (int) ksize.height;
		put(filter(src, box(kw), box(kh)), src, dst);
	}

	/**
	 * Adaptive threshold of a one-channel Mat. Only method 0 (mean of the blockSize square, border
	 * replicated) and type 0 (maxValue where the pixel is above mean - C, else 0) exist.
	 */
	public static void a(Mat src, Mat dst, double maxValue, int method, int type, int blockSize, double C) {
		double[] mean = filter(src, box(blockSize), box(blockSize));
		byte[] s = src.data(), d = new byte[s.length];
		byte max = (byte) Math.round(maxValue);
		for (int i = 0; i < s.length; i++) {
			d[i] = (s[i] & 0xFF) > mean[i] - C ? max : 0;
		}
		dst.put(src.j(), src.k(), 1, d);
	}

	/** Gaussian blur with the given kernel size and sigma in both directions, border replicated. */
	public static void a(Mat src, Mat dst, c ksize, double sigma) {
		put(filter(src, gauss((int) ksize.width, sigma), gauss((int) ksize.height, sigma)), src, dst);
	}

	private static double[] box(int n) {
		double[] k = new double[n];
		java.util.Arrays.fill(k, 1.0 / n);
		return k;
	}

	private static double[] gauss(int n, double sigma) {
		double[] k = new double[n];
		double sum = 0;
		for (int i = 0; i < n; i++) {
			double t = i - (n - 1) / 2.0;
			sum += k[i] = Math.exp(-t * t / (2 * sigma * sigma));
		}
		for (int i = 0; i < n; i++) {
			k[i] /= sum;
		}
		return k;
	}

	/** Separable filter, rows with kx then columns with ky, border replicated; anchor at n / 2. */
	private static double[] filter(Mat src, double[] kx, double[] ky) {
		int w = src.k(), h = src.j(), ch = src.channels(), row = w * ch;
		byte[] s = src.data();
		double[] t = new double[s.length], d = new double[s.length];
		int[] xs = taps(w, kx.length, ch), ys = taps(h, ky.length, row);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				for (int k = 0; k < ch; k++) {
					double v = 0;
					for (int i = 0; i < kx.length; i++) {
						v += kx[i] * (s[y * row + xs[x * kx.length + i] + k] & 0xFF);
					}
					t[y * row + x * ch + k] = v;
				}
			}
		}
		for (int y = 0; y < h; y++) {
			for (int j = 0; j < row; j++) {
				double v = 0;
				for (int i = 0; i < ky.length; i++) {
					v += ky[i] * t[ys[y * ky.length + i] + j];
				}
				d[y * row + j] = v;
			}
		}
		return d;
	}

	/** For each of n positions, the n-clamped offsets (times step) of its kernel's taps. */
	private static int[] taps(int n, int len, int step) {
		int[] o = new int[n * len];
		for (int p = 0; p < n; p++) {
			for (int i = 0; i < len; i++) {
				o[p * len + i] = Math.min(Math.max(p + i - len / 2, 0), n - 1) * step;
			}
		}
		return o;
	}

	/** Rounds the values to bytes and puts them in dst at src's size and channels. */
	private static void put(double[] v, Mat src, Mat dst) {
		byte[] d = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			d[i] = (byte) Math.round(v[i]);
		}
		dst.put(src.j(), src.k(), src.channels(), d);
	}
}
