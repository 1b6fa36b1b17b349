/*
 * Describes one ad entry of the monetization list as a mutable bean, the element type of both the
 * settings' list and the stored AdsData array. Every field except location is a string, including
 * the order key and the custom size, so code that sorts or sizes by them works on text or parses
 * it itself. Nothing here checks that type or adStatus holds one of the named values.
 */
package com.ralvitor.sandiegoairport.network.response.settingsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the monetization list: an ad of a type ("app_open", "banner", "interstitial",
 * "custom") that shows while adStatus is "active", at the locations listed, in ad_position order.
 */
public class AppMonetizationData {
    private String id;
    private String type;
    private String adStatus;
    /**
     * The order key is kept as text exactly as received.
     */
    private String ad_position;
    private String androidAdUnitId;
    private String androidAdCustomScript;
    /**
     * The custom ad's width and height are strings that stay null until set, so sizing code has to
     * parse them and handle a missing value.
     */
    private String custom_ad_width;
    private String custom_ad_height;
    /**
     * Starts as an empty list rather than null, so an entry built without locations can still be
     * iterated; setLocation can still store null.
     */
    private List<Location> location = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAdStatus() { return adStatus; }
    public void setAdStatus(String adStatus) { this.adStatus = adStatus; }
    public String getAd_position() { return ad_position; }
    public void setAd_position(String ad_position) { this.ad_position = ad_position; }
    public String getAndroidAdUnitId() { return androidAdUnitId; }
    public void setAndroidAdUnitId(String androidAdUnitId) { this.androidAdUnitId = androidAdUnitId; }
    public String getAndroidAdCustomScript() { return androidAdCustomScript; }
    public void setAndroidAdCustomScript(String androidAdCustomScript) { this.androidAdCustomScript = androidAdCustomScript; }
    public String getCustom_ad_width() { return custom_ad_width; }
    public void setCustom_ad_width(String custom_ad_width) { this.custom_ad_width = custom_ad_width; }
    public String getCustom_ad_height() { return custom_ad_height; }
    public void setCustom_ad_height(String custom_ad_height) { this.custom_ad_height = custom_ad_height; }
    public List<Location> getLocation() { return location; }
    public void setLocation(List<Location> location) { this.location = location; }
}
