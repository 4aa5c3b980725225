/*
 * Builds and tears down a level's static scenery: a full-screen background bitmap, a beach strip
 * near a given bottom Y, and the decorative sprites listed in the mission data. Each piece is a
 * GameObject added to a supplied ObjectManager. buildBackground keeps the root and every object it
 * creates in fields, and reset uses those same fields to empty each object, remove it from the
 * root and forget it. Run reset before building again, or the earlier objects stay in the root
 * with nothing pointing at them. Bitmap names come from mission fields, and sizes and offsets
 * depend on the player's high-res flag.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.component.RenderComponent;
import com.alterel.android.opensea.opengl.DrawableBitmap;
import com.alterel.android.opensea.opengl.TextureLibrary;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.ObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.BitmapLoader;

import java.util.ArrayList;

public class BackgroundBuilder extends BaseObject
{
	private GameObject mBackground;
	private GameObject mSouthBeach;
	/**
	 * One entry per scenery sprite built, kept so reset can remove each from the root.
	 */
	private ArrayList<GameObject> mSceneries;
	public ObjectManager mRoot;

	/**
	 * Each object is emptied with removeAll and commitUpdates before it leaves the root. All
	 * fields are then nulled, so a second call finds nothing and does nothing.
	 */
	@Override
	public void reset()
	{
		if (mBackground != null)
		{
			mBackground.removeAll();
			mBackground.commitUpdates();
		}

		if (mSouthBeach != null)
		{
			mSouthBeach.removeAll();
			mSouthBeach.commitUpdates();
		}
		
		if (mRoot != null)
		{
			mRoot.remove(mBackground);
			mRoot.remove(mSouthBeach);
		}

		if (mSceneries != null)
		{
			for (GameObject scenery: mSceneries)
			{
				scenery.removeAll();
				scenery.commitUpdates();
				mRoot.remove(scenery);
			}
		}
	
		mBackground = null;
		mSouthBeach = null;
		mSceneries = null;
		mRoot = null;
	}
	
	/**
	 * If the long-term texture library is null, the three objects are still created and stored but
	 * none is added to root. The scenery list then stays empty.
	 */
	public void buildBackground(ObjectManager root, MissionData md, float bottomY)
	{
		float width = PlayerRegistry.getInstance().gameWidth;
		float height = PlayerRegistry.getInstance().gameHeight;
		int nbWave = md.nbWaves;
		String bg = md.backgroundType;
				
		mRoot = root;
		TextureLibrary tl = sSystemRegistry.longTermTextureLibrary;
		mBackground = new GameObject();
		mSouthBeach = new GameObject();
		mSceneries = new ArrayList<GameObject>();
				
		if (tl != null)
		{
			boolean isHighRes = PlayerRegistry.getInstance().isHighRes;
			
			int backgroundId;
			float gap;
			int southBeachHeight;
			
			// With nbWaves 4 and backgroundType "a", this gives "background_4waves_a", looked up
			// in "field/".
			String backgroundFilename = "background_" + nbWave + "waves_" + bg; // background_2waves_a.png
			String southBeachFilename = "southbeach_" + nbWave + "waves_" + bg; // southbeach_2waves_a.png
			
			BitmapLoader loader = PlayerRegistry.getInstance().bitmapLoader;
			
			backgroundId = loader.getBitmapId(backgroundFilename, "field/");
			int southBeachId = loader.getBitmapId(southBeachFilename, "field/");
			
			// The beach strip is 128 tall for high-res four-wave missions, 64 for other high-res
			// ones and 32 at low res. The gap is negative, so the strip is drawn from below
			// bottomY. Example: 23 - 128 = -105, so it spans bottomY - 105 to bottomY + 23, and
			// its top sits 23 units above bottomY.
			if ( isHighRes )
			{
				if(nbWave == 4)
					southBeachHeight = 128;
				else
					southBeachHeight = 64;
				
				gap = 23.0f - southBeachHeight;
			}
			else
			{
				southBeachHeight = 32;
				gap = 13.0f - southBeachHeight;
			}
			
			// Placing the object at y = height and drawing at offset -height puts the bitmap's
			// origin at y = 0, so the width x height image covers the whole play area.
			mBackground.getPosition().y = height;
			mBackground.setName("BackGround");
			DrawableBitmap bmpBackground = new DrawableBitmap(tl.allocateTexture(backgroundId), (int) width, (int) height);
	     	RenderComponent backgroundRender = new RenderComponent();
	       	backgroundRender.setDrawable(bmpBackground);
	       	backgroundRender.addDrawOffset(0, -height);
	       	// An absolute z order of -10000 keeps the background behind everything drawn with a
	       	// higher order.
	       	backgroundRender.setAbsoluteZOrder(true);
	       	backgroundRender.setZOrder(-10000);
	       	mBackground.add(backgroundRender);
	       	
	       	// South beach :
	       	mSouthBeach.setName("South Beach");
	       	mSouthBeach.getPosition().y = bottomY;
	       	RenderComponent southBeachRender = new RenderComponent();
	       	DrawableBitmap bmpSouthBeach = new DrawableBitmap(tl.allocateTexture(southBeachId), (int) width, southBeachHeight);
	       	southBeachRender.setDrawable(bmpSouthBeach);
	       	southBeachRender.addDrawOffset(0, gap);	       	
	       	mSouthBeach.add(southBeachRender);

	       	// Finally add them to root
	       	mRoot.add(mBackground);
	       	mRoot.add(mSouthBeach);
	       	
	       	// Every SceneryData entry yields one sprite, whatever its type. The mission's list
	       	// order is the order they are added to root.
	       	for (SceneryData sceneryData: md.sceneries)
	       	{
	       		int sceneryId;
	       		// A type matched by none of the branches below keeps this 1 x 1 size.
	       		int sceneryWidth = 1;
	       		int sceneryHeight = 1;
	       		float marginY;
	       		
	       		String sceneryFilename = "scenery_"+ sceneryData.type; // scenery_palm_leaf_left.png
	       		sceneryId = loader.getBitmapId(sceneryFilename, "field/");
	       		GameObject scenery = new GameObject();
	       		scenery.setName("sceneryResourceName");
	       		RenderComponent sceneryRender = new RenderComponent();
	       		
	       		// Sizes differ by resolution for some types. For example, a dead tree is 128 x 128
	       		// at high res but 64 x 128 at low res.
	       		if (isHighRes)
	       		{
		       		if (sceneryData.type.equals("dead_tree_left") || sceneryData.type.equals("dead_tree_right"))
		       		{
		       			sceneryWidth = 128;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("obelisk_left") || sceneryData.type.equals("obelisk_right"))
		       		{
		       			sceneryWidth = 32;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("pillar_left") || sceneryData.type.equals("pillar_right"))
		       		{
		       			sceneryWidth = 32;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("palm_leaf_left") || sceneryData.type.equals("palm_leaf_right"))
		       		{
		       			sceneryWidth = 128;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("whale_bones_left") || sceneryData.type.equals("whale_bones_right"))
		       		{
		       			sceneryWidth = 64;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("sticks_a_left") || sceneryData.type.equals("sticks_a_right") || sceneryData.type.equals("sticks_b_right"))
		       		{
		       			sceneryWidth = 64;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("papyrus_left"))
		       		{
		       			sceneryWidth = 64;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("papyrus_right"))
		       		{
		       			sceneryWidth = 128;
		       			sceneryHeight = 128;
		       		}
	       		}
	       		else
	       		{
		       		if (sceneryData.type.equals("dead_tree_left") || sceneryData.type.equals("dead_tree_right"))
		       		{
		       			sceneryWidth = 64;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("obelisk_left") || sceneryData.type.equals("obelisk_right"))
		       		{
		       			sceneryWidth = 32;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("pillar_left") || sceneryData.type.equals("pillar_right"))
		       		{
		       			sceneryWidth = 32;
		       			sceneryHeight = 64;
		       		}
		       		else if ( sceneryData.type.equals("palm_leaf_left") || sceneryData.type.equals("palm_leaf_right"))
		       		{
		       			sceneryWidth = 64;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("whale_bones_left") || sceneryData.type.equals("whale_bones_right"))
		       		{
		       			sceneryWidth = 64;
		       			sceneryHeight = 128;
		       		}
		       		else if ( sceneryData.type.equals("sticks_a_left") || sceneryData.type.equals("sticks_a_right") || sceneryData.type.equals("sticks_b_right"))
		       		{
		       			sceneryWidth = 32;
		       			sceneryHeight = 64;
		       		}
		       		else if ( sceneryData.type.equals("papyrus_left"))
		       		{
		       			sceneryWidth = 64;
		       			sceneryHeight = 64;
		       		}
		       		else if ( sceneryData.type.equals("papyrus_right"))
		       		{
		       			sceneryWidth = 64;
		       			sceneryHeight = 64;
		       		}
	       		}
	       		
	       		// The vertical margin is read from the high-res or the low-res field of the entry,
	       		// to match the chosen sprite sizes.
	       		if(isHighRes)
	       			marginY = sceneryData.hdMarginY;
	       		else
	       			marginY = sceneryData.mdMarginY;
	       		
	       		// For top positions, the anchor sits marginY below the top edge and the sprite
	       		// hangs down by its own height. For right positions, the anchor sits marginX in
	       		// from the right edge and the sprite is shifted left by its width. So a sprite's
	       		// outer edges always sit at the given margins from the screen corner.
	       		if (sceneryData.pos.equals("top_left"))
	       		{
	       			scenery.getPosition().x = sceneryData.marginX;
	       			scenery.getPosition().y = height - marginY;
	       			sceneryRender.addDrawOffset(0, -sceneryHeight);
	       			// The priority offset is three quarters of the sprite height in integer math;
	       			// a 128-tall sprite gets 96. Bottom sprites set none.
	       			sceneryRender.setPriorityOffset(sceneryHeight * 3 / 4);
	       		}
	       		else if (sceneryData.pos.equals("top_right"))
	       		{
	       			scenery.getPosition().x = width - sceneryData.marginX;
	       			scenery.getPosition().y = height - marginY;
	       			sceneryRender.addDrawOffset(-sceneryWidth, -sceneryHeight);
	       			sceneryRender.setPriorityOffset(sceneryHeight * 3 / 4);
	       		}
	       		else if (sceneryData.pos.equals("bottom_left"))
	       		{
	       			scenery.getPosition().x = sceneryData.marginX;
	       			scenery.getPosition().y = marginY;
	       			sceneryRender.addDrawOffset(0, 0);
	       		}
	       		else if (sceneryData.pos.equals("bottom_right"))
	       		{
	       			scenery.getPosition().x = width - sceneryData.marginX;
	       			scenery.getPosition().y = marginY;
	       			sceneryRender.addDrawOffset(-sceneryWidth, 0);
	       		}
	       		
	       		// The texture is allocated only after the size is known, because DrawableBitmap
	       		// takes the final width and height.
	       		DrawableBitmap bmpScenery = new DrawableBitmap(tl.allocateTexture(sceneryId), sceneryWidth, sceneryHeight);
	       		sceneryRender.setDrawable(bmpScenery);
	       		scenery.add(sceneryRender);
	       		mSceneries.add(scenery);
	       		mRoot.add(scenery);
	       	}
		}
	}
}
