/*
 * Calls a TickListener's onTick every 10 seconds on one background thread, between start and stop.
 * setListener must come before start, because the first tick runs immediately and reads the
 * listener field.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeriodicTask {


    public interface  TickListener{
        void onTick();
    };
    private TickListener listener;

    private ScheduledExecutorService executor;

    private Context context;
    public PeriodicTask(Context mContext){
        this.context = mContext;
    }
    private void notifyTick(){
        // Runs on the executor thread, not the main thread, so onTick must post to the UI thread
        // before touching views.
        listener.onTick();
    }

    public void start( ){
        Runnable runnableCode =this::notifyTick;
        // Each start builds a new executor and replaces the field, and stop shuts down only the
        // one the field holds, so start should be called once per stop.
        executor = Executors.newScheduledThreadPool(1);
        executor.scheduleAtFixedRate(runnableCode, 0, 10, TimeUnit.SECONDS);
    }

    public void setListener(TickListener listener){
        this.listener =listener;
    }

    public void  stop(){
        if(executor!=null) {
            // Shutdown cancels later runs of the periodic task; a tick that is already executing
            // still finishes.
            executor.shutdown();
        }
    }
}
