/*
 * Implements the raw Parcelable.Creator contract by delegating to typed helpers that build a
 * VideoYoutube from the parcel, with null as its second argument, or an empty array of the
 * requested size.
 */
package com.veltelin.gzplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/** VideoYoutubeCreator is used to restore a VideoYoutube object from a parcel.
 */
class VideoYoutubeCreator implements Parcelable.Creator {
    public VideoYoutube createVideo(Parcel in) {
        return new VideoYoutube(in, null);
    }

    public VideoYoutube[] newVideoArray(int size) {
        return new VideoYoutube[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createVideo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoArray(size);
    }
}
