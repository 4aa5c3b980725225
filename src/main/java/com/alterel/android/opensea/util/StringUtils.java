package com.alterel.android.opensea.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * String helpers.
 */
public class StringUtils {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String streamToString(InputStream is) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
		} finally {
			// The stream is closed even when reading fails.
			is.close();
		}
		// Decoding runs once over all the bytes, so a multibyte character split across two
		// 4096-byte reads still decodes whole.
		return bytes.toString("UTF-8");
	}
}
