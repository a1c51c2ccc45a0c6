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
import com.c.b.g_2;
import com.just.library.ap;
import com.just.library.ax;
import com.just.library.e_2;
import com.just.library.i;
import com.just.library.q;

public class PaymentFragment extends Fragment {

    public static final String TAG = "PaymentFragment";
    protected com.just.library.a_2 agentWeb;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleView;
    private View dividerView;

    protected ap permissionHandler = new ap() {
        @Override
        public boolean a(String url, String[] permissions, String action) {

            Log.i(TAG, "url:" + url + "  permission:" + permissions + " action:" + action);
            return false;
        }

    };

    protected q webListener = new q() {


        @Override
        public void a(String url, String oldUrl, String title, Throwable error) {
        }

        @Override
        public void a(String url) {

        }
    };

    protected i.b_2 titleListener = (WebView view, String title) -> {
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
            String lastValue = url.substring(url.lastIndexOf("/") + 1);
            if (lastValue.equals("success")) {
                g_2.a("pay_success", true);
                q().finish();
            } else {
                g_2.a("pay_success", false);
            }

            super.onPageFinished(view, url);


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "url:" + url + " onPageStarted  target:" + getTargetUrl());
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

    public static PaymentFragment newInstance(Bundle bundle) {
        PaymentFragment fragment = new PaymentFragment();
        if (bundle != null) {
            fragment.g(bundle);
        }
        return fragment;
    }

    private void setBarsVisibility(int visibility) {

        backButton.setVisibility(visibility);

        dividerView.setVisibility(visibility);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_fragment, container, false);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        agentWeb.a(requestCode,resultCode, data);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        g_2.a(q()).g();
        g_2.a("pay_success", false);

        g.a.a_2.b("payment frag" + getTargetUrl());
        agentWeb = com.just.library.a_2.a(this).a((ViewGroup) view, new LinearLayout.LayoutParams(-1, -1))
                .a(-1, 2)
                .a(getWebLayout())
                .a(webClient)
                .a(chromeClient)//传入WebChromeClient
                .a(permissionHandler)
                .a(titleListener)
                .a(com.just.library.a_2.j.strict)
                .a(webListener).a()
                .a()
                .a(getTargetUrl());

        bindViews(view);

        agentWeb.a().b();


    }


    // Subclasses can override this to supply their own web layout.
    public e_2 getWebLayout() {
        return ax.a();
    }

    public String getTargetUrl() {
        String url = l().getString("url_key");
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

    private void onToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_more:
                q().finish();
                break;
        }
    }

    private View.OnClickListener clickListener = view -> PaymentFragment.this.onToolbarClick(view);

    @Override
    public void G() {
        agentWeb.c().a();
        super.G();
    }

    @Override
    public void H() {
        agentWeb.c().b();
        super.H();
    }

    @Override
    public void h() {
        agentWeb.c().c();
        super.h();
    }

}
