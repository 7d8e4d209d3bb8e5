/*
 * A row of the profiles table, mapped by ORMLite. It is Serializable so that a whole profile can
 * travel in an intent extra to the edit form.
 */
package battery.saver.charger.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A stored profile: its name, the screen brightness it sets (0-255, the system's scale) and the
 * time of day from which the automatic mode applies it.
 */
@DatabaseTable(tableName = "profiles")
public class ProfileItem implements Serializable
{
	/**
	 * The database fills this in on insert. A new object has 0, which createOrUpdate takes to mean
	 * "not stored yet", so it inserts a new row.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String name;

	@DatabaseField
	private int brightness;

	/**
	 * Minutes since midnight.
	 */
	@DatabaseField
	private int startTime;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getBrightness()
	{
		return brightness;
	}

	public void setBrightness(int brightness)
	{
		this.brightness = brightness;
	}

	public int getStartTime()
	{
		return startTime;
	}

	public void setStartTime(int startTime)
	{
		this.startTime = startTime;
	}
}
