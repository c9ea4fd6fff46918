package com.veltelin.gzplayer.util;

import android.net.Uri;

public class UrlParser {
    /**
     * The id of a watch link (youtube.com/watch?v=ID) or a short link (youtu.be/ID); null when the
     * link holds none.
     */
    public static String extractVideoId(final String url) {
        final Uri uri = Uri.parse(url);
        if (null != uri.getHost() && uri.getHost().endsWith("youtu.be")) {
            return uri.getLastPathSegment();
        }
        return uri.isHierarchical() ? uri.getQueryParameter("v") : null;
    }
}
