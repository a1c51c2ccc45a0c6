/*
 * Shows the stored user's purchase history through a PurchaseListPresenter. onViewCreated attaches
 * the presenter, binds the views, reads the user list saved under "user" in Hawk, and starts the
 * load. The presenter then calls showLoading, showPurchases or showError, and each of these leaves
 * exactly one of the list, progress bar and error view visible. The error view's retry button
 * repeats the same request, and the nested PurchaseAdapter builds the rows.
 */
package com.pelridor.maharintl.features.purchase_list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.UserPurchaseModel;
import com.pelridor.maharintl.features.base.BaseFragment;
import com.pelridor.maharintl.features.common.ErrorView;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.utils.ViewHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase history of the stored user: one row per purchased title with its expiry date. Uses the
 * same list layout as the FAQ screen (list, progress bar, error view).
 */
public class PurchaseListFragment extends BaseFragment implements PurchaseListView, ErrorView.ErrorListener {

    /**
     * Package-visible so PurchaseListFragmentInjector can assign it; it must be set before
     * onViewCreated runs, or the first presenter call fails.
     */
    PurchaseListPresenter presenter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ErrorView errorView;
    private ViewHelper viewState;
    private AppPreferences prefs;
    /**
     * The list SignUpActivity stores after sign-up; only its first entry is used.
     */
    private ArrayList<UserInfo> users;

    @Override
    protected void inject(FragmentInjector injector) {
        injector.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before loadPurchases so the presenter's isViewAttached checks pass and its
        // callbacks reach this fragment.
        attachPresenter();
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        errorView = view.findViewById(R.id.error_view);
        errorView.setErrorListener(this);
        viewState = new ViewHelper();
        prefs = new AppPreferences(getActivity());
        users = Hawk.get("user");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadPurchases();
    }

    private void loadPurchases() {
        // Precondition: a user list with at least one entry is stored under "user"; the first
        // entry supplies token and id.
        UserInfo user = users.get(0);
        // The presenter checks the connection first, so an offline call ends in the network error
        // view without a request.
        presenter.loadPurchases("Basic YOUR_BASIC_AUTH_CREDENTIALS", user.getToken(), user.getId());
    }

    @Override
    public void onRetry() {
        // Repeats the whole request, including the presenter's connection check.
        loadPurchases();
    }

    @Override
    public void showPurchases(List<UserPurchaseModel> purchases) {
        viewState.show(recyclerView);
        viewState.hide(progressBar);
        viewState.hide(errorView);
        // A new adapter is built for each result, and the language flag is read here, so a
        // language change shows on the next load.
        recyclerView.setAdapter(new PurchaseAdapter(purchases, prefs.isMmLanguage()));
    }

    @Override
    public void showLoading(boolean show) {
        // The argument is not read: the progress bar is shown either way, and the presenter's
        // following showPurchases or showError call sets the final state.
        viewState.show(progressBar);
        viewState.hide(recyclerView);
        viewState.hide(errorView);
    }

    @Override
    public void showError(String type) {
        // The key ("network_error" or "server_error" from the presenter) is set before the view is
        // shown, so it never appears with stale text.
        errorView.setErrorType(type);
        viewState.show(errorView);
        viewState.hide(recyclerView);
        viewState.hide(progressBar);
    }

    /**
     * Two-line rows: the title in the chosen language, then the expiry date.
     */
    static class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.PurchaseHolder> {

        private final List<UserPurchaseModel> purchases;
        /**
         * True when the Myanmar-language setting is on; then getTitleMy is shown instead of
         * getTitleEn.
         */
        private final boolean myanmar;

        PurchaseAdapter(List<UserPurchaseModel> purchases, boolean myanmar) {
            this.purchases = purchases;
            this.myanmar = myanmar;
        }

        @Override
        public PurchaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Android's built-in two-line item layout, whose text1 and text2 views take the title
            // and the expiry date.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            return new PurchaseHolder(view);
        }

        @Override
        public void onBindViewHolder(PurchaseHolder holder, int position) {
            UserPurchaseModel purchase = purchases.get(position);
            holder.title.setText(myanmar ? purchase.getTitleMy() : purchase.getTitleEn());
            // The expiry date is shown as the model returns it, with no formatting.
            holder.expiry.setText(purchase.getExpireDate());
        }

        @Override
        public int getItemCount() {
            return purchases.size();
        }

        static class PurchaseHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView expiry;

            PurchaseHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(android.R.id.text1);
                expiry = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
