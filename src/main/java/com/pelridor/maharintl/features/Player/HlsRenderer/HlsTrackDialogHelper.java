/*
 * Builds quality labels and a parallel list of group and track indexes from one renderer's track
 * groups. It shows the labels in an alert dialog, and the click handler turns the chosen position
 * into an override on the track selector passed in, or clears that renderer's overrides.
 */
package com.pelridor.maharintl.features.Player.HlsRenderer;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The quality dialog of the URL player: lists the tracks of one renderer ("Auto" first) and
 * fixes the player to the picked track, or lets it adapt again on "Auto".
 */
public class HlsTrackDialogHelper {

    private final DefaultTrackSelector trackSelector;
    private final AdaptiveTrackSelection.Factory trackSelectionFactory;

    public HlsTrackDialogHelper(DefaultTrackSelector trackSelector, AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelector = trackSelector;
        this.trackSelectionFactory = trackSelectionFactory;
    }

    public void showSelectionDialog(Activity activity, CharSequence title, MappingTrackSelector.MappedTrackInfo trackInfo, int rendererIndex) {
        TrackGroupArray trackGroups = trackInfo.getTrackGroups(rendererIndex);
        List<String> labels = new ArrayList<>();
        List<int[]> tracks = new ArrayList<>();
        // Auto sits at position 0 of labels but has no entry in tracks, so dialog position which
        // maps to tracks entry which - 1.
        labels.add("Auto");
        for (int group = 0; group < trackGroups.length; group++) {
            TrackGroup trackGroup = trackGroups.get(group);
            for (int track = 0; track < trackGroup.length; track++) {
                Format format = trackGroup.getFormat(track);
                // Tracks with a height show it, and the others show their bitrate in whole kbps:
                // height 720 gives "720p", while height 0 with bitrate 128000 gives "128 kbps"
                // through integer division.
                labels.add(format.height > 0 ? format.height + "p" : format.bitrate / 1000 + " kbps");
                tracks.add(new int[]{group, track});
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    if (which == 0) {
                        // Removing this renderer's overrides lets the selector choose its tracks
                        // by itself again.
                        trackSelector.clearSelectionOverrides(rendererIndex);
                    } else {
                        // With labels Auto, 360p and 720p, picking 720p gives which 2 and tracks
                        // entry 1, which holds that track's group and track index.
                        int[] picked = tracks.get(which - 1);
                        trackSelector.setSelectionOverride(rendererIndex, trackGroups,
                                new DefaultTrackSelector.SelectionOverride(picked[0], picked[1]));
                    }
                })
                .show();
    }
}
