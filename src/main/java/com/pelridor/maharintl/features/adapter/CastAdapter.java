/*
 * Shows ContentPreview items in RecyclerView rows inflated from movie_items_small. addMovies
 * appends to the backing list and refreshes every row. Each bind loads the poster with Glide, sets
 * a title that depends on the language setting and wires three click listeners. Every click path
 * ends in openDetails. When online, it starts MovieDetails with the item's id and image URL, using
 * a shared element transition on Lollipop and later.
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
import com.pelridor.maharintl.model.ContentPreview;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.utils.banner.Banner;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CastAdapter extends RecyclerView.Adapter {

    /**
     * The list only grows, through addMovies; no method here removes entries.
     */
    ArrayList<ContentPreview> items;
    /**
     * Reassigned on every updateTitle call, and shared by all holders of this adapter.
     */
    AppPreferences fontSettings;
    CastAdapter() {
        items = new ArrayList();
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
        // The cast holds because createHolder produces only CViewHolder instances.
        bindHolder((CViewHolder) holder, position);
    }

    public CViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_items_small, parent, false);
        return new CViewHolder(v);
    }

    public void bindHolder(CViewHolder holder, int position) {
        ContentPreview item = items.get(position);
        // Rows are marked not recyclable, so RecyclerView creates fresh holders rather than
        // reusing one that carries old listeners and images.
        holder.setIsRecyclable(false);
        holder.bind(item);
    }

    public void addMovies(List<ContentPreview> items) {
        // Appends without checking for duplicates. The full data-set notify rebinds every visible
        // row.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class CViewHolder extends RecyclerView.ViewHolder {
        ContentPreview movie;
        @BindView(R.id.movie_poster) ImageView poster;
        @BindView(R.id.movie_title) TextView movieTitle;
        @BindView(R.id.free_movie_icon) ImageView freePoster;
        @BindView(R.id.title_container) ViewGroup titleContainer;

        public CViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ContentPreview item) {
            this.movie = item;
            updateTitle(itemView.getContext());

            // Asks Glide for a 300 by 300 pixel override and shows the placeholder drawable until
            // the image arrives.
            Glide.with(itemView.getContext()).load(item.imageUrl).apply(new RequestOptions().override(300).placeholder(R.drawable.placeholder)).into(poster);

            poster.setOnClickListener((v) -> {
                openFromPoster(item,v);
            });

            freePoster.setOnClickListener((v)->{
                openFromFreePoster(item,v);
            });


            // A tap elsewhere on the row opens details, with whichever image is visible as the
            // shared element.
            itemView.setOnClickListener((v)-> {
                openFromPosterOrFree(item,v);
            });

        }

        // Title language follows the app setting; text is converted when the device is not Unicode
        private void updateTitle(Context context) {

            fontSettings = new AppPreferences(context);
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

        private void openFromPoster(ContentPreview item,View v) {

            // v is ignored, and the holder's poster is passed as the transition element.
            openDetails(item, poster);
        }

        private void openFromFreePoster(ContentPreview item,View v) {
            openDetails(item, freePoster);
        }

        private void openFromPosterOrFree(ContentPreview item,View v){
            // Falls back to freePoster whenever poster is INVISIBLE or GONE.
            ImageView element = poster.getVisibility() == View.VISIBLE
                    ? poster
                    : freePoster;
            openDetails(item, element);
        }

        private void openDetails(ContentPreview item, View element) {
            if (NetworkUtils.isConnected()) {
                String transitionName = itemView.getContext().getString(R.string.movies);
                Intent details = new Intent(itemView.getContext(), MovieDetails.class);
                // Both extras are strings: the numeric id goes through String.valueOf, and path
                // carries the image URL.
                details.putExtra("id", String.valueOf(item.id));
                details.putExtra("path",item.imageUrl);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The item view's Context is cast to Activity, which throws if the adapter's
                    // views were inflated from a non-Activity context.
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext(), element, transitionName);
                    itemView.getContext().startActivity(details, transitionActivityOptions.toBundle());


                } else {
                    itemView.getContext().startActivity(details);
                }

            }else{

                // When offline there is no navigation, only the Banner.showToast call with a
                // no-connection message.
                Banner.showToast(itemView.getContext()," No internet Connection!");
            }
        }
    }
}
