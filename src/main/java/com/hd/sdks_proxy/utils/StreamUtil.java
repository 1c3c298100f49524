/*
 * Reads an InputStream to its end through a 1024-byte buffer and decodes the bytes as UTF-8.
 * stringFromInputStream chains the other two methods and closes the input stream it was given.
 * Read errors are rethrown as unchecked exceptions, so a failure partway never returns truncated data.
 */
package com.hd.sdks_proxy.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StreamUtil {

	/**
	 * 
	 * 将输入流转换为字节数组
	 * 
	 * @param inStream
	 * @return 字节数组
	 */
	public static byte[] bytesFromInputStream(InputStream inStream) {
		// A null stream gives null, which stringFromInputStream checks before this point anyway.
		if (inStream == null)
			return null;
		
		byte[] result = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		inputStream2OutputStream(inStream, outStream);
		result = outStream.toByteArray();
		
		try {
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * 
	 * 将输入流写入输出流
	 * 
	 * @param inStream
	 * @param outStream
	 */
	public static void inputStream2OutputStream(InputStream inStream, OutputStream outStream) {
		if (inStream == null || outStream == null)
			return;

		// Data is copied in chunks of at most 1024 bytes, so memory use per read stays fixed while
		// the output grows.
		byte[] buffer = new byte[1024];
		int length = 0;
		try {
			// read returns -1 at end of stream; the > 0 test also stops on a zero-byte read.
			while ((length = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 
	 * 获取输入流所有结果的字符串
	 * 
	 * @param inStream
	 * @return
	 */
	public static String stringFromInputStream(InputStream inStream) {
		if (inStream == null)
			return null;
		
		String result = null;
		byte[] bytes;
		try {
			bytes = bytesFromInputStream(inStream);
		} finally {
			if (inStream != null) {
				try {
					// The stream is closed here, so callers must not read from it afterwards.
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (bytes != null) {
			try {
				// The text is always decoded as UTF-8, whatever charset the source declared.
				result = new String(bytes, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
