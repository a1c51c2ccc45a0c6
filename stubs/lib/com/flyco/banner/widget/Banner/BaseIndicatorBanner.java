// A small replacement for FlycoBanner's BaseIndicatorBanner (com.flyco.banner): a banner whose bar shows one
// rounded indicator per item; the selected one is coloured and animated with the select/unselect animators.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    private final List<ImageView> indicatorViews = new ArrayList<>();
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorGap;
    private int indicatorCornerRadius;
    private int indicatorSelectColor = Color.WHITE;
    private int indicatorUnselectColor = Color.parseColor("#88ffffff");
    private Class<? extends BaseAnimator> selectAnimClass;
    private Class<? extends BaseAnimator> unselectAnimClass;
    private int selectedIndicator = -1;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        indicatorWidth = dp2px(6);
        indicatorHeight = dp2px(6);
        indicatorGap = dp2px(8);
        indicatorCornerRadius = dp2px(3);
    }

    public T setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = dp2px(indicatorWidth);
        return (T) this;
    }

    public T setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = dp2px(indicatorHeight);
        return (T) this;
    }

    public T setIndicatorGap(float indicatorGap) {
        this.indicatorGap = dp2px(indicatorGap);
        return (T) this;
    }

    public T setIndicatorCornerRadius(float indicatorCornerRadius) {
        this.indicatorCornerRadius = dp2px(indicatorCornerRadius);
        return (T) this;
    }

    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        this.selectAnimClass = selectAnimClass;
        return (T) this;
    }

    public T setUnselectAnimClass(Class<? extends BaseAnimator> unselectAnimClass) {
        this.unselectAnimClass = unselectAnimClass;
        return (T) this;
    }

    @Override
    public View onCreateIndicator() {
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        indicatorViews.clear();
        selectedIndicator = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView indicator = new ImageView(mContext);
            indicator.setImageDrawable(shape(indicatorUnselectColor));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            params.leftMargin = i == 0 ? 0 : indicatorGap;
            container.addView(indicator, params);
            indicatorViews.add(indicator);
        }
        return container;
    }

    @Override
    public void setCurrentIndicator(int position) {
        if (position < 0 || position >= indicatorViews.size()) {
            return;
        }
        if (selectedIndicator >= 0 && selectedIndicator < indicatorViews.size() && selectedIndicator != position) {
            ImageView previous = indicatorViews.get(selectedIndicator);
            previous.setImageDrawable(shape(indicatorUnselectColor));
            if (unselectAnimClass != null) {
                play(unselectAnimClass, previous);
            } else {
                BaseAnimator.reset(previous);
            }
        }
        ImageView current = indicatorViews.get(position);
        current.setImageDrawable(shape(indicatorSelectColor));
        if (selectAnimClass != null && selectedIndicator != position) {
            play(selectAnimClass, current);
        }
        selectedIndicator = position;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(indicatorCornerRadius);
        drawable.setSize(indicatorWidth, indicatorHeight);
        return drawable;
    }

    private static void play(Class<? extends BaseAnimator> animClass, View view) {
        try {
            animClass.newInstance().playOn(view);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
