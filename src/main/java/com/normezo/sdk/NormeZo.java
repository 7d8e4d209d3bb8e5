package com.normezo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * The NormeZo Object. ALL the calls to NormeZo should be made to this object.
 * Wrapper for the singleton NormeZoManager.
 */
public final class NormeZo {

	/* PUBLIC FUNCTIONS */

	/**
	 * Initialized the NormeZo SDK with a given App id and Api key.
	 * The NormeZo SDK is operating with the app context, wrapped inside a weak reference object.
	 *
	 * @param appId                  - The NormeZo app id
	 * @param apiKey                 - The NormeZo api key, linked to the given appId. Make sure they match.
	 * @param userApplicationContext - The application context object wrapped inside a weak reference object.
	 * @param appName                - The app name
	 */
	public static void init(String appId, String apiKey, WeakReference<Context> userApplicationContext, String appName) {
		// Same as the five-argument overload with useDeepLinks false.
		init(appId, apiKey, userApplicationContext, appName, false);
	}

	/**
	 * Initialized the NormeZo SDK with a given App id and Api key.
	 * The NormeZo SDK is operating with the app context, wrapped inside a weak reference object.
	 *
	 * @param appId                  - The NormeZo app id
	 * @param apiKey                 - The NormeZo api key, linked to the given appId. Make sure they match.
	 * @param userApplicationContext - The application context object wrapped inside a weak reference object.
	 * @param appName                - The app name
	 * @param useDeepLinks           - Whether deep links are used
	 */
	public static void init(String appId, String apiKey, WeakReference<Context> userApplicationContext, String appName, boolean useDeepLinks) {
		// Taken before the manager call so that the logged time covers the whole initialisation.
		// The value is used only when logging is enabled.
		long startTime = System.currentTimeMillis();

		// Initialisation runs whether or not logging is enabled; only the timing entry below
		// depends on it.
		NormeZoManager.a().initNormeZo(appId, apiKey, userApplicationContext, appName, useDeepLinks);

		if (NormeZoLogger.enabled()) {
			NormeZoLogger.logTime("init", startTime);
		}
	}

	/**
	 * Register a NormeZoObservedEntity to be monitored.
	 *
	 * @param observedObject - The Observed object to be registered
	 */
	public static void register(final NormeZoObservedEntity observedObject) {
		// Activities and NormeZoObservedEntity objects go through separate overloads. Remove
		// each with the unRegister overload of the same type.
		NormeZoManager.a().a(observedObject);
	}

	/**
	 * Unregister a NormeZoObservedEntity from the monitoring list.
	 *
	 * @param observedObject - The Observed object to be unregistered
	 */
	public static void unRegister(final NormeZoObservedEntity observedObject) {
		NormeZoManager.a().b(observedObject);
	}

	/**
	 * Set an activity to be tracked by Normezo SDK
	 *
	 * @param activity, The activity to be registered
	 */
	public static void register(final Activity activity) {
		NormeZoManager.a().a(activity);
	}

	/**
	 * Unregister an activity to be tracked by Normezo SDK
	 *
	 * @param activity, The activity to be unregistered
	 */
	public static void unRegister(final Activity activity) {
		NormeZoManager.a().b(activity);
	}

	/**
	 * Report a Normezo custom event. The event contains a result object
	 * and it is associated with an activity
	 *
	 * @param customEventObject   - The custom event name
	 * @param customEventResult   - The custom event result
	 * @param ocurredInThisContext- The context (activity) the event occurred in
	 */
	public static void reportCustomEvent(String customEventObject,
										 NormeZoCustomEvent.NormeZoCustomEventResult customEventResult, Activity ocurredInThisContext) {
		// Ties the event to an activity. The two-argument String overload sends the same report
		// with no activity.
		NormeZoManager.a().a(customEventObject, customEventResult, ocurredInThisContext);
	}

	/**
	 * Report a Normezo System predefined event type associated with an activity
	 *
	 * @param preDefinedCustomEventType - The system predefined event
	 * @param ocurredInThisContext      - The context (activity) the event occurred in
	 */
	public static void reportCustomEvent(NormeZoCustomEvent.NormeZoCustomEventType preDefinedCustomEventType, Activity ocurredInThisContext) {
		// Predefined event types take no result object, unlike the String-named custom events.
		NormeZoManager.a().a(preDefinedCustomEventType, ocurredInThisContext);
	}

