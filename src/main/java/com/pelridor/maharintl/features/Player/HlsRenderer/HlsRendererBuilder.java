package com.pelridor.maharintl.features.Player.HlsRenderer;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Holds the track selector and the adaptive selection factory that the URL player builds its HLS
 * and DASH player with, so both are created once per player.
 */
public class HlsRendererBuilder {

    private final DefaultTrackSelector trackSelector;
    private final AdaptiveTrackSelection.Factory trackSelectionFactory;

    /**
     * Both are held as given. Pass in the instances the player itself uses, so each exists once
     * per player.
     */
    public HlsRendererBuilder(DefaultTrackSelector trackSelector, AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelector = trackSelector;
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
