// A small replacement for RxDownload3 (zlc.season:rxdownload3), which the registry does not serve: the entry
// point (RxDownload.INSTANCE). It keeps one RealMission per tag; actions run in order on one background
// thread as soon as they are called, and the returned Maybe reports when they are done.
package zlc.season.rxdownload3;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload3.core.DownloadConfig;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.RealMission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.database.SQLiteActor;

public final class RxDownload {

    public static final RxDownload INSTANCE = new RxDownload();

    private static final Object DONE = new Object();

    private final Map<String, RealMission> missions = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Scheduler scheduler = Schedulers.from(worker);

    private RxDownload() {
    }

    private RealMission obtain(Mission mission) {
        synchronized (missions) {
            RealMission real = missions.get(mission.getTag());
            if (real == null) {
                real = new RealMission(mission);
                missions.put(mission.getTag(), real);
                worker.execute(real::init);
            }
            return real;
        }
    }

    private RealMission remove(String tag) {
        synchronized (missions) {
            return missions.remove(tag);
        }
    }

    private Maybe<Object> run(Runnable action) {
        Maybe<Object> result = Maybe.fromCallable(() -> {
            action.run();
            return DONE;
        }).subscribeOn(scheduler).cache();
        result.subscribe(done -> {
        }, error -> Log.w("RxDownload", error));
        return result;
    }

    private List<Mission> storedMissions() {
        SQLiteActor db = DownloadConfig.INSTANCE.getDbActor();
        if (db != null) {
            return db.getAllMission();
        }
        List<Mission> list = new ArrayList<>();
        synchronized (missions) {
            for (RealMission real : missions.values()) {
                list.add(real.getActual());
            }
        }
        return list;
    }

    /**
     * Every stored mission (as the database actor rebuilds it).
     */
    public Maybe<List<Mission>> getAllMission() {
        return Maybe.fromCallable(this::storedMissions).subscribeOn(scheduler);
    }

    /**
     * The statuses of the mission, starting with its current one.
     */
    public Flowable<Status> create(Mission mission) {
        return obtain(mission).getFlowable();
    }

    public Maybe<Object> start(Mission mission) {
        RealMission real = obtain(mission);
        return run(real::start);
    }

    /**
     * Starts every stored mission that is not complete.
     */
    public Maybe<Object> startAll() {
        return run(() -> {
            for (Mission mission : storedMissions()) {
                RealMission real = obtain(mission);
                worker.execute(real::start);
            }
        });
    }

    public Maybe<Object> stop(Mission mission) {
        return run(() -> {
            RealMission real;
            synchronized (missions) {
                real = missions.get(mission.getTag());
            }
            if (real != null) {
                real.stop();
            }
        });
    }

    /**
     * Stops the mission and removes its row; with deleteFile also its file.
     */
    public Maybe<Object> delete(Mission mission, boolean deleteFile) {
        RealMission real = obtain(mission);
        return run(() -> real.delete(deleteFile));
    }

    /**
     * Stops the mission and forgets it (its file stays).
     */
    public Maybe<Object> clear(Mission mission) {
        return clear(mission.getTag());
    }

    /**
     * Stops the mission with this tag and forgets it (its file stays).
     */
    public Maybe<Object> clear(String tag) {
        return run(() -> {
            RealMission real = remove(tag);
            (real != null ? real : new RealMission(new Mission(tag))).clear();
        });
    }
}
