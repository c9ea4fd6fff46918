/*
 * Signals an unparsable YouTube response, holding the fetcher that raised it.
 */
package com.veltelin.gzplayer.youtube;

public class YoutubeException extends Throwable{
    final HttpFetcher owner;

    public YoutubeException(HttpFetcher owner) {
        this.owner = owner;
    }
}
