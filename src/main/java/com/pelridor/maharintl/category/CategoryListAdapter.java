/*
 * Backs an expandable list whose groups are title strings and whose children are the string lists
 * that the map holds under each title. A group position indexes the groups list, and a child
 * lookup goes through that group's title into the map. Rows are inflated only when the list offers
 * no recycled view. Each bind sets the text and arrow state, and may swap the typeface according
 * to AppPreferences and the device's Unicode check. The indicator of the most recently inflated
 * group row is remembered, so setIndicatorVisible can show or hide it later.
 */
package com.pelridor.maharintl.category;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.utils.AnimationFactory;

import java.util.List;
import java.util.Map;

public class CategoryListAdapter extends BaseExpandableListAdapter {
    /**
     * Set together with indicatorView whenever a group row is freshly inflated, so it points at
     * the last inflated row's indicator rather than at any particular group.
     */
    public View categoriesIndicator;
    private LayoutInflater inflater;
    private Context context;
    private List<String> groups;
    /**
     * Every title in groups must map to a non-null list here; a missing key makes getChild and
     * getChildrenCount throw NullPointerException.
     */
    private Map<String, List<String>> childrenByGroup;
    private String logTag = "ExpanableApapter";
    private View indicatorView;
    AppPreferences settings ;
    /**
     * Written by both child and group binding just before it is applied, so it holds whichever
     * font was loaded last.
     */
    Typeface typeface;


    /**
     * Does nothing until a group row has been inflated. INVISIBLE keeps the indicator's space in
     * the layout, unlike GONE, and only the one recorded row changes.
     */
    public void setIndicatorVisible(boolean isVisible) {
        if (indicatorView != null ) {
            indicatorView.setVisibility(isVisible ?  View.VISIBLE:View.INVISIBLE);
        }
    }
    public CategoryListAdapter(Context context, List<String> groups, Map<String, List<String>> children) {
        this.context = context;
        this.childrenByGroup = children;
        this.groups = groups;
        this.inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settings=new AppPreferences(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Example: groups ["A","B"] with "B" mapped to ["x","y"]; getChild(1, 1) reads "B", then
        // index 1 of its list, giving "y". Out-of-range positions throw from List.get.
        return this.childrenByGroup.get(groups.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
        String childText = (String) getChild(groupPosition, childPosition);

        if (childView == null) {
            // A recycled childView skips this inflation and is only rebound.
            childView = inflater.inflate(R.layout.expandable_items, null);
        }

        TextView textView =
                childView.findViewById(R.id.expandedListItem);
        textView.setText(childText);
        // When this setting is off, the typeface is left as it is, so a recycled row keeps the
        // font it already had.
        if (settings.isMmLanguage()) {
            // A new Typeface is loaded from assets on every bind, and the choice between the two
            // fonts depends on whether the device renders Unicode.
            if(!me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode())typeface=Typeface.createFromAsset(context.getAssets(),"fonts/zawgyi.ttf");
            else typeface=Typeface.createFromAsset(context.getAssets(),"fonts/lato.ttf");
            textView.setTypeface(typeface);
        }
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Log.i(logTag, "child count " + this.childrenByGroup.get(groups.get(groupPosition)).size());
        return this.childrenByGroup.get(groups.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
        String groupTitle = (String) getGroup(groupPosition);

        // Only a fresh inflation updates the indicator references; rebinding a recycled row leaves
        // them pointing at the row that was inflated last.
        if (groupView == null) {
            groupView = inflater.inflate(R.layout.expandable_group, null);
            categoriesIndicator = groupView.findViewById(R.id.categories_indicator);
            indicatorView = categoriesIndicator;
        }

        final TextView textView =
                groupView.findViewById(R.id.listTitle);
        ImageView categoryIcon = groupView.findViewById(R.id.categories_icon);
        categoryIcon.setImageResource(R.drawable.ic_categoies);
        ImageView expandArrow = groupView.findViewById(R.id.expend_more_or_less);
        // Both states start the same pulse animation on each bind; isExpanded only picks the
        // arrow: true shows ic_expand_less, false shows ic_expand_more.
        int res= 0;
        if(isExpanded){
            expandArrow.startAnimation(new AnimationFactory(parent.getContext()).pulseModalIn());
            res=R.drawable.ic_expand_less;
        }else {
            expandArrow.startAnimation(new AnimationFactory(parent.getContext()).pulseModalIn());
            res=R.drawable.ic_expand_more;
        }
        expandArrow.setImageResource(res);
        textView.setText(groupTitle);
        // In Myanmar mode, on a Unicode device, the method returns early. The title then keeps
        // its previous typeface, and the typeface field keeps its last value.
        if (settings.isMmLanguage()){
            // Cases: setting off loads lato.ttf; setting on with a non-Unicode device loads
            // zawgyi.ttf; setting on with a Unicode device returns before setTypeface.
            if(!me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode())typeface=Typeface.createFromAsset(context.getAssets(),"fonts/zawgyi.ttf");
            else return groupView;
        }
        else typeface=Typeface.createFromAsset(context.getAssets(),"fonts/lato.ttf");
        textView.setTypeface(typeface);

        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list that the ids from getGroupId and getChildId may not name the same
        // item after a data change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        super.registerDataSetObserver(dataSetObserver);
    }
}
