/*
 * Lists FavoriteItem entries in RecyclerView rows inflated from movie_items_small. replaceMovies
 * swaps the whole list and refreshes. Each bind stores the item in the holder, sets its title by
 * the language setting, loads the thumbnail with Glide and wires the poster, free icon and row
 * clicks. Every click reaches openDetails. When the device is online, it opens MovieDetails with
 * the item's id and thumbnail URL, using a shared element transition from Lollipop on.
 */
package com.pelridor.maharintl.features.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.model.FavoriteItem;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.utils.banner.Banner;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter {
    /**
     * Recreated by each holder's updateTitle, and every holder writes to this one field.
     */
    AppPreferences fontSettings;

    ArrayList<FavoriteItem> items;

    FavoriteAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder produces only FViewHolder instances.
        bindHolder((FViewHolder) holder, position);
    }

    public FViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_items_small, parent, false);
        return new FViewHolder(v);
    }

    public void bindHolder(FViewHolder holder, int position) {
        // Marked not recyclable before binding, so RecyclerView creates fresh holders instead of
        // reusing this one with its old listeners.
        holder.setIsRecyclable(false);
        FavoriteItem item = items.get(position);
        holder.bind(item);
    }

    public void replaceMovies(List<FavoriteItem> items) {
        // The size check only skips clearing a list that is already empty. An empty argument
        // leaves the adapter empty.
        if (this.items.size() > 0) {
            this.items.clear();
        }
        this.items.addAll(items);
        // Full refresh, because the old and new lists are never compared.
        notifyDataSetChanged();
    }

    public class FViewHolder extends RecyclerView.ViewHolder {
        FavoriteItem movie;
        @BindView(R.id.movie_poster) ImageView poster;
        @BindView(R.id.movie_title) TextView movieTitle;
        @BindView(R.id.free_movie_icon) ImageView freePoster;
        @BindView(R.id.title_container) ViewGroup titleContainer;

        public FViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(FavoriteItem item) {
            this.movie = item;
            updateTitle();

            // The thumbnail loads at a 300 pixel override size, with the placeholder shown
            // meanwhile.
            Glide.with(itemView.getContext()).load(movie.thumbnailUrl).apply(new RequestOptions().override(300).placeholder(R.drawable.placeholder)).into(poster);

            // The listeners read movie from the holder rather than a captured item, so they act on
            // whatever item was bound last.
            poster.setOnClickListener((v)->{openFromPoster(v);});
            freePoster.setOnClickListener((v)->{openFromFreePoster(v);});

            itemView.setOnClickListener((v)->{openFromPosterOrFree(v);});

        }

        private void openFromPosterOrFree(View v) {
            // A poster that is INVISIBLE or GONE makes freePoster the transition source.
            ImageView element = poster.getVisibility() == View.VISIBLE
                    ? poster
                    : freePoster;
            openDetails(movie, element);
        }

        private void openDetails(FavoriteItem item, View element) {
            if (NetworkUtils.isConnected()) {
                String transitionName = itemView.getContext().getString(R.string.movies);
                Intent details = new Intent(itemView.getContext(), MovieDetails.class);
                // id is sent as a string, and path carries the thumbnail URL.
                details.putExtra("id", String.valueOf(item.id));
                details.putExtra("path",item.thumbnailUrl);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Casting the row's Context to Activity requires the rows to have been
                    // inflated from an Activity context, or it throws.
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext(), element, transitionName);
                    itemView.getContext().startActivity(details, transitionActivityOptions.toBundle());


                } else {
                    itemView.getContext().startActivity(details);
                }

            }else{

                // When offline there is no navigation, only the Banner.showToast call.
                Banner.showToast(itemView.getContext()," No internet Connection!");
            }
        }

        /**
         * v is unused here and in openFromPoster, and the holder's own image views are passed
         * instead.
         */
        private void openFromFreePoster(View v) {
            openDetails(movie, freePoster);
        }

        private void openFromPoster(View v) {
            openDetails(movie,poster);
        }

        // Title language follows the app setting; text is converted when the device is not Unicode
        private void updateTitle() {
            fontSettings = new AppPreferences(itemView.getContext());
            if (fontSettings.isMmLanguage()) {
                if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                    movieTitle.setText(movie.titleMy);
                } else {
                    movieTitle.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(movie.titleMy));
                }
            } else {
                if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                    movieTitle.setText(movie.titleEn);
                } else {
                    movieTitle.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(movie.titleEn));
                }
            }
        }
    }
}
