/*
 * Each pre-draw update rebuilds the draw list of an attached wave render component. It tiles the
 * segment texture leftward from the left edge of the wave's gap and rightward from the right edge
 * across the game width, and adds the two border textures when the wave is split. It then
 * allocates one bitmap per entry, using the texture's size and crop and, for borders, the opacity
 * of that side. Textures are stored in mTextures, and positions come from a pre-filled pool of
 * vectors that is reused every frame and indexed by nbElements. The three texture setters must be
 * called before update, and computeWidthes fills in their crop sizes from the wave manager.
 */
package com.alterel.android.opensea.component;

import com.alterel.android.opensea.opengl.DrawableBitmap;
import com.alterel.android.opensea.opengl.DrawableFactory;
import com.alterel.android.opensea.opengl.Texture;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.FixedSizeArray;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.Vector2;
import com.alterel.android.opensea.struct.WaveObjectManager;

public class WaveBuilderComponent extends GameComponent {
	/**
	 * Default capacity for both arrays. It must be at least the number of tiles a frame needs plus
	 * two for the borders, because positions are read from the pre-filled pool with
	 * get(nbElements).
	 */
	public static final int MAX_ELEMENTS = 8;
	
    private WaveRenderComponent mWaveRenderComponent;	
    
    /**
     * The setters stamp these ids onto the textures so update can tell the left and right borders
     * apart when it sets opacity.
     */
    public static final byte TEXTURE_ID_SEGMENT = 1;
    public static final byte TEXTURE_ID_BORDER_LEFT = 2;
    public static final byte TEXTURE_ID_BORDER_RIGHT = 3;
    private int mId;
	private FixedSizeArray<Texture> mTextures;
	private Texture mSegmentTexture;
	private Texture mBorderLeftTexture;
	private Texture mBorderRightTexture;
	private FixedSizeArray<Vector2> mPositions;
	private int nbElements;
	private int mCount;
	
	public WaveBuilderComponent() {
		setPhase(ComponentPhases.PRE_DRAW.ordinal());
		mTextures = new FixedSizeArray<Texture>(MAX_ELEMENTS);
		mPositions = new FixedSizeArray<Vector2>(MAX_ELEMENTS);

		init();
	}

	public WaveBuilderComponent(int capacity) {
		setPhase(ComponentPhases.PRE_DRAW.ordinal());
		mTextures = new FixedSizeArray<Texture>(capacity);
		mPositions = new FixedSizeArray<Vector2>(capacity);
		
		init();
	}
	
	/**
	 * Clears only the count and the textures; mPositions keeps its vectors as the reusable pool.
	 * update calls this every frame.
	 */
	public void reset() {
		nbElements = 0;
		mTextures.clear();
	}

	public void init() {
		nbElements = 0;

		// pre-fill
		for (int i = mPositions.getCapacity() - 1; i >= 0; i--) {
			mPositions.add(new Vector2(0, 0));
		}
	}

