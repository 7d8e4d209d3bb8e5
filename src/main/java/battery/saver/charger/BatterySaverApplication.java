/*
 * Opens the preferences and the database helper once per process, so the static accessors of
 * SharedPreferencesFile and HelperFactory can be used from then on.
 */
package battery.saver.charger;

import android.app.Application;

import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.utils.SharedPreferencesFile;

/**
 * The app's start: opens the preferences and the database before any screen, service or
 * receiver runs.
 */
public class BatterySaverApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();

		new SharedPreferencesFile(this);

		HelperFactory.setHelper(this);
	}
}
