// Stand-in for Facebook Account Kit's login screen: the phone + SMS-code service is not rebuilt; lets
// the app's code run. It finishes at once: RESULT_OK with the token a test set through
// com.facebook.testing.FacebookStandIn.setNextAccountKitToken, otherwise RESULT_CANCELED with a
// cancelled result. Either way the result Intent carries AccountKitLoginResult.RESULT_KEY.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.testing.FacebookStandIn;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION =
            "AccountKitActivity.AccountKitConfiguration";

    public enum ResponseType {
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = FacebookStandIn.takeNextAccountKitToken();
        AccountKitLoginResult result = token != null
                ? AccountKitLoginResult.succeeded(token)
                : AccountKitLoginResult.cancelled();
        setResult(token != null ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
        finish();
    }
}
