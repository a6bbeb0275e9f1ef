/*
 * Service that, on creation, schedules two repeating RTC_WAKEUP alarms that both start immediately
 * and both broadcast to TimerReceiver. One fires every 1000 ms to advance the stored clock; the
 * other fires every 600000 ms (10 minutes) to resync it with the server.
 */
package frame.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.receiver.TimerReceiver;

public class SysTimeService  extends Service {


    @Override
    public void onCreate() {
        // Runs on each creation; setting an alarm again with a matching PendingIntent replaces the
        // earlier alarm instead of adding a second one.
        scheduleAlarms();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so bindService receives no IBinder.
        return null;
    }

    public void scheduleAlarms() {
        // alarm 1sec
        PendingIntent pendingIntent = getTickIntent();
        AlarmManager manager = (AlarmManager) getSystemService(StringLookup.lookup(""));
        long triggerTime = System.currentTimeMillis(); // now
        manager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, 1000, pendingIntent); // 1 second

        // alarm 10min, to sync server time
        PendingIntent pendingIntent2 = getSyncIntent();
        AlarmManager manager2 = (AlarmManager) getSystemService(StringLookup.lookup(""));
        manager2.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 10 * 1000, pendingIntent2); // 10 mins
    }


    private PendingIntent getTickIntent() {
        // Both intents target TimerReceiver explicitly, and the receiver tells the two alarms
        // apart only by their action string.
        Intent i = new Intent(SysTimeService.this, TimerReceiver.class);
        i.setAction(StringLookup.lookup(""));
        return PendingIntent.getBroadcast(SysTimeService.this, 0, i, 0);
    }

    private PendingIntent getSyncIntent() {
        Intent i = new Intent(SysTimeService.this, TimerReceiver.class);
        i.setAction(StringLookup.lookup(""));
        return PendingIntent.getBroadcast(SysTimeService.this, 0, i, 0);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


}
