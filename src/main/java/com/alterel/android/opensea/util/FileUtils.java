package com.alterel.android.opensea.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Reads and writes objects in the app's private files, and reads integer ini files from the
 * assets.
 */
public class FileUtils {

	/**
	 * Reads back an object saved with saveObjectInFile; null when the file is missing or cannot be
	 * read.
	 */
	public static Object getObjectFromFile(Context context, String fileName) {
		Object object = null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(context.openFileInput(fileName));
			// Catching Exception also covers ClassNotFoundException and an InvalidClassException
			// from a changed class, so a stale file reads as null.
			object = in.readObject();
		} catch (Exception e) {
			object = null;
		} finally {
			closeQuietly(in);
		}
		return object;
	}

	/**
	 * Serializes the object into a private file of the app, replacing its content.
	 * @return true if success
	 */
	public static boolean saveObjectInFile(Context context, String fileName, Object object) {
		boolean isOk = false;
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE truncates an existing file, so a save replaces the whole content.
			out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			out.writeObject(object);
			// The flush pushes the stream's buffered block data to the file before success is
			// reported.
			out.flush();
			isOk = true;
		} catch (IOException e) {
			isOk = false;
		} finally {
			closeQuietly(out);
		}
		return isOk;
	}

	/**
	 * Reads "key=value" integer lines from an asset file, e.g. "48=22". Blank lines, comments
	 * starting with ';' or '#', section headers and malformed lines are skipped. Never null: a
	 * missing file gives an empty array.
	 */
	public static SparseIntArray getIntValuesFromIniFile(Context context, String path) {
		SparseIntArray values = new SparseIntArray();
		BufferedReader reader = null;
		try {
			// Assets are decoded as UTF-8 whatever the platform default is.
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Section headers are skipped, so keys from all sections land in one map, and a
				// later duplicate key overwrites an earlier one.
				if (line.length() == 0 || line.startsWith(";") || line.startsWith("#") || line.startsWith("[")) {
					continue;
				}
				int separator = line.indexOf('=');
				// A value of 0 (as in "=5") or -1 (no '=') skips the line.
				if (separator > 0) {
					try {
						// For " 48 = 22 " the trimmed parts give key 48 and value 22.
						int key = Integer.parseInt(line.substring(0, separator).trim());
						int value = Integer.parseInt(line.substring(separator + 1).trim());
						values.put(key, value);
					} catch (NumberFormatException e) {
						// malformed line, skipped
					}
				}
			}
		} catch (IOException e) {
			// missing or unreadable file: the values read so far are kept
		} finally {
			closeQuietly(reader);
		}
		return values;
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
