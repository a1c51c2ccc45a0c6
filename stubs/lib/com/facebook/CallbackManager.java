// Stand-in for the Facebook SDK 4.x: Facebook's service is not rebuilt; lets the app's code run.
// No Facebook activity is ever started here, so no activity result belongs to the SDK.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns true when the result belonged to a Facebook request; never the case here. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
