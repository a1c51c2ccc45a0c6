package com.pelridor.maharintl.browse;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.testing.AppTestBase;
import com.pelridor.maharintl.testing.Logins;
import com.paginate.Paginate;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

/** Browse tests start from HomeActivity with the demo user logged in through the server. */
public abstract class BrowseTestBase extends AppTestBase {
    /**
     * Set by startHome to the demo user's session token.
     */
    protected String token;

    @After
    public void resetSchedulers() {
        // Runs after each test so an io handler left by a failed test does not leak into the next
        // one.
        RxJavaPlugins.reset();
    }

    /** Logs the demo user in and opens the home screen, as the launcher does for a logged-in user. */
    protected HomeActivity startHome() {
        token = Logins.demo().getToken();
        Logins.signApp();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Something a test does on the home screen. */
    protected interface HomeAction {
        void run(HomeActivity home) throws Exception;
    }

    /**
     * Opens Home with io held while it asks, closes Home, stops the server when told to, and then
     * lets the held answer or failure come.
     */
    protected void answerAfterHomeClosed(HomeAction ask, boolean stopServer) throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // io is swapped only once the home rows are in, so only what ask requests is held.
        waitFor("home rows", () -> HomeFeedTest.count(home.get(), R.id.all_rv) > 0);
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        ask.run(home.get());
        // The screen is destroyed before the held work runs, so answers and failures arrive for a
        // closed screen.
        home.pause().stop().destroy();
        if (stopServer) {
            server.stop();
        }
        // Runs everything held on io, on the test thread.
        io.triggerActions();
        idle();
        // null puts back the default io scheduler; if ask throws, resetSchedulers does it after
        // the test.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** Like waitFor, but lets the app's delayed tasks (paging waits 2 s) come due as time passes. */
    protected static void waitWithClock(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll moves the clock 500 ms, so a 2 s paging wait comes due on the fourth poll.
            later(500);
            return condition.getAsBoolean();
        });
    }

    /** The adapter a list shows, unwrapped from the paging library's loading-row wrapper. */
    protected static RecyclerView.Adapter<?> shownAdapter(RecyclerView rv) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        try {
            // getMethod finds only public methods; an adapter without getWrappedAdapter is
            // returned as it is.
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
            // Only fields declared on the adapter's own class are found, not inherited ones.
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
        // Footer rows come last: with 20 rows and 7 footers, footer 2 is row 20 - 7 + 2 = 15.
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
        // Only the first stored user is replaced; the returned task puts the same object back.
        UserInfo u = users.get(0);
        users.set(0, new UserInfo(u.getId(), u.getName(), u.getImage(), "expired", "", "", "", "", ""));
        return () -> users.set(0, u);
    }

    /**
     * Opens a paged list from Home with its first page held in io: two seconds on, when the
     * paginator asks again, the list must still be loading. Then io runs until the list is done.
     */
    protected <F extends Fragment & Paginate.Callbacks> F openWithFirstPageHeld(
            Function<HomeActivity, F> open, Predicate<F> done) {
        HomeActivity home = startHome();
        waitFor("home rows", () -> HomeFeedTest.count(home, R.id.all_rv) > 0);
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        F list = open.apply(home);
        // By now the paginator has asked again; with the first page still held, the list must
        // report loading.
        later(2000);
        assertTrue("still loading", list.isLoading());
        waitWithClock("every title", () -> {
            // Each poll runs all work queued on io, including pages asked for since the last poll.
            io.triggerActions();
            return done.test(list);
        });
        return list;
    }

    /**
     * Has the server refuse the list's next page and waits for its server error; the returned
     * task puts the session back and taps retry.
     */
    protected static Runnable refuseNextPage(Fragment list, String usersField) throws Exception {
        Runnable restore = expireSession(list, usersField);
        View error = list.getView().findViewById(R.id.error_view);
        waitWithClock("server error", () -> error.getVisibility() == View.VISIBLE);
        return () -> {
            restore.run();
            // The session is put back before the tap, so the retried request carries the real one.
            click(error, R.id.click_tv);
        };
    }
}
