/*
 * Shows the apps from ExceptionListActivity.appInfosAM in a list and adds the checked ones to the
 * exception list when the button is pressed. onCreateView reads the theme index, builds the list
 * and button in initView, then colours them in setStyleApp. The app list is a static field shared
 * with the activity and the delete page. ExceptionListUtils holds the exception list itself: it is
 * loaded in onStart and when the page becomes visible, and saved after each add.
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
import android.widget.Toast;

import battery.saver.charger.R;
import battery.saver.charger.activities.ExceptionListActivity;
import battery.saver.charger.adapters.AppExcListAppAdapter;
import battery.saver.charger.enumerations.TypeAction;
import battery.saver.charger.models.AppInfoAM;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.ExceptionListUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

public class FragmentListExcAdd extends Fragment implements View.OnClickListener
{
	private ListView listApp;

	private View view;

	private AppExcListAppAdapter listAppAdapter;

	private int numberTheme;

	public static FragmentListExcAdd newInstance()
	{
		return new FragmentListExcAdd();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// super.onSaveInstanceState is called only above Honeycomb (API 11), so on API 11 and
		// below the base class saves nothing for this fragment.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		{
			super.onSaveInstanceState(savedInstanceState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is kept in a field because setUserVisibleHint looks up the list in it again
		// later.
		view = inflater.inflate(R.layout.fragment_list_exc_add, null);

		numberTheme = SharedPreferencesFile.getNumberThemeApp();

		initView(view);

		// setStyleApp must run after initView, because it uses listApp, which initView assigns.
		setStyleApp(view);

		return view;
	}

	@Override
	public void onClick(View v)
	{
		// The adapter is null when initView found no apps, and then the button does nothing.
		if (listAppAdapter != null)
		{
			switch (v.getId())
			{
				case R.id.button_add_exception_app:

					boolean isOneChecked = false;

					if (ExceptionListActivity.appInfosAM != null && ExceptionListActivity.appInfosAM.size() > 0)
					{
						// Each checked app is added to the exception list, marked as an exception
						// and unchecked. Unchecking it keeps the next press from adding it again.
						for (int i = 0; i < ExceptionListActivity.appInfosAM.size(); i++)
						{
							AppInfoAM appInfo = ExceptionListActivity.appInfosAM.get(i);

							if (appInfo.isCheck())
							{
								ExceptionListUtils.addToExceptionList(ExceptionListActivity.appInfosAM.get(i).getPackageName());

								ExceptionListActivity.appInfosAM.get(i).setIsException(true);
								ExceptionListActivity.appInfosAM.get(i).setCheck(false);

								if (!isOneChecked)
								{
									isOneChecked = true;
								}
							}
						}
					}

					// The toast appears only when at least one app was checked, but the list is
					// saved and the adapter reset in either case.
					if (isOneChecked)
					{
						Toast.makeText(getContext(), R.string.label_add_explist_successfully, Toast.LENGTH_LONG).show();
					}

					// The exception list is saved once, after the loop, so every package added
					// above is stored together.
					ExceptionListUtils.saveExceptionList();

					listAppAdapter.resetData(false);

					listAppAdapter.notifyDataSetChanged();
					break;

				default:
					break;
			}
		}
	}

	private void setStyleApp(View view)
	{
		// numberTheme indexes the Constants colour arrays, so it must stay within their length.
		view.findViewById(R.id.root).setBackgroundResource(Constants.COLOR_PAGER_BACKGROUND[numberTheme]);

		listApp.setBackgroundResource(Constants.COLOR_PAGER_BACKGROUND[numberTheme]);
	}

	private void initView(View view)
	{
		listApp = (ListView) view.findViewById(R.id.list_app);

		if (ExceptionListActivity.appInfosAM != null && ExceptionListActivity.appInfosAM.size() > 0)
		{
			// The delete page builds the same adapter class, but passes true and TypeAction.REMOVE
			// instead.
			listAppAdapter = new AppExcListAppAdapter(getActivity(), false, TypeAction.ADD);

			listApp.setAdapter(listAppAdapter);

			listApp.setVisibility(View.VISIBLE);
		}
		else
		{
			listApp.setVisibility(View.GONE);
		}

		Button buttonAddApp = (Button) view.findViewById(R.id.button_add_exception_app);

		GradientDrawable drawable = new GradientDrawable();

		drawable.setCornerRadius(10);

		drawable.setColor(getResources().getColor(Constants.COLOR_BTN_BG_POSITIVE[numberTheme]));

		// setBackground exists only from Jelly Bean (API 16), so older versions use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			buttonAddApp.setBackgroundDrawable(drawable);
		}
		else
		{
			buttonAddApp.setBackground(drawable);
		}

		buttonAddApp.setOnClickListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		if (isVisibleToUser)
		{
			// The exception list is reloaded each time the page is shown, so changes made on
			// the delete page are picked up. The adapter is rebuilt only once initView has run.
			ExceptionListUtils.loadExceptionList();

			if (listApp != null && ExceptionListActivity.appInfosAM != null && ExceptionListActivity.appInfosAM.size() > 0)
			{
				listApp = (ListView) view.findViewById(R.id.list_app);

				// If the list had no apps when the view was built, this is where its adapter first
				// gets created and the button starts working.
				listAppAdapter = new AppExcListAppAdapter(getActivity(), false, TypeAction.ADD);

				listApp.setAdapter(listAppAdapter);

				listAppAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Loading the exception list on each start means ExceptionListUtils holds the stored state
		// before any add.
		ExceptionListUtils.loadExceptionList();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
