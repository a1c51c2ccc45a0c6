package com.pelridor.maharintl.browse;

import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Browse tests start from HomeActivity with the demo user logged in through the server. */
public abstract class BrowseTestBase extends AppTestBase {
    protected String token;

    /** Logs the demo user in and opens the home screen, as the launcher does for a logged-in user. */
    protected HomeActivity startHome() {
        token = Logins.demo().getToken();
        Logins.signApp();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Like waitFor, but lets the app's delayed tasks (paging waits 2 s) come due as time passes. */
    protected static void waitWithClock(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            later(500);
            return condition.getAsBoolean();
        });
    }

    /** The adapter a list shows, unwrapped from the paging library's loading-row wrapper. */
    protected static RecyclerView.Adapter<?> shownAdapter(RecyclerView rv) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        try {
            Method wrapped = a.getClass().getMethod("getWrappedAdapter");
            wrapped.setAccessible(true);
            return (RecyclerView.Adapter<?>) wrapped.invoke(a);
        } catch (NoSuchMethodException e) {
            return a;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The items a list shows: the named list field of its shown adapter. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> shownItems(RecyclerView rv, String field) {
        RecyclerView.Adapter<?> adapter = shownAdapter(rv);
        try {
            Field items = adapter.getClass().getDeclaredField(field);
            items.setAccessible(true);
            return (List<T>) items.get(adapter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps one of the drawer's footer rows (0 Download, 1 Live, 2 Favorite, 3 Profile, …, 6 Logout). */
    protected static void tapDrawerFooter(HomeActivity home, int footer) {
        ExpandableListView drawer = home.findViewById(R.id.expandable_list_view);
        ListAdapter rows = drawer.getAdapter();
        rows.getView(rows.getCount() - drawer.getFooterViewsCount() + footer, null, drawer).performClick();
    }
    /**
     * Gives a list screen's stored user a session the server never issued, so its next page is
     * refused; running the returned task puts the real session back.
     */
    @SuppressWarnings("unchecked")
    protected static Runnable expireSession(Object screen, String usersField) throws Exception {
        Field field = screen.getClass().getDeclaredField(usersField);
        field.setAccessible(true);
        List<UserInfo> users = (List<UserInfo>) field.get(screen);
        UserInfo u = users.get(0);
        users.set(0, new UserInfo(u.getId(), u.getName(), u.getImage(), "expired", "", "", "", "", ""));
        return () -> users.set(0, u);
    }
}
