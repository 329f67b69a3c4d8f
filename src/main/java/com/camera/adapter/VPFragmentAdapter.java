package com.camera.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.camera.lib.base.BaseLazyFragment;

import java.util.List;

/**
 * Pages of the home screen, one fragment each. The pager tells each page when it is on screen
 * through setUserVisibleHint.
 */
public class VPFragmentAdapter extends FragmentPagerAdapter {
    private final List<BaseLazyFragment> fragments;

    public VPFragmentAdapter(FragmentManager fm, List<BaseLazyFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
