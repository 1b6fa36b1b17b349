/*
 * Mutable holder of one page of the user's apps: the data list and three page counters, each with
 * a plain getter and setter, with UserApp holding one entry's id, name and icon.
 */
package com.ralvitor.sandiegoairport.network.response;

import java.util.List;

/** One page of the signed-in user's apps (POST user/user-app). */
public class AllAppsResponse {
    private List<UserApp> data;
    /**
     * Integer rather than int, so an unset count is null and callers must check it before
     * unboxing.
     */
    private Integer current_page;
    private Integer last_page;
    private Integer total;

    /**
     * data is returned as it is held, not copied, and it is null until set.
     */
    public List<UserApp> getData() { return data; }
    public void setData(List<UserApp> data) { this.data = data; }
    public Integer getCurrent_page() { return current_page; }
    public void setCurrent_page(Integer current_page) { this.current_page = current_page; }
    public Integer getLast_page() { return last_page; }
    public void setLast_page(Integer last_page) { this.last_page = last_page; }
    public Integer getTotal() { return total; }
    public void setTotal(Integer total) { this.total = total; }

    /** One app of the user. */
    public static class UserApp {
        private String app_id;
        private String app_name;
        private String app_icon;

        public String getApp_id() { return app_id; }
        public void setApp_id(String app_id) { this.app_id = app_id; }
        public String getApp_name() { return app_name; }
        public void setApp_name(String app_name) { this.app_name = app_name; }
        public String getApp_icon() { return app_icon; }
        public void setApp_icon(String app_icon) { this.app_icon = app_icon; }
    }
}
