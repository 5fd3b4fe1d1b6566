package uk.co.normedex.android.autolockscreen;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class TimerService extends Service {
    private static boolean serviceRunning = false;

    private int timeDelay;
    private AutoLockControl control;
    private final Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);

        // Defaults to 5 seconds when the extra is missing, or the whole intent, as when the system
        // restarts the service.
        final int timeTotal = intent != null ? intent.getIntExtra("DELAY", 5) : 5;

        // A start during a countdown replaces it, so only one runnable counts down.
        handler.removeCallbacksAndMessages(null);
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
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
