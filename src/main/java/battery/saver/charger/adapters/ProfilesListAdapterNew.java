/*
 * Binds the stored profiles to RecyclerView rows. setLists swaps in the list to show.
 * onBindViewHolder colours each name by whether its id matches the current profile id given at
 * construction, using the theme index from the preferences. One click handler per row passes the
 * profile, the tapped view and the position to the caller's listener, which tells the row from its
 * edit and delete images by the view.
 */
package battery.saver.charger.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the profile list: a tap on the row, its edit image or its delete image goes to the
 * listener, and the current profile's name is marked in the "on" colour.
 */
public class ProfilesListAdapterNew extends RecyclerView.Adapter<ProfilesListAdapterNew.ViewHolder>
{
	/**
	 * Told of a tap on a row or on one of its images; view is what was tapped.
	 */
	public interface OnClickListener
	{
		void onClick(ProfileItem profileItem, View view, int position);
	}

	private Context context;

	private OnClickListener onClickListener;

	/**
	 * This is set only in the constructor, so the marked row follows the id the adapter was built
	 * with.
	 */
	private int curentProfile;

	private List<ProfileItem> profiles = new ArrayList<>();

	public ProfilesListAdapterNew(Context context, OnClickListener onClickListener, int curentProfile)
	{
		this.context = context;

		this.onClickListener = onClickListener;

		this.curentProfile = curentProfile;
	}

	public void setLists(List<ProfileItem> profiles)
	{
		// The list is kept as given, not copied. The caller still has to notify the adapter for
		// the rows to change.
		this.profiles = profiles;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_profile, parent, false));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position)
	{
		final ProfileItem profile = profiles.get(position);

		holder.nameText.setText(profile.getName());

		// Each array holds one colour per theme. The theme index from the preferences picks the
		// entry, and index 0 is the only one the arrays hold.
		int[] colors = profile.getId() == curentProfile ? Constants.COLOR_TEXT_PROFILE_TUMB_ON : Constants.COLOR_TEXT_PROFILE_TUMB_OFF;

		// Resources.getColor(int) is the older call, which is why the deprecation warning is
		// suppressed.
		holder.nameText.setTextColor(context.getResources().getColor(colors[SharedPreferencesFile.getNumberThemeApp()]));

		// One listener serves the whole row and both images; the view argument tells the caller
		// which one was tapped.
		View.OnClickListener clickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				onClickListener.onClick(profile, view, position);
			}
		};

		holder.itemView.setOnClickListener(clickListener);

		holder.itemView.findViewById(R.id.edit_profile_image).setOnClickListener(clickListener);

		holder.itemView.findViewById(R.id.delete_profile_image).setOnClickListener(clickListener);
	}

	@Override
	public int getItemCount()
	{
		return profiles.size();
	}

	/**
	 * One row of the list.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder
	{
		private TextView nameText;

		ViewHolder(View itemView)
		{
			super(itemView);

			nameText = (TextView) itemView.findViewById(R.id.profile_name);
		}
	}
}
