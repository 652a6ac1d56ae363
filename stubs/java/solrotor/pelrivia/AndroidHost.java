/*
 * Stand-in for the part of Android's activity and service managers that Robolectric leaves out. Robolectric
 * records the activities and services the app asks for; this plays the system's part and starts them: the
 * device's Wi-Fi network, the content providers the manifest declares, as Android installs them when the process starts, the activities of this app (pausing the one below, delivering onNewIntent to a running singleTop/singleTask one,
 * destroying finished ones) and PelriviaService (created and started with onStartCommand when the app starts it,
 * before a client's bind connects, as Android orders them). Intents for
 * other apps (browser, store, settings) stay recorded for the caller to read.
 */
package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public final class AndroidHost {
    private final Application m_App = RuntimeEnvironment.getApplication();
    private final ShadowApplication m_ShadowApp = shadowOf(m_App);
    private final List<ActivityController<? extends Activity>> m_Tasks = new ArrayList<>();
    /** Intents the app sent that no component of this app handles, oldest first. */
    public final List<Intent> m_OtherApps = new ArrayList<>();
    private int m_nStartId = 0;
    private final ServiceController<PelriviaService> m_Service = Robolectric.buildService(PelriviaService.class);
    private boolean m_fServiceCreated = false;
    private ShadowActivity.PermissionsRequest m_LastAnswered;

    @SuppressWarnings("unchecked")
    public AndroidHost() {
        try {
            for (ProviderInfo p : m_App.getPackageManager().getPackageInfo(m_App.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers)
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The device is on Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(m_App.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // A client's bind connects to the service the start request creates.
        m_ShadowApp.setComponentNameAndServiceForBindService(new ComponentName(m_App, PelriviaService.class), m_Service.get().onBind(null));
        // Android handles a start request before the bind that follows it: start what a screen asked for as soon as
        // each of its life-cycle steps returns, before Robolectric runs the looper and delivers the connection.
        m_App.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPostCreated(Activity a, Bundle b) { startServices(); }
            @Override public void onActivityPostStarted(Activity a) { startServices(); }
            @Override public void onActivityPostResumed(Activity a) { startServices(); }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    private void startServices() {
        Intent service;
        while ((service = m_ShadowApp.getNextStartedService()) != null) startService(service);
    }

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
            startServices();
            shadowOf(Looper.getMainLooper()).idle();
            Intent activity = m_ShadowApp.getNextStartedActivity();
            boolean finished = reapFinished();
            if (activity == null && !finished && m_ShadowApp.peekNextStartedService() == null) return;
            if (activity != null) startActivity(activity);
        }
    }

    /**
     * The system's permission dialog, answered as a user answers it: each permission the top screen asked for is
     * allowed or denied. Returns false when no question is open.
     */
    public boolean answerPermissions(boolean in_fAllow) {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == m_LastAnswered) return false;
        m_LastAnswered = request;
        if (in_fAllow) m_ShadowApp.grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, in_fAllow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
        return true;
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
        if (!m_fServiceCreated) {
            m_Service.withIntent(in_Intent).create();
            m_fServiceCreated = true;
        }
        m_Service.get().onStartCommand(in_Intent, 0, ++m_nStartId);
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
