/*
 * Downloads a URL with one HTTP GET through Apache's DefaultHttpClient and returns the response
 * body as a single UTF-8 string, which YoutubeApi then parses as JSON.
 */
package com.veltelin.gzplayer.youtube;

import android.util.Log;

import com.veltelin.gzplayer.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpFetcher {
    private static final Logger log = new Logger(HttpFetcher.class);

    protected String downloadText(String url) {
        BufferedReader reader;
        String result = "";

        BasicHttpParams httpParameters = new BasicHttpParams();
        // Both values are milliseconds: 3 s to connect, 5 s to wait between reads.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);

        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        try {
            reader = new BufferedReader(new InputStreamReader(client.execute(new HttpGet(url)).getEntity().getContent(), "UTF-8"));
            while (true) {
                String currentLine = reader.readLine();
                if (currentLine == null) {
                    break;
                } else {
                    // readLine drops line terminators and nothing is added back, so a body of two
                    // lines a and b comes back as "ab".
                    result = result + currentLine;
                }
            }
            reader.close();
        } catch (IOException e) {
            Log.i("Youtube", "Error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // closes the connection, also when reading failed
            client.getConnectionManager().shutdown();
        }

        return result;
    }
}
