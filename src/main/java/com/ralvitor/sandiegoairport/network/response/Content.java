/*
 * Mutable holder of one content block; position is boxed, so a block without one has null, and
 * ordering code must handle that.
 */
package com.ralvitor.sandiegoairport.network.response;

/**
 * One block of a page's or post's content. type is the block kind ("heading", "paragraph",
 * "image", "html"...), value its text, HTML or image URL; blocks are shown by position.
 */
public class Content {
    private Integer position;
    /**
     * type is a free string, not an enum, so an unknown kind arrives unchanged.
     */
    private String type;
    private String value;

    public Integer getPosition() { return position; }
    public void setPosition(Integer position) { this.position = position; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
