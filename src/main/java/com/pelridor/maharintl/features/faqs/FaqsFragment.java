/*
 * Shows the FAQ list as an expandable RecyclerView: once the view exists it sets up the widgets,
 * attaches the presenter and requests the FAQs with the first cached user's token. The presenter
 * calls back through showLoading, showFaqs or showError, and each of these uses setViewState to
 * pick which of the progress bar, list and error view is visible. showFaqs picks one of three text
 * forms from the language preference and the detected Myanmar font, and bindFaqs turns each Faq
 * into a question parent holding a single answer child. The presenter is detached in onStop, and a
 * retry from the error view repeats the fetch.
 */
package com.pelridor.maharintl.features.faqs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import javax.inject.Inject;

import butterknife.BindView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.Faq;
import com.pelridor.maharintl.features.base.BaseFragment;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.features.faqs.adapter.FaqsAdapter;
import com.pelridor.maharintl.features.faqs.model.FaqChildItem;
import com.pelridor.maharintl.features.faqs.model.FaqParentItem;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.ViewHelper;
import com.orhanobut.hawk.Hawk;

import me.myatminsoe.mdetect.MDetect;
import me.myatminsoe.mdetect.Rabbit;

import java.util.ArrayList;
import java.util.List;

public class FaqsFragment extends BaseFragment implements FaqsView, ErrorView.ErrorListener {

    @Inject
    FaqsPresenter presenter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.error_view)
    ErrorView errorView;
    FragmentActivity activity;
    private FaqsAdapter adapter;
    List<FaqParentItem> items = new ArrayList<>();
    private String title;
    private ViewHelper viewState;
    AppPreferences prefs;
    ArrayList<UserInfo> users;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    public void onStop() {
        super.onStop();
        detachPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the preferences, layout manager, adapter and strings built later; the cast
        // throws if the host is not a FragmentActivity.
        this.activity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hideToolbarIcon is static and always runs, while section 6 is selected only when the
        // host is a HomeActivity.
        HomeActivity.hideToolbarIcon();
        if (activity instanceof HomeActivity) {
            HomeActivity home = (HomeActivity) activity;
            home.showSection(6);
        }
        // Order matters: setupViews loads users and creates viewState, which fetchFaqs and the
        // callbacks use, and the presenter must be attached before loadFaqs or its isViewAttached
        // checks drop the callbacks.
        setupViews();
        attachPresenter();
        fetchFaqs();
    }

    @Override
    public void showFaqs(List<Faq> faqs) {
        setViewState(1);
        int languageType;
        // Chooses the bindFaqs case: 0 for Myanmar on a device that renders Unicode, 1 for Myanmar
        // without Unicode, 2 for any other language; with English selected the result is 2
        // whatever the font.
        if (prefs.isMmLanguage()) {
            if (MDetect.INSTANCE.isUnicode()) {
                languageType = 0;
            } else {
                languageType = 1;
            }
        } else {
            languageType = 2;
        }
        bindFaqs(languageType, faqs);
    }

    @Override
    public void showLoading(boolean show) {
        // The flag is not read, so each call shows the loading state; only showFaqs or showError
        // switch away from it.
        setViewState(0);
    }

    @Override
    public void showError(String error) {
        // The type string from the presenter, network_error or server_error, is handed to the
        // error view before it becomes visible.
        errorView.setErrorType(error);
        setViewState(2);
    }

    @Override
    protected void inject(FragmentInjector injector) {
        injector.inject(this);
    }

    @Override
    protected void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }

    private void setupViews() {
        viewState = new ViewHelper();
        errorView.setErrorListener(this);
        prefs = new AppPreferences(activity);
        users = new ArrayList<>();
        // Hawk returns the stored user list under this key; fetchFaqs reads its first entry, so at
        // least one user must be stored before this screen opens.
        users = Hawk.get("user");
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // LocalizedText gets the Myanmar and English titles and returns the one used as the action
        // bar title.
        title = new LocalizedText(activity).resolveText(
                activity.getString(R.string.faqs_mm),
                activity.getString(R.string.faqs)
        );

        // Assumes the host is an AppCompatActivity that has a support action bar.
        AppCompatActivity appCompat = (AppCompatActivity) activity;
        appCompat.getSupportActionBar().setTitle(title);

    }

    @Override
    public void onRetry() {
        fetchFaqs();
    }

    private void fetchFaqs() {
        // Sends a constant authorization header with the first stored user's token; the first load
        // and every retry go through here.
        presenter.loadFaqs("Basic YOUR_BASIC_AUTH_CREDENTIALS", users.get(0).getToken());
    }

    /**
     * Each state shows exactly one of the three views and hides the other two; a code other than
     * 0, 1 or 2 changes nothing.
     */
    private void setViewState(int state) {
        switch (state) {
            // loading state
            case 0:
                viewState.show(progressBar);
                viewState.hide(recyclerView);
                viewState.hide(errorView);
                break;
            // data state
            case 1:
                viewState.show(recyclerView);
                viewState.hide(progressBar);
                viewState.hide(errorView);
                break;
            // error state
            case 2:
                viewState.show(errorView);
                viewState.hide(recyclerView);
                viewState.hide(progressBar);
                break;
        }
    }

    private void bindFaqs(int language, List<Faq> faqs) {
        // Clearing the shared list first keeps a retry or reload from appending a second copy of
        // the FAQs.
        if (items.size() > 0) {
            items.clear();
        }

        switch (language) {
            // Myanmar, shown as is
            case 0:
                for (Faq faq : faqs) {
                    List<FaqChildItem> answers = new ArrayList<>();
                    answers.add(new FaqChildItem(faq.answerMy));

                    FaqParentItem question = new FaqParentItem(faq.questionMy, answers);
                    items.add(question);
                }

                // A new adapter is built over the same items list on each bind instead of updating
                // the previous one.
                adapter = new FaqsAdapter(items, activity);
                break;
            // Zawgyi
            case 1:
                for (Faq faq : faqs) {
                    List<FaqChildItem> answers = new ArrayList<>();
                    // Rabbit.uni2zg converts the Unicode question and answer text so that devices
                    // without Unicode rendering can show it.
                    answers.add(new FaqChildItem(Rabbit.uni2zg(faq.answerMy)));

                    FaqParentItem question = new FaqParentItem(Rabbit.uni2zg(faq.questionMy), answers);
                    items.add(question);
                }

                adapter = new FaqsAdapter(items, activity);
                break;
            // English
            case 2:
                for (Faq faq : faqs) {
                    List<FaqChildItem> answers = new ArrayList<>();
                    answers.add(new FaqChildItem(faq.answerEn));

                    FaqParentItem question = new FaqParentItem(faq.questionEn, answers);
                    items.add(question);
                }

                adapter = new FaqsAdapter(items, activity);
                break;
        }

        recyclerView.setAdapter(adapter);
    }

}
