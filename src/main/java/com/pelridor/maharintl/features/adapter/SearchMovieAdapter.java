/*
 * Presents search results as cards with a normal or free poster and opens the details screen for a
 * tapped result. Results arrive through setItems, which stores a private copy, or are removed with
 * clearItems, and both rebind every visible row. bindHolder passes each result to
 * SearchViewHolder.bind, which picks the visible poster from mmPrice, loads the thumbnail into
 * both posters, sets the language-specific title and wires three click paths, each ending in
 * openDetails.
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
import com.pelridor.maharintl.model.ContentBrief;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.utils.banner.Banner;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchMovieAdapter extends RecyclerView.Adapter {

    /**
     * Begins as the immutable empty list and is replaced by an ArrayList on the first setItems
     * call.
     */
    List<ContentBrief> items = Collections.emptyList();
    private io.reactivex.subjects.Subject<ContentBrief> movieSubject = io.reactivex.subjects.PublishSubject.create();
    AppPreferences preferences;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SearchViewHolder createHolder(ViewGroup parent, int viewType) {
        // Always inflates movie_items_small, whatever the view type.
        return new SearchViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_items_small, parent, false)
        );
    }

    public void bindHolder(SearchViewHolder holder, int position) {
        ContentBrief movie = items.get(position);
        // The holder is not placed in RecyclerView's recycle pool once it is detached.
        holder.setIsRecyclable(false);
        holder.bind(movie);
    }

    /**
     * Clears the old list before replacing it with a copy of the caller's, so the held list is
     * always the adapter's own and a list the caller still holds is never emptied.
     */
    public void setItems(List<ContentBrief> contentItems){
        // For example, after setItems with three results, a second call with five clears the
        // three-element copy in place, then stores a new five-element copy; the list the first
        // caller passed is untouched.
        if(this.items.size() != 0){
            this.items.clear();
        }
        this.items = new ArrayList<>(contentItems);
        notifyDataSetChanged();
    }
    /**
     * Clears in place: the held list is the initial emptyList or the adapter's own copy.
     */
    public void clearItems(){
        // Before the first setItems, the held list is empty, so clearing it removes nothing and
        // does not throw.
        this.items.clear();
        notifyDataSetChanged();
    }
    public class SearchViewHolder extends RecyclerView.ViewHolder {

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

            ButterKnife.bind(this, itemView);
        }

        // Picks the title for the language chosen in the preferences.
        private void setTitle(ContentBrief movie, TextView title, Context context) {
            // Each call builds a new AppPreferences and stores it in the adapter's shared field.
            // With English chosen on a Unicode device, the title is titleEn as is; with English on
            // a non-Unicode device, it is Rabbit.uni2zg of titleEn.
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

        public void bind(ContentBrief item) {
            this.movie = item;
            // The first test is a reference comparison; the equals check handles all other "0"
            // strings. Paid items switch the posters back, so a reused card loses the free look.
            if (this.movie.mmPrice == "0") {
                poster.setVisibility(View.GONE);
                freePoster.setVisibility(View.VISIBLE);
            } else if (this.movie.mmPrice.equals("0")) {
                poster.setVisibility(View.GONE);
                freePoster.setVisibility(View.VISIBLE);
            } else {
                poster.setVisibility(View.VISIBLE);
                freePoster.setVisibility(View.GONE);
            }

            // Both posters load the same thumbnail, which shows a placeholder until ready and is
            // requested at 300 by 300 pixels, so either one shows the image when visible.
            com.bumptech.glide.Glide.with(itemView.getContext()).load(this.movie.thumbnailUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions().override(300).placeholder(R.drawable.placeholder))
                    .into(poster);
            com.bumptech.glide.Glide.with(itemView.getContext()).load(this.movie.thumbnailUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions().override(300).placeholder(R.drawable.placeholder))
                    .into(freePoster);
            setTitle(this.movie, mTitle, itemView.getContext());
            // Listeners are replaced on every bind and read the movie field when tapped, so they
            // open the result bound last.
            poster.setOnClickListener(view -> onPosterClick(view));
            freePoster.setOnClickListener(view -> onFreeClick(view));
            itemView.setOnClickListener(view -> onContainerClick(view));
        }
        private void onPosterClick( View view){
            openDetails(movie, poster);
        }
        private void onFreeClick( View view){
            openDetails(movie, freePoster);
        }
        private void onContainerClick(View v) {
            ImageView imageView;
            // The container tap animates whichever poster is visible: a free result has poster
            // GONE, so freePoster becomes the shared element.
            if (poster.getVisibility() == View.VISIBLE) {
                imageView = poster;
            } else {
                imageView = freePoster;
            }
            openDetails(movie, imageView);
        }
        public void openDetails(ContentBrief movie, View view) {
            // When offline, a tap only raises a toast. Otherwise the id, as a String, and the
            // thumbnail URL go to MovieDetails, and from Lollipop on the cast needs an Activity
            // context or a ClassCastException is thrown.
            if (NetworkUtils.isConnected()) {
                String transition = itemView.getContext().getString(R.string.movies);
                Intent intent = new Intent(itemView.getContext(), MovieDetails.class);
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
