/*
 * Plain holder of one video's key, name, site, size and type, plus the image URL and the URI that
 * VideoGridAdapter shows and hands to its listener on a tap. All fields start null and are set
 * through setters.
 */
package com.movie.box.movieflix.model;

public class Video {
    private String key;
    private String name;
    private String site;
    private Integer size;
    private String type;
    private String image;
    private String uri;

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getSite() { return site; }

    public void setSite(String site) { this.site = site; }

    public void setSize(Integer size) { this.size = size; }

    public void setType(String type) { this.type = type; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public String getUri() { return uri; }

    public void setUri(String uri) { this.uri = uri; }
}
