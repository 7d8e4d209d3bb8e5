/*
 * Keeps the exception list's package names in a static in-memory set. loadExceptionList replaces
 * that set with the stored one. The add and clear calls change memory only, and saveExceptionList
 * writes a copy back to the preferences.
 */
package battery.saver.charger.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * The exception list: the package names of the apps in it, loaded from and saved to the app's
 * preferences.
 */
public class ExceptionListUtils
{
	private static Set<String> exceptionList = new HashSet<>();

	public static void loadExceptionList()
	{
		// This replaces the set rather than merging with it, so unsaved additions are lost.
		exceptionList = SharedPreferencesFile.getExceptionList();
	}

	public static void addToExceptionList(String packageName)
	{
		exceptionList.add(packageName);
	}

	public static void clearExceptionList()
	{
		exceptionList.clear();
	}

	public static void saveExceptionList()
	{
		// A fresh copy is stored, so later edits to the in-memory set do not reach the set handed
		// to the preferences.
		SharedPreferencesFile.setExceptionList(new HashSet<>(exceptionList));
	}

	public static boolean isInExceptionList(String packageName)
	{
		return exceptionList.contains(packageName);
	}
}
