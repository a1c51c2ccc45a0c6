/*
 * Builds each page of an indicator banner from the BannerItem at that position. It inflates the
 * image layout and stretches the image to the view bounds. It reveals badges from string flags on
 * the item. It loads the URL with Glide or shows a flat gray drawable when the URL is empty.
 */
package com.pelridor.maharintl.utils.banner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

public class SimpleImageBanner  extends BaseIndicatorBanner<BannerItem, SimpleImageBanner>{

    /**
     * One gray drawable instance shared by every page that has no image URL.
     */
    private ColorDrawable placeholderDrawable = new ColorDrawable(0xFF555555);

    public SimpleImageBanner(Context context) {
        this(context, null, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(mContext, R.layout.adapter_simple_image, null);
        ImageView imageView = ViewFinder.findView(inflate, R.id.iv);

        int screenWidth = mDisplayMetrics.widthPixels;

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageView freeBannerIV = inflate.findViewById(R.id.free_banner_iv);
        ImageView exclusiveBannerIV = inflate.findViewById(R.id.exclusive_banner_iv);
        BannerItem bannerItem = mDatas.get(position);

        // The exclusive badge appears only for the exact string "1"; null or any other value
        // leaves its visibility untouched.
        if (bannerItem.exclusive != null && bannerItem.exclusive.equals("1")) {
            Log.i("Exclusive Items", "it is banner is Exclusive " + bannerItem.toString());

            exclusiveBannerIV.setVisibility(View.VISIBLE);
        }

        // The free_banner_iv badge is shown only when free is exactly "0".
        if (bannerItem.free != null && bannerItem.free.equals("0")) {
            freeBannerIV.setVisibility(View.VISIBLE);
        }

        String imageUrl = bannerItem.imageUrl;

        if (!TextUtils.isEmpty(imageUrl)) {
            // The placeholder resource shows while Glide loads the URL.
            Glide.with(mContext)
                    .load(imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                    .into(imageView);
        } else {
            imageView.setImageDrawable(placeholderDrawable);
        }
        return inflate;
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        BannerItem bannerItem = mDatas.get(position);
    }
}
