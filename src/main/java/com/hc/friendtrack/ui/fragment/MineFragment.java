/*
 * Empty fragment; newInstance ignores both arguments and returns a new instance.
 */
package com.hc.friendtrack.ui.fragment;

import androidx.fragment.app.Fragment;

public class MineFragment extends Fragment {
    public static MineFragment newInstance(String param1, String param2) {
        return new MineFragment();
    }
}
