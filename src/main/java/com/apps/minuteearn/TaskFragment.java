/*
 * Shows the drawer's Task screen, whose start button launches TaskListActivity; it holds no state
 * and makes no request.
 */
package com.apps.minuteearn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The drawer's "Task" screen. Its button opens the task list.
 */
public class TaskFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        // Backend.openGrid reaches the task list through this button, so changing its id or target
        // breaks those tests.
        view.findViewById(R.id.button_task_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TaskListActivity.class));
            }
        });
        return view;
    }
}
