/*
 * Gives ORMLite access to the profiles table by integer id, with shortcuts to read and delete one
 * row.
 */
package battery.saver.charger.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import battery.saver.charger.db.tables.ProfileItem;

import java.sql.SQLException;

/**
 * The DAO of the profiles table.
 */
public class ProfileItemDAO extends BaseDaoImpl<ProfileItem, Integer>
{
	public ProfileItemDAO(ConnectionSource connectionSource) throws SQLException
	{
		super(connectionSource, ProfileItem.class);
	}

	public ProfileItem getItem(int id) throws SQLException
	{
		// Returns null when no row has this id.
		return queryForId(id);
	}

	public void deleteItem(int id) throws SQLException
	{
		// Deleting an id that has no row changes nothing.
		deleteById(id);
	}
}
