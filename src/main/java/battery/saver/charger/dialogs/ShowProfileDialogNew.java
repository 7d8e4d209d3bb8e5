/*
 * Shows a profile's brightness and start time in an alert dialog. Apply writes the profile to the
 * system and then calls the listener so the caller can redraw its list.
 */
package battery.saver.charger.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import battery.saver.charger.R;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.utils.ProfilesUtils;

import java.util.Locale;

/**
 * The dialog that shows a profile's values and applies it.
 */
public class ShowProfileDialogNew
{
	/**
	 * Told when a profile has been applied, so that the list marks it.
	 */
	public interface OnProfileAppliedListener
	{
		void initData();
	}

	public static void showProfileDialog(final Activity activity, final ProfileItem profile, int position, final OnProfileAppliedListener listener)
	{
		// Formats minutes since midnight as a two-digit clock: 450 gives 07:30 and 5 gives 00:05.
		String startTime = String.format(Locale.US, "%02d:%02d", profile.getStartTime() / 60, profile.getStartTime() % 60);

		// Cancel has no listener, so it only closes the dialog.
		new AlertDialog.Builder(activity).setTitle(profile.getName())
				.setMessage(activity.getString(R.string.dialog_profile_values, profile.getBrightness(), startTime))
				.setNegativeButton(R.string.cancel_text, null)
				.setPositiveButton(R.string.apply_text, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ProfilesUtils.applyProfile(activity, profile);

						// This runs after applyProfile has stored the new current profile, so a
						// list redrawn here sees it.
						listener.initData();
					}
				}).show();
	}
}
