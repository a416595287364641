/*
 * Supplies a movie's reviews by passing the id and page requested by DetailsListViewModel straight
 * to the reviews API call.
 */
package com.movie.box.movieflix.data.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;

import com.movie.box.movieflix.data.api.ApiMethods;
import com.movie.box.movieflix.model.Review;

import java.util.List;

public class ReviewsViewModel extends DetailsListViewModel<Review> {
    public ReviewsViewModel(@NonNull Application application)
    {
        super(application);
    }

    @Override
    List<Review> loadFunction(String id, int page) {
        return ApiMethods.GetReviews(id, page);
    }
}
