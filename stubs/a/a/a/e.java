// A stand-in for one stream format of the shrunk third-party stream-URL extractor (a.a.a.e),
// which can't be had here: it holds the URL a watch page gives for one format tag.
package a.a.a;

public class e {
    private final String url;

    public e(String url) {
        this.url = url;
    }

    /** The stream URL of this format, or null when the page offers none. */
    public String a() {
        return url;
    }
}
