/*
 * Immutable value pairing a month's title with its drawable resource id and the remote address of
 * the matching image.
 */
package app.calendar;

/**
 * One page of a month pager: the month's title, its bundled image and the storage URL of the
 * image's current version.
 */
public class MonthPage {

    public final String title;
    public final int resId;
    public final String url;

    public MonthPage(String title, int resId, String url) {
        this.title = title;
        this.resId = resId;
        this.url = url;
    }
}
