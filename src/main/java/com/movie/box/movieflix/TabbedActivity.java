/*
 * Builds a toolbar, tab strip and ViewPager in onCreate from subclass hooks, called in this order:
 * layoutRes gives the layout, getTitleText the title, addToolbarTabs fills the tabs and getAdapter
 * gives the pages. pagerChange supplies the pager's listener that selects tabs, and a
 * ViewPagerOnTabSelectedListener moves the pager when a tab is chosen.
 */
package com.movie.box.movieflix;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.movie.box.movieflix.adapters.TabsAdapter;

/**
 * Screen with a toolbar, tabs and a pager whose pages follow the tabs and the other way round.
 */
public abstract class TabbedActivity extends AppCompatActivity {
    /**
     * Set in onCreate before addToolbarTabs and pagerChange run, so both can use it; it is null
     * before onCreate.
     */
    TabLayout tabLayout;

    abstract String getTitleText();

    abstract void addToolbarTabs(TabLayout mTabs);

    abstract TabsAdapter getAdapter();

    protected int layoutRes() {
        return R.layout.activity_tabbed;
    }

    protected ViewPager.OnPageChangeListener pagerChange() {
        return new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitleText());

        tabLayout = findViewById(R.id.tabs);
        addToolbarTabs(tabLayout);

        final ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(getAdapter());
        pager.addOnPageChangeListener(pagerChange());
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }
}
