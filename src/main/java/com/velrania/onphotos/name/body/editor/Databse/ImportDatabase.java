/*
 * Overwrites the database file named by DBAdapter.DATABASE_NAME with the bytes read from the given
 * stream. It reads the context from DBAdapter's static field, so a DBAdapter must be constructed
 * first.
 */
package com.velrania.onphotos.name.body.editor.Databse;

import android.annotation.SuppressLint;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("SdCardPath")
public class ImportDatabase
{

    public static void copyDataBase(InputStream input)
    {
        try
        {

            // FileOutputStream truncates an existing file at this path before writing.
            OutputStream myOutput = new FileOutputStream(DBAdapter.context.getDatabasePath(DBAdapter.DATABASE_NAME));

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // The loop copies at most 1024 bytes per pass and stops when read returns -1 at end of
            // stream.
            while ((length = input.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            input.close();
            myOutput.flush();
            myOutput.close();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


}
