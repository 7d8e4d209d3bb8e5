/*
 * Callback from the minute check. It is called only after that check has applied a different
 * profile.
 */
package battery.saver.charger.interfaces;

/**
 * Told when the automatic mode has applied another profile.
 */
public interface AutoProfileListener
{
	void autoProfileChanged();
}
