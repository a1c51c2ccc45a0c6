package com.pelridor.maharintl.utils;

import android.content.Context;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Expiry dates of subscriptions and rented downloads. Dates are kept as "yyyy-MM-dd"; a date is
 * valid through its whole day and expires when the next day begins.
 */
public class ConfigHelper {
    /**
     * The zone expiry dates are read in: the device's own.
     */
    public static TimeZone timeZone = TimeZone.getDefault();

    /**
     * Changing timeZone affects every later computeTime and isExpired call.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Reads a server date in the given pattern and zone and returns it as a stored expiry date.
     */
    public String parseExpireDate(String pattern, TimeZone zone, String date) throws ParseException {
        // Locale.ENGLISH parses month names and digits the same whatever the device language is.
        SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
        in.setTimeZone(zone);
        SimpleDateFormat out = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
        // The same zone on both sides, so the stored day matches the day read from the server.
        out.setTimeZone(zone);
        return out.format(in.parse(date));
    }

    /**
     * The moment the given expiry date runs out (the start of the following day), or null when
     * the date cannot be read.
     */
    public Calendar computeTime(String date) {
        if (date == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
            format.setTimeZone(timeZone);
            Date day = format.parse(date);
            Calendar end = Calendar.getInstance(timeZone);
            end.setTime(day);
            // Midnight of the given day plus one day is the start of the next day.
            end.add(Calendar.DAY_OF_MONTH, 1);
            return end;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True once the expiry date has run out; a missing or unreadable date counts as expired.
     */
    public boolean isExpired(String date) {
        Calendar end = computeTime(date);
        // "Now" exactly at the end counts as expired.
        return end == null || !Calendar.getInstance(timeZone).before(end);
    }

    /**
     * The localised "expired" label for an expired download, otherwise its expiry date.
     */
    public String getExpiryText(DownloadRecord record, Context context) {
        if (isExpired(record.getDate())) {
            return new LocalizedText(context).resolveText(context.getString(R.string.expire_mm),
                    context.getString(R.string.expire_video_eng));
        }
        return record.getDate();
    }

    /**
     * A new random token.
     */
    public String generateToken() {
        return UUID.randomUUID().toString();
    }
}
