/*
 * Plays one HLS or DASH stream URL full-screen with ExoPlayer, taking the URL from the launching
 * intent as either a live stream or a trailer. onCreate binds views and calls initViews, which
 * reads the extras, wires the volume seek bar to the music stream and builds the shared data
 * source factory. initPlayer builds the player and releasePlayer tears it down, at lifecycle
 * points chosen by SDK level. releasePlayer saves the window, position and play-when-ready flag so
 * the next initPlayer resumes there. Player callbacks drive the progress bar and close the
 * activity when playback ends, and clicks toggle volume, open the track dialog or finish.
 */
package com.pelridor.maharintl.features.Player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.maharintl.App;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.DialogContent;
import com.pelridor.maharintl.features.Player.HlsRenderer.HlsRendererBuilder;
import com.pelridor.maharintl.features.Player.HlsRenderer.HlsTrackDialogHelper;
import com.pelridor.maharintl.utils.AnimationFactory;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.ToastHelper;
import com.pelridor.maharintl.utils.VerticalSeekbar;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackParameters;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * An activity that plays a live stream or trailer URL with ExoPlayer.
 */
public class UrlPlayerActivity extends AppCompatActivity implements View.OnClickListener, Player.EventListener {
    /**
     * Static, so one meter serves the adaptive track selection factory and the bandwidth-metered
     * data source factories of every player this class builds.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * Set to accept all cookies in the static block below and installed as the process-wide
     * default CookieHandler, so HTTP connections made through java.net share its cookie store.
     */
    private static final CookieManager cookieManager = new CookieManager();
    private String tag = "URL Player";

    String bbbUrl = "http://playertest.longtailvideo.com/adaptive/bbbfull/bbbfull.m3u8";
    String bipbopUrl = "http://devhttpsstreaming-cdn.apple.com/videos/streaming/examples/bipbop_4x3/bipbop_4x3_variant.m3u8";
    String mahartvUrl = "http://stream.example/movies/Steaming-test-720X480/playlist.m3u8";
    /**
     * Must be set before initPlayer runs, because buildMediaSource calls contains on it; it is set
     * only when the intent carries a live or trailer extra.
     */
    String mediaUrl;
    private boolean isTrailer;
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    /**
     * playWhenReady, windowIndex and positionMs form the resume point: releasePlayer captures them
     * and initPlayer applies them to a new player, starting at window 0, position 0, playing.
     */
    private boolean playWhenReady = true;
    private int windowIndex;
    private long positionMs;
    private HlsRendererBuilder hlsRendererBuilder;
    private HlsTrackDialogHelper trackDialogHelper;
    /**
     * True for two seconds after a first back press; onBackPressed exits only while it is set.
     */
    private Boolean backPressed = false;


    /**
     * Looked up inside the PlayerView's controller layout in initViews rather than bound by
     * ButterKnife.
     */
    private ImageView qualityButton;
    private RelativeLayout volumeButton;
    @BindView(R.id.top_frame)
    ViewGroup topFrame;
    @BindView(R.id.progress_bar)
    ProgressBar bar;
    @BindView(R.id.video_view)
    PlayerView playerView;
    @BindView(R.id.close_iv)
    ImageView closeBtn;
    @BindView(R.id.logo_iv)
    ImageView maharLogo;
    @BindView(R.id.scroll_v)
    View scroll;
    @BindView(R.id.movie_name_tv)
    TextView movieNameTv;
    private Handler handler;

    private AudioManager audioManager;
    private AnimationFactory animationHelper;
    LottieAnimationView loadingAnimation;
    VerticalSeekbar volumeSeekBar;
    private String movieTitle;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    /**
     * ButterKnife.bind must run before initViews, because readIntentExtras writes to bound views
     * such as movieNameTv, topFrame and playerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        initViews();
        bar.setVisibility(View.VISIBLE);

        qualityButton.setOnClickListener(this);

    }

    /**
     * Picks the source type by substring: a URL containing ".mpd" gets a DASH source, and anything
     * else is treated as HLS, so a path ending in playlist.m3u8 goes to HlsMediaSource. The
     * handler passed in is created in initViews. DASH chunks load through the dataSourceFactory
     * field, and the manifest loads through a newly built factory.
     */
    private MediaSource buildMediaSource(Uri uri) {
        if (mediaUrl.contains(".mpd")) {
            return new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(
                    new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(dataSourceFactory),
                    getDataSourceFactory(true))
                    .createMediaSource(uri, handler, null);
        } else {
            return new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(getDataSourceFactory(true)).createMediaSource(uri, handler, null);
        }
    }

