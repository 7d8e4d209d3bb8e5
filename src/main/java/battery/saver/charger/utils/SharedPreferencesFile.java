/*
 * Wraps the app's private preferences file in static accessors. The constructor stores the opened
 * SharedPreferences in a static field, and every accessor reads that field. So an instance must be
 * created first; the application, the receiver and applyProfile each do this. Writes use apply,
 * which updates the values in memory at once and saves to disk in the background.
 */
package battery.saver.charger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's stored settings. Creating an instance opens the preferences into a static field that
 * the static getters and setters read and write.
 */
public class SharedPreferencesFile
{
	private static final String PREFERENCES_NAME = "battery_saver_preferences";

	private static final String KEY_NUMBER_THEME_APP = "number_theme_app";

	private static final String KEY_IS_AUTOMATIC = "is_automatic";

	private static final String KEY_CURENT_PROFILE = "curent_profile";

	private static final String KEY_CURENT_AUTO_PROFILE = "curent_auto_profile";

	private static final String KEY_PROFILE_BRIGHTNESS = "profile_brightness";

	/**
	 * The key string differs from the field's name. Changing it would lose any lists already
	 * stored under it.
	 */
	private static final String KEY_EXCEPTION_LIST = "created_link";

	private static SharedPreferences sharedPreferences;

	public SharedPreferencesFile(Context context)
	{
		sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static int getNumberThemeApp()
	{
		// The default is 0, the only index the Constants colour arrays hold.
		return sharedPreferences.getInt(KEY_NUMBER_THEME_APP, 0);
	}

	public static boolean isAutomatic()
	{
		return sharedPreferences.getBoolean(KEY_IS_AUTOMATIC, false);
	}

	public static void setIsAutomatic(boolean isAutomatic)
	{
		sharedPreferences.edit().putBoolean(KEY_IS_AUTOMATIC, isAutomatic).apply();
	}

	public static int getCurentProfile()
	{
		// Returns -1 when no profile has been applied; generated ids start at 1, so -1 matches
		// none.
		return sharedPreferences.getInt(KEY_CURENT_PROFILE, -1);
	}

	public static void setCurentProfile(int profileId)
	{
		sharedPreferences.edit().putInt(KEY_CURENT_PROFILE, profileId).apply();
	}

	public static int getCurentAutoProfile()
	{
		// This is kept apart from the current profile; the receiver compares only with this one.
		return sharedPreferences.getInt(KEY_CURENT_AUTO_PROFILE, -1);
	}

	public static void setCurentAutoProfile(int profileId)
	{
		sharedPreferences.edit().putInt(KEY_CURENT_AUTO_PROFILE, profileId).apply();
	}

	/**
	 * The brightness in the system's 0-255 scale.
	 */
	public static float getProfileBrightness()
	{
		// Stored as a float, though ProfileItem keeps an int; 0 when it has never been set.
		return sharedPreferences.getFloat(KEY_PROFILE_BRIGHTNESS, 0);
	}

	public static void setProfileBrightness(float brightness)
	{
		sharedPreferences.edit().putFloat(KEY_PROFILE_BRIGHTNESS, brightness).apply();
	}

	/**
	 * The package names of the exception list.
	 */
	public static Set<String> getExceptionList()
	{
		// Returns a copy, because the set from getStringSet must not be changed and callers such
		// as ExceptionListUtils edit what they receive.
		return new HashSet<>(sharedPreferences.getStringSet(KEY_EXCEPTION_LIST, new HashSet<String>()));
	}

	public static void setExceptionList(Set<String> packageNames)
	{
		sharedPreferences.edit().putStringSet(KEY_EXCEPTION_LIST, packageNames).apply();
	}
}
