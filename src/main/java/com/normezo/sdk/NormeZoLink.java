package com.normezo.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * This object contains all the settings that will be used when normezo
 * will try to create the link
 */
public class NormeZoLink {
    /**
     * deepLinkObj and linkProperties stay null unless NormeZoLinkManagerImpl.a().b() returned
     * true at construction. wasInitialized records that result, and every method checks it before
     * touching either object.
     */
    private BranchUniversalObject deepLinkObj = null;
    private LinkProperties linkProperties = null;
    private boolean wasInitialized = false;
    
    /**
     * Each constant holds the exact control parameter name sent to Branch.
     * addRedirectCustomizationParameter passes paramName through unchanged, so the leading "$"
     * must stay part of the value.
     */
    public enum NormeZoDeepLinkRedirectCustomization {
    	/**
    	 * $fallback_url */
    	FALLBACK_URL("$fallback_url"),
    	
    	/**
    	 * $desktop_url */
    	DESKTOP_URL("$desktop_url"),
    	
    	/**
    	 * $ios_url */
    	IOS_URL("$ios_url"),
    	
    	/**
    	 * $ipad_url */
    	IPAD_URL("$ipad_url"),
    	
    	/**
    	 * $android_url */
    	ANDROID_URL("$android_url"),
    	
    	/**
    	 * $windows_phone_url */
    	WINDOWS_PHONE_ULR("$windows_phone_url"),
    	
    	/**
    	 * $blackberry_url */
    	BLACKBERRY_URL("$blackberry_url"),
    	
    	/**
    	 * $fire_url */
    	FIRE_URL("$fire_url"),
    	
    	/**
    	 * $ios_wechat_url */
    	IOS_WECHAT_URL("$ios_wechat_url"),
    	
    	/**
    	 * $ios_weibo_url */
    	IOS_WEIBO_URL("$ios_weibo_url"),
    	
    	/**
    	 * $after_click_url */
    	AFTER_CLICK_REDIRECT_ONLY_FOR_CLICKS_ON_IOS("$after_click_url");
    	
    	private String paramName;
    	private NormeZoDeepLinkRedirectCustomization(String paramName) {
    		this.paramName = paramName;
    	}
    }
    
    /**
     * Exposes Branch's two content index modes under SDK names. setContentIndexingMode hands
     * index_mode straight to BranchUniversalObject.
     */
    public enum NormeZoDeepLinkContentIndexMode {
    	PUBLIC(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC),
    	PRIVATE(BranchUniversalObject.CONTENT_INDEX_MODE.PRIVATE);
    	    	
