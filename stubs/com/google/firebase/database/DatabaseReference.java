package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for the Firebase Realtime Database: a service not rebuilt here. It serves the small
 * tree in FirebaseDatabase.DATA (plain data shipped with the stand-in) and delivers each read on
 * the main thread.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Posts one onDataChange with the node at this path to the main thread; a path with no data
     * gives an empty snapshot. The served tree never changes, so no later call follows.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(database.valueAt(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
        return listener;
    }
}
