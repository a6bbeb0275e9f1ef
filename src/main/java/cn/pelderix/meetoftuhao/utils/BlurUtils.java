/*
 * Blurs a bitmap by running a box average along each row and then along each column of its ARGB
 * pixels, and writes the result into a mutable bitmap.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊（盒式模糊，逐行逐列各一遍）
 */
public class BlurUtils {

	public static Bitmap blur(Bitmap bitmap, int radius, boolean inPlace) {
		// Works on the input only when inPlace is true and the input is mutable; otherwise it
		// works on an ARGB_8888 copy, which is returned even when radius is below 1.
		Bitmap target = inPlace && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return target;
		}
		int w = target.getWidth();
		int h = target.getHeight();
		int[] pixels = new int[w * h];
		target.getPixels(pixels, 0, w, 0, 0, w, h);
		boxBlur(pixels, w, h, radius, 1, w);
		boxBlur(pixels, h, w, radius, w, 1);
		target.setPixels(pixels, 0, w, 0, 0, w, h);
		return target;
	}

	// 沿一个方向平均：len 为线长，lines 为线数，step 为线内相邻像素间距，lineStep 为相邻线间距
	private static void boxBlur(int[] pixels, int len, int lines, int radius, int step, int lineStep) {
		// Each line is copied first, so every average uses values from before this pass.
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				line[i] = pixels[base + i * step];
			}
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is cut off at the ends: with radius 2, pixel 0 averages 3 pixels and
				// pixel 5 averages 5.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int c = line[k];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				pixels[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
