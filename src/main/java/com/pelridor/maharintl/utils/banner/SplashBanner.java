/*
 * Builds the pages of a splash carousel with one image and a jump label each. A local resource id
 * is preferred over a URL. Every page's label forwards clicks to one listener field, and the
 * constructor calls setBarShowWhenLast(false).
 */
package com.pelridor.maharintl.utils.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

public class SplashBanner extends BaseIndicatorBanner<BannerItem, SplashBanner> {
    /**
     * Null until setOnJumpClickL is called; clicks are ignored meanwhile.
     */
    private OnJumpClickListener jumpClickListener;

    public SplashBanner(Context context) {
        this(context, null, 0);
    }

    public SplashBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBarShowWhenLast(false);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(mContext, R.layout.adapter_splash_banner, null);

        ImageView ivSplash = ViewFinder.findView(inflate, R.id.iv);
        TextView tvSecond = ViewFinder.findView(inflate, R.id.tv_jump);

        BannerItem bannerItem = mDatas.get(position);

        // A local image resource takes precedence over the image URL
        if (bannerItem.imageRes != 0) {
            // The Object cast routes the resource id through Glide's generic load overload; 0
            // means no local image.
            Glide.with(mContext)
                    .load((Object) bannerItem.imageRes)
                    .into(ivSplash);
        } else {
            Glide.with(mContext)
                    .load((Object) bannerItem.imageUrl)
                    .into(ivSplash);
        }

        // The field is read at click time, so a listener set after pages exist still receives
        // their clicks.
        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jumpClickListener != null) {
                    jumpClickListener.onJumpClick();
                }
            }
        });

        return inflate;
    }

    public void setOnJumpClickL(OnJumpClickListener listener) {
        jumpClickListener = listener;
    }

    public interface OnJumpClickListener {
        void onJumpClick();
    }
}
