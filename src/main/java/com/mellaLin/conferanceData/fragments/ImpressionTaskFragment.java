package com.mellaLin.conferanceData.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mellaLin.conferanceData.R;
import com.mellaLin.conferanceData.activitys.InstallDisplayActivity;
import com.mellaLin.conferanceData.activitys.TaskListPolicyActivity;
import com.mellaLin.conferanceData.utils.mApp;

/**
 * Today's task tiles (TaskListFragment, as a child fragment). A tile stores the chosen task in
 * mApp and reopens MainActivity on this screen, which then shows the task's name and a start
 * button: "install" opens InstallDisplayActivity, "click" opens TaskListPolicyActivity.
 */
public class ImpressionTaskFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_impression_task, container, false);

        // The list is put in with replace, not add, so a rebuilt view never holds two lists.
        getChildFragmentManager().beginTransaction().replace(R.id.taskListContainer, new TaskListFragment()).commit();

        // The task is read once, when the view is built. A task chosen later appears only when
        // MainActivity rebuilds this screen.
        final String task = mApp.getCallVideoTask();
        // The constant comes first, so a null task is just "no task": the name and button keep the
        // layout's visibility.
        if ("install".equals(task) || "click".equals(task)) {
            TextView taskNameText = (TextView) rootView.findViewById(R.id.tvTaskName);
            taskNameText.setText(mApp.getTaskName());
            taskNameText.setVisibility(View.VISIBLE);
            Button startButton = (Button) rootView.findViewById(R.id.btnStartTask);
            startButton.setVisibility(View.VISIBLE);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At this point task is one of the two values, so anything but "install" means
                    // "click".
                    startActivity(new Intent(getActivity(), task.equals("install") ? InstallDisplayActivity.class : TaskListPolicyActivity.class));
                }
            });
        }
        return rootView;
    }
}
