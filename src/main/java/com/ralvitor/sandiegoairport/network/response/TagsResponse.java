/*
 * Describes one page of tags as a mutable bean: data holds the page's items, and four Integer
 * counters describe where the page sits in the whole result. Every field starts null, so a reader
 * must check each one before doing arithmetic with it.
 */
package com.ralvitor.sandiegoairport.network.response;

import java.util.List;

/**
 * One page of GET tags, the answer when the query asks for a page; without "page" the same path
 * answers a plain list of Tags.
 */
public class TagsResponse {
    /**
     * Null until set, not an empty list, so iterating it needs a null check.
     */
    private List<Tags> data;
    private Integer current_page;
    private Integer last_page;
    private Integer per_page;
    private Integer total;

    public List<Tags> getData() { return data; }
    public void setData(List<Tags> data) { this.data = data; }
    public Integer getCurrent_page() { return current_page; }
    public void setCurrent_page(Integer current_page) { this.current_page = current_page; }
    public Integer getLast_page() { return last_page; }
    public void setLast_page(Integer last_page) { this.last_page = last_page; }
    public Integer getPer_page() { return per_page; }
    public void setPer_page(Integer per_page) { this.per_page = per_page; }
    public Integer getTotal() { return total; }
    public void setTotal(Integer total) { this.total = total; }
}
