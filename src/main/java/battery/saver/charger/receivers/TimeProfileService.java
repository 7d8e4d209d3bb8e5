/*
 * Runs the automatic profile mode. Each start of the service sets a repeating wall-clock alarm
 * that sends TimeProfileReceiver a broadcast about once a minute. The receiver reopens the
 * preferences and does nothing unless automatic mode is on. Otherwise it picks the profile in
 * force at the current minute and applies it only when its id differs from the last auto-applied
 * id. It then notifies the one registered listener.
 */
package battery.saver.charger.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.interfaces.AutoProfileListener;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.sql.SQLException;
import java.util.Calendar;

/**
 * The automatic mode's service: it has TimeProfileReceiver run once a minute.
 */
public class TimeProfileService extends Service
{
	private static final long INTERVAL = 60 * 1000;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The same request code and intent give the same PendingIntent each time, so a restart of
		// the service replaces the alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, TimeProfileReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// RTC does not wake the device; the first trigger is now. From API 19 the system may shift
		// repeating alarms, so the interval is approximate.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), INTERVAL, pendingIntent);

		// Asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * In automatic mode, applies the profile in force now when it is not the current auto profile
	 * already, and tells the listener.
	 */
	public static class TimeProfileReceiver extends BroadcastReceiver
	{
		/**
		 * This is static so that a listener set from a screen reaches the receiver instances the
		 * system creates for each broadcast. Only one listener is held at a time.
		 */
		private static AutoProfileListener listener;

		public static void setListener(AutoProfileListener autoProfileListener)
		{
			listener = autoProfileListener;
		}

		/**
		 * Forgets the listener, unless another one has been registered since.
		 */
		public static void removeListener(AutoProfileListener autoProfileListener)
		{
			if (listener == autoProfileListener)
			{
				listener = null;
			}
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Opens the preferences before reading them, so the static accessors work whatever
			// started this process.
			SharedUtils.getSharedPrefs(context);

			if (!SharedPreferencesFile.isAutomatic())
			{
				return;
			}

			try
			{
				Calendar now = Calendar.getInstance();

				// The minute of the day: 14:05 gives 14 * 60 + 5 = 845.
				ProfileItem profile = ProfilesUtils.getProfileInForce(ProfilesUtils.getProfileItemList(), now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));

				// An empty profile list gives null, and nothing happens. The comparison is with
				// the last auto-applied id, not the current profile. So a profile chosen by hand
				// stays until a different profile comes in force.
				if (profile != null && profile.getId() != SharedPreferencesFile.getCurentAutoProfile())
				{
					ProfilesUtils.applyProfile(context, profile);

					SharedPreferencesFile.setCurentAutoProfile(profile.getId());

					if (listener != null)
					{
						listener.autoProfileChanged();
					}
				}
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
}
