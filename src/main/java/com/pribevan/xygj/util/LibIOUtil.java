package com.pribevan.xygj.util;

import android.content.Context;

import java.io.File;

public class LibIOUtil {

	/**
	 * 图片缓存目录(不存在则创建)
	 */
	public static String getImagePath(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir = new File(dir, "images");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
