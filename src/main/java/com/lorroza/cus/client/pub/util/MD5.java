package com.lorroza.cus.client.pub.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * The MD5 of a file, as 32 lower-case hex digits; the server checks an upload against it.
 */
public class MD5 {

	public static String getFileMD5String(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return DigestUtils.md5Hex(in);
		} finally {
			in.close();
		}
	}
}
