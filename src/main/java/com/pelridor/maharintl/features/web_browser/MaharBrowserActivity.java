/*
 * Shows terms-and-conditions or privacy text in a WebView; the intent's "type" extra picks which.
 * onCreate binds views, attaches the presenter, reads the type, builds helpers and the toolbar,
 * then requests content. That order matters: setupViews needs contentType for the title, and
 * requestContent needs the view already attached. Presenter callbacks switch between three
 * exclusive states (loading bar, web frame, error view) through showState. The fetched HTML is
 * chosen by app language and device font encoding, then loaded against the asset base URL so
 * relative font paths resolve. The back key walks the WebView history before it leaves the screen.
 */
package com.pelridor.maharintl.features.web_browser;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.AppDetail;
import com.pelridor.maharintl.features.base.BaseActivity;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.injection.component.ActivityMembersInjector;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.UnicodeConverter;
import com.pelridor.maharintl.utils.ViewHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import javax.inject.Inject;

public class MaharBrowserActivity extends BaseActivity implements ErrorView.ErrorListener, BrowserView
{
    /**
     * State codes understood by showState; any other value leaves visibility unchanged.
     */
    private static final int VIEW_STATE_LOADING = 0;
    private static final int VIEW_STATE_CONTENT = 1;
    private static final int VIEW_STATE_ERROR = 2;

    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.progress_frame)
    FrameLayout progressFrame;
    /**
     * Filled through inject(); ActivityPresenterInjector can also set it directly.
     */
    @Inject
    BrowserPresenter presenter;
    /**
     * Page-load percentage bar inside progressFrame; it is separate from progressBarLoading, which
     * marks the loading state.
     */
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.web_frame)
    ViewGroup webFrame;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBarLoading;
    private String logTag = "MaharWebViewActivity ";
    /**
     * "tnc" selects terms and conditions; any other non-null value selects the privacy policy.
     */
    private String contentType;
    private LocalizedText textResolver;
    private ArrayList<UserInfo> userList;
    /**
     * Created in setupViews and read by buildHtml, so it must exist before content arrives.
     */
    AppPreferences prefs;
    private ViewHelper viewHelper;

    /**
     * Each state hides the other two views before it shows its own, so at most one of the three is
     * visible.
     */
    private void showState(int state) {
        switch (state) {
            case VIEW_STATE_LOADING:
                this.viewHelper.hide(this.webFrame);
                this.viewHelper.hide(this.errorView);
                this.viewHelper.show(this.progressBarLoading);
                return;
            case VIEW_STATE_CONTENT:
                this.viewHelper.hide(this.progressBarLoading);
                this.viewHelper.hide(this.errorView);
                this.viewHelper.show(this.webFrame);
                return;
            case VIEW_STATE_ERROR:
                this.viewHelper.hide(this.progressBarLoading);
                this.viewHelper.hide(this.webFrame);
                this.viewHelper.show(this.errorView);
                return;
            default:
                return;
        }
    }

    private void loadContent(AppDetail content) {
        // A maximum of 100 matches the 0 to 100 range that WebChromeClient reports.
        progressBar.setMax(100);
        // JavaScript stays enabled for the loaded HTML and for any page it navigates to.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.parseColor("#FF424242"));
        BrowserWebViewClient webViewClient = new BrowserWebViewClient();
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressFrame.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                // At 100 the frame is hidden; every lower value shows it again, so a new
                // navigation brings it back.
                if (newProgress == 100) {
                    progressFrame.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadDataWithBaseURL("file:///android_asset/", buildHtml(content), "text/html", "utf-8", null);
        progressBar.setProgress(0);
        // buildHtml runs a second time just for this log line.
        Log.i(logTag, " load converted url " + buildHtml(content));
    }

    /**
     * There are three branches. Myanmar on a Unicode-rendering device returns detailMy through
     * UnicodeConverter. Myanmar on any other device returns detailMy with a style block that loads
     * a Zawgyi-One font from assets and applies it to common tags. Any other language returns
     * detailEn unchanged.
     */
    private String buildHtml(AppDetail content) {
        if (prefs.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                Log.i(logTag,"umi");
                return UnicodeConverter.convert(content.detailMy);
            } else {
                Log.i(logTag,"zg");
                return "<style>@font-face { font-family: Zawgyi-One; src: url('fonts/zawgyi.ttf'); } body,div,p,tr,td,span,h1,h2,h3,h4,h5,h6,b,i,small { font-family: Zawgyi-One; }</style>"
                        + content.detailMy;
            }
        } else {
            Log.i(logTag,"eng");
            return content.detailEn;
        }
    }

    private void readContentType() {
        Intent intent = getIntent();
        // Without a "type" extra this is null: the title lookup throws inside setupViews' try and
        // is caught, but presenter.loadContent then throws.
        contentType = intent.getStringExtra("type");
    }

    /**
     * Keeps link navigation inside this WebView and shows the progress frame while a new page
     * loads.
     */
    class BrowserWebViewClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true stops the system from handing the link to
            // another app.
            view.loadUrl(url);
            progressFrame.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Request the presenter to present content
     */
    private void requestContent() {
        presenter.loadContent(this.contentType);
    }

    /**
     * Prepare views before use
     */
    private void setupViews() {
        viewHelper = new ViewHelper();
        // The "user" value read from Hawk is cast to ArrayList of UserInfo on assignment.
        textResolver = new LocalizedText(this);
        // Whatever is stored under "user" must be an ArrayList of UserInfo or a
        // ClassCastException follows.
        userList = Hawk.get("user");
        prefs = new AppPreferences(this);
        errorView.setErrorListener(this);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        // Any exception while configuring the action bar is printed, and onCreate carries on to
        // requestContent.
        try {
            getSupportActionBar().setTitle(getPolicyText());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            setupBackArrow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the Myanmar and English variants of the title for the chosen content type to
     * LocalizedText, which returns one of them.
     */
    private String getPolicyText() {
        if (contentType.equals("tnc")) {
            return new LocalizedText(this).resolveText(
                    getResources().getString(R.string.term_and_condition_mm),
                    getResources().getString(R.string.term_and_condition_en)
            );
        } else {
            return new LocalizedText(this).resolveText(
                    getResources().getString(R.string.policy_mm),
                    getResources().getString(R.string.policy_en)
            );
        }
    }

    private void setupBackArrow() {
        // The arrow drawable is tinted white with SRC_ATOP, so only its opaque pixels take the
        // color.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back);
        drawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
    }

    @Override
    public void showContent(AppDetail content) {
        showState(VIEW_STATE_CONTENT);
        // The content state is shown first, so the web frame is visible while the page loads and
        // its own progress frame takes over.
        loadContent(content);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        attachPresenter();
        readContentType();
        setupViews();
        requestContent();
    }

    @Override
    protected void inject(ActivityMembersInjector injector) {
        injector.inject(this);
    }

    @Override
    public void showError(String errorType) {
        errorView.setErrorType(errorType);
        showState(VIEW_STATE_ERROR);
    }

    /**
     * Reissues the same request with the stored contentType.
     */
    @Override
    public void onRetry() {
        requestContent();
    }

    /**
     * Any call, with either flag, switches to the loading state; the presenter calls
     * showLoading(false) only just before showContent or showError, which then set the final
     * state.
     */
    @Override
    public void showLoading(boolean show) {
        showState(VIEW_STATE_LOADING);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with WebView history steps back one page; otherwise it leaves the screen with a
        // fade. Both cases consume the key, and other keys fall through to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    MaharBrowserActivity.this.onBackPressed();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button but bypasses the WebView history.
        if (item.getItemId() == android.R.id.home) {
            MaharBrowserActivity.this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
