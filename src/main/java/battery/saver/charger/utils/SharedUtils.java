/*
 * Reopens the preferences for SharedPreferencesFile's static accessors from any context.
 */
package battery.saver.charger.utils;

import android.content.Context;

/**
 * Helpers around the app's preferences.
 */
public class SharedUtils
{
	/**
	 * Makes sure that SharedPreferencesFile's static getters and setters have the preferences open.
	 */
	public static void getSharedPrefs(Context context)
	{
		// Only the constructor's side effect is wanted; the object itself is dropped.
		new SharedPreferencesFile(context);
	}
}
