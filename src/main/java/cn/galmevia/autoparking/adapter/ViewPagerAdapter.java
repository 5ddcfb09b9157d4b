/*
 * Feeds a ViewPager from a fixed list of fragments, and the pages follow the list's order.
 */
package cn.galmevia.autoparking.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves the tab fragments of BaseActivity.initTabView.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count is read from the list on each call, so changes to the list show up only
        // after the pager is told.
        return fragments.size();
    }
}
