/*
 * Loads an image with Glide as a bitmap, blurs it through ImageBlurrer, and puts the blurred
 * bitmap into an ImageView, showing a placeholder meanwhile. If loading fails, the drawable Glide
 * passes to onLoadFailed is turned into a bitmap by toBitmap and blurred the same way. The two
 * loadBlurred overloads differ only in their source: a File or a string URI.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelridor.maharintl.R;

import java.io.File;

public class BlurImageLoader
{
    private ImageBlurrer blurrer;
    private Context context;

    public BlurImageLoader(Context context) {
        this.context = context;
        this.blurrer = new ImageBlurrer();
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is drawn onto a new ARGB_8888
     * bitmap of its intrinsic size, with its bounds stretched to fill the canvas.
     */
    public Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // Drawables without an intrinsic size, such as a plain color, report -1; clamping to 1
        // keeps createBitmap from throwing on a non-positive size.
        if (width <= 0) {
            width = 1;
        }

        if (height <= 0) {
            height = 1;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public void loadBlurred(File imageFile, final ImageView imageView) {
        com.bumptech.glide.Glide.with(this.context)
                .asBitmap()
                .load(imageFile)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.placeholder))
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // Both blur arguments pass unchanged to ImageBlurrer, and the failure path
                        // uses the same values.
                        Bitmap blurred = blurrer.blur(resource, 0.4f, 5);
                        imageView.setImageBitmap(blurred);
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        Bitmap defaultBlur = toBitmap(drawable);
                        imageView.setImageBitmap(blurrer.blur(defaultBlur, 0.4f, 5));
                    }
                });
    }

    /**
     * Same pipeline as the File overload, with a string as the Glide source.
     */
    public void loadBlurred(String imageUri, final ImageView imageView) {
        com.bumptech.glide.Glide.with(this.context)
                .asBitmap()
                .load(imageUri)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.placeholder))
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        Bitmap blurred = blurrer.blur(resource, 0.4f, 5);
                        imageView.setImageBitmap(blurred);
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        Bitmap defaultBlur = toBitmap(drawable);
                        imageView.setImageBitmap(blurrer.blur(defaultBlur, 0.4f, 5));
                    }
                });
    }
}
