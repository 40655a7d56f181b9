package com.google.firebase.database;

/*
 * Stand-in for the Firebase Realtime Database: a service not rebuilt here. It serves the small
 * tree in FirebaseDatabase.DATA (plain data shipped with the stand-in) and delivers each read on
 * the main thread.
 */
public class DatabaseError {
    public DatabaseException toException() {
        return new DatabaseException(null);
    }
}
