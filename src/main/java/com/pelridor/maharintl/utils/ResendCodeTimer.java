/*
 * Shows a three-minute countdown in a text view for resending an SMS code, then re-enables the
 * resend button and restores its look. Labels follow the app language. For Myanmar, each label is
 * converted with Rabbit.uni2zg when MDetect reports that the device does not render Unicode. Each
 * startCountdown call starts a new independent timer.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;

public class ResendCodeTimer
{
    int resendMinutes = 3;
    /**
     * Computed once when the object is built: 3 * 60 * 1000 = 180000 ms. Changing resendMinutes
     * later has no effect on it.
     */
    long timeoutMillis = resendMinutes * 60 * 1000;
    Context context;
    AppPreferences preferences;

    public ResendCodeTimer(Context context) {
        this.context = context;
        preferences = new AppPreferences(this.context);
    }

    public String getResendHint() {
        if (preferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                return context.getString(R.string.code_resend_mm);
            } else {
                return me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.code_resend_mm));
            }
        }

        return "If sms code is not return resend Again";
    }

    public void startCountdown(final TextView timerText, final Button resendButton, final ViewGroup overlay) {

        // Ticks every 1000 ms, with the first tick at start, until the 180000 ms run out.
        new CountDownTimer(timeoutMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125400 ms left gives 125 seconds, 0 hours, 2 minutes and 5 seconds,
                // shown as "02:05".
                int seconds = (int)(millisUntilFinished / 1000L);
                int hours = (seconds / 3600);
                int minutes = ((seconds - hours * 60 * 60) / 60);
                seconds = seconds - (minutes * 60 + hours * 60 * 60);

                timerText.setText(getResendHint() + " : " + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                if (preferences.isMmLanguage()) {
                    if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                        timerText.setText(context.getString(R.string.resend_mm));
                    } else {
                        timerText.setText(me.myatminsoe.mdetect.Rabbit.uni2zg(context.getString(R.string.resend_mm)));
                    }
                } else {
                    timerText.setText("To Get Code Again");
                }

                // The button was presumably disabled by the caller; here it becomes clickable
                // again, and its overlay and text color return to the normal ripple and accent
                // color.
                resendButton.setEnabled(true);
                // Set default background and text color
                overlay.setBackgroundResource(R.drawable.custome_ripple);

                // Both branches apply the same colorAccent; API 21 and later read it through
                // ContextCompat.
                if (Build.VERSION.SDK_INT >= 21) {
                    resendButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    resendButton.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }

                cancel();
            }
        }.start();
    }
}
