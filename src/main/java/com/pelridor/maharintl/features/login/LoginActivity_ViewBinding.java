/*
 * Binds LoginActivity's fields and clicks to the views found under a source view, in Butter
 * Knife's Unbinder form. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it directly onto the activity. Four views also get a
 * DebouncingOnClickListener that forwards to onCLickItems, and they are held here so unbind can
 * remove those listeners. unbind clears every field and listener, and it may be called only once.
 */
package com.pelridor.maharintl.features.login;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees the null and throws IllegalStateException.
     */
    private LoginActivity target;

    private View passShowView;

    private View passHideView;

    private View loginBtnView;

    private View forgotPassView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing or has another type, the lookup throws an exception that names the
        // quoted field, so layout mismatches show up at bind time.
        target.loginEd = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEd'", EditText.class);
        target.loginPass = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPass'", EditText.class);
        view = Utils.findRequiredView(source, R.id.pass_show, "field 'passShowIv' and method 'onCLickItems'");
        target.passShowIv = Utils.castView(view, R.id.pass_show, "field 'passShowIv'", ImageView.class);
        passShowView = view;
        // Debounced, so rapid repeat taps are dropped before they reach onCLickItems.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCLickItems(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pass_hide, "field 'passHideIv' and method 'onCLickItems'");
        target.passHideIv = Utils.castView(view, R.id.pass_hide, "field 'passHideIv'", ImageView.class);
        passHideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCLickItems(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onCLickItems'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", ViewGroup.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCLickItems(p0);
            }
        });
        target.loginbtnTv = Utils.findRequiredViewAsType(source, R.id.login_btn_tv, "field 'loginbtnTv'", TextView.class);
        target.emailCard = Utils.findRequiredViewAsType(source, R.id.email_card, "field 'emailCard'", CardView.class);
        target.passwordCard = Utils.findRequiredViewAsType(source, R.id.pass_card, "field 'passwordCard'", CardView.class);
        target.termCheckBox = Utils.findRequiredViewAsType(source, R.id.term_policy_cb, "field 'termCheckBox'", CheckBox.class);
        target.termTv = Utils.findRequiredViewAsType(source, R.id.term_tv, "field 'termTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.forgot_pass_tv, "field 'forgotPasswordTv' and method 'onCLickItems'");
        target.forgotPasswordTv = Utils.castView(view, R.id.forgot_pass_tv, "field 'forgotPasswordTv'", TextView.class);
        forgotPassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCLickItems(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // target is cleared before the fields, so a repeated call fails at once instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginEd = null;
        target.loginPass = null;
        target.passShowIv = null;
        target.passHideIv = null;
        target.loginBtn = null;
        target.loginbtnTv = null;
        target.emailCard = null;
        target.passwordCard = null;
        target.termCheckBox = null;
        target.termTv = null;
        target.forgotPasswordTv = null;

        // Removing the listeners lets go of the anonymous classes, which hold the activity as
        // target.
        passShowView.setOnClickListener(null);
        passShowView = null;
        passHideView.setOnClickListener(null);
        passHideView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        forgotPassView.setOnClickListener(null);
        forgotPassView = null;
    }
}
