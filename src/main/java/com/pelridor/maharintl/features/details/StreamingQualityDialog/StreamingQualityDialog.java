/*
 * Shows a list of quality options in a dialog and, once one is chosen, closes itself and passes
 * that option's link, the host activity and the stored title to DialogUtils.playTrailer.
 * setQualities supplies the data before display. onViewCreated then gives StreamingQualityAdapter
 * the list, the play button and this dialog as its listener, and the adapter calls back
 * onQualitySelected.
 */
package com.pelridor.maharintl.features.details.StreamingQualityDialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.QualityOption;
import com.pelridor.maharintl.features.details.StreamingQualityAdapter;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a streaming quality of a title the server has handed links for; the play
 * button plays the picked quality's link.
 */
public class StreamingQualityDialog extends DialogFragment implements StreamingQualityAdapter.OnQualitySelectedListener {

    RecyclerView rv;

    /**
     * Starts empty, so a dialog shown without setQualities builds its adapter over no rows instead
     * of a null list.
     */
    private ArrayList<QualityOption> qualities = new ArrayList<>();
    private String movieTitle;
    private Unbinder unbinder;

    /**
     * Must be called before the dialog is shown.
     */
    public void setQualities(List<QualityOption> qualities, String movieTitle) {
        // Copied, so later edits to the caller's list do not change the rows the adapter shows.
        this.qualities = new ArrayList<>(qualities);
        this.movieTitle = movieTitle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.streaming_quality_dialog, container, false);
        // The returned Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button playButton = view.findViewById(R.id.ok_btn);
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the play button along with this dialog, which it reports the chosen
        // quality to.
        rv.setAdapter(new StreamingQualityAdapter(qualities, playButton, this));
    }

    @Override
    public void onQualitySelected(QualityOption quality) {
        dismiss();
        new DialogUtils().playTrailer(quality.getLink(), getActivity(), movieTitle);
    }

    @Override
    public void onDestroyView() {
        // Bindings are released before the base class tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }
}
