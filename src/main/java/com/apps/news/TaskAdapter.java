/*
 * Shows a fixed grid of 17 task cells and marks each one as done, current or pending from
 * completedCount and mode. Cells 0 and 16 are labelled as click tasks, and all other cells as
 * impression tasks. Only the cell whose index equals completedCount responds to a tap. That tap
 * starts AdActivity with a 1-based "pos" extra and a "type" extra of "click" or "view". The
 * constructor computes a square cell size once and stores it in ApiConfig.itemWidth, where
 * bindTask reads it. updateProgress replaces the count and mode and then redraws every cell.
 */
package com.apps.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.minuteearn.AdActivity;
import com.apps.minuteearn.R;
import com.apps.network.ApiConfig;
import com.apps.network.NetworkChecker;

public class TaskAdapter extends RecyclerView.Adapter {

    public Context context ;
    /**
     * Number of finished tasks, which is also the index of the next task to do.
     */
    private int completedCount = 0;
    /**
     * A value of 1 makes the cell at completedCount show the refresh icon instead of the close
     * icon.
     */
    private int mode = 0;
    private NetworkChecker screenHelper;

    public TaskAdapter(Context context , int completedCount , int mode) {
        this.context = context ;
        this.completedCount = completedCount;
        this.mode = mode;

        this.screenHelper = new NetworkChecker(this.context);
        // Three square cells per row, separated by four 3dp gaps
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 3.0f ,context.getResources().getDisplayMetrics());
        // For example, with a reported screen width of 1080 px at density 3.0, spacing is 9 px and
        // each cell is (1080 - 36) / 3 = 348 px.
        ApiConfig.itemWidth = (int)((screenHelper.getScreenWidth()-4.0f* spacing)/3.0f) ;
    }

    @Override
    public int getItemCount() {
        // Fixed at 17, so positions run from 0 to 16, which matches the checks for 0 and 16 below.
        return 17;
    }

    public TaskViewHolder inflateViewHolder(ViewGroup viewgroup, int i) {
        View view = LayoutInflater.from(viewgroup.getContext())
                .inflate(R.layout.layout_subtask, viewgroup, false);
        return new TaskViewHolder(view);
    }

    public  void updateProgress(int count , int mode) {
        this.completedCount = count;
        this.mode = mode;
        // Rebinds all cells, because the change in count and mode can alter the icon and the tap
        // target of any cell.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        bindTask((TaskViewHolder)viewholder, i);

    }

    public void bindTask(TaskViewHolder holder, final int position) {

        holder.container.setLayoutParams(new RelativeLayout.LayoutParams(ApiConfig.itemWidth, ApiConfig.itemWidth));

        // For example, with completedCount 3 and mode 1, cells 0 to 2 get a tick, cell 3 gets
        // refresh, and cells 4 to 16 get close.
        if(position< completedCount) {
            holder.tickIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tick));
        } else if (mode == 1 && position == completedCount) {
            holder.tickIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.refresh));

        }else {
            holder.tickIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.close));
        }
        // The first and the last task are clicks, all others are impressions
        if(position==0||position==16) {
            holder.typeText.setText(context.getString(R.string.click));
            holder.actionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hand));
        }else {
            holder.typeText.setText(context.getString(R.string.impression));
            holder.actionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.eye));
        }
        holder.container.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // completedCount is read when the tap happens, not when the cell was bound, so
                // only the current next task opens the ad. Taps on finished or later cells do
                // nothing.
                if(position==completedCount) {
                    Intent adintent = new Intent(context, AdActivity.class);
                    // Converted to 1-based numbering, so position 0 is sent as "1".
                    adintent.putExtra("pos", String.valueOf(position + 1));
                    if(position==0||position==16) {
                        adintent.putExtra("type", "click");
                    }else {
                        adintent.putExtra("type", "view");
                    }
                    context.startActivity(adintent);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }

    public class TaskViewHolder extends  RecyclerView.ViewHolder {
        /**
         * View references looked up once per inflated cell and reused whenever the cell is
         * rebound.
         */
        RelativeLayout container ;
        ImageView tickIcon ;
        ImageView actionIcon;
        TextView typeText ;

        public TaskViewHolder(View view) {
            super(view);
            container =(RelativeLayout) view.findViewById(R.id.rl);
            tickIcon = (ImageView) view.findViewById(R.id.iv_tick);
            actionIcon = (ImageView) view.findViewById(R.id.iv_hand);
            typeText = (TextView) view.findViewById(R.id.tv_adType);
        }
    }


}