    /**
     * Installed as the PlayerView touch listener for live streams. Each finger-down flips topFrame
     * between VISIBLE and GONE. Returning true consumes every touch event.
     */
    private boolean toggleControls(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            topFrame.setVisibility(topFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        return true;
    }

    /**
     * Delegates to the App class: true passes the shared static bandwidth meter, false passes
     * null.
     */
    private DataSource.Factory getDataSourceFactory(boolean useBandwidthMeter) {
        return ((App) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    /**
     * Called from the controller visibility listener set in initPlayer, so the top frame animates
     * in and out with the player controls; any value other than VISIBLE is handled as a hide.
     */
    private void animateTopFrame(int visibility) {
        if (visibility == View.VISIBLE) {
            topFrame.startAnimation(new AnimationFactory(this).pulseModalIn());
            topFrame.setVisibility(View.VISIBLE);

        } else {
            topFrame.startAnimation(new AnimationFactory(this).pulseModalOut());
            topFrame.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Runs before the controller views are looked up, and needs the bound views because it
        // sets text, colours and touch handling on them.
        readIntentExtras();
        qualityButton = playerView.findViewById(R.id.quality);
        volumeButton = playerView.findViewById(R.id.volume_iv);
        volumeSeekBar = playerView.findViewById(R.id.seekBar1);
        volumeButton.setOnClickListener(this);
        // Must exist before initPlayer, since buildMediaSource hands it to the media source
        // factory.
        handler = new Handler();
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        // Kept for the DASH chunk source in buildMediaSource.
        dataSourceFactory = getDataSourceFactory(true);
        com.orhanobut.hawk.Hawk.init(this).build();

        loadingAnimation = findViewById(R.id.animation_view);
        loadingAnimation.setAnimation(R.raw.settings);
        loadingAnimation.setVisibility(View.GONE);
        animationHelper = new AnimationFactory(this);

        topFrame = findViewById(R.id.top_frame);

        initVolumeControl();
    }


    /**
     * Maps the seek bar one to one onto STREAM_MUSIC volume steps: the maximum is the stream's
     * maximum index and the start is the current index, so with 15 steps at volume 7 the bar shows
     * 7 of 15. Any exception is printed and the control may be left partly set up.
     */
    private void initVolumeControl() {

        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            volumeSeekBar.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));


            volumeSeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // Also fires for programmatic progress changes, not only drags; flags
                            // 0 shows no system volume panel and plays no sound.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
                                    0);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are three cases. A "live" extra takes the URL from "live_url", hides the logo and
     * title, replaces the built-in controller with toggleControls and may warn about mobile data.
     * Otherwise a "trailer" extra supplies the URL itself, with the title from "movie_title". With
     * neither extra, mediaUrl stays unset.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void readIntentExtras() {
        if (!getIntent().hasExtra("live")) {
            if (getIntent().hasExtra("trailer")) {
                mediaUrl = getIntent().getStringExtra("trailer");
                if (getIntent().hasExtra("trailer")) {
                    isTrailer = true;
                }
                movieTitle = getIntent().getStringExtra("movie_title");
                movieNameTv.setText(movieTitle);
            }
        } else {
            mediaUrl = getIntent().getStringExtra("live_url");
            movieNameTv.setText(new LocalizedText(this).resolveText("တိုက်ရိုက်", getString(R.string.live_en)));
            Log.d("URL PLAYER : ", mediaUrl);
            maharLogo.setVisibility(View.GONE);
            playerView.setControllerAutoShow(false);
            playerView.setUseController(false);
            movieNameTv.setTextColor(Color.RED);
            movieNameTv.setTextSize(18);
            movieNameTv.setTypeface(Typeface.DEFAULT_BOLD);
            movieNameTv.setVisibility(View.GONE);
            playerView.setControllerAutoShow(true);
            playerView.setOnTouchListener((v, event) -> toggleControls(v, event));
            topFrame.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            showDataSaverDialog();
        }
    }

    /**
     * Shows the dialog only when NetworkUtils reports mobile data; both callbacks are empty, so
     * the dialog just closes.
     */
    private void showDataSaverDialog() {
        if (NetworkUtils.isMobileData()) {
            LocalizedText text = new LocalizedText(this);
            DialogContent dialogContent = new DialogContent(
                    "",
                    text.resolveText(getString(R.string.live_data_saver_mm),
                            getString(R.string.live_data_saver_en)),
                    text.resolveText(getString(R.string.CLOSE_MM),
                            getString(R.string.CLOSE)),
                    ""
            );
            new DialogUtils().showMessageDialog(this, true, false, dialogContent, new DialogUtils.ActionCallback() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNegative() {

                }
            });
        }
    }

    /**
     * Builds a player only when none exists. The single adaptive track selector is shared by the
     * player, the track dialog helper and the renderer builder, and the saved window and position
     * are restored. The media source is rebuilt and prepared on every call, including when the
     * player already existed.
     */
    private void initPlayer() {
        if (player == null) {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory;
            trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);
            trackDialogHelper = new HlsTrackDialogHelper(trackSelector, trackSelectionFactory);
            hlsRendererBuilder = new HlsRendererBuilder(trackSelector, trackSelectionFactory);
            player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(new com.google.android.exoplayer2.DefaultRenderersFactory(this), trackSelector);

            player.addListener(this);
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);

            player.seekTo(windowIndex, positionMs);
        }

