/*
 * Reports the free and total space of the external storage directory in whole megabytes, through
 * one lazily created shared instance.
 */
package com.game.core;

import android.os.Environment;

/**
 * Sizes of the external storage, where saveImgToGallery writes, in megabytes.
 */
public class ApiForCocos2d {
	private static ApiForCocos2d instance;

	public static ApiForCocos2d getInstance() {
		if (instance == null)
			instance = new ApiForCocos2d();
		return instance;
	}

	public long freeSpace() {
		// Integer division truncates twice: 1,572,863 bytes gives 1535 KB and then 1 MB, so
		// anything under 1 MB reads as 0.
		return Environment.getExternalStorageDirectory().getFreeSpace() / 1024 / 1024;
	}

	public long totalSpace() {
		return Environment.getExternalStorageDirectory().getTotalSpace() / 1024 / 1024;
	}
}
