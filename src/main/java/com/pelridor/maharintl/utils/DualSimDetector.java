/*
 * Reports whether exactly two SIM subscriptions are active, using SubscriptionManager on API level
 * 22 and above and returning false on older releases.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.facebook.FacebookSdk;

import java.util.List;

public class DualSimDetector {
    private Context context;

    public DualSimDetector(Context context) {
        this.context = context;
    }

    public Boolean hasDualSim(){
        int simCount;
        boolean isDualSim = false;
        if(Build.VERSION.SDK_INT >= 22){
            // The manager comes from the Facebook SDK's application context, not from the context
            // held here, so this relies on the SDK having been initialised.
            SubscriptionManager subscriptionManager = SubscriptionManager.from(FacebookSdk.getApplicationContext());
            List<SubscriptionInfo> list = subscriptionManager.getActiveSubscriptionInfoList();
            // the list is null when no SIM is active
            simCount = list == null ? 0 : list.size();
            // Only a count of exactly two counts as dual SIM; one or three active subscriptions
            // give false.
            if(simCount != 0 && simCount  == 2) {
                isDualSim = true;
            }
        }

        return  isDualSim;
    }
}