        MediaSource mediaSource = buildMediaSource(Uri.parse(mediaUrl));
        // resetPosition and resetState are both false, so the position set by seekTo above
        // survives preparation.
        player.prepare(mediaSource, false, false);

        // Attached on each call, replacing any earlier listener.
        playerView.setControllerVisibilityListener(visibility -> animateTopFrame(visibility));

        closeBtn.setOnClickListener(this);
    }

    /**
     * Does nothing when no player exists, so repeated calls from onPause or onStop and then
     * onDestroy are harmless. Setting player to null is what makes onResume and initPlayer build a
     * fresh one.
     */
    private void releasePlayer() {
        if (player != null) {
            // Read before release, because the values are gone once the player is released.
            windowIndex = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            positionMs = player.getCurrentPosition();

            player.setPlayWhenReady(false);
            player.getPlaybackState();
            player.release();
            player = null;
            trackSelector = null;
            trackDialogHelper = null;
        }
    }

    /**
     * Applied to the PlayerView on each onResume. onWindowFocusChanged applies a similar flag set
     * to the decor view whenever the window gains focus.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        playerView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        if (hasFocus) getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * From API 24 the player lives between onStart and onStop. On API 23 and below it lives
     * between onResume and onPause, as the paired checks in onPause and onStop mirror.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
            initPlayer();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        // On newer APIs this also builds a player when onStart left none.
        if ((com.google.android.exoplayer2.util.Util.SDK_INT <= 23 || player == null)) {
            initPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (com.google.android.exoplayer2.util.Util.SDK_INT <= 23) {
            releasePlayer();
            hideLoading();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
            releasePlayer();
            hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        hideLoading();
    }

    /**
     * Only renderer errors (type 1, ExoPlaybackException.TYPE_RENDERER) caused by decoder
     * initialisation produce a message. The message depends on whether a decoder name is known,
     * whether querying decoders failed, or whether a secure decoder was required. Every other
     * error leaves errorString null and nothing is shown.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void onPlayerError(ExoPlaybackException error) {
        String errorString = null;
        if (error.type == 1) {
            Exception rendererException = error.getRendererException();
            if (rendererException instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) rendererException;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            new ToastHelper(this).showToast(errorString, R.color.expire_color);
        }
    }

    /**
     * The codes are ExoPlayer's Player states: 1 idle does nothing, 2 buffering shows the spinner,
     * 3 ready hides it and makes the video fully opaque, and 4 ended closes the activity.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        switch (state) {
            case 1:
                break;
            case 2:
                bar.setVisibility(View.VISIBLE);
                break;
            case 3:
                bar.setVisibility(View.GONE);
                playerView.setAlpha(1f);
                break;
            case 4:
                finish();
                break;
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * Called after the player is released, so the spinner does not stay visible across pause, stop
     * or destroy.
     */
    public void hideLoading() {
        if (bar.getVisibility() == View.VISIBLE) {
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    // OnClickListener methods
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.volume_iv:
                if (volumeSeekBar.getVisibility() == View.GONE) {
                    // The current visibility decides the direction, so each tap alternates
                    // slide-up-and-show with slide-down-and-hide.
                    volumeSeekBar.startAnimation(animationHelper.slideUp());
                    volumeSeekBar.setVisibility(View.VISIBLE);
                } else {
                    volumeSeekBar.startAnimation(animationHelper.slideDown());
                    volumeSeekBar.setVisibility(View.GONE);
                }
                break;

            case R.id.close_iv:
                finish();
                break;

            case R.id.quality:
                // Mapped track info is null until the player has mapped tracks, and then the tap
                // does nothing. The dialog is titled "Video" and given renderer index 0.
                MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (trackInfo != null) trackDialogHelper.showSelectionDialog(this, "Video", trackInfo, 0);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window exits.
        if (backPressed) {
            super.onBackPressed();
            return;
        }
        this.backPressed = true;
        ToastUtils.showShort("Please click BACK again to exit");

        // Clears the flag after 2000 ms, so a press more than two seconds after the first only
        // shows the prompt again.
        new Handler().postDelayed(() -> resetBackPressed(), 2000);
    }

    private void resetBackPressed() {

        this.backPressed = false;
    }

}
