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
import com.pelridor.maharintl.model.ContentListItem;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.utils.banner.Banner;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for related movies. It always uses the large card layout, and the whole list is replaced
 * on each update.
 */
public class RelatedMovieAdapter extends RecyclerView.a_2 {

    /**
     * Starts as an immutable empty list, so the count is 0 until setItems is called.
     */
    List<ContentListItem> items = Collections.emptyList();
    AppPreferences preferences;

    RelatedMovieAdapter() {}

    @Override
    public RecyclerView.u b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.u holder, int position) {
        bindHolder((RViewHolder) holder, position);
    }

    @Override
    public int a() {
        return items.size();
    }

    public RViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new RViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_items_new, parent, false)
        );
    }

    public void bindHolder(RViewHolder holder, int position) {
        ContentListItem movie = items.get(position);
        holder.a(false);
        holder.bind(movie);
    }

    /**
     * Keeps a reference to the caller's list instead of copying it, and redraws everything. Later
     * outside changes to that list show up only after the next notify.
     */
    public void setItems(List<ContentListItem> items) {
        this.items = items;
        e();
    }

    // Picks the title for the language chosen in the preferences.
    private void setTitle(ContentListItem movie, TextView title, Context context) {
        preferences = new AppPreferences(context);
        String name;
        if (preferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.a_2.a.a()) {
                name = movie.titleMy;
            } else {
                name = me.myatminsoe.mdetect.b_2.a(movie.titleMy);
            }
        } else {
            if (me.myatminsoe.mdetect.a_2.a.a()) {
                name = movie.titleEn;
            } else {
                name = me.myatminsoe.mdetect.b_2.a(movie.titleEn);
            }
        }
        title.setText(name);
    }

    public class RViewHolder extends RecyclerView.u {

        @BindView(R.id.movie_poster)
        ImageView moviePoster;
        @BindView(R.id.free_movie_icon)
        ImageView freePoster;
        @BindView(R.id.movie_title)
        TextView movieTitle;
        @BindView(R.id.title_container)
        ViewGroup titleContainer;

        ContentListItem movie;

        public RViewHolder(View itemView) {
            super(itemView);
            ButterKnife.a(this, itemView);
        }

        public void bind(ContentListItem item) {
            // Exactly one of the two posters ends up VISIBLE and the other GONE, which resets
            // recycled cards in both directions. A null mmPrice throws.
            this.movie = item;
            // Show the free poster for free items, the normal poster otherwise, and hide the other one.
            ImageView poster;
            if (movie.mmPrice.equals("0")) {
                freePoster.setVisibility(View.VISIBLE);
                poster = moviePoster;

            } else {
                moviePoster.setVisibility(View.VISIBLE);
                poster = freePoster;
            }
            // In the free branch this hides moviePoster; in the paid branch it hides freePoster.
            poster.setVisibility(View.GONE);
            setTitle(movie, movieTitle, a.getContext());

            // The same thumbnail is loaded into both posters, so switching visibility never needs
            // a reload.
            com.bumptech.glide.c_2.b(a.getContext()).a(movie.thumbnailUrl)
                    .a(new com.bumptech.glide.f.d_2().c(300).a(R.drawable.placeholder))
                    .a(moviePoster);

            com.bumptech.glide.c_2.b(a.getContext()).a(movie.thumbnailUrl)
                    .a(new com.bumptech.glide.f.d_2().c(300).a(R.drawable.placeholder))
                    .a(freePoster);

            // Sets the same title a second time; the result matches the first call.
            setTitle(movie, movieTitle, a.getContext());

            a.setOnClickListener(view -> onContainerClick(item, view));
            moviePoster.setOnClickListener(view -> onPosterClick(item, view));
            freePoster.setOnClickListener(view -> onFreeClick(item, view));
        }

        private void onFreeClick(ContentListItem movie, View view) {
            openDetails(movie, freePoster);
        }

        private void onPosterClick(ContentListItem movie, View view) {
            openDetails(movie, moviePoster);
        }

        private void onContainerClick(ContentListItem movie, View view) {
            ImageView imageView;
            // The card click uses whichever poster is currently shown as the transition view, so
            // the animation starts from a visible image.
            if (moviePoster.getVisibility() == View.VISIBLE) {
                imageView = moviePoster;
            } else {
                imageView = freePoster;
            }
            openDetails(movie, imageView);
        }

        public void openDetails(ContentListItem movie, View view) {
            if (NetworkUtils.isConnected()) {
                String transition = a.getContext().getString(R.string.movies);
                Intent intent = new Intent(a.getContext(), MovieDetails.class);
                intent.putExtra("id", String.valueOf(movie.id));
                intent.putExtra("path", movie.thumbnailUrl);

                // The transition needs Lollipop or later. The cast requires an Activity context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options =
                            ActivityOptions.makeSceneTransitionAnimation((Activity) a.getContext(), view, transition);
                    a.getContext().startActivity(intent, options.toBundle());
                } else {
                    a.getContext().startActivity(intent);
                }
            } else {
                Banner.show(a.getContext(), " No internet Connection!");
            }
        }

    }

}
