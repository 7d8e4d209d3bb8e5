/*
 * Keeps the app's one DatabaseHelper in a static field; getHelper returns null until setHelper has
 * run.
 */
package battery.saver.charger.db.factory;

import android.content.Context;

/**
 * Holds the app's one database helper, opened at the app's start.
 */
public class HelperFactory
{
	private static DatabaseHelper databaseHelper;

	public static DatabaseHelper getHelper()
	{
		return databaseHelper;
	}

	public static void setHelper(Context context)
	{
		databaseHelper = new DatabaseHelper(context);
	}
}
