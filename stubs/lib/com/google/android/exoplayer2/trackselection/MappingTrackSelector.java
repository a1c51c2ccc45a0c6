// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer:exoplayer): the media renderer is not rebuilt;
// lets the app's code run (the screens run, nothing is decoded).
// Tracks are mapped to renderers only once media is decoded; nothing is here, so there is no mapping.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {

    public static final class MappedTrackInfo {
        private final TrackGroupArray[] rendererTrackGroups;

        private MappedTrackInfo(TrackGroupArray[] rendererTrackGroups) {
            this.rendererTrackGroups = rendererTrackGroups;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }
    }

    /** Null until tracks are known, which with the stand-in player is never. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }
}
