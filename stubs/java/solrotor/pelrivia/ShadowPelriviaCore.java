/*
 * Stand-in for the native engine libpelriviaCore, which is not to be had here. It is a plain Robolectric shadow of
 * PelriviaCore, so that the app's code runs under Robolectric: it keeps the engine's state in Java (typed properties
 * with defaults from stubs/resources/engine.properties, the account, the connection, one call) and answers through
 * PelriviaCore's own callback methods, posted to the main looper as the engine posts them from its own thread.
 * It talks to no server: the accounts in the settings file are the server's accounts, and a network message it knows
 * is JSON, {"CalleeConnect":{"callerNumber":"...","rid":"...","calledNumber":"..."}} announcing an incoming call.
 * A service start is a fresh engine (the app kills its process when the service ends); reset() does the same.
 */
package solrotor.pelrivia;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PelriviaCore.class)
public class ShadowPelriviaCore {
    private static final String SETTINGS = "engine.properties", SAVED = "properties.xml";
    private static final Pattern SAVED_PROPERTY = Pattern.compile("<property type=\"(\\w+)\" name=\"([^\"]*)\">(.*)</property>");
    private static final String[] TYPES = {"unknown", "int", "bool", "string", "raw", "float"};
    private static final int ALL = PelriviaCore.DISPATCH_TO_ALL;
    private static final String AUTH = "Pelrivia.PhoneEngine.Authentication:";
    private static final String HOST = "Pelrivia.PhoneEngine.Rts.HostAddressPort";
    private static final String SELECTED_UPNP = "Pelrivia.PhoneEngine.UPnP:SelectedRtsDeviceID";
    private static final String EULA_ACCEPTED = "Pelrivia.PhoneEngine.Eula:Accepted";
    private static final String DEVELOPER = "Pelrivia.PhoneEngine.DeveloperMode";
    private static final String ADVANCED = "Pelrivia.PhoneEngine.AdvancedMode";
    private static final String ALL_SUBSCRIPTIONS = "Pelrivia.PhoneEngine.Subscription:AllSubscriptions";
    private static final String FORCE_REFRESH = "Pelrivia.PhoneEngine.Subscription:ForceRefresh";

    @RealObject private PelriviaCore m_Core;

    private static final class Prop {
        final int m_nType;
        String m_sValue;
        Prop(int in_nType, String in_sValue) { m_nType = in_nType; m_sValue = in_sValue; }
    }

    private static final class Call {
        final int m_nID, m_nType, m_nFlags;
        final String m_sNumber, m_sName, m_sExtra;
        final long m_tStart = System.currentTimeMillis();
        long m_tConnected;
        int m_nHold, m_nStatus = -1, m_nEndReason, m_nSpeakerBytes;
        boolean m_fMicOpen, m_fSpeakerOpen;
        String m_sDTMF = "";
        Call(int in_nID, int in_nType, String in_sNumber, String in_sName, int in_nFlags, String in_sExtra) {
            m_nID = in_nID; m_nType = in_nType; m_sNumber = in_sNumber; m_sName = in_sName == null ? "" : in_sName;
            m_nFlags = in_nFlags; m_sExtra = in_sExtra;
        }
    }

    /** Everything the engine remembers; a new State is a new engine. */
    private static final class State {
        Map<String, Prop> m_Props;
        final Map<String, Set<Integer>> m_Callbacks = new HashMap<>();
        final Map<String, String> m_Accounts = new HashMap<>();
        final Set<String> m_DeviceIDs = new HashSet<>();
        String[] m_Gateway;
        final Set<Integer> m_UIs = new LinkedHashSet<>();
        PelriviaCore m_Core;
        String m_sApp = "", m_sUPnPServers = "[]", m_sPushMessage, m_sPendingMessage;
        boolean m_fRemoteBusy, m_fReady, m_fOnline, m_fDisconnected, m_fDisconnecting, m_fNetworkLost, m_fMaintenance;
        int m_nOfflineState = 1, m_nOfflineReason = 0, m_nAuthResponse = 0, m_nNetworkType;
        int m_nLastCallID, m_nLastRequestID, m_nPushCallID;
        long m_nMicBytes;
        Object[] m_Upgrade;
        Object m_Reconnect;
        Call m_Call, m_LastCall;
    }

    private static State s = new State();

    /** A fresh engine, and PelriviaCore's static fields as a new process has them; audio opened for a call closes. */
    public static void reset() {
        if (s.m_Call != null) closeAudio(s.m_Call, s.m_Core);
        s = new State();
        ReflectionHelpers.setStaticField(PelriviaCore.class, "m_service", null);
        ReflectionHelpers.setStaticField(PelriviaCore.class, "m_nLastUserInterfaceGUID", 0);
        ReflectionHelpers.setStaticField(PelriviaCore.class, "m_phoneEngineStarted", false);
        ReflectionHelpers.setStaticField(PelriviaCore.class, "m_AFHelperList", new HashMap<Integer, PelriviaActivityHelper>());
    }

    /** Servers that UPnP discovery finds, a JSON array of {"friendlyName","ipAddress","serialNumber"} (none by default). */
    public static void setUPnPServers(String in_sJSONArray) {
        s.m_sUPnPServers = in_sJSONArray;
        if (s.m_fReady && boolOf("Pelrivia.PhoneEngine.UPnP:Enabled")) publishUPnPServers();
    }

