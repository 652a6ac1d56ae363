/*
 * Receives Firebase Cloud Messaging pushes and token refreshes and passes them to the app's
 * PelriviaService, which it starts and binds on demand. onMessageReceived parses the data payload
 * into an FCMPUSHMessage, queues it and binds. When already connected, it drains the queue itself;
 * otherwise it blocks on the queue's monitor until onServiceConnected drains it.
 * processPUSHNotifications dispatches each queued push by type, sends incoming-call pushes through
 * processCalleeConnectPUSHNotification, then empties the queue and wakes the waiter. A refreshed
 * token is forwarded at once when bound, otherwise on the next connection.
 */
package solrotor.pelrivia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;

import solrotor.utils.Logs.AFLog;

public class FCMListenerService extends FirebaseMessagingService {
    private static final String LOG_ID = "FCM_LST";

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; the dispatch methods
     * dereference it without a null check, so they must run only while it is non-null.
     */
    PelriviaService m_PelriviaService = null;
    /**
     * True only from a connection that produced a non-null service until the next disconnect.
     */
    boolean m_fIsBound = false;
    /**
     * True once bindService() has accepted a request; unlike m_fIsBound it survives
     * onServiceDisconnected, so doUnbindService still releases a binding whose service went away.
     */
    private boolean m_fBindRequested = false;
    /**
     * Captured in doBindService so unbindService() is called on the same context that bound.
     */
    private Context m_ApplicationContext = null;
    /**
     * Holds pushes until PelriviaService is bound. Its monitor also serves as the wait/notify
     * handoff with onMessageReceived().
     */
    private final ArrayList<FCMPUSHMessage> m_PendingMessages = new ArrayList<>();
    /**
     * Latest token from onNewToken; it is never cleared, so every later connection forwards it
     * again.
     */
    String m_sNewToken = null;

    /**
     * One queued push: the parsed type, the raw "message" payload (null when absent), and the
     * optional reason text and sender timestamp.
     */
    private class FCMPUSHMessage{
        int nPushMessageType;
        String sNetworkMessage;
        String sReasonMessage;
        long tTimeStamp;

        FCMPUSHMessage(
                final int nPushMessageType,
                final String sNetworkMessage,
                final String sReasonMessage,
                final long tTimeStamp
        ){
            this.nPushMessageType = nPushMessageType;
            this.sNetworkMessage = sNetworkMessage;
            this.sReasonMessage = sReasonMessage;
            this.tTimeStamp = tTimeStamp;
        }
    }
    @Override
    public String toString() {return getClass().getName() + "@" + Integer.toHexString(hashCode());}

    @Override
    public void onCreate() {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onCreate( " + toString() + "): ");
        super.onCreate();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onDestroy( " + toString() + "): ");
        // Unbinding here releases any binding still held, including one that was requested but
        // never connected.
        this.doUnbindService();
    }

    /**
     * Called from onServiceConnected on each successful connection; it only logs.
     */
    public void onAFCreate(){
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onAFCreate( " + toString() + "): ");
    }

