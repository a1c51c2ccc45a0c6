/*
 * Shows the content list for one cast member, taken from the cast_id and cast_name intent extras.
 * It reads the stored user list from Hawk, passes the first user's token to CastPresenter, and
 * switches between progress bar, grid and error view through showState. The presenter answers
 * through the CastView methods. The error view's retry calls onRetry, which shows loading and
 * fetches again. On tablets the grid has four columns, and on other devices it has three.
 */
package com.pelridor.maharintl.features.cast;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.ContentPreview;
import com.pelridor.maharintl.features.adapter.CastAdapter;
import com.pelridor.maharintl.features.base.BaseActivity;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.injection.component.ActivityMembersInjector;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.ViewHelper;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.orhanobut.hawk.Hawk;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import java.util.ArrayList;
import java.util.List;

public class CastActitivy extends BaseActivity implements CastView, ErrorView.ErrorListener {
    CastPresenter presenter;
    CastAdapter adapter;
    AppPreferences preferences;
    /**
     * Filled in initDependencies and read by loadMovies for the session token.
     */
    ArrayList<UserInfo> users;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private ViewHelper viewSwitcher;
    private LocalizedText localizedText;
    /**
     * Defaults to 0 when the intent has no cast_id extra.
     */
    int castId;
    String castName;


    /**
     * Each of the three states shows one view and hides the other two. Any other value leaves
     * visibility unchanged.
     */
    private void showState(int state) {
        switch (state) {
            case 0: //show loading
                viewSwitcher.show(progressBar);
                viewSwitcher.hide(recyclerView);
                viewSwitcher.hide(errorView);
                break;

            case 1: //show movies
                viewSwitcher.show(recyclerView);
                viewSwitcher.hide(progressBar);
                viewSwitcher.hide(errorView);
                break;
            case 2: //show error
                viewSwitcher.show(errorView);
                viewSwitcher.hide(recyclerView);
                viewSwitcher.hide(progressBar);
                break;

        }
    }

    private void readExtras() {
        castId = getIntent().getIntExtra("cast_id", 0);
        // Null when the extra is missing, and then it becomes the toolbar title.
        castName = getIntent().getStringExtra("cast_name");
    }

    private void setupToolbar() {
        getSupportActionBar().setTitle(castName);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Offline, it shows the network error without calling the presenter. The session token comes
     * from the first entry of users, so users must not be empty.
     */
    private void loadMovies() {
        if (NetworkUtils.isConnected())
            this.presenter.loadMovies("Basic " + "YOUR_BASIC_AUTH_CREDENTIALS", users.get(0).getToken(), castId);
        else {

            // The error type is set before the state switch, so the view is already labelled when
            // it becomes visible.
            errorView.setErrorType("network_error");
            showState(2);
        }
    }


    @Override
    protected void inject(ActivityMembersInjector injector) {
        injector.inject(this);

    }

    @Override
    public void showMovies(List<ContentPreview> movies) {
        // The grid is shown before the items are handed to the adapter.
        showState(1);
        adapter.addMovies(movies);

    }

    @Override
    public void onRetry() {
        // The progress bar shows at once. When offline, loadMovies replaces it with the network
        // error straight away.
        showState(0);
        loadMovies();

    }

    @Override
    public void showLoading(boolean state) {
        // False leaves visibility unchanged, because showMovies or an error state follows.
        if (state)
            showState(0);

    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation with fades. It follows super.finish so that it applies to
        // this transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void attachPresenter() {

        presenter.attachView(this);

    }

    @Override
    protected void detachPresenter() {

        presenter.detachView();

    }

    /**
     * Order matters: the name is converted before setupToolbar uses it as the title, and loadMovies
     * runs last because it needs users, viewSwitcher and the error listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        // super.onCreate has already attached the presenter. attachView only assigns the field, so
        // this sets the same view again.
        attachPresenter();
        initDependencies();
        convertNameToUnicode();
        setupRecyclerView();
        setupToolbar();
        loadMovies();

    }

    @Override
    public void showEmptyError() {
        // Reached when the presenter gets a list of size zero.
        errorView.setErrorType("empty_error");
        showState(2);

    }

    @Override
    public void showServerError() {
        // Reached for any failure the presenter receives, including connection errors that occur
        // during the request.
        errorView.setErrorType("server_error");
        showState(2);
    }

    public void  convertNameToUnicode(){
        // Converts castName with Rabbit.uni2zg only when MDetect reports the device is not using
        // Unicode. Otherwise the name is kept as received.
        if (!me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode())
            castName = me.myatminsoe.mdetect.Rabbit.uni2zg(castName);
    }
    public void setupRecyclerView() {
        // Tablets get 4 columns and other devices 3. Both use a vertical grid with the same
        // slide-in animator.
        if (ScreenUtils.isTablet()) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new SlideInUpAnimator());
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new SlideInUpAnimator());
        }
        // The injected adapter must already be set here, because onCreate runs this after
        // injection.
        recyclerView.setAdapter(adapter);
    }


    public void initDependencies(){
        // Without this listener the error view's retry never reaches onRetry.
        errorView.setErrorListener(this);
        localizedText = new LocalizedText(this);
        viewSwitcher = new ViewHelper();
        preferences = new AppPreferences(this);
        // users comes from Hawk.get under the key "user", and loadMovies reads its first element.
        users = Hawk.get("user");
    }
}
