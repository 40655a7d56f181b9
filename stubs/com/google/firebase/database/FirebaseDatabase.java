package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

/*
 * Stand-in for the Firebase Realtime Database: a service not rebuilt here. It serves the small
 * tree in FirebaseDatabase.DATA (plain data shipped with the stand-in) and delivers each read on
 * the main thread.
 */
public class FirebaseDatabase {
    /**
     * The served tree: a few promoted apps under "data_mbcp". The last entry is this app's own
     * store page.
     */
    static final String DATA = """
            {
              "data_mbcp": {
                "0": {
                  "name": "Photo Frames",
                  "imgurl": "file:///android_asset/ideas/1.png",
                  "playurl": "https://play.google.com/store/apps/details?id=com.example.photoframes"
                },
                "1": {
                  "name": "Sketch Maker",
                  "imgurl": "file:///android_asset/ideas/2.png",
                  "playurl": "https://play.google.com/store/apps/details?id=com.example.sketchmaker"
                },
                "2": {
                  "name": "Collage Studio",
                  "imgurl": "file:///android_asset/ideas/3.png",
                  "playurl": "https://play.google.com/store/apps/details?id=com.example.collagestudio"
                },
                "3": {
                  "name": "Tattoo Editor",
                  "imgurl": "file:///android_asset/ideas/4.png",
                  "playurl": "https://play.google.com/store/apps/details?id=com.velrania.onphotos.name.body.editor"
                }
              }
            }
            """;

    private static FirebaseDatabase instance;

    private final JsonElement root = JsonParser.parseString(DATA);

    /** Listeners whose read is posted but not yet delivered. */
    final Set<ValueEventListener> pending = new HashSet<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /**
     * The node at the slash-separated path, or null when nothing is stored there.
     */
    JsonElement valueAt(String path) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }
}
