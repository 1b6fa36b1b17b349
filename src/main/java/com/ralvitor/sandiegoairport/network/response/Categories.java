/*
 * Mutable holder of one category with its tree position and an optional image. Image is a separate
 * nested holder, so a category without one has image null rather than an empty sourceFile.
 */
package com.ralvitor.sandiegoairport.network.response;

/**
 * One post category. Categories form a tree through level (0 at the top) and parent (the parent's
 * id); image.sourceFile is a file name under the app's custom CMS directory.
 */
public class Categories {
    private String id;
    private String name;
    /**
     * parent holds an id as a String, not a Categories reference, so walking up the tree needs a
     * lookup by id.
     */
    private String parent;
    /**
     * Boxed like count, so a missing level is null rather than 0, which would mean the top of the
     * tree.
     */
    private Integer level;
    private Integer count;
    private Image image;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getParent() { return parent; }
    public void setParent(String parent) { this.parent = parent; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
    public Integer getCount() { return count; }
    public void setCount(Integer count) { this.count = count; }
    public Image getImage() { return image; }
    public void setImage(Image image) { this.image = image; }

    public static class Image {
        private String sourceFile;

        public String getSourceFile() { return sourceFile; }
        public void setSourceFile(String sourceFile) { this.sourceFile = sourceFile; }
    }
}
