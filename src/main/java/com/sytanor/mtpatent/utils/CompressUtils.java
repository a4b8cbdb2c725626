/*
 * Prepares a picture for upload in two steps. comp caps the longer side at MAX_SIDE while keeping
 * the aspect ratio, and saveBitmap2file writes the result as PNG to a path, reporting success as a
 * boolean.
 */
package com.sytanor.mtpatent.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩: shrinks a picked picture before it is uploaded and writes it to a file.
 */
public class CompressUtils {

	/** Longest side, in pixels, of a picture that is uploaded. */
	private static final int MAX_SIDE = 800;

	/**
	 * The picture scaled down (aspect kept) so that its longer side is at most 800 px; a smaller
	 * picture is returned as it is.
	 */
	public static Bitmap comp(Bitmap image) {
		int longer = Math.max(image.getWidth(), image.getHeight());
		if (longer <= MAX_SIDE) {
			return image;
		}
		// A 1600x1200 picture gives scale 0.5 and an 800x600 copy; a 1000x300 picture gives 0.8
		// and an 800x240 copy.
		float scale = (float) MAX_SIDE / longer;
		// Filtering smooths the downscale. The input bitmap is not recycled here, so the caller
		// holds both.
		return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
				Math.round(image.getHeight() * scale), true);
	}

	/**
	 * Writes the picture as PNG to the path (the hosts name it temp.png); false when it could not
	 * be written.
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String filename) {
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(filename);
			// PNG is lossless and ignores the quality argument, so any size reduction comes only
			// from comp's scaling. compress's own result is returned.
			return bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closed in finally, so the file is released whether writing succeeded, failed or
			// threw.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
