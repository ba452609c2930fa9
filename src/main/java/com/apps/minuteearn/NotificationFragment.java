/*
 * Lists notifications fetched from the server in a vertical RecyclerView. onCreateView builds a
 * non-cancelable progress dialog and an empty list, sets up the list view, and starts
 * NotificationTask when connected, or shows a toast when not. The task shows the dialog, fills the
 * shared notifications list in the background from the "notification" array, then dismisses the
 * dialog and attaches a NewsAdapter over that list. onDestroyView also dismisses the dialog, so it
 * does not outlive the view.
 */
package com.apps.minuteearn;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.apps.model.NewsItem;
import com.apps.network.ApiConfig;
import com.apps.network.HttpHelper;
import com.apps.network.NetworkChecker;
import com.apps.news.NewsAdapter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    NetworkChecker connection;
    RecyclerView recyclerView;
    NewsAdapter adapter;
    /**
     * Filled only by NotificationTask off the main thread and handed to the adapter afterwards. It
     * is created fresh in each onCreateView, so a recreated view starts empty.
     */
    ArrayList<NewsItem> notifications;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        connection = new NetworkChecker(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        notifications = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        if (connection.isConnected())
            new NotificationTask().execute();
        else
            Toast.makeText(getActivity(), "Error connecting server", Toast.LENGTH_SHORT).show();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here covers a view that is torn down while the task is still running.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    public class NotificationTask extends AsyncTask<Void, Void, Boolean> {
        int statusCode = 0;


        @Override
        protected Boolean doInBackground(Void... params) {
            ArrayList<NameValuePair> list = new ArrayList<>();
            HttpHelper helper = new HttpHelper();
            String result = helper.sendRequest(ApiConfig.notificationUrl, "GET", list);
            try {
                JSONObject jsonObject = new JSONObject(result);
                statusCode = jsonObject.getInt(ApiConfig.keySuccess);
                // Items are read only on status 1. Each array entry needs "title" and "msg"; an
                // entry missing either one ends the loop, and the items already added are kept.
                if (statusCode == 1) {
                    NewsItem item;
                    JSONArray jsonArray = jsonObject.getJSONArray("notification");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String title, message;
                        title = object.getString("title");
                        message = object.getString("msg");
                        item = new NewsItem(title, message);
                        notifications.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressDialog.dismiss();
            // The adapter is built even when the request failed or the status was not 1; the list
            // is then empty or only partly filled.
            adapter = new NewsAdapter(getActivity(), notifications);
            recyclerView.setAdapter(adapter);
        }
    }
}
