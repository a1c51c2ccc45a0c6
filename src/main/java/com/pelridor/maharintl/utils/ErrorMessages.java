package com.pelridor.maharintl.utils;

import android.content.Context;

import com.pelridor.maharintl.R;

/**
 * Turns an error key or a server message into the text shown to the user, in the chosen
 * language. A message with no key of its own is shown as it came.
 */
public class ErrorMessages {

    public static String getMessage(String error, Context context) {
        LocalizedText localizer = new LocalizedText(context);
        // Switching on a null string throws NullPointerException, so error must not be null.
        switch (error) {
            case "network_error":
                return localizer.resolveText(context.getString(R.string.network_error_mm_uni), context.getString(R.string.network_error_eng));
            case "server_error":
                return localizer.resolveText(context.getString(R.string.server_error_mm_uni), context.getString(R.string.server_error));
            // Keys from several sources share one message.
            case "emptyPhone":
            case "Your phone number is not valid":
            case "wg-p":
                return localizer.resolveText(context.getString(R.string.invalid_phone_mm), context.getString(R.string.invalid_phone_eng));
            case "smsCode":
            case "invalid-code":
                return localizer.resolveText(context.getString(R.string.mpt_invalid_error_mm), context.getString(R.string.mpt_invalid_error_eng));
            case "write_external":
            case "write_external_db":
                // The same string serves both languages.
                return localizer.resolveText(context.getString(R.string.permission_always_denied), context.getString(R.string.permission_always_denied));
            default:
                // Unknown keys come back unchanged, so server texts are shown as sent.
                return error;
        }
    }

    /**
     * "network_error" gets an OK button; any other message a Close button.
     */
    public static String getButtonText(String type, Context context) {
        LocalizedText localizer = new LocalizedText(context);
        // type must not be null.
        if (type.equals("network_error")) {
            return localizer.resolveText(context.getString(R.string.OK_MM), context.getString(R.string.OK));
        }
        return localizer.resolveText(context.getString(R.string.CLOSE_MM), context.getString(R.string.CLOSE));
    }
}
