/*
 * Describes one tag as a mutable bean: an id kept as a string, a display name, and an Integer
 * count that stays null rather than zero until set.
 */
package com.ralvitor.sandiegoairport.network.response;

/** One post tag. */
public class Tags {
    private String id;
    private String name;
    private Integer count;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getCount() { return count; }
    public void setCount(Integer count) { this.count = count; }
}