    /**
     * Handles an incoming-call push: the call is always reported through the service's
     * TelecomManagerHelper first, then one of three paths is taken by engine state and
     * connectivity. Requires m_PelriviaService to be non-null.
     */
    private void processCalleeConnectPUSHNotification( final String sNetworkMessage ){
        m_PelriviaService.CheckIsWifiEnabled();
        if( m_PelriviaService.isPhoneEngineReady()) {
            if (m_PelriviaService.isOnline()){
                // Ready and online: the message returned by the report, not the raw push text, is
                // processed, after the current network type is locked.
                String sNewMessage = m_PelriviaService.m_TelecomManagerHelper.reportIncomingCallFromPush(
                        sNetworkMessage);
                AFLog.Get().Write(
                        AFLog.LogLevel.CDebug,
                        LOG_ID, "  processCalleeConnectPUSHNotification(" + toString()
                        + "): Sending message to PelriviaService"
                );
                m_PelriviaService.lockCurrentNetworkType();
                m_PelriviaService.doProcessNetworkMessage(sNewMessage);
            }
            else {
                AFLog.Get().Write(
                        AFLog.LogLevel.CDebug,
                        LOG_ID,
                        "  processCalleeConnectPUSHNotification(): calling reportIncomingCallFromPush() then abortLastCall()"
                );
                // Ready but offline: the call is still reported, but the returned message is
                // dropped; if the report left a current call record, it is marked for immediate
                // abort and ended.
                m_PelriviaService.m_TelecomManagerHelper.reportIncomingCallFromPush(sNetworkMessage);
                if (m_PelriviaService.m_TelecomManagerHelper.m_CurrentCallInfo != null) {
                    m_PelriviaService.m_TelecomManagerHelper.m_CurrentCallInfo.fImmediateAbort = true;
                    m_PelriviaService.m_TelecomManagerHelper.abortLastCall();
                }
            }
        }
        else{
            // Engine not ready: the returned message is processed without locking the network
            // type.
            String sNewMessage = m_PelriviaService.m_TelecomManagerHelper.reportIncomingCallFromPush(sNetworkMessage);
            AFLog.Get().Write(AFLog.LogLevel.CDebug,
                    LOG_ID, "  processCalleeConnectPUSHNotification(): m_PelriviaService.isPhoneEngineReady() == false, calling doProcessNetworkMessage()"
            );
            m_PelriviaService.doProcessNetworkMessage(sNewMessage);
        }
    }
    /**
     * Dispatches every queued push to PelriviaService, then empties the queue. Callers must ensure
     * m_PelriviaService is non-null: onServiceConnected calls this only after a non-null
     * connection, and onMessageReceived only after checking both the bound flag and the field.
     */
    void processPUSHNotifications(){
        AFLog.Get().Write(AFLog.LogLevel.CDebug,
                LOG_ID, "  Calling on wake up number #1"
        );
        // onWakeUp runs once per drain, before any message, even when the queue is empty.
        m_PelriviaService.m_AFHelper.onWakeUp();

        // Holding the monitor for the whole pass keeps onMessageReceived from adding to the list
        // mid-iteration. A waiting onMessageReceived has released this monitor inside wait(),
        // which lets this block enter.
        synchronized (m_PendingMessages) {
            for (FCMPUSHMessage msg : m_PendingMessages){
                AFLog.Get().Write(
                        AFLog.LogLevel.CDebug,
                        LOG_ID, "  processPUSHNotifications(" + toString()
                        + "): working on " + PelriviaConstants.TPushMessageType_String(msg.nPushMessageType)
                );
                // The count is the full queue size, not the remaining messages, because nothing is
                // removed until the loop ends.
                AFLog.Get().Write(AFLog.LogLevel.Debug,
                        LOG_ID, "  processPUSHNotifications(" + toString()
                        + "): There are " + m_PendingMessages.size() + " pending messages to be sent"
                );
                switch (msg.nPushMessageType) {
                    // The empty statement lets PUSH_TYPE_UNKNOWN, which onMessageReceived assigns
                    // when push_message_type is absent, fall through, so a present payload is
                    // still forwarded.
                    case PelriviaConstants.TPushMessageType.PUSH_TYPE_UNKNOWN :;
                    case PelriviaConstants.TPushMessageType.PUSH_TYPE_CONNECT_IF_ONLINE :
                        if (msg.sNetworkMessage != null){
                            m_PelriviaService.doProcessNetworkMessage(msg.sNetworkMessage);
                        }
                        break;
                    case PelriviaConstants.TPushMessageType.PUSH_TYPE_NET_MESSAGE :
                        // The call path runs only when the type also equals 21 and a payload
                        // exists; otherwise the payload goes to doProcessNetworkMessage as is,
                        // including when null.
                        if (msg.sNetworkMessage != null && msg.nPushMessageType == 21) {
                            processCalleeConnectPUSHNotification(msg.sNetworkMessage);
                        }
                        else{
                            m_PelriviaService.doProcessNetworkMessage(msg.sNetworkMessage);
                        }
                        break;
                    // Falls through, so both go-offline types forward the payload unconditionally.
                    case PelriviaConstants.TPushMessageType.PUSH_TYPE_GO_OFFLINE_SIGNED_IN_ELSEWHERE :;
                    case PelriviaConstants.TPushMessageType.PUSH_TYPE_GO_OFFLINE_FACTORY_RESET : {
                        m_PelriviaService.doProcessNetworkMessage(msg.sNetworkMessage);
                        break;
                    }
                    case PelriviaConstants.TPushMessageType.PUSH_TYPE_CALLEE_CONNECT :
                        //--- Report the call before anything else
                        //---
                        processCalleeConnectPUSHNotification(msg.sNetworkMessage);
                        break;
                    // Unlisted types forward their payload only when present.
                    default : {
                        if (msg.sNetworkMessage != null) {
                            m_PelriviaService.doProcessNetworkMessage(msg.sNetworkMessage);
                        }
                    }
                }
            }
            // Clearing ends the wait loop in onMessageReceived; notify() wakes one waiting thread,
            // which rechecks the emptiness condition before returning.
            m_PendingMessages.clear();
            m_PendingMessages.notify();
        }
    }
    /**
     * Reports only the flag; onMessageReceived checks m_PelriviaService separately.
     */
    public boolean IsServiceBound(){
        return m_fIsBound;
    }

