/*
 * Drives a three-page pager: promotions at 0, categories at 1 and top sellers at 2, each titled by
 * the titles entry at the same index. The page count comes from the titles array, so adding a page
 * means extending both the array and the switch in getItem.
 */
package com.valretec.mx.decompras.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valretec.mx.decompras.R;
import com.valretec.mx.decompras.fragments.FragmentCategories;
import com.valretec.mx.decompras.fragments.FragmentPromotions;
import com.valretec.mx.decompras.fragments.FragmentTopSellers;

/**
 * Paginas del inicio en tablets: promociones, categorias y los mas vendidos.
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {
    private String[] titles = null;

    public HomeFragmentAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        titles = new String[]{
                "Promociones",
                activity.getString(R.string.MenuSlidingCategories),
                activity.getString(R.string.MenuSlidingTopSellers)};
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // each call builds a new instance. Any position other than 1 or 2 falls to promotions.
        switch (position) {
            case 1:
                return new FragmentCategories();
            case 2:
                return new FragmentTopSellers();
            default:
                return new FragmentPromotions();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
