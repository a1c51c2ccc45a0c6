/*
 * Lists ContentItem entries in a RecyclerView as poster-and-title rows with free and exclusive
 * banners, and opens the details screen when a row is tapped. addItems appends and reports only
 * the inserted range, while replaceItems and clearItems redraw the whole list. The fragment tag
 * starts empty and is changed with setFragmentTag. It is read only when holders are created, so it
 * must be set before rows are inflated to take effect.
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
import com.pelridor.maharintl.model.ContentItem;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.utils.banner.Banner;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class MenuCategoriesAdapter extends RecyclerView.Adapter<MenuCategoriesAdapter.MeViewHolder> {
    /**
     * Public, so outside code can change it directly. Any such change needs a matching notify
     * call, such as refresh.
     */
    public List<ContentItem> items = new ArrayList<>();
    /**
     * Stays empty until setFragmentTag is called, so by default rows use movie_items_small.
     */
    private String fragmentTag = "";
    private String logTag = "MenuFragment";
    private AppPreferences fontHelper;
    private int selectedPosition = -1;

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    MenuCategoriesAdapter() {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The type argument is ignored. Only fragmentTag picks the layout, and a null tag set through
     * setFragmentTag makes this equals call throw.
     */
    public MeViewHolder inflateHolder(ViewGroup parent, int type) {
        if(fragmentTag.equals("home_fragment")){
          return   new MeViewHolder(LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.movie_items_new, parent, false));
        }else {
           return new MeViewHolder(LayoutInflater.from(parent.getContext())
                   .inflate(R.layout.movie_items_small, parent, false));
        }

    }

    @Override public void onBindViewHolder(MeViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    public void bindHolder(MeViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position.
        holder.setIsRecyclable(false);
        holder.bind(this.items.get(position));
    }

    public void setFragmentTag(String tag) {
        this.fragmentTag = tag;
    }

    /**
     * Appends and announces only the new positions. For example, with 4 items held and 3 added,
     * positions 4 to 6 are reported as inserted.
     */
    public void addItems(List<ContentItem> items) {
        final int index = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(index, items.size());

    }

    @Override public MeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Empties the list, copies in the new entries and redraws everything; clearItems also calls
     * refresh on the way. A null list throws at items.size() in the log line, before anything is
     * cleared.
     */
    public void replaceItems(List<ContentItem> items) {
        Log.i(logTag, " sorted list in adapter " + items.size());
        clearItems();
        this.items.addAll(items);
        refresh();
    }

    /**
     * Calls refresh even when the list was already empty.
     */
    public void clearItems() {
        if (this.items.size() > 0) {
            this.items.clear();
        }
        refresh();
    }

    /**
     * All listeners are set in bind rather than in the constructor, so a row has no click handler
     * until its first bind.
     */
    public class MeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.movie_poster) ImageView moviePoster;
        @BindView(R.id.movie_title) TextView movieTitle;
        @BindView(R.id.title_container) ViewGroup titleContainer;
        @BindView(R.id.free_banner_iv) ImageView freeBannerIv;
        @BindView(R.id.exclusive_banner_iv) ImageView exclusiveIv;
        private ContentItem movie;

        public MeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ContentItem movie) {
            this.movie = movie;
            // mmPrice must not be null, because equals is called on it first. A price of "0"
            // shows the free banner.
            if (this.movie.mmPrice.equals("0") || this.movie.mmPrice == "0") {
                freeBannerIv.setVisibility(View.VISIBLE);
            }
            // exclusive may be null. Only the string "1" shows the exclusive banner.
            if (this.movie.exclusive != null) {
                if (this.movie.exclusive.equals("1")) {
                    exclusiveIv.setVisibility(View.VISIBLE);
                }
            }


            // Loads the thumbnail sized to 300 pixels, with the placeholder shown until it
            // arrives.
            Glide
                    .with(itemView.getContext())
                    .load(this.movie.thumbnailUrl)
                    .apply(new RequestOptions()
                            .override(300)
                            .placeholder(R.drawable.placeholder))
                    .into(moviePoster);
            setLocalizedTitle(this.movie, movieTitle, itemView.getContext());
            // Row taps and poster taps do the same thing: both open details with the poster as the
            // shared image.
            itemView.setOnClickListener(view -> onRowClick(view));
            moviePoster.setOnClickListener(view -> onPosterClick(view));
        }

        private void onRowClick(View view) {
            openDetails(movie, moviePoster);
        }

        private void onPosterClick(View view) {
            openDetails(movie, moviePoster);
        }

        private void openDetails(ContentItem movie, View animatePoster) {
            // Works only with a connection. Otherwise it just shows a toast. The id is sent as a
            // string and the thumbnail URL as "path".
            if (NetworkUtils.isConnected()) {


                String transitionName = itemView.getContext()
                        .getString(R.string.movies);
                Intent intent = new Intent(itemView.getContext(), MovieDetails.class);
                intent.putExtra("id", String.valueOf((movie.id)));
                intent.putExtra("path", movie.thumbnailUrl);

                // From Lollipop on, the poster is shared with the details screen under the
                // R.string.movies transition name. This needs the row's context to be an Activity,
                // because of the cast.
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

        /**
         * Builds a new AppPreferences on each bind. Which title is used depends on the language,
         * and Rabbit.uni2zg is applied unless MDetect.INSTANCE.isUnicode() is true.
         */
        private void setLocalizedTitle(ContentItem movie, TextView movieTitle, Context context) {
            // Writes the new instance into the adapter's fontHelper field, which all holders
            // share.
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
    }
}
