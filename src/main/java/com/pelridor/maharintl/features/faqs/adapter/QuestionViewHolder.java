/*
 * Binds one FAQ question row and animates its expand icon. bind sets a question label chosen from
 * the language preference and Myanmar font detection, then the item's title and subtitle. When the
 * base holder expands or collapses the row, animateExpansion spins the icon half a turn back to
 * rest and updateIcon swaps it between the remove and add drawables.
 */
package com.pelridor.maharintl.features.faqs.adapter;

import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.features.faqs.expandable.holder.BaseParentViewHolder;
import com.pelridor.maharintl.features.faqs.model.FaqParentItem;

import me.myatminsoe.mdetect.MDetect;
import me.myatminsoe.mdetect.Rabbit;

public class QuestionViewHolder extends BaseParentViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private TextView questionView;
    private AppPreferences prefs;
    private LinearLayout itemLayout;
    private ImageView collapseIcon;
    private String questionPrefix;
    private String defaultQuestion;

    public QuestionViewHolder(View itemView) {
        super(itemView);
        defaultQuestion = itemView.getContext().getString(R.string.question);
        prefs = new AppPreferences(itemView.getContext());
        titleView = itemView.findViewById(R.id.textview_name);
        questionView = itemView.findViewById(R.id.question_tv);
        subtitleView = itemView.findViewById(R.id.textview_age);
        collapseIcon = itemView.findViewById(R.id.image_view_collapse);
        itemLayout = itemView.findViewById(R.id.ll_item);

    }

    public void bind(FaqParentItem item) {
        // Same choice as the answer holder: the resource as is on Unicode devices, converted by
        // Rabbit.uni2zg otherwise, and a fixed English label when Myanmar is not selected.
        if (prefs.isMmLanguage()) {
            if (MDetect.INSTANCE.isUnicode()) {
                questionPrefix = defaultQuestion;
            } else {
                questionPrefix = Rabbit.uni2zg(defaultQuestion);
            }
        }else {
            questionPrefix = "Qus : ";
        }
        questionView.setText(questionPrefix);
        titleView.setText(item.getTitle());
        subtitleView.setText(item.getSubtitle());
        isExpanded();
    }

    @Override
    public void animateExpansion(boolean expand) {
        super.animateExpansion(expand);
        // A pivot of 0.5 relative to self turns the icon around its own center.
        float pivot = 0.5f;
        // Both icon methods act only from Honeycomb (API 11) up; below that only the base
        // behaviour runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotate;
            if (expand) {
                // Expanding starts at 180 degrees and collapsing at -180, both ending at 0, so the
                // icon spins in opposite directions; a collapse, for example, turns from -180 to 0
                // over 200 ms.
                rotate = new RotateAnimation(180, 0, android.view.animation.RotateAnimation.RELATIVE_TO_SELF, pivot, android.view.animation.RotateAnimation.RELATIVE_TO_SELF, pivot);
            } else {
                rotate = new RotateAnimation(-180, 0, android.view.animation.RotateAnimation.RELATIVE_TO_SELF, pivot, android.view.animation.RotateAnimation.RELATIVE_TO_SELF, pivot);
            }
            rotate.setDuration(200);
            // Keeps the final 0-degree frame after the animation ends instead of snapping back.
            rotate.setFillAfter(true);
            collapseIcon.startAnimation(rotate);
        }


    }

    @Override
    public void updateIcon(boolean expand) {
        super.updateIcon(expand);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (expand) {
                // Expanded rows show the remove icon and collapsed rows the add icon.
                collapseIcon.setImageResource(R.drawable.ic_content_remove);
            } else {
                collapseIcon.setImageResource(R.drawable.ic_content_add);
            }
        }
    }
}
