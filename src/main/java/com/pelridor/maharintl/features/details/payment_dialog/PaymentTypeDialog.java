/*
 * Hosts the package purchase dialog. onAttach stores the activity, onCreate sets the style, and
 * onCreateView picks a layout by language and binds the views. onViewCreated then injects and
 * attaches the presenter, reads the stored user, builds the list and requests packages. The
 * presenter answers through setLoading, showPackages or showError. A tapped package goes to the
 * host activity only when that activity is MovieDetails, and the terms checkbox gates buying
 * through the adapter's termsAccepted flag.
 */
package com.pelridor.maharintl.features.details.payment_dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelridor.maharintl.App;
import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.PackageModel;
import com.pelridor.maharintl.injection.component.PaymentDialogComponent;
import com.pelridor.maharintl.injection.component.DialogFragmentHolder;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.utils.LocalizedText;
import com.blankj.utilcode.util.NetworkUtils;
import com.storage.keyvalue.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PaymentTypeDialog extends DialogFragment implements PaymentTypeAdapter.PackageSelectListener, PaymentTypePresenter.PaymentTypeView {

    /**
     * WRAP_CONTENT, applied once packages arrive to replace the fixed 200-pixel placeholder
     * height.
     */
    private final int listHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String logTag = PaymentTypeDialog.class.getSimpleName();
    @Inject
    PaymentTypePresenter presenter;
    @BindView(R.id.sub_rv)
    RecyclerView subRv;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.close_btn)
    Button closeBtn;

    @BindView(R.id.subscribe_content_frame)
    ViewGroup subcontentFrame;

    @BindView(R.id.subscribe_plan_term_tv)
    TextView subscibePlanTv;

    @BindView(R.id.subscribe_plan_cb)
    AppCompatCheckBox subAgreeCheckBox;

    private FragmentActivity activity;

    private PaymentTypeAdapter adapter;

    private String subscriptionToken;
    private View rootView;

    private ArrayList<UserInfo> users;
    private String userToken;

    private LocalizedText textFormatter;
    private AppPreferences languageHelper;

    /**
     * Relays the checkbox state so rows allow or block buying. setupList creates the adapter
     * before it registers this listener, so adapter is never null here.
     */
    private void onTermsCheckChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.setTermsAccepted(isChecked);
    }

    private int resolveLayout() {
        // Needs activity, which onAttach sets before onCreateView calls this method.
        languageHelper = new AppPreferences(this.activity);
        // The Myanmar language picks one of two layouts by the Unicode check; any other language
        // gets the English layout.
        if (languageHelper.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return R.layout.payment_type_layout;
            }
            return R.layout.payment_type_layout_zaw_g;
        }
        return R.layout.payment_type_layout_eng;
    }


    private void setupList() {
        adapter = new PaymentTypeAdapter();
        subRv.setLayoutManager(new LinearLayoutManager(activity));
        subRv.setNestedScrollingEnabled(false);
        subRv.setHasFixedSize(true);
        adapter.configure(this, subscriptionToken);
        subRv.setAdapter(adapter);
        // The flag and the box both start true. The listener is attached after setChecked, so that
        // first setChecked call does not fire it.
        adapter.setTermsAccepted(true);
        subAgreeCheckBox.setChecked(true);
        subAgreeCheckBox.setOnCheckedChangeListener(this::onTermsCheckChanged);

        subscibePlanTv.setOnClickListener(this::openPrivacyPolicy);
    }

    private void loadUser() {
        // Expects at least one stored user and uses the first entry's token; an empty list throws
        // on get(0).
        users = (ArrayList<UserInfo>) KeyValueStore.get("user");
        userToken = users.get(0).getToken();
        textFormatter = new LocalizedText(activity);
    }

    private void requestPackages() {
        // With no connection nothing is requested, so the list keeps its placeholder height and
        // the progress bar is left as it is.
        if (NetworkUtils.isConnected()) {
            presenter.loadPackages("Basic YOUR_BASE64_CREDENTIALS", userToken);
        }
    }

    private void setRecyclerHeight(int height) {
        // The height is in pixels, and the params type suits a LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        subRv.setLayoutParams(params);

    }

    private void openPrivacyPolicy(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tv-portal.example/privacy-policy/")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to full screen each time the dialog resumes.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAni;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(resolveLayout(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come first because presenter stays null until then. attachView follows so
        // that callbacks from loadPackages reach this dialog.
        PaymentDialogComponent.builder()
                .setAppComponent(App.get(activity).getComponent())
                .setDialogFragmentHolder(new DialogFragmentHolder(this))
                .build().inject(this);
        presenter.attachView(this);

        // The order matters: setupList creates the adapter that showPackages fills, and
        // requestPackages needs the userToken that loadUser sets.
        loadUser();
        setupList();
        setRecyclerHeight(200);
        requestPackages();
    }

    @Override
    public void onPackageSelected(PackageModel model) {

        // Only a MovieDetails host receives the choice. It stores the package and its id as a
        // string, so id 5 becomes "5", then asks for a phone number. The dialog stays open.
        if (activity instanceof MovieDetails) {
            ((MovieDetails) activity).selectedPackage = model;
            ((MovieDetails) activity).selectedPackageToken = String.valueOf(model.getId());
            ((MovieDetails) activity).requestPhoneInput();
        }

    }

    @Override
    public void showPackages(List<PackageModel> packageModels) {
        // Switches from the 200-pixel placeholder to content height before the rows are added.
        setRecyclerHeight(listHeight);
        Log.i(logTag, "package model " + packageModels.toString());
        subRv.setVisibility(View.VISIBLE);
        adapter.addPackages(packageModels);
        subcontentFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        // Any load failure closes the dialog instead of showing a message.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogAni);
    }

    public void setSubscriptionToken(String token) {
        this.subscriptionToken = token;
    }


    @OnClick({R.id.close_btn, R.id.close_iv})
    public void btnEvent() {
        dismiss();
    }

    @Override
    public void onStart() {
        // Set before super.onStart, which shows the dialog, so that show uses this animation.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAni;
        super.onStart();
    }

    @Override
    public void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
}
