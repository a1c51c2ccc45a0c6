/*
 * Shows a short toast built from the custom toast_layout, with its background tinted from a colour
 * resource and stretched across the bottom of the screen.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelridor.maharintl.R;

public class ToastHelper {
    private Context context;

    public ToastHelper(Context mContext) {
        this.context = mContext;
    }

    /**
     * color is a colour resource id resolved through ContextCompat.getColor, not an ARGB value;
     * passing a raw colour int throws Resources.NotFoundException.
     */
    public void showToast(String message,int color) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, since the toast shows this view in its own window.
        View layout = inflater.inflate(R.layout.toast_layout,null);
        ViewGroup toastLayout = layout.findViewById(R.id.toast_layout);

        toastLayout.setBackgroundColor(ContextCompat.getColor(context,color));

        TextView text = layout.findViewById(R.id.text);
        text.setText(message);
        Toast toast = new Toast(context);
        // FILL_HORIZONTAL with BOTTOM widens the toast to the screen width at the bottom edge,
        // with zero offsets.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

}
