/*
 * Small helpers for the analytics code: closing a stream without throwing, turning a map into JSON
 * text, and formatting a UTC timestamp.
 */
package com.callalin.nexonanalyticssdk;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class NxUtils
{
    public static void close(Closeable closeable)
    {
        try {
            // An IOException on close is logged and swallowed, so callers can use this in finally
            // blocks.
            closeable.close();
        } catch (IOException e) {
            NxLogcat.e("IOException : " + e.getMessage());
        }
    }

    /**
     * The map as JSON text. Nested maps become nested objects.
     */
    public static String convertMapToString(Map<String, Object> map)
    {
        return new JSONObject(map).toString();
    }

    /**
     * The time in UTC, in the shape of the createdate placeholder "YYYY-MM-DDTHH:MM:SS.SSSZ".
     * The text is the same whether or not the time is synchronized; the sync flag is written on its
     * own by fillInLogContents.
     */
    public static String convertToTimeString(long timeMillis, boolean isTimestampSynchronized)
    {
        // A new formatter is made per call because SimpleDateFormat keeps state and is not
        // thread-safe; Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The output is UTC, so 0 ms becomes "1970-01-01T00:00:00.000Z" whatever the device's time
        // zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMillis));
    }
}
