/*
 * Supplies ViewPager pages: position 0 is a WalletFragment and position 1 a
 * BalanceHistoryFragment. FragmentStatePagerAdapter creates these instances on demand and saves
 * and destroys them as pages move out of range.
 */
package com.mellaLin.conferanceData.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mellaLin.conferanceData.activitys.BalanceHistoryFragment;
import com.mellaLin.conferanceData.fragments.WalletFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getItem only knows positions 0 and 1, so pageCount must not exceed 2. With 3, for example,
     * the pager would ask for getItem(2) and receive null.
     */
    int pageCount;
    public HomePagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch (position) {

            case 0:
                f = new WalletFragment();
                break;
            case 1:
                f = new BalanceHistoryFragment();
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
