/*
 * Reads every profile from the database and picks the one in force at a given minute of the day.
 * It applies a profile by writing the system brightness and recording the profile in the
 * preferences.
 */
package battery.saver.charger.utils;

import android.content.Context;
import android.provider.Settings;

import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;

import java.sql.SQLException;
import java.util.List;

/**
 * The stored profiles: reading them, picking the one in force at a time of day and applying one.
 */
public class ProfilesUtils
{
	public static List<ProfileItem> getProfileItemList() throws SQLException
	{
		return HelperFactory.getHelper().getProfileItemDAO().queryForAll();
	}

	/**
	 * The profile in force at the given minute of the day: the one whose start is the latest not
	 * after it or, when every start is later, the latest one, in force since the day before. Null
	 * when there are no profiles.
	 */
	public static ProfileItem getProfileInForce(List<ProfileItem> profiles, int minuteOfDay)
	{
		ProfileItem latestBefore = null;

		ProfileItem latest = null;

		// Example with starts at 480 and 1320 (08:00 and 22:00). At minute 600, latestBefore is
		// the 480 profile. At minute 60 no start is at or before it, so the 1320 profile is
		// returned, since it has been in force since the evening before.
		for (ProfileItem profile : profiles)
		{
			// The strict > keeps the first of equal start times in list order; the same holds for
			// latestBefore below.
			if (latest == null || profile.getStartTime() > latest.getStartTime())
			{
				latest = profile;
			}

			if (profile.getStartTime() <= minuteOfDay && (latestBefore == null || profile.getStartTime() > latestBefore.getStartTime()))
			{
				latestBefore = profile;
			}
		}

		return latestBefore != null ? latestBefore : latest;
	}

	/**
	 * Writes the profile's brightness to the system setting and stores it as the profile
	 * brightness and the profile as the current one.
	 */
	public static void applyProfile(Context context, ProfileItem profile)
	{
		// Sets the system-wide setting, so the brightness stays after the app closes.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, profile.getBrightness());

		// The preferences are opened first, because this also runs from the receiver, not only
		// from a screen.
		SharedUtils.getSharedPrefs(context);

		SharedPreferencesFile.setProfileBrightness(profile.getBrightness());

		// Only the current profile is recorded here; the receiver records the auto-profile id
		// itself.
		SharedPreferencesFile.setCurentProfile(profile.getId());
	}
}
