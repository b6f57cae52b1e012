/*
 * Immutable record of one link: its id, its venue's id, an integer status, a title and a url.
 */
package prilatia.net.optixapp.dataModels;

public class ExtensionLink {

    public final int appLinkId;
    public final int venueId;
    public final int status;
    public final String title;
    public final String url;

    public ExtensionLink(int appLinkId, int venueId, int status, String title, String url) {
        this.appLinkId = appLinkId;
        this.venueId = venueId;
        this.status = status;
        this.title = title;
        this.url = url;
    }
}
