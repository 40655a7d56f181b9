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
     * gives an empty snapshot, unless removeEventListener comes first. The served tree never
     * changes, so no later call follows.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(database.valueAt(path));
        database.pending.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (database.pending.remove(listener)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
        return listener;
    }

    /**
     * Stops the listener; a read not yet delivered to it is dropped.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.pending.remove(listener);
    }
}
