package com.lorroza.cus.client.pub.util;

/**
 * Bytes as hex text and back; ZipUtil keeps its compressed bytes this way.
 */
public class AESUtil {

	public static String byte2hex(byte[] b) {
		StringBuilder hs = new StringBuilder();
		for (byte x : b) {
			String stmp = Integer.toHexString(x & 0xFF);
			if (stmp.length() == 1) {
				hs.append('0');
			}
			hs.append(stmp);
		}
		return hs.toString().toUpperCase();
	}

	public static byte[] hex2byte(String str) {
		byte[] b = new byte[str.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}
}
