/*
 * Builds the list of installed apps, marks the ones on the stored exception list and shows them on
 * two swiped pages, one to add and one to remove. The list is rebuilt on every onCreate and kept
 * in a static field that the page adapters read. It must therefore be filled before setContentView
 * and the pager create the pages.
 */
package battery.saver.charger.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import battery.saver.charger.R;
import battery.saver.charger.fragments.FragmentListExcAdd;
import battery.saver.charger.fragments.FragmentListExcDelete;
import battery.saver.charger.models.AppInfoAM;
import battery.saver.charger.utils.ExceptionListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The exception list: a page to add installed apps to it and a page to remove them.
 */
public class ExceptionListActivity extends AppCompatActivity
{
	/**
	 * The installed apps but this one, shared by both pages.
	 */
	public static List<AppInfoAM> appInfosAM;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This must run before the loop, because isInExceptionList answers from the set it loads.
		ExceptionListUtils.loadExceptionList();

		appInfosAM = new ArrayList<>();

		PackageManager packageManager = getPackageManager();

		for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(0))
		{
			// Skips this app itself, so it is not offered on either page.
			if (!applicationInfo.packageName.equals(getPackageName()))
			{
				// The label is looked up once here, so the rows can show it without asking the
				// package manager again.
				AppInfoAM appInfo = new AppInfoAM(applicationInfo.loadLabel(packageManager).toString(), applicationInfo.packageName);

				appInfo.setIsException(ExceptionListUtils.isInExceptionList(applicationInfo.packageName));

				appInfosAM.add(appInfo);
			}
		}

		setContentView(R.layout.activity_exception_list);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);

		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
		{

			@Override
			public Fragment getItem(int position)
			{
				// Position 0 is the add page and any other position is the remove page. Since
				// getCount returns 2, only 0 and 1 occur.
				return position == 0 ? FragmentListExcAdd.newInstance() : FragmentListExcDelete.newInstance();
			}

			@Override
			public int getCount()
			{
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position)
			{
				return getString(position == 0 ? R.string.title_page_add : R.string.title_page_delete);
			}
		});
	}
}
