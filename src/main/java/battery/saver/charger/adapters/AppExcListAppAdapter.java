/*
 * Feeds a ListView with check-box rows for the apps on one page of the exception list. resetData
 * filters ExceptionListActivity's shared list by exception flag. Each row's check box writes its
 * state straight into the AppInfoAM it shows, so the page can later find the checked apps in those
 * same objects.
 */
package battery.saver.charger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import battery.saver.charger.R;
import battery.saver.charger.activities.ExceptionListActivity;
import battery.saver.charger.enumerations.TypeAction;
import battery.saver.charger.models.AppInfoAM;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a page of the exception list: the apps of ExceptionListActivity.appInfosAM that are
 * (or are not) exceptions, each a check box with the app's label.
 */
public class AppExcListAppAdapter extends BaseAdapter
{
	private List<AppInfoAM> apps = new ArrayList<>();

	/**
	 * The context is not kept: rows are inflated from their parent's context.
	 */
	public AppExcListAppAdapter(Context context, boolean isException, TypeAction typeAction)
	{
		// ExceptionListActivity.appInfosAM must already be filled when this runs.
		resetData(isException);
	}

	/**
	 * Takes again the apps whose exception flag equals isException.
	 */
	public void resetData(boolean isException)
	{
		// Clearing first stops a repeated call from adding the same apps twice.
		apps.clear();

		for (AppInfoAM appInfo : ExceptionListActivity.appInfosAM)
		{
			if (appInfo.getIsException() == isException)
			{
				apps.add(appInfo);
			}
		}
	}

	@Override
	public int getCount()
	{
		return apps.size();
	}

	@Override
	public AppInfoAM getItem(int position)
	{
		return apps.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids are not stable across resetData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused when one is given. The cast requires the root of item_app_exc
		// to be a CheckBox.
		CheckBox checkBox = convertView != null ? (CheckBox) convertView : (CheckBox) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_exc, parent, false);

		final AppInfoAM appInfo = apps.get(position);

		// The old listener must be removed before setChecked. Otherwise a recycled row would write
		// this app's state into the app it showed before.
		checkBox.setOnCheckedChangeListener(null);

		checkBox.setText(appInfo.getLabel());

		checkBox.setChecked(appInfo.isCheck());

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Only the check flag changes here. The exception flag stays as it is until the
				// page acts on it.
				appInfo.setCheck(isChecked);
			}
		});

		return checkBox;
	}
}
