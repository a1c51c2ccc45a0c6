/*
 * Connects a SplashActivity to its inflated layout through ButterKnife. The constructor looks up
 * each required view by id and casts it into the matching activity field. For six clickable views
 * it also installs a debouncing click listener that forwards to the activity's onClickItems. Those
 * six views are kept in this object's own fields so that unbind can detach their listeners later.
 * unbind clears the activity fields and the listeners, and it may run only once per binding; a
 * second call throws.
 */
package com.pelridor.maharintl.features.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.utils.banner.SplashBanner;

public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private SplashActivity target;

    /**
     * The views that carry listeners are held here so unbind can reach them, including the
     * facebook login and policy views, which have no field in the activity.
     */
    private View loginView;
    private View signUpView;
    private View termView;
    private View accountLoginView;
    private View facebookLoginView;
    private View policyView;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is absent from source, so the
     * layout must contain every id used below. The quoted field and method text only feeds that
     * error message.
     */
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // The same view fills emailLoginBtn and also receives the click listener, so it is found
        // once and then cast. The cast to ViewGroup fails if the layout puts a different view type
        // at this id.
        View login = Utils.findRequiredView(source, R.id.login, "field 'emailLoginBtn' and method 'onClickItems'");
        target.emailLoginBtn = Utils.castView(login, R.id.login, "field 'emailLoginBtn'", ViewGroup.class);
        loginView = login;
        // The debouncing listener ignores clicks that arrive before the main thread re-enables it
        // after a handled click, so a fast double tap reaches onClickItems once.
        login.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All six listeners call the same onClickItems, so the view passed in is the only
                // thing that tells the buttons apart.
                target.onClickItems(view);
            }
        });
        // Fields with no click handler are looked up and cast in one step.
        target.splashLogoIv = Utils.findRequiredViewAsType(source, R.id.splash_mahar_logo_iv, "field 'splashLogoIv'", ImageView.class);
        target.splashDesTv = Utils.findRequiredViewAsType(source, R.id.splash_des_tv, "field 'splashDesTv'", TextView.class);
        View signUp = Utils.findRequiredView(source, R.id.splash_signup_tv, "field 'splashSignUpTv' and method 'onClickItems'");
        target.splashSignUpTv = Utils.castView(signUp, R.id.splash_signup_tv, "field 'splashSignUpTv'", TextView.class);
        signUpView = signUp;
        signUp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickItems(view);
            }
        });
        View terms = Utils.findRequiredView(source, R.id.splash_term_tv, "field 'splashTermTv' and method 'onClickItems'");
        target.splashTermTv = Utils.castView(terms, R.id.splash_term_tv, "field 'splashTermTv'", TextView.class);
        termView = terms;
        terms.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickItems(view);
            }
        });
        target.offlineIv = Utils.findRequiredViewAsType(source, R.id.offine_img, "field 'offlineIv'", ImageView.class);
        target.myanmarRd = Utils.findRequiredViewAsType(source, R.id.myanmar_language, "field 'myanmarRd'", RadioButton.class);
        target.allContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'allContainer'", ViewGroup.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // R.id.sgb must be a SplashBanner in the layout, not just any View, or the cast fails.
        target.splashBanner = Utils.findRequiredViewAsType(source, R.id.sgb, "field 'splashBanner'", SplashBanner.class);
        target.languageRd = Utils.findRequiredViewAsType(source, R.id.language_rg, "field 'languageRd'", RadioGroup.class);
        target.facebookLoginTv = Utils.findRequiredViewAsType(source, R.id.fb_login_tv, "field 'facebookLoginTv'", TextView.class);
        View accountLogin = Utils.findRequiredView(source, R.id.account_login, "field 'accountKitLogin' and method 'onClickItems'");
        target.accountKitLogin = Utils.castView(accountLogin, R.id.account_login, "field 'accountKitLogin'", ViewGroup.class);
        accountLoginView = accountLogin;
        accountLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickItems(view);
            }
        });
        target.accountKitBtnTv = Utils.findRequiredViewAsType(source, R.id.account_login_btn_tv, "field 'accountKitBtnTv'", TextView.class);
        target.emailLoginTv = Utils.findRequiredViewAsType(source, R.id.email_login_tv, "field 'emailLoginTv'", TextView.class);
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);

        // The facebook login and policy views are bound for clicks only; the activity holds no
        // field for them.
        facebookLoginView = Utils.findRequiredView(source, R.id.face_book_login, "method 'onClickItems'");
        facebookLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickItems(view);
            }
        });

        policyView = Utils.findRequiredView(source, R.id.splash_policy_tv, "method 'onClickItems'");
        policyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickItems(view);
            }
        });

    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the activity fields
        // below can still be reset after this.target is nulled.
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the view hierarchy be released while the
        // activity object itself may still live on.
        target.emailLoginBtn = null;
        target.splashLogoIv = null;
        target.splashDesTv = null;
        target.splashSignUpTv = null;
        target.splashTermTv = null;
        target.offlineIv = null;
        target.myanmarRd = null;
        target.allContainer = null;
        target.progressBar = null;
        target.splashBanner = null;
        target.languageRd = null;
        target.facebookLoginTv = null;
        target.accountKitLogin = null;
        target.accountKitBtnTv = null;
        target.emailLoginTv = null;
        target.descriptionTv = null;

        // Each listener captured the activity as target, so listeners are removed before the
        // references are dropped; otherwise the views would keep the activity reachable.
        loginView.setOnClickListener(null);
        loginView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;
        termView.setOnClickListener(null);
        termView = null;
        accountLoginView.setOnClickListener(null);
        accountLoginView = null;
        facebookLoginView.setOnClickListener(null);
        facebookLoginView = null;
        policyView.setOnClickListener(null);
        policyView = null;
    }
}
