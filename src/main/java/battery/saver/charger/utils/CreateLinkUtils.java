package battery.saver.charger.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * The exception list: the package names of the apps in it, loaded from and saved to the app's
 * preferences.
 */
public class CreateLinkUtils
{
	private static Set<String> createdLink = new HashSet<>();

	public static void initMapCreatedLink()
	{
		createdLink = SharedPreferencesFile.getCreatedLink();
	}

	public static void addArrayCreatedLink(String packageName)
	{
		createdLink.add(packageName);
	}

	public static void clearArrayCreatedLink()
	{
		createdLink.clear();
	}

	public static void saveCreatedLink()
	{
		SharedPreferencesFile.setCreatedLink(new HashSet<>(createdLink));
	}

	public static boolean isCreatedLink(String packageName)
	{
		return createdLink.contains(packageName);
	}
}
