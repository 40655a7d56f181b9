/*
 * Stores and reads app data in one SQLite file through three tables: Change_fg_bg pairs an fg_bg
 * key with an image path, Favourite_Images holds a byte array with an image path, and tbl_offline
 * holds data_json text. The constructor puts the context and a new DatabaseHelper into static
 * fields, so every instance and the static setDrawData share one helper and one db handle. Each
 * method fetches a handle from the helper before use. Several methods close the handle or the
 * helper afterwards, so later calls reopen it. The helper creates only tbl_offline and seeds it
 * with Share.DrawData.
 */
package com.velrania.onphotos.name.body.editor.Databse;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.velrania.onphotos.name.body.editor.Share.Share;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBAdapter
{
    public static final String KEY_ID = "Id";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_IMAGE_PATH = "image_path";
    public static final String ID ="id";
    public static final String TABLE_NAME="Change_fg_bg";
    public static final String TABLE_FAVOURITE="Favourite_Images";
    public static final String DATABASE_NAME = "tattoo.sqlite";
    public static final String FG_BG="fg_bg";
    public static final String IMG_PATH="image_path";
    public static final String TABLE_TBL_OFFLINE = "tbl_offline";
    public static final String TBL_OFFLINE_DATA_JSON = "data_json";
    public static final String TAG = "DBAdapter";

    /**
     * Static, so the most recently constructed DBAdapter's context is the one ImportDatabase uses
     * to find the database path.
     */
    public static Context context;
    public static SQLiteDatabase db;
    /**
     * Must run before any other member is used, because setDrawData and ImportDatabase read the
     * static fields it sets.
     */
    public DBAdapter(Context _context)
    {
        context=_context;
        this.DBHelper=new DatabaseHelper(context);

    }

    public static DatabaseHelper DBHelper;
    /**
     * Raising this makes the helper call onUpgrade on an existing file, which runs the tbl_offline
     * seeding again.
     */
    public static final int DATABASE_VERSION = 7;


    public static class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context)
        {
            super(context,DATABASE_NAME,null,DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase database)
        {
            Log.e("FULL","onCreate:DATABASE ");
            // UNIQUE rejects a second row with the same non-null text, but SQLite allows several
            // NULL rows.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TBL_OFFLINE + " (" + TBL_OFFLINE_DATA_JSON + " TEXT UNIQUE NULL" + ");");
            ContentValues values = new ContentValues();
            values.put(TBL_OFFLINE_DATA_JSON, Share.DrawData);
            // insert returns the new rowid, or -1 on a constraint conflict instead of throwing.
            long rowId = database.insert(TABLE_TBL_OFFLINE, null, values);
            Log.e("FULL","onUpgrade:DATABASE "+rowId);



        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.e("Orwin", "onUpgrade: " );
            if (newVersion > oldVersion)
            {
                // onCreate already creates the table and inserts Share.DrawData, so the insert
                // below is refused by UNIQUE when that value is non-null and returns -1 without
                // throwing; a null value adds another NULL row.
                onCreate(db);
                Log.e("Orwin", "onUpgrade:if " );
                try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TBL_OFFLINE + " (" + TBL_OFFLINE_DATA_JSON + " TEXT UNIQUE NULL" + ");");
                ContentValues values = new ContentValues();
                values.put(TBL_OFFLINE_DATA_JSON, Share.DrawData);
                db.insert(TABLE_TBL_OFFLINE, null, values);
                } catch (SQLException e) { }
            }
            else
            {

                Log.e("FILEDATA", "onUpgrade:else " );

            }
        }
    }

    /**
     * Returns this so calls can be chained; other methods fetch their own handle anyway.
     */
    public DBAdapter open() throws SQLException
    {
        db=DBHelper.getWritableDatabase();
        return this;
    }
    /**
     * COUNT(*) always yields one row, so an empty Favourite_Images table gives 0 rather than an
     * error.
     */
    public long GetRowCountofTable()
    {
        db=DBHelper.getReadableDatabase();
        String sql="SELECT COUNT(*) FROM "+TABLE_FAVOURITE;
        SQLiteStatement statement=db.compileStatement(sql);
        long count=statement.simpleQueryForLong();
        return count;
    }
    public void close()
    {
        DBHelper.close();
    }

    public Cursor getdata_Change_fg_bg(String fgBg)
    {
        db=DBHelper.getWritableDatabase();
        // a null value cannot be bound as a selection argument
        String selectQuery = "SELECT  * FROM " + TABLE_NAME+" WHERE "+FG_BG+(fgBg == null ? " IS NULL" : " = ?");
        Cursor cursor = db.rawQuery(selectQuery, fgBg == null ? null : new String[]{fgBg});
        if (cursor != null) {
            // The result of moveToFirst is ignored, so callers must check getCount before reading
            // a row.
            cursor.moveToFirst();
        }
        close();
        return cursor;
    }

    public Cursor getdata()

    {
        db=DBHelper.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);
        // After this loop the cursor sits past the last row, so a caller must move it back before
        // reading.
        if (cursor.moveToFirst())
        {

            while (cursor.moveToNext())
            {




            }
        }

        return cursor;
    }

    public void updatedata_Change_fg_bg(String fgBg,String image_path)
    {
        try
        {
            db = DBHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FG_BG, fgBg);
            values.put(IMG_PATH, image_path);
            // Only rewrites rows whose fg_bg already equals fgBg and never inserts; use
            // saveData_Change_fg_bg for a new key. Errors are logged and swallowed, including the
            // one from binding a null fgBg.
            db.update(TABLE_NAME, values,FG_BG+" = ?", new String[]{fgBg});
            db.close();

        }catch (Throwable t)
        {
            Log.e("Database", "Exception caught: " + t.getMessage(), t);
        }

    }
    public void saveData_Change_fg_bg(String fgBg,String image_path)
    {
        try
        {
            db = DBHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FG_BG, fgBg);
            values.put(IMG_PATH, image_path);
            // Returns -1 on failure rather than throwing, so the catch below only sees errors such
            // as failing to open the database.
            db.insert(TABLE_NAME, null, values);
            db.close();

        }
        catch (Throwable t)
        {
            Log.i("Database", "Exception caught: " + t.getMessage(), t);
        }
    }
    public void saveMessageData(byte[] imageUrl,String imagePath)
    {
        try
        {
            db = DBHelper.getReadableDatabase();
            ContentValues values = new ContentValues();
            // The byte array goes into the image_url column and comes back through getBlob in
            // getFavourite.
            values.put(KEY_IMAGE_URL,imageUrl);
            values.put(KEY_IMAGE_PATH,imagePath);
            db.insert(TABLE_FAVOURITE, null, values);
            // Logged whatever insert returned, including -1.
            Log.e("added", "added" );
            db.close();

        }catch (Throwable t)
        {
            Log.e("Database", "Exception caught: " + t.getMessage(), t);
        }

    }
    public String getSingleFavData(String imagePath)
    {
        String result_path="";
        Cursor c = null;
        try {

            db=DBHelper.getReadableDatabase();
            c = db.query(TABLE_FAVOURITE, new String[]{KEY_ID, KEY_IMAGE_URL, KEY_IMAGE_PATH}, KEY_IMAGE_PATH + "=? ", new String[]{imagePath}, null, null, null, null);
            // Returns the stored path of the first matching row, or null when nothing matches; if
            // the query throws, result_path keeps its initial "".
            result_path = c.moveToFirst() ? c.getString(c.getColumnIndex(KEY_IMAGE_PATH)) : null;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (c != null) {
                c.close();
            }
            // Clears the shared handle; later calls reopen it through DBHelper.
            if (db != null) {
                db.close();
                db = null;
            }
            System.gc();

        }
        return result_path;
    }
    public Table_Favourite_Images_model getFavourite(String image_path)
    {
        db=DBHelper.getReadableDatabase();
        @SuppressLint("Recycle") Cursor cursor=db.query(TABLE_FAVOURITE,new String[]{KEY_ID, KEY_IMAGE_URL, KEY_IMAGE_PATH},KEY_IMAGE_PATH+"=? ",new String[]{image_path},null,null,null,null);
        if(cursor !=null)
            cursor.moveToFirst();
        // Indexes 0, 1 and 2 follow the projection order Id, image_url, image_path; when no row
        // matches, reading index 0 throws.
        Table_Favourite_Images_model model = new Table_Favourite_Images_model(cursor.getInt(0),cursor.getBlob(1),cursor.getString(2));
        cursor.close();
        return model;
    }

    public Cursor getFavData()
    {
        db=DBHelper.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE;
        // The returned cursor is open and the caller must close it.
        return db.rawQuery(selectQuery, null);
    }
    public void deleteFavData()
    {
        db=DBHelper.getReadableDatabase();
        try
        {
            // A null where clause deletes every row in Favourite_Images.
            db.delete(TABLE_FAVOURITE, null, null);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void deleteDrawDetails(String path)
    {
        db=DBHelper.getReadableDatabase();

        try
        {
            // Removes every favourite whose image_path equals path, so duplicates are all deleted.
            db.delete(TABLE_FAVOURITE, KEY_IMAGE_PATH + " = ?", new String[]
                    {
                            path
                    });
            Log.e("deleted", "deleted" );

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Closes and clears the shared handle, so a later call must fetch one again from DBHelper.
        db.close();
        db = null;

    }


    public boolean addData(String DrawData) {

        boolean insert;
        ContentValues values = new ContentValues();
        values.put(TBL_OFFLINE_DATA_JSON, DrawData);
        long rowId = DBHelper.getWritableDatabase().insert(TABLE_TBL_OFFLINE, null, values);
        // A duplicate data_json value is refused by UNIQUE, insert returns -1 and this returns
        // false.
        insert = rowId > 0;
        Log.e(TAG, "addData: "+insert );
        return  insert;
    }



    public String getOfflineData() {
        db = DBHelper.getWritableDatabase();
        String data = null;
        Cursor cursor = db.rawQuery("select data_json FROM tbl_offline", null);
        // Each row overwrites data, so the result is the last row the cursor returns, for example
        // "b" for rows "a" then "b", and null when the table is empty.
        if (cursor.moveToFirst()) {
            do {
                data = cursor.getString(0);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Reopens the static db through DBHelper, since another call may have closed or cleared it. It
     * needs a DBAdapter to have been constructed.
     */
    public static void setDrawData(String DrawData)
    {
        db = DBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TBL_OFFLINE_DATA_JSON, DrawData);
        db.insert(TABLE_TBL_OFFLINE, null, values);
    }
    private String readDataFromAssets(Context context)
    {
        BufferedReader reader = null;
        try {
            // Reads data.txt from the app's assets as UTF-8.
            reader = new BufferedReader(new InputStreamReader(context.getApplicationContext().getAssets().open("data.txt"), "UTF-8"));
            String mLine;
            StringBuilder data =new StringBuilder();
            while ((mLine = reader.readLine()) != null)
            {

                // readLine drops line endings and a "\n" is appended after each line, so "x\r\ny"
                // comes back as "x\ny\n".
                data.append(mLine).append("\n");
            }
            return data.toString();
        }catch(IOException e)
        {
            // Any read failure gives null rather than partial text.
            return null;
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }catch(IOException e) { }
            }
        }
    }

}