    /**
     * Both flags are cleared after unbinding, so a second call does nothing until a new bind
     * request succeeds.
     */
    protected void doUnbindService(){
        if (m_fIsBound || m_fBindRequested){
            // Unbinding happens only after a successful bindService(), so m_ApplicationContext
            // was already set by doBindService().
            m_ApplicationContext.unbindService(m_Connection);
            m_fIsBound = false;
            m_fBindRequested = false;
        }
    }

    /**
     * Starts PelriviaService, then binds to it, returning whether bindService accepted the
     * request. True does not mean connected: the service object arrives later in
     * onServiceConnected. Each call starts the service and issues a new bind request, even when a
     * binding already exists.
     */
    private boolean doBindService(){
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  doBindService(" + toString() + "): ");

        m_ApplicationContext = getApplicationContext();
        // This intent carries the push extras to the start request; the bind below uses a fresh
        // intent without them.
        Intent serviceIntent = new Intent(m_ApplicationContext, PelriviaService.class);

        synchronized(m_PendingMessages) {
            // The extras describe only the newest queued message; a queue holding types 3 then 5
            // sends MESSAGE_TYPE 5. onMessageReceived() queues before it binds, so that is the
            // message just received. An empty queue (a new token) sends no extras.
            if (m_PendingMessages.size() > 0) {
                FCMPUSHMessage msg = m_PendingMessages.get(m_PendingMessages.size() - 1);
                int nPUSHMessageType = msg.nPushMessageType;
                serviceIntent.putExtra("SOURCE", "FCMListener");
                serviceIntent.putExtra("LAUNCH_MODE", "PUSH");
                serviceIntent.putExtra("MESSAGE_TYPE", nPUSHMessageType);
            }
        }

        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  doBindService(): calling startService()");
        // From API 26 on, startForegroundService is used, since those levels limit plain
        // startService for apps in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_ApplicationContext.startForegroundService(serviceIntent);
        }
        else{
            m_ApplicationContext.startService(serviceIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // BIND_NOT_FOREGROUND keeps this binding from raising PelriviaService to foreground
            // scheduling priority.
            boolean fResult = m_ApplicationContext.bindService(new Intent(m_ApplicationContext, PelriviaService.class), m_Connection, Context.BIND_NOT_FOREGROUND);
            // Set only on success, so doUnbindService never unbinds a connection that was not
            // registered.
            if (fResult) m_fBindRequested = true;
            return fResult;
        }
        else{
            boolean fResult = m_ApplicationContext.bindService(new Intent(m_ApplicationContext, PelriviaService.class), m_Connection, Context.BIND_NOT_FOREGROUND);
            if (fResult) m_fBindRequested = true;
            return fResult;
        }
    }

