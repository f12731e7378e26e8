/*
 * Reads the default time zone's offset in hours and its daylight-saving state at the current
 * moment.
 */
package com.ss.android.deviceregister.utils;

import android.annotation.SuppressLint;

import java.util.Date;
import java.util.TimeZone;

public class TimeZoneHelper {

    @SuppressLint("DefaultLocale")
    public static float getCurrentTimeZoneOffset() {
        // Offset milliseconds divided by 3,600,000 give fractional hours, e.g. 19800000 gives 5.5,
        // clamped to -12..14.
        return Math.max(-12.0f, Math.min(14, TimeZone.getDefault().getOffset(System.currentTimeMillis()) * 1.0f / (3600 * 1000)));
    }

    public static boolean isInDaylightTime() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.inDaylightTime(new Date());
    }
}
