/*
 * Shows one radio-button row per QualityOption and checks the row at selectedIndex. Tapping a row
 * or its radio button stores that row's position and rebinds every row. Each bind also points
 * actionButton's click at onItemClicked, which hands qualities.get(selectedIndex) to the listener.
 * The listener hears of the selection only when actionButton is tapped, not when a row is tapped.
 */
package com.pelridor.maharintl.features.details;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.QualityOption;

import java.util.ArrayList;

public class StreamingQualityAdapter extends RecyclerView.Adapter {

    ArrayList<QualityOption> qualities;
    /**
     * Starts at 0, so the first quality is checked until a row is tapped; it is read again on
     * every bind.
     */
    public int selectedIndex;
    Button actionButton;
    private OnQualitySelectedListener listener;

    public StreamingQualityAdapter(ArrayList<QualityOption> qualities, Button actionButton, OnQualitySelectedListener listener) {
        this.qualities = qualities;
        this.actionButton = actionButton;
        this.listener = listener;
    }

    /**
     * The position passed in is selectedIndex, the only value the actionButton listener passes.
     */
    private void onItemClicked(int position, View view) {
        listener.onQualitySelected(qualities.get(position));
    }

    public interface OnQualitySelectedListener {
        void onQualitySelected(QualityOption quality);
    }

    @Override
    public int getItemCount() {
        return qualities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQualityHolder(parent, viewType);
    }

    public SVH createQualityHolder(ViewGroup parent, int viewType) {
        return new SVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.streaming_quality_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        bindQualityHolder((SVH) viewHolder, pos);
    }

    public void bindQualityHolder(final SVH holder, final int pos)
    {
        holder.rd.setChecked(pos == selectedIndex);
        holder.rd.setText(qualities.get(pos).getQuality());
        // Reassigned on every bind, but each lambda reads selectedIndex at click time, so the
        // latest selection wins; with an empty list no row binds and the button gets no listener
        // here.
        if (actionButton != null) {
         actionButton.setOnClickListener((view)->{onItemClicked(selectedIndex,view);});
        }
    }

    class SVH extends RecyclerView.ViewHolder {
        @BindView(R.id.rd_btn)
        RadioButton rd;

        public SVH(View view) {
            super(view);
            ButterKnife.bind(this, view);

            View.OnClickListener clickListener = (v) -> {onRowClicked(v) ;};
            view.setOnClickListener(clickListener);
            rd.setOnClickListener(clickListener);
        }

        private void onRowClicked(View view) {
            selectedIndex = getAdapterPosition();
            // refresh every row so only the selected radio button stays checked
            StreamingQualityAdapter.this.notifyItemRangeChanged(0, qualities.size());
        }
    }
}
