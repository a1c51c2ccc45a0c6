/*
 * Plays a locally stored video with ExoPlayer by first copying the source file, minus its first 32
 * bytes, into a hidden ".caches" folder under Downloads on a worker thread, then preparing the
 * player from that copy on the UI thread. onCreate builds the source and target paths from intent
 * extras and starts the copy and the player at once when no position is saved; otherwise onResume
 * shows a dialog whose choices restart the copy. The position is written to AppPreferences in
 * onPause and zeroed in onDestroy, and the copy is deleted on pause, stop and destroy. Player
 * creation and release follow the SDK split: above 23 in onStart and onStop, at 23 or below via
 * onPause and the creation paths.
 */
package com.pelridor.maharintl.features.Player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.utils.AnimationFactory;
import com.pelridor.maharintl.utils.VerticalSeekbar;
import com.pelridor.maharintl.utils.ViewHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, Player.EventListener {
    /**
     * Shared by every instance; feeds the adaptive track selection factory built in
     * initializePlayer.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private String cacheDirPath;
    private SimpleExoPlayer player;
    private ImageView logoImage;
    private TextView movieNameText;
    private PlayerView playerView;
    /**
     * Target of the copy; null when resolveInside rejects the name, which disables copying,
     * loading and deletion.
     */
    private File decryptedFile;
    private String tempFilePath;
    private boolean playWhenReady = true;
    private int resumeWindowIndex;
    /**
     * Set by onPause and zeroed by onResumeRestart; initializePlayer seeks the new player to this
     * position.
     */
    private long playbackPosition;
    private RelativeLayout volumeLayout;
    private String aesKey = "1234567890123456";
    private String aesIv = "0000000000000000";
    /**
     * Length of the AES output from onCreate; it stays zero when encryptAes returns null, and
     * decryptVideo then skips the copy.
     */
    private int encryptedLength;
    ProgressBar progressBar;
    /**
     * Written on the copy thread and read in onStart to decide whether a player should be rebuilt.
     */
    private boolean decryptionDone = false;
    private String contentId,movieTitle, moviePath, sourceUrl;
    ViewGroup topFrame;
    private AnimationFactory animationHelper;
    VerticalSeekbar volumeSeekBar;
    private AudioManager audioManager;
    private ImageView closeButton, qualityButton;
    private Button skipButton;

    private ViewGroup playerFrame;
    /**
     * True for two seconds after a first back press; a second press inside that window leaves the
     * activity.
     */
    private Boolean exitPending = false;
    private boolean isActive = true;

    long savedPosition = 0;

    private AppPreferences positionStore;

    LottieAnimationView loadingAnimation;

    /**
     * Hands back the already opened FileDataSource, so every createDataSource call from the
     * factory in buildMediaSource gets that same instance.
     */
    private static DataSource buildDataSourceFactory(FileDataSource dataSource) {
        return dataSource;
    }

    /**
     * Keeps the window index and play flag for the next initializePlayer, and nulls the field so
     * its null check builds a new player; playbackPosition is not touched here, as onPause records
     * it.
     */
    private void releasePlayer() {
        if (player != null) {
            resumeWindowIndex = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    @TargetApi(26)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        com.orhanobut.hawk.Hawk.init(this).build();

        positionStore = new AppPreferences(PlayerActivity.this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initViews();
        showLoading();


        skipButton.setVisibility(View.GONE);

        // getExternalCacheDir returns null when external storage is unavailable, and this line
        // would then throw.
        cacheDirPath = this.getExternalCacheDir().getAbsolutePath();
        contentId = getIntent().getStringExtra("c_id");
        moviePath = getIntent().getStringExtra("movie_path");
        movieTitle = getIntent().getStringExtra("movie_title");

        // For example, movie_path "/sdcard/m" and movie_title "a.bin" give "/sdcard/m/a.bin", the
        // file decryptFile reads.
        sourceUrl = moviePath +"/"+movieTitle;
        // For example, cache dir "/c" and c_id "42" give "/c/42/temp42.mp4".
        tempFilePath = cacheDirPath + File.separator + contentId + "/temp" + contentId + ".mp4";

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "//" + ".caches");
        // With c_id "42" this resolves to Downloads/.caches/42.mp4; a c_id such as "../x" resolves
        // outside the folder and yields null.
        decryptedFile = resolveInside(folder, contentId + ".mp4");
        movieNameText.setText(movieTitle);

        // Created after resolveInside, which is fine because canonical paths do not need the
        // folder to exist.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // With c_id "42" this string is 29 bytes, which PKCS5 padding brings to a 32-byte
        // ciphertext, so encryptedLength becomes 32.
        String dataToEncrypt = "MEDIA_VIDEO_" + contentId + "_MEDIA_VIDEO_" + contentId;

        // Only the length of the encrypted data is used; it enables copying the video file.
        byte[] encryptedData = PlayerActivity.encryptAes(aesKey, aesIv, dataToEncrypt);
        if (encryptedData != null)
            encryptedLength = encryptedData.length;

        playerFrame.setEnabled(true);
        // Zero means no saved position, so playback starts immediately; a nonzero value leaves
        // starting to the dialog from onResume.
        if (positionStore.getPlayTime() == 0) {
            startDecryptThread();
            initializePlayer();
        }

    }

    /**
     * Zeroing the stored position here means the resume dialog appears only when this instance
     * comes back after onPause without being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSavedPosition();
        deleteTempFile();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above SDK 23 the player released in onStop is rebuilt here, but only after a copy has
        // finished; it is not prepared until loadMediaSource runs again.
        if (Util.SDK_INT > 23 && decryptionDone) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        // onPause deleted the copy, so both dialog choices start a new copy, whose completion
        // prepares the player.
        if (positionStore.getPlayTime() != 0) {
            showLoading();
            showResumeDialog("Do you want to resume?", "");
        }
    }

    /**
     * OK resumes from the kept position and cancel restarts from zero.
     */
    public void showResumeDialog(String message, String englishTitle) {
        new MaterialDialog.Builder(this)
                .title("Resume")
                .content(message)
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .backgroundColorRes(R.color.cardview_dark_background)
                .titleColorRes(R.color.dialog_title_color)
                .contentColorRes(android.R.color.white)
                .positiveText(R.string.eng_ok)
                .negativeText("cancel")
                .negativeColorRes(android.R.color.white)
                .positiveColorRes(android.R.color.white)
                .onNegative((dialog, which) -> {
                    onResumeRestart(dialog, which);
                })
                .onPositive((dialog, which) -> {
                    onResumeConfirmed(dialog, which);
                })
                .show();
    }

    /**
     * Zeroing playbackPosition before releasing means the new player seeks to the start of the
     * saved window.
     */
    private void onResumeRestart(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
        playbackPosition = 0;
        releasePlayer();
        startDecryptThread();
        initializePlayer();
    }

    // when resume movie position
    private void onResumeConfirmed(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        startDecryptThread();
        initializePlayer();
    }

    //when pause movie or exit from player, movie position will be saved.
    @Override
    public void onPause() {
        super.onPause();
        // Deleting the copy on every pause forces a fresh copy on return.
        deleteTempFile();
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            // A pause at position zero is stored as zero and so looks like no saved position on
            // return.
            positionStore.setPlayTime(player.getCurrentPosition());
            // Above SDK 23 the player is only paused here and kept until onStop.
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
        Log.e("PlayerActivity.this", " pause");
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        deleteTempFile();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                int grantResult = grantResults[0];
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Immersive sticky fullscreen, reapplied on every onResume.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    /**
     * Does nothing while a player exists; it builds one with adaptive track selection, attaches it
     * to the view and this listener, but loads no media, as loadMediaSource prepares it after the
     * copy.
     */
    private void initializePlayer() {
        if (player == null) {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory factory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(new com.google.android.exoplayer2.DefaultRenderersFactory(PlayerActivity.this),
                    new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(factory), new DefaultLoadControl());
            playerView.setPlayer(player);
            player.setPlayWhenReady(true);
            player.getPlaybackState();
            player.addListener(this);

            // The seek is set before prepare; loadMediaSource prepares without resetting position,
            // so this position holds.
            player.seekTo(resumeWindowIndex, playbackPosition);

            // The top bar follows the playback controller's visibility.
            playerView.setControllerVisibilityListener(visibility
                    -> toggleControls(visibility));

            closeButton.setOnClickListener(this::onCloseClicked);
        }
    }

    /**
     * Animates the top frame in or out, then sets its visibility to match.
     */
    private void toggleControls(int visibility) {
        if (visibility == View.VISIBLE) {
            topFrame.startAnimation(new AnimationFactory(PlayerActivity.this).pulseModalIn());
            topFrame.setVisibility(View.VISIBLE);
        } else {
            topFrame.startAnimation(new AnimationFactory(PlayerActivity.this).pulseModalOut());
            topFrame.setVisibility(View.GONE);
        }
    }

    private void onCloseClicked(View view) {
        isActive = false;
        finish();
    }

    /**
     * Example: a press at 0 s arms the flag and shows the toast; another at 1.5 s exits, while one
     * at 2.5 s only arms it again.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            return;
        }
        isActive = false;
        exitPending = true;
        ToastUtils.showShort("Please click BACK again to exit");
        // The Handler is created on the UI thread, so clearExitPending runs there after two
        // seconds.
        new Handler().postDelayed(this::clearExitPending, TimeUnit.SECONDS.toMillis(2));

    }

    private void clearExitPending() {
        exitPending = false;
    }


    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.e("aaa", " loading");

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Idle (1) is ignored; finishing on end leads to onDestroy, which clears the position and
        // deletes the copy.
        switch (playbackState) {
            case 2: // buffering
                showLoading();
                break;
            case 3: // ready
                hideLoading();
                break;
            case 4: // ended
                finish();
                break;
        }
    }

    /**
     * A stored zero means no resume prompt on the next onResume.
     */
    public void clearSavedPosition() {
        positionStore.setPlayTime(0L);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    /**
     * Opens the file source eagerly to get its URI, logging an open failure, and wraps that same
     * opened source in the factory lambda.
     */
    private MediaSource buildMediaSource(Uri uri) {
        com.google.android.exoplayer2.upstream.DataSpec dataSpec = new com.google.android.exoplayer2.upstream.DataSpec(uri);
        FileDataSource dataSource = new FileDataSource();
        try {
            dataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        return new ExtractorMediaSource(dataSource.getUri(),
                () -> buildDataSourceFactory(dataSource),
                new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(), null, null);
    }

    /**
     * Compares canonical paths with a trailing separator, so a sibling such as ".caches2/x" is
     * rejected; returns null on escape or IOException.
     */
    private static File resolveInside(File base, String name) {
        File file = new File(base, name);
        try {
            String basePath = base.getCanonicalPath();
            if (file.getCanonicalPath().startsWith(basePath + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the worker thread and copies only when encryption produced output and the target
     * path passed resolveInside.
     */
    private void decryptVideo() {
        if (encryptedLength != 0 && decryptedFile != null) {
            try {
                decryptFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams the source into decryptedFile in chunks of up to 100240 bytes after the skip; a
     * 1,000,032-byte source gives a 1,000,000-byte copy. Success posts loadMediaSource to the UI
     * thread; an open or read failure posts onDecryptionFailed.
     */
    private void decryptFile() throws IOException {
        FileInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = new FileInputStream(new File(sourceUrl));
            fileOutputStream = new FileOutputStream(decryptedFile);
            byte[] bytes = new byte[100240];
            // Skip the first 32 bytes of the source file.
            inputStream.skip(32);
            int read;
            while ((read = inputStream.read(bytes, 0, 100240)) != -1) {
                fileOutputStream.write(bytes, 0, read);
            }

            // Set before posting, so onStart can see that a copy exists.
            decryptionDone = true;
            postDecryptionDone();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            runOnUiThread(this::onDecryptionFailed);
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(this::onDecryptionFailed);
        } finally {
            // Errors from close propagate to decryptVideo, which logs them.
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * AES/CBC/PKCS5 with key and IV taken as UTF-8 bytes; the key must be 16, 24 or 32 bytes and
     * the IV 16. Output length is the input rounded up to the next multiple of 16 with at least
     * one pad byte, so 29 becomes 32 and 32 becomes 48. Any exception returns null.
     */
    public static byte[] encryptAes(final String inputKey, final String inputIV, String inputData) {
        try {

            AlgorithmParameterSpec ivSpec = new IvParameterSpec(inputIV.getBytes("UTF-8"));
            SecretKeySpec newKey = new SecretKeySpec(inputKey.getBytes("UTF-8"), "AES");
            Cipher cipher;
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
            // The plaintext uses the platform default charset, unlike the key and IV.
            return cipher.doFinal(inputData.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void startDecryptThread() {
        // Each call starts a new thread; results return to the UI thread through runOnUiThread.
        new Thread(this::decryptVideo).start();
    }

    private void postDecryptionDone() {
        runOnUiThread(this::onDecryptionDone);
    }

    private void onDecryptionDone() {
        // Runs on the UI thread, where the player can be prepared.
        loadMediaSource();
    }

    private void onDecryptionFailed() {
        // Stops the loading animation and reports the missing file.
        hideLoading();
        ToastUtils.showShort(getString(R.string.file_not_found));
    }

    /**
     * Returns quietly when the copy is absent; without a player the source is built but not used.
     */
    public void loadMediaSource() {
        if (decryptedFile == null || !FileUtils.isFileExists(decryptedFile)) {
            return;
        }
        MediaSource mediaSource = buildMediaSource(Uri.fromFile(decryptedFile));
        if (player != null)
            player.prepare(mediaSource, false, false);
    }

    private void showLoading() {
        loadingAnimation.setAnimation(R.raw.settings);
        loadingAnimation.playAnimation();
        loadingAnimation.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
        // Restores the player view to full opacity.
        playerView.setAlpha(1f);
    }

    /**
     * Deletes the copy in Downloads/.caches, not tempFilePath.
     */
    public void deleteTempFile() {
        if (decryptedFile == null) {
            return;
        }
        FileUtils.deleteFile(decryptedFile);
    }

    /**
     * The volume button, seek bar and quality button are looked up inside the player view's
     * controller layout; the quality button is hidden.
     */
    private void initViews() {
        movieNameText = findViewById(R.id.movie_name_tv);

        animationHelper = new AnimationFactory(PlayerActivity.this);
        topFrame = findViewById(R.id.top_frame);
        skipButton = findViewById(R.id.skip);
        playerFrame = findViewById(R.id.player_view_frame);
        playerView = findViewById(R.id.video_view);

        volumeLayout = playerView.findViewById(R.id.volume_iv);
        volumeSeekBar = playerView.findViewById(R.id.seekBar1);
        progressBar = findViewById(R.id.progress_bar);
        closeButton = findViewById(R.id.close_iv);
        logoImage = findViewById(R.id.logo_iv);
        loadingAnimation = findViewById(R.id.animation_view);
        qualityButton = playerView.findViewById(R.id.quality);

        volumeLayout.setOnClickListener(PlayerActivity.this);
        new ViewHelper().hide(qualityButton);
        setupVolumeBar();
    }

    /**
     * The bar ranges from zero to the music stream's maximum volume, starts at the current volume,
     * and each move sets that volume with no flags; any exception during setup is logged.
     */
    private void setupVolumeBar() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the volume button is handled; it slides the vertical bar up when hidden and down when
     * shown.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.volume_iv) {
            if (volumeSeekBar.getVisibility() == View.GONE) {
                volumeSeekBar.startAnimation(animationHelper.slideUp());
                volumeSeekBar.setVisibility(View.VISIBLE);
            } else {
                volumeSeekBar.startAnimation(animationHelper.slideDown());
                volumeSeekBar.setVisibility(View.GONE);
            }
        }
    }
}
