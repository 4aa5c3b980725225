package com.alterel.android.opensea.worldmap;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.util.SparseArray;
import com.alterel.android.opensea.util.XmlPopulater;

/**
 * Builds the world map tree from the XML resource and decodes bitmaps, caching each decoded bitmap
 * by its resource id for the life of this factory.
 */
public class WorldMapFactory {

	private Context mContext;
	
	/**
	 * Link beetween the id of the resource, and the bitmap.
	 * 
	 * This array is for caching bitmap: identical bitmaps are not going to be decoded for
	 * each resource.
	 */
	private SparseArray<Bitmap> mBitmapMap;
	
	/**
	 * Options for loading bitmap
	 */
	private BitmapFactory.Options mBitmapOptions;
	
	/**
	 * Where to find the tree file
	 */
	private int xmlWorldMapTree = R.xml.world_map;
	
	/**
	 * Instantiate a new WorldMapFactory
	 * @param context Main context
	 */
	public WorldMapFactory(Context context) {
		mContext = context;
		mBitmapMap = new SparseArray<Bitmap>();
		
		// Set bitmap options
		mBitmapOptions = new BitmapFactory.Options();
		// Lets the system purge the decoded pixel data under memory pressure and decode it again
		// when it is drawn.
		mBitmapOptions.inPurgeable = true; // Set cache as purgeable
	}

	/**
	 * Load the tree of Branch elements and the clouds from the XML resource.
	 * 
	 * @return WorldMapTree
	 */
	public WorldMapTree buildWorldMapTreeFromXML() {		
		WorldMapTree worldMapTree = new WorldMapTree();
		
		XmlResourceParser xrp = mContext.getResources().getXml(xmlWorldMapTree);
		
		// Holds the last opened branch; pastille, step and nextBranch tags attach to it, so they
		// must come after a branch tag in the file.
		Branch branch = null;
		
		try {
			// Loop every element in xml file
			for (int eventType = xrp.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xrp.next()) {
				// Get element name
				if (eventType == XmlResourceParser.START_TAG) {
					String tagValue = xrp.getName();

					if (tagValue.equals("global")) {
						for (int i = 0; i < xrp.getAttributeCount();i++) {
						}
						
						
					} else if (tagValue.equals("branch")) {
						// Build item
						branch = new Branch();
						branch.populateWithAttributes(xrp);
						
						// Save it in the tree
						worldMapTree.add(branch);
						
					} else if (tagValue.equals("pastille")) {
						// Pastille
						Pastille p =  new Pastille();
						p.populateWithAttributes(xrp);
						
						// A pastille before any branch throws here, which ends parsing early
						// through the catch below.
						branch.setPastille(p);
						
					} else if (tagValue.equals("step")) {
						// A Step
						Step step = new Step();
						step.populateWithAttributes(xrp);
						
						branch.addStep(step);
						
					} else if (tagValue.equals("nextBranch")) {
						// It's a next branch
						int id = Integer.parseInt(XmlPopulater.getValueFromParser(xrp, "id"));
						
						// Add this id into the next branch ids array
						branch.addNextBranchId(id);
								
						
					} else if (tagValue.equals("cloud")) {
						// It's a cloud
						Cloud cloud = new Cloud();
						cloud.populateWithAttributes(xrp);			
						
						worldMapTree.addCloud(cloud);
					}
				}
			}
		} catch (Exception e) {
			// Return what was already recorded			
		} finally {
			// Always releases the parser, whether parsing finished or stopped on an exception.
			xrp.close();
		}		
		
		// May be partial: any exception stops the loop and keeps the branches and clouds already
		// added.
		return worldMapTree;
	}

	/**
	 * Decode a bitmap resource, reusing the cached one if it was already decoded.
	 * @param resourceId Id of the bitmap resource
	 * @return Bitmap
	 */
	public Bitmap fetchBitmap(int resourceId) {
		Bitmap bitmap = null;
		// A cached entry is returned as is, so callers share one Bitmap instance per resource id.
		if (mBitmapMap.get(resourceId) != null) {
			bitmap = mBitmapMap.get(resourceId);
		} else {
			// Load new instance
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceId, mBitmapOptions);
			
			// A failed decode is not cached, so the next call tries to decode again.
			if (bitmap != null) {
				mBitmapMap.put(resourceId, bitmap);
			}
		}
			
		
		return bitmap;
	}
}
