/*
 * Serves a fixed array of fragments to a pager, one page per element by index; a null array gives
 * zero pages.
 */
package com.iflytek.phoneshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PageFragmentAdapter extends FragmentPagerAdapter{

    private Fragment[] fragments = null;

    /**
     * 构造方法
     * @param fm
     * @param fragments
     */
    public PageFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions come from getCount, so they stay within the array.
        return this.fragments[position];
    }

    @Override
    public int getCount() {
        return this.fragments != null ? this.fragments.length : 0;
    }

}
