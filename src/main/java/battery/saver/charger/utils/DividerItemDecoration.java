/*
 * Adds nothing to the support library's divider; it only gives that divider a class in the app's
 * package.
 */
package battery.saver.charger.utils;

import android.content.Context;

/**
 * The divider between the rows of the profile list.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration
{
	public DividerItemDecoration(Context context, int orientation)
	{
		super(context, orientation);
	}
}
