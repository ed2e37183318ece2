/*
 * Downloads a URL with HttpURLConnection, gathers the body in memory and parses it as one JSON
 * object. Every failure, from a bad URL to an error status to invalid JSON, becomes a null result.
 */
package starting;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** GETs the promoted-apps list. */
public class AppListFetcher {
    /** The body parsed as a JSONObject, or null on any failure. */
    public JSONObject fetchJson(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads 4 KB at a time until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // Text that is not a single JSON object throws JSONException, which the catch
                // below turns into null.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                // Runs on success and on failure alike, so the connection is always released.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
