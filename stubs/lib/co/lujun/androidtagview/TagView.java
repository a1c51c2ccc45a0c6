// Part of a small replacement for AndroidTagView (co.lujun:androidtagview): one tag, a rounded, outlined label
// that reports clicks and long clicks to a TagView.OnTagClickListener.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    /**
     * Colours, corner radius, text size and padding are fixed here, whereas the library takes them
     * from the container's attributes.
     */
    public TagView(Context context, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(15 * density);
        background.setStroke(Math.round(density / 2), Color.parseColor("#AA22FF"));
        background.setColor(Color.parseColor("#33F44336"));
        setBackground(background);
        setTextColor(Color.parseColor("#FF666666"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int horizontal = Math.round(10 * density);
        int vertical = Math.round(8 * density);
        setPadding(horizontal, vertical, horizontal, vertical);
        setText(text);
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }
}
