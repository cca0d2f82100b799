/*
 * Encodes a Bitmap as PNG bytes in memory.
 */
package com.pribevan.xygj.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	/**
	 * Bitmap转PNG字节数组; null得到null
	 */
	public static byte[] bmpToByteArray(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
