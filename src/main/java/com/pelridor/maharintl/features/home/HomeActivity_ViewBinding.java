/*
 * Connects HomeActivity's view fields to views in an inflated layout through ButterKnife's Utils.
 * Six of those views get a debounced click listener that forwards to target.onItemClick. The
 * constructor resolves every id at once, so the source must already contain all of them. unbind
 * then reverses the work: it nulls the activity fields, detaches the listeners and drops its own
 * references. A second unbind is refused.
 */
package com.pelridor.maharintl.features.home;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here as its "already cleared"
     * marker.
     */
    private HomeActivity target;

    /**
     * These six references are kept only so unbind can remove the listeners set in the
     * constructor.
     */
    private View searchIconView;
    private View clearSearchView;
    private View liveFrameView;
    private View closeIconView;
    private View offlineFrameView;
    private View toolbarIconView;

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent; the description string only names the
        // field and method in that exception's message.
        view = Utils.findRequiredView(source, R.id.live_frame, "field 'liveView' and method 'onItemClick'");
        target.liveView = Utils.castView(view, R.id.live_frame, "field 'liveView'", RelativeLayout.class);
        liveFrameView = view;

        // DebouncingOnClickListener drops further clicks until the main thread runs its reset, so
        // a quick double tap reaches onItemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void  doClick(View view) {
                // onItemClick receives the clicked view, which lets one handler serve all six
                // listeners.
                target.onItemClick(view);
            }
        });

        // Views with no click handler are found and cast in one step, and no extra reference is
        // kept for them.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);

        target.toolbar  = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_list_view, "field 'mExpandableListView'", ExpandableListView.class);

        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);

        target.containerFrame = Utils.findRequiredViewAsType(source, R.id.container_frame, "field 'containerFrame'", ViewGroup.class);

        target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);

        target.searchFrame = Utils.findRequiredViewAsType(source, R.id.search_frame, "field 'searchFrame'", ViewGroup.class);

        target.searchEmptyTv = Utils.findRequiredViewAsType(source, R.id.search_empty, "field 'searchEmptyTv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.search_iv, "field 'searchIv' and method 'onItemClick'");
        target.searchIv  = Utils.castView(view, R.id.search_iv, "field 'searchIv'", ImageView.class);

        searchIconView  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void  doClick(View view) {
                target.onItemClick(view);
            }
        });

        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", CardView.class);

        target.searchViewFrame = Utils.findRequiredViewAsType(source, R.id.search_view_frame, "field 'searchViewFrame'", ViewGroup.class);

        target.searchViewEd = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'searchViewEd'", EditText.class);

        view = Utils.findRequiredView(source, R.id.close_iv, "field 'searchClose' and method 'onItemClick'");
        target.searchClose = Utils.castView(view, R.id.close_iv, "field 'searchClose'", ImageView.class);

        closeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void  doClick(View view) {
                target.onItemClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.clear_search_txt, "field 'clearSearchIv' and method 'onItemClick'");
        target.clearSearchIv = Utils.castView(view, R.id.clear_search_txt, "field 'clearSearchIv'", ImageView.class);

        clearSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick(view);
            }
        });

        view=Utils.findRequiredView(source, R.id.offline_view, "field 'offlineView' and method 'onItemClick'");
        target.offlineView = Utils.castView(view, R.id.offline_view, "field 'offlineView'", ViewGroup.class);
        offlineFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick(view);
            }
        });
        target.offlineMsgTv = Utils.findRequiredViewAsType(source, R.id.offline_message_tv, "field 'offlineMsgTv'", TextView.class);
        // The toolbar icon gets a listener but no activity field, so unbind only detaches its
        // listener.
        view = Utils.findRequiredView(source, R.id.mahar_toolbar_icon, "method 'onItemClick'");
        toolbarIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A repeated unbind fails here instead of calling setOnClickListener on the nulled view
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below, so even an unbind that stops partway counts as done.
        this.target = null;

        target.liveView = null;
        target.mDrawerLayout = null;
        target.toolbar = null;
        target.mExpandableListView = null;
        target.searchView = null;
        target.containerFrame = null;
        target.searchRv = null;
        target.progressBar = null;
        target.searchFrame = null;
        target.searchEmptyTv = null;
        target.searchIv = null;
        target.appBar = null;
        target.searchViewFrame = null;
        target.searchViewEd = null;
        target.searchClose = null;
        target.clearSearchIv = null;
        target.offlineView = null;
        target.offlineMsgTv = null;

        // Removing the listeners breaks the path from each view to the anonymous listener, and
        // through it to the activity.
        searchIconView.setOnClickListener(null);
        searchIconView = null;
        clearSearchView.setOnClickListener(null);
        clearSearchView = null;
        liveFrameView.setOnClickListener(null);
        liveFrameView = null;
        closeIconView.setOnClickListener(null);
        closeIconView = null;
        offlineFrameView.setOnClickListener(null);
        offlineFrameView = null;
        toolbarIconView.setOnClickListener(null);
        toolbarIconView = null;
    }
}
