/*
 * Reuses the profile form but starts it from the profile passed in the intent, so saving updates
 * that row by its id.
 */
package battery.saver.charger.activities;

import battery.saver.charger.db.tables.ProfileItem;

/**
 * The profile form opened on a stored profile, passed under "selected_profile".
 */
public class ProfileActivityNew extends CreateNewProfileActivityNew
{
	@Override
	protected ProfileItem loadProfile()
	{
		return (ProfileItem) getIntent().getSerializableExtra("selected_profile");
	}
}
