package com.alterel.android.opensea.util;

/**
 * Linear interpolation over time, held at the start value before the start and at the target
 * once the duration has elapsed.
 */
public class Lerp {

	/**
	 * Value at timeSinceStart when going from start to target in duration seconds: 4 to 2 over 60
	 * gives 3 at 30. A duration of 0 jumps straight to the target.
	 */
	public static float lerp(float start, float target, float duration, float timeSinceStart) {
		float value = start;
		// A time of zero or below gives the start value.
		if (timeSinceStart > 0.0f) {
			if (timeSinceStart < duration) {
				// 4 + (2 - 4) * (30 / 60) = 3. The division is reached only when timeSinceStart <
				// duration, so duration is above 0 here.
				value = start + (target - start) * (timeSinceStart / duration);
			} else {
				value = target;
			}
		}
		return value;
	}

	/**
	 * Same, with the interpolation starting delay seconds after time 0.
	 */
	public static float lerp(float start, float target, float duration, float time, float delay) {
		// With a delay of 2, time 5 is 3 seconds into the interpolation, and any time up to 2
		// holds the start value.
		return lerp(start, target, duration, time - delay);
	}
}
