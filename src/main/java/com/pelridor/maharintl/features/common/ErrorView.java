/*
 * Shows a centered, vertical error panel with an icon, a message and a retry label, and reports
 * taps back through ErrorListener.onRetry. Each constructor inflates the layout from getLayout
 * into this view and binds its three child views with ButterKnife. setErrorType then picks one of
 * three looks and fills the icon and both texts. A tap on the panel or on the retry label calls
 * onRetry when a listener has been set.
 */
package com.pelridor.maharintl.features.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.utils.LocalizedText;

public class ErrorView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.error_iv)
    ImageView errorIv;
    @BindView(R.id.error_message_tv)
    TextView errorMessageTv;
    @BindView(R.id.click_tv)
    TextView clickTv;
    /**
     * Optional; both click paths check it for null, so taps before setErrorListener do nothing.
     */
    private ErrorListener errorListener;
    private String errorType;
    /**
     * -1 means no custom layout was given, and getLayout then falls back to R.layout.error_layout.
     */
    private int errorLayout = -1;
    private LocalizedText localizer;
    private Context context;

    /**
     * initView only inflates and binds, so the constructors may set localizer and context before
     * or after it; localizer is needed only once setErrorType runs.
     */
    public ErrorView(Context context) {
        super(context);
        localizer= new LocalizedText(context);
        this.context=context;
        initView();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        localizer= new LocalizedText(context);
        this.context=context;
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        localizer= new LocalizedText(context);
        this.context=context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();

        localizer= new LocalizedText(context);
        this.context=context;
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // The layout is inflated with this view as its parent, so its views become children of
        // this LinearLayout and ButterKnife.bind(this) can find them by id.
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
        ButterKnife.bind(this);
        // Makes the whole panel a retry target; taps on click_tv are handled instead by the
        // listener attached to it during binding.
        setOnClickListener(this);
    }

    private void applyErrorType() {
        // A null errorType makes this switch throw NullPointerException; an unknown string matches
        // no case and leaves the current icon and texts unchanged.
        switch (errorType) {
            case "network_error":
                showNetworkError();
                break;
            case "server_error":
                showServerError();
                break;
            case "empty_error":
                showEmptyError();
                break;


        }
    }

    /**
     * Each show method sets the icon and fills both texts with whatever localizer.resolveText
     * returns for a _mm string resource paired with an English one; the retry label is the same in
     * all three.
     */
    private void showNetworkError() {
          errorIv.setImageResource(R.drawable.timeout);
          errorMessageTv.setText(localizer.resolveText(context.getString(R.string.network_error_mm_uni),context.getString(R.string.network_error_en)));
          clickTv.setText(localizer.resolveText(context.getString(R.string.click_to_retry_mm),context.getString(R.string.click_to_retry)));

    }

    private void showServerError() {
          errorIv.setImageResource(R.drawable.ic_error_outline_black_24dp);
          errorMessageTv.setText(localizer.resolveText(context.getString(R.string.server_error_mm_uni),context.getString(R.string.server_error)));
          clickTv.setText(localizer.resolveText(context.getString(R.string.click_to_retry_mm),context.getString(R.string.click_to_retry)));
    }

    private void showEmptyError() {
           errorIv.setImageResource(R.drawable.empty);
           errorMessageTv.setText(localizer.resolveText(context.getString(R.string.empty_data_mm),context.getString(R.string.empty_data_en)));
           clickTv.setText(localizer.resolveText(context.getString(R.string.click_to_retry_mm),context.getString(R.string.click_to_retry)));

    }

    private int getLayout() {
        if (errorLayout != -1) {
            return errorLayout;
        }
        return R.layout.error_layout;
    }

    /**
     * Handles taps on the panel itself, which registered itself as its own listener in initView.
     */
    @Override
    public void onClick(View view) {
        if (errorListener != null) {
            errorListener.onRetry();
        }
    }

    /**
     * Bound to click_tv through ErrorView_ViewBinding, whose debouncing listener suppresses a
     * quick second tap.
     */
    @OnClick(R.id.click_tv)
    public void onReloadButtonClick() {
        if (errorListener != null) {
            errorListener.onRetry();
        }
    }

    public void setErrorLayout(int layout) {
        errorLayout = layout;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Applies the look at once, so errorType must be non-null; the views are already bound because
     * every constructor runs initView.
     */
    public void setErrorType(String errorType) {
        this.errorType = errorType;
        applyErrorType();
    }

    public interface ErrorListener {
        void onRetry();
    }


}
