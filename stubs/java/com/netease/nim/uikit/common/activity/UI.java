// Stand-in for the NetEase IM UIKit base activity (com.netease.nim.uikit.common.activity.UI).
package com.netease.nim.uikit.common.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;

public class UI extends AppCompatActivity {

    /** Adds the fragment into its container id, or returns the one already added there under its tag. */
    public RecentContactsFragment addFragment(RecentContactsFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = fragment.getClass().getName();
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing instanceof RecentContactsFragment) {
            return (RecentContactsFragment) existing;
        }
        fm.beginTransaction().add(fragment.getContainerId(), fragment, tag).commitAllowingStateLoss();
        return fragment;
    }
}
