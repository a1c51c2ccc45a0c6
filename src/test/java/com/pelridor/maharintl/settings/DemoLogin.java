package com.pelridor.maharintl.settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.preferences.AppPreferences;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Logs the seed's demo user in through v2/international_login and stores what LoginActivity stores. */
final class DemoLogin {
    private DemoLogin() {
    }

    /**
     * A fresh device: the package gets a signing certificate (Home logs its hash), and the file
     * provider forgets roots it cached from an earlier test's storage folders.
     */
    static android.app.Application freshDevice() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("3082")};
        return app;
    }

    /** Also prepares a fresh device (freshDevice). */
    static UserInfo logIn() throws IOException {
        return logIn("demo1234");
    }

    static UserInfo logIn(String password) throws IOException {
        android.app.Application app = freshDevice();
        Request request = new Request.Builder().url("http://127.0.0.1:8089/v2/international_login")
                .header("Authorization", "Basic test")
                .post(new FormBody.Builder().add("email", "demo@example.com").add("password", password).build())
                .build();
        JsonObject o;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            o = new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
        UserInfo user = new UserInfo(o.get("id").getAsString(), o.get("username").getAsString(),
                o.get("avatar").getAsString(), o.get("sessionToken").getAsString(), "", "", "", "", "");
        ArrayList<UserInfo> list = new ArrayList<>();
        list.add(user);
        Hawk.put("user", list);
        new AppPreferences(app).setLoggedIn(true);
        return user;
    }
}
