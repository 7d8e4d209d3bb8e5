package com.normezo.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Class NormeZoLinkReferrerData.
 */
public class NormeZoLinkReferrerData {
    /**
     * parse matches these keys exactly. Any key not listed, including a misspelled one, ends up in
     * linkParams instead.
     */
    private static final String LINK_CLICK_TIMESTAMP_PARAM_NAME = "+click_timestamp";
    private static final String IS_SESSION_ORIGINATED_FROM_LINK_PARAM_NAME = "+clicked_branch_link";
    private static final String FEATURE_PARAM_NAME = "~feature";
    private static final String CAMPAIGN_PARAM_NAME = "~campaign";
    private static final String REFERRER_PARAM_NAME = "+referrer";
    private static final String MATCH_GUARANTEED_PARAM_NAME = "+match_guaranteed";
    private static final String REFERRING_LINK_PARAM_NAME = "~referring_link";
    private static final String LINK_ID_PARAM_NAME = "~id";
    private static final String CHANNEL_PARAM_NAME = "~channel";
    private static final String TAGS_PARAM_NAME = "~tags";
    private static final String CREATION_SOURCE_PARAM_NAME = "~creation_source";
    private static final String IS_FIRST_SESSION = "+is_first_session";
    private static final String PHONE_NUMBER_PARAM_NAME = "+phone_number";
    private static final String URL_PARAM_NAME = "+url";

    //The error message param name
    private static final String ERROR_MSG_PARAM_NAME = "error_message";

    /**
     * The inner id that is used in the database
     */
    private long innerId;

    /**
     * The session id stored with this data.
     */
    private String sessionId;

    /**
     * The error message, if one was received
     */
    private String errorMsg;

    /**
     * These fields are filled only by parse. Of them, save and loadAll cover only referringLink,
     * linkId, referrer, phoneNumber, url, clickTimestamp and the three flags. An instance from
     * loadAll therefore has channel, feature, tags, campaign, creationSource, errorMsg and
     * linkParams unset.
     */
    private String channel;
    private String feature;
    private String tags;
    private String campaign;
    private String creationSource;
    private String referringLink;
    private String linkId;
    private String referrer;
    private String phoneNumber;
    private String url;
    private long clickTimestamp;
    private boolean wasMatch;
    private boolean isFirstSession;
    private boolean isSessionTriggeredByLinkClick;

    /**
     * Stays null until parse meets an unrecognised key.
     */
    private Map<String, String> linkParams;

    /**
     * Instances come only from parse and loadAll.
     */
    private NormeZoLinkReferrerData() {
        //user cannot create this object. It is created only internally
    }

