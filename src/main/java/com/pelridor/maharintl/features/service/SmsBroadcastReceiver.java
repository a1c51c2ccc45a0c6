/*
 * Watches incoming SMS broadcasts and forwards a message body to listener after 800 ms. It
 * forwards only when the sender is "8686" and the context field holds a MovieDetails. Whoever
 * registers the receiver must set both public fields; the context field is separate from the
 * context given to onReceive.
 */
package com.pelridor.maharintl.features.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.pelridor.maharintl.features.details.MovieDetails;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Called from forwardSms without a null check, so it must be set whenever the context field is
     * a MovieDetails.
     */
    public SmsListener listener;
    public Context context;

    public SmsBroadcastReceiver() {
    }

    public interface SmsListener {
        void onSmsReceived(String message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            String sender = "";
            String smsBody = "";
            // A long SMS arrives as several parts. Their bodies are joined in order, and the
            // sender is taken from the last part.
            for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                sender = smsMessage.getDisplayOriginatingAddress();
                smsBody += smsMessage.getMessageBody();
            }
            Log.i("SmsBroadcastReceiver", "sms sender "+sender);

            if (sender.equals("8686")) {

                int smsBodyCount = smsBody.toCharArray().length;
                Log.i("SmsBroadcastReceiver", "count "+smsBodyCount+"");

                // The test uses the field set by the registering code, not the onReceive
                // parameter.
                if (this.context instanceof MovieDetails) {
                    // add little delay
                    final String smsContent = smsBody;
                    // new Handler() binds to the looper of the calling thread, so the forward runs
                    // 800 ms later on that same thread.
                    new Handler().postDelayed(() -> {
                        forwardSms(smsContent);
                    }, 800);
                }
            }
        }
    }

    /**
     * Passes the received SMS body on to the listener.
     */
    private void forwardSms(String sms) {
        listener.onSmsReceived(sms);
    }

}
