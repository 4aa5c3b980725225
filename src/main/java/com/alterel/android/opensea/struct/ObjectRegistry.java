/*
 * Holds one public field per game system, which other code fills in (MainLoop's constructor sets
 * timeSystem), plus a list of objects to reset. registerForReset appends to that list, and reset()
 * calls reset() on each entry in the order they were registered. The system fields keep their
 * values across reset(); only the registered objects are told to reset.
 */
package com.alterel.android.opensea.struct;

import com.alterel.android.opensea.HudSystem;
import com.alterel.android.opensea.TimeSystem;
import com.alterel.android.opensea.input.InputGameInterface;
import com.alterel.android.opensea.input.InputSystem;
import com.alterel.android.opensea.level.BackgroundBuilder;
import com.alterel.android.opensea.level.MissionSystem;
import com.alterel.android.opensea.opengl.DrawableFactory;
import com.alterel.android.opensea.opengl.OpenGLSystem;
import com.alterel.android.opensea.opengl.RenderSystem;
import com.alterel.android.opensea.opengl.TextureLibrary;

/**
 * The game systems, reached by every object through BaseObject.sSystemRegistry. reset() resets
 * the objects registered for it and keeps the systems themselves.
 */
public class ObjectRegistry extends BaseObject {

	/**
	 * Fixed capacity of the reset list, given to its FixedSizeArray once, when the registry is
	 * built.
	 */
	private static final int MAX_RESET_OBJECTS = 32;

	public TimeSystem timeSystem;
	public OpenGLSystem openGLSystem;
	public TextureLibrary longTermTextureLibrary;
	public RenderSystem renderSystem;
	public DrawableFactory drawableFactory;
	public VectorPool vectorPool;
	public InputSystem inputSystem;
	public InputGameInterface inputGameInterface;
	public MissionSystem missionSystem;
	public BackgroundBuilder backgroundBuilder;
	public HudSystem hudSystem;
	public GameObjectFactory gameObjectFactory;
	public WaveObjectManager waveObjectManager;
	public PeopleObjectManager peopleObjectManager;
	public EnemyObjectManager enemyObjectManager;
	public HeroPowerObjectManager heroPowerObjectManager;
	public FxObjectManager fxObjectManager;

	private FixedSizeArray<BaseObject> mItemsNeedingReset = new FixedSizeArray<BaseObject>(MAX_RESET_OBJECTS);

	public ObjectRegistry() {
		super();
	}

	/**
	 * Each call appends without looking for duplicates, so an object registered twice is reset
	 * twice on every reset().
	 */
	public void registerForReset(BaseObject object) {
		mItemsNeedingReset.add(object);
	}

	@Override
	public void reset() {
		// The count is read once before the loop, and the entries are reset in registration order.
		final int count = mItemsNeedingReset.getCount();
		for (int x = 0; x < count; x++) {
			mItemsNeedingReset.get(x).reset();
		}
	}
}
