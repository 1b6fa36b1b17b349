/*
 * Describes one placement of an ad as a mutable bean; AppMonetizationData keeps a list of these.
 * All three fields are free strings, so values beyond the examples are carried through unchanged.
 */
package com.ralvitor.sandiegoairport.network.response.settingsResponse;

/**
 * Where an ad shows: the screen (moduleName, e.g. "page_list", "page_details"), on detail screens
 * the item id or "all", and the side ("top" or "bottom").
 */
public class Location {
    private String moduleName;
    private String item;
    private String adPosition;

    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public String getItem() { return item; }
    public void setItem(String item) { this.item = item; }
    public String getAdPosition() { return adPosition; }
    public void setAdPosition(String adPosition) { this.adPosition = adPosition; }
}
