/*
 * Binds one FAQ answer row: the child item's title and description fill two text views, and a
 * third shows an answer label chosen by language.
 */
package com.pelridor.maharintl.features.faqs.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.features.faqs.expandable.holder.BaseChildViewHolder;
import com.pelridor.maharintl.features.faqs.model.FaqChildItem;

import me.myatminsoe.mdetect.MDetect;
import me.myatminsoe.mdetect.Rabbit;

public class AnswerViewHolder extends BaseChildViewHolder {

    private TextView descriptionView;
    private TextView answerView;
    private TextView titleView;
    AppPreferences prefs;
    String answerText;
    String defaultAnswer;

    public AnswerViewHolder(View itemView) {
        super(itemView);
        // The label resource and preferences are read once per holder, but the language check runs
        // on every bind, so a changed preference shows on the next rebind.
        defaultAnswer = itemView.getContext().getString(R.string.answer);
        prefs = new AppPreferences(itemView.getContext());
        descriptionView = itemView.findViewById(R.id.text_view_desc);
        answerView = itemView.findViewById(R.id.answer_tv);
        titleView = itemView.findViewById(R.id.text_view_status);
    }

    public void bind(FaqChildItem item) {
        Log.d("TAG","appears "+getAdapterPosition());
        titleView.setText(item.getTitle());
        descriptionView.setText(item.getDescription());
        // Myanmar users get the resource as is on Unicode devices and converted with Rabbit.uni2zg
        // otherwise; anyone else gets the fixed English label and the resource is ignored.
        if (prefs.isMmLanguage()) {
            if (MDetect.INSTANCE.isUnicode()) {
                answerText = defaultAnswer;
            } else {
                answerText = Rabbit.uni2zg(defaultAnswer);
            }
        }else {
            answerText = "Ans : ";
        }
        answerView.setText(answerText);
    }
}
