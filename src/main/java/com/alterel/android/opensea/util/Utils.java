package com.alterel.android.opensea.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Random numbers, small maths helpers and reflection.
 */
public class Utils {

	private static final Random sRandom = new Random();

	/**
	 * Uniform value between min and max.
	 */
	public static float random(float min, float max) {
		// nextFloat is in [0, 1), so the result starts at min and spans up to max.
		return min + sRandom.nextFloat() * (max - min);
	}

	/**
	 * Uniform integer from min to max, both included; bounds given in the wrong order are swapped.
	 */
	public static int random(int min, int max) {
		if (max < min) {
			int swap = min;
			min = max;
			max = swap;
		}
		// The +1 includes max: random(1, 3) uses nextInt(3), giving 0 to 2, so the result is 1 to
		// 3.
		return min + sRandom.nextInt(max - min + 1);
	}

	public static float clamp(float value, float min, float max) {
		float result = value;
		if (value < min) {
			result = min;
		} else if (value > max) {
			result = max;
		}
		return result;
	}

	public static boolean coinFlip() {
		return sRandom.nextBoolean();
	}

	/**
	 * 1 or -1.
	 */
	public static int randSign() {
		return coinFlip() ? 1 : -1;
	}

	/**
	 * Duration in seconds of a number of frames: 4 frames at 30 fps last 0.1333 s.
	 */
	public static float framesToTime(int fps, int frames) {
		// The cast avoids integer division, which would give 4 / 30 = 0.
		return (float) frames / fps;
	}

	/**
	 * True when (x, y) is inside the ellipse centred on (centerX, centerY) with horizontal
	 * semi-axis a and vertical semi-axis b, border included.
	 */
	public static boolean inEllipse(float x, float y, float centerX, float centerY, float a, float b) {
		float dx = x - centerX;
		float dy = y - centerY;
		// With a = 2 and b = 1, the point 2 to the right of the centre gives exactly 1, so it
		// counts as inside.
		return (dx * dx) / (a * a) + (dy * dy) / (b * b) <= 1.0f;
	}

	/**
	 * Degrees to radians.
	 */
	public static float d2r(float degrees) {
		// 180 degrees gives pi.
		return (float) (degrees * Math.PI / 180.0);
	}

	public static float tan(float radians) {
		return (float) Math.tan(radians);
	}

	/**
	 * Declared fields of every visibility of the class, then of each of its superclasses.
	 */
	public static List<Field> getAllFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// The loop ends past Object, whose superclass is null; subclass fields come first, and a
		// shadowed name appears once per class.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields;
	}
}
