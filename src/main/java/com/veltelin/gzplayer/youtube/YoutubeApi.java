/*
 * Fetches one page of YouTube videos in two requests: a search or playlistItems call gives the
 * video ids, the next-page token and page counts, then a videos call for those ids gives full
 * details. Each detail item becomes a VideoYoutube that also carries the token and counts. Callers
 * share one instance from getInstance.
 */
package com.veltelin.gzplayer.youtube;

import com.veltelin.gzplayer.util.Logger;
import com.veltelin.gzplayer.model.VideoYoutube;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeApi extends HttpFetcher {
    private static final Logger log = new Logger(YoutubeApi.class);

    /**
     * The first argument of fetchVideos that asks for a search rather than a playlist.
     */
    public static final String SEARCH_TEMPLATE = "https://www.googleapis.com/youtube/v3/search?part=snippet&key=YOUR_API_KEY&videoSyndicated=true&type=video&safeSearch=strict&pageToken=%s&maxResults=%s&order=%s&q=%s";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile YoutubeApi instance = null;

    public static YoutubeApi getInstance(){
        if (instance == null){
            synchronized (YoutubeApi.class){
                // Checked again under the lock, since another thread may have created the instance
                // while this one waited.
                if (instance == null){
                    instance = new YoutubeApi();
                }
            }
        }
        return instance;
    }

    /**
     * nextPage, resultNumber and order fill pageToken, maxResults and order; order is used only
     * for searches. Any JSON parse or lookup failure surfaces as YoutubeException.
     */
    public ArrayList<VideoYoutube> fetchVideos(String playlistId, String query, String nextPage, long resultNumber, String order) throws YoutubeException, UnsupportedEncodingException{
        String apiUrl;
        // When playlistId matches the search template string, the search endpoint is used with
        // query URL-encoded as its text. Any other value is treated as a playlist id.
        if (playlistId.equalsIgnoreCase(SEARCH_TEMPLATE)){
            apiUrl = String.format(SEARCH_TEMPLATE, nextPage, resultNumber, order, URLEncoder.encode(query, "utf-8"));
        }else {
            apiUrl = String.format("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&key=YOUR_API_KEY&videoSyndicated=true&safeSearch=strict&pageToken=%s&maxResults=%s&playlistId=%s", nextPage, resultNumber, playlistId);
        }

        ArrayList<VideoYoutube> listVideos = new ArrayList<>();
        try {
            JSONObject mainObject = new JSONObject(downloadText(apiUrl));
            String next = "";
            // On the last page there is no token, so next keeps its initial value.
            if (mainObject.has("nextPageToken"))
                next = mainObject.getString("nextPageToken");
            JSONArray videoArray = mainObject.getJSONArray("items");
            String total = "";
            String number = "";
            // Both counts are read as strings and passed to every video unchanged.
            if (mainObject.has("pageInfo")){
                total = mainObject.getJSONObject("pageInfo").getString("totalResults");
                number = mainObject.getJSONObject("pageInfo").getString("resultsPerPage");
            }
            String videoIdToSent = "";
            for (int i = 0; i < videoArray.length(); i++){
                JSONObject jO = videoArray.getJSONObject(i);
                String id;
                // Playlist items hold the video id under snippet.resourceId, search results under
                // id.
                if (!playlistId.equalsIgnoreCase(SEARCH_TEMPLATE)){
                    id = jO.getJSONObject("snippet").getJSONObject("resourceId").getString("videoId");
                } else {
                    id = jO.getJSONObject("id").getString("videoId");
                }
                // Ids are comma-joined so one videos request covers the page, e.g. ids a, b, c
                // give "a,b,c".
                videoIdToSent += id;
                if (i < videoArray.length() - 1){
                    videoIdToSent += ",";
                }
            }


            String contentDetails = String.format("https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics,snippet&key=YOUR_API_KEY&id=%s", videoIdToSent);
            String rootString = downloadText(contentDetails);

            JSONObject newMainObject = new JSONObject(rootString);
            JSONArray newVideoArray = newMainObject.getJSONArray("items");
            // The list is built from the details response, so its length follows that response,
            // not the first one.
            for (int k = 0; k < newVideoArray.length(); k++){
                JSONObject newJO = newVideoArray.getJSONObject(k);
                VideoYoutube video = new VideoYoutube(newJO, next, total, number);
                listVideos.add(video);
            }
        }catch (JSONException e){
            throw new YoutubeException(this);
        }

        return listVideos;
    }
}
