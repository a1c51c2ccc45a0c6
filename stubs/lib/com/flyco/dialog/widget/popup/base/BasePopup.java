// A small replacement for FlycoDialog's BasePopup (com.flyco.dialog), which the registry does not serve: a
// Dialog without a frame that shows the view from onCreatePopupView() beside an anchor view.
package com.flyco.dialog.widget.popup.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@SuppressWarnings("unchecked")
public abstract class BasePopup<T extends BasePopup<T>> extends Dialog {

    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    private View anchorView;
    private int gravity = Gravity.BOTTOM;
    private float offsetX;
    private float offsetY;
    private boolean dimEnabled = true;

    public BasePopup(Context context) {
        super(context);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        setCanceledOnTouchOutside(true);
    }

    /**
     * The content of the popup.
     */
    public abstract View onCreatePopupView();

    /**
     * Called once the content is set, before the popup shows.
     */
    public abstract void setUiBeforShow();

    public T anchorView(View anchorView) {
        this.anchorView = anchorView;
        return (T) this;
    }

    /**
     * Gravity.TOP shows the popup above the anchor; otherwise it shows below it.
     */
    public T gravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    /**
     * Offset from the anchor, in dp.
     */
    public T offset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return (T) this;
    }

    public T dimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = onCreatePopupView();
        setContentView(content);
        setUiBeforShow();

        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (dimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (anchorView == null) {
            params.gravity = Gravity.CENTER;
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            float density = mDisplayMetrics.density;
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = Math.max(0, location[0] + Math.round(offsetX * density));
            int y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                    ? location[1] - content.getMeasuredHeight()
                    : location[1] + anchorView.getHeight();
            params.y = Math.max(0, y + Math.round(offsetY * density));
        }
        window.setAttributes(params);
    }
}
