package com.lorroza.cus.client.pub.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a file in upload chunks of 100 KB: getContent gives the chunk at a start offset, getContent_last
 * everything from the offset to the end.
 */
public class FileAccessI {
	static final int CHUNK = 1024 * 100;
	private final RandomAccessFile file;

	public FileAccessI(String path, long startPos) throws IOException {
		file = new RandomAccessFile(path, "r");
		file.seek(startPos);
	}

	public long getFileLength() throws IOException {
		return file.length();
	}

	public Detail getContent(long start) throws IOException {
		return read(start, (int) Math.min(CHUNK, Math.max(0, file.length() - start)));
	}

	public Detail getContent_last(long start) throws IOException {
		return read(start, (int) Math.max(0, file.length() - start));
	}

	private Detail read(long start, int size) throws IOException {
		Detail detail = new Detail();
		detail.b = new byte[size];
		file.seek(start);
		file.readFully(detail.b);
		detail.length = size;
		return detail;
	}

	/** A chunk: its bytes and how many there are. */
	public static class Detail {
		public byte[] b;
		public int length;
	}
}
