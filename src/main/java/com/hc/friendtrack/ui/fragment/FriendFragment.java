/*
 * Lists the user's friends from MainViewModel, whose instance is scoped to the host activity so
 * MainActivity shares the same LiveData; tapping a friend or the add button calls back into
 * MainActivity's dialogs. The host must be MainActivity, or the cast fails.
 */
package com.hc.friendtrack.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galtero.locationsite.R;
import com.hc.friendtrack.MainActivity;
import com.hc.friendtrack.ui.viewmodel.MainViewModel;

public class FriendFragment extends Fragment {
    private MainViewModel viewModel;

    /**
     * Both arguments are ignored.
     */
    public static FriendFragment newInstance(String param1, String param2) {
        return new FriendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        MainActivity activity = (MainActivity) requireActivity();
        ListView lvFriend = view.findViewById(R.id.lv_friend);
        viewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // Bound to the view's lifecycle, so the observer goes away with the view; a failed reply
        // keeps the previous adapter.
        viewModel.friendListLiveData.observe(getViewLifecycleOwner(), it -> {
            if (it.isSuccess()) {
                lvFriend.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, it.getData()));
            }
        });
        lvFriend.setOnItemClickListener((parent, item, position, id) ->
                activity.showAskForFriendDialog((String) parent.getItemAtPosition(position)));
        view.findViewById(R.id.tv_add).setOnClickListener(v -> activity.showAddFriendtDialog());
        query();
        return view;
    }

    /**
     * viewModel is set in onCreateView, so calling this earlier fails with a NullPointerException.
     */
    public void query() {
        viewModel.queryFriendList();
    }
}
