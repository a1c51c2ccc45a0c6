/*
 * Lists related content items as cards that show either a normal or a free poster and open the
 * details screen on tap. setItems swaps in the whole list and rebinds everything. bindHolder
 * passes each item to RViewHolder.bind, which toggles the two posters, loads the same thumbnail
 * into both with Glide, sets the title in the chosen language and attaches click handlers. Each
 * handler chooses a poster view as the shared element and calls openDetails.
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
import com.pelridor.maharintl.model.ContentListItem;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.utils.banner.Banner;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.Collections;
import java.util.List;

public class RelatedMovieAdapter extends RecyclerView.Adapter {

    /**
     * Starts as the shared immutable empty list, so getItemCount is 0 until setItems runs.
     */
    List<ContentListItem> items = Collections.emptyList();
    AppPreferences preferences;

    /**
     * Package-private; RelatedMovieAdapterProvider in the same package calls it.
     */
    RelatedMovieAdapter() {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public RViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_items_new, parent, false)
        );
    }

    public void bindHolder(RViewHolder holder, int position) {
        ContentListItem movie = items.get(position);
        // Keeps the holder out of RecyclerView's reuse pool after it is detached.
        holder.setIsRecyclable(false);
        holder.bind(movie);
    }

    public void setItems(List<ContentListItem> items) {
        // The caller's list object is kept as is, not copied, and notifyDataSetChanged rebinds
        // every visible row. A null list makes the next getItemCount call throw.
        this.items = items;
        notifyDataSetChanged();
    }

    // Picks the title for the language chosen in the preferences.
    private void setTitle(ContentListItem movie, TextView title, Context context) {
        // The selection matches the other adapters' setTitle: the language preference picks
        // titleMy or titleEn, and if MDetect says the device is not Unicode, the text goes through
        // Rabbit.uni2zg.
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

    public class RViewHolder extends RecyclerView.ViewHolder {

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
            ButterKnife.bind(this, itemView);
        }

        public void bind(ContentListItem item) {
            this.movie = item;
            // Show the free poster for free items, the normal poster otherwise, and hide the other one.
            ImageView hiddenPoster;
            // mmPrice must be non-null here. An item priced "0" leaves moviePoster GONE and
            // freePoster VISIBLE, and any other price gives the reverse.
            if (movie.mmPrice.equals("0")) {
                freePoster.setVisibility(View.VISIBLE);
                hiddenPoster = moviePoster;

            } else {
                moviePoster.setVisibility(View.VISIBLE);
                hiddenPoster = freePoster;
            }
            hiddenPoster.setVisibility(View.GONE);
            setTitle(movie, movieTitle, itemView.getContext());

            // Both posters receive the same thumbnail at 300 by 300 pixels, so whichever one is
            // visible shows the image.
            com.bumptech.glide.Glide.with(itemView.getContext()).load(movie.thumbnailUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions().override(300).placeholder(R.drawable.placeholder))
                    .into(moviePoster);

            com.bumptech.glide.Glide.with(itemView.getContext()).load(movie.thumbnailUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions().override(300).placeholder(R.drawable.placeholder))
                    .into(freePoster);

            setTitle(movie, movieTitle, itemView.getContext());

            // These lambdas capture the item passed to this bind, and the listeners from an
            // earlier bind are replaced.
            itemView.setOnClickListener(view -> onContainerClick(item, view));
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
            // The shared element is the visible poster: for a free item moviePoster is GONE, so
            // freePoster is animated.
            if (moviePoster.getVisibility() == View.VISIBLE) {
                imageView = moviePoster;
            } else {
                imageView = freePoster;
            }
            openDetails(movie, imageView);
        }

        public void openDetails(ContentListItem movie, View view) {
            // Without a connection, only a toast appears. From Lollipop on, the context is cast to
            // Activity for the scene transition, so the row must sit in an Activity.
            if (NetworkUtils.isConnected()) {
                String transition = itemView.getContext().getString(R.string.movies);
                Intent intent = new Intent(itemView.getContext(), MovieDetails.class);
                // The details screen receives the id converted to a String and the thumbnail URL
                // as "path".
                intent.putExtra("id", String.valueOf(movie.id));
                intent.putExtra("path", movie.thumbnailUrl);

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
