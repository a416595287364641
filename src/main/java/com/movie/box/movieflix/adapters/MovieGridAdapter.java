/*
 * Shows movies as a grid of poster tiles, each a bare ImageView built in code with no layout
 * inflation. Tile height follows from the grid's column width and the poster ratio. Picasso fills
 * each tile on bind, and a tap hands the tile and its movie to the listener, if one is set.
 */
package com.movie.box.movieflix.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.box.movieflix.DisplayUtils;
import com.movie.box.movieflix.R;
import com.movie.box.movieflix.model.Movie;
import com.squareup.picasso.Picasso;

/**
 * One poster tile per movie, three to a row.
 */
public class MovieGridAdapter extends RecyclerView.Adapter<MovieGridAdapter.ViewHolder> {
    /**
     * Must not be null, since getItemCount reads its length; adapter positions index straight into
     * it.
     */
    private Movie[] movies;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, Movie movie);
    }

    public MovieGridAdapter(Movie[] movies) {
        this.movies = movies;
    }

    public void updateData(Movie[] movies) {
        this.movies = movies;
    }

    public void SetOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent must be a RecyclerView with a GridLayoutManager, or the casts below throw
        // ClassCastException.
        ImageView poster = new ImageView(parent.getContext());
        // The layout manager knows the width even while the grid is measured for the first time
        GridLayoutManager grid = (GridLayoutManager) ((RecyclerView) parent).getLayoutManager();
        // Integer division: a 1000 px grid with 3 columns gives 333 px per column, and that width
        // with POSTER_RATIO goes to DisplayUtils.imageDims for the height.
        int width = grid.getWidth() / grid.getSpanCount();
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.imageDims(width, Movie.POSTER_RATIO));
        // Margins are in pixels: 2 px on each side, so 4 px between neighbouring tiles.
        params.setMargins(2, 2, 2, 2);
        poster.setLayoutParams(params);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Plain tile until the poster arrives
        poster.setBackgroundColor(parent.getResources().getColor(R.color.lightGrey2));
        return new ViewHolder(poster);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Movie movie = movies[position];
        final ImageView poster = (ImageView) holder.itemView;
        poster.setContentDescription(movie.getTitle());
        Picasso.with(poster.getContext()).load(movie.getThumbnail()).into(poster);
        // The listener field is read at tap time, so one set after binding still gets the tap;
        // with none set, taps do nothing.
        poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(view, movie);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
