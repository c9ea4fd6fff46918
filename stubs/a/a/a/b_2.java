// A stand-in for the shrunk third-party stream-URL extractor (a.a.a.b_2), which can't be had here.
// execute() downloads a watch page off the UI thread, reads its format lines ("fmt=<tag> <url>")
// and hands them to a() on the UI thread: the lines joined with "," and a map from tag to format.
package a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class b_2 {
    /** Tags the callers read: each gets an entry, with a null URL when the page lists none. */
    private static final int[] TAGS = {5, 17, 18, 22, 36};

    private final Handler handler = new Handler(Looper.getMainLooper());

    public b_2(Context context) {
    }

    public abstract void a(String url, String fmStreamUrl, SparseArray<e> formats);

    public void execute(final String watchUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String raw = null;
                SparseArray<e> formats = null;
                try {
                    StringBuilder lines = new StringBuilder();
                    SparseArray<e> found = new SparseArray<e>();
                    for (String line : download(watchUrl).split("\n")) {
                        line = line.trim();
                        if (!line.startsWith("fmt=")) {
                            continue;
                        }
                        String[] parts = line.substring(4).split(" +", 2);
                        String streamUrl = parts.length > 1 && !parts[1].isEmpty() ? parts[1] : null;
                        found.put(Integer.parseInt(parts[0]), new e(streamUrl));
                        lines.append(lines.length() > 0 ? "," : "").append(line);
                    }
                    if (found.size() > 0) {
                        for (int tag : TAGS) {
                            if (found.indexOfKey(tag) < 0) {
                                found.put(tag, new e(null));
                            }
                        }
                        raw = lines.toString();
                        formats = found;
                    }
                } catch (IOException | RuntimeException ex) {
                    raw = null;
                    formats = null;
                }
                deliver(watchUrl, raw, formats);
            }
        }).start();
    }

    private void deliver(final String watchUrl, final String raw, final SparseArray<e> formats) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                a(watchUrl, raw, formats);
            }
        });
    }

    private static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            StringBuilder text = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            return text.toString();
        } finally {
            connection.disconnect();
        }
    }
}
