/*
 * Shows a growing list of LatestContent items in a RecyclerView, one poster-and-title row each,
 * and opens the details screen when a row or poster is tapped. The constructor's tag picks the row
 * layout: "home_fragment" gets movie_items_new and any other tag gets movie_items_small. Callers
 * append data with addMovies. RecyclerView then calls onCreateViewHolder, which goes to
 * inflateHolder, and onBindViewHolder, which goes through bindHolder to LViewHolder.bind. Each
 * bind picks the free or paid poster, loads the thumbnail into both image views and sets the
 * title. Taps go to openDetails, which checks the network before starting MovieDetails.
 */
package com.pelridor.maharintl.features.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.model.LatestContent;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.utils.AnimationFactory;
import com.pelridor.maharintl.utils.banner.Banner;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of LatestContent items; the layout per row depends on the fragment tag
 * passed in.
 */
public class LatestMovieAdapter extends RecyclerView.Adapter<LatestMovieAdapter.LViewHolder> {

    /**
     * Backing list. Only addMovies appends to it, and its indexes are the adapter positions
     * RecyclerView asks for.
     */
    ArrayList<LatestContent> movies;
    private int selectedPosition = -1;
    private io.reactivex.subjects.Subject<LatestContent> movieSubject;
    /**
     * Replaced by a new AppPreferences on each setLocalizedTitle call, so it holds the one built
     * for the last bound row.
     */
    AppPreferences fontHelper;
    /**
     * Compared with "home_fragment" in inflateHolder, so a null tag makes that call throw.
     */
    String fragmentTag;

    public LatestMovieAdapter(String tag) {
        fragmentTag = tag;
        // Starts empty, so getItemCount returns 0 until addMovies runs.
        movies = new ArrayList<>();
        movieSubject = io.reactivex.subjects.PublishSubject.create();
    }

    /**
     * Picks the Myanmar or English title from the language preference. The text goes through Rabbit.uni2zg
     * unless MDetect.INSTANCE.isUnicode() returns true. A new AppPreferences is built on every call.
     */
    private void setLocalizedTitle(LatestContent movie, TextView movieTitle, Context context) {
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
     * The type argument is ignored. Only fragmentTag picks the layout, so every row in one adapter
     * has the same layout. Rows are inflated with attachToRoot false because RecyclerView attaches
     * them itself.
     */
    public LViewHolder inflateHolder(ViewGroup parent, int type) {
        if(fragmentTag.equals("home_fragment")){
            return new LViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.movie_items_new, parent, false));
        }else {
            Log.i("tablet ","small");
            return new LViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.movie_items_small, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(LViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(LViewHolder holder, int position) {
        LatestContent movie = movies.get(position);
        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position.
        holder.setIsRecyclable(false);
        holder.bind(movie);
    }

    /**
     * Appends after the current items and announces only the new range. For example, with 10 items
     * held and 5 added, index is 10 and positions 10 to 14 are reported as inserted.
     */
    public void addMovies(List<LatestContent> movies) {
        final int index = this.movies.size();
        this.movies.addAll(movies);
        notifyItemRangeInserted(index, movies.size());
    }

    @Override
    public LViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops any animation still running on the list once this adapter is detached from it.
        recyclerView.clearAnimation();
    }

    /**
     * Holds one row's views and the item last bound to it. The click handlers read that item, so
     * bind must run before any tap.
     */
    public class LViewHolder extends RecyclerView.ViewHolder {
        LatestContent movie;

        private AnimationFactory helper;

        @BindView(R.id.movie_poster)
        ImageView poster;
        @BindView(R.id.movie_title)
        TextView  movieTitle;
        @BindView(R.id.free_movie_icon)
        ImageView freePoster;
        @BindView(R.id.title_container)
        ViewGroup titleContainer;

        private void onPosterClick(View view) {
            openDetails(movie, poster);
        }

        private void onFreePosterClick(View view) {
            openDetails(movie, freePoster);
        }

        /**
         * Animates from whichever poster is showing: the regular one, unless bind hid it for a
         * free item.
         */
        private void onRowClick(View view) {
            ImageView animatePoster;
            if (poster.getVisibility() == View.VISIBLE) {
                animatePoster = poster;
            } else {
                animatePoster = freePoster;
            }
            openDetails(movie, animatePoster);
        }

        public LViewHolder(View itemView) {
            super(itemView);
            helper = new AnimationFactory(itemView.getContext());
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> onRowClick(view));
        }

        public void bind(LatestContent movie) {
            this.movie = movie;

            // A price of "0" marks the item as free. mmPrice must not be null, or equals
            // throws.
            if (this.movie.mmPrice == "0" || this.movie.mmPrice
                    .equals("0")) {
                // A free item hides the regular poster and shows the free one. For a paid item,
                // bind changes neither visibility.
                poster.setVisibility(View.GONE);
                freePoster.setVisibility(View.VISIBLE);
            }

            if(fragmentTag.equals("home_fragment")){

            }else {
            }

            // The same thumbnail goes into both image views, each sized to 300 pixels and showing
            // the placeholder while loading, so whichever view is visible has the image.
            Glide
                    .with(itemView.getContext())
                    .load(this.movie.thumbnailUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .override(300))
                    .into(poster);

            Glide
                    .with(itemView.getContext())
                    .load(this.movie.thumbnailUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .override(300))
                    .into(freePoster);


            setLocalizedTitle(this.movie, movieTitle, itemView.getContext());
            // Sets the poster listeners again on each bind. Both read the movie field, so a tap
            // opens the item bound last.
            poster.setOnClickListener(view -> onPosterClick(view));
            freePoster.setOnClickListener(view -> onFreePosterClick(view));


        }

        /**
         * Works only with a connection. Without one it shows a toast and starts nothing. The id is
         * sent as a string and the thumbnail URL as "path".
         */
        public void openDetails(LatestContent movie, View animatePoster) {
            if (NetworkUtils.isConnected()) {


                String transitionName = itemView.getContext().getString(R.string.movies);
                Intent intent = new Intent(itemView.getContext(), MovieDetails.class);
                intent.putExtra("id", String.valueOf(movie.id));
                intent.putExtra("path", movie.thumbnailUrl);


                // From Lollipop on, the tapped image is shared with the details screen under the
                // transition name from R.string.movies. This casts the row's context to Activity,
                // so the list must sit in an Activity context. Older versions start the screen
                // with no shared animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(((Activity) itemView.getContext()), animatePoster, transitionName);
                    itemView.getContext()           .startActivity(intent, options.toBundle());
                } else {
                    itemView.getContext()           .startActivity(intent);
                }


            } else {
                Banner.showToast(itemView.getContext(), " No internet Connection!");
            }
        }
    }

}