    	private BranchUniversalObject.CONTENT_INDEX_MODE index_mode;
    	private NormeZoDeepLinkContentIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE index_mode) {
    		this.index_mode = index_mode;
    	}
    }

    /**
     * Instantiates a new tap reason deep link.
     */
    public NormeZoLink() {
        // When this check fails the instance is inert for its whole life. Every setter returns
        // this without effect, and generateLink returns null. A later change in the check's result
        // does not revive an existing instance.
        if (NormeZoLinkManagerImpl.a().b()) {
            deepLinkObj = new BranchUniversalObject();
            linkProperties = new LinkProperties();
            wasInitialized = true;
        }
    }

    /**
     * Set the canonical identifier for the object that is being shared.
     *
     * @param canonicalIdentifier - Value to set the canonical identifier to.
     * @return this NormeZoLink instance
     */
    public NormeZoLink setCanonicalIdentifier(@NonNull String canonicalIdentifier) {
        // A null or empty value is ignored and does not clear a value set earlier. The same rule
        // holds for every string setter below. @NonNull is only an annotation; the isEmpty check
        // is what actually filters.
        if (wasInitialized && !TextUtils.isEmpty(canonicalIdentifier)) {
            deepLinkObj.setCanonicalIdentifier(canonicalIdentifier);
        }

        return this;
    }

    /**
     * Set the canonical url for this object.
     *
     * @param canonicalUrl - Value to set the canonical url to.
     * @return this NormeZoLink instance
     */
    public NormeZoLink setCanonicalUrl(@NonNull String canonicalUrl) {
        if (wasInitialized && !TextUtils.isEmpty(canonicalUrl)) {
            deepLinkObj.setCanonicalUrl(canonicalUrl);
        }

        return this;
    }

    /**
     * Sets the title to be associated with the content.
     *
     * @param title - Value to set the title to.
     * @return this NormeZoLink instance
     */
    public NormeZoLink setTitle(@NonNull String title) {
        if (wasInitialized && !TextUtils.isEmpty(title)) {
            deepLinkObj.setTitle(title);
        }

        return this;
    }

    /**
     * Set a text description of the content associated with this object.
     *
     * @param description - Value to set the description text to.
     * @return this NormeZoLink instance
     */
    public NormeZoLink setContentDescription(String description) {
        if (wasInitialized && !TextUtils.isEmpty(description)) {
            deepLinkObj.setContentDescription(description);
        }

        return this;
    }

    /**
     * Set a url to the image to be displayed for the sharing of the content represented by this object.
     *
     * @param imageUrl - Value to set the image url.
     * @return this NormeZoLink instance
     */
    public NormeZoLink setContentImageUrl(@NonNull String imageUrl) {
        if (wasInitialized && !TextUtils.isEmpty(imageUrl)) {
            deepLinkObj.setContentImageUrl(imageUrl);
        }

        return this;
    }

    /**
     * Adds custom metadata for the content represented by this object.
     *
     * @param metadata Map of the metadata keys and values to add associated with the content.
     * @return This NormeZoLink instance.
     */
    public NormeZoLink addContentMetadata(HashMap<String, String> metadata) {
        // A null or empty map leaves the existing metadata unchanged.
        if (wasInitialized && metadata != null && !metadata.isEmpty()) {
            deepLinkObj.addContentMetadata(metadata);
        }

        return this;
    }

    /**
     * Adds a key/value pair to the metadata associated with the content described by this object.
     *
     * @param key   - The key to set
     * @param value - Value to set that key to.
     * @return this NormeZoLink instance
     */
    public NormeZoLink addContentMetadata(String key, String value) {
        // The pair is dropped if either the key or the value is empty. generateLink relies on this
        // for its built-in entries.
        if (wasInitialized && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            deepLinkObj.addContentMetadata(key, value);
        }

        return this;
    }

    /**
     * Sets the type of this content that is represented by this object.
     *
     * @param contentType - The type of content this object represents.
     * @return this NormeZoLink instance
     */
    public NormeZoLink setContentType(String contentType) {
        if (wasInitialized && !TextUtils.isEmpty(contentType)) {
            deepLinkObj.setContentType(contentType);
        }

        return this;
    }

    /**
     * Adds keywords for which this content should be indexed.
     *
     * @param keywords - An ArrayList of keywords
     * @return this NormeZoLink instance
     */
    public NormeZoLink addKeyWords(ArrayList<String> keywords) {
        if (wasInitialized && !NormeZoUtils.a(keywords)) {
            deepLinkObj.addKeyWords(keywords);
        }

        return this;
    }

    /**
     * Adds a key word associated with the object represented.
     *
     * @param keyword - A string key word.
     * @return this NormeZoLink instance
     */
    public NormeZoLink addKeyWord(String keyword) {
        if (wasInitialized && !TextUtils.isEmpty(keyword)) {
            deepLinkObj.addKeyWord(keyword);
        }

        return this;
    }

    /**
     * Sets the time when this content should be considered to have expired.
     *
     * @param expirationDate A Date object referring to the time when this content will be considered to expire.
     * @return this NormeZoLink instance
     */
    public NormeZoLink setContentExpiration(Date expirationDate) {
        // A null date is ignored, so an expiration cannot be cleared once set.
        if (wasInitialized && expirationDate != null) {
            deepLinkObj.setContentExpiration(expirationDate);
        }

        return this;
    }

    /**
     * Sets the content indexing mode, either PUBLIC or PRIVATE.
     *
     * @param mode Can be one of NormeZoDeepLinkContentIndexMode.PUBLIC, or NormeZoDeepLinkContentIndexMode.PRIVATE.
     * @return this NormeZoLink instance
     */
    public NormeZoLink setContentIndexingMode(NormeZoDeepLinkContentIndexMode mode) {
        if (wasInitialized && mode != null) {
            deepLinkObj.setContentIndexingMode(mode.index_mode);
        }

        return this;
    }

    /**
     * Sets an alias for this URL, up to 128 characters.
     *
     * @param alias Name in the URLs structure.
     * @return This NormeZoLink object for chaining input calls.
     */
    public NormeZoLink setAlias(String alias) {
        // Values longer than 128 characters are dropped whole, not truncated. A 129-character
        // alias leaves any earlier alias in place. setChannel and setCampaign apply the same
        // limit.
        if (wasInitialized && !TextUtils.isEmpty(alias) && alias.length() <= 128) {
            linkProperties.setAlias(alias);
        }

        return this;
    }

    /**
     * Adds a tag to this URL.
     *
     * @param tag String to associate with the link.
     * @return This NormeZoLink object for chaining input calls.
     */
    public NormeZoLink addTag(String tag) {
        if (wasInitialized && !TextUtils.isEmpty(tag)) {
            linkProperties.addTag(tag);

        }

        return this;
    }

    /**
     * Adds a control parameter to the link properties.
     *
     * @param name  The parameter name.
     * @param value The parameter value.
     * @return This NormeZoLink object for chaining input calls.
     */
    private NormeZoLink addControlParameter(String name, String value) {
        // Private, so raw control parameters are added only by generateLink. Callers reach control
        // parameters only through the redirect enum.
        if (wasInitialized && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            linkProperties.addControlParameter(name, value);
        }

        return this;
    }


    /**
     * Adds a redirect customization parameter to the link properties.
     *
     * @param customizationParameter The redirect parameter to set.
     * @param value                  The url to redirect to.
     * @return This NormeZoLink object for chaining input calls.
     */
    public NormeZoLink addRedirectCustomizationParameter(NormeZoDeepLinkRedirectCustomization customizationParameter, String value) {
        // The enum's paramName becomes the control parameter key. A null constant or an empty url
        // is ignored.
        if (wasInitialized && customizationParameter != null && !TextUtils.isEmpty(value)) {
            linkProperties.addControlParameter(customizationParameter.paramName, value);
        }

        return this;
    }

    /**
     * Adds an input marketing feature property to the link being generated.
     *
     * @param feature The feature describing this link.
     * @return This NormeZoLink object for chaining input calls.
     */
    public NormeZoLink setFeature(String feature) {
        if (wasInitialized && !TextUtils.isEmpty(feature)) {
            linkProperties.setFeature(feature);
        }

        return this;
    }

    /**
     * Adds an input duration that the link is valid for.
     *
     * @param duration The length of time that the link will be valid for.
     * @return This NormeZoLink object for chaining input calls.
     */
    public NormeZoLink setDuration(int duration) {
        // No range check is made: any int, including 0 or a negative value, is passed to
        // LinkProperties as given.
        if (wasInitialized) {
            linkProperties.setDuration(duration);
        }
        return this;
    }

    /**
     * Adds an input marketing channel property to the link being generated, up to 128 characters.
     *
     * @param channel The channel identifier for where the link will be shared.
     * @return This NormeZoLink object for chaining input calls.
     */
    public NormeZoLink setChannel(String channel) {
        // Same 128-character limit as setAlias; an over-long channel is silently ignored.
        if (wasInitialized && !TextUtils.isEmpty(channel) && channel.length() <= 128) {
            linkProperties.setChannel(channel);
        }

        return this;
    }

    /**
     * Adds an input name for the marketing campaign the link belongs to, up to 128 characters.
     *
     * @param campaign A string which defines the campaign the link belongs to.
     * @return This NormeZoLink object for chaining input calls.
     */
    public NormeZoLink setCampaign(String campaign) {
        // Same 128-character limit as setAlias.
        if (wasInitialized && !TextUtils.isEmpty(campaign) && campaign.length() <= 128) {
            linkProperties.setCampaign(campaign);
        }

        return this;
    }


    /**
     * Generates a deepLink with the previous parameters we've set.
     *
     * @return A url to share, or null if the link could not be generated.
     */
    String generateLink() {
        // Stays null when the object was never initialised or when any step below throws, so
        // callers must handle null.
        String url = null;
        try {
            // These steps modify this object itself, so every call re-adds the same parameters
            // before asking for the URL. The match duration value 86400 equals 24 × 60 × 60.
            if (wasInitialized) {
                // Match duration of one day, in seconds
                addControlParameter("$match_duration", "86400");

                //built in data for service internal usage
                addContentMetadata("meta_data_tap_reason_creation_session_id", NormeZoUtils.a(NormeZoManager.a().b(), NormeZoManager.a().c()));
                // The session id entry above is built from NormeZoManager.a().b() and this same
                // c() value. If c() is empty, addContentMetadata silently skips this entry.
                addContentMetadata("meta_data_tap_reason_user_id", NormeZoManager.a().c());

                // The URL is built from the properties collected by the setters. Any Throwable
                // thrown from here is logged below, and null is returned.
                url = deepLinkObj.getShortUrl(NormeZoManager.a().i().get(), linkProperties);
            }

        } catch (Throwable t) {
            // Catching Throwable means generateLink never throws, even on Errors.
            NormeZoLogger.innerErrorLog(t);
        }

        return url;
    }
}
