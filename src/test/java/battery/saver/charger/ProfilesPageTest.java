/*
 * Robolectric tests drive MainActivity's profiles page, its create and edit forms, and the
 * alarm-driven automatic mode. Helpers store ProfileItems through the DAO before launch() builds
 * the activity, so the list loads them. rows() lays out the list to read its name views, and the
 * dialog helpers tap a view and return the newest AlertDialog. State is shared through the
 * controller field, which launch() sets and every other view helper reads, and through the
 * SharedPreferencesFile and Settings.System values that tests seed and then check.
 */
package battery.saver.charger;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import battery.saver.charger.activities.CreateNewProfileActivityNew;
import battery.saver.charger.activities.MainActivity;
import battery.saver.charger.activities.ProfileActivityNew;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.receivers.TimeProfileService;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profiles page as MainActivity shows it, and the automatic profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesPageTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Row and mode labels are checked against these two resolved colours: colorOn marks the
	 * current profile or active mode, colorOff the rest.
	 */
	private final int colorOn = context.getResources().getColor(R.color.text_profile_tumb_on);

	private final int colorOff = context.getResources().getColor(R.color.text_profile_tumb_off);

	/**
	 * This is null until launch() runs, so resume(), rows(), label(), tap() and row() need
	 * launch() to come first.
	 */
	private ActivityController<MainActivity> controller;

	/**
	 * startTime is in minutes after midnight, so 22 * 60 = 1320 means 22:00, as the apply dialog
	 * shows. Tests read getId() from the returned object and compare it with what the preferences
	 * and DAO report.
	 */
	private ProfileItem store(String name, int brightness, int startTime) throws Exception
	{
		ProfileItem profile = new ProfileItem();

		profile.setName(name);

		profile.setBrightness(brightness);

		profile.setStartTime(startTime);

		HelperFactory.getHelper().getProfileItemDAO().create(profile);

		return profile;
	}

	private MainActivity launch()
	{
		// setup() takes the activity through create, start and resume, and idling the main looper
		// then runs work those steps posted.
		controller = Robolectric.buildActivity(MainActivity.class).setup();

		shadowOf(getMainLooper()).idle();

		return controller.get();
	}

	private void resume()
	{
		// Pausing and resuming makes the page reload after another activity has saved, and the
		// idle lets that reload finish.
		controller.pause().resume();

		shadowOf(getMainLooper()).idle();
	}

	/** The name views of the list's rows. */
	private List<TextView> rows()
	{
		RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);

		// A RecyclerView has no child views until a layout pass, so only rows that fit in 480 by
		// 800 are returned; the tests use at most two.
		list.measure(0, 0);

		list.layout(0, 0, 480, 800);

		List<TextView> names = new ArrayList<>();

		for (int i = 0; i < list.getChildCount(); i++)
		{
			names.add((TextView) list.getChildAt(i).findViewById(R.id.profile_name));
		}

		return names;
	}

	private TextView label(int id)
	{
		return (TextView) controller.get().findViewById(id);
	}

	private void tap(int id)
	{
		controller.get().findViewById(id).performClick();
	}

	private View row(int index)
	{
		// The name view's parent is taken as the row itself, which holds the edit and delete icons
		// and answers a tap.
		return (View) rows().get(index).getParent();
	}

	private AlertDialog dialogAfterTapping(View view)
	{
		view.performClick();

		// Idling lets a dialog show that was posted rather than shown at once, before the latest
		// one is fetched.
		shadowOf(getMainLooper()).idle();

		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();

		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void listsProfilesMarksCurrentAndStoresSystemBrightness() throws Exception
	{
		// System brightness is seeded before launch, and the last assertion checks that launching
		// copied it, as 77f, into the stored profile brightness.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 77);

		store("Day", 200, 7 * 60);

		ProfileItem night = store("Night", 30, 22 * 60);

		// Only Night is marked current, so its row uses colorOn while Day keeps colorOff; rows
		// appear in the order the profiles were stored.
		SharedPreferencesFile.setCurentProfile(night.getId());

		launch();

		List<TextView> rows = rows();

		assertEquals(2, rows.size());

		assertEquals("Day", rows.get(0).getText().toString());

		assertEquals(colorOff, rows.get(0).getCurrentTextColor());

		assertEquals("Night", rows.get(1).getText().toString());

		assertEquals(colorOn, rows.get(1).getCurrentTextColor());

		assertEquals(77f, SharedPreferencesFile.getProfileBrightness(), 0);
	}

	@Test
	public void switchesModeAndLabelsFollowStoredMode()
	{
		// Any stored automatic profile id, here 5, must be cleared to -1 when automatic mode is
		// switched on.
		SharedPreferencesFile.setCurentAutoProfile(5);

		launch();

		tap(R.id.auto_layout);

		assertTrue(SharedPreferencesFile.isAutomatic());

		assertEquals(-1, SharedPreferencesFile.getCurentAutoProfile());

		assertEquals(colorOn, label(R.id.auto_text).getCurrentTextColor());

		assertEquals(colorOff, label(R.id.manual_text).getCurrentTextColor());

		// The page created again shows the stored automatic mode.
		controller.recreate();

		assertEquals(colorOn, label(R.id.auto_text).getCurrentTextColor());

		tap(R.id.manual_layout);

		assertFalse(SharedPreferencesFile.isAutomatic());

		assertEquals(colorOn, label(R.id.manual_text).getCurrentTextColor());

		assertEquals(colorOff, label(R.id.auto_text).getCurrentTextColor());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void createsProfileFromTheFab()
	{
		MainActivity activity = launch();

		activity.findViewById(R.id.myFAB).performClick();

		// The started intent is passed to the form so it is built with the same extras
		// MainActivity sent.
		Intent intent = shadowOf(activity).getNextStartedActivity();

		assertEquals(CreateNewProfileActivityNew.class.getName(), intent.getComponent().getClassName());

		CreateNewProfileActivityNew form = Robolectric.buildActivity(CreateNewProfileActivityNew.class, intent).setup().get();

		((EditText) form.findViewById(R.id.profile_name_edit)).setText("Night");

		((SeekBar) form.findViewById(R.id.profile_brightness_seek)).setProgress(30);

		((TimePicker) form.findViewById(R.id.profile_start_time)).setCurrentHour(22);

		((TimePicker) form.findViewById(R.id.profile_start_time)).setCurrentMinute(0);

		// Saving finishes the form; resume() then makes the main list reload, and with an empty
		// store the new profile is row 0.
		form.findViewById(R.id.save_profile_button).performClick();

		assertTrue(form.isFinishing());

		resume();

		assertEquals("Night", rows().get(0).getText().toString());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void editsProfileKeepingItsId() throws Exception
	{
		ProfileItem night = store("Night", 30, 22 * 60);

		MainActivity activity = launch();

		// The edit icon's intent must identify the stored profile, because the form opens
		// prefilled with its name, brightness and hour.
		row(0).findViewById(R.id.edit_profile_image).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();

		assertEquals(ProfileActivityNew.class.getName(), intent.getComponent().getClassName());

		ProfileActivityNew form = Robolectric.buildActivity(ProfileActivityNew.class, intent).setup().get();

		EditText name = (EditText) form.findViewById(R.id.profile_name_edit);

		assertEquals("Night", name.getText().toString());

		assertEquals(30, ((SeekBar) form.findViewById(R.id.profile_brightness_seek)).getProgress());

		assertEquals(22, (int) ((TimePicker) form.findViewById(R.id.profile_start_time)).getCurrentHour());

		name.setText("Late night");

		form.findViewById(R.id.save_profile_button).performClick();

		resume();

		assertEquals("Late night", rows().get(0).getText().toString());

		List<ProfileItem> stored = ProfilesUtils.getProfileItemList();

		// Exactly one record keeping the old id shows that saving an edit updated the profile
		// rather than inserting a copy.
		assertEquals(1, stored.size());

		assertEquals(night.getId(), stored.get(0).getId());
	}

	@Test
	public void deletesProfileOnlyOnOk() throws Exception
	{
		ProfileItem night = store("Night", 30, 22 * 60);

		SharedPreferencesFile.setCurentProfile(night.getId());

		launch();

		// Cancelling leaves the record and the current-profile id untouched; only the positive
		// button deletes and resets the id to -1.
		press(dialogAfterTapping(row(0).findViewById(R.id.delete_profile_image)), DialogInterface.BUTTON_NEGATIVE);

		assertEquals(1, ProfilesUtils.getProfileItemList().size());

		assertEquals(night.getId(), SharedPreferencesFile.getCurentProfile());

		press(dialogAfterTapping(row(0).findViewById(R.id.delete_profile_image)), DialogInterface.BUTTON_POSITIVE);

		assertTrue(ProfilesUtils.getProfileItemList().isEmpty());

		assertEquals(-1, SharedPreferencesFile.getCurentProfile());

		assertTrue(rows().isEmpty());
	}

	@Test
	public void showsAndAppliesProfile() throws Exception
	{
		ProfileItem night = store("Night", 30, 22 * 60);

		launch();

		assertEquals(colorOff, rows().get(0).getCurrentTextColor());

		// Tapping the row shows the name as title and a message built from brightness 30 and start
		// 1320 minutes, formatted as 22:00.
		AlertDialog dialog = dialogAfterTapping(row(0));

		assertEquals("Night", shadowOf(dialog).getTitle().toString());

		assertEquals("Brightness: 30\nStart: 22:00", shadowOf(dialog).getMessage().toString());

		// Accepting writes the brightness to Settings.System, records the profile as current and
		// turns its row to colorOn.
		press(dialog, DialogInterface.BUTTON_POSITIVE);

		assertEquals(30, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

		assertEquals(night.getId(), SharedPreferencesFile.getCurentProfile());

		assertEquals(colorOn, rows().get(0).getCurrentTextColor());
	}

	@Test
	public void automaticModeAppliesTheProfileInForceOnce() throws Exception
	{
		// Night started an hour ago and Day starts in an hour, so Night is in force now.
		Calendar now = Calendar.getInstance();

		// This is minutes since midnight; at 14:30 it is 870, so Day starts at (870 + 60) % 1440 =
		// 930, which is 15:30. Adding 23 hours modulo a day subtracts one hour and wraps past
		// midnight, so Night starts at 810 (13:30), or at 00:30 it starts at 1410 (23:30).
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

		store("Day", 200, (minute + 60) % (24 * 60));

		ProfileItem night = store("Night", 30, (minute + 23 * 60) % (24 * 60));

		MainActivity activity = launch();

		// Launching starts TimeProfileService, which is then run with the same intent so it
		// schedules its alarm.
		Intent serviceIntent = shadowOf(activity).getNextStartedService();

		Robolectric.buildService(TimeProfileService.class, serviceIntent).create().startCommand(0, 1);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();

		// The alarm repeats every minute and delivers to TimeProfileReceiver.
		assertEquals(60 * 1000, alarm.getIntervalMs());

		assertEquals(TimeProfileService.TimeProfileReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Automatic mode is switched on before the alarm fires, so the receiver acts on the
		// profile in force.
		tap(R.id.auto_layout);

		alarm.operation.send();

		shadowOf(getMainLooper()).idle();

		ContentResolver resolver = context.getContentResolver();

		assertEquals(30, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));

		assertEquals(night.getId(), SharedPreferencesFile.getCurentProfile());

		assertEquals(night.getId(), SharedPreferencesFile.getCurentAutoProfile());

		// Night was stored second, so it is row 1; the window brightness uses the 0 to 1 scale, 30
		// / 255 ≈ 0.118.
		assertEquals(colorOn, rows().get(1).getCurrentTextColor());

		assertEquals(30 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001);

		// The same profile again: nothing is applied and no listener is told.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);

		// The listener fails the test if the receiver reports a change, and brightness left at 100
		// shows the profile was not applied again.
		TimeProfileService.TimeProfileReceiver.setListener(() -> fail("listener called"));

		alarm.operation.send();

		shadowOf(getMainLooper()).idle();

		assertEquals(100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));

		// In manual mode nothing changes.
		tap(R.id.manual_layout);

		// In manual mode the alarm changes nothing, and the automatic profile id stays at -1,
		// cleared by the mode switch.
		alarm.operation.send();

		shadowOf(getMainLooper()).idle();

		assertEquals(100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));

		assertEquals(-1, SharedPreferencesFile.getCurentAutoProfile());
	}

	@Test
	public void profileInForceIsTheLatestStartedOrYesterdaysLast()
	{
		ProfileItem day = new ProfileItem();

		day.setStartTime(7 * 60);

		ProfileItem night = new ProfileItem();

		night.setStartTime(22 * 60);

		// Night is listed before Day, so the result cannot come from list order alone. At 23:00
		// the latest start not after now is Night (1320). At 06:00 neither has started, so
		// yesterday's last, Night, is in force. At 08:00 it is Day, and at exactly 07:00 it is
		// also Day, so a start time counts from its own minute. An empty list gives null.
		List<ProfileItem> profiles = Arrays.asList(night, day);

		assertSame(night, ProfilesUtils.getProfileInForce(profiles, 23 * 60));

		assertSame(night, ProfilesUtils.getProfileInForce(profiles, 6 * 60));

		assertSame(day, ProfilesUtils.getProfileInForce(profiles, 8 * 60));

		assertSame(day, ProfilesUtils.getProfileInForce(profiles, 7 * 60));

		assertNull(ProfilesUtils.getProfileInForce(Collections.<ProfileItem>emptyList(), 8 * 60));
	}
}
