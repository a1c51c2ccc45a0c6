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
import com.pelridor.maharintl.model.ContentBrief;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.utils.banner.Banner;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for search results, using the small card layout. The subject field is never read in this
 * class.
 */
public class SearchMovieAdapter extends RecyclerView.a_2 {

    List<ContentBrief> items = Collections.emptyList();
    private io.b.k.c_2<ContentBrief> movieSubject = io.b.k.a_2.a();
    AppPreferences preferences;

    @Override
    public RecyclerView.u b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.u holder, int position) {
        bindHolder((SearchViewHolder) holder, position);
    }

    @Override
    public int a() {
        return items.size();
    }

    public SearchViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_items_small, parent, false)
        );
    }

    public void bindHolder(SearchViewHolder holder, int position) {
        ContentBrief movie = items.get(position);
        holder.a(false);
        holder.bind(movie);
    }

    /**
     * Clears the old list before replacing it. This throws if the held list is immutable, for
     * example a list passed in earlier by a caller. It also empties a list the caller may still
     * hold.
     */
    public void setItems(List<ContentBrief> contentItems){
        if(this.items.size() != 0){
            this.items.clear();
        }
        this.items = contentItems;
        e();
    }
    /**
     * Clears in place, so the initial emptyList or any immutable list passed to setItems throws
     * here.
     */
    public void clearItems(){
        this.items.clear();
        e();
    }
    public class SearchViewHolder extends RecyclerView.u {

        @BindView(R.id.movie_poster)
        ImageView poster;
        @BindView(R.id.movie_title)
        TextView mTitle;
        @BindView(R.id.free_movie_icon)
        ImageView freePoster;
        @BindView(R.id.title_container)
        ViewGroup titleContainer;

        ContentBrief movie;

        public SearchViewHolder(View itemView) {
            super(itemView);

            ButterKnife.a(this, itemView);
        }

        // Picks the title for the language chosen in the preferences.
        private void setTitle(ContentBrief movie, TextView title, Context context) {
            // This writes the adapter's shared preferences field from inside the holder.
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

        public void bind(ContentBrief item) {
            this.movie = item;
            // The first test is a reference comparison; the equals check handles all other "0"
            // strings. Posters are only switched for free items and never switched back, so
            // recycled cards can keep the free look.
            if (this.movie.mmPrice == "0") {
                poster.setVisibility(View.GONE);
                freePoster.setVisibility(View.VISIBLE);
            } else if (this.movie.mmPrice.equals("0")) {
                poster.setVisibility(View.GONE);
                freePoster.setVisibility(View.VISIBLE);
            }

            // Both posters receive the thumbnail, so whichever one is visible shows the image.
            com.bumptech.glide.c_2.b(a.getContext()).a(this.movie.thumbnailUrl)
                    .a(new com.bumptech.glide.f.d_2().c(300).a(R.drawable.placeholder))
                    .a(poster);
            com.bumptech.glide.c_2.b(a.getContext()).a(this.movie.thumbnailUrl)
                    .a(new com.bumptech.glide.f.d_2().c(300).a(R.drawable.placeholder))
                    .a(freePoster);
            setTitle(this.movie, mTitle, a.getContext());
            poster.setOnClickListener(view -> onPosterClick(view));
            freePoster.setOnClickListener(view -> onFreeClick(view));
            a.setOnClickListener(view -> onContainerClick(view));
        }
        private void onPosterClick( View view){
            openDetails(movie, poster);
        }
        private void onFreeClick( View view){
            openDetails(movie, freePoster);
        }
        private void onContainerClick(View v) {
            ImageView imageView;
            // Picks the visible poster as the shared-element view for the transition.
            if (poster.getVisibility() == View.VISIBLE) {
                imageView = poster;
            } else {
                imageView = freePoster;
            }
            openDetails(movie, imageView);
        }
        public void openDetails(ContentBrief movie, View view) {
            if (NetworkUtils.isConnected()) {
                String transition = a.getContext().getString(R.string.movies);
                Intent intent = new Intent(a.getContext(), MovieDetails.class);
                intent.putExtra("id", String.valueOf(movie.id));
                intent.putExtra("path", movie.thumbnailUrl);

                // Scene transitions need Lollipop or later, and the cast requires an Activity
                // context.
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
