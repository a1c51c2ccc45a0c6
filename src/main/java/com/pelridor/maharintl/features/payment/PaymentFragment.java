/*
 * Hosts an AgentWeb-backed WebView that opens a payment page and reports the outcome through the
 * Hawk key "pay_success". onViewCreated clears that key, builds the AgentWeb with this fragment's
 * clients and listeners, and opens getTargetUrl(). After each finished page the WebViewClient
 * rewrites the key, and it finishes the host activity when the last path segment is "success". The
 * back button and divider are hidden while the target URL itself loads and shown on any other
 * page. Resume, pause, view destruction and activity results are all forwarded to the AgentWeb
 * instance, so it must exist before any of them run.
 */
package com.pelridor.maharintl.features.payment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.orhanobut.hawk.Hawk;
import com.just.library.PermissionInterceptor;
import com.just.library.WebDefaultSettingsManager;
import com.just.library.AgentWebSettings;
import com.just.library.ChromeClientCallbackManager;
import com.just.library.DownLoadResultListener;

public class PaymentFragment extends Fragment {

    public static final String TAG = "PaymentFragment";
    /**
     * Built in onViewCreated; onActivityResult, onResume, onPause and onDestroyView all
     * dereference it.
     */
    protected com.just.library.AgentWeb agentWeb;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleView;
    private View dividerView;

    /**
     * Logs each permission request and returns false for every URL, permission set and action.
     */
    protected PermissionInterceptor permissionHandler = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {

            Log.i(TAG, "url:" + url + "  permission:" + permissions + " action:" + action);
            return false;
        }

    };

    protected DownLoadResultListener webListener = new DownLoadResultListener() {


        @Override
        public void error(String url, String oldUrl, String title, Throwable error) {
        }

        @Override
        public void success(String url) {

        }
    };

    /**
     * Titles longer than 10 characters are cut to their first 10 plus "...", so a 14-character
     * title shows as 10 characters and an ellipsis; titles of 10 or fewer pass through unchanged.
     */
    protected ChromeClientCallbackManager.ReceivedTitleCallback titleListener = (WebView view, String title) -> {
        if (titleView != null && !TextUtils.isEmpty(title) && title.length() > 10)
            title = title.substring(0, 10) + "...";

        titleView.setText(title);

    };
    protected WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

    };
    protected WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "your current url when webpage loading.. finish" + url);
            // Takes the text after the last slash. ".../pay/success" yields "success", but
            // ".../success?id=1" yields "success?id=1" and ".../success/" yields an empty string,
            // and both of those count as not successful.
            String lastValue = url.substring(url.lastIndexOf("/") + 1);
            // On success the flag is written before finish(), so the screen that resumes next can
            // read true from Hawk.
            if (lastValue.equals("success")) {
                Hawk.put("pay_success", true);
                getActivity().finish();
            } else {
                // Every finished page that is not a success page writes false, so the flag
                // reflects only the last page that finished.
                Hawk.put("pay_success", false);
            }

            super.onPageFinished(view, url);


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "url:" + url + " onPageStarted  target:" + getTargetUrl());
            // The comparison is exact: the starting URL must match getTargetUrl() character for
            // character to hide the bars, so redirects or added query strings show them.
            if (url.equals(getTargetUrl())) {
                setBarsVisibility(View.GONE);
            } else {
                setBarsVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Converts the request Uri to a string so both overloads share one rule.
            return shouldOverrideUrlLoading(view, "" + request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "mWebViewClient shouldOverrideUrlLoading:" + url);
            if (url.startsWith("intent://")
                    && url.contains("com.youku.phone")) {//优酷
                return true;
            }
            return false;
        }
    };

    public PaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are set only when a bundle is given; without one, getTargetUrl() falls back to its
     * default address.
     */
    public static PaymentFragment newInstance(Bundle bundle) {
        PaymentFragment fragment = new PaymentFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Only the back button and divider toggle; the more button and the title keep their
     * visibility.
     */
    private void setBarsVisibility(int visibility) {

        backButton.setVisibility(visibility);

        dividerView.setVisibility(visibility);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result forwarded by the host activity on to the AgentWeb instance.
        agentWeb.uploadFileResult(requestCode,resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hawk is initialised before the put below. Clearing the flag here means a stale true from
        // an earlier payment is never read.
        Hawk.init(getActivity()).build();
        Hawk.put("pay_success", false);

        timber.log.Timber.i("payment frag" + getTargetUrl());
        // The fragment's root view becomes the AgentWeb parent with -1 by -1 layout params, which
        // is match parent in both directions. go() starts loading the target URL as the last
        // builder step.
        agentWeb = com.just.library.AgentWeb.with(this).setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(-1, -1))
                .setIndicatorColorWithHeight(-1, 2)
                .setAgentWebSettings(getWebLayout())
                .setWebViewClient(webClient)
                .setWebChromeClient(chromeClient)//传入WebChromeClient
                .setPermissionInterceptor(permissionHandler)
                .setReceivedTitleCallback(titleListener)
                .setSecurityType(com.just.library.AgentWeb.SecurityType.strict)
                .addDownLoadResultListener(webListener).createAgentWeb()
                .ready()
                .go(getTargetUrl());

        // Binding ends with the bars hidden, the same state used while the target URL loads.
        bindViews(view);

        agentWeb.getWebCreator().get();


    }


    // Subclasses can override this to supply their own web layout.
    public AgentWebSettings getWebLayout() {
        return WebDefaultSettingsManager.getInstance();
    }

    public String getTargetUrl() {
        // Reads the "url_key" argument that PaymentViewContainer fills; a null or empty value
        // selects the built-in default address.
        String url = getArguments() == null ? null : getArguments().getString("url_key");
        if (TextUtils.isEmpty(url)) {
            url = "http://www.jd.com";
        }
        return url;
    }

    protected void bindViews(View view) {
        backButton = view.findViewById(R.id.iv_back);
        dividerView = view.findViewById(R.id.view_line);
        titleView = view.findViewById(R.id.toolbar_title);
        backButton.setOnClickListener(clickListener);
        moreButton = view.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(clickListener);
        setBarsVisibility(View.GONE);
    }

    /**
     * Both the back and more ids finish the host activity; clicks on any other id are ignored.
     */
    private void onToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_more:
                getActivity().finish();
                break;
        }
    }

    private View.OnClickListener clickListener = view -> PaymentFragment.this.onToolbarClick(view);

    @Override
    public void onResume() {
        // On resume, pause and view destruction alike, the web lifecycle runs before the
        // fragment's own callback.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

}
