/*
 * Shows a growing list of content summaries as poster cards and opens the details screen when one
 * is tapped. Pages are appended through addMovies. RecyclerView asks createHolder for a card whose
 * layout depends on the screen string. bindHolder hands the summary to PViewHolder.bind, which
 * sets the banners, loads the poster with Glide, fills the title and wires the clicks. Every click
 * ends in openDetails, which starts the details screen only when a connection is available.
 */
package com.pelridor.maharintl.features.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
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
import com.pelridor.maharintl.model.ContentSummary;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.utils.AnimationFactory;
import com.pelridor.maharintl.utils.banner.Banner;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PopularMovieAdapter extends RecyclerView.Adapter {

    private int selectedPosition = -1;
    ArrayList<ContentSummary> movies = new ArrayList<>();
    io.reactivex.subjects.Subject<ContentSummary> movieSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Only "home_fragment" selects the larger card layout, and any other value selects the small
     * one. It must be non-null, since createHolder calls equals on it.
     */
    String screen;
    /**
     * Replaced with a new instance by every setTitle call.
     */
    AppPreferences preferences;

    public PopularMovieAdapter(String screen) {
        this.screen = screen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public PViewHolder createHolder(ViewGroup parent, int viewType) {
        if (screen.equals("home_fragment")) {
            return new PViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.movie_items_new, parent, false)
            );
        } else {
            return new PViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.movie_items_small, parent, false)
            );
        }

    }

    public void bindHolder(PViewHolder holder, int position) {
        ContentSummary movie = movies.get(position);
        // Marks the holder non-recyclable, so once it is detached RecyclerView does not put it
        // back in its pool for reuse at another position.
        holder.setIsRecyclable(false);
        holder.bind(movie);
    }

    public void addMovies(List<ContentSummary> movieList) {
        // Inserted rows start at the old size: with 10 movies and a page of 5, rows 10 to 14 are
        // announced and earlier rows are not rebound. A null list throws in addAll.
        int currentPosition = movies.size();
        movies.addAll(movieList);
        notifyItemRangeInserted(currentPosition, movieList.size());
    }

    // Picks the title for the language chosen in the preferences.
    private void setTitle(ContentSummary movie, TextView title, Context context) {
        // A fresh AppPreferences is read on each bind and stored in the shared field. For example,
        // with the Myanmar language set on a device that MDetect reports as not Unicode, the shown
        // title is Rabbit.uni2zg applied to titleMy.
        preferences = new AppPreferences(context);
        String name;
        if (preferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                name = movie.titleMy;
            } else {
                name = me.myatminsoe.mdetect.Rabbit.uni2zg(movie.titleMy);
            }
        } else {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                name = movie.titleEn;
            } else {
                name = me.myatminsoe.mdetect.Rabbit.uni2zg(movie.titleEn);
            }
        }
        title.setText(name);
    }

    public class PViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.movie_poster)
        ImageView moviePoster;
        @BindView(R.id.movie_title)
        TextView movieTitle;
        @BindView(R.id.free_banner_iv)
        ImageView freeBannerIv;
        @BindView(R.id.exclusive_banner_iv)
        ImageView exclusiveIv;
        @BindView(R.id.title_container)
        ViewGroup titleContainer;

        ContentSummary movie;
        private AnimationFactory helper;

        public PViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            helper = new AnimationFactory(itemView.getContext());
        }

        public void bind(ContentSummary movie) {
            this.movie = movie;
            if (screen.equals("home_fragment")) {

            }
            // Each banner is shown or hidden on every bind, so a rebound card that showed a free
            // or exclusive item loses its banner. A null mmPrice throws on the equals call.
            if (this.movie.mmPrice == "0") {
                freeBannerIv.setVisibility(View.VISIBLE);
            } else if (this.movie.mmPrice.equals("0")) {
                freeBannerIv.setVisibility(View.VISIBLE);
            } else {
                freeBannerIv.setVisibility(View.GONE);
            }
            // A null exclusive value counts as not exclusive.
            exclusiveIv.setVisibility(View.GONE);
            if (this.movie.exclusive != null) {
                if (this.movie.exclusive.equals("1")) {
                    exclusiveIv.setVisibility(View.VISIBLE);
                }

            }
            // Glide shows the placeholder until the thumbnail arrives and sizes the request to 300
            // by 300 pixels.
            com.bumptech.glide.Glide.with(itemView.getContext()).load(this.movie.thumbnailUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.placeholder).override(300))
                    .into(moviePoster);
            PopularMovieAdapter.this.setTitle(this.movie, movieTitle, itemView.getContext());
            // Listeners are replaced on each bind and read the movie field at click time, so a tap
            // opens whichever summary was bound last. Both the card and the poster use the poster
            // as the shared element.
            itemView.setOnClickListener(view -> onContainerClick(view));
            moviePoster.setOnClickListener(view -> onPosterClick(view));
        }

        private void onPosterClick(View view) {
            openDetails(movie, moviePoster);
        }

        private void onContainerClick(View view) {

            openDetails(movie, moviePoster);
        }

        public void openDetails(ContentSummary movie, View view) {
            // When offline, a tap only shows a toast and nothing is started.
            if (NetworkUtils.isConnected()) {
                String transition = itemView.getContext().getString(R.string.movies);
                Intent intent = new Intent(itemView.getContext(), MovieDetails.class);
                intent.putExtra("id", String.valueOf(movie.id));
                intent.putExtra("path", movie.thumbnailUrl);

                // From Lollipop on, the tapped image becomes a shared element named by the movies
                // string. The cast requires the item view's context to be an Activity, otherwise a
                // ClassCastException is thrown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options =
                            ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext(), view, transition);
                    itemView.getContext().startActivity(intent, options.toBundle());
                } else {
                    itemView.getContext().startActivity(intent);
                }
            } else {
                Banner.showToast(itemView.getContext(), " No internet Connection!");
            }
        }

    }

}
