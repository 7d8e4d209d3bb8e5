/*
 * Shows the saved profiles in a RecyclerView, lets the user switch between manual and automatic
 * profile mode, and opens screens to create, edit, delete or apply a profile. onCreateView stores
 * the current system brightness in preferences, wires the two mode cards and registers with
 * TimeProfileService.TimeProfileReceiver. onResume then builds the list through initData. Mode
 * switches, deletes and receiver callbacks end by calling onResume again, so the list is reloaded
 * from ProfilesUtils after each of them. Preferences are reached through static
 * SharedPreferencesFile calls, and each one is preceded here by SharedUtils.getSharedPrefs.
 */
package battery.saver.charger.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.activities.CreateNewProfileActivityNew;
import battery.saver.charger.activities.ProfileActivityNew;
import battery.saver.charger.adapters.ProfilesListAdapterNew;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.dialogs.ShowProfileDialogNew;
import battery.saver.charger.interfaces.AutoProfileListener;
import battery.saver.charger.receivers.TimeProfileService;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SecondFragment extends Fragment implements ProfilesListAdapterNew.OnClickListener, ShowProfileDialogNew.OnProfileAppliedListener, AutoProfileListener
{
	private List<ProfileItem> profilesList;

	/**
	 * Static, so it is shared by every instance; onCreateView resets it to a single entry each
	 * time a view is built.
	 */
	private static List<String> profileList;

	private View mainView;

	private RecyclerView recyclerView;

	private ProfilesListAdapterNew profilesListAdapter;

	private FloatingActionButton fabButton;

	private LinearLayout cardViewManual;

	private LinearLayout cardViewAuto;

	private TextView textViewManual;

	private TextView textViewAuto;

	private int num;

	private SharedPreferencesFile sharedPreferencesFile;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}

	public SecondFragment()
	{

	}

	/**
	 * The page number is kept in num; when the system recreates the fragment it uses the empty
	 * constructor, so num is then 0.
	 */
	@SuppressLint("ValidFragment")
	public SecondFragment(int num)
	{
		this.num = num;
	}

	// newInstance constructor for creating fragment with arguments
	public static SecondFragment newInstance(int page)
	{
		return new SecondFragment(page);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The fragment instance is kept across configuration changes such as rotation, while its
		// view is still destroyed and rebuilt, so onCreateView runs again.
		setRetainInstance(true);

		sharedPreferencesFile = new SharedPreferencesFile(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.second_fragment_new_layout, null);

		mainView = view;

		ContentResolver cResolver = getActivity().getContentResolver();

		try
		{
			SharedUtils.getSharedPrefs(getActivity());

			// Copies the current system brightness (0-255) into the preferences; if the setting is
			// missing, the exception is printed and nothing is stored.
			SharedPreferencesFile.setProfileBrightness(Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS));
		}
		catch (Settings.SettingNotFoundException e)
		{
			e.printStackTrace();
		}

		profileList = new ArrayList<>();

		profileList.add(getResources().getString(R.string.text_value_profiles));

		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

		fabButton = (FloatingActionButton) view.findViewById(R.id.myFAB);

		cardViewManual = (LinearLayout) view.findViewById(R.id.manual_layout);

		cardViewAuto = (LinearLayout) view.findViewById(R.id.auto_layout);

		textViewManual = (TextView) view.findViewById(R.id.manual_text);

		textViewAuto = (TextView) view.findViewById(R.id.auto_text);

		// Manual mode clears the automatic flag, swaps the two text colours and resets the current
		// auto profile to -1, then onResume rebuilds the list.
		cardViewManual.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SharedUtils.getSharedPrefs(getActivity());

				SharedPreferencesFile.setIsAutomatic(false);

				SharedUtils.getSharedPrefs(getActivity());

				textViewManual.setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_ON[SharedPreferencesFile.getNumberThemeApp()]));

				SharedUtils.getSharedPrefs(getActivity());

				textViewAuto.setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_OFF[SharedPreferencesFile.getNumberThemeApp()]));

				SharedUtils.getSharedPrefs(getActivity());

				SharedPreferencesFile.setCurentAutoProfile(-1);

				onResume();
			}
		});

		// Automatic mode mirrors the manual card, with the flag and the colours swapped.
		cardViewAuto.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SharedUtils.getSharedPrefs(getActivity());

				textViewAuto.setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_ON[SharedPreferencesFile.getNumberThemeApp()]));

				SharedUtils.getSharedPrefs(getActivity());

				textViewManual.setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_OFF[SharedPreferencesFile.getNumberThemeApp()]));

				SharedUtils.getSharedPrefs(getActivity());

				SharedPreferencesFile.setIsAutomatic(true);

				SharedUtils.getSharedPrefs(getActivity());

				SharedPreferencesFile.setCurentAutoProfile(-1);

				onResume();
			}
		});

		// Registers this fragment so the receiver calls autoProfileChanged. Each new view
		// registers it again, and onDestroyView unregisters it.
		TimeProfileService.TimeProfileReceiver.setListener(this);

		setStyleApp(view);

		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Pairs with setListener in onCreateView, so the receiver stops calling a fragment whose
		// view is gone.
		TimeProfileService.TimeProfileReceiver.removeListener(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Each resume reloads the profiles, so the list is built afresh after returning from
		// another activity.
		initData();
	}

	@Override
	public void onClick(ProfileItem profileItem, View view, int position)
	{

		// The clicked child view decides the action: the edit icon, the delete icon, or any other
		// view, which shows the profile dialog.
		switch (view.getId())
		{

			case R.id.edit_profile_image:

				Intent intent = new Intent(getActivity(), ProfileActivityNew.class);

				// putExtra with an object needs ProfileItem to be Serializable or Parcelable.
				intent.putExtra("selected_profile", profileItem);

				startActivity(intent);

				break;

			case R.id.delete_profile_image:
				// Deletion waits for confirmation. On OK the row is removed by id, the current
				// profile is reset to -1 and the list is reloaded. If the DAO throws, the trace is
				// printed and the list stays as shown.
				AlertDialog alertDelete = new AlertDialog.Builder(getActivity()).setMessage(R.string.dialog_delete_profile)
						.setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						}).setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								try
								{
									HelperFactory.getHelper().getProfileItemDAO().deleteItem(profileItem.getId());

									SharedUtils.getSharedPrefs(getActivity());
									
									SharedPreferencesFile.setCurentProfile(-1);

									onResume();
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}).create();

				alertDelete.show();
				break;

			default:
				try
				{
					// The profile is read again from the database by id rather than taken from the
					// row's object, so the dialog gets the stored values; this fragment is passed
					// as the listener.
					ProfileItem profile = HelperFactory.getHelper().getProfileItemDAO().getItem(profileItem.getId());

					ShowProfileDialogNew.showProfileDialog(getActivity(), profile, position, this);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * getColor(int) is deprecated from API 23, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	private void setStyleApp(View view)
	{

		SharedUtils.getSharedPrefs(getActivity());

		int numberTheme = SharedPreferencesFile.getNumberThemeApp();

		view.findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));

		cardViewAuto.setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));

		cardViewManual.setBackgroundColor(getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));

		SharedUtils.getSharedPrefs(getActivity());

		// The stored mode picks the ON colour: manual mode lights manual_text and dims auto_text,
		// and automatic mode does the reverse.
		if (!SharedPreferencesFile.isAutomatic())
		{
			((TextView) view.findViewById(R.id.manual_text)).setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_ON[numberTheme]));

			((TextView) view.findViewById(R.id.auto_text)).setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_OFF[numberTheme]));
		}
		else
		{
			((TextView) view.findViewById(R.id.auto_text)).setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_ON[numberTheme]));

			((TextView) view.findViewById(R.id.manual_text)).setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_OFF[numberTheme]));
		}

	}

	@Override
	public void initData()
	{
		// Any exception in the rebuild is printed and swallowed, so a failed load leaves whatever
		// the recycler showed before.
		try
		{
			if (profilesList == null)
			{
				profilesList = new ArrayList<ProfileItem>();
			}

			profilesList.clear();

			// The list shown comes from ProfilesUtils; it replaces the field's previous list
			// object.
			profilesList = ProfilesUtils.getProfileItemList();

			// A new layout manager and adapter are created on every call, and the adapter is given
			// the current profile from preferences.
			recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);

			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

			recyclerView.setLayoutManager(layoutManager);

			SharedUtils.getSharedPrefs(getActivity());
			
			profilesListAdapter = new ProfilesListAdapterNew(getActivity(), this, SharedPreferencesFile.getCurentProfile());

			recyclerView.setAdapter(profilesListAdapter);

			profilesListAdapter.setLists(profilesList);

			profilesListAdapter.notifyDataSetChanged();

			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState)
				{
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy)
				{
				}
			});

			// The FAB listener is set here, so it is attached only once the first onResume has
			// run.
			fabButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					Intent intent = new Intent(getActivity(), CreateNewProfileActivityNew.class);

					startActivity(intent);
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void autoProfileChanged()
	{
		// Reloads the profile list, then applies the stored brightness to the window.
		onResume();

		// getActivity is null when the fragment is not attached, which this receiver callback does
		// not rule out.
		if (getActivity() != null)
		{
			Window mywindow = getActivity().getWindow();

			WindowManager.LayoutParams lp = mywindow.getAttributes();

			SharedUtils.getSharedPrefs(getActivity());
			
			// Setting screenBrightness on the window changes the brightness for this activity's
			// window only, not the system setting. The stored brightness is in the system's 0-255
			// scale, and screenBrightness takes 0 to 1.
			lp.screenBrightness = SharedPreferencesFile.getProfileBrightness() / 255;

			mywindow.setAttributes(lp);
		}

	}
}
