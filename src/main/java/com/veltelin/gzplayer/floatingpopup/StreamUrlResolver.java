/*
 * Callback of the b_2 base that picks a stream from a format table keyed by numeric tag and hands
 * it to PlayerFow. The first tag depends on the connection. It is 18 with Wi-Fi that has an IP
 * address, or with a connected mobile network of one of the listed UMTS, HSPA or EVDO types, and
 * 17 otherwise. When that tag yields null, tags 22, 36, 5 and 17 are tried in order. A URL that is
 * found is cached on the current video before playback.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import a.a.a.b_2;
import a.a.a.e;

class StreamUrlResolver extends b_2 {
    final PlayerFow player;

    StreamUrlResolver(PlayerFow player, Context context) {
        super(context);
        this.player = player;
    }

    @Override
    public void a(String url, String fmStreamUrl, SparseArray<e> formats) {
        // A null table ends the call without playing anything.
        if (formats != null) {
            WifiManager wm = (WifiManager) this.player.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            TelephonyManager tm = (TelephonyManager)this.player.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // format tag 18 on wifi or a fast mobile connection, 17 otherwise
            int firstTag = ((wm.isWifiEnabled() && wm.getConnectionInfo() != null &&
                    wm.getConnectionInfo().getIpAddress() != 0) ||
                    ((tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS ||
                            tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA ||
                            tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA ||
                            tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA ||
                            tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                            tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A) &&
                            tm.getDataState() == TelephonyManager.DATA_CONNECTED)) ? 18 : 17;
            int[] fallbackTags = {22, 36, 5, 17};
            e format = formats.get(firstTag);
            String streamUrl = format.a();
            if (streamUrl == null) {
                int i = 0;
                // The loop stops at the first non-null value. For example, if tags 22 and 36 both
                // give null and tag 5 gives a URL, i ends at 3.
                while (streamUrl == null && i < fallbackTags.length) {
                    streamUrl = formats.get(fallbackTags[i]).a();
                    i++;
                }
            }
            if (streamUrl != null) {
                // If storing the URL on the current list entry throws, the method returns before
                // playUrl.
                try {
                    this.player.videos.get(this.player.currentIndex).setStreamUrl(streamUrl);
                } catch (Exception ex) {
                    return;
                }
            }

            this.player.playUrl(streamUrl);
        }
    }
}
