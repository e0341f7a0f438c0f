/*
 * On each resume shows MainActivity's help dialog until the first_help preference reads true;
 * nothing here sets it, and the host must be MainActivity.
 */
package com.hc.friendtrack.ui.fragment;

import androidx.fragment.app.Fragment;

import com.hc.friendtrack.MainActivity;
import com.hc.friendtrack.utils.SPUtils;

public class LocationFragment extends Fragment {
    public static LocationFragment newInstance(String param1, String param2) {
        return new LocationFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!(Boolean) SPUtils.getParam("first_help", false)) {
            ((MainActivity) requireActivity()).showReadHelpDialog();
        }
    }
}
