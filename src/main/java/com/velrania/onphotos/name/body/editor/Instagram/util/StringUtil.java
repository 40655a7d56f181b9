package com.velrania.onphotos.name.body.editor.Instagram.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtil {
    /**
     * Converts an InputStream to String using {@link BufferedReader}
     * @param is InputStream to be converted to String
     * @return Converted String version of the InputStream if not null
     * @throws IOException if an I/O error occurs
     */
    public static String streamToString(InputStream is) throws IOException {
        // A null stream skips reading and returns this empty string.
        String result = "";
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                // readLine strips line terminators and none are re-added, so "a\nb" comes back as
                // "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } finally {
                // Runs even when reading throws, so the caller's stream is always closed here.
                is.close();
            }
            result = sb.toString();
        }
        return result;
    }
}
