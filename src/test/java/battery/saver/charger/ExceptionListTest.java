/*
 * Drives the exception list screen under Robolectric with three installed apps labelled A, B and
 * C. Each test launches the activity, reads or checks rows through the page adapters and presses
 * the page buttons. It then checks the toast, the rows left on each page and the package names
 * stored in the preferences. Launching a second time checks what survives a restart.
 */
package battery.saver.charger;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import battery.saver.charger.activities.ExceptionListActivity;
import battery.saver.charger.fragments.FragmentListExcAdd;
import battery.saver.charger.fragments.FragmentListExcDelete;
import battery.saver.charger.utils.SharedPreferencesFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exception list's add and remove pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionListTest
{
	private ExceptionListActivity activity;

	@Before
	public void installApps()
	{
		for (String label : Arrays.asList("A", "B", "C"))
		{
			PackageInfo packageInfo = new PackageInfo();

			// The package names are app.A, app.B and app.C. The stored list holds these names,
			// while the rows show the labels.
			packageInfo.packageName = "app." + label;

			packageInfo.applicationInfo = new ApplicationInfo();

			packageInfo.applicationInfo.packageName = packageInfo.packageName;

			// A fixed label, so loadLabel returns it without a string resource.
			packageInfo.applicationInfo.nonLocalizedLabel = label;

			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
		}
	}

	private void launch()
	{
		// setup takes the activity through create, start and resume to visible. The idle then lets
		// the pager attach its fragments.
		activity = Robolectric.buildActivity(ExceptionListActivity.class).setup().get();

		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Finds a page by fragment type, so it works whichever page is showing. With two pages, the
	 * pager keeps both created.
	 */
	private ListView list(Class<? extends Fragment> page)
	{
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
		{
			if (page.isInstance(fragment))
			{
				return (ListView) fragment.getView().findViewById(R.id.list_app);
			}
		}

		throw new AssertionError(page + " not shown");
	}

	/** The labels of the page's rows, after checking those given. */
	private List<String> rows(Class<? extends Fragment> page, String... toCheck)
	{
		ListView listView = list(page);

		List<String> labels = new ArrayList<>();

		for (int i = 0; i < listView.getAdapter().getCount(); i++)
		{
			// A new row is built from the adapter for each position instead of the one on screen.
			// Clicking it still reaches the shared AppInfoAM, because the row's listener writes
			// there.
			CheckBox row = (CheckBox) listView.getAdapter().getView(i, null, listView);

			if (Arrays.asList(toCheck).contains(row.getText().toString()))
			{
				// performClick toggles the check box, which sets the app's check flag through the
				// adapter's listener.
				row.performClick();
			}

			labels.add(row.getText().toString());
		}

		return labels;
	}

	private void press(int buttonId)
	{
		// Idling after the click lets posted work, such as a toast or a list refresh, finish
		// before the asserts.
		activity.findViewById(buttonId).performClick();

		shadowOf(getMainLooper()).idle();
	}

	private void showRemovePage()
	{
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);

		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void addsCheckedApps()
	{
		launch();

		// All three apps start on the add page, and A and C are checked.
		assertEquals(Arrays.asList("A", "B", "C"), rows(FragmentListExcAdd.class, "A", "C"));

		press(R.id.button_add_exception_app);

		assertEquals(activity.getString(R.string.label_add_explist_successfully), ShadowToast.getTextOfLatestToast());

		// Added apps leave the add page, while B, which was not checked, stays.
		assertEquals(Arrays.asList("B"), rows(FragmentListExcAdd.class));

		assertEquals(new HashSet<>(Arrays.asList("app.A", "app.C")), SharedPreferencesFile.getExceptionList());

		showRemovePage();

		// The remove page shows the same two apps, so their exception flags were set in the shared
		// list.
		assertEquals(Arrays.asList("A", "C"), rows(FragmentListExcDelete.class));
	}

	@Test
	public void removesCheckedAppsAndTheListSurvivesARestart()
	{
		// Stored before the launch, so ExceptionListActivity loads A and C as exceptions.
		SharedPreferencesFile.setExceptionList(new HashSet<>(Arrays.asList("app.A", "app.C")));

		launch();

		showRemovePage();

		// Only A is checked for removal.
		assertEquals(Arrays.asList("A", "C"), rows(FragmentListExcDelete.class, "A"));

		press(R.id.button_delete_exception_app);

		assertEquals(Arrays.asList("C"), rows(FragmentListExcDelete.class));

		// C, not checked, is written back after the remove handler clears the stored list.
		assertEquals(new HashSet<>(Arrays.asList("app.C")), SharedPreferencesFile.getExceptionList());

		// The second launch rebuilds the pages from the stored preferences alone.
		launch();

		// A is back on the add page, and only C remains an exception.
		assertEquals(Arrays.asList("A", "B"), rows(FragmentListExcAdd.class));

		assertEquals(Arrays.asList("C"), rows(FragmentListExcDelete.class));
	}

	@Test
	public void addWithNothingCheckedShowsNoToastAndStoresNothing()
	{
		launch();

		press(R.id.button_add_exception_app);

		// With no app checked, no toast is shown.
		assertNull(ShadowToast.getLatestToast());

		assertEquals(Arrays.asList("A", "B", "C"), rows(FragmentListExcAdd.class));

		// The stored list stays empty, matching getExceptionList's default of an empty set.
		assertEquals(new HashSet<String>(), SharedPreferencesFile.getExceptionList());
	}
}
