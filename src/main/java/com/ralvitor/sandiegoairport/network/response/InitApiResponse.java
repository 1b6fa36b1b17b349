/*
 * Mutable holder of the settings id and the time they last changed, both kept as raw strings and
 * null when absent.
 */
package com.ralvitor.sandiegoairport.network.response;

/**
 * Answer of GET get-latest-timestamp: the settings' id and the time they last changed. The start
 * reuses stored settings only while both equal the stored ones.
 */
public class InitApiResponse {
    /**
     * The leading underscore is part of the field name and carries into get_id and set_id.
     */
    private String _id;
    private String init_updated_at;

    public String get_id() { return _id; }
    public void set_id(String _id) { this._id = _id; }
    public String getInit_updated_at() { return init_updated_at; }
    public void setInit_updated_at(String init_updated_at) { this.init_updated_at = init_updated_at; }
}
