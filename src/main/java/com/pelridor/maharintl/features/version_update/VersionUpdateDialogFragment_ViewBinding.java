/*
 * Connects a VersionUpdateDialogFragment to its inflated view through ButterKnife. The constructor
 * finds each required view by id and stores it in the fragment's field. It gives the download
 * button and the close icon debouncing click listeners that call downloadApk and close. Those two
 * views are also held here so unbind can remove their listeners. unbind nulls every bound field
 * and throws if it is called a second time.
 */
package com.pelridor.maharintl.features.version_update;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class VersionUpdateDialogFragment_ViewBinding implements Unbinder {
    private VersionUpdateDialogFragment target;

    private View downloadBtnView;
    private View closeIvView;

    /**
     * Every id must exist in source, or findRequiredView throws with the quoted field description.
     * download_btn must be a ViewGroup and close_iv an ImageView, or the cast fails.
     */
    public VersionUpdateDialogFragment_ViewBinding(VersionUpdateDialogFragment target, View source) {
        this.target = target;

        target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.size_tv, "field 'fileSizeTv'", TextView.class);
        target.titleUpdateTv = Utils.findRequiredViewAsType(source, R.id.title_update_tv, "field 'titleUpdateTv'", TextView.class);
        // Looked up once and used both for the field and for the click listener.
        View download = Utils.findRequiredView(source, R.id.download_btn, "field 'downloadBtn' and method 'downloadApk'");
        target.downloadBtn = Utils.castView(download, R.id.download_btn, "field 'downloadBtn'", ViewGroup.class);
        downloadBtnView = download;
        // The debouncing listener ignores a second tap until the main thread re-enables clicks, so
        // one tap leads to one permission request.
        download.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.downloadApk();
            }
        });
        target.progressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'progressTv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.percentTv = Utils.findRequiredViewAsType(source, R.id.percent_tv, "field 'percentTv'", TextView.class);
        target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
        target.downloadInfotv = Utils.findRequiredViewAsType(source, R.id.download_info_tv, "field 'downloadInfotv'", TextView.class);
        target.downloadProgressFrame = Utils.findRequiredViewAsType(source, R.id.progress_frame, "field 'downloadProgressFrame'", ViewGroup.class);
        View close = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'close'");
        target.closeIv = Utils.castView(close, R.id.close_iv, "field 'closeIv'", ImageView.class);
        closeIvView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled, which is what
        // marks the binding as cleared.
        VersionUpdateDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fileSizeTv = null;
        target.titleUpdateTv = null;
        target.downloadBtn = null;
        target.progressTv = null;
        target.progressBar = null;
        target.percentTv = null;
        target.btnText = null;
        target.downloadInfotv = null;
        target.downloadProgressFrame = null;
        target.closeIv = null;

        // Removing the listeners drops the views' hold on the fragment through the captured
        // target.
        downloadBtnView.setOnClickListener(null);
        downloadBtnView = null;
        closeIvView.setOnClickListener(null);
        closeIvView = null;
    }
}
