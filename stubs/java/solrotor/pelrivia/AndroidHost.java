/*
 * Stand-in for the part of Android's activity and service managers that Robolectric leaves out. Robolectric
 * records the activities and services the app asks for; this plays the system's part and starts them: the
 * activities of this app (pausing the one below, delivering onNewIntent to a running singleTop/singleTask one,
 * destroying finished ones) and PelriviaService (bound for real, started with onStartCommand). Intents for
 * other apps (browser, store, settings) stay recorded for the caller to read.
 */
package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

public final class AndroidHost {
    static { System.setProperty("robolectric.bindRealServices", "true"); }

    private final Application m_App = ApplicationProvider.getApplicationContext();
    private final ShadowApplication m_ShadowApp = shadowOf(m_App);
    private final List<ActivityController<? extends Activity>> m_Tasks = new ArrayList<>();
    /** Intents the app sent that no component of this app handles, oldest first. */
    public final List<Intent> m_OtherApps = new ArrayList<>();
    private int m_nStartId = 0;

    /** Starts the activity the manifest marks MAIN/LAUNCHER, as the launcher does, and lets the app settle. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(m_App.getPackageName());
        ResolveInfo ri = m_App.getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
        return start(main);
    }

    /** Delivers an intent as the system would (an activity of this app) and lets the app settle. */
    public Activity start(Intent in_Intent) {
        m_App.startActivity(new Intent(in_Intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        return top();
    }

    /** Runs the main looper and starts what the app asked for, until nothing is left to do. */
    public void settle() {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = m_ShadowApp.getNextStartedService();
            Intent activity = m_ShadowApp.getNextStartedActivity();
            boolean finished = reapFinished();
            if (service == null && activity == null && !finished) return;
            if (service != null) startService(service);
            if (activity != null) startActivity(activity);
        }
    }

    public Activity top() {
        return m_Tasks.isEmpty() ? null : m_Tasks.get(m_Tasks.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> in_Class) {
        for (int i = m_Tasks.size() - 1; i >= 0; i--)
            if (in_Class.isInstance(m_Tasks.get(i).get())) return (T) m_Tasks.get(i).get();
        return null;
    }

    private void startService(Intent in_Intent) {
        if (in_Intent.getComponent() == null || !PelriviaService.class.getName().equals(in_Intent.getComponent().getClassName())) {
            m_OtherApps.add(in_Intent);
            return;
        }
        PelriviaService service = PelriviaService.getCurrentInstance();
        if (service == null)
            service = Robolectric.buildService(PelriviaService.class, in_Intent).create().get();
        service.onStartCommand(in_Intent, 0, ++m_nStartId);
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent in_Intent) {
        ResolveInfo ri = m_App.getPackageManager().resolveActivity(in_Intent, 0);
        if (ri == null || !m_App.getPackageName().equals(ri.activityInfo.packageName)) {
            m_OtherApps.add(in_Intent);
            return;
        }
        ActivityInfo info = ri.activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = m_Tasks.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = m_Tasks.get(i);
            boolean top = i == m_Tasks.size() - 1;
            if (c.get().getClass() == cls && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (top && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                        || (in_Intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)))) {
                if (!top) {
                    pauseTop();
                    m_Tasks.remove(i);
                    m_Tasks.add(c);
                    c.restart();
                }
                c.newIntent(in_Intent);
                if (!top) c.resume();
                return;
            }
        }
        pauseTop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, in_Intent);
        m_Tasks.add(c);
        c.setup();
    }

    private void pauseTop() {
        if (!m_Tasks.isEmpty() && !top().isFinishing()) m_Tasks.get(m_Tasks.size() - 1).pause().stop();
    }

    private boolean reapFinished() {
        boolean any = false;
        for (int i = m_Tasks.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = m_Tasks.get(i);
            if (!c.get().isFinishing() && !c.get().isDestroyed()) continue;
            boolean wasTop = i == m_Tasks.size() - 1;
            m_Tasks.remove(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
            if (wasTop && !m_Tasks.isEmpty()) m_Tasks.get(m_Tasks.size() - 1).restart().resume();
            any = true;
        }
        return any;
    }
}
