// A small replacement for AgentWeb 2.x (com.just.library), which the registry does not serve: a thin wrapper
// over android.webkit.WebView added to a parent view, with a progress indicator, title callback, file chooser
// (uploadFileResult), permission interceptor, downloads (OkHttp) and lifecycle passing.
package com.just.library;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AgentWeb {

    private static final int FILE_CHOOSER_REQUEST = 596;

    private final Fragment fragment;
    private final WebView webView;
    private final ProgressBar indicator;
    private final CommonBuilderForFragment builder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ValueCallback<Uri[]> filePathCallback;
    private boolean isReady;

    public enum SecurityType {
        default_check, strict
    }

    private AgentWeb(CommonBuilderForFragment builder) {
        this.builder = builder;
        this.fragment = builder.fragment;
        Context context = builder.parent.getContext();
        FrameLayout frame = new FrameLayout(context);
        webView = new WebView(context);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setMax(100);
        if (builder.indicatorColor != -1) {
            indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
        }
        int height = Math.round(builder.indicatorHeightDp * context.getResources().getDisplayMetrics().density);
        frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.max(1, height)));
        builder.parent.addView(frame, builder.layoutParams);
    }

    public static AgentBuilderFragment with(Fragment fragment) {
        return new AgentBuilderFragment(fragment);
    }

    void ready() {
        if (isReady) {
            return;
        }
        isReady = true;
        (builder.settings != null ? builder.settings : WebDefaultSettingsManager.getInstance()).toSetting(webView);
        if (builder.securityType == SecurityType.strict) {
            // The bridges old WebViews expose to every page are removed.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebViewClient(builder.webViewClient != null ? builder.webViewClient : new WebViewClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                download(url, URLUtil.guessFileName(url, contentDisposition, mimeType)));
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                webView.resumeTimers();
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        };
    }

    /**
     * Hands the result of the file chooser (started for a page's file input) back to the page.
     */
    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }

    private void download(String url, String fileName) {
        Context context = webView.getContext().getApplicationContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final File target = new File(dir != null ? dir : context.getFilesDir(), fileName);
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                mainHandler.post(() -> {
                    for (DownLoadResultListener listener : builder.downLoadResultListeners) {
                        listener.success(target.getAbsolutePath());
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    for (DownLoadResultListener listener : builder.downLoadResultListeners) {
                        listener.error(target.getAbsolutePath(), url, e.getMessage(), e);
                    }
                });
            }
        }, "AgentWeb-download").start();
    }

    private class ChromeClient extends WebChromeClient {
        private WebChromeClient delegate() {
            return builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress >= 100 ? android.view.View.GONE : android.view.View.VISIBLE);
            delegate().onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (builder.titleCallback != null) {
                builder.titleCallback.onReceivedTitle(view, title);
            }
            delegate().onReceivedTitle(view, title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            boolean refused = builder.permissionInterceptor != null && builder.permissionInterceptor.intercept(
                    webView.getUrl(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, "location");
            callback.invoke(origin, !refused, false);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;
            try {
                fragment.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
            } catch (ActivityNotFoundException e) {
                filePathCallback = null;
                return false;
            }
            return true;
        }
    }

    public static final class AgentBuilderFragment {
        private final Fragment fragment;

        AgentBuilderFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public IndicatorBuilderForFragment setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilderForFragment(new CommonBuilderForFragment(fragment, parent, layoutParams));
        }
    }

    public static final class IndicatorBuilderForFragment {
        private final CommonBuilderForFragment common;

        IndicatorBuilderForFragment(CommonBuilderForFragment common) {
            this.common = common;
        }

        /**
         * Indicator colour (-1: the default) and height in dp.
         */
        public CommonBuilderForFragment setIndicatorColorWithHeight(int color, int heightDp) {
            common.indicatorColor = color;
            common.indicatorHeightDp = heightDp;
            return common;
        }
    }

    public static final class CommonBuilderForFragment {
        private final Fragment fragment;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp = 2;
        private AgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private PermissionInterceptor permissionInterceptor;
        private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
        private SecurityType securityType = SecurityType.default_check;
        private final List<DownLoadResultListener> downLoadResultListeners = new ArrayList<>();

        CommonBuilderForFragment(Fragment fragment, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.fragment = fragment;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilderForFragment setAgentWebSettings(AgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilderForFragment setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilderForFragment setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilderForFragment setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            this.permissionInterceptor = permissionInterceptor;
            return this;
        }

        public CommonBuilderForFragment setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            this.titleCallback = callback;
            return this;
        }

        public CommonBuilderForFragment setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public CommonBuilderForFragment addDownLoadResultListener(DownLoadResultListener listener) {
            downLoadResultListeners.add(listener);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
