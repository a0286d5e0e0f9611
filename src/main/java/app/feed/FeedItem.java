/*
 * Mutable holder the parsers fill field by field. Every field is a String and starts as null.
 */
package app.feed;

/**
 * One entry of a section feed as parsed by the list screens. For a festival, url holds its own
 * feed url (acf_link) and section its own feed name.
 */
public class FeedItem {
    public String id;
    public String title;
    public String summary;
    public String content;
    public String imageUrl;
    public String link;
    public String url;
    public String section;
    public String pubDate;
}
