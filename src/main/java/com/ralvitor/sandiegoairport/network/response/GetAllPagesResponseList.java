/*
 * Mutable holder of one page or post as a flat set of getter and setter pairs. Tree links,
 * publication state, display fields and nested content blocks are all kept as received, with no
 * parsing or validation here.
 */
package com.ralvitor.sandiegoairport.network.response;

import java.util.List;

/**
 * One page or post. Pages form a tree through level (0 at the top) and parent (the parent's id);
 * only a status starting with "publish" is shown. Posts carry the ids of their categories and
 * tags.
 */
public class GetAllPagesResponseList {
    private String id;
    private String title;
    /**
     * status is kept as raw text; nothing here checks its value.
     */
    private String status;
    private Integer level;
    private String parent;
    private String excerpt;
    private String featured_image;
    /**
     * created_at stays as text; no date parsing happens in this class.
     */
    private String created_at;
    /**
     * categories and tags hold ids as strings, and each is null when absent rather than an empty
     * list.
     */
    private List<String> categories;
    private List<String> tags;
    /**
     * Content blocks are kept in the order received; nothing here sorts them by position.
     */
    private List<Content> content;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
    public String getParent() { return parent; }
    public void setParent(String parent) { this.parent = parent; }
    public String getExcerpt() { return excerpt; }
    public void setExcerpt(String excerpt) { this.excerpt = excerpt; }
    public String getFeatured_image() { return featured_image; }
    public void setFeatured_image(String featured_image) { this.featured_image = featured_image; }
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
    public List<String> getCategories() { return categories; }
    public void setCategories(List<String> categories) { this.categories = categories; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public List<Content> getContent() { return content; }
    public void setContent(List<Content> content) { this.content = content; }
}
