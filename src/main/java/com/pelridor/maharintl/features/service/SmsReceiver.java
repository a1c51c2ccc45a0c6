/*
 * Receives SMS sent-status broadcasts. RESULT_OK shows a success toast through ToastHelper and
 * calls SendListener with true. Each of the four SmsManager error codes shows a short toast naming
 * the failure and calls no listener. Create it with the Context constructor, since it alone sets
 * messenger and context, and call setListener before a success arrives.
 */
package com.pelridor.maharintl.features.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.utils.ToastHelper;

public class SmsReceiver extends BroadcastReceiver {

    private Context context;
    private SendListener listener;
    private ToastHelper messenger;

    /**
     * Leaves context and messenger null.
     */
    public SmsReceiver() {
    }

    public SmsReceiver(Context context) {
        this.context = context;
        messenger = new ToastHelper(this.context);
    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    public interface SendListener {
        void onSendResult(boolean result);
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        // Result codes not listed here are ignored without a toast.
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
                messenger.showToast("Success send SMS", R.color.success_color);
                // Called without a null check, and it is called only on success, so the listener
                // never receives false.
                listener.onSendResult(true);
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                Toast.makeText(context, "Generic failure", Toast.LENGTH_SHORT).show();
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                Toast.makeText(context, "No service", Toast.LENGTH_SHORT).show();
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                Toast.makeText(context, "Null PDU", Toast.LENGTH_SHORT).show();
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                Toast.makeText(context, "Radio off", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
