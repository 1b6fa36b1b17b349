/*
 * Mutable holder of one page of posts plus its filter groups. filters reuses the AttributeValues
 * model that ValueListFilter holds, so a group taken from here can be placed there directly.
 */
package com.ralvitor.sandiegoairport.network.response;

import com.ralvitor.sandiegoairport.network.models.AttributeValues;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of GET posts/: the posts of the page asked for, where it stands in the whole list, and
 * the filter groups ("category", "post_tag") of the categories and tags that the matching posts
 * use.
 */
public class GetAllPostResponse {
    private List<GetAllPagesResponseList> data;
    /**
     * current_page, last_page, per_page and total are boxed, so each is null when the response
     * leaves it out.
     */
    private Integer current_page;
    private Integer last_page;
    private Integer per_page;
    private Integer total;
    /**
     * Typed as ArrayList, the same type as ValueListFilter.attributeList, so it can be assigned
     * there without conversion.
     */
    private ArrayList<AttributeValues> filters;

    public List<GetAllPagesResponseList> getData() { return data; }
    public void setData(List<GetAllPagesResponseList> data) { this.data = data; }
    public Integer getCurrent_page() { return current_page; }
    public void setCurrent_page(Integer current_page) { this.current_page = current_page; }
    public Integer getLast_page() { return last_page; }
    public void setLast_page(Integer last_page) { this.last_page = last_page; }
    public Integer getPer_page() { return per_page; }
    public void setPer_page(Integer per_page) { this.per_page = per_page; }
    public Integer getTotal() { return total; }
    public void setTotal(Integer total) { this.total = total; }
    public ArrayList<AttributeValues> getFilters() { return filters; }
    public void setFilters(ArrayList<AttributeValues> filters) { this.filters = filters; }
}