    /**
     * Parses the link params. This should be used by normezo internal logic
     */
    static NormeZoLinkReferrerData parse(JSONObject params) {
        // A null params object yields a null result.
        NormeZoLinkReferrerData linkData = null;
        if (params != null) {
            try {
                // Created before the loop, so an exception partway through returns an object
                // holding the fields read so far rather than null.
                linkData = new NormeZoLinkReferrerData();
                Iterator<String> keysItr = params.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    // JSONObject keys are unique, so each field is assigned at most once per
                    // parse.
                    if (CHANNEL_PARAM_NAME.equals(key)) {
                        linkData.channel = params.optString(CHANNEL_PARAM_NAME);
                    } else if (FEATURE_PARAM_NAME.equals(key)) {
                        linkData.feature = params.optString(FEATURE_PARAM_NAME);
                    } else if (TAGS_PARAM_NAME.equals(key)) {
                        linkData.tags = params.optString(TAGS_PARAM_NAME);
                    } else if (CAMPAIGN_PARAM_NAME.equals(key)) {
                        linkData.campaign = params.optString(CAMPAIGN_PARAM_NAME);
                    } else if (CREATION_SOURCE_PARAM_NAME.equals(key)) {
                        linkData.creationSource = params.optString(CREATION_SOURCE_PARAM_NAME);
                    } else if (REFERRING_LINK_PARAM_NAME.equals(key)) {
                        linkData.referringLink = params.optString(REFERRING_LINK_PARAM_NAME);
                    } else if (LINK_ID_PARAM_NAME.equals(key)) {
                        linkData.linkId = params.optString(LINK_ID_PARAM_NAME);
                    } else if (MATCH_GUARANTEED_PARAM_NAME.equals(key)) {
                        // optBoolean yields false when the value is absent or not a boolean or the
                        // string "true".
                        linkData.wasMatch = params.optBoolean(MATCH_GUARANTEED_PARAM_NAME);
                    } else if (REFERRER_PARAM_NAME.equals(key)) {
                        linkData.referrer = params.optString(REFERRER_PARAM_NAME);
                    } else if (PHONE_NUMBER_PARAM_NAME.equals(key)) {
                        linkData.phoneNumber = params.optString(PHONE_NUMBER_PARAM_NAME);
                    } else if (IS_FIRST_SESSION.equals(key)) {
                        linkData.isFirstSession = params.optBoolean(IS_FIRST_SESSION);
                    } else if (IS_SESSION_ORIGINATED_FROM_LINK_PARAM_NAME.equals(key)) {
                        linkData.isSessionTriggeredByLinkClick = params.optBoolean(IS_SESSION_ORIGINATED_FROM_LINK_PARAM_NAME);
                    } else if (LINK_CLICK_TIMESTAMP_PARAM_NAME.equals(key)) {
                        //Seconds to milliseconds
                        linkData.clickTimestamp = 1000L * params.optLong(LINK_CLICK_TIMESTAMP_PARAM_NAME);
                    } else if (URL_PARAM_NAME.equals(key)) {
                        linkData.url = params.optString(URL_PARAM_NAME);
                    } else if (ERROR_MSG_PARAM_NAME.equals(key)) {
                        linkData.errorMsg = params.optString(ERROR_MSG_PARAM_NAME);
                    } else {
                        //all other params will go into linkDataParams Map
                        if (linkData.linkParams == null) {
                            linkData.linkParams = new HashMap<String, String>();
                        }
                        // Every extra value goes through optString, so numbers and nested objects
                        // are stored in their string form.
                        linkData.linkParams.put(key, params.optString(key));
                    }
                }

            } catch (Throwable t) {
                // Only logged; the partly filled object is still returned.
                NormeZoLogger.innerErrorLog(t);
            }
        }
        return linkData;
    }

    /**
     * Gets the channel.
     *
     * @return the channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Gets the feature.
     *
     * @return the feature
     */
    public String getFeature() {
        return feature;
    }

    /**
     * Gets the tags.
     *
     * @return the tags
     */
    public String getTags() {
        return tags;
    }

    /**
     * Gets the campaign.
     *
     * @return the campaign
     */
    public String getCampaign() {
        return campaign;
    }

    /**
     * Gets the creation source.
     *
     * @return the creation source
     */
    public String getCreationSource() {
        return creationSource;
    }

    /**
     * Gets the referring link.
     *
     * @return the referring link
     */
    public String getReferringLink() {
        return referringLink;
    }

    /**
     * Gets the link id.
     *
     * @return the link id
     */
    public String getLinkId() {
        return linkId;
    }

    /**
     * Checks if is was match.
     *
     * @return true, if is was match
     */
    public boolean isWasMatch() {
        return wasMatch;
    }

    /**
     * Gets the referrer.
     *
     * @return the referrer
     */
    public String getReferrer() {
        return referrer;
    }

    /**
     * Gets the phone number.
     *
     * @return the phone number
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Checks if is first session.
     *
     * @return true, if is first session
     */
    public boolean isFirstSession() {
        return isFirstSession;
    }

    /**
     * Checks if is session triggered by link click.
     *
     * @return true if this was the app launch was triggered by clicking on link. false otherwise
     */
    public boolean isSessionTriggeredByLinkClick() {
        return isSessionTriggeredByLinkClick;
    }

    /**
     * Gets the click timestamp.
     *
     * @return the click timestamp in milliseconds, or 0 if the value does not exist
     */
    public long getClickTimestamp() {
        // parse stores the received seconds times 1000, so 1500000000 becomes 1500000000000.
        // optLong yields 0 for a non-numeric value, so 0 covers that case as well as a missing
        // key.
        return clickTimestamp;
    }

    /**
     * Gets the url.
     *
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * May be null. This returns the internal map itself, so a caller's changes alter this
     * instance.
     */
    public Map<String, String> getLinkParams() {
        return this.linkParams;
    }
    
    /**
     * Writes one row into table "TR24". Exceptions are logged and never reach the caller.
     */
    void save() {
    	try {
            ContentValues values = new ContentValues();
            
            // These column keys must match the reads in loadAll: b linkId, c referringLink, d
            // wasMatch, e referrer, f phoneNumber, g isFirstSession, h
            // isSessionTriggeredByLinkClick, i clickTimestamp, j url, aa session id.
            values.put("b", linkId);
            values.put("c", referringLink);
            values.put("d", NormeZoUtils.a(wasMatch));
            values.put("e", referrer);
            values.put("f", phoneNumber);
            values.put("g", NormeZoUtils.a(isFirstSession));
            values.put("h", NormeZoUtils.a(isSessionTriggeredByLinkClick));
            values.put("i", clickTimestamp);
            values.put("j", url);
            // The session id comes from the manager at save time, not from this object's sessionId
            // field. loadAll reads it back into sessionId.
            values.put("aa", NormeZoManager.a().b());
            NormeZoDatabase.a().a("TR24", values);
            
        } catch (Exception e) {
        	 NormeZoLogger.innerErrorLog(e);
        }
    }
    
    /**
     * Returns true for null or empty input without touching the database. Otherwise it returns
     * false if anything throws.
     */
    static boolean delete(NormeZoLinkReferrerData[] nonReportedLinks) {
        boolean deletedSuccessfully = true;
        SQLiteStatement stmt = null;
        try {
            if (nonReportedLinks == null || nonReportedLinks.length == 0) {
                return deletedSuccessfully;
            }

            // All deletes share one transaction. If an exception occurs before
            // setTransactionSuccessful, endTransaction rolls back the whole batch.
            NormeZoDatabase.a().b().beginTransaction();
            try {
                // Compiled once and reused for every item; clearBindings resets it between rows.
                stmt = NormeZoDatabase.a().b().compileStatement(NormeZoConstants.bM);

                for (NormeZoLinkReferrerData linkReferrerItem : nonReportedLinks) {
                    // Rows are matched by innerId, which only loadAll sets. Instances from parse
                    // keep 0.
                    stmt.bindLong(1, linkReferrerItem.innerId);
                    NormeZoDatabase.a().a(stmt, 1);
                    stmt.clearBindings();
                }
                NormeZoDatabase.a().b().setTransactionSuccessful();
            } finally {
                NormeZoDatabase.a().b().endTransaction();
            }
        } catch (Throwable t) {
            NormeZoLogger.innerErrorLog(t);
            deletedSuccessfully = false;
        } finally {
            // Runs on every path, including the early return, where stmt is still null.
            NormeZoDatabase.a().a(stmt);
        }

        return deletedSuccessfully;
    }

    /**
     * Loads all the link referrer data stored in the db
     *
     * @return - All stored link referrer data, or null if there is none
     */
    static NormeZoLinkReferrerData[] loadAll() {
        Cursor c = null;
        NormeZoLinkReferrerData[] items = null;
        int itemsIterator = 0;
        try {
            c = NormeZoDatabase.a().b().query("TR24", null, null, null, null, null, null, null);

            // No rows gives null rather than an empty array, so callers must check for null.
            if ((c != null) && (c.getCount() > 0))     // exists record
            {
                c.moveToFirst();
                // The array is sized from getCount, and the rows fill it in cursor order.
                items = new NormeZoLinkReferrerData[c.getCount()];
                while (!c.isAfterLast()) {
                    NormeZoLinkReferrerData linkReferrerData = new NormeZoLinkReferrerData();
                    linkReferrerData.linkId = NormeZoDatabase.f(c, "b");
                    linkReferrerData.referringLink = NormeZoDatabase.f(c, "c");
                    linkReferrerData.referrer = NormeZoDatabase.f(c, "e");
                    linkReferrerData.phoneNumber = NormeZoDatabase.f(c, "f");
                    linkReferrerData.clickTimestamp = NormeZoDatabase.e(c, "i");
                    linkReferrerData.url = NormeZoDatabase.f(c, "j");
                    linkReferrerData.sessionId = NormeZoDatabase.f(c, "aa");
                    linkReferrerData.wasMatch = NormeZoDatabase.a(c, "d");
                    linkReferrerData.isFirstSession = NormeZoDatabase.a(c, "g");
                    linkReferrerData.isSessionTriggeredByLinkClick = NormeZoDatabase.a(c, "h");
                    // save never writes column "a". It is read here only so that delete can target
                    // the row.
                    linkReferrerData.innerId = NormeZoDatabase.e(c, "a");

                    items[itemsIterator++] = linkReferrerData;
                    c.moveToNext();
                }
            }
        } catch (Throwable t) {
            NormeZoLogger.innerErrorLog(t);
            // A failure partway through discards the rows already read.
            items = null;
        } finally {
            // The cursor is released on every path, including when the query returned null.
            NormeZoDatabase.a(c);
        }
        return items;
    }


    /**
     * Gets the session id.
     *
     * @return the session id
     */
    String getSessionId() {
        return sessionId;
    }

    /**
     * Gets the inner id.
     *
     * @return the inner id
     */
    long getInnerId() {
        return innerId;
    }

    /**
     * This method indicates if an error message was received
     */
    public boolean hasError() {
        // A missing error message and an empty one both count as no error.
        return !TextUtils.isEmpty(errorMsg);
    }

    /**
     * This method gives the error message msg
     */
    public String getErrorMsg() {
        return errorMsg;
    }
}
