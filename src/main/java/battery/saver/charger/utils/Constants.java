/*
 * Colour resource ids for the screens: one array per use, with one entry per theme, read with the
 * theme index from the preferences. Each array holds one entry, so only theme index 0 has a
 * colour.
 */
package battery.saver.charger.utils;

import battery.saver.charger.R;

/**
 * Colour resources of the screens, one entry per theme, indexed by
 * SharedPreferencesFile.getNumberThemeApp().
 */
public class Constants
{
	public static final int[] COLOR_PAGER_BACKGROUND = {R.color.pager_background};

	public static final int[] COLOR_CARD_BACKGROUND = {R.color.card_background};

	public static final int[] COLOR_BTN_BG_POSITIVE = {R.color.btn_bg_positive};

	public static final int[] COLOR_BTN_BG_NEGATIVE = {R.color.btn_bg_negative};

	public static final int[] COLOR_TEXT_PROFILE_TUMB_ON = {R.color.text_profile_tumb_on};

	public static final int[] COLOR_TEXT_PROFILE_TUMB_OFF = {R.color.text_profile_tumb_off};
}
