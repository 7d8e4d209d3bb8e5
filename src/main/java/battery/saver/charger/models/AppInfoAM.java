/*
 * One installed app's label and package name, plus two separate flags. One flag says whether the
 * app is on the exception list; the other says whether its row is checked. Checking a row never
 * changes list membership by itself.
 */
package battery.saver.charger.models;

/**
 * An installed app on the exception list's pages: whether it is in the list and whether its row
 * is checked.
 */
public class AppInfoAM
{
	private String label;

	private String packageName;

	/**
	 * Starts false and is set by the row's check box.
	 */
	private boolean check;

	private boolean isException;

	public AppInfoAM(String label, String packageName)
	{
		this.label = label;

		this.packageName = packageName;
	}

	public String getLabel()
	{
		return label;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public boolean isCheck()
	{
		return check;
	}

	public void setCheck(boolean check)
	{
		this.check = check;
	}

	public boolean getIsException()
	{
		return isException;
	}

	public void setIsException(boolean isException)
	{
		this.isException = isException;
	}
}
