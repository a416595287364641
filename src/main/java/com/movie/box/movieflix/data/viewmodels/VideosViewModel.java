/*
 * Supplies a movie's videos by passing the id and page requested by DetailsListViewModel straight
 * to the videos API call.
 */
package com.movie.box.movieflix.data.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;

import com.movie.box.movieflix.data.api.ApiMethods;
import com.movie.box.movieflix.model.Video;

import java.util.List;

public class VideosViewModel extends DetailsListViewModel<Video> {
    public VideosViewModel(@NonNull Application application)
    {
        super(application);
    }

    @Override
    List<Video> loadFunction(String id, int page) {
        return ApiMethods.GetVideos(id, page);
    }
}
