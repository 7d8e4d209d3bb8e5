/*
 * Opens the app's SQLite database through ORMLite. It creates the profiles table from
 * ProfileItem's annotations when the database is first made, and hands out one cached DAO for that
 * table.
 */
package battery.saver.charger.db.factory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import battery.saver.charger.db.dao.ProfileItemDAO;
import battery.saver.charger.db.tables.ProfileItem;

import java.sql.SQLException;

/**
 * The app's database: it creates the profiles table and hands out its DAO.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
	private static final String DATABASE_NAME = "battery_saver.db";

	private static final int DATABASE_VERSION = 1;

	private ProfileItemDAO profileItemDAO;

	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		try
		{
			// This runs only when the database does not exist yet; the columns come from
			// ProfileItem's annotated fields.
			TableUtils.createTable(connectionSource, ProfileItem.class);
		}
		catch (SQLException e)
		{
			// The error is wrapped in an unchecked exception because this override cannot throw
			// SQLException.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
	}

	public ProfileItemDAO getProfileItemDAO() throws SQLException
	{
		// The DAO is built on first use and then reused, so every caller gets the same object.
		if (profileItemDAO == null)
		{
			profileItemDAO = new ProfileItemDAO(getConnectionSource());
		}

		return profileItemDAO;
	}
}