	/**
	 * Report a custom Normezo event not associated with an activity.
	 * If you wish to associate an activity please use {@link #reportCustomEvent(String, com.normezo.sdk.NormeZoCustomEvent.NormeZoCustomEventResult, Activity)}
	 *
	 * @param customEventObject - The custom event name
	 * @param customEventResult - The custom event result
	 */
	public static void reportCustomEvent(String customEventObject,
										 NormeZoCustomEvent.NormeZoCustomEventResult customEventResult) {
		NormeZoManager.a().a(customEventObject, customEventResult);
	}

	/**
	 * Report a Normezo system predefined custom event not associated with an activity
	 * If you wish to associate an activity please use {@link #reportCustomEvent(com.normezo.sdk.NormeZoCustomEvent.NormeZoCustomEventType, android.app.Activity)}
	 *
	 * @param customEventObject - The system predefined event
	 */
	public static void reportCustomEvent(NormeZoCustomEvent.NormeZoCustomEventType customEventObject) {
		NormeZoManager.a().a(customEventObject);
	}

	/**
	 * Report a system-predefined event without event sub result defined.
	 * The event is related to some of the Normezo actions in the SDK
	 *
	 * @param stage       - The stage that the event handle
	 * @param eventResult - The event result
	 */
	public static void reportEventResult(NormeZoAdvancedListener.NormeZoEventTypes stage,
										 NormeZoAdvancedListener.NormeZoEventResult eventResult) {
		// The three report forms add, in turn, a sub result and then a metadata string. All other
		// fields are the same.
		NormeZoManager.a().a(stage, eventResult);
	}

	/**
	 * Report a system-predefined event result without message/metdata attached to it.
	 * The event is related to some of the Normezo actions in the SDK
	 *
	 * @param stage          - The stage that the event handle
	 * @param eventResult    - The event result
	 * @param subResultField - The event sub result field
	 */
	public static void reportEventResult(NormeZoAdvancedListener.NormeZoEventTypes stage,
										 NormeZoAdvancedListener.NormeZoEventResult eventResult,
										 NormeZoAdvancedListener.NormeZoEventSubResult subResultField) {
		NormeZoManager.a().a(stage, eventResult, subResultField);
	}

	/**
	 * Report a system-predefined event result with message/metdata attached to it.
	 * The event is related to some of the Normezo actions in the SDK
	 *
	 * @param stage       - The stage that the event handle
	 * @param eventResult - The event result
	 * @param subResult   - The event sub result field
	 * @param metaData    - The event related message/ metadata
	 */
	public static void reportEventResult(NormeZoAdvancedListener.NormeZoEventTypes stage,
										 NormeZoAdvancedListener.NormeZoEventResult eventResult,
										 NormeZoAdvancedListener.NormeZoEventSubResult subResult, String metaData) {
		NormeZoManager.a().a(stage, eventResult, subResult, metaData);
	}

	/**
	 * Reports the result of an event that was triggered by a rule action configuration.
	 *
	 * @param stage                   - The stage that the event handle
	 * @param eventResult             - The event result
	 * @param subResult               - The event sub result field
	 * @param ruleActionConfiguration - The rule action configuration entity
	 */
	public static void reportSecondPhaseRuleEventResult(NormeZoAdvancedListener.NormeZoEventTypes stage,
														NormeZoAdvancedListener.NormeZoEventResult eventResult,
														NormeZoAdvancedListener.NormeZoEventSubResult subResult,
														NormeZoRuleActionConfiguration ruleActionConfiguration) {
		// Unlike reportEventResult, this ties the result to a rule action configuration.
		NormeZoManager.a().a(stage, eventResult, subResult, ruleActionConfiguration);
	}

	/**
	 * Registers a fragment in the SDK
	 *
	 * @param fragment - The fragment to register
	 * @param activity - The activity holding the fragment
	 */
	public static void registerFragment(NormeZoFragment fragment, Activity activity) {
		// The timing label uses the fragment's class name, so the fragment is dereferenced here
		// only when logging is enabled.
		long startTime = System.currentTimeMillis();
		NormeZoManager.a().a(fragment, activity);
		if (NormeZoLogger.enabled()) {
			NormeZoLogger.logTime(fragment.getClass().getName() + " registerFragment", startTime);
		}
	}

	/**
	 * Unregisters a fragment from the SDK
	 *
	 * @param fragment - The fragment to unregister
	 * @param activity - The activity holding the fragment
	 */
	public static void unRegisterFragment(NormeZoFragment fragment, Activity activity) {
		long startTime = System.currentTimeMillis();
		NormeZoManager.a().b(fragment, activity);
		if (NormeZoLogger.enabled()) {
			NormeZoLogger.logTime(fragment.getClass().getName() + " unRegisterFragment", startTime);
		}
	}


