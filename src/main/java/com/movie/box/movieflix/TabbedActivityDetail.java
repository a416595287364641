package com.movie.box.movieflix;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Tabbed screen below another one, with the up arrow in its toolbar.
 */
public abstract class TabbedActivityDetail extends TabbedActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
