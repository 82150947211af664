/*
 * Serves a fixed list of fragments, with optional tab titles, to a pager through
 * FragmentStatePagerAdapter.
 */
package ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter
{
    private List<Fragment> fragments;
    private List<CharSequence> titles;

    /**
     * Leaves fragments null, so getCount and getItem need one of the other constructors.
     */
    public FragmentTabAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments,
            List<CharSequence> titles)
    {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Without titles every tab gets an empty title; with titles, the list must be at least as
        // long as fragments.
        return titles != null ? titles.get(position) : "";
    }
}