	/**
	 * Returns a object containing the various configuration that were set in the SDK
	 */
	public static NormeZoConfiguration getConf() {
		// Returns the manager's configuration object. enablePushNotificationTestMode writes its
		// flag to the object returned by this same call.
		return NormeZoManager.a().l();
	}

	/**
	 * Allows the developer to report an in app billing purchase event to NormeZo.
	 *
	 * @param productSKU        - The product SKU
	 * @param purchaseType      - The purchase type
	 * @param purchaseTimestamp - The purchase timestamp
	 * @param purchaseState     - The purchase state
	 * @param productPrice      - The product price
	 */
	public static void reportInAppBilling(String productSKU, String purchaseType, long purchaseTimestamp, int purchaseState, String productPrice) {
		// Takes the purchase fields one by one. The JSONObject overload below takes them as a
		// single purchase data object.
		NormeZoManager.a().a(productSKU, purchaseType, purchaseTimestamp, purchaseState, productPrice);
	}

	/**
	 * Allows the developer to report an in app billing purchase event to NormeZo.
	 *
	 * @param purchaseData - The purchase data
	 * @param purchaseType - The purchase type
	 * @param productPrice - The product price
	 */
	public static void reportInAppBilling(JSONObject purchaseData, String purchaseType, String productPrice) {
		NormeZoManager.a().a(purchaseData, purchaseType, productPrice);
	}

	/**
	 * Generates an intent for viewing the specified page.
	 *
	 * @param pageToView - The page to view.
	 */
	public static Intent generateIntentForPage(NormeZoAdvancedListener.NormeZoEventTypes pageToView) {
		// The cast selects the Bundle overload. A bare null would be ambiguous against the
		// manager's other a(NormeZoEventTypes, ...) overloads, such as a(stage, eventResult).
		return NormeZoManager.a().a(pageToView, (Bundle) null);
	}

	/**
	 * Generates an intent for viewing the specified page.
	 *
	 * @param pageToView - The page to view.
	 * @param ruleParams - The rule parameters to use.
	 */
	public static Intent generateIntentForPage(NormeZoAdvancedListener.NormeZoEventTypes pageToView, Bundle ruleParams) {
		// ruleParams may be null; that is exactly the one-argument overload.
		return NormeZoManager.a().a(pageToView, ruleParams);
	}

	/**
	 * Returns the SDK version in a string format
	 */
	public static String version() {
		return NormeZoManager.a().n();
	}

	/**
	 * Generates a NormeZo Google Play intent.
	 */
	public static Intent generateGooglePlayIntent() {
		// Built by NormeZoUtils directly, without going through NormeZoManager.
		return NormeZoUtils.f();
	}

	/**
	 * Shows the smart share dialog.
	 *
	 * @param userDialog               - The dialog id to be shown to the user.
	 * @param contextActivityForDialog - The context to open the dialog with
	 * @return - The result of the show request
	 */
	public static String showSmartShareDialog(String userDialog, Context contextActivityForDialog) {
		// The manager's result string is returned unchanged to the caller.
		return NormeZoManager.a().a(userDialog, contextActivityForDialog);
	}

	/**
	 * Shows the smart share bar.
	 *
	 * @param containerView            - The smart share bar view
	 * @param contextActivityForDialog - The context
	 * @return - The smart share control state
	 */
	public static NormeZoSmartShareControlState showSmartShareBarShow(View containerView, Context contextActivityForDialog) {
		return NormeZoManager.a().a(containerView, contextActivityForDialog);
	}

	/**
	 * Get an object that allow user to report you events to 3rd party analytics systems.
	 */
	public static NormeZo3rdPartyAnalyticsReporter get3rdPartyAnalyticsReporter() {
		// Also bypasses NormeZoManager and returns the reporter's own instance.
		return NormeZo3rdPartyAnalyticsReporter.getInstance();
	}

	/**
	 * Add global message tag value to be taken instead of place holders in all messages.
	 * Make sure that the place holders are surrounded with '[' and ']'
	 *
	 * @param placeHolder       - The place holder to substitute
	 * @param valueToBeReplaced - The value that will be set in place of the place holder
	 */
	public static void addGlobalMessageTagValue(String placeHolder, String valueToBeReplaced) {
		// Global tags go to a(...) and local tags to b(...); the url helpers below use the same
		// two calls. The placeholder key includes its brackets, for example "[name]".
		NormeZoManager.a().a(placeHolder, valueToBeReplaced);
	}

