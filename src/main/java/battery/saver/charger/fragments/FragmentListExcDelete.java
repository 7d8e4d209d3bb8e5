/*
 * Shows the apps from ExceptionListActivity.appInfosAM for removal and, when the button is
 * pressed, drops the checked ones from the exception list. It mirrors the add page: onCreateView
 * reads the theme and builds the list and button in initView, with the button drawn in the
 * negative colour, then setStyleApp sets the backgrounds. The exception list is loaded in onStart
 * and when the page becomes visible, and it is rebuilt and saved on each delete.
 */
package battery.saver.charger.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import battery.saver.charger.R;
import battery.saver.charger.activities.ExceptionListActivity;
import battery.saver.charger.adapters.AppExcListAppAdapter;
import battery.saver.charger.enumerations.TypeAction;
import battery.saver.charger.models.AppInfoAM;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.ExceptionListUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

public class FragmentListExcDelete extends Fragment implements View.OnClickListener
{
	private ListView listApp;

	private View view;

	private AppExcListAppAdapter listAppAdapter;

	private int numberTheme;

	public static FragmentListExcDelete newInstance()
	{
		return new FragmentListExcDelete();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// On API 11 and below the base class is not asked to save state.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		{
			super.onSaveInstanceState(savedInstanceState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_list_exc_delete, null);

		numberTheme = SharedPreferencesFile.getNumberThemeApp();

		initView(view);

		setStyleApp(view);

		return view;
	}

	@Override
	public void onClick(View v)
	{
		// No adapter means initView found no apps, so the click is ignored.
		if (listAppAdapter != null)
		{
			switch (v.getId())
			{
				case R.id.button_delete_exception_app:

					// The exception list is rebuilt from scratch. It is cleared here, and the loop
					// then re-adds every app still marked as an exception. Removing the clear would
					// leave removed packages stored.
					ExceptionListUtils.loadExceptionList();
					ExceptionListUtils.clearExceptionList();

					if (ExceptionListActivity.appInfosAM != null && ExceptionListActivity.appInfosAM.size() > 0)
					{
						for (int i = 0; i < ExceptionListActivity.appInfosAM.size(); i++)
						{
							// Example: A is an exception and checked, B is an exception and not
							// checked, C is neither. A is unmarked before the check below, so only
							// B is added back and the saved list holds B.
							AppInfoAM appInfo = ExceptionListActivity.appInfosAM.get(i);

							if (appInfo.isCheck())
							{
								ExceptionListActivity.appInfosAM.get(i).setIsException(false);
								ExceptionListActivity.appInfosAM.get(i).setCheck(false);
							}

							// This check reads the flag after the lines above may have cleared it,
							// so a checked app is never re-added.
							if (appInfo.getIsException())
							{
								ExceptionListUtils.addToExceptionList(appInfo.getPackageName());
							}
						}
					}

					ExceptionListUtils.saveExceptionList();

					// The add page passes false here.
					listAppAdapter.resetData(true);

					listAppAdapter.notifyDataSetChanged();
					break;

				default:
					break;
			}
		}
	}

	private void setStyleApp(View view)
	{
		view.findViewById(R.id.root).setBackgroundResource(Constants.COLOR_PAGER_BACKGROUND[numberTheme]);

		listApp.setBackgroundResource(Constants.COLOR_PAGER_BACKGROUND[numberTheme]);
	}

	private void initView(View view)
	{
		listApp = (ListView) view.findViewById(R.id.list_app);

		if (ExceptionListActivity.appInfosAM != null && ExceptionListActivity.appInfosAM.size() > 0)
		{
			// true and TypeAction.REMOVE set this adapter apart from the add page, which builds
			// the same class with false and ADD.
			listAppAdapter = new AppExcListAppAdapter(getActivity(), true, TypeAction.REMOVE);

			listApp.setAdapter(listAppAdapter);

			listApp.setVisibility(View.VISIBLE);
		}
		else
		{
			listApp.setVisibility(View.GONE);
		}

		Button buttonDeleteApp = (Button) view.findViewById(R.id.button_delete_exception_app);

		GradientDrawable drawable = new GradientDrawable();

		drawable.setCornerRadius(10);

		// The delete button uses the negative colour array and the add button the positive one.
		drawable.setColor(getResources().getColor(Constants.COLOR_BTN_BG_NEGATIVE[numberTheme]));

		// setBackground exists only from Jelly Bean (API 16), so older versions use
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			buttonDeleteApp.setBackgroundDrawable(drawable);
		}
		else
		{
			buttonDeleteApp.setBackground(drawable);
		}

		buttonDeleteApp.setOnClickListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		if (isVisibleToUser)
		{
			ExceptionListUtils.loadExceptionList();

			// listApp is non-null only once initView has run, so a visibility hint that arrives
			// before the view exists only loads the exception list.
			if (listApp != null && ExceptionListActivity.appInfosAM != null && ExceptionListActivity.appInfosAM.size() > 0)
			{
				listApp = (ListView) view.findViewById(R.id.list_app);

				listAppAdapter = new AppExcListAppAdapter(getActivity(), true, TypeAction.REMOVE);

				listApp.setAdapter(listAppAdapter);

				listAppAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Reloading on start keeps ExceptionListUtils in step with storage before the user deletes
		// anything.
		ExceptionListUtils.loadExceptionList();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
