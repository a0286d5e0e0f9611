/*
 * Plain data holder with public mutable fields and no logic; every field is null until assigned.
 */
package model;

/**
 * One entry of a direct-details feed; text is the rendered HTML content.
 */
public class NewsEntry {
    public String id;
    public String title;
    public String thumbnail_url;
    public String link;
    public String text;
    public String summary;
}