    /**
     * Values an earlier run of the app saved on the device, read at the next engine start: lines as in the settings
     * file, kept where the engine keeps its saved properties (properties.xml in the app's files directory).
     */
    public static void savedBefore(String... in_Lines) {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), SAVED);
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            for (String line : in_Lines) {
                String[] words = line.trim().split("\\s+", 2);
                int eq = words[1].indexOf('=');
                out.println(savedLine(words[0], words[1].substring(0, eq).trim(), words[1].substring(eq + 1).trim()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String savedLine(String in_sType, String in_sName, String in_sValue) {
        return "<property type=\"" + in_sType + "\" name=\"" + xml(in_sName) + "\">" + xml(in_sValue) + "</property>";
    }

    private static String xml(String in_s) {
        return in_s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unxml(String in_s) {
        return in_s.replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&");
    }

    private static boolean s_fServerDown;

    /** The server answers or not (it answers until told otherwise; it stays so across engine starts). */
    public static void setServerReachable(boolean in_fReachable) {
        s_fServerDown = !in_fReachable;
    }

    private static int s_nRefusal;

    /**
     * The server refuses the right account's sign-in with this authentication response (0 accepts it again; it stays
     * so across engine starts): an unknown device (3) gives way once the user supplied a device ID the server knows,
     * no valid subscription (7) once the account's record holds one that enables calling.
     */
    public static void serverRefusesSignIn(int in_nAuthResponse) {
        s_nRefusal = in_nAuthResponse;
    }

    /** The server offers an upgrade to "major.minor.build": level 1 optional, 2 required, 3 withdrawn; from the url, or the store when "". */
    public static void serverAnnouncesUpgrade(int in_nLevel, String in_sVersion, String in_sUrl) {
        String[] v = in_sVersion.split("\\.");
        Object[] args = {ALL, in_sUrl, !in_sUrl.isEmpty(), Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), in_nLevel};
        s.m_Upgrade = in_nLevel == 3 ? null : args;
        post("upgradeAvailable", args);
    }

    /** The server announces maintenance from start to end (unix seconds) and lets no one on (action 1), or its end (action 2). */
    public static void serverAnnouncesMaintenance(int in_nAction, int in_nStartSecs, int in_nEndSecs) {
        post("maintenanceMode", ALL, in_nAction, 0, "", in_nStartSecs, in_nEndSecs);
        s.m_fMaintenance = in_nAction == 1;
        if (s.m_fMaintenance && s.m_fOnline) goOffline(1, 12, 0);
        else if (!s.m_fMaintenance && s.m_fReady && !s.m_fOnline && s.m_nOfflineReason == 12) goOnline();
    }

    /** The portal has the engine run a script in the web pages whose UIs registered (enhanced web tabs). */
    public static void portalCallsPage(String in_sJavascript) {
        post("javascriptCallUp", ALL, in_sJavascript);
    }

    /** The server sends a network message over the signalling link: a CalleeConnect is an incoming call. */
    public static void serverSendsMessage(String in_sMessage) {
        later(() -> netMessage(in_sMessage), 0);
    }

    /** The server holds voicemail messages from these callers (none clears): their count, new-message flag and list. */
    public static void serverAnnouncesVoiceMail(String... in_sFromNumbers) {
        StringBuilder xml = new StringBuilder("<VoiceMails>");
        for (String from : in_sFromNumbers)
            xml.append("<VoiceMail><FromNumber>").append(from).append("</FromNumber><ReceivedTime>").append(System.currentTimeMillis() / 1000).append("</ReceivedTime></VoiceMail>");
        post("voiceMail", ALL, in_sFromNumbers.length, in_sFromNumbers.length > 0 ? 1 : 0, xml.append("</VoiceMails>").toString());
    }

    /** The side that calls placed from now on reach is busy (true) or answers (false). */
    public static void remoteIsBusy(boolean in_fBusy) {
        s.m_fRemoteBusy = in_fBusy;
    }

    /** The remote side of the call hangs up. */
    public static void remoteHangsUp() {
        later(() -> { if (s.m_Call != null) end(s.m_Call, 5); }, 0);
    }

    /** The bytes of microphone audio that the app has handed over during the current call. */
    public static synchronized long remoteHeardAudioBytes() {
        return s.m_nMicBytes;
    }

    /** The DTMF that the remote side of the current call, or else of the last one, has heard. */
    public static String remoteHeardDTMF() {
        Call c = s.m_Call != null ? s.m_Call : s.m_LastCall;
        return c == null ? "" : c.m_sDTMF;
    }

    // The replaced static initializer loads no library; it only creates the map the real one would.
    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(PelriviaCore.class, "m_AFHelperList", new HashMap<Integer, PelriviaActivityHelper>());
    }

    // ---- delivery -------------------------------------------------------------------------------

    private static Object call(PelriviaCore in_Core, String in_sMethod, Object... in_Args) {
        for (Method m : PelriviaCore.class.getDeclaredMethods()) {
            if (m.getName().equals(in_sMethod) && m.getParameterCount() == in_Args.length) {
                ClassParameter<?>[] params = new ClassParameter<?>[in_Args.length];
                for (int i = 0; i < in_Args.length; i++) params[i] = ClassParameter.from(m.getParameterTypes()[i], in_Args[i]);
                return ReflectionHelpers.callInstanceMethod(in_Core, in_sMethod, params);
            }
        }
        throw new IllegalArgumentException("no callback " + in_sMethod);
    }

    private static void post(String in_sMethod, Object... in_Args) {
        PelriviaCore core = s.m_Core;
        later(() -> call(core, in_sMethod, in_Args), 0);
    }

    private static void later(Runnable in_Runnable, long in_nDelayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(in_Runnable, in_nDelayMs);
    }

    private static void log(String in_sMessage) {
        if (s.m_Core != null) call(s.m_Core, "logJNIMessages", "Engine: " + in_sMessage);
    }

    private void use() {
        s.m_Core = m_Core;
    }

    // ---- properties -----------------------------------------------------------------------------

    private static Map<String, Prop> store() {
        if (s.m_Props == null) {
            s.m_Props = new TreeMap<>();
            InputStream in = ShadowPelriviaCore.class.getResourceAsStream("/" + SETTINGS);
            try (Reader r = in != null ? new InputStreamReader(in, "UTF-8") : new FileReader("stubs/resources/" + SETTINGS)) {
                load(r);
            } catch (Exception e) {
                throw new IllegalStateException("engine settings " + SETTINGS + " not readable", e);
            }
        }
        return s.m_Props;
    }

    /**
     * Lines "type full.name = value" (types as in TYPES), "account user password", "device id" and
     * "gateway id address [admin-user admin-password]"; '#' starts a comment.
     */
    private static void load(Reader in_Reader) throws Exception {
        BufferedReader r = new BufferedReader(in_Reader);
        for (String line; (line = r.readLine()) != null; ) {
            line = line.trim();
            String[] words = line.split("\\s+", 3);
            int eq = line.indexOf('='), type = Arrays.asList(TYPES).indexOf(words[0]);
            if (words[0].equals("account") && words.length == 3) s.m_Accounts.put(words[1], words[2]);
            else if (words[0].equals("device") && words.length == 2) s.m_DeviceIDs.add(words[1]);
            else if (words[0].equals("gateway")) s.m_Gateway = line.split("\\s+");
            else if (type > 0 && eq > 0) s.m_Props.put(line.substring(words[0].length(), eq).trim(), new Prop(type, line.substring(eq + 1).trim()));
        }
    }

    private static String str(String in_sName) {
        Prop p = store().get(in_sName);
        return p == null ? "" : p.m_sValue;
    }

    private static int intOf(String in_sName) {
        try { return Integer.parseInt(str(in_sName).trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static boolean boolOf(String in_sName) {
        return str(in_sName).equals("true") || str(in_sName).equals("1");
    }

    /** The name without its managers: "Pelrivia.PhoneEngine.Rts.ICE:HostCount" gives "ICE:HostCount". */
    private static String shortName(String in_sName) {
        int colon = in_sName.indexOf(':');
        return in_sName.substring(in_sName.lastIndexOf('.', colon < 0 ? in_sName.length() : colon) + 1);
    }

    private static boolean valid(int in_nType, String in_sValue) {
        try {
            if (in_nType == 1) Integer.parseInt(in_sValue);
            if (in_nType == 5) Float.parseFloat(in_sValue);
            return in_nType != 2 || in_sValue.matches("true|false|1|0");
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Stores a value (a name the engine does not know becomes a string) and tells every callback on it. */
    private static int set(String in_sName, String in_sValue) {
        String value = in_sValue == null ? "" : in_sValue;
        Prop p = store().computeIfAbsent(in_sName, n -> new Prop(3, ""));
        if (!valid(p.m_nType, value)) return -3;
        String old = p.m_sValue;
        p.m_sValue = value;
        notify(in_sName, p, old.equals(value) ? 2 : 1);
        if (old.equals(value)) return 0;
        if (in_sName.equals(DEVELOPER) || in_sName.equals(ADVANCED))
            post(in_sName.equals(DEVELOPER) ? "developerModeChanged" : "advancedModeChanged", ALL, boolOf(in_sName));
        // what kept the engine offline may be mended now: the EULA accepted, a host given
        if (s.m_fReady && !s.m_fOnline && s.m_nOfflineState == 1
                && (in_sName.equals(EULA_ACCEPTED) && s.m_nOfflineReason == 13 || in_sName.equals(HOST) && s.m_nOfflineReason == 11)) goOnline();
        // a forced refresh asks the server for the account's subscriptions again, and is done
        if (in_sName.equals(FORCE_REFRESH) && boolOf(FORCE_REFRESH)) {
            set(FORCE_REFRESH, "false");
            publishSubscriptions();
        }
        return 0;
    }

    // The engine calls back with the short name, the full name, the value, its type, the reason and the index.
    private static void notify(String in_sName, Prop in_Prop, int in_nReason) {
        for (int index : new ArrayList<>(s.m_Callbacks.getOrDefault(in_sName, new HashSet<>())))
            post("onChangeCallBackEx", shortName(in_sName), in_sName, in_Prop.m_sValue, in_Prop.m_nType, in_nReason, index);
    }

    @Implementation
    protected int do_SetProperty(String in_sField, String in_sValue) { use(); return set(in_sField, in_sValue); }

    @Implementation
    protected String do_GetPropertyValueString(String in_sKey) { return str(in_sKey); }

    @Implementation
    protected int do_GetPropertyValueInt(String in_sKey) { return intOf(in_sKey); }

    @Implementation
    protected boolean do_GetPropertyValueBool(String in_sKey) { return boolOf(in_sKey); }

    /** Registers the index for the name and delivers the current value at once with reason LOADED. */
    @Implementation
    protected boolean do_AddOnChangeCallback(String in_sProperty, int in_nCallbackIndex) {
        use();
        s.m_Callbacks.computeIfAbsent(in_sProperty, n -> new HashSet<>()).add(in_nCallbackIndex);
        Prop p = store().get(in_sProperty);
        if (p != null) post("onChangeCallBackEx", shortName(in_sProperty), in_sProperty, p.m_sValue, p.m_nType, 6, in_nCallbackIndex);
        return true;
    }

    @Implementation
    protected boolean do_RemoveOnChangeCallback(String in_sProperty, int in_nCallbackIndex) {
        return s.m_Callbacks.getOrDefault(in_sProperty, new HashSet<>()).remove(in_nCallbackIndex);
    }

    /** The manager's direct child managers and properties as XML, or "" for a manager the engine does not have. */
    @Implementation
    protected String do_GetProperties(String in_sFilter) {
        StringBuilder xml = new StringBuilder();
        Set<String> managers = new TreeSet<>();
        for (Map.Entry<String, Prop> e : store().entrySet()) {
            if (!e.getKey().startsWith(in_sFilter + ".")) continue;
            String rest = e.getKey().substring(in_sFilter.length() + 1);
            int dot = rest.indexOf('.');
            if (dot >= 0 && (rest.indexOf(':') < 0 || dot < rest.indexOf(':'))) managers.add(rest.substring(0, dot));
            else xml.append("<property name=\"").append(esc(rest)).append("\" fullname=\"").append(esc(e.getKey()))
                    .append("\" type=\"").append(TYPES[e.getValue().m_nType]).append("\" value=\"").append(esc(e.getValue().m_sValue)).append("\"/>");
        }
        if (managers.isEmpty() && xml.length() == 0) return "";
        StringBuilder children = new StringBuilder();
        for (String m : managers) children.append("<manager name=\"").append(esc(m)).append("\" fullname=\"").append(esc(in_sFilter + "." + m)).append("\"/>");
        return "<manager name=\"" + esc(shortName(in_sFilter)) + "\" fullname=\"" + esc(in_sFilter) + "\">" + children + xml + "</manager>";
    }

    private static String esc(String in_s) {
        return in_s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Writes every property to properties.xml in the directory the app gives through getPropertiesPath. */
    @Implementation
    protected void do_SaveProperties() {
        use();
        try (PrintWriter out = new PrintWriter(new FileWriter(new File((String) call(m_Core, "getPropertiesPath"), SAVED)))) {
            out.println("<properties>");
            for (Map.Entry<String, Prop> e : store().entrySet()) out.println(savedLine(TYPES[e.getValue().m_nType], e.getKey(), e.getValue().m_sValue));
            out.println("</properties>");
        } catch (Exception e) {
            log("saving properties failed: " + e);
        }
    }

    private void loadSaved() {
        store();
        File saved = new File((String) call(m_Core, "getPropertiesPath"), SAVED);
        if (saved.exists()) {
            try {
                Matcher m = SAVED_PROPERTY.matcher(new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
                while (m.find()) s.m_Props.put(unxml(m.group(2)), new Prop(Arrays.asList(TYPES).indexOf(m.group(1)), unxml(m.group(3))));
            } catch (Exception e) { log("reading saved properties failed: " + e); }
        }
    }

    /** Settings file and saved values again; every callback hears its value with reason LOADED. */
    @Implementation
    protected void do_ReloadProperties() {
        use();
        s.m_Props = null;
        loadSaved();
        for (String name : s.m_Callbacks.keySet()) if (store().containsKey(name)) notify(name, store().get(name), 6);
    }

    @Implementation
    protected void do_DumpProperties() {
        use();
        for (Map.Entry<String, Prop> e : store().entrySet()) log(e.getKey() + " (" + TYPES[e.getValue().m_nType] + ") = " + e.getValue().m_sValue);
        // and as a page, properties.html beside the saved properties, which the developer screen exports
        try (PrintWriter out = new PrintWriter(new FileWriter(new File((String) call(m_Core, "getPropertiesPath"), "properties.html")))) {
            out.println("<html><body><table>");
            for (Map.Entry<String, Prop> e : store().entrySet())
                out.println("<tr><td>" + esc(e.getKey()) + "</td><td>" + TYPES[e.getValue().m_nType] + "</td><td>" + esc(e.getValue().m_sValue) + "</td></tr>");
            out.println("</table></body></html>");
        } catch (Exception e) {
            log("dumping properties failed: " + e);
        }
    }

    // Call-scoped properties live in the same store, under the call's manager.
    @Implementation
    protected String do_GetCallPropertyFullName(int in_nCallId, String in_sProperty) {
        return "Pelrivia.PhoneEngine.CallManager.Call" + in_nCallId + ":" + in_sProperty;
    }

    @Implementation
    protected void do_AddCallPropertyInt(int in_nCallId, String in_sProperty, int in_nValue) {
        store().put(do_GetCallPropertyFullName(in_nCallId, in_sProperty), new Prop(1, Integer.toString(in_nValue)));
    }

    @Implementation
    protected void do_AddCallPropertyString(int in_nCallId, String in_sProperty, String in_sValue) {
        store().put(do_GetCallPropertyFullName(in_nCallId, in_sProperty), new Prop(3, in_sValue));
    }

    @Implementation
    protected void do_SetCallPropertyValueWithString(int in_nCallId, String in_sProperty, String in_sValue) {
        use();
        set(do_GetCallPropertyFullName(in_nCallId, in_sProperty), in_sValue);
    }

    @Implementation
    protected int do_GetCallPropertyValueInt(int in_nCallId, String in_sProperty) { return intOf(do_GetCallPropertyFullName(in_nCallId, in_sProperty)); }

    @Implementation
    protected String do_GetCallPropertyValueString(int in_nCallId, String in_sProperty) { return str(do_GetCallPropertyFullName(in_nCallId, in_sProperty)); }

    @Implementation
    protected void do_RemoveCallProperty(int in_nCallId, String in_sProperty) { store().remove(do_GetCallPropertyFullName(in_nCallId, in_sProperty)); }

    // ---- engine life ----------------------------------------------------------------------------

    @Implementation
    protected void do_ServiceStart() {
        reset();
        use();
        log("service start");
    }

    @Implementation
    protected void do_ServiceStop() { use(); s.m_fReady = false; log("service stop"); }

    @Implementation
    protected void do_SetDeviceData(String in_sDeviceData) { use(); log("device data " + in_sDeviceData); }

    /** Loads the saved properties, learns the app's name and log file, and is ready: UIs registered now hear so. */
    @Implementation
    protected void do_StartPhoneEngine(String in_sDeviceId, String in_sAppName) {
        use();
        loadSaved();
        s.m_sApp = in_sAppName;
        set("Pelrivia.PhoneEngine.DeviceIdString", in_sDeviceId);
        set("MainLogFile.FullFilename", (m_Core.getLogPath() == null ? "" : m_Core.getLogPath()) + in_sAppName + "Log.txt");
        set("Path", m_Core.getLogPath() == null ? "" : m_Core.getLogPath());
        s.m_fReady = true;
        post("copyAudioResource");
        for (int ui : s.m_UIs) post("phoneEngineReady", ui);
    }

    /** A started engine saves its properties before it stops. */
    @Implementation
    protected void do_StopPhoneEngine() {
        use();
        if (s.m_fReady) do_SaveProperties();
        if (s.m_Call != null) closeAudio(s.m_Call, m_Core);
        s.m_Call = null;
        s.m_fReady = s.m_fOnline = false;
        log("engine stopped");
    }

    /** A new UI hears the engine's current states, then initialStatesDelivered. */
    @Implementation
    protected void do_RegisterUI(int in_nGUID, String in_AppName, String in_uiResources) {
        use();
        s.m_UIs.add(in_nGUID);
        if (s.m_fReady) post("phoneEngineReady", in_nGUID);
        post("developerModeChanged", in_nGUID, boolOf(DEVELOPER));
        post("advancedModeChanged", in_nGUID, boolOf(ADVANCED));
        if (s.m_fOnline) {
            post("online", in_nGUID);
            if (s.m_fDisconnected) {
                post("disconnect", in_nGUID);
                post("offline", in_nGUID);
            }
        } else {
            post("offline", in_nGUID);
            post("offlineStatus", in_nGUID, s.m_nOfflineState, s.m_nOfflineReason, s.m_nAuthResponse, 0);
        }
        replayCall(in_nGUID);
        if (s.m_Upgrade != null) {
            Object[] args = s.m_Upgrade.clone();
            args[0] = in_nGUID;
            post("upgradeAvailable", args);
        }
        post("initialStatesDelivered", in_nGUID);
    }

    @Implementation
    protected void do_UnregisterUI(int in_nGUID) { s.m_UIs.remove(in_nGUID); }

    @Implementation
    protected void do_SetAppExiting() { use(); log("app exiting"); }

    @Implementation
    protected void do_LogMessage(String in_sMessage) {
        String path = m_Core.getLogPath();
        if (path == null || s.m_sApp.isEmpty()) return;
        synchronized (ShadowPelriviaCore.class) {
            try (FileWriter out = new FileWriter(new File(path, s.m_sApp + "Log.txt"), true)) {
                out.write(String.format(in_sMessage, new java.util.Date()) + "\n");
            } catch (Exception e) {
                // a line that cannot be written is dropped, as on a full disk
            }
        }
    }

    @Implementation
    protected void do_CPPCrash() { use(); log("crash requested; this engine does not crash"); }

    @Implementation
    protected void do_UnitTest(String sTestName) { use(); post("unitTestMsg", sTestName + ": no such test in this engine"); }

    @Implementation
    protected void do_PowerMove(String in_sPowerMoveStart, String in_sPowerMoveEnd) { use(); log("power move " + in_sPowerMoveStart + " -> " + in_sPowerMoveEnd); }

    @Implementation
    protected void do_ICEReconnect() { use(); log("ICE reconnect" + (s.m_Call == null ? ", no call" : " of call " + s.m_Call.m_nID)); }

    // ---- account and connection -----------------------------------------------------------------

    private static boolean accepts(String in_sUser, String in_sPassword) {
        return !in_sUser.isEmpty() && in_sPassword.equals(s.m_Accounts.get(in_sUser));
    }

    /** The authentication response the server gives the signed-in account: 4 for wrong credentials, 0 when it lets it on. */
    private static int authResponse() {
        if (!accepts(str(AUTH + "LastUserID"), str(AUTH + "LastPassword"))) return 4;
        if (s_nRefusal == 3 && s.m_DeviceIDs.contains(str("Pelrivia.PhoneEngine.UserSuppliedDeviceID"))) return 0;
        if (s_nRefusal == 7 && subscribed()) return 0;
        return s_nRefusal;
    }

    /** Connects with the stored credentials, or tells why it stays offline. */
    private static void goOnline() {
        int signedOut = intOf(AUTH + "SignOutReason"), authResponse = authResponse();
        if (signedOut != 0) {
            goOffline(1, switch (signedOut) { case 1 -> 6; case 4 -> 5; case 6 -> 7; case 7 -> 8; case 9 -> 11; case 10 -> 12; case 11 -> 15; default -> 3; }, 0);
        } else if (boolOf("Pelrivia.PhoneEngine.Eula:Required") && !boolOf(EULA_ACCEPTED)) {
            goOffline(1, 13, 0);
        } else if (str(HOST).isEmpty()) {
            goOffline(1, 11, 0);
        } else if (s.m_fMaintenance) {
            goOffline(1, 12, 0);
        } else if (s.m_fNetworkLost || s_fServerDown) {
            goOffline(3, 1, 0);
        } else if (authResponse != 0) {
            goOffline(9, 4, authResponse);
        } else {
            s.m_fOnline = true;
            s.m_fDisconnected = false;
            set("Pelrivia.PhoneEngine.Rts.LastOnline", "true");
            set("Pelrivia.PhoneEngine.Rts.LocalIP", localAddress());
            post("connect", ALL);
            post("online", ALL);
            String pending = s.m_sPendingMessage;
            s.m_sPendingMessage = null;
            if (pending != null) netMessage(pending);
        }
    }

    /** The address the engine connects from: the device's Wi-Fi address. */
    private static String localAddress() {
        int ip = ((android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        return ip == 0 ? "" : (ip & 255) + "." + (ip >> 8 & 255) + "." + (ip >> 16 & 255) + "." + (ip >>> 24);
    }

    private static void goOffline(int in_nState, int in_nReason, int in_nAuthResponse) {
        s.m_fOnline = false;
        s.m_nOfflineState = in_nState;
        s.m_nOfflineReason = in_nReason;
        s.m_nAuthResponse = in_nAuthResponse;
        set("Pelrivia.PhoneEngine.Rts.LastOnline", "false");
        post("offline", ALL);
        post("offlineStatus", ALL, in_nState, in_nReason, in_nAuthResponse, in_nState == 3 ? RECONNECT_SECS : 0);
        if (in_nState == 3) reconnectIn(s.m_Reconnect = new Object(), RECONNECT_SECS);
    }

    private static final int RECONNECT_SECS = 10;

    // Disconnected (state 3): each second the seconds left until the next attempt, then the attempt.
    private static void reconnectIn(Object in_Token, int in_nSecs) {
        later(() -> {
            if (s.m_Reconnect != in_Token || !s.m_fReady || s.m_fOnline || s.m_nOfflineState != 3) return;
            if (in_nSecs <= 1) {
                goOnline();
                return;
            }
            post("offlineStatus", ALL, 3, s.m_nOfflineReason, s.m_nAuthResponse, in_nSecs - 1);
            reconnectIn(in_Token, in_nSecs - 1);
        }, 1000);
    }

    @Implementation
    protected void do_InitialConnect() { use(); if (s.m_fReady) goOnline(); }

    @Implementation
    protected void do_Connect() {
        use();
        if (s.m_fOnline && s.m_fDisconnected) {
            s.m_fDisconnected = false;
            post("connect", ALL);
            post("online", ALL);
        } else if (!s.m_fOnline && s.m_fReady && s.m_nOfflineState != 9) {  // after an authentication failure only a sign-in helps
            goOnline();
        }
    }

    @Implementation
    protected void do_Disconnect() {
        use();
        if (!s.m_fOnline || s.m_fDisconnected) return;
        s.m_fDisconnected = s.m_fDisconnecting = true;
        post("disconnect", ALL);  // online and disconnected until do_Connect
        // but not while the screen is off with Wi-Fi on that the app manages: it disconnects to switch Wi-Fi off, and
        // the link goes down with it
        if (boolOf("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff")) post("offline", ALL);
        later(() -> s.m_fDisconnecting = false, 0);
    }

    @Implementation
    protected void do_DisconnectReconnect() {
        use();
        if (s.m_fOnline) post("disconnect", ALL);
        s.m_fOnline = false;
        if (s.m_fReady) goOnline();
    }

    @Implementation
    protected boolean do_IsOnlineDisconnected() { return s.m_fOnline && s.m_fDisconnected; }

    @Implementation
    protected boolean do_IsDisconnecting() { return s.m_fDisconnecting; }

    @Implementation
    protected void do_SignIn(String in_sUserName, String in_sPassword, boolean in_bRemPwd, int in_nSignInMode) {
        use();
        set(AUTH + "SignOutReason", "0");
        set(AUTH + "LastUserID", in_sUserName);
        set(AUTH + "LastPassword", in_sPassword);
        set(AUTH + "LastRememberMe", Boolean.toString(in_bRemPwd));
        set(AUTH + "LastAuthMethod", "3");
        int authResponse = authResponse();
        if (authResponse != 0) {
            goOffline(9, 4, authResponse);
            return;
        }
        set(AUTH + "LastSuccessfulUserID", in_sUserName);
        set(AUTH + "LastSuccessfulPassword", in_sPassword);
        set(AUTH + "LastSuccessfulRememberMe", Boolean.toString(in_bRemPwd));
        set(AUTH + "LastSuccessfulAuthMethod", "3");
        goOnline();
    }

    @Implementation
    protected void do_SignOut(int in_nReason) {
        use();
        if (s.m_Call != null) end(s.m_Call, 6);
        set(AUTH + "SignOutReason", Integer.toString(in_nReason));
        goOnline();
    }

    @Implementation
    protected void do_ReSignIn() {
        use();
        set(AUTH + "SignOutReason", "0");
        if (s.m_fReady) goOnline();
    }

    @Implementation
    protected void do_SetHostByIPAddress(String sIPAddress, int nPort) { do_SetHostByIPAddress(sIPAddress + ":" + nPort); }

    @Implementation
    protected void do_SetHostByIPAddress(String sIPAddress) {
        use();
        set(SELECTED_UPNP, "");
        set(HOST, sIPAddress);
    }

    /** Selects a discovered server: its address with the port in use. */
    @Implementation
    protected void do_SetHostByUPnPName(String sUPnPName) {
        use();
        set(SELECTED_UPNP, sUPnPName);
        String host = str(HOST);
        String port = host.lastIndexOf(':') < 0 ? "" : host.substring(host.lastIndexOf(':'));
        try {
            JSONArray servers = new JSONArray(s.m_sUPnPServers);
            for (int i = 0; i < servers.length(); i++)
                if (servers.getJSONObject(i).optString("serialNumber").equals(sUPnPName)) set(HOST, servers.getJSONObject(i).optString("ipAddress") + port);
        } catch (JSONException e) {
            log("UPnP servers unreadable: " + e.getMessage());
        }
    }

    @Implementation
    protected void do_RefreshUPnPList(boolean in_bRefreshNow) {
        use();
        publishUPnPServers();
    }

    private static void publishUPnPServers() {
        set("Pelrivia.PhoneEngine.UPnP:JSONServerInfo", "{\"discoveryResult\":{\"rtsServers\":" + s.m_sUPnPServers + "}}");
    }

    /** As the service sends it: the network type first, then 0 connected or 1 lost (the parameter names say otherwise). */
    @Implementation
    protected void do_ConnectivityChange(int cmd, int svc, String intfcName) {
        use();
        log("connectivity type " + cmd + (svc == 0 ? " up " : " down ") + intfcName);
        if (svc == 0) {
            s.m_nNetworkType = cmd;
            s.m_fNetworkLost = false;
            if (s.m_fReady && !s.m_fOnline && s.m_nOfflineState == 3) goOnline();
        } else if (cmd == s.m_nNetworkType) {
            s.m_fNetworkLost = true;
            if (s.m_Call != null) end(s.m_Call, 33);  // the call's network is gone
            if (s.m_fOnline) goOffline(3, 1, 0);
        }
    }

    @Implementation
    protected void do_WifiScanComplete(String in_sScanResult) { use(); log("Wi-Fi scan " + in_sScanResult); }

    @Implementation
    protected void do_HeartbeatAlarm() {
        use();
        if (s.m_fOnline) set("Pelrivia.PhoneEngine.Rts.HeartbeatSentTimestamp", Long.toString(System.currentTimeMillis() / 1000));
        post("heartbeatAlarmProcessed", ALL);
    }

    /** The server knows the current account's password; the answer comes as event PASSWORD_CHANGE_ACK. */
    @Implementation
    protected void do_RequestPasswordChange(String strCurrentPassword, String strNewPassword) {
        use();
        String user = str(AUTH + "LastSuccessfulUserID");
        int code = !s.m_fOnline ? 4 : !strCurrentPassword.equals(s.m_Accounts.get(user)) ? 2
                : strCurrentPassword.equals(strNewPassword) ? 5 : strNewPassword.isEmpty() ? 6 : 0;
        if (code == 0) {
            s.m_Accounts.put(user, strNewPassword);
            set(AUTH + "LastSuccessfulPassword", strNewPassword);
        }
        post("eventNotification", ALL, 0, PelriviaConstants.TEventNotificationType_String(0), "{\"PasswordChangeAck\":{\"resultCode\":" + code + "}}");
    }

    /** Answers with event ASYNC_CALL_RESPONSE ("ACREventNotification"), echoing the request id; see asyncResult. */
    @Implementation
    protected int do_RequestAsyncCall(int in_nFnType, String in_sFnData, int in_ItemIndex) {
        use();
        if (in_nFnType < 0 || in_nFnType >= 8) return -1;
        int id = ++s.m_nLastRequestID;
        try {
            if (in_nFnType == 5) {  // ICE test: there is no peer here, so no candidate reaches the remote ID
                JSONObject args = new JSONObject(in_sFnData);
                String types = args.optString("localCandidateTypes");
                asyncAnswer(id, in_nFnType, 0, in_sFnData, in_ItemIndex, new JSONObject().put("screenPrintMessage",
                        args.optString("localUniqueID") + " -> " + args.optString("remoteUniqueID") + ": candidate types '" + types + "', remote not reached\n"));
                asyncAnswer(id, in_nFnType, 1, in_sFnData, in_ItemIndex, new JSONObject().put("complete", true).put("timeout", !types.isEmpty()));
            } else {
                asyncAnswer(id, in_nFnType, 1, in_sFnData, in_ItemIndex, asyncResult(in_nFnType, new JSONObject(in_sFnData.isEmpty() ? "{}" : in_sFnData)));
            }
        } catch (JSONException e) {
            return -1;
        }
        return id;
    }

    /**
     * A check's result from the engine's state and the request: returnCode 0, or 1 with returnMsg saying why. The
     * gateway and the device IDs the server knows are those of the settings file.
     */
    private static JSONObject asyncResult(int in_nType, JSONObject in_Args) throws JSONException {
        String[] gateway = s.m_Gateway;
        String failure = null;
        switch (in_nType) {
            case 1:  // NAT test: the gateway maps the port, for its administrator's account when it has one
                if (gateway == null) failure = "no internet gateway";
                else if (gateway.length > 4 && !(gateway[3].equals(in_Args.optString("adminUserID")) && gateway[4].equals(in_Args.optString("adminPassword"))))
                    failure = "the gateway refused the port mapping";
                break;
            case 2:  // the servers that discovery finds
                publishUPnPServers();
                if (new JSONArray(s.m_sUPnPServers).length() == 0) failure = "no server found";
                break;
            case 3:  // gateway discovery
                set("Pelrivia.PhoneEngine.UPnP:FoundViaUPnPIGWUniqueID", gateway == null ? "" : gateway[1]);
                set("Pelrivia.PhoneEngine.UPnP:IGWAddress", gateway == null ? "" : gateway[2]);
                if (gateway == null) failure = "no internet gateway answered";
                break;
            case 4:  // connectivity
            case 7:  // HTTP tunnel to the server
                if (s.m_fNetworkLost) failure = "no network";
                else if (s_fServerDown) failure = "the server does not answer";
                break;
            case 6:  // the server knows the device ID
                if (!s.m_DeviceIDs.contains(in_Args.optString("deviceID"))) failure = "unknown device ID";
                break;
        }
        return new JSONObject().put("returnCode", failure == null ? 0 : 1).put("returnMsg", failure == null ? "" : failure);
    }

    private static void asyncAnswer(int in_nID, int in_nType, int in_nNotification, String in_sArgs, int in_nTimeoutMs, JSONObject in_Result) throws JSONException {
        JSONObject n = new JSONObject().put("requestID", in_nID).put("asyncCallType", in_nType)
                .put("asyncCallTypeName", PelriviaConstants.TAsyncCallType_String(in_nType))
                .put("notificationType", in_nNotification).put("notificationTypeName", PelriviaConstants.TAsyncCallNotificationType_String(in_nNotification))
                .put("timeoutMs", in_nTimeoutMs).put("timeoutFired", false).put("JSONArgs", in_sArgs).put("JSONResult", in_Result.toString());
        post("eventNotification", ALL, 1, PelriviaConstants.TEventNotificationType_String(1), new JSONObject().put("ACREventNotification", n).toString());
    }

    /** Publishes the account's subscriptions, which the settings file holds (none unless it lists some). */
    @Implementation
    protected void do_SendGetAllSubscriptionsRequest() {
        use();
        publishSubscriptions();
    }

    private static void publishSubscriptions() {
        Prop all = store().get(ALL_SUBSCRIPTIONS);
        if (s.m_fOnline && all != null) notify(ALL_SUBSCRIPTIONS, all, 1);
    }

    /** tel: and the app's own pelrivia: links are the engine's; portal pages stay in the web tab; other URLs go to the browser. */
    @Implementation
    protected String do_ProcessUrl(String sUrl, boolean bResolveByDotConfig, String sPropertyName) {
        Uri uri = Uri.parse(sUrl);
        if ("tel".equals(uri.getScheme()) || "pelrivia".equals(uri.getScheme())) return "true;";
        for (int i = 1; i <= 6; i++)
            if (uri.getHost() != null && uri.getHost().equals(Uri.parse(str("Pelrivia.UserInterface.TabWeb" + i + ":URL")).getHost())) return "false;";
        return "false;" + sUrl;
    }

    /** The portal's credentials arrive as hex; the engine here holds no cipher key, so the hex carries the text itself. */
    @Implementation
    protected String do_GetDecryptCredentials(String in_sEncrypted) {
        byte[] bytes = new byte[in_sEncrypted.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(in_sEncrypted.substring(2 * i, 2 * i + 2), 16);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    @Implementation
    protected boolean do_IsEmergencyNumber(String in_sPhoneNumber) {
        return Arrays.asList(str("Pelrivia.PhoneEngine.EmergencyCallNumberList").split("\\s*,\\s*")).contains(in_sPhoneNumber.replaceAll("[^0-9+*#]", ""));
    }

    // Contact details come from GetContactInfoUrl ($NUMBER, $ITEM), fetched through the app's makeHttpRequest.
    private byte[] contactInfo(String in_sNumber, int in_nItem) {
        String url = str("Pelrivia.UserInterface.GetContactInfoUrl");
        if (url.isEmpty()) return null;
        byte[] reply = (byte[]) call(m_Core, "makeHttpRequest", url.replace("$NUMBER", Uri.encode(in_sNumber)).replace("$ITEM", Integer.toString(in_nItem)),
                str(AUTH + "LastSuccessfulUserID"), str(AUTH + "LastSuccessfulPassword"));
        ByteBuffer head = ByteBuffer.wrap(reply);
        int status = head.getInt(), length = head.getInt();
        return status == 200 ? Arrays.copyOfRange(reply, 8, 8 + length) : null;
    }

    @Implementation
    protected String do_GetContactName(String strPhoneNumber) {
        byte[] name = contactInfo(strPhoneNumber, 2);
        return name == null ? "" : new String(name, java.nio.charset.StandardCharsets.UTF_8).trim();
    }

    @Implementation
    protected byte[] do_GetContactPhoto(String strNumber) { return contactInfo(strNumber, 0); }

    @Implementation
    protected void do_GetContactInfo(String in_sPhoneNumber, String in_sContactName) {
        use();
        if (s.m_Call != null && s.m_Call.m_sNumber.equals(in_sPhoneNumber)) post("updatedContactInfo", ALL, s.m_Call.m_nID, in_sContactName);
    }

    /** Uploads the app's log files (the "<app>Log" files in the log folder) and reports the progress. */
    @Implementation
    protected void do_SaveLogsRequest(int callId, int startFrom, int numOfLogs, boolean bLive) {
        use();
        String path = m_Core.getLogPath();
        String[] files = path == null ? new String[0] : new File(path).list((dir, name) -> name.startsWith(s.m_sApp + "Log"));
        int count = files == null ? 0 : Math.max(0, Math.min(numOfLogs, files.length - startFrom));
        post("saveLogsRequestResponse", ALL, callId, 0, count, bLive);
        post("saveLogsStart", ALL, callId);
        // as the screens read it: percent done, file number, file count
        for (int i = 1; i <= count; i++) post("saveLogsProgress", ALL, callId, 100 * i / count, i, count);
        post("saveLogsEnd", ALL, callId);
    }

    // ---- calls ----------------------------------------------------------------------------------

    @Implementation
    protected int do_ReserveCallID() { return ++s.m_nLastCallID; }

    @Implementation
    protected int do_DialPhaseOne(String in_sPhoneNumber, String in_sCallerId, int nCallTypes) {
        return do_DialPhaseOne(do_ReserveCallID(), in_sPhoneNumber, in_sCallerId, nCallTypes);
    }

    /** Returns the call id, or the dial error: -2 blank, -3/-4 a call in progress, -5 emergency number, -6 offline. */
    @Implementation
    protected int do_DialPhaseOne(int in_nCallId, String in_sPhoneNumber, String in_sCallerId, int nCallTypes) {
        use();
        if (in_sPhoneNumber == null || in_sPhoneNumber.trim().isEmpty()) return -2;
        if (s.m_Call != null) return s.m_Call.m_nType == 1 ? -4 : -3;
        if (do_IsEmergencyNumber(in_sPhoneNumber)) return -5;
        if (!s.m_fOnline) return -6;
        Call c = s.m_Call = new Call(in_nCallId, 0, in_sPhoneNumber, in_sCallerId, nCallTypes, "");
        post("preCallStart", ALL, c.m_nID, 0, c.m_sNumber, c.m_sName, c.m_nFlags, c.m_sExtra);
        post("preCallStatus", ALL, c.m_nID, 2, 0);
        return in_nCallId;
    }

    /** Places the reserved call; the remote side rings and answers, or is busy until the caller hangs up. */
    @Implementation
    protected void do_DialPhaseTwo(int in_nCallId) {
        use();
        Call c = s.m_Call;
        if (c == null || c.m_nID != in_nCallId || c.m_tConnected != 0) return;
        post("preCallStatus", ALL, c.m_nID, 5, 0);
        if (!subscribed()) {
            end(c, 28);
            return;
        }
        attempt(c, s.m_fRemoteBusy ? 9 : 10);
        if (!s.m_fRemoteBusy) answer(c);
    }

    /**
     * The server connects calls only for an account that holds, in its record (AllSubscriptions), a subscription that
     * enables calling in the subscription mode, active or within its grace; mode 0 requires none.
     */
    private static boolean subscribed() {
        int mode = intOf("Pelrivia.PhoneEngine.Subscription:Mode");
        SubscriptionInfoList all = new SubscriptionInfoList(str(ALL_SUBSCRIPTIONS));
        for (int i = 0; i < all.count(); i++)
            if (all.elementAt(i).m_sUserID.equals(str(AUTH + "LastUserID")) && all.elementAt(i).isCallingEnabled(mode)) return true;
        return mode == 0;
    }

    @Implementation
    protected int do_CancelDial(int in_nCallID) {
        use();
        if (s.m_Call == null || s.m_Call.m_nID != in_nCallID || s.m_Call.m_tConnected != 0) return -1;
        end(s.m_Call, 6);
        return 0;
    }

    /** A UI that registers hears the call in progress as it stands, or else the result of the last call. */
    private static void replayCall(int in_nGUID) {
        Call c = s.m_Call, last = s.m_LastCall;
        if (c == null && last != null) post("recentCall", in_nGUID, last.m_nType, last.m_nEndReason, last.m_sNumber, last.m_sName, last.m_nFlags);
        if (c == null) return;
        post("preCallStart", in_nGUID, c.m_nID, c.m_nType, c.m_sNumber, c.m_sName, c.m_nFlags, c.m_sExtra);
        if (c.m_nStatus < 0) return;
        post("callAttemptStart", in_nGUID, c.m_nID, c.m_nType, c.m_sNumber, c.m_sName, c.m_nFlags, c.m_sExtra);
        post("callAttemptStatus", in_nGUID, c.m_nID, c.m_nStatus);
        if (c.m_tConnected != 0) post("callStart", in_nGUID, c.m_nID);
        if (c.m_nHold != 0) post("onHold", in_nGUID, c.m_nID, c.m_nHold);
    }

    private static void attempt(Call in_Call, int in_nStatus) {
        in_Call.m_nStatus = in_nStatus;
        post("callAttemptStart", ALL, in_Call.m_nID, in_Call.m_nType, in_Call.m_sNumber, in_Call.m_sName, in_Call.m_nFlags, in_Call.m_sExtra);
        post("callHistoryStart", ALL, in_Call.m_nID, in_Call.m_nType, in_Call.m_sNumber, in_Call.m_sName, in_Call.m_nFlags, in_Call.m_sExtra);
        post("callAttemptStatus", ALL, in_Call.m_nID, in_nStatus);
    }

    /** Connected: audio opens through the app (when it plays Java audio) and runs until the call ends. */
    private static void answer(Call in_Call) {
        PelriviaCore core = s.m_Core;
        int rate = intOf("Pelrivia.AudioEngine.SampleRate");
        in_Call.m_tConnected = SystemClock.uptimeMillis();
        synchronized (ShadowPelriviaCore.class) { s.m_nMicBytes = 0; }
        post("callStart", ALL, in_Call.m_nID);
        later(() -> {
            in_Call.m_fMicOpen = boolOf("Pelrivia.AudioEngine.AudioMode:UseJavaMicAudio");
            in_Call.m_fSpeakerOpen = boolOf("Pelrivia.AudioEngine.AudioMode:UseJavaSpeakerAudio");
            if (in_Call.m_fMicOpen) call(core, "openAudio", 1, rate, 1);
            if (in_Call.m_fSpeakerOpen) call(core, "openAudio", 2, rate, 1);
        }, 0);
        tick(in_Call, core, rate, 0);
    }

    private static void closeAudio(Call in_Call, PelriviaCore in_Core) {
        if (in_Call.m_fMicOpen) call(in_Core, "closeAudio", 1);
        if (in_Call.m_fSpeakerOpen) call(in_Core, "closeAudio", 2);
        in_Call.m_fMicOpen = in_Call.m_fSpeakerOpen = false;
    }

    // Every 20 ms a frame of the remote's audio (silence), every second the call's duration.
    private static void tick(Call in_Call, PelriviaCore in_Core, int in_nRate, int in_nTick) {
        later(() -> {
            if (s.m_Call != in_Call) return;
            // at most 200 ms of audio queued ahead of what the app reports played
            if (in_Call.m_fSpeakerOpen && in_Call.m_nSpeakerBytes - (int) call(in_Core, "getBytesPlayed") < in_nRate / 5 * 2) {
                call(in_Core, "playAudio", new byte[in_nRate / 50 * 2], 2);
                in_Call.m_nSpeakerBytes += in_nRate / 50 * 2;
            }
            if ((in_nTick + 1) % 50 == 0) {
                int seconds = (int) ((SystemClock.uptimeMillis() - in_Call.m_tConnected) / 1000);
                call(in_Core, "callStatus", ALL, in_Call.m_nID, seconds);
                call(in_Core, "callHistoryUpdate", ALL, in_Call.m_nID, seconds);
            }
            tick(in_Call, in_Core, in_nRate, in_nTick + 1);
        }, 20);
    }

    /** Ends the call with the attempt's end reason; an incoming call never answered is a missed call. */
    private static void end(Call in_Call, int in_nReason) {
        s.m_Call = null;
        s.m_LastCall = in_Call;
        in_Call.m_nEndReason = in_nReason;
        int seconds = in_Call.m_tConnected == 0 ? 0 : (int) ((SystemClock.uptimeMillis() - in_Call.m_tConnected) / 1000);
        boolean missed = in_Call.m_nType == 1 && in_Call.m_tConnected == 0 && in_nReason != 7;
        PelriviaCore core = s.m_Core;
        later(() -> closeAudio(in_Call, core), 0);
        if (in_Call.m_tConnected != 0) post("callEnd", ALL, in_Call.m_nID, 0, in_Call.m_nHold);  // reason HANG_UP, the hold types at the end
        if (missed) post("missedCall", ALL, in_Call.m_sNumber);
        post("callHistoryEnd", ALL, in_Call.m_nID, missed, (int) (in_Call.m_tStart / 1000), seconds);
        post("callAttemptEnd", ALL, in_Call.m_nID, in_nReason);
        log("call " + in_Call.m_nID + " ended after " + seconds + " s, DTMF sent '" + in_Call.m_sDTMF + "', microphone bytes received " + s.m_nMicBytes);
    }

    @Implementation
    protected void do_Hangup() {
        use();
        Call c = s.m_Call;
        if (c != null) end(c, c.m_tConnected != 0 ? 4 : c.m_nType == 1 ? 7 : 6);
    }

    @Implementation
    protected void do_HangupWithCallID(int in_nCallID) {
        if (s.m_Call != null && s.m_Call.m_nID == in_nCallID) do_Hangup();
    }

    @Implementation
    protected void do_Pickup() {
        use();
        Call c = s.m_Call;
        if (c != null && c.m_nType == 1 && c.m_tConnected == 0) answer(c);
    }

    private static void hold(Call in_Call, int in_nType, boolean in_fOn) {
        if (in_Call == null) return;
        int old = in_Call.m_nHold;
        in_Call.m_nHold = in_fOn ? old | in_nType : old & ~in_nType;
        if (in_Call.m_nHold == old) return;
        if (old == 0) post("onHold", ALL, in_Call.m_nID, in_Call.m_nHold);
        else if (in_Call.m_nHold == 0) post("onHoldEnd", ALL, in_Call.m_nID);
        else post("onHoldStatus", ALL, in_Call.m_nID, in_Call.m_nHold);
    }

    /** The argument is the hold type (THoldType), not a call id: the engine has one call. */
    @Implementation
    protected void do_Hold(int in_nCallID) { use(); hold(s.m_Call, in_nCallID, true); }

    @Implementation
    protected void do_HoldEnd(int in_nCallID) { use(); hold(s.m_Call, in_nCallID, false); }

    /** A cellular call holds a connected call and cancels one not yet connected (0 incoming, 1 outgoing cell call). */
    @Implementation
    protected void do_CellCallStarted(int in_CellStartState) {
        use();
        Call c = s.m_Call;
        if (c != null && c.m_tConnected != 0) hold(c, 1, true);
        else if (c != null) end(c, in_CellStartState == 0 ? 21 : 22);
    }

    @Implementation
    protected void do_CellCallEnded() { use(); hold(s.m_Call, 1, false); }

    @Implementation
    protected void do_SendDTMF(String in_sDTMF) {
        use();
        if (s.m_Call != null && s.m_Call.m_tConnected != 0) s.m_Call.m_sDTMF += in_sDTMF;
    }

    @Implementation
    protected void micData(byte[] in_Buffer, int in_nLength) {
        // only this engine's open microphone counts (not one left running by an earlier engine)
        synchronized (ShadowPelriviaCore.class) { if (m_Core == s.m_Core && s.m_Call != null && s.m_Call.m_fMicOpen) s.m_nMicBytes += in_nLength; }
    }

    // ---- network messages -----------------------------------------------------------------------

    private static JSONObject calleeConnect(String in_sMessage) {
        try {
            return in_sMessage == null ? null : new JSONObject(in_sMessage).optJSONObject("CalleeConnect");
        } catch (JSONException e) {
            return null;
        }
    }

    private static String extraJson(JSONObject in_CalleeConnect) {
        String called = in_CalleeConnect.optString("calledNumber");
        return called.isEmpty() ? "" : "{\"CalleeConnectExtraJSON\":{\"OriginalCalledId\":" + JSONObject.quote(called) + "}}";
    }

    /** For a push that announces a call: the call id the engine will use, so the app can report the call first. */
    @Implementation
    protected String do_CheckForCalleeConnectNetMessage(String out_sXMLMessage) {
        JSONObject cc = calleeConnect(out_sXMLMessage);
        if (cc == null) return "";
        s.m_nPushCallID = do_ReserveCallID();
        s.m_sPushMessage = out_sXMLMessage;
        try {
            return new JSONObject().put("sNetMessage", out_sXMLMessage).put("nNewCallId", s.m_nPushCallID)
                    .put("sCallersNumber", cc.optString("callerNumber")).put("sRid", cc.optString("rid")).put("sExtraJson", extraJson(cc)).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Implementation
    protected void do_ProcessNetworkMessage(String in_sNetworkMessage) {
        use();
        netMessage(in_sNetworkMessage);
    }

    /** An incoming call rings until picked up, or until WaitForLocalPickupTimeoutSecs makes it a missed call. */
    private static void netMessage(String in_sMessage) {
        JSONObject cc = calleeConnect(in_sMessage);
        if (cc == null) {
            log("network message not understood: " + in_sMessage);
            return;
        }
        if (!s.m_fOnline) {
            s.m_sPendingMessage = in_sMessage;
            return;
        }
        int id = in_sMessage.equals(s.m_sPushMessage) ? s.m_nPushCallID : ++s.m_nLastCallID;
        s.m_sPushMessage = null;
        if (s.m_Call != null) {
            log("incoming call " + id + " refused: busy with call " + s.m_Call.m_nID);
            return;
        }
        if (s.m_fDisconnected) {
            s.m_fDisconnected = false;
            post("connect", ALL);
        }
        Call c = s.m_Call = new Call(id, 1, cc.optString("callerNumber"), "", 0, extraJson(cc));
        post("preCallStart", ALL, c.m_nID, 1, c.m_sNumber, c.m_sName, c.m_nFlags, c.m_sExtra);
        attempt(c, 11);
        int wait = intOf("Pelrivia.PhoneEngine.CallManager.WaitForLocalPickupTimeoutSecs");
        if (wait > 0) later(() -> {
            if (s.m_Call == c && c.m_tConnected == 0) end(c, 15);
        }, 1000L * wait);
    }
}
