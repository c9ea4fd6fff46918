package com.veltelin.gzplayer.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A YouTube video to play: its id, title and author, and once resolved the stream URL to play and a
 * fallback to retry with.
 */
public class VideoYoutube implements Parcelable {
    public static final Parcelable.Creator CREATOR = new VideoYoutubeCreator();

    String id;
    String title;
    String author;
    private String streamUrl;
    private String fallbackUrl;
    /**
     * The data API's paging of the answer the video came in: the next page's token, the number of
     * results in all and per page ("" when the answer gave none).
     */
    String nextPage;
    String total;
    String perPage;

    public VideoYoutube() {
    }

    VideoYoutube(final Parcel in, final ClassLoader loader) {
        id = in.readString();
        title = in.readString();
        author = in.readString();
        streamUrl = in.readString();
        fallbackUrl = in.readString();
        nextPage = in.readString();
        total = in.readString();
        perPage = in.readString();
    }

    /**
     * Reads the row the cursor is on, over VideoStore's columns.
     */
    public VideoYoutube(final Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        author = cursor.getString(cursor.getColumnIndexOrThrow("author_name"));
    }

    /**
     * Reads an item of the data API's videos answer.
     */
    public VideoYoutube(final JSONObject item, final String nextPage, final String total, final String perPage)
            throws JSONException {
        final JSONObject snippet = item.getJSONObject("snippet");
        id = item.getString("id");
        title = snippet.getString("title");
        author = snippet.optString("channelTitle");
        this.nextPage = nextPage;
        this.total = total;
        this.perPage = perPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(author);
        out.writeString(streamUrl);
        out.writeString(fallbackUrl);
        out.writeString(nextPage);
        out.writeString(total);
        out.writeString(perPage);
    }

    public String getVideoId() {
        return id;
    }

    public void setVideoId(final String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(final String streamUrl) {
        this.streamUrl = streamUrl;
    }

    void setFallbackUrl(final String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    /**
     * The URL to retry with after the stream URL failed: another format when one is known, else the
     * stream URL itself.
     */
    public String getFallbackUrl() {
        return (null != fallbackUrl) ? fallbackUrl : streamUrl;
    }
}
