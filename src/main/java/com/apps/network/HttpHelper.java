/*
 * Performs a blocking HTTP call and returns the raw response body as text. POST requests go
 * through the Apache DefaultHttpClient with the parameters form-encoded. GET requests go through
 * HttpURLConnection and ignore the parameter list. Both paths leave an InputStream in the stream
 * field, which the second try block drains line by line into responseText. Both are instance
 * fields, so when a call fails before any stream is set, the caller receives whatever responseText
 * already held, which is an empty string on a fresh instance.
 */
package com.apps.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class HttpHelper {

    InputStream stream = null;
    static JSONObject jsonResponse = null;
    String responseText = "";

    public String sendRequest(String url, String method, List<NameValuePair> params) {
        try {
            if (method == "POST") {
                BasicHttpParams httpParams = new BasicHttpParams();
                // Connection and read timeouts are set in milliseconds on the request's own
                // params.
                HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                HttpConnectionParams.setSoTimeout(httpParams, 22000);
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setParams(httpParams);
                // Parameters are sent as an application/x-www-form-urlencoded body in UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                stream = httpClient.execute(httpPost).getEntity().getContent();
            } else if (method == "GET") {

                URL requestUrl = new URL(url);

                HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();

                urlConnection.setRequestMethod("GET");

                // The query string must already be part of url, for example todayEarnUrl followed
                // by a user id.
                stream = new BufferedInputStream(urlConnection.getInputStream());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // If neither branch assigned stream, the reader fails here and the catch below only
            // logs it, leaving responseText unchanged.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // A newline is appended after every line, including the last, so a non-empty body
                // always ends with "\n".
                sb.append(line + "\n");
            }
            stream.close();
            responseText = sb.toString();

        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }
        return responseText;
    }

}