	public void update(float timeDelta, BaseObject parent) {
		WaveRenderComponent renderComponent = mWaveRenderComponent;
		if (renderComponent != null) {
            
			GameObject wave = (GameObject)parent;

			float x = wave.getPosition().x;
			float y = wave.getPosition().y;
			// Reset
			renderComponent.getDrawables().clear();
			renderComponent.getPositions().clear();
			reset();
			
			float gap = wave.getGapSize();
			// The gap is centred on the wave's x: x 200 with gap 100 gives edges at 150 and 250.
			float leftBord = x - gap / 2f; // on the left
			float rightBord = x + gap / 2f; // on the right

			// left
			WaveObjectManager wm = sSystemRegistry.waveObjectManager;
			float remaining = leftBord;
			float w = wm.widthSegment;
			float screenWidth = PlayerRegistry.getInstance().gameWidth;
			
			// Subtracts the width before recording, so each tile starts one width further left.
			// Example: edge 150, width 64 gives tiles at 86, 22 and -42, and the loop stops
			// because -42 + 3 is not above 0.
			while (remaining + 3f > 0) {
				remaining -= w;
				if (remaining < screenWidth) {
					addTexture(mSegmentTexture);
					mPositions.get(nbElements).set(remaining, y);
					nbElements++;
				}
			}
			
			// right
			remaining = rightBord;
			w = wm.widthSegment;
			// Records before adding. Example: edge 250, width 64, game width 480 gives tiles at
			// 250, 314, 378 and 442, and the loop stops at 506. The test against -w skips tiles
			// that would end left of the screen.
			while (remaining - 3f < screenWidth) { // bleed of 3 pixels to cover the gap
				if (remaining > -w) {
					addTexture(mSegmentTexture);
					mPositions.get(nbElements).set(remaining, y);
					nbElements++;
				}
				remaining += w;
			}	


			
			// The left border starts at the left edge, and the right border is moved left by its
			// width so that it ends at the right edge.
			if (wave.isSplit()) {
				// left border
				remaining = leftBord;
				addTexture(mBorderLeftTexture);
				mPositions.get(nbElements).set(remaining, y);
				nbElements++;
				
				// right border
				remaining = rightBord - wm.widthBorderRight;
				addTexture(mBorderRightTexture);
				mPositions.get(nbElements).set(remaining, y);
				nbElements++;			
			}
			
		    DrawableFactory drawableFactory = sSystemRegistry.drawableFactory;
			// copy local info into the component's buffers
			FixedSizeArray<Texture> textures = mTextures;
			FixedSizeArray<Vector2> positions = mPositions;
			Object[] textureArray = textures.getArray();
			Object[] positionArray = positions.getArray();

			float splitLeftOpacity = wave.getOpacityLeft();
			float splitRightOpacity = wave.getOpacityRight();
			// The same index pairs each texture with its position from the pool.
			for (int i = 0; i != nbElements; ++i) {
				DrawableBitmap drawable = drawableFactory.allocateDrawableBitmap();
				drawable.setIntegerCoordinates(false);
				drawable.setWidth(((Texture)textureArray[i]).width);
				drawable.setHeight(((Texture)textureArray[i]).height);
				
				drawable.setTexture((Texture)textureArray[i]);
				// Crops to the sizes that computeWidthes stored on the texture.
				drawable.resize(((Texture)textureArray[i]).cropW, ((Texture)textureArray[i]).cropH);
				
				// Set opacity for the split case
				// Right
				if (((Texture)textureArray[i]).id == TEXTURE_ID_BORDER_RIGHT) {
					drawable.setOpacity(splitRightOpacity);
				}
				// Left
				else if (((Texture)textureArray[i]).id == TEXTURE_ID_BORDER_LEFT) {
					drawable.setOpacity(splitLeftOpacity);
				}
				
				renderComponent.addDrawable(drawable);
				renderComponent.addPosition((Vector2)positionArray[i]);
			}
		}
	}
	
	/**
	 * Rounds the manager's bitmap sizes into crop sizes; the segment and the right border gain one
	 * pixel, so a width of 63.6 becomes 65. All three textures must be set before this is called.
	 */
	public void computeWidthes(String path) {
		WaveObjectManager wm = sSystemRegistry.waveObjectManager;
		mSegmentTexture.cropW = Math.round(wm.bmpWidthSegment + 1f);
		mSegmentTexture.cropH = Math.round(wm.bmpHeightSegment);
		mBorderLeftTexture.cropW = Math.round(wm.bmpWidthBorderLeft);
		mBorderLeftTexture.cropH = Math.round(wm.bmpHeightSegment);
		mBorderRightTexture.cropW = Math.round(wm.bmpWidthBorderRight + 1f);
		mBorderRightTexture.cropH = Math.round(wm.bmpHeightSegment);
	}
	
	public void addTexture(Texture texture) {
		mTextures.add(texture);
	}

	public void addPosition(Vector2 position) {
		mPositions.add(position);
	}
	
	public WaveRenderComponent getWaveRenderComponent() {
		return mWaveRenderComponent;
	}

	public void setWaveRenderComponent(WaveRenderComponent componentWaveRender) {
		this.mWaveRenderComponent = componentWaveRender;
	}

	public void setSegmentTexture(Texture texture) {
		mSegmentTexture = texture;
		mSegmentTexture.id = TEXTURE_ID_SEGMENT;
	}


	public void setBorderLeftTexture(Texture borderLeft) {
		mBorderLeftTexture = borderLeft;
		mBorderLeftTexture.id = TEXTURE_ID_BORDER_LEFT;
	}


	public void setBorderRightTexture(Texture borderRight) {
		mBorderRightTexture = borderRight;
		mBorderRightTexture.id = TEXTURE_ID_BORDER_RIGHT;
	}
	
	public void setId(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

}
