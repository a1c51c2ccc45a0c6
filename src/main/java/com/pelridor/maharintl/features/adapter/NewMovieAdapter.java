/*
 * Shows ContentSummary items in a RecyclerView with free and paid posters. A free item swaps the
 * regular poster for the free one, and tapping the row or either poster opens MovieDetails when
 * the network is up. The constructor's tag picks one row layout for every holder. No method here
 * adds items, so movies can be filled only through its package-private field, and after a change
 * RecyclerView needs a notify call.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class NewMovieAdapter extends RecyclerView.Adapter<NewMovieAdapter.PViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until items are added to it from this package.
     */
    ArrayList<ContentSummary>                 movies         = new ArrayList<>();
    io.reactivex.subjects.Subject<ContentSummary>             movieSubject;
    AppPreferences                            fontHelper;
    private   int                      selectedPosition = -1;
    /**
     * Compared with "home_fragment" when inflating, so a null tag makes inflateHolder throw.
     */
    String fragmentTag;

    public NewMovieAdapter(String fragmentTag) {
        this.fragmentTag = fragmentTag;
        movieSubject = io.reactivex.subjects.PublishSubject.create();
    }

    /**
     * Chooses titleMy or titleEn from the language preference. The text goes through Rabbit.uni2zg unless
     * MDetect.INSTANCE.isUnicode() is true.
     */
    private void setLocalizedTitle(ContentSummary movie, TextView movieTitle, Context context) {
        // Overwrites the adapter's fontHelper field on each call, replacing the instance built for
        // the previous row.
        fontHelper = new AppPreferences(context);
        if (fontHelper.isMmLanguage()) {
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

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * The type argument is ignored. "home_fragment" gets movie_items_new and any other tag gets
     * movie_items_small, inflated with attachToRoot false for RecyclerView to attach.
     */
    public PViewHolder inflateHolder(ViewGroup parent, int type) {
        if (fragmentTag.equals("home_fragment")){
            return    new PViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.movie_items_new, parent, false));
        } else {
           return new PViewHolder(LayoutInflater.from(parent.getContext())
                   .inflate(R.layout.movie_items_small, parent, false));
        }



    }

    @Override
    public void onBindViewHolder(PViewHolder holder, int position) {
        bindHolder(holder, position);

    }

    public void bindHolder(PViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position.
        holder.setIsRecyclable(false);
        holder.bind(movies.get(position));
    }

    @Override
    public PViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public class PViewHolder extends RecyclerView.ViewHolder {
        ContentSummary movie;

        @BindView(R.id.movie_poster)    ImageView moviePoster;
        @BindView(R.id.free_movie_icon) ImageView freePoster;
        @BindView(R.id.movie_title)     TextView  movieTitle;

        @BindView(R.id.title_container) ViewGroup titleContainer;


        private AnimationFactory helper;

        /**
         * Only binds views here. bind sets all three click listeners, so taps do nothing before
         * the first bind.
         */
        public PViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            helper = new AnimationFactory(itemView.getContext());
        }

        public void bind(ContentSummary movie) {
            this.movie = movie;

            if (fragmentTag.equals("home_fragment")){

            } else {
            }
            // When mmPrice is null, the == test is false and equals throws. A price of "0" marks
            // the item as free: the regular poster is hidden and the free one shown.
            if (this.movie.mmPrice == "0" || this.movie.mmPrice
                    .equals("0")) {
                moviePoster.setVisibility(View.GONE);
                freePoster.setVisibility(View.VISIBLE);

            }

            // Both image views get the same thumbnail sized to 300 pixels with the placeholder, so
            // whichever is visible shows the image.
            Glide
                    .with(itemView.getContext())
                    .load(this.movie.thumbnailUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .override(300))
                    .into(moviePoster);


            Glide
                    .with(itemView.getContext())
                    .load(this.movie.thumbnailUrl)
                    .apply(new RequestOptions()
                            .override(300)
                            .placeholder(R.drawable.placeholder))
                    .into(freePoster);

            setLocalizedTitle(this.movie, movieTitle, itemView.getContext());
            // Listeners are set again on each bind and read the movie field, so a tap opens the
            // item bound last.
            itemView.setOnClickListener(view -> onRowClick(view));
            moviePoster.setOnClickListener(view -> onPosterClick(view));
            freePoster.setOnClickListener(view -> onFreePosterClick(view));


        }

        /**
         * Animates from whichever poster is showing: the regular one unless bind hid it for a free
         * item.
         */
        private void onRowClick(View view) {
            ImageView animatePoster;
            if (moviePoster.getVisibility() == View.VISIBLE) {
                animatePoster = moviePoster;
            } else {
                animatePoster = freePoster;
            }
            openDetails(movie, animatePoster);
        }

        private void onPosterClick(View view) {
            openDetails(movie, moviePoster);
        }

        private void onFreePosterClick(View view) {
            openDetails(movie, freePoster);
        }


        /**
         * Without a connection, only a toast is shown. Otherwise MovieDetails gets the id as a
         * string and the thumbnail URL as "path".
         */
        public void openDetails(ContentSummary movie, View animatePoster) {
            if (NetworkUtils.isConnected()) {


                String transitionName = itemView.getContext()
                        .getString(R.string.movies);
                Intent intent = new Intent(itemView.getContext(), MovieDetails.class);
                intent.putExtra("id", String.valueOf((movie.id)));
                intent.putExtra("path", movie.thumbnailUrl);

                // From Lollipop on, the tapped image is shared with the details screen under the
                // R.string.movies transition name. The cast requires the row's context to be an
                // Activity, and older versions start the screen with no shared animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(((Activity) itemView.getContext()), animatePoster, transitionName);
                    itemView.getContext()
                            .startActivity(intent, options.toBundle());
                } else {
                    itemView.getContext()
                            .startActivity(intent);
                }


            } else {
                Banner.showToast(itemView.getContext(), " No internet Connection!");
            }
        }
    }
}
