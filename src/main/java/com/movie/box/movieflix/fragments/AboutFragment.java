/*
 * Shows one movie's details: a rating with a ten-star bar, a backdrop or poster, the synopsis, a
 * tagline, a list of labelled facts and a banner ad. setupViewModel observes the activity-scoped
 * DetailsViewModel. Each new value runs updateView, which looks the views up again, clears the
 * fact list and rebuilds every section. Optional facts are added only when their value is present
 * and usable, so the number of rows varies with the data.
 */
package com.movie.box.movieflix.fragments;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.movie.box.movieflix.DisplayUtils;
import com.movie.box.movieflix.R;
import com.movie.box.movieflix.data.viewmodels.DetailsViewModel;
import com.movie.box.movieflix.model.Movie;
import com.movie.box.movieflix.model.MovieDetails;
import com.squareup.picasso.Picasso;

public class AboutFragment extends ScrollViewBaseFragment {

    private TextView mRating;
    private TextView mVotes;
    private LinearLayout mDetails;
    private TextView mSynopsis;
    private TextView mTagLine;
    private ImageView mBackdrop;
    private ImageView mPoster;
    private LinearLayout adView;
    private Boolean isAdShown = false;

    private AdView mAdView;

    @Override
    protected void setupViewModel() {
        // The view model is scoped to the activity, so this fragment shares details with the other
        // fragments of that activity. The observer is bound to this view and replaces the last
        // start's.
        LiveData<MovieDetails> details = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class).getDetails(mMovieId);
        details.removeObservers(getViewLifecycleOwner());
        details.observe(getViewLifecycleOwner(), new Observer<MovieDetails>() {
            @Override
            public void onChanged(MovieDetails newDetails) {
               updateView(newDetails);
            }
        });
    }

    @Override protected int layoutId() { return R.layout.fragment_about; }

    public static AboutFragment newInstance(String movieId) {
        AboutFragment fragment = new AboutFragment();
        return ScrollViewBaseFragment.newInstance(fragment, movieId);
    }

    private void updateView(MovieDetails details) {
        // Returns without drawing when there is no activity, no about_fragment view in it, or no
        // details, as happens when the API result was null.
        if (getActivity() == null) return;
        // Views are found under the activity's about_fragment view, not under this fragment's own
        // root.
        View fragment = getActivity().findViewById(R.id.about_fragment);
        if (fragment == null || details == null) return;

        mRating  = fragment.findViewById(R.id.tv_rating);
        mVotes   = fragment.findViewById(R.id.tv_votes);
        mTagLine = fragment.findViewById(R.id.tv_tagLine);
        mDetails = fragment.findViewById(R.id.lv_details);
        mSynopsis= fragment.findViewById(R.id.tv_synopsis);
        mBackdrop=  fragment.findViewById(R.id.iv_backdrop);
        mPoster = fragment.findViewById(R.id.iv_poster);
        // Clearing the fact list first keeps rows from piling up when details are posted more than
        // once, such as after toggleFavorite republishes them.
        mDetails.removeAllViews();


        setRatingText(details.getAverageVote(), details.getVoteCount());
        setRating(fragment, details.getAverageVote());
        setBackdrop(details.getBackdropImage(), details.getPosterImage());
        setSynopsis(details.getSynopsis());
        setTagline(details.getTagLine());
        setTitle(details.getOriginalTitle());
        setReleaseDate(details.getReleaseDate());
        setRuntime(details.getRuntime());
        setCountries(details.getCountry());
        setGenres(details.getGenresList());
        setBudget(details.getBudget(), details.getRevenue());
        setStatus(details.isReleased(), details.getStatus());

        // A new ad request is built and loaded on every details update.
        mAdView = fragment.findViewById(R.id.native_banner_ad_about);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds one row of two text views, the label from the string resource created with 0.65 and
     * the value with 0.35 as passed to DisplayUtils.createTextView, and appends it to the
     * container.
     */
    private void addDetail(LinearLayout container, int key, String value) {
        TextView tvKey = DisplayUtils.createTextView(getActivity(), getResources().getString(key), true, 0.65f);
        TextView tvValue = DisplayUtils.createTextView(getActivity(), value, false, 0.35f);
        LinearLayout lv = new LinearLayout(getActivity());
        lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvValue.setGravity(Gravity.FILL_HORIZONTAL);
        tvKey.setGravity(Gravity.FILL_HORIZONTAL);
        lv.addView(tvKey);
        lv.addView(tvValue);
        container.addView(lv);
    }

    private void setRatingText(Double vote, int count) {
        mRating.setText(vote.toString());
        // The vote count is wrapped in parentheses, so 1234 votes show as (1234).
        mVotes.setText("(" + count + ")");
    }

    /**
     * The ten star views are found by the names star_1 to star_10, resolved to ids at run time, so
     * the layout must define all ten.
     */
    private void setRating(View fragment, Double vote) {
        String pack = getActivity().getPackageName();
        for(int i = 0; i < 10; i ++) {
            String pos = "star_" + (i + 1);
            int id = getResources().getIdentifier(pos, "id", pack);
            ImageView star = fragment.findViewById(id);

            int resource = R.drawable.ic_star_full;
            // Star i+1 is empty below i+0.25, half from i+0.25 up to i+0.75, and full from there.
            // For a vote of 7.4, stars 1 to 7 are full, star 8 is half because 7.25 ≤ 7.4 < 7.75,
            // and stars 9 and 10 are empty.
            Double d1 = i + 0.25;
            Double d2 = i + 0.75;
            if (vote < d1) {
                resource = R.drawable.ic_star_empty;
            } else if (vote >= d1 && vote < d2) {
                resource = R.drawable.ic_star_half;
            }
            star.setImageResource(resource);
        }
    }

    private void setBackdrop(String backdropPath, String posterPath) {
        // Fix the width and hide the other image
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrix(getActivity());
        // Both images are hidden first, so only the one chosen for the orientation is shown; in
        // portrait with no backdrop path, neither appears.
        mBackdrop.setVisibility(View.GONE);
        mPoster.setVisibility(View.GONE);

        if (DisplayUtils.isPortrait(getActivity())) {
            if (backdropPath != null) {
                int widthPixels = metrics.widthPixels;
                // The height comes from the screen width through the backdrop ratio, so the image
                // keeps its shape at full width.
                mBackdrop.getLayoutParams().height = DisplayUtils.imageDims(widthPixels, Movie.BACKDROP_RATIO);
                Picasso.with(getActivity()).load(backdropPath).into(mBackdrop);
                mBackdrop.setVisibility(View.VISIBLE);
            }
        } else {
            // In landscape the poster takes the scroll view's height, and its width is that height
            // times the poster ratio, truncated by intValue. The scroll view is then narrowed by
            // that width, so the two sit side by side across the screen.
            int viewHeight = mScrollView.getHeight();
            int viewWidth  = Double.valueOf(viewHeight * Movie.POSTER_RATIO).intValue();
            mPoster.getLayoutParams().height = viewHeight;
            mPoster.getLayoutParams().width = viewWidth;
            Picasso.with(getActivity()).load(posterPath).into(mPoster);
            mPoster.setVisibility(View.VISIBLE);
            mScrollView.getLayoutParams().width = metrics.widthPixels - viewWidth;
        }
    }

    private void setSynopsis(String synopsis) {
        mSynopsis.setText(synopsis);
    }

    private void setTagline(String tagLine) {
        // A missing or empty tagline hides its view instead of showing blank text.
        if (tagLine == null || tagLine.length() <= 0){
            mTagLine.setVisibility(View.GONE);
        } else {
            mTagLine.setText(tagLine);
        }
    }

    private void setTitle(String title) {
        // The title and country rows are skipped only when null, while genres also need at least
        // one character.
        if (title == null) return;
        addDetail(mDetails, R.string.original_title, title);
    }

    private void setReleaseDate(String date) {
        addDetail(mDetails, R.string.release_date, date);
    }

    private void setRuntime(Integer minutes) {
        // Runtime appears only for a positive minute count, so 125 is shown as "125 min".
        if (minutes == null || minutes <= 0) return;
        String val = minutes + " min";
        addDetail(mDetails, R.string.runtime, val);
    }

    private void setCountries(String countries) {
        if (countries == null) return;
        addDetail(mDetails, R.string.production_country, countries);
    }

    private void setGenres(String genres) {
        if (genres != null && genres.length() > 0) {
            addDetail(mDetails, R.string.genres, genres);
        }
    }

    private void setBudget(Long budget ,Long revenue) {
        // The money row needs both budget and revenue to be at least 1. Its text is the budget, "
        // / ", the revenue, and then the computeChange result appended with no separator.
        if (budget == null || budget < 1) return;
        if (revenue == null || revenue < 1) return;

        // Budget/Revenue/Returned
        String b =DisplayUtils.moneyFormat(budget);
        String r = DisplayUtils.moneyFormat(revenue);
        String change =DisplayUtils.computeChange(revenue, budget);

        String val = b + " / " + r + change;
        addDetail(mDetails, R.string.money, val);
    }

    private void setStatus(boolean isReleased, String status){
        // The status row is added only for movies not yet released, so released movies never list
        // a status.
        if (isReleased) return;
        addDetail(mDetails, R.string.status, status);
    }
}