	/**
	 * Add a message tag value to be taken instead of place holders in the next message.
	 * Make sure that the place holders are surrounded with '[' and ']'
	 *
	 * @param placeHolder       - The place holder to substitute
	 * @param valueToBeReplaced - The value that will be set in place of the place holder
	 */
	public static void addLocalMessageTagValue(String placeHolder, String valueToBeReplaced) {
		NormeZoManager.a().b(placeHolder, valueToBeReplaced);
	}

	/**
	 * Add a global url to be shared, replacing the [url] place holder.
	 */
	public static void addGlobalUrlToShare(String urlToShare) {
		// Equivalent to addGlobalMessageTagValue("[url]", urlToShare). The brackets are part of
		// the key.
		NormeZoManager.a().a("[url]", urlToShare);
	}

	/**
	 * Add a url to be shared, replacing the [url] place holder in the next message.
	 */
	public static void addLocalUrlToShare(String urlToShare) {
		// Equivalent to addLocalMessageTagValue("[url]", urlToShare), so it applies only to the
		// next message.
		NormeZoManager.a().b("[url]", urlToShare);
	}

	/**
	 * Subscribe to a given channel in order to get push notifications from this channel.
	 *
	 * @param channelName - the channel name to subscribe to
	 */
	public static void subscribeToNotificationChannel(String channelName) {
		// TextUtils.isEmpty treats null and "" alike. Both are logged and dropped without
		// throwing, so the push manager never receives an empty name.
		if (TextUtils.isEmpty(channelName)) {
			NormeZoLogger.e("Please make sure that channelName is not null or empty");
		} else {
			NormeZoPushManager.a().a(channelName);
		}
	}

	/**
	 * Unsubscribe from a given channel.
	 *
	 * @param channelName - the channel name to unsubscribe from
	 */
	public static void unSubscribeFromNotificationChannel(String channelName) {
		// Same empty-name guard as subscribeToNotificationChannel.
		if (TextUtils.isEmpty(channelName)) {
			NormeZoLogger.e("Please make sure that channelName is not null or empty");
		} else {
			NormeZoPushManager.a().b(channelName);
		}
	}

	/**
	 * Enable push notifications.
	 */
	public static void enablePushNotifications() {
		// Enabling and disabling differ only in the flag passed to the push manager.
		NormeZoPushManager.a().a(true);
	}

	/**
	 * Disable push notifications.
	 */
	public static void disablePushNotifications() {
		NormeZoPushManager.a().a(false);
	}

	/**
	 * Enable push notification testing mode.
	 * This will cause the push notification service to run each minute.
	 * This is for development purposes only.
	 * Make sure to remove this call when uploading your app to production.
	 */
	public static void enablePushNotificationTestMode() {
		// Sets the flag on the configuration returned by getConf. No method in this class sets it
		// back to false.
		NormeZoManager.a().l().setPushNotificationTestModeEnabled(true);
		// Logged on every call so that an enabled test mode shows up in the logs.
		NormeZoLogger.e("NormeZo push notifications test mode is enabled. Push notifications service is scheduled to run each minute. This is for debug purpose only. Please make sure not to call for NormeZo.enablePushNotificationTestMode() when uploading to production.");
	}

	/**
	 * Generates a link with the given properties.
	 *
	 * @param deepLinkProperties - All the params needed to generate the link
	 * @param callback           - Receives the generated link
	 */
	public static void generateLink(NormeZoLink deepLinkProperties,
									NormeZoLinkManager.NormeZoLinkGeneratorListener callback) {
		// Link operations go to NormeZoLinkManagerImpl rather than NormeZoManager.
		NormeZoLinkManagerImpl.a().generateLink(deepLinkProperties, callback);
	}

	/**
	 * Should be called when the link launch activity starts.
	 *
	 * @param activity     - The launch activity
	 * @param initListener - Receives the referral data
	 */
	public static void onLinkLaunchActivityStart(Activity activity,
												 NormeZoLinkManager.NormeZoReferralInitListener initListener) {
		// Call this when the launch activity starts. onLinkLaunchActivityNewIntent covers new
		// intents delivered to that same activity.
		NormeZoLinkManagerImpl.a().onLaunchActivityStart(activity, initListener);
	}

	/**
	 * Should be called when the link launch activity receives a new intent.
	 *
	 * @param intent   - The new intent
	 * @param activity - The launch activity
	 */
	public static void onLinkLaunchActivityNewIntent(Intent intent, Activity activity) {
		NormeZoLinkManagerImpl.a().onLaunchActivityNewIntent(intent, activity);
	}
}
