/*
 * RecyclerView adapter that shows a list of NewsItem entries, each as a title and a message in a
 * layout_news row. onCreateViewHolder delegates to inflateViewHolder, and onBindViewHolder casts
 * the holder and delegates to bindItem. The list is kept by reference, so changes made to it show
 * up only after the adapter is notified.
 */
package com.apps.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.minuteearn.R;
import com.apps.model.NewsItem;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter {

    private ArrayList<NewsItem> items;
    public Context context ;

    public NewsAdapter(Context context, ArrayList<NewsItem> items) {
        this.items = items;
        this.context = context ;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids follow the position rather than the item when the
        // list changes.
        return i;
    }


    public NewsViewHolder inflateViewHolder(ViewGroup viewgroup, int i) {
        View view = LayoutInflater.from(viewgroup.getContext())
                .inflate(R.layout.layout_news, viewgroup, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        // The cast holds because every holder comes from onCreateViewHolder, which always builds a
        // NewsViewHolder.
        bindItem((NewsViewHolder)viewholder, i);
    }

    public void bindItem(NewsViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
        holder.messageView.setText(items.get(position).getMessage());
    }

    public class NewsViewHolder extends  RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView messageView;

        public NewsViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_noti_title);
            messageView = (TextView) view.findViewById(R.id.tv_noti_message);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }
}
