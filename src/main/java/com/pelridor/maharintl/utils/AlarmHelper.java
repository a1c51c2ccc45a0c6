/*
 * Schedules and cancels one-shot broadcasts to AlarmService about a download record's due date,
 * keyed by the record's numeric id as request code. scheduleAlarm skips an id that already has a
 * matching pending broadcast. Otherwise it packs the record's id, image, titles and localized
 * expiry messages into the intent. It then sets a wall-clock alarm for a time from ConfigHelper,
 * or by its own rule of 9 AM five days after the due date. isScheduled and cancelAlarm rebuild the
 * same component intent; extras play no part in PendingIntent matching, so the request code
 * identifies the alarm.
 */
package com.pelridor.maharintl.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.downloadmanager.DownloadRecord;
import com.pelridor.maharintl.features.service.AlarmService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmHelper
{
    private Context context;
    private LocalizedText strings;
    private String logTag = "AlarmHelper : ";
    /**
     * Used only when scheduleAlarm is called with calculateTime true.
     */
    private ConfigHelper timeCalculator;

    public AlarmHelper(Context context) {
        this.context = context;
        this.strings = new LocalizedText(this.context);
        this.timeCalculator = new ConfigHelper();
    }

    //Alarm time: 9 AM, five days after the given date
    private Calendar computeAlarmTime(String date) {
        // Returns null if the date cannot be parsed; scheduleAlarm then sets no alarm.
        Calendar calculatedTime = Calendar.getInstance();

        try {
            Date dateTime = parseDate(date);
            // setTime replaces the current time with the parsed date at midnight, so seconds and
            // milliseconds end at zero.
            calculatedTime.setTime(dateTime);
            calculatedTime.set(Calendar.HOUR_OF_DAY, 9);
            calculatedTime.set(Calendar.MINUTE, 00);
            calculatedTime.set(Calendar.AM_PM, Calendar.AM);
            // add rolls over month ends: day 28 of a 30-day month becomes day 3 of the next month,
            // at 09:00:00.000.
            calculatedTime.add(Calendar.DAY_OF_MONTH, 5);

        } catch (ParseException e) {
            e.printStackTrace();
            calculatedTime = null;
        }

        return calculatedTime;
    }

    //Parse string to date format
    private Date parseDate(String date) throws ParseException {
        // Day and month are separated by slashes, with a four-digit year. parse reads from the
        // start of the string and ignores trailing text, and lenient parsing rolls an out-of-range
        // day into the next month.
        SimpleDateFormat format = new SimpleDateFormat("dd/M/yyyy", Locale.ENGLISH);
        return format.parse(date);
    }

    //whether an alarm with this id is already pending
    private boolean isScheduled(int id) {
        boolean alarmId;
        Intent intent = new Intent(context, AlarmService.class);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches this
        // request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_NO_CREATE);

        if (pendingIntent != null) {
            alarmId = true;
        } else {
            alarmId = false;
        }

        return alarmId;
    }

    //cancels alarm
    public void cancelAlarm(int id) {
        Intent intent = new Intent(this.context, AlarmService.class);
        // FLAG_UPDATE_CURRENT returns a matching PendingIntent or creates one. It is removed from
        // AlarmManager and cancelled, so a later isScheduled for this id reports false.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (pendingIntent != null) {
            AlarmManager manager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    public void scheduleAlarm(String dueDate, DownloadRecord record, boolean calculateTime) {
        // The record id must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException before anything is scheduled.
        if (!isScheduled(Integer.parseInt(record.getId()))) {
            Intent schedule = new Intent(this.context, AlarmService.class);
            schedule.putExtra("id", record.getId());
            schedule.putExtra("image", record.getImage());
            schedule.putExtra("title_en", record.getTitleEn());
            schedule.putExtra("title_my", record.getTitle());
            schedule.putExtra("message_en", context.getString(R.string.expire_notify_eng));
            schedule.putExtra("message_my", context.getString(R.string.expire_notify));

            // FLAG_UPDATE_CURRENT writes these extras over those of any matching PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, Integer.parseInt(record.getId()), schedule, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

            // ConfigHelper computes the time when calculateTime is true; otherwise
            // computeAlarmTime applies the nine-AM, five-day rule.
            Calendar calculated = calculateTime ? timeCalculator.computeTime(dueDate) : computeAlarmTime(dueDate);

            // RTC does not wake the device; the alarm fires at the next wake after that time.
            // An unreadable due date sets no alarm.
            if (calculated != null)
                manager.set(AlarmManager.RTC, calculated.getTimeInMillis(), pendingIntent);
        }
    }
}
