/*
 * Lists reviews as vertical LinearLayouts built in code, with an author TextView above a content
 * TextView, both made by DisplayUtils.createTextView with empty text. The holder keeps both
 * TextViews, so binding only sets their text.
 */
package com.movie.box.movieflix.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.box.movieflix.DisplayUtils;
import com.movie.box.movieflix.model.Review;

import java.util.List;

/**
 * Author and content per review.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {
    /**
     * Must not be null: getItemCount calls size on it, and binding calls get with the adapter
     * position.
     */
    private List<Review> reviews;

    public ReviewsAdapter(List<Review> reviews) {
        this.reviews = reviews;
    }

    public void updateData(List<Review> reviews) {
        this.reviews = reviews;
        // One full change per call, so observers get a single onChanged and every visible row is
        // bound again.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        // Rows take the full width and grow in height to fit long review text.
        item.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView author = DisplayUtils.createTextView(parent.getContext(), "", true, 0);
        TextView content = DisplayUtils.createTextView(parent.getContext(), "", false, 0);
        item.addView(author);
        item.addView(content);
        return new ViewHolder(item, author, content);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Review review = reviews.get(position);
        holder.author.setText(review.getAuthor());
        holder.content.setText(review.getContent());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView author;
        final TextView content;

        ViewHolder(View itemView, TextView author, TextView content) {
            super(itemView);
            this.author = author;
            this.content = content;
        }
    }
}
