/*
 * Describes one filter value as a mutable bean; the id is kept as a string, and both fields stay
 * null until set.
 */
package com.ralvitor.sandiegoairport.network.response;

/** One value of a filter group: a category's or tag's id and name. */
public class Values {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
