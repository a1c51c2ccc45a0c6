/*
 * Supplies the view holders for the expandable FAQ list given to BaseExpandableAdapter. Question
 * rows inflate item_list_parent into a QuestionViewHolder and answer rows inflate item_list_child
 * into an AnswerViewHolder, and each is bound from its model item.
 */
package com.pelridor.maharintl.features.faqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.faqs.expandable.adapter.BaseExpandableAdapter;
import com.pelridor.maharintl.features.faqs.expandable.model.ParentListItem;
import com.pelridor.maharintl.features.faqs.model.FaqChildItem;
import com.pelridor.maharintl.features.faqs.model.FaqParentItem;

import java.util.List;

public class FaqsAdapter extends BaseExpandableAdapter<QuestionViewHolder, AnswerViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    public FaqsAdapter(List<? extends ParentListItem> parentItemList, Context context) {
        super(parentItemList);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public QuestionViewHolder newParentViewHolder(ViewGroup viewGroup) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while still
        // using the parent's layout params.
        View view = inflater.inflate(R.layout.item_list_parent, viewGroup, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public AnswerViewHolder newChildViewHolder(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_list_child, viewGroup, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void bindChildViewHolder(AnswerViewHolder answerVH, int parentIndex, Object childItem) {
        // The casts assume the parents are FaqParentItem with FaqChildItem children, as
        // FaqsFragment builds them; any other type throws ClassCastException.
        answerVH.bind((FaqChildItem) childItem);
    }

    @Override
    public void bindParentViewHolder(QuestionViewHolder questionVH, int parentIndex, ParentListItem parentItem) {
        questionVH.bind((FaqParentItem) parentItem);
    }
}
