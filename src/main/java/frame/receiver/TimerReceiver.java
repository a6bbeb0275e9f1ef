/*
 * Broadcast receiver that keeps a stored clock value moving forward and corrects it from a server
 * from time to time. A tick broadcast adds the time really elapsed since the last tick; a sync
 * broadcast posts a JSON request on a BaseWorker and, if the reply comes back fast enough,
 * replaces the stored value with the server's time. The static lastTick is shared by both paths
 * and lasts only as long as the process.
 */
package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.pelderix.meetoftuhao.StringLookup;

import frame.base.BaseWorker;
import frame.d.multipart.HttpResponse;
import frame.log.Logger;
import frame.log.PrefUtils;
import frame.net.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TimerReceiver extends BroadcastReceiver {

    /**
     * Kept so the worker in syncServerTime can write preferences through it.
     */
    private Context context;
    /** 上一次走时的开机时长，闹钟不准时按实际经过的时间走 */
    private static long lastTick;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (StringLookup.lookup("").equals(intent.getAction())
                && !PrefUtils.loadBoolean(StringLookup.lookup(""))) {
            // -1 marks that no value is stored yet; the first tick then seeds it from the device
            // wall clock.
            long sysTime = PrefUtils.loadLongOr(context, StringLookup.lookup(""), -1);
            long now = SystemClock.elapsedRealtime();
            if(sysTime == -1){
                sysTime = System.currentTimeMillis();
            }else{
                // Elapsed time comes from elapsedRealtime(), which changes to the wall clock don't
                // move. When lastTick is 0 (the first tick in this process), a fixed 1000 ms is
                // assumed. Example: stored 50000, lastTick 8000, now 9300 gives 51300.
                sysTime = sysTime + (lastTick == 0 ? 1000 : now - lastTick);
            }
            lastTick = now;

            if(!PrefUtils.loadBoolean(context, StringLookup.lookup(""))){
                PrefUtils.saveLong(context, StringLookup.lookup(""), sysTime);
            }

        } else if (StringLookup.lookup("").equals(intent.getAction())) {
            syncServerTime();
        }
    }

    private void syncServerTime() {
        BaseWorker bw = new BaseWorker() {
            @Override
            public void run() {
                long st = System.currentTimeMillis();
                HttpUtil hu = new HttpUtil();
                JSONObject json = new JSONObject();
                try{
                    json.put(StringLookup.lookup(""), StringLookup.lookup(""));
                }catch (JSONException e){
                    e.printStackTrace();
                }
                HttpResponse hr = hu.postJson(StringLookup.lookup(""), json);
                long et = System.currentTimeMillis();
                // Only replies with a round trip under 5000 ms are accepted, which bounds the
                // error of the half-trip correction below.
                if(hr.getJson() != null && hr.getJson().optBoolean(StringLookup.lookup("")) && (et-st)<5000){
                    PrefUtils.saveBoolean(context, StringLookup.lookup(""), true);
                    // optLong gives 0 for a missing field; the value is multiplied by 1000,
                    // treating it as seconds.
                    long stamp = hr.getJson().optLong(StringLookup.lookup("")) * 1000;
                    Logger.logInfo(StringLookup.lookup(""), StringLookup.lookup("") + stamp);
                    // Adds half the round trip for the reply's travel time: a server value of 100
                    // gives 100000, and a 400 ms trip makes it 100200.
                    stamp = stamp + (et-st)/2;
                    PrefUtils.saveLong(context, StringLookup.lookup(""), stamp);
                    // Resetting lastTick here means the next tick adds only the time passed since
                    // this sync.
                    lastTick = SystemClock.elapsedRealtime();
                    PrefUtils.saveBoolean(context, StringLookup.lookup(""), false);

                } else {
                    if (retry(3)) {
                    } else {
                        Logger.logInfo(StringLookup.lookup(""), StringLookup.lookup("") + String.valueOf(hr.getJson()));
                    }
                }
            }
        };
        bw.start();
    }
}
