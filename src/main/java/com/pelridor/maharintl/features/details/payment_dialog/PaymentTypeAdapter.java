/*
 * Shows purchasable packages as rows, each with a localized title, a price, a description and a
 * buy button. The dialog creates the adapter and calls configure to give it the selection
 * listener, then calls addPackages once data arrives. The dialog's checkbox flips
 * setTermsAccepted. Holders read the adapter's termsAccepted and listener only at click time, so
 * configure must run before any buy tap.
 */
package com.pelridor.maharintl.features.details.payment_dialog;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.model.PackageModel;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeAdapter extends RecyclerView.Adapter {
    /**
     * The list only grows by appending; addPackages never clears it, so two calls show both
     * batches.
     */
    ArrayList<PackageModel> packages = new ArrayList<>();
    private PackageSelectListener listener;
    private String token;
    /**
     * Starts true so that buying works before the checkbox reports any change.
     */
    private boolean termsAccepted = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns PVH.
        bindHolder((PVH) holder, position);
    }

    @Override
    public int getItemCount() {
        if (packages.size() == 0) {
            return 0;
        }
        return packages.size();
    }

    public PVH createHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent, since RecyclerView adds the row
        // itself.
        return new PVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.scribscptions_items, parent, false));
    }

    public void bindHolder(PVH holder, int position) {
        holder.bind(packages.get(position));
    }

    public void configure(PackageSelectListener listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the newly added ones.
     */
    public void addPackages(List<PackageModel> packageList) {
        packages.addAll(packageList);
        notifyDataSetChanged();
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public class PVH extends RecyclerView.ViewHolder {
        @BindView(R.id.package_name_tv)
        TextView packageNameTv;
        @BindView(R.id.package_price_tv)
        TextView packagePriceTv;
        @BindView(R.id.package_description_tv)
        TextView packageDesTv;
        @BindView(R.id.buy_view)
        Button buyView;
        @BindView(R.id.line_v)
        View view;

        private LocalizedText textFormatter;

        public PVH(View itemView) {
            super(itemView);
            textFormatter = new LocalizedText(itemView.getContext());
            ButterKnife.bind(this, itemView);
        }

        /**
         * termsAccepted is read at click time, so unticking the box after a row was bound still
         * blocks the purchase and shows a toast instead.
         */
        private void onBuyClick(PackageModel model, View view) {
            if (termsAccepted) {
                listener.onPackageSelected(model);
            } else {
                new ToastHelper(itemView.getContext()).showToast("You must to agree our term & policy", R.color.expire_color);
            }
        }

        /**
         * The click lambda captures this model, so a recycled holder replaces its listener on
         * every bind.
         */
        @SuppressLint("SetTextI18n")
        public void bind(PackageModel model) {
            String day;
            // Uses the singular only for exactly "1": days "1" gives "(1 day)", and "30" gives
            // "(30 days)". getDays must not return null.
            if (model.getDays().equals("1")) {
                day = " day";
            } else {
                day = " days";
            }
            String price = model.getPrice() + " Kyats";

            buyView.setOnClickListener(view -> onBuyClick(model, view));

            // Both name variants get the same day suffix, for example "Gold (30 days)", and both
            // go to resolveText together.
            String title = textFormatter.resolveText(model.getNameMm() + " (" + model.getDays() + day + ")", model.getName() + " (" + model.getDays() + day+ ")");

            buyView.setText(textFormatter.resolveText(itemView.getContext().getString(R.string.buy_mm), itemView.getContext().getString(R.string.buy_en)));
            packageNameTv.setText(title);
            packagePriceTv.setText(price);
            packageDesTv.setText(textFormatter.resolveText(model.getDetailMy(), model.getDetailEn()));
        }
    }

    interface PackageSelectListener {
        void onPackageSelected(PackageModel model);
    }
}
