package com.alterel.android.opensea.def;

/**
 * Constants and tools to handle hero's special power
 */
public class HeroPower {

	/**
	 * Durations are in seconds. Three-level heroes gain 6 s per level, two-level heroes 9.5 s.
	 */
	public static final float DURATION_NOAH_POWER_LVL_1 = 9.5f;
	public static final float DURATION_NOAH_POWER_LVL_2 = 15.5f;
	public static final float DURATION_NOAH_POWER_LVL_3 = 21.5f;

	public static final float DURATION_ELI_POWER_LVL_1 = 9.5f;
	public static final float DURATION_ELI_POWER_LVL_2 = 15.5f;
	public static final float DURATION_ELI_POWER_LVL_3 = 21.5f;

	public static final float DURATION_JESS_POWER_LVL_1 = 9.5f;
	public static final float DURATION_JESS_POWER_LVL_2 = 15.5f;
	public static final float DURATION_JESS_POWER_LVL_3 = 21.5f;

	public static final float DURATION_ABE_POWER_LVL_1 = 14;
	public static final float DURATION_ABE_POWER_LVL_2 = 23.5f;

	public static final float DURATION_LOVERS_POWER_LVL_1 = 14;
	public static final float DURATION_LOVERS_POWER_LVL_2 = 23.5f;

    // =========================================
    // METHODS
    // =========================================
    /**
     * Get the power duration. This will be used to configure the actual power
     *
     * @param type     Type of hero
     * @param level    Level of power for this hero
     * @return The duration of the power
     */
    @SuppressWarnings("UnnecessaryDefault")
    public static float getPowerDuration(int type, int level) {
        // Unknown types and out-of-range levels fall back to 10 seconds.
        float duration = 10;

		switch (type) {
			// Hero type 8 maps to the JESS durations.
			case People.TYPE_JESS: {
				switch (level) {
					case 1:
						duration = DURATION_JESS_POWER_LVL_1;
						break;

					case 2:
						duration = DURATION_JESS_POWER_LVL_2;
						break;

					case 3:
						duration = DURATION_JESS_POWER_LVL_3;
						break;

					default:
						break;
				}
				break;
			}

			// Hero type 9 maps to the ELI durations.
			case People.TYPE_ELI: {
				switch (level) {
					case 1:
						duration = DURATION_ELI_POWER_LVL_1;
						break;

					case 2:
						duration = DURATION_ELI_POWER_LVL_2;
						break;

					case 3:
						duration = DURATION_ELI_POWER_LVL_3;
						break;

					default:
						break;
				}
				break;
			}

			// Hero type 11 maps to the NOAH durations.
			case People.TYPE_NOAH: {
				switch (level) {
					case 1:
						duration = DURATION_NOAH_POWER_LVL_1;
						break;

					case 2:
						duration = DURATION_NOAH_POWER_LVL_2;
						break;

					case 3:
						duration = DURATION_NOAH_POWER_LVL_3;
						break;

					default:
						break;
				}
				break;
			}
			// Hero type 10 has only two levels, so level 3 gets the 10-second default.
			case People.TYPE_ABE: {
				switch (level) {
					case 1:
						duration = DURATION_ABE_POWER_LVL_1;
						break;

					case 2:
						duration = DURATION_ABE_POWER_LVL_2;
						break;

					default:
						break;
				}
				break;
			}
			// Hero type 14 also has two levels, and level 3 falls back to 10.
			case People.TYPE_LOVERS: {
				switch (level) {
					case 1:
						duration = DURATION_LOVERS_POWER_LVL_1;
						break;

					case 2:
						duration = DURATION_LOVERS_POWER_LVL_2;
						break;

					default:
						break;
				}
				break;
			}
			default: {
				break;
			}
		}

        return duration;
        
    }
}
