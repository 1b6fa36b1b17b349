/*
 * Mirrors the nested colour value in three mutable beans: ColorObject wraps AppData, which holds
 * the list of ColorItem. Any level can be null, so a reader must check app_data and colors before
 * reading a hex.
 */
package com.ralvitor.sandiegoairport.network.response.settingsResponse;

import java.util.List;

/** A colour setting: {"app_data": {"colors": [{"hex": "#RRGGBB"}, ...]}}; two or more colours make a gradient. */
public class ColorObject {
    private AppData app_data;

    public AppData getApp_data() { return app_data; }
    public void setApp_data(AppData app_data) { this.app_data = app_data; }

    public static class AppData {
        private List<ColorItem> colors;

        public List<ColorItem> getColors() { return colors; }
        public void setColors(List<ColorItem> colors) { this.colors = colors; }
    }

    public static class ColorItem {
        /**
         * Kept as text; no conversion to a colour value happens here.
         */
        private String hex;

        public String getHex() { return hex; }
        public void setHex(String hex) { this.hex = hex; }
    }
}
