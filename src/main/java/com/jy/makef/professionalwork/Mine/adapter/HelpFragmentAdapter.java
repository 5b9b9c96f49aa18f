/*
 * Feeds a fixed list of HelpFragmet pages to a ViewPager, one page per list entry in list order. A
 * null list yields a count of 0.
 */
package com.jy.makef.professionalwork.Mine.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jy.makef.professionalwork.Mine.view.HelpFragmet;

import java.util.List;

public class HelpFragmentAdapter extends FragmentPagerAdapter{
    private final List<HelpFragmet> mList;

    public HelpFragmentAdapter(@NonNull FragmentManager fm, List<HelpFragmet> mList) {
        super(fm);
        this.mList = mList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so a null list never reaches this
        // call.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }
}
