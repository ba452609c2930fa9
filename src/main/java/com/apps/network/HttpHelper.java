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

import org.apache.a.b.b.g;
import org.apache.a.b.d_2;
import org.apache.a.f.b.h;
import org.apache.a.w;
import org.json.JSONObject;

public class HttpHelper {

    static InputStream stream = null;
    static JSONObject jsonResponse = null;
    static String responseText = "";

    public String sendRequest(String url, String method, List<w> params) {
        try {
            if (method == "POST") {
                org.apache.a.i.b httpParams = new org.apache.a.i.b();
                org.apache.a.i.c.c(httpParams, 10000);
                org.apache.a.i.c.a(httpParams, 22000);
                h httpClient = new h();
                g httpPost = new g(url);
                httpPost.a(httpParams);
                httpPost.a(new org.apache.a.b.a.a(params, "UTF-8"));
                stream = httpClient.execute(httpPost).b().f();
            } else if (method == "GET") {

                URL url2 = new URL(url);

                HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();

                urlConnection.setRequestMethod("GET");

                stream = new BufferedInputStream(urlConnection.getInputStream());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        } catch (d_2 e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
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
