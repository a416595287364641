/*
 * Shows videos as a grid of vertical LinearLayouts built in code, each with a thumbnail over a
 * name. Thumbnail height follows from the column width and the backdrop ratio, and Picasso loads
 * the image on bind. A tap passes only the video's URI string to the listener. updateData replaces
 * the list and redraws every item.
 */
package com.movie.box.movieflix.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.box.movieflix.DisplayUtils;
import com.movie.box.movieflix.R;
import com.movie.box.movieflix.model.Movie;
import com.movie.box.movieflix.model.Video;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Thumbnail and name per video; a tap hands the video's link to the listener.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.ViewHolder> {
    /**
     * Must not be null: getItemCount calls size on it.
     */
    private List<Video> videos;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String url);
    }

    public VideoGridAdapter(List<Video> videos) {
        this.videos = videos;
    }

    public void updateData(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * May stay null, in which case taps do nothing; the field is read at tap time.
     */
    public void SetOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        // Padding is in pixels: 10 px on each side of every item.
        item.setPadding(10, 10, 10, 10);
        GridLayoutManager grid = (GridLayoutManager) ((RecyclerView) parent).getLayoutManager();
        ImageView thumbnail = new ImageView(parent.getContext());
        // Height comes from the full column width, so a 1080 px grid with 2 columns gives 540 px,
        // while the image itself is 20 px narrower inside the padding and CENTER_CROP fills the
        // box either way. The casts above need a RecyclerView with a GridLayoutManager.
        thumbnail.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.imageDims(grid.getWidth() / grid.getSpanCount(), Movie.BACKDROP_RATIO)));
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setBackgroundColor(parent.getResources().getColor(R.color.lightGrey2));
        TextView name = DisplayUtils.createTextView(parent.getContext(), "", false, 0);
        name.setTextColor(parent.getResources().getColor(R.color.lightText));
        item.addView(thumbnail);
        item.addView(name);
        return new ViewHolder(item, thumbnail, name);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Video video = videos.get(position);
        holder.name.setText(video.getName());
        Picasso.with(holder.thumbnail.getContext()).load(video.getImage()).into(holder.thumbnail);
        // Setting a new click listener on each bind keeps a recycled item pointing at the video it
        // now shows, not the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(video.getUri());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        ViewHolder(View itemView, ImageView thumbnail, TextView name) {
            super(itemView);
            this.thumbnail = thumbnail;
            this.name = name;
        }
    }
}
