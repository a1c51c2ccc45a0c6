/*
 * Static helpers for dialog theming and input handling. Most theme readers resolve one attribute
 * by passing a one-element array to obtainStyledAttributes, reading index 0 and recycling the
 * TypedArray in a finally block; resolveString instead calls resolveAttribute. The color math
 * (alpha scaling and a luminance darkness test) builds disabled colors and two-state action text
 * lists. The keyboard helpers act on a MaterialDialog's input field. No state is shared; every
 * method is static.
 */
package com.afollestad.materialdialogs.b;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class a_2 {

    // Scales the alpha channel of the color by the given factor
    public static int adjustAlpha(int color, float factor) {
        // Color.alpha gives 0–255, so an opaque color with factor 0.3 gives round(76.5) = 77 while
        // red, green and blue stay unchanged.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    // Translucent black or white, chosen against the theme's primary text color
    public static int getDisabledColor(Context context) {
        // isColorDark is true for dark colours, so dark primary text gets black at 30% alpha and
        // light text gets white.
        if (isColorDark(resolveColor(context, android.R.attr.textColorPrimary)))
            return adjustAlpha(Color.BLACK, 0.3f);
        else return adjustAlpha(Color.WHITE, 0.3f);
    }

    /**
     * An unset attribute yields 0, which getActionTextStateList treats as "use the primary text
     * color".
     */
    public static int resolveColor(Context context, int attr) {
        return resolveColor(context, attr, 0);
    }

    /**
     * getColor returns df when the theme does not define the attribute; the finally block recycles
     * the pooled TypedArray on both the return and the exception path.
     */
    public static int resolveColor(Context context, int attr, int df) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, df);
        } finally {
            a.recycle();
        }
    }

    /**
     * Encodes the enum as the integers resolveGravityEnum decodes (START 0, CENTER 1, END 2), so a
     * default passed through getInt comes back as the same enum.
     */
    private static int gravityEnumToAttrInt(GravityEnum gravity) {
        switch (gravity) {
            case CENTER:
                return 1;
            case END:
                return 2;
            case START:
                return 0;
        }
        // Needed because a switch over enum constants does not satisfy the compiler that every
        // path returns.
        return 0;
    }

    /**
     * A plain color int is widened into an enabled/disabled list; any other value, such as a
     * reference to a color state list, is read with getColorStateList. def is returned when the
     * attribute is undefined or no list results.
     */
    public static ColorStateList resolveActionTextColorStateList(Context context, int attr, ColorStateList def) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue value = a.peekValue(0);
            Object result;
            if (value != null) {
                // For example, a theme value of opaque red yields a list with red when enabled and
                // red at 40% alpha when disabled.
                if (TypedValue.TYPE_FIRST_COLOR_INT <= value.type && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    result = getActionTextStateList(context, value.data);
                } else {
                    result = a.getColorStateList(0);
                    if (result == null) return def;
                }
            } else {
                return def;
            }
            return (ColorStateList) result;
        } finally {
            a.recycle();
        }
    }

    private static Drawable resolveDrawable(Context context, int attr, Drawable df) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable res = a.getDrawable(0);
            // With a null df an unresolved attribute returns null.
            if (res == null && df != null) res = df;
            return res;
        } finally {
            a.recycle();
        }
    }

    public static GravityEnum resolveGravityEnum(Context context, int attr, GravityEnum def) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // The default is encoded first so an unset attribute decodes back to def.
            int val = a.getInt(0, gravityEnumToAttrInt(def));
            switch (val) {
                // Any value other than 1 or 2, for example 5, falls through to START.
                default:
                case 0:
                    return GravityEnum.START;
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
            }
        } finally {
            a.recycle();
        }
    }

    // Focuses the dialog's input field and shows the soft keyboard
    public static void showKeyboard(final DialogInterface d, final MaterialDialog.Builder builder) {
        // The cast requires d to be a MaterialDialog, otherwise ClassCastException.
        final MaterialDialog dialog = (MaterialDialog) d;
        // Dialogs without an input field are left alone.
        if (dialog.getInputEditText() == null) return;
        // Deferred to the view's message queue instead of run at once. getInputEditText() is not
        // rechecked for null inside the task.
        dialog.getInputEditText().post(new Runnable() {
            @Override
            public void run() {
                dialog.getInputEditText().requestFocus();
                InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(dialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void setBackgroundCompat(View v, Drawable d) {
        // View.setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) v.setBackgroundDrawable(d);
        else v.setBackground(d);
    }

    public static boolean isColorDark(int color) {
        // Weighted luma with 0.299/0.587/0.114 and alpha ignored; dark means luma ≤ 127.5. Pure
        // red gives 1 − 76.2/255 ≈ 0.70, so it is dark; gray 128 gives ≈ 0.498, so it is light;
        // white gives 0.
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 >= 0.5;
    }

    public static boolean resolveBoolean(Context context, int attr, boolean def) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, def);
        } finally {
            a.recycle();
        }
    }

    public static <T> boolean isIn(T find, T[] all) {
        // A null or empty array never contains anything.
        if (all == null || all.length == 0) return false;
        // Linear search using each element's equals, stopping at the first match.
        for (T aFind : all) {
            if (aFind.equals(find)) {
                return true;
            }
        }
        return false;
    }

    private static int resolveDimension(Context context, int attr, int df) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // The dimension is converted to whole pixels for the current display metrics.
            return a.getDimensionPixelSize(0, df);
        } finally {
            a.recycle();
        }
    }

    public static android.content.res.ColorStateList getActionTextColorStateList(Context context, int resourceId) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so an alias resolves to its final color or state list.
        context.getResources().getValue(resourceId, value, true);
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return getActionTextStateList(context, value.data);
        } else {
            // Context.getColorStateList arrived in API 23, so API 22 and older use the Resources
            // method.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                //noinspection deprecation
                return context.getResources().getColorStateList(resourceId);
            }
            return context.getColorStateList(resourceId);
        }
    }

    // Hides the soft keyboard from the focused view, or else from the dialog's view
    public static void hideKeyboard(DialogInterface d, MaterialDialog.Builder builder) {
        final MaterialDialog dialog = (MaterialDialog) d;
        // Only dialogs with an input field hide the keyboard.
        if (dialog.getInputEditText() == null) return;
        InputMethodManager imm = (InputMethodManager) builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Prefers the focused view's window token and falls back to dialog.getView(). Nothing is hidden
        // when neither view has a token.
        if (imm != null) {
            IBinder binder;
            View currentFocus = dialog.getCurrentFocus();
            if (currentFocus != null) {
                binder = currentFocus.getWindowToken();
            } else {
                binder = dialog.getView().getWindowToken();
            }
            if (binder != null)
                imm.hideSoftInputFromWindow(binder, 0);
        }
    }

    public static int getColor(Context context, int color) {
        // The argument is a color resource id, not a color value.
        return ContextCompat.getColor(context, color);
    }

    public static String resolveString(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true a referenced string is followed; value.string is null when the
        // result is not a string.
        context.getTheme().resolveAttribute(attr, value, true);
        return (String) value.string;
    }

    public static Drawable resolveDrawable(Context context, int attr) {
        return resolveDrawable(context, attr, null);
    }

    public static int resolveDimension(Context context, int attr) {
        // -1 marks "not defined", since real sizes from getDimensionPixelSize are not negative.
        return resolveDimension(context, attr, -1);
    }

    public static boolean resolveBoolean(Context context, int attr) {
        return resolveBoolean(context, attr, false);
    }

    // Color state list that dims the color when disabled; 0 falls back to the primary text color
    public static android.content.res.ColorStateList getActionTextStateList(Context context, int def) {
        // Resolved on every call, even when def is non-zero.
        int fallback = resolveColor(context, android.R.attr.textColorPrimary);
        if (def == 0) def = fallback;
        // ColorStateList uses the first matching spec, so the disabled spec must come first; the
        // empty spec matches every remaining state.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}};
        // An opaque def becomes alpha 255 × 0.4 = 102 for the disabled state.
        int[] colors = new int[]{adjustAlpha(def, 0.4f), def};
        return new android.content.res.ColorStateList(states, colors);
    }
}
