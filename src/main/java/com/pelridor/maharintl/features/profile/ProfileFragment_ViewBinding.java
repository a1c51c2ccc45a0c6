/*
 * Binds the views of a profile layout to a ProfileFragment's fields and sends clicks on fourteen
 * of them to the fragment's single itemsClick method. The constructor looks up each view under
 * source by id and casts it to the field's type. For clickable views it also keeps the view in a
 * private field and attaches a debouncing listener. unbind reverses this: it clears the fragment's
 * fields, detaches every listener and drops the stored views. It can run only once, because a
 * second call finds target null and throws.
 */
package com.pelridor.maharintl.features.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null, and that null is how a
   * cleared binding is recognised.
   */
  private ProfileFragment target;

  /**
   * Each clickable view is also kept in its own private field, so unbind can still reach it after
   * the fragment's field for it has been nulled.
   */
  private View viewProfileImg;

  private View viewNotificationLayout;

  private View viewMmLayout;

  private View viewEngLayout;

  private View viewWifiLayout;

  private View viewLogoutLayout;

  private View viewChangePassBtn;

  private View viewCancel;

  private View viewDone;

  private View viewCurrentIcHide;

  private View viewCurrentIcOpen;

  private View viewNewIcOpen;

  private View viewNewIcHide;

  private View viewUnSubFrame;

  /**
   * source is the root the ids are searched under. Every lookup is required, so an id absent from
   * source, or a view of another type, ends binding with an exception and leaves the later fields
   * unset.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the fragment field, stored in a
    // private field, then given a listener.
    View view;
    // Fields with no click method use findRequiredViewAsType, which finds and casts in one call.
    target.profilePassChangeFrame = Utils.findRequiredViewAsType(source, R.id.profile_change_pass_input_frame, "field 'profilePassChangeFrame'", ViewGroup.class);
    target.profileBlurIv = Utils.findRequiredViewAsType(source, R.id.profile_blur_img, "field 'profileBlurIv'", ImageView.class);
    // The description string is used only in the exception message when the lookup or cast fails,
    // so it names both the field and the click method bound here; castView gets the id again for
    // the same reason.
    view = Utils.findRequiredView(source, R.id.profile_img, "field 'profileIv' and method 'itemsClick'");
    target.profileIv = Utils.castView(view, R.id.profile_img, "field 'profileIv'", ImageView.class);
    viewProfileImg = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not run itemsClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fourteen listeners call this same itemsClick with the clicked view, so the fragment
        // can only tell them apart through v, for example by its id.
        target.itemsClick(v);
      }
    });
    // Same pattern as the profile image: find, cast, keep and attach a listener.
    view = Utils.findRequiredView(source, R.id.profile_notification_layout, "field 'profileNotiLayout' and method 'itemsClick'");
    target.profileNotiLayout = Utils.castView(view, R.id.profile_notification_layout, "field 'profileNotiLayout'", ViewGroup.class);
    viewNotificationLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    // The text and check image of this row are plain fields with no listener.
    target.profileNotiTv = Utils.findRequiredViewAsType(source, R.id.profile_noti_tv, "field 'profileNotiTv'", TextView.class);
    target.profileNotiCheckIv = Utils.findRequiredViewAsType(source, R.id.profile_noti_check, "field 'profileNotiCheckIv'", ImageView.class);
    // Both language rows follow the same pattern: a layout with a listener, then its text and
    // check image bound without one.
    view = Utils.findRequiredView(source, R.id.profile_mm_layout, "field 'profileMmLayout' and method 'itemsClick'");
    target.profileMmLayout = Utils.castView(view, R.id.profile_mm_layout, "field 'profileMmLayout'", ViewGroup.class);
    viewMmLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    target.profileMmlanguageTv = Utils.findRequiredViewAsType(source, R.id.profile_myanmar_language, "field 'profileMmlanguageTv'", TextView.class);
    target.profileMmCheck = Utils.findRequiredViewAsType(source, R.id.profile_myanmar_language_check, "field 'profileMmCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_eng_layout, "field 'profileEngLayout' and method 'itemsClick'");
    target.profileEngLayout = Utils.castView(view, R.id.profile_eng_layout, "field 'profileEngLayout'", ViewGroup.class);
    viewEngLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    target.profileEngTv = Utils.findRequiredViewAsType(source, R.id.profile_eng_langugage, "field 'profileEngTv'", TextView.class);
    target.profileEngCheck = Utils.findRequiredViewAsType(source, R.id.profile_eng_check, "field 'profileEngCheck'", ImageView.class);
    // The download row has the same layout, text and check structure as the language rows.
    view = Utils.findRequiredView(source, R.id.profile_download_wifi_layout, "field 'profileWifiLayout' and method 'itemsClick'");
    target.profileWifiLayout = Utils.castView(view, R.id.profile_download_wifi_layout, "field 'profileWifiLayout'", ViewGroup.class);
    viewWifiLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    target.profileDownloadTv = Utils.findRequiredViewAsType(source, R.id.profile_download_wifi_tv, "field 'profileDownloadTv'", TextView.class);
    target.profileDownloadCheck = Utils.findRequiredViewAsType(source, R.id.profile_download_wifi_check, "field 'profileDownloadCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_logout_layout, "field 'profileLogoutLayout' and method 'itemsClick'");
    target.profileLogoutLayout = Utils.castView(view, R.id.profile_logout_layout, "field 'profileLogoutLayout'", ViewGroup.class);
    viewLogoutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    target.profileLogoutTv = Utils.findRequiredViewAsType(source, R.id.profile_logout_tv, "field 'profileLogoutTv'", TextView.class);
    // The three password buttons below are cast to Button, so a different view type under these
    // ids fails the cast.
    view = Utils.findRequiredView(source, R.id.profile_change_pass_btn, "field 'profileChangePassBtn' and method 'itemsClick'");
    target.profileChangePassBtn = Utils.castView(view, R.id.profile_change_pass_btn, "field 'profileChangePassBtn'", Button.class);
    viewChangePassBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    // Cancel and done each get their own listener but share itemsClick with the rest.
    view = Utils.findRequiredView(source, R.id.profile_cancel, "field 'profileCancel' and method 'itemsClick'");
    target.profileCancel = Utils.castView(view, R.id.profile_cancel, "field 'profileCancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_done, "field 'profileDone' and method 'itemsClick'");
    target.profileDone = Utils.castView(view, R.id.profile_done, "field 'profileDone'", Button.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    // The layout id profile_chnage_password_container is spelled as it is declared; the lookup
    // only works if it matches the layout exactly.
    target.profileUserNameTv = Utils.findRequiredViewAsType(source, R.id.profile_username, "field 'profileUserNameTv'", TextView.class);
    // The password inputs must be EditText; only their eye icons further down receive clicks.
    target.profileCurrentEt = Utils.findRequiredViewAsType(source, R.id.profile_current_pass_et, "field 'profileCurrentEt'", EditText.class);
    target.profileNewEt = Utils.findRequiredViewAsType(source, R.id.profile_new_pass_et, "field 'profileNewEt'", EditText.class);
    target.profileLanguageTv = Utils.findRequiredViewAsType(source, R.id.profile_language_tv, "field 'profileLanguageTv'", TextView.class);
    target.changePassGroup = Utils.findRequiredViewAsType(source, R.id.profile_chnage_password_container, "field 'changePassGroup'", ViewGroup.class);
    // Four icons, a hide and an open one for each password field, each get their own stored view
    // and listener.
    view = Utils.findRequiredView(source, R.id.current_ic_hide, "field 'currentIcHide' and method 'itemsClick'");
    target.currentIcHide = Utils.castView(view, R.id.current_ic_hide, "field 'currentIcHide'", ImageView.class);
    viewCurrentIcHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_ic_open, "field 'currentIcOpen' and method 'itemsClick'");
    target.currentIcOpen = Utils.castView(view, R.id.current_ic_open, "field 'currentIcOpen'", ImageView.class);
    viewCurrentIcOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_ic_open, "field 'newIcOpen' and method 'itemsClick'");
    target.newIcOpen = Utils.castView(view, R.id.new_ic_open, "field 'newIcOpen'", ImageView.class);
    viewNewIcOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_ic_hide, "field 'newIcHide' and method 'itemsClick'");
    target.newIcHide = Utils.castView(view, R.id.new_ic_hide, "field 'newIcHide'", ImageView.class);
    viewNewIcHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    // Bound without a listener, between the icons and the last clickable frame.
    target.userTypeTv = Utils.findRequiredViewAsType(source, R.id.user_type_tv, "field 'userTypeTv'", TextView.class);
    // The lookup follows the id profile_ub_sub_frame as declared, whatever the field is named.
    view = Utils.findRequiredView(source, R.id.profile_ub_sub_frame, "field 'unSubFrame' and method 'itemsClick'");
    target.unSubFrame = Utils.castView(view, R.id.profile_ub_sub_frame, "field 'unSubFrame'", ViewGroup.class);
    viewUnSubFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemsClick(v);
      }
    });
    target.userUnSubTv = Utils.findRequiredViewAsType(source, R.id.profile_un_sub_tv, "field 'userUnSubTv'", TextView.class);
  }

  /**
   * Takes target into a local and nulls this.target before anything else, so a repeated call
   * throws at the check below rather than running twice.
   */
  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind on the same binding ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be released while the fragment object
    // itself lives on.
    target.profilePassChangeFrame = null;
    target.profileBlurIv = null;
    target.profileIv = null;
    target.profileNotiLayout = null;
    target.profileNotiTv = null;
    target.profileNotiCheckIv = null;
    target.profileMmLayout = null;
    target.profileMmlanguageTv = null;
    target.profileMmCheck = null;
    target.profileEngLayout = null;
    target.profileEngTv = null;
    target.profileEngCheck = null;
    target.profileWifiLayout = null;
    target.profileDownloadTv = null;
    target.profileDownloadCheck = null;
    target.profileLogoutLayout = null;
    target.profileLogoutTv = null;
    target.profileChangePassBtn = null;
    target.profileCancel = null;
    target.profileDone = null;
    target.profileUserNameTv = null;
    target.profileCurrentEt = null;
    target.profileNewEt = null;
    target.profileLanguageTv = null;
    target.changePassGroup = null;
    target.currentIcHide = null;
    target.currentIcOpen = null;
    target.newIcOpen = null;
    target.newIcHide = null;
    target.userTypeTv = null;
    target.unSubFrame = null;
    target.userUnSubTv = null;

    // Listeners are removed through the stored views, since the fragment fields were nulled above.
    // Each anonymous listener holds the target fragment, so leaving one attached would keep the
    // fragment reachable from its view.
    viewProfileImg.setOnClickListener(null);
    viewProfileImg = null;
    viewNotificationLayout.setOnClickListener(null);
    viewNotificationLayout = null;
    viewMmLayout.setOnClickListener(null);
    viewMmLayout = null;
    viewEngLayout.setOnClickListener(null);
    viewEngLayout = null;
    viewWifiLayout.setOnClickListener(null);
    viewWifiLayout = null;
    viewLogoutLayout.setOnClickListener(null);
    viewLogoutLayout = null;
    viewChangePassBtn.setOnClickListener(null);
    viewChangePassBtn = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewCurrentIcHide.setOnClickListener(null);
    viewCurrentIcHide = null;
    viewCurrentIcOpen.setOnClickListener(null);
    viewCurrentIcOpen = null;
    viewNewIcOpen.setOnClickListener(null);
    viewNewIcOpen = null;
    viewNewIcHide.setOnClickListener(null);
    viewNewIcHide = null;
    viewUnSubFrame.setOnClickListener(null);
    viewUnSubFrame = null;
  }
}
