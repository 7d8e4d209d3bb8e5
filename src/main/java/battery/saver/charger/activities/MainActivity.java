/*
 * Shows the profiles page and starts TimeProfileService, which schedules the automatic profile
 * check.
 */
package battery.saver.charger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import battery.saver.charger.R;
import battery.saver.charger.fragments.SecondFragment;
import battery.saver.charger.receivers.TimeProfileService;

/**
 * The launcher: shows the profiles page and starts the automatic profile service.
 */
public class MainActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// A re-created activity gets the retained fragment back from the fragment manager.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.container, SecondFragment.newInstance(1)).commit();
		}

		// This runs on every creation. Because the service builds the same PendingIntent each
		// time, the repeating alarm is replaced rather than doubled.
		startService(new Intent(this, TimeProfileService.class));
	}
}
