/*
 * Checks the splash's language switch. Clicking a radio button writes the "mmlanguage" flag to the
 * "prefres" shared preferences and relabels the login, sign-up, Facebook and phone texts right
 * away, without restarting the activity.
 */
package com.pelridor.maharintl.splash;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.splash.SplashActivity;
import com.pelridor.maharintl.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The splash's language radio group stores "mmlanguage" and relabels the screen. */
public class LanguageTest extends AppTestBase {

    private static String text(SplashActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean mmLanguage() {
        // Reads the flag straight from storage; the default of true matches the screen opening in
        // Myanmar when nothing is stored.
        return app().getSharedPreferences("prefres", Context.MODE_PRIVATE).getBoolean("mmlanguage", true);
    }

    @Test
    public void radioGroupSwitchesLanguageAndStoresChoice() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the screen opens in Myanmar, and the checked radio button says so
        assertEquals(a.getString(R.string.login_mm), text(a, R.id.email_login_tv));
        // The checked Myanmar button must agree with the Myanmar label shown above.
        assertTrue(((RadioButton) a.findViewById(R.id.myanmar_language)).isChecked());

        a.findViewById(R.id.english_language).performClick();
        assertFalse(mmLanguage());
        assertEquals(a.getString(R.string.login_eng), text(a, R.id.email_login_tv));
        assertEquals(a.getString(R.string.create_account_eng), text(a, R.id.splash_signup_tv));
        assertEquals(a.getString(R.string.login_with_facebook_eng), text(a, R.id.fb_login_tv));
        // The English phone-login label is compared with a literal text rather than a string
        // resource.
        assertEquals("Login with phone", text(a, R.id.account_login_btn_tv));

        a.findViewById(R.id.myanmar_language).performClick();
        assertTrue(mmLanguage());
        assertEquals(a.getString(R.string.login_mm), text(a, R.id.email_login_tv));
        // Guards against login_mm and login_eng being the same text, which would make the Myanmar
        // check above pass for either language.
        assertNotEquals(a.getString(R.string.login_eng), text(a, R.id.email_login_tv));
        // Switching back also restores the Myanmar phone label from login_with_phone.
        assertEquals(a.getString(R.string.login_with_phone), text(a, R.id.account_login_btn_tv));
    }
}
