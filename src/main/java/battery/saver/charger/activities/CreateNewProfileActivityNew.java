/*
 * Shows a profile in a form and writes the edited values back to the database. onCreate gets the
 * profile from loadProfile, which subclasses override. It fills the name field, the brightness bar
 * and a 24-hour time picker from that profile. The save button copies the fields back into the
 * same object, stores it with createOrUpdate and closes the screen.
 */
package battery.saver.charger.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TimePicker;

import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;

import java.sql.SQLException;

/**
 * The profile form: name, brightness (0-255) and start time. Save stores the profile and closes
 * the form. Here it starts with a new profile; ProfileActivityNew starts with a stored one.
 */
public class CreateNewProfileActivityNew extends AppCompatActivity
{
	private ProfileItem profileItem;

	private EditText nameEdit;

	private SeekBar brightnessSeek;

	private TimePicker startTimePicker;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_profile);

		profileItem = loadProfile();

		nameEdit = (EditText) findViewById(R.id.profile_name_edit);

		brightnessSeek = (SeekBar) findViewById(R.id.profile_brightness_seek);

		startTimePicker = (TimePicker) findViewById(R.id.profile_start_time);

		nameEdit.setText(profileItem.getName());

		brightnessSeek.setProgress(profileItem.getBrightness());

		startTimePicker.setIs24HourView(true);

		// The stored start time is minutes since midnight, so 450 shows as hour 7 (450 / 60) and
		// minute 30 (450 % 60).
		startTimePicker.setCurrentHour(profileItem.getStartTime() / 60);

		startTimePicker.setCurrentMinute(profileItem.getStartTime() % 60);

		findViewById(R.id.save_profile_button).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				saveProfile();
			}
		});
	}

	/**
	 * A fresh ProfileItem has id 0 and start time 0, so the form opens at 00:00.
	 */
	protected ProfileItem loadProfile()
	{
		return new ProfileItem();
	}

	@SuppressWarnings("deprecation")
	private void saveProfile()
	{
		profileItem.setName(nameEdit.getText().toString());

		profileItem.setBrightness(brightnessSeek.getProgress());

		// This turns the picker back into minutes since midnight: 7:30 gives 7 * 60 + 30 = 450.
		profileItem.setStartTime(startTimePicker.getCurrentHour() * 60 + startTimePicker.getCurrentMinute());

		try
		{
			// A new profile gets its id here; a stored one keeps its own.
			HelperFactory.getHelper().getProfileItemDAO().createOrUpdate(profileItem);

			finish();
		}
		catch (SQLException e)
		{
			// On a database error the screen stays open with the entered values, and the user is
			// shown nothing.
			e.printStackTrace();
		}
	}
}
