package com.pelridor.maharintl.features.promote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.model.PromoteModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen promotion pop-up. HomeFragment hands it the promotions before showing it; each
 * promotion image is shown one below the other; one marked show_detail "1" opens its title's
 * details when tapped, and the close button dismisses the dialog.
 */
public class PromoteFullSDialog extends DialogFragment {

    /**
     * Starts empty, so a dialog shown without a list has only the close button.
     */
    private List<PromoteModel> promoteList = new ArrayList<>();

    /**
     * Must be called before the dialog is shown; the images are added when the view is created.
     */
    public void setPromoteList(List<PromoteModel> promoteList) {
        this.promoteList = promoteList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style only takes effect when set before the dialog is created, which is why it is
        // set here and not in onCreateView.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promote_full_dialog, container, false);
        LinearLayout imageContainer = view.findViewById(R.id.promote_container);
        for (PromoteModel promote : promoteList) {
            ImageView imageView = new ImageView(getActivity());
            // Full width with the height following the image; adjustViewBounds keeps each image's
            // aspect ratio as they stack.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            Glide.with(this).load(promote.getImageUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                    .into(imageView);
            // The constant comes first, so a null flag just leaves the image without a click
            // action.
            if ("1".equals(promote.getShowDetail())) {
                imageView.setOnClickListener(v -> {
                    Intent details = new Intent(getActivity(), MovieDetails.class);
                    details.putExtra("id", promote.getId());
                    details.putExtra("path", promote.getImageUrl());
                    startActivity(details);
                    // The pop-up closes once details open, so it is gone when the user comes back.
                    dismiss();
                });
            }
            imageContainer.addView(imageView);
        }
        view.findViewById(R.id.promote_close_iv).setOnClickListener(v -> dismiss());
        return view;
    }
}
