/*
 * Shows the About text in a WebView and switches among a loading spinner, the web frame and an
 * ErrorView. onViewCreated binds the views, attaches the presenter, reads the stored users and
 * preferences, then requests content with the first user's token. The presenter answers through
 * showLoading, showContent or showError. The content becomes HTML chosen by the language setting,
 * and a retry from the ErrorView repeats the same request.
 */
package com.pelridor.maharintl.features.about;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.DetailTextModel;
import com.pelridor.maharintl.features.base.BaseFragment;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.UnicodeConverter;
import com.pelridor.maharintl.utils.ViewHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public class AboutWebViewFragment extends BaseFragment implements AboutView, ErrorView.ErrorListener {

    @BindView(R.id.error_view) ErrorView errorView;
    @BindView(R.id.progress_frame) FrameLayout progressFrame;
    @BindView(R.id.progress) ProgressBar progressBar;
    @BindView(R.id.webview) WebView webView;
    @BindView(R.id.web_frame) ViewGroup webFrame;
    @BindView(R.id.progress_bar) ProgressBar progressBarLoading;

    AboutPresenter presenter;

    private String tag = "AboutWebViewFragment";

    private ViewHelper viewSwitcher;
    private ArrayList<UserInfo> users;
    AppPreferences prefs;
    private FragmentActivity activity;
    private LocalizedText titleFormatter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for setupViews and the HomeActivity check. The cast throws ClassCastException if
        // the host is not a FragmentActivity.
        activity = (FragmentActivity) context;
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Binding must come before setupViews, which uses errorView. attachPresenter must run
        // before loadAbout so that the presenter's isViewAttached checks pass and its callbacks
        // reach this view.
        ButterKnife.bind(this, v);
        // showSection(5) runs only under HomeActivity, while the static hideToolbarIcon runs under
        // any host.
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).showSection(5);
        }
        HomeActivity.hideToolbarIcon();

        attachPresenter();
        // setupViews fills users and prefs, which loadAbout and buildHtml read, so it has to run
        // before loadAbout.
        setupViews();


        loadAbout();


    }


    @Override
    public void showContent(DetailTextModel contents) {
        showState(1);
        renderContent(contents);

    }



    @Override
    protected void inject(FragmentInjector component) {
        component.inject(this);
    }


    @Override
    public void showLoading(boolean value) {
        // Both true and false lead to the loading state. The presenter's showLoading(false) is
        // followed at once by showContent or showError, which switch the state again.
        showState(0);

    }

    @Override
    public void showError(String errorType) {
        errorView.setErrorType(errorType);
        showState(2);

    }

    @Override
    public void onRetry() {
        loadAbout();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_fragment;
    }

    @Override
    protected void attachPresenter() {

        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }


    private void loadAbout() {

        // users must be non-null with at least one entry, or get(0) throws. The first stored
        // user's token is sent as the session token.
        presenter.loadContent("Basic YOUR_BASE64_CREDENTIALS", users.get(0).getToken());


    }


    private void renderContent(DetailTextModel contents) {

        // onProgressChanged reports progress on a 0 to 100 scale, so the maximum is set to match.
        progressBar.setMax(100);
        WebSettings settings = webView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.parseColor("#FF424242"));
        AboutWebViewFragment.AboutWebClient webViewClient = new AboutWebViewFragment.AboutWebClient();
        webView.setWebViewClient(webViewClient);
        // The progress frame is made visible on each update and hidden at 100. For example,
        // updates of 10, 70 and 100 leave it gone after the last one.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressFrame.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressFrame.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
            String html=buildHtml(contents);
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);

        // Runs right after the load is started and resets the bar before the chrome client's first
        // progress update.
        progressBar.setProgress(0);

    }

    /**
     * Picks one of three HTML strings. For the Myanmar setting on a device where MDetect reports
     * Unicode, detailMy goes through UnicodeConverter.convert. Otherwise the Myanmar setting gives
     * detailMy with an inline Zawgyi-One font stylesheet in front. Any other language gives
     * detailEn unchanged.
     */
    private String buildHtml(DetailTextModel contents) {
        String zawgyiCss = "<style>@font-face { font-family: Zawgyi-One; src: url('fonts/zawgyi.ttf'); }" + " body,div,p,tr,td,span,h1,h2,h3,h4,h5,h6,b,i,small { font-family: Zawgyi-One; }</style>";
        String html;
        if (prefs.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                html = UnicodeConverter.convert(contents.detailMy);
            } else {
                html = zawgyiCss + contents.detailMy;
            }
        } else {
            html = contents.detailEn;
        }
        return html;
    }



    private void setupViews() {
        viewSwitcher = new ViewHelper();
        titleFormatter = new LocalizedText(activity);
        // The stored "user" value must be an ArrayList of UserInfo.
        users = Hawk.get("user");
        prefs = new AppPreferences(activity);
        errorView.setErrorListener(this);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleFormatter.resolveText(activity.getString(R.string.about_footertv_mm), "About Us"));

    }


    // 0 = loading, 1 = content, 2 = error
    private void showState(int state) {
        // Each case calls hide on two views and show on the third. Any other value matches no case
        // and changes nothing.
        switch (state) {
            case 0:
                viewSwitcher.hide(webFrame);
                viewSwitcher.hide(errorView);
                viewSwitcher.show(progressBarLoading);
                break;
            case 1:
                viewSwitcher.hide(progressBarLoading);
                viewSwitcher.hide(errorView);
                viewSwitcher.show(webFrame);
                break;
            case 2:
                viewSwitcher.hide(progressBarLoading);
                viewSwitcher.hide(webFrame);
                viewSwitcher.show(errorView);
                break;

        }
    }

    /**
     * Keeps link navigation inside this WebView: shouldOverrideUrlLoading loads the URL itself and
     * returns true, so the system does not hand it elsewhere.
     */
    class AboutWebClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            progressFrame.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position is not used; only the WebView's own history decides whether a back step happens.
     */
    public void goBackIfPossible(int position) {
        if (webView.canGoBack()) {
            webView.goBack();
        }


    }
}
