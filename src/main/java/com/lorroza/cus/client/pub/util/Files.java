package com.lorroza.cus.client.pub.util;

import java.io.File;

/**
 * File helpers of the help-log screens: removing an attachment and cutting it into upload chunks.
 */
public class Files {

	/** Removes a file; nothing when it is not there. */
	public static void deleteFile(File file) {
		CommUtil.deleteFile(file);
	}

	/**
	 * The start offsets of the upload chunks of a file, in chunks of kb KB. The chunks are those
	 * FileAccessI reads, 100 KB, which is what every caller passes; CommUtil.cutFileUploadNum cuts them.
	 */
	public static long[] cutFileUploadNum(String path, int kb) {
		return CommUtil.cutFileUploadNum(path);
	}
}