    /**
     * One connection object serves every bind request; on connect it finishes the work deferred by
     * onNewToken and onMessageReceived.
     */
    private final ServiceConnection m_Connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service){
            AFLog.Get().Write(AFLog.LogLevel.CDebug,
                    LOG_ID, "  onServiceConnected(" + FCMListenerService.this.toString() + "): ");
            // The cast holds only for the local binder returned by PelriviaService.
            m_PelriviaService = ((PelriviaService.LocalBinder) service).getService();
            // A null service leaves m_fIsBound false, so queued pushes stay pending and a waiting
            // onMessageReceived keeps waiting.
            if (m_PelriviaService == null){
                AFLog.Get().Write(AFLog.LogLevel.CError,
                        LOG_ID, "# onServiceConnected(" + FCMListenerService.this.toString()
                        + "): m_PelriviaService = null");
            }
            else {
                // m_fIsBound is set only together with a non-null m_PelriviaService, which other
                // methods rely on.
                m_fIsBound = true;
                FCMListenerService.this.onAFCreate();
                // The stored token is forwarded before the queue is drained.
                if (m_sNewToken != null){
                    m_PelriviaService.onFcmTokenRefresh(m_sNewToken);
                }
                processPUSHNotifications();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className){
            AFLog.Get().Write(AFLog.LogLevel.CError,
                    LOG_ID,
                    "# onServiceDisconnected(" + FCMListenerService.this.toString() + "): m_PelriviaService being set to null");
            // After a disconnect, the next push takes the wait path again until a new connection
            // arrives.
            m_PelriviaService = null;
            m_fIsBound = false;
        }
    };

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Stored first, so a connection arriving from the bind below can forward it.
        m_sNewToken = token;
        AFLog.Get().Write(
                AFLog.LogLevel.CInfo,
                LOG_ID,
                "  onNewToken( token=" + token + "):"
        );
        if (m_fIsBound) {
            AFLog.Get().Write(
                    AFLog.LogLevel.CInfo,
                    LOG_ID,
                    "  onNewToken( token=" + token + "): service is bound, passing along"
            );
            m_PelriviaService.onFcmTokenRefresh(token);
        }
        else{
            // With an empty queue the start intent carries no push extras; the token reaches the
            // service in onServiceConnected.
            boolean fBindResult = doBindService();
            AFLog.Get().Write(
                    AFLog.LogLevel.CWarning,
                    LOG_ID,
                    "  onNewToken(" + toString() + "): doBindService return " + Boolean.toString(fBindResult)
            );
        }


    }

    @Override
    public void onDeletedMessages() {
        // Only logs; nothing is fetched again or queued.
        AFLog.Get().Write(
                AFLog.LogLevel.CWarning,
                LOG_ID,
                "* onDeletedMessages(): called, FCM must have deleted some pending messages"
        );
    }

    @Override
    public void onMessageReceived(RemoteMessage message){
        AFLog.Get().Write(
                AFLog.LogLevel.CDebug,
                LOG_ID,
                "  onMessageReceived() from " + message.getFrom()
        );
        Map <String, String> data = message.getData();

        String sKeys = "";
        // Builds one log entry per key as " key => value;"; a map {a=1} gives " a => 1;", an empty
        // map gives "".
        for(String key : data.keySet()){
            sKeys += " " + key + " => " + data.get(key) + ";";
        }
        AFLog.Get().Write(
                AFLog.LogLevel.CDebug,
                LOG_ID,
                "  onMessageReceived(" + toString() + "): sKeys = "
                        + sKeys
        );
        String sAppShortName = data.get("client_info");
        // A missing client_info becomes the empty string; the value is used only in the log line
        // below.
        if (sAppShortName == null) sAppShortName = "";
        String sPushMessageType = data.get("push_message_type");
        int nPUSHMessageType;
        if(sPushMessageType != null) {
            // A non-numeric value throws NumberFormatException out of this method before anything
            // is queued.
            nPUSHMessageType = Integer.parseInt(sPushMessageType);
        }
        else{
            nPUSHMessageType = PelriviaConstants.TPushMessageType.PUSH_TYPE_UNKNOWN;
        }
        String sReasonMessage = null;
        if (data.get("reason_message") != null){
            sReasonMessage = data.get("reason_message");
            AFLog.Get().Write(
                    AFLog.LogLevel.CDebug,
                    LOG_ID,
                    "  onMessageReceived(): reason_message = " + sReasonMessage
            );

        }
        long tTimeStamp = 0;
        if (data.get("time_stamp") != null){
            // Parsed as int and widened, so a value outside int range or non-numeric throws. The
            // delta treats it as seconds: time_stamp 1000 with now at 1030 logs "delta: 30 sec".
            tTimeStamp = Integer.parseInt(data.get("time_stamp"));
            long tNow = System.currentTimeMillis() / 1000;
            AFLog.Get().Write(
                    AFLog.LogLevel.CDebug,
                    LOG_ID,
                    "  onMessageReceived(): time_stamp = " + tTimeStamp
                            + ", delta: " + (tNow - tTimeStamp) + " sec"
            );

        }
        AFLog.Get().Write(
                AFLog.LogLevel.CDebug,
                LOG_ID,
                "  onMessageReceived(" + toString() + "): sAppShortName = " + sAppShortName
                        + ", sPushMessageType = '" + sPushMessageType + "'"
        );
        // Null when the push has no "message" key; the dispatch switch decides per type whether a
        // null payload is forwarded.
        String sNetworkMessage = data.get("message");

        AFLog.Get().Write(
                AFLog.LogLevel.CDebug,
                LOG_ID,
                "  onMessageReceived(" + toString() + "): queuing message"
        );
        // Queued before binding so that doBindService's extras and a later onServiceConnected both
        // see this message.
        synchronized (m_PendingMessages){
            m_PendingMessages.add(
                    new FCMPUSHMessage(
                            nPUSHMessageType,
                            sNetworkMessage,
                            sReasonMessage,
                            tTimeStamp
                    )
            );
        }

        boolean fBindResult = doBindService();
        if (!fBindResult){
            AFLog.Get().Write(AFLog.LogLevel.CWarning,
                    LOG_ID,
                    "  onCreate(" + toString() + "): doBindService return false "
            );
        }
        else{
            AFLog.Get().Write(AFLog.LogLevel.CDebug,
                    LOG_ID,
                    "  onCreate(" + toString() + "): doBindService returned true "
            );
        }

        // Already connected from an earlier push: the queue is drained on this thread with no
        // wait.
        if (IsServiceBound() && m_PelriviaService != null) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug,
                    LOG_ID,
                    "  onMessageReceived(" + toString() + "): service already bound to PelriviaService, calling processPUSHNotifications()"
            );
            processPUSHNotifications();
        }
        else{
            try {
                //--- Wait until the service connection has processed the queue
                //---
                synchronized(m_PendingMessages){
                    // A failed bind means no connection will come, so the method returns without
                    // waiting and the push stays queued for a later connection. The loop rechecks
                    // after each wakeup, so an early wakeup waits again while messages remain.
                    while (fBindResult && !m_PendingMessages.isEmpty()) {
                        m_PendingMessages.wait();
                    }
                }
                AFLog.Get().Write(
                        AFLog.LogLevel.CDebug,
                        LOG_ID,
                        "  onMessageReceived(" + toString()
                                + "): finished waiting for PelriviaService, must have bound and processed message"
                );
            }
            catch(InterruptedException  e){
                // Interruption ends the wait with the push still queued; it is dispatched whenever
                // a connection next drains the queue.
                AFLog.Get().Write(
                        AFLog.LogLevel.CDebug,
                        LOG_ID,
                        "  onMessageReceived(" + toString()
                                + "): service not yet bound to PelriviaService, queuing message and waiting"
                );
                AFLog.Get().Write(
                        AFLog.LogLevel.CError,
                        LOG_ID,
                        "  onMessageReceived(" + toString()
                                + "): exception " + e.getMessage() + " caught while waiting for AFService to bind"
                );
            }
        }
    }
}
