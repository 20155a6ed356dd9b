/*
 * GZIP-compresses a string's UTF-8 bytes and encodes the result as text with AESUtil.byte2hex.
 * unCompress reverses this with hex2byte, gunzips and decodes UTF-8.
 */
package com.lorroza.cus.client.pub.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩工具 
 * 
 */
public class ZipUtil {
	
	/**
	 * 对str字符串GZIP压缩
	 * @throws IOException
	 */
	public static String compress(String str) throws IOException {
	    // A null or empty string is returned unchanged in both directions, without compression.
	    if (str == null || str.length() == 0) {
	    	return str;
	    }
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    GZIPOutputStream gzip = new GZIPOutputStream(out);
	    gzip.write(str.getBytes("UTF-8"));
	    // Closing the stream writes the GZIP trailer, so it must come before out is read.
	    gzip.close();
	    str=AESUtil.byte2hex(out.toByteArray());
	    return str;
	}
	
	/**
	 * 对str字符串GZIP解压
	 * @throws IOException
	 */
	public static String unCompress(String str) throws IOException {
	    if (str == null || str.length() == 0) {
	    	return str;
	    }
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    ByteArrayInputStream in = new ByteArrayInputStream(AESUtil.hex2byte(str));
	    GZIPInputStream gzip = new GZIPInputStream(in);
	    byte[] buffer = new byte[256];
	    int n=0;
	    // read returns -1 at the end of the stream, and the loop copies up to 256 bytes per pass.
	    while((n=gzip.read(buffer))>=0){//将未压缩数据读入字节数组
	    //将指定byte数组中从偏移量off开始的len个字节写入此byte数组输出流
	        out.write(buffer,0,n);
	    }
	    str = out.toString("UTF-8");
	    return str;
	}
}
