/*
 * Checks under Robolectric that the app has exactly two launcher entries and that each opens the
 * expected screen. open finds the entries by label through the package manager's launcher query.
 * It then builds the matching activity with the launcher intent, runs it through setup, and drains
 * the main looper so posted work has run before the asserts.
 */
package battery.saver.charger;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import battery.saver.charger.activities.ExceptionListActivity;
import battery.saver.charger.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: both launcher entries open as a user would open them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	private Activity open(String label)
	{
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();

		// Limited to this package, so only the app's own launcher entries are counted.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("battery.saver.charger");

		Map<String, String> entries = new HashMap<>();

		for (ResolveInfo entry : packageManager.queryIntentActivities(launcher, 0))
		{
			// Keyed by label, so two entries with the same label would merge into one and fail the
			// size check.
			entries.put(entry.loadLabel(packageManager).toString(), entry.activityInfo.name);
		}

		assertEquals(2, entries.size());

		try
		{
			Class<? extends Activity> activityClass = Class.forName(entries.get(label)).asSubclass(Activity.class);

			Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();

			// Runs queued main-thread work, such as fragment transactions committed in onCreate.
			shadowOf(getMainLooper()).idle();

			return activity;
		}
		catch (ClassNotFoundException e)
		{
			// If an entry names a class that cannot be loaded, the test fails rather than ending
			// in an error.
			throw new AssertionError(e);
		}
	}

	@Test
	public void launcherOpensTheProfilesPage()
	{
		Activity activity = open("Battery Saver");

		assertEquals(MainActivity.class, activity.getClass());

		// These views come from the profiles fragment that MainActivity adds, so the loop also
		// checks that the fragment was attached.
		for (int id : new int[] {R.id.manual_layout, R.id.auto_layout, R.id.recyclerView, R.id.myFAB})
		{
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void exceptionListEntryOpensItsTwoPages()
	{
		Activity activity = open("Exception list");

		assertEquals(ExceptionListActivity.class, activity.getClass());

		PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();

		assertEquals(2, pages.getCount());

		// The titles are compared with the default-resource strings of the two page titles.
		assertEquals("Add", pages.getPageTitle(0));

		assertEquals("Remove", pages.getPageTitle(1));
	}
}
