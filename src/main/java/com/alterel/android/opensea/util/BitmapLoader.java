/*
 * Walks an asset directory tree and gives each .png or .jpg path a sequential integer id. It keeps
 * two maps so a path can be found from its id and an id from its path. list must run before any
 * lookup. getBitmapId builds a path under the high or mid folder chosen at construction, tries
 * .png and then .jpg, and returns -1 when neither path was listed.
 */
package com.alterel.android.opensea.util;

import android.content.res.AssetManager;
import android.util.SparseArray;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader {

	private int mCounter = 0;
	
	private SparseArray<String> mResIdMap;
	private Map<String, Integer> mPathToIdMap;

	private boolean mHighRes;
	
	public BitmapLoader(boolean isHighRes) {
		// Ids start at 1, so 0 is never issued and -1 stays free to mean not found.
		mCounter = 1;
		mResIdMap = new SparseArray<String>(100); // Android optimization wrt java.util.HashMap
		mPathToIdMap = new HashMap<String, Integer>(100);
		mHighRes = isHighRes;
	}
	
	public void list(AssetManager mgr, String path) {
		try {
			String[] list = mgr.list(path);
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					String newPath = path + "/" + list[i];
					String extension = newPath.substring(newPath.length()-4);
					if ((extension.equalsIgnoreCase(".png")) || extension.equalsIgnoreCase(".jpg")) {
						mResIdMap.put(mCounter, newPath);
				    	// The same counter value goes into both maps, so each map is the inverse
				    	// of the other.
				    	mPathToIdMap.put(newPath, mCounter);
						mCounter++;
					} else {
						// Not an image: treat it as a sub-directory
						list(mgr, newPath);
					}
				}
			}
		} catch (IOException e) {
		}
	}

	public SparseArray<String> getResIdMap() {
		return mResIdMap;
	}
	
	public String getPathWithoutExtension(String name, String dir) {
		// For example, name "ship" and dir "boats/" in high res give bitmaps/high/boats/ship, so
		// dir must carry its own trailing slash.
		return (mHighRes ? "bitmaps/high/" : "bitmaps/mid/") + dir + name;
	}

	public int getBitmapId(String name, String dir) {
		 
		String png = getPathWithoutExtension(name, dir) + ".png";	 
		Integer bitmapId = mPathToIdMap.get(png);
		if (bitmapId == null) {
			String jpg = getPathWithoutExtension(name, dir) + ".jpg";	 
			bitmapId = mPathToIdMap.get(jpg);
		}
		if (bitmapId == null) bitmapId = -1;
		return bitmapId;
	}
	
	public String getPathByBitmapId(int bitmapId) {
		return mResIdMap.get(bitmapId, null);
	}
}
