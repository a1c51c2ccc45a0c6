// A small replacement for FlycoBanner (com.flyco.banner): the base banner, a ViewPager of item views made by
// onCreateItemView, with a bottom bar (title and indicators) and automatic scrolling.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    protected ViewPager mViewPager;
    protected List<E> mDatas = new ArrayList<>();
    protected int mCurrentPositon;

    private final LinearLayout llBottomBar;
    private final TextView tvTitle;
    private final LinearLayout llIndicatorContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long period = 5000;
    private boolean isAutoScrollEnable = true;
    private boolean isBarShowWhenLast = true;
    private Class<? extends ViewPager.PageTransformer> transformerClass;
    private OnItemClickL onItemClickL;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            }
            handler.postDelayed(this, period);
        }
    };

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();

        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        llBottomBar = new LinearLayout(context);
        llBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        llBottomBar.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(llBottomBar, barParams);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine(true);
        llBottomBar.addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        llIndicatorContainer = new LinearLayout(context);
        llIndicatorContainer.setGravity(Gravity.CENTER);
        llBottomBar.addView(llIndicatorContainer, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        barPadding(10, 5, 10, 5);
    }

    /**
     * The view shown for the item at this position.
     */
    public abstract View onCreateItemView(int position);

    /**
     * The indicator view placed in the bottom bar.
     */
    public abstract View onCreateIndicator();

    /**
     * Shows the indicator for the selected position.
     */
    public abstract void setCurrentIndicator(int position);

    /**
     * Called with the bar's title view when a position is selected.
     */
    public void onTitleSlect(TextView tv, int position) {
    }

    public T setSource(List<E> list) {
        // A null list becomes an empty list in this stub, so the null check in startScroll never
        // throws and an empty banner is built; in FlycoBanner, setSource(null) leaves the source
        // null and startScroll throws IllegalStateException.
        mDatas = list == null ? new ArrayList<>() : list;
        return (T) this;
    }

    public T setTransformerClass(Class<? extends ViewPager.PageTransformer> transformerClass) {
        this.transformerClass = transformerClass;
        return (T) this;
    }

    /**
     * Padding of the bottom bar, in dp.
     */
    public T barPadding(float left, float top, float right, float bottom) {
        llBottomBar.setPadding(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom));
        return (T) this;
    }

    /**
     * Whether the bottom bar stays visible on the last item.
     */
    public T setBarShowWhenLast(boolean isBarShowWhenLast) {
        this.isBarShowWhenLast = isBarShowWhenLast;
        return (T) this;
    }

    public T setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
        return (T) this;
    }

    /**
     * Builds the pages and indicators from the source and starts scrolling automatically.
     */
    public void startScroll() {
        if (mDatas == null) {
            throw new IllegalStateException("Data source is empty,you must setSource() before startScroll()");
        }
        llIndicatorContainer.removeAllViews();
        llIndicatorContainer.addView(onCreateIndicator());
        mViewPager.clearOnPageChangeListeners();
        mViewPager.setAdapter(new InnerBannerAdapter());
        if (transformerClass != null) {
            try {
                mViewPager.setPageTransformer(true, transformerClass.newInstance());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPositionSelected(position);
            }
        });
        mCurrentPositon = 0;
        onPositionSelected(0);
        goOnScroll();
    }

    private void onPositionSelected(int position) {
        mCurrentPositon = position;
        if (!mDatas.isEmpty()) {
            setCurrentIndicator(position);
            onTitleSlect(tvTitle, position);
        }
        llBottomBar.setVisibility(!isBarShowWhenLast && position == mDatas.size() - 1 ? GONE : VISIBLE);
    }

    private void goOnScroll() {
        pauseScroll();
        if (isAutoScrollEnable && mDatas.size() > 1) {
            handler.postDelayed(scrollTask, period);
        }
    }

    private void pauseScroll() {
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pauseScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                goOnScroll();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseScroll();
        super.onDetachedFromWindow();
    }

    protected int dp2px(float dp) {
        return (int) (dp * mDisplayMetrics.density + 0.5f);
    }

    private class InnerBannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = onCreateItemView(position);
            view.setOnClickListener(v -> {
                if (onItemClickL != null) {
                    onItemClickL.onItemClick(position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }
}
