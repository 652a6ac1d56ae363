/*
 * Stand-in for the parts of Android that Robolectric leaves out, so that the app runs here as on a device. The
 * device: its Wi-Fi network, its playing of the app's sounds, its microphone (silence, delivered in real time) and its
 * contacts (unless the caller installs its own contacts provider). The system: the content providers the manifest
 * declares, installed when the process starts; the activities of this app that are asked for (pausing the one
 * below, delivering onNewIntent to a running singleTop/singleTask one, destroying finished ones); PelriviaService,
 * created and started when the app starts it, before a client's bind connects, as Android orders them, and destroyed
 * once it has stopped itself; the runtime's handler of uncaught exceptions, which kills the process (recorded, not
 * ended); the permission dialog, answered as a user answers it; MediaStore's decoding of an image; Telecom, which hands
 * each call the app places or reports to the app's ConnectionService and asks for the incoming-call screen of a
 * self-managed call; a WebView telling the app's client that its page has loaded. The user's side: the action bar's
 * options menu and a page's calls into a WebView's JavaScript bridge. Intents for other apps (browser, store,
 * settings) stay recorded for the caller to read.
 */
package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.telecom.Connection;
import android.telecom.TelecomManager;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public final class AndroidHost {
    private final Application m_App = RuntimeEnvironment.getApplication();
    private final ShadowApplication m_ShadowApp = shadowOf(m_App);
    private final List<ActivityController<? extends Activity>> m_Tasks = new ArrayList<>();
    /** Intents the app sent that no component of this app handles, oldest first. */
    public final List<Intent> m_OtherApps = new ArrayList<>();
    private int m_nStartId = 0;
    private final ServiceController<PelriviaService> m_Service = Robolectric.buildService(PelriviaService.class);
    private boolean m_fServiceCreated = false, m_fServiceDestroyed = false;
    private ShadowActivity.PermissionsRequest m_LastAnswered;
    private int m_nCallsPlaced = 0, m_nCallsReported = 0;
    private final List<Connection> m_Connections = new ArrayList<>();
    private boolean m_fLauncherInFront = false;
    /** Android's runtime ("dangerous") permissions, and the storage one that a manifest limits to older versions. */
    private static final String[] RUNTIME_PERMISSIONS = {
        "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR", "android.permission.CAMERA",
        "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS",
        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION",
        "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS",
        "android.permission.CALL_PHONE", "android.permission.ANSWER_PHONE_CALLS", "android.permission.ADD_VOICEMAIL",
        "android.permission.USE_SIP", "android.permission.ACCEPT_HANDOVER", "android.permission.READ_CALL_LOG",
        "android.permission.WRITE_CALL_LOG", "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.BODY_SENSORS",
        "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS",
        "android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS", "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION", "android.permission.ACTIVITY_RECOGNITION",
        "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE",
        "android.permission.NEARBY_WIFI_DEVICES", "android.permission.UWB_RANGING", "android.permission.POST_NOTIFICATIONS",
        "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO",
    };

    @SuppressWarnings("unchecked")
    public AndroidHost() {
        newProcess();
        android.content.pm.PackageInfo installed;
        try {
            installed = m_App.getPackageManager().getPackageInfo(m_App.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
            for (ProviderInfo p : installed.providers)
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A new process: FileProvider reads its roots again, under this run's data folders (Robolectric gives each run new ones).
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // Installing grants what the manifest requests, except the runtime permissions, which wait for the user.
        List<String> runtime = Arrays.asList(RUNTIME_PERMISSIONS);
        for (String permission : installed.requestedPermissions)
            if (!runtime.contains(permission)) m_ShadowApp.grantPermissions(permission);
        // A spinner selects as Android's does, reporting the selected view (Robolectric's own selection reports none).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The device is on Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(m_App.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        android.net.wifi.WifiInfo connection = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        try {
            shadowOf(connection).setInetAddress(java.net.InetAddress.getByAddress(new byte[] { (byte) 192, (byte) 168, 1, 23 }));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(m_App.getSystemService(android.net.wifi.WifiManager.class)).setConnectionInfo(connection);
        // The device plays the app's sounds and its ringtone.
        for (java.lang.reflect.Field raw : jp.chatvoice.app.rhodium.R.raw.class.getFields())
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m_App, Uri.parse("android.resource://" + m_App.getPackageName() + "/" + ReflectionHelpers.getStaticField(raw))),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m_App, android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The microphone hands over each frame when its time has passed, as a device's does.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInDirectBuffer(java.nio.ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes * 1000L / (record.getSampleRate() * record.getChannelCount() * 2));
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
        if (ShadowContentResolver.getProvider(ContactsContract.Contacts.CONTENT_URI) == null)
            Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // The runtime's handler of last resort, as Android installs it in an app's process: an uncaught exception is
        // reported and the process killed (Robolectric's Process shadow records the kill instead of ending the JVM).
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace();
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        // Unbinding tells the client nothing; onServiceDisconnected comes only when a service's process dies.
        m_ShadowApp.setUnbindServiceCallsOnServiceDisconnected(false);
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

    /** The app's static fields of plain values as the first host found them, before the app ran. */
    private static Map<Field, Object> s_InitialStatics;

    /**
     * The app starts in a new process: its static fields hold their initial values again (those the first host
     * recorded; objects the app built, such as a helper holding an old context, are dropped for their initial null).
     */
    private static void newProcess() {
        if (s_InitialStatics != null) {
            for (Map.Entry<Field, Object> e : s_InitialStatics.entrySet()) ReflectionHelpers.setStaticField(e.getKey(), e.getValue());
            return;
        }
        s_InitialStatics = new HashMap<>();
        try {
            Path root = Paths.get(PelriviaService.class.getResource("PelriviaService.class").toURI()).getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(root.resolve("solrotor"))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    for (Field f : Class.forName(name.substring(0, name.length() - 6)).getDeclaredFields()) {
                        if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || f.isSynthetic()) continue;
                        f.setAccessible(true);
                        Object value = f.get(null);
                        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) s_InitialStatics.put(f, value);
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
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
            // Robolectric hands back the newest request first; the system starts them in the order asked.
            List<Intent> activities = new ArrayList<>();
            for (Intent a; (a = m_ShadowApp.getNextStartedActivity()) != null; ) activities.add(0, a);
            boolean finished = reapFinished(), calls = connectCalls(), stopped = destroyStoppedService();
            if (activities.isEmpty() && !finished && !calls && !stopped && m_ShadowApp.peekNextStartedService() == null) return;
            for (Intent a : activities) startActivity(a);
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
        // The dialog covers the screen while it is open: the screen is paused, gets the answer, then resumes.
        ActivityController<? extends Activity> screen = m_Tasks.get(m_Tasks.size() - 1);
        screen.pause();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        screen.resume();
        settle();
        return true;
    }

    /**
     * Telecom's part: a call placed or reported and not refused goes to the app's ConnectionService; a ringing
     * self-managed connection is asked to show its incoming-call screen. Returns true when a call was handed on.
     */
    private boolean connectCalls() {
        ShadowTelecomManager telecom = shadowOf(m_App.getSystemService(TelecomManager.class));
        List<ShadowTelecomManager.OutgoingCallRecord> placed = telecom.getAllOutgoingCalls();
        List<ShadowTelecomManager.IncomingCallRecord> reported = telecom.getAllIncomingCalls();
        boolean any = m_nCallsPlaced < placed.size() || m_nCallsReported < reported.size();
        while (m_nCallsPlaced < placed.size()) {
            ShadowTelecomManager.OutgoingCallRecord call = placed.get(m_nCallsPlaced++);
            if (!(boolean) ReflectionHelpers.getField(call, "isHandled")) m_Connections.add(telecom.allowOutgoingCall(call));
        }
        while (m_nCallsReported < reported.size()) {
            ShadowTelecomManager.IncomingCallRecord call = reported.get(m_nCallsReported++);
            if ((boolean) ReflectionHelpers.getField(call, "isHandled")) continue;
            Connection connection = telecom.allowIncomingCall(call);
            m_Connections.add(connection);
            if (connection != null && connection.getState() == Connection.STATE_RINGING
                    && (connection.getConnectionProperties() & Connection.PROPERTY_SELF_MANAGED) != 0) connection.onShowIncomingCallUi();
        }
        return any;
    }

    /**
     * The user takes (true) or ends (false) a cellular call: Telecom puts the app's active call on hold, or
     * resumes the call it held.
     */
    public void cellularCall(boolean in_fStarts) {
        for (Connection c : m_Connections) {
            if (c == null) continue;
            if (in_fStarts && c.getState() == Connection.STATE_ACTIVE) c.onHold();
            else if (!in_fStarts && c.getState() == Connection.STATE_HOLDING) c.onUnhold();
        }
        settle();
    }

    public Activity top() {
        return m_Tasks.isEmpty() ? null : m_Tasks.get(m_Tasks.size() - 1).get();
    }

    /**
     * The user opens the top screen's options menu (the action bar's overflow, which Robolectric's menu shadow does
     * not see) and picks the item with this title, then the app settles. Returns false when no such item is shown.
     */
    public boolean selectMenuItem(int in_nTitle) {
        Activity screen = top();
        android.view.Menu menu = actionBarMenu(screen.getWindow().getDecorView());
        if (menu == null || !screen.onPrepareOptionsMenu(menu)) return false;
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle().toString().equals(screen.getString(in_nTitle))) {
                screen.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
                settle();
                return true;
            }
        }
        return false;
    }

    /**
     * A script in the page shown by the WebView calls a method of the object the app added to it under in_sName, as
     * WebView hands such calls over: only public methods marked @JavascriptInterface are reachable from a page.
     * Returns false when the page reaches no such method; otherwise the app then settles.
     */
    public boolean callFromPage(android.webkit.WebView in_View, String in_sName, String in_sMethod, String... in_Args) {
        Object bridge = shadowOf(in_View).getJavascriptInterface(in_sName);
        for (java.lang.reflect.Method m : bridge == null ? new java.lang.reflect.Method[0] : bridge.getClass().getMethods()) {
            if (!m.getName().equals(in_sMethod) || m.getParameterCount() != in_Args.length || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
            try {
                m.invoke(bridge, (Object[]) in_Args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e.getCause());
            }
            settle();
            return true;
        }
        return false;
    }

    /** The WebView has loaded the page the app asked for and tells the app's client so (the page is not drawn here, so it has no height). */
    public void pageLoaded(android.webkit.WebView in_View) {
        String url = shadowOf(in_View).getLastLoadedUrl();
        shadowOf(in_View).getWebViewClient().onPageStarted(in_View, url, null);
        shadowOf(in_View).getWebViewClient().onPageFinished(in_View, url);
        settle();
    }

    private static android.view.Menu actionBarMenu(android.view.View in_View) {
        if (in_View instanceof androidx.appcompat.widget.ActionMenuView) return ((androidx.appcompat.widget.ActionMenuView) in_View).getMenu();
        if (!(in_View instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) in_View).getChildCount(); i++) {
            android.view.Menu menu = actionBarMenu(((android.view.ViewGroup) in_View).getChildAt(i));
            if (menu != null) return menu;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> in_Class) {
        for (int i = m_Tasks.size() - 1; i >= 0; i--)
            if (in_Class.isInstance(m_Tasks.get(i).get())) return (T) m_Tasks.get(i).get();
        return null;
    }

    /**
     * A started service that stopped itself is destroyed: the app's clients bind without BIND_AUTO_CREATE, and such
     * bindings keep no stopped service alive.
     */
    private boolean destroyStoppedService() {
        if (!m_fServiceCreated || m_fServiceDestroyed || !shadowOf(m_Service.get()).isStoppedBySelf()) return false;
        m_fServiceDestroyed = true;
        m_Service.destroy();
        return true;
    }

    private void startService(Intent in_Intent) {
        if (in_Intent.getComponent() == null || !PelriviaService.class.getName().equals(in_Intent.getComponent().getClassName())) {
            m_OtherApps.add(in_Intent);
            return;
        }
        if (!m_fServiceCreated) {
            // onStartCommand follows onCreate before the looper runs again, as on a device (create() would run it).
            m_Service.withIntent(in_Intent).get().onCreate();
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
        // Android puts the component it resolved on the intent (an alias under its own name).
        if (in_Intent.getComponent() == null) in_Intent.setComponent(new ComponentName(info.packageName, info.name));
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        boolean home = m_fLauncherInFront;
        for (int i = m_Tasks.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = m_Tasks.get(i);
            boolean top = i == m_Tasks.size() - 1 && !home;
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
                // A resumed screen is paused for its new intent and resumed after it, as Android does.
                if (top) c.pause();
                c.newIntent(in_Intent);
                c.resume();
                return;
            }
        }
        pauseTop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, in_Intent);
        m_Tasks.add(c);
        c.setup();
    }

    private void pauseTop() {
        if (!m_Tasks.isEmpty() && !top().isFinishing() && !m_fLauncherInFront) m_Tasks.get(m_Tasks.size() - 1).pause().stop();
        m_fLauncherInFront = false;
    }

    /** The user presses Home: the launcher comes to the front and the app's screen stops. */
    public void home() {
        pauseTop();
        m_fLauncherInFront = true;
        settle();
    }

    private boolean reapFinished() {
        boolean any = false;
        for (int i = m_Tasks.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = m_Tasks.get(i);
            if (!c.get().isFinishing() && !c.get().isDestroyed()) continue;
            boolean wasTop = i == m_Tasks.size() - 1;
            m_Tasks.remove(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
            // The screen below comes back, unless it is finishing too (Android does not resume those).
            if (wasTop && !m_Tasks.isEmpty() && !top().isFinishing()) m_Tasks.get(m_Tasks.size() - 1).restart().resume();
            any = true;
        }
        return any;
    }

    /** MediaStore's image loader, which decodes the image the URI opens (Robolectric's answers a blank bitmap). */
    @Implements(android.provider.MediaStore.Images.Media.class)
    public static class DeviceImages {
        @Implementation
        protected static android.graphics.Bitmap getBitmap(android.content.ContentResolver in_Resolver, Uri in_Uri) throws IOException {
            try (java.io.InputStream in = in_Resolver.openInputStream(in_Uri)) {
                byte[] image = in.readAllBytes();
                return android.graphics.BitmapFactory.decodeByteArray(image, 0, image.length);
            }
        }
    }

    /** The device's audio layer, which takes "key=value" pairs with or without a closing ';' and reports its output. */
    @Implements(android.media.AudioManager.class)
    public static class DeviceAudioManager extends ShadowAudioManager {
        @Implementation
        @Override
        protected void setParameters(String keyValuePairs) {
            super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
        }

        /** The device's preferred output: 48 kHz in buffers of 256 frames. */
        @Implementation
        protected String getProperty(String key) {
            return android.media.AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE.equals(key) ? "48000"
                    : android.media.AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER.equals(key) ? "256" : null;
        }
    }

    /**
     * The device's contacts: one row per data item (a phone number, a photo) of a contact, as ContactsContract's
     * data table holds them. It answers the phone lookup by number, queries of the data and phone rows, and the
     * contact's photo.
     */
    public static final class DeviceContacts extends ContentProvider {
        private SQLiteDatabase m_Db;

        @Override
        public boolean onCreate() {
            m_Db = SQLiteDatabase.create(null);
            m_Db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, mimetype TEXT, data1 TEXT,"
                    + " data15 BLOB, starred INTEGER DEFAULT 0, custom_ringtone TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())) {
                MatrixCursor found = new MatrixCursor(projection);
                try (Cursor c = m_Db.rawQuery("SELECT contact_id AS _id, display_name, data1 AS number, custom_ringtone FROM data WHERE mimetype = ?",
                        new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE })) {
                    while (c.moveToNext()) {
                        if (!android.telephony.PhoneNumberUtils.compare(c.getString(2), uri.getLastPathSegment())) continue;
                        Object[] row = new Object[projection.length];
                        for (int i = 0; i < projection.length; i++) row[i] = c.getString(c.getColumnIndexOrThrow(projection[i]));
                        found.addRow(row);
                    }
                }
                return found;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                selection = "mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'" + (selection == null ? "" : " AND (" + selection + ")");
            }
            return m_Db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
        }

        /** A phone row (Phone.CONTENT_URI) or any data row; a row without a contact id starts a new contact. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) row.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            long id = m_Db.insert("data", null, row);
            if (!row.containsKey("contact_id")) m_Db.execSQL("UPDATE data SET contact_id = _id WHERE _id = ?", new Object[] { id });
            return ContentUris.withAppendedId(uri, id);
        }

        /** contacts/<id>/photo: the photo row's image. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            try (Cursor c = m_Db.rawQuery("SELECT data15 FROM data WHERE contact_id = ? AND mimetype = ?",
                    new String[] { uri.getPathSegments().get(1), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE })) {
                if (!c.moveToFirst()) throw new java.io.FileNotFoundException(uri.toString());
                File photo = new File(getContext().getCacheDir(), "contact_photo_" + uri.getPathSegments().get(1));
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    out.write(c.getBlob(0));
                } catch (IOException e) {
                    throw new java.io.FileNotFoundException(e.getMessage());
                }
                return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return m_Db.update("data", values, selection, selectionArgs); }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return m_Db.delete("data", selection, selectionArgs); }
    }
}
