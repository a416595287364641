package com.movie.box.movieflix.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter with a fixed number of pages; subclasses give the fragment of each.
 */
public abstract class TabsAdapter extends FragmentPagerAdapter {
    private final int count;

    public TabsAdapter(int count, FragmentManager fm) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }
}
