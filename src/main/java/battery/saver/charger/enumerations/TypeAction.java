/*
 * The two actions a page of the exception list can take: adding apps to it or removing them.
 */
package battery.saver.charger.enumerations;

/**
 * What a page of the exception list does with the checked apps.
 */
public enum TypeAction
{
	ADD,
	REMOVE
}
