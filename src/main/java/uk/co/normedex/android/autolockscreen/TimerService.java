package uk.co.normedex.android.autolockscreen;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class TimerService extends Service {
    private static boolean serviceRunning = false;

    private int timeDelay;
    private AutoLockControl control;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);

        // Defaults to 5 seconds when the extra is missing.
        final int timeTotal = intent.getIntExtra("DELAY", 5);

        final Handler handler = new Handler();
        // One above the total because each tick decrements first. With DELAY 5, timedEvent sees 5,
        // 4, 3, 2, 1, 0, one per second.
        timeDelay = timeTotal + 1;

        // Counts down once per second until the delay has elapsed
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Once onDestroy clears the flag, pending ticks do nothing and are not reposted.
                if (serviceRunning) {
                    timeDelay--;
                    control.timedEvent(timeTotal, timeDelay);
                    if (timeDelay > 0) {
                        handler.postDelayed(this, 1000);
                    } else {
                        handler.removeCallbacks(this);
                        stopSelf();
                    }
                }
            }
        };

        // The first tick runs at once, reporting the full delay.
        handler.post(r);

        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceRunning = true;
        control = AutoLockControl.get(this);
    }

    @Override
    public void onDestroy() {
        serviceRunning = false;
        super.onDestroy();
    }
}
