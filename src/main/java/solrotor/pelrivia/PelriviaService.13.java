package solrotor.pelrivia;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import java.io.PrintWriter;
import java.io.StringWriter;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;

public class PelriviaService extends Service implements BillingHelper.InventoryChangedListener {

    /**
     * This is the start of the time window for the first logEvents call.
     */
    private long m_tLastEventEndTime = System.currentTimeMillis();
    AudioMediaManager m_AudioMediaManager = null;
    public PelriviaActivityHelper m_AFHelper = null;
    public boolean m_fReceivedLastOnline = false;
    public boolean m_fAppExiting;
    boolean m_fIncomingCallWifiHelper = false;
    final PelriviaCore m_afCore = new PelriviaCore();
    NotificationHelper m_NotificationHelper = null;
    boolean m_fOffline = true;
    String m_sRemoteNumber;
    public boolean m_fIncomingCallNotificationIncludesSounds;
    boolean m_fWaitingAnswer;

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only message 41 is handled here. Its obj must be a PropertyChangedCallbackInfo or
            // the cast throws, and arg1 carries the caller's user data. Every other message goes
            // to Handler's default handling.
            if (msg.what == 41) {
                Property.PropertyChangedCallbackInfo info = (Property.PropertyChangedCallbackInfo) msg.obj;
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  handleMessage( MSG_PROPERTY_CALLBACK ): propertyName=" + info.m_sName);
                int userData = msg.arg1;
                OnChangeCallBackEx(info, userData);
                return;
            }
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  handleMessage( " + msg.what + " ): unknown message, passing to super class");
            super.handleMessage(msg);
        }
    }

    enum Sound {
        BUSY_OUT_SOUND,
        PRERING_OUT_SOUND,
        RING_IN_SOUND,
        RING_OUT_SOUND,
        NOSOUND,
        EARLYMEDIA
    }

    class NotificationHelper {
        static final int m_nPrimaryStatusNotificationId = 1;
        static final int m_nUpgradeStatusNotificationId = 2;
        static final int m_nInCallStatusNotificationId = 3;
        static final int m_nMissedCallStatusNotificationId = 4;
        static final int m_nSaveLogsNotificationId = 5;
        static final int m_nVoiceMailNotificationId = 6;
        static final int m_nIncomingCallStatusNotificationId = 7;


        static final int NOTIFY_OFFLINE = 0;
        static final int NOTIFY_ONLINE = 1;
        static final int NOTIFY_RECONNECTING = 2;
        static final int NOTIFY_AUTH_FAILED = 4;
        static final int NOTIFY_ON_HOLD = 8;
        static final int NOTIFY_EXITED = 8;

        static final int NOTIFY_NO_UPGRADE_AVAILABLE = 0;
        static final int NOTIFY_OPTIONAL_UPGRADE_AVAILABLE = 1;
        static final int NOTIFY_REQUIRED_UPGRADE_AVAILABLE = 2;

        static final int NOTIFY_IN_CALL_OUTGOING = 1;
        static final int NOTIFY_IN_CALL_INCOMING = 2;
        static final int NOTIFY_IN_CALL_CONNECTED = 4;
        final NotificationManager m_NM;
        String m_sPrimaryStatusString;
        String m_sLastPrimaryStatusString;
        String m_sLastUpgradeStatusString;
        boolean m_fFirstCall = true;
        boolean m_fSaveLogs = false;
        boolean m_fFileUploadNotificationClicktoDismiss = false;
        int m_nPrimaryIconIndex = R.drawable.ic_afstatus_offline;
        Intent m_PrimaryIntent = null;
        Intent m_LastPrimaryIntent = null;
        private boolean m_fDeveloperMode = false;
        private boolean m_fAdvancedMode = false;
        boolean m_fLastAdvancedMode = false;
        boolean m_fLastDeveloperMode = false;
        int m_nPrimaryStatus = NOTIFY_OFFLINE;
        private boolean m_fNoisyVoicemailNotification = true;
        private boolean m_fNoisyMissedCallNotification = false;
        String m_sUpgradeStatusString;
        int m_nUpgradeIconIndex = -1;
        Intent m_UpgradeIntent = null;
        int m_nUpgradeStatus = NOTIFY_NO_UPGRADE_AVAILABLE;
        String m_sSaveLogsStatus;
        PendingIntent m_LastPendingPrimaryIntent = null;
        PendingIntent m_LastPendingInCallIntent = null;
        private int m_nReconnectingId = 0;
        private boolean m_fAppExiting = false;
        NotificationChannel m_MainNotificationChannel = null;
        NotificationChannel m_IncomingCallNotificationChannel = null;
        NotificationChannel m_IncomingCallQuietNotificationChannel = null;
        NotificationChannel m_InCallNotificationChannel = null;
        NotificationChannel m_MissedCallNotificationChannel = null;
        /**
         * Raising this number gives all five channels new ids. The constructor then deletes every
         * suffix below it, so the value must only ever grow.
         */
        private int m_nCurrentNotificationChannelVersion = 3;
        boolean m_fFirstNotification = true;

        NotificationHelper() {
            m_NM = (NotificationManager) PelriviaService.this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears anything still posted by this app before the channels are rebuilt.
            m_NM.cancelAll();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels created without a version suffix are removed as well, so they do not
                // stay listed in the system settings.
                m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_IncomingCall");
                m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_InCall");
                m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_Main");
                m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_MissedCall");
                // Channel sound, vibration and importance are fixed once a channel is created, so
                // new settings only take effect under new ids. This loop deletes the ids of every
                // earlier version: with version 3 it removes the _1 and _2 suffixes of all five
                // channel families.
                for (int nOldNotificationChannel = 1; nOldNotificationChannel < m_nCurrentNotificationChannelVersion; nOldNotificationChannel++) {
                    m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_IncomingCall_" + nOldNotificationChannel);
                    m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_IncomingCallQuiet_" + nOldNotificationChannel);
                    m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_InCall_" + nOldNotificationChannel);
                    m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_Main_" + nOldNotificationChannel);
                    m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_MissedCall_" + nOldNotificationChannel);
                }
                m_IncomingCallNotificationChannel = new NotificationChannel("jp.chatvoice.app.rhodium_IncomingCall_" + m_nCurrentNotificationChannelVersion, "Incoming Call", NotificationManager.IMPORTANCE_HIGH);
                m_IncomingCallNotificationChannel.enableVibration(true);
                m_IncomingCallNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                Uri ringInMusic = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                // The ringtone usage plays the channel sound as a ringtone rather than as a plain
                // notification.
                m_IncomingCallNotificationChannel.setSound(ringInMusic,
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                m_IncomingCallQuietNotificationChannel = new NotificationChannel("jp.chatvoice.app.rhodium_IncomingCallQuiet_" + m_nCurrentNotificationChannelVersion, "Incoming Call (Quiet)", NotificationManager.IMPORTANCE_HIGH);
                m_IncomingCallQuietNotificationChannel.enableVibration(true);
                m_IncomingCallQuietNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // The quiet channel differs from the ringing one only in having no sound.
                // Vibration and lock-screen visibility are the same.
                m_IncomingCallQuietNotificationChannel.setSound(null, null);
                m_InCallNotificationChannel = new NotificationChannel("jp.chatvoice.app.rhodium_InCall_" + m_nCurrentNotificationChannelVersion, "Misc. Call", NotificationManager.IMPORTANCE_DEFAULT);
                m_InCallNotificationChannel.setShowBadge(true);
                m_InCallNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                m_InCallNotificationChannel.setShowBadge(true);
                m_InCallNotificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                m_MainNotificationChannel = new NotificationChannel("jp.chatvoice.app.rhodium_Main_" + m_nCurrentNotificationChannelVersion, "General", NotificationManager.IMPORTANCE_LOW);
                m_MainNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                m_MissedCallNotificationChannel = new NotificationChannel("jp.chatvoice.app.rhodium_MissedCall_" + m_nCurrentNotificationChannelVersion, "Missed Calls", NotificationManager.IMPORTANCE_DEFAULT);
                m_MissedCallNotificationChannel.enableLights(true);
                m_MissedCallNotificationChannel.setLightColor(Color.BLUE);
                m_MissedCallNotificationChannel.setShowBadge(true);
                m_MissedCallNotificationChannel.enableVibration(true);
                m_MissedCallNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                m_MissedCallNotificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                m_NM.createNotificationChannel(m_IncomingCallNotificationChannel);
                m_NM.createNotificationChannel(m_IncomingCallQuietNotificationChannel);
                m_NM.createNotificationChannel(m_InCallNotificationChannel);
                m_NM.createNotificationChannel(m_MainNotificationChannel);
                m_NM.createNotificationChannel(m_MissedCallNotificationChannel);
                // m_fFirstNotification is always true while the constructor runs, so on O and
                // later startForeground is always called here. Below O this whole block is skipped
                // and nothing is promoted to the foreground.
                if (m_fFirstNotification) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::UpdateStatus(): calling startForeground() with first notification");
                    Notification firstNotification = prepareNotification(m_nPrimaryIconIndex, true, m_LastPendingInCallIntent, getString(R.string.notify_status_starting), false, false, m_MainNotificationChannel);

                    // The ongoing flag keeps the user from swiping away the notification that
                    // holds the service in the foreground.
                    firstNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                    // The location type is only requested when ACCESS_FINE_LOCATION is granted.
                    // The platform can refuse a foreground service type whose permission is
                    // missing, so the microphone type alone is the fallback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        PermissionsHelper perms = PermissionsHelper.getInstance(getApplicationContext());
                        if (perms.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // Id 1 is the same as m_nPrimaryStatusNotificationId, so posting with
                            // that id later replaces this first notification.
                            startForeground(1, firstNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION |
                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                        } else {
                            startForeground(1, firstNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                        }
                    } else {
                        startForeground(1, firstNotification);
                    }
                    m_fFirstNotification = false;
                }
                printNotificationRestrictions(m_MainNotificationChannel);
                printNotificationRestrictions(m_IncomingCallNotificationChannel);
                printNotificationRestrictions(m_IncomingCallQuietNotificationChannel);
                printNotificationRestrictions(m_InCallNotificationChannel);
                printNotificationRestrictions(m_MissedCallNotificationChannel);
            }
        }

        /**
         * On O and later the answer comes from the incoming-call channel object held here. Below O
         * it is derived from the ringer state. Silent mode always gives false, and vibrate mode
         * gives true. Normal mode gives true only with a non-zero ring volume and
         * VIBRATE_WHEN_RINGING set to VIBRATE_SETTING_ON. For example, ring volume 5 with the
         * setting on gives true, while volume 0 gives false. An absent setting reads as 0, which
         * counts as off.
         */
        public boolean shouldVibrate() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return m_IncomingCallNotificationChannel.shouldVibrate();
            }
            boolean shouldVibrate;
            AudioManager audio = (AudioManager) PelriviaService.this.getSystemService(Context.AUDIO_SERVICE);
            shouldVibrate = audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
            //noinspection PointlessBooleanExpression
            shouldVibrate = shouldVibrate && (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE || audio.getStreamVolume(AudioManager.STREAM_RING) != 0 && AudioManager.VIBRATE_SETTING_ON == android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.VIBRATE_WHEN_RINGING, 0));
            return shouldVibrate;
        }

        /**
         * This sets the helper's own m_fAppExiting, not the service field of the same name.
         */
        public void AppExiting() {
            m_NM.cancelAll();
            m_fAppExiting = true;
        }

        /**
         * Both the incoming-call id (7) and the in-call id (3) are cancelled, so this works
         * whichever one is currently showing.
         */
        public void clearInCall() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::clearInCall():");
            m_NM.cancel(NotificationHelper.m_nIncomingCallStatusNotificationId);
            m_NM.cancel(NotificationHelper.m_nInCallStatusNotificationId);
        }

        public void clearMissedCall() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::clearMissedCall():");
            m_NM.cancel(NotificationHelper.m_nMissedCallStatusNotificationId);
        }

        public void clearVoiceMail() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::clearVoiceMail():");
            // 6 is m_nVoiceMailNotificationId.
            m_NM.cancel(6);
        }

        /**
         * These reset values mean that no upgrade notice is shown. An icon index of -1 stands for
         * no icon.
         */
        public void clearUpgrade() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::clearUpgrade():");
            m_nUpgradeStatus = NOTIFY_NO_UPGRADE_AVAILABLE;
            m_sUpgradeStatusString = "";
            m_UpgradeIntent = null;
            m_nUpgradeIconIndex = -1;
            UpdateStatus(false);
        }

        /**
         * This only writes log lines and changes nothing. The warnings are independent, and the
         * "unrestricted" line appears only when none of them fired. areNotificationsPaused exists
         * from Q on, and channel importance from O on.
         */
        public void printNotificationRestrictions(NotificationChannel channel) {
            boolean abort = false;
            if (!m_NM.areNotificationsEnabled()) {
                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printNotificationRestrictions(): NotificationManager.areNotificationsEnabled() == false");
                abort = true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && m_NM.areNotificationsPaused()) {
                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printNotificationRestrictions(): NotificationManager.areNotificationsPaused() == true");
                abort = true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printNotificationRestrictions():  channel: \"" + channel.getName() + "\", getImportance() == IMPORTANCE_NONE, notification channel is disabled");
                    abort = true;
                }
            }
            if (!abort) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printNotificationRestrictions(): channel: \"" + channel.getName() + "\", appears unrestricted and no other restrictions are apparent");
            }
        }

        /**
         * The status text starts at "0 <of> 0: 0%", and the notification cannot be dismissed by a
         * click until saveLogsEnd.
         */
        public void saveLogsStart(int nFiles) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::SaveLogsStart()");
            m_fSaveLogs = true;
            m_sSaveLogsStatus = getString(R.string.notify_status_file_upload_front) + ": 0 " + getString(R.string.notify_status_file_upload_of) + " 0: 0%";
            m_fFileUploadNotificationClicktoDismiss = false;
            UpdateStatus(false);
        }

        /**
         * The numbers are shown in a different order from the parameters: nProgress and nTotal
         * form the count, and nDone is the percentage. For example, nProgress 2, nTotal 5 and
         * nDone 40 give "<front>: 2 <of> 5: 40%".
         */
        public void saveLogsProgress(int nFileSizeBytes, int nDone, int nProgress, int nTotal) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::SaveLogsProgress()");
            m_sSaveLogsStatus = getString(R.string.notify_status_file_upload_front) + ": " + Integer.toString(nProgress) + " " + getString(R.string.notify_status_file_upload_of) + " " + Integer.toString(nTotal) + ": " + Integer.toString(nDone) + "%";
            UpdateStatus(false);
        }

        /**
         * UpdateStatus runs while m_fSaveLogs is still true, so the completion text goes out with
         * the save-logs state. The flag is cleared only afterwards.
         */
        public void saveLogsEnd(int nFiles) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::SaveLogsEnd()");
            m_sSaveLogsStatus = getString(R.string.notify_status_file_upload_complete);
            m_fFileUploadNotificationClicktoDismiss = true;
            UpdateStatus(false);
            m_fSaveLogs = false;
        }

        public void saveLogsPaused(int nLastUploaded) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::saveLogsPaused()");
            m_sSaveLogsStatus = getString(R.string.notify_status_file_upload_paused);
            UpdateStatus(false);
        }

        public void saveLogsResumed(int nOverwriteCount) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::saveLogsResumed()");
        }

        /**
         * The notification is reposted only when the mode actually changes.
         */
        public void setAdvancedMode(boolean fAdvanced) {
            if (fAdvanced != m_fAdvancedMode) {
                m_fAdvancedMode = fAdvanced;
                UpdateStatus(false);
            }
        }
    }


    /**
     * Callers in the same process use this binder to get the service instance directly.
     */
    public class LocalBinder extends Binder {
        public PelriviaService getService() {
            return PelriviaService.this;
        }
    }

    public void doSaveLogsRequest(int nMaxLogFiles, int nLogLevelFile, int nLogLevelRts, boolean fAlwaysConfirm) {
        m_afCore.doSaveLogsRequest(nMaxLogFiles, nLogLevelFile, nLogLevelRts, fAlwaysConfirm);
    }

    public void showServerSettings() {
        Intent serverSettingsIntent = new Intent(this, ServerSettingsActivity.class);
        // A Service is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        serverSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(serverSettingsIntent);
    }

    public void showSetupWizard() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  showSetupWizard(): launching SetupWizard");
        Intent setupWizardIntent = new Intent(this, SetupWizardActivity.class);
        setupWizardIntent.putExtra(getPackageName() + ".DisplayMode", "SHOW_SETUP_WIZARD");
        setupWizardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setupWizardIntent);
    }

    public void hideIncomingCallUI() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  showIncomingCallUI(): ");
        Intent showIncomingCallActivityIntent = new Intent(this, InCallActivity.class);
        showIncomingCallActivityIntent.putExtra("shouldFinish", true);
        // CLEAR_TOP removes any activities above an existing InCallActivity in its task before the
        // intent is delivered.
        showIncomingCallActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(showIncomingCallActivityIntent);
    }

    /**
     * Both arguments must be non-null, since isEmpty is called on them. m_AFHelper must be set
     * when the via number is non-empty, and m_AudioMediaManager must be set whenever the ringing
     * branch runs. Empty strings are left out of the intent extras.
     */
    public void showIncomingCallUI(String in_sRemoteNumberString, String in_sCalledViaNumber) {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  showIncomingCallUI(): in_sRemoteNumberString = " + in_sRemoteNumberString + ", in_sCalledViaNumber = " + in_sCalledViaNumber);
        m_fIncomingCallWifiHelper = true;
        m_fWaitingAnswer = true;
        Intent showIncomingCallActivityIntent = new Intent(this, InCallActivity.class);
        showIncomingCallActivityIntent.putExtra("showDialPad", false);
        if (!in_sCalledViaNumber.isEmpty()) {
            showIncomingCallActivityIntent.putExtra("viaString", in_sCalledViaNumber);
        }
        if (!in_sRemoteNumberString.isEmpty()) {
            showIncomingCallActivityIntent.putExtra("fromNumber", in_sRemoteNumberString);
        }
        showIncomingCallActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String sStatusString;
        String sInCallStatusString;
        if (in_sCalledViaNumber.length() == 0) {
            sStatusString = getString(R.string.af_status_incoming_call);
            sInCallStatusString = getString(R.string.af_status_incoming_call);
        } else {
            String sCalledViaNumber = in_sCalledViaNumber;
            PelriviaNicknameMap nicknameMap = new PelriviaNicknameMap(m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Wizard:ExtensionNicknames"));
            // The nickname replaces the via number only when it is non-empty. For example, remote
            // "100" with via "200" mapped to "Office" formats the status with ("100", "Office").
            if (nicknameMap.containsKey(in_sCalledViaNumber)) {
                String sNickname = nicknameMap.get(in_sCalledViaNumber);
                AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  onCallAttemptStart(), sCalledViaNumber = " + in_sCalledViaNumber + ", sNickname = " + sNickname);
                if (sNickname.length() > 0) {
                    sCalledViaNumber = sNickname;
                }
            }
            sStatusString = String.format(getString(R.string.af_status_incoming_from_via), in_sRemoteNumberString, sCalledViaNumber);
            sInCallStatusString = String.format(getString(R.string.af_status_incoming_via), sCalledViaNumber);
        }
        if (m_NotificationHelper != null)
            m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_INCOMING, sStatusString, showIncomingCallActivityIntent);
        m_sRemoteNumber = in_sRemoteNumberString;
        // The service plays the ring itself when the incoming-call notification carries no sound,
        // or when an app screen is visible. Otherwise the notification's own sound does the
        // ringing.
        if (!m_fIncomingCallNotificationIncludesSounds || PelriviaActivity.m_SomethingVisible) {
            m_AudioMediaManager.prepareForRingInAudio();
            playSound(Sound.RING_IN_SOUND, m_sRemoteNumber);
        }
        // The call screen is opened directly unless full-screen-intent notifications handle it. It
        // is always opened directly when an app screen is already visible.
        if (!TelecomManagerHelper.getInstance().useFullScreenIntentNotifications() || PelriviaActivity.m_SomethingVisible)
            startInCallActivity(sInCallStatusString, in_sRemoteNumberString, true);
    }

    public boolean isEmergencyNumber(String phoneNumber) {
        return m_afCore.isEmergencyNumber(phoneNumber);
    }

    /**
     * Without usage-access permission, this opens the system settings screen instead of reading
     * events. With permission, each call reads only the events since the previous call's end time.
     * The first window starts when the service object was created.
     */
    public void logEvents() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.logEvents()");
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // This string is the AppOpsManager op name for usage-stats access.
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), getPackageName());
        if (mode != AppOpsManager.MODE_ALLOWED) {
            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivity(intent);
        } else {
            long tEndTime = System.currentTimeMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            UsageEvents stats = usageStatsManager.queryEventsForSelf(m_tLastEventEndTime, tEndTime);
            // Moving the window start forward here keeps the next call from reading the same
            // events again.
            m_tLastEventEndTime = tEndTime;
            while (stats.hasNextEvent()) {
                UsageEvents.Event event = new UsageEvents.Event();
                stats.getNextEvent(event);
                int eventType = event.getEventType();
                switch (eventType) {
                    case UsageEvents.Event.ACTIVITY_RESUMED:
                        String packageName = event.getPackageName();
                        break;
                    case UsageEvents.Event.ACTIVITY_PAUSED:
                        event.getPackageName().equals("");
                        break;
                }
            }
        }
    }

    /**
     * Until the LastOnline value has been received, every call reads the property again. After
     * that, the cached m_fOffline is returned unchanged. m_fOffline starts as true, meaning
     * offline.
     */
    public boolean isOnline() {
        if (!m_fReceivedLastOnline) {
            m_fOffline = !getPropertyValueBool("Pelrivia.PhoneEngine.Rts.LastOnline");
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.isOnline(): m_fReceivedLastOnline == false, PM_RTS_LAST_ONLINE = " + !m_fOffline);
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.isOnline(): m_fReceivedLastOnline == true, isOnline() = " + !m_fOffline);
        }
        return !m_fOffline;
    }
    public boolean isOnlineDisconnected() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.isOnlineDisconnected()");
        return m_afCore.isOnlineDisconnected();
    }
    public boolean isDisconnecting() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.isDisconnecting()");
        return m_afCore.isDisconnecting();
    }

    @Override
    public void onBillingInventoryChanged(BillingHelper.Inventory inventory) {
    }


    /**
     * Each character listed in filterChars is removed wherever it appears, and all other
     * characters are kept in order. This strips '+', '*' and '#' as well as spacing and
     * punctuation. For example, "+1 (555) 123-4567" becomes "15551234567". An empty input returns
     * "", and a null input throws.
     */
    public String filterPhoneNumber(String phoneNumber) {
        String output = "";
        // characters dropped from the number
        String filterChars = "() -\\#,?/;<>'\"[]{}|=+_!$%^&*`~";

        for (int i = 0; i < phoneNumber.length(); i++) {
            boolean fCopy = true;
            for (int x = 0; x < filterChars.length(); x++) {
                if (filterChars.charAt(x) == phoneNumber.charAt(i)) {
                    fCopy = false;
                    break;
                }
            }
            if (fCopy)
                output += phoneNumber.charAt(i);
        }

        return output;
    }

    /**
     * The trace is written to AFLog at Error level and also to standard error.
     */
    public static void printStackTraceToLog(String message, Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String exceptionAsString = sw.toString();
        AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# EXCEPTION(): message = " + message + " exception details:\n" + exceptionAsString);
        e.printStackTrace();
    }
}
