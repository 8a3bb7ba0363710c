/*
 * Supplies the tab pager with one fresh fragment per position, covering positions 0 to 3, for as
 * many tabs as the caller passes in.
 */
package com.shop.ibshop.ibshop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {
    int tabCount;

    public TabPagerAdapter(FragmentManager fm, int numberOfTabs) {
        super(fm);
        this.tabCount = numberOfTabs;
    }

    /**
     * The pager calls this only when it needs a new fragment for a position; FragmentPagerAdapter
     * keeps fragments it has already made.
     */
    @Override
    public Fragment getItem(int position) {
        // A position above 3 falls through the switch and returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new OneFragment();
                break;
            case 1:
                TwoFragment tab2 = new TwoFragment();
                fragment = tab2;
                break;
            case 2:
                ThreeFragment tab3 = new ThreeFragment();
                fragment = tab3;
                break;
            case 3:
                FourFragment tab4 = new FourFragment();
                fragment = tab4;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The count comes from the constructor; a count above 4 would reach the null case in
        // getItem.
        return tabCount;
    }
}
