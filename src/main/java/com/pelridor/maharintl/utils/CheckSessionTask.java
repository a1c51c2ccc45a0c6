package com.pelridor.maharintl.utils;

import android.os.AsyncTask;

/**
 * Background task slot for the session check of the splash screen, which cancels it when paused.
 */
public class CheckSessionTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        // Does no background work and finishes at once.
        return null;
    }
}
