package uk.co.normedex.android.autolockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helper: starts the app as its launcher does and reads what it shows. */
final class App
{
    private App()
    {
    }

    static Context context()
    {
        return RuntimeEnvironment.getApplication();
    }

    /** Each test gets a fresh application, so the process-wide singletons start over. */
    static void reset() throws Exception
    {
        Field singleton = AutoLockControl.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        SetupActivity.passwordChangeRequest = false;
    }

    /** The device as left by a finished setup: admin active and a lock password stored. */
    static AutoLockControl setUp()
    {
        DevicePolicyManager dpm = (DevicePolicyManager) context().getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(context(), AdminReceiver.class));
        AutoLockControl control = AutoLockControl.get(context());
        control.getPreferences().setLockPassword("1234");
        return control;
    }

    /** Starts the launcher's activity and follows each hand-over until the screen stays. */
    static Activity launch()
    {
        return open(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    private static Activity open(Intent intent)
    {
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return follow(activity);
    }

    /** Opens the activity that this one started, as the system would, and follows it on. */
    static Activity follow(Activity activity)
    {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && next.getComponent() != null ? open(next) : activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent)
    {
        try
        {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The texts the activity shows, in layout order. */
    static List<String> texts(Activity activity)
    {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts)
    {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The analytics events logged so far, each as "name key=value ...". */
    static List<String> events()
    {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            events.add(item.msg);
        return events;
    }
}
