package com.alterel.android.opensea.component;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.Utils;

public class RunnerComponent extends PeopleComponent {
	public static final float VELOCITY_X_MAX = 48f;
	private float mVelocityXRunner;
	private float mAngle;

	public RunnerComponent() {
		mVelocityXRunner = Utils.random(-VELOCITY_X_MAX, VELOCITY_X_MAX);
		mAngle = -50f;
	}

	@Override
	public void reset() {
		super.reset();
		mVelocityXRunner = Utils.random(-VELOCITY_X_MAX, VELOCITY_X_MAX);
		mAngle = -50f;
	}

	/**
	 * Behavior in Walk State: moves forward at an angle, bouncing off the
	 * screen sides. No sideways move while frightened.
	 */
	public void behaveInWalk(float timeDelta, GameObject people) {
		// -50 marks an angle not yet taken from the object, so the first walk copies its initial
		// angle.
		if (mAngle == -50f) {
			mAngle = people.getAngleInit();
		}
		
		float velocityRunX = 0f;

		final float velocityUp = people.getVelocityWalking().y;
		float x = people.getPosition().x;

		if (!people.isFrightened()) {
			// The sideways step is the forward speed times the tangent of the angle in degrees,
			// scaled by the frame time. Speed 100 at 45 degrees with a timeDelta of 0.02
			// gives a step of 2.
			velocityRunX = velocityUp * Utils.tan(Utils.d2r(mAngle));
			velocityRunX *= timeDelta;
			
			if (x + velocityRunX < People.X_LIMIT
					|| x + velocityRunX > PlayerRegistry.getInstance().gameWidth - People.X_LIMIT) {
				// Near either 25-unit side margin, the angle and this step are mirrored so the
				// runner heads back.
				mAngle *= -1f;
				velocityRunX *= -1f;
			}
		}


		people.getPosition().y += velocityUp * timeDelta;
		people.getPosition().x += velocityRunX;
	}

}
