/*
 * Makes one blocking HTTP POST per call. getPostDataString encodes the map as key=value pairs
 * joined by &, and sendPostRequest writes that as the body and reads the reply. Because it blocks,
 * Android requires it to run off the main thread.
 */
package sales.smtk.com.salesapp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form data to the head office server and hands back the answer's text.
 */
public class RegisterUserClass {

    /**
     * Sends the values form-urlencoded in UTF-8 (a null value as empty) and returns the body, or
     * an empty string when the request fails.
     */
    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder response = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            // Both limits are 15 seconds. A server that is too slow ends in the catch, which
            // returns an empty string.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            OutputStream os = conn.getOutputStream();
            // The body is encoded in UTF-8, which matches the charset declared in Content-Type.
            os.write(getPostDataString(postDataParams).getBytes(StandardCharsets.UTF_8));
            os.close();

            // Any status other than 200 skips the read, and the method returns an empty string.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine drops line breaks, so a body with several lines comes back joined
                    // into one line.
                    response.append(line);
                }
                br.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return response.toString();
    }

    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        // Pairs follow the HashMap's iteration order, not the order they were put in.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            // For {a=1, b="x y"} the result is a=1&b=x+y, because URLEncoder writes a space as a
            // plus sign.
            String value = entry.getValue() == null ? "" : entry.getValue();
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value, "UTF-8"));
        }
        return result.toString();
    }
}
