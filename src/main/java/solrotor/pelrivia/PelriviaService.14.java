package solrotor.pelrivia;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;

/**
 * Service that owns the notification helper and listens for billing inventory changes.
 */
public class PelriviaService
        extends Service
        implements BillingHelper.InventoryChangedListener {
    NotificationHelper m_NotificationHelper = null;
    public boolean m_fIncomingCallNotificationIncludesSounds;     ///< Should incoming call Notifications trigger a ringtone
    /**
     * When false, UpdateStatus cancels status notifications instead of posting them.
     */
    boolean m_fShowNotification;
    public boolean m_fAppExiting;

    /**
     * Posts and cancels the app's notifications under fixed ids: 1 primary status, 2 upgrade, 3
     * call status or voicemail, 4 missed call, 5 log upload, 7 incoming call. Id 6 is only ever
     * cancelled.
     */
    class NotificationHelper {
        String m_sLastPrimaryStatusString;
        String m_sLastUpgradeStatusString;
        String m_sPrimaryStatusString;
        String m_sUpgradeStatusString;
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
        int m_nPrimaryStatus = 0;
        private boolean m_fNoisyVoicemailNotification = true;
        private boolean m_fNoisyMissedCallNotification = false;
        int m_nUpgradeIconIndex = -1;
        Intent m_UpgradeIntent = null;
        int m_nUpgradeStatus = 0;
        PendingIntent m_LastPendingPrimaryIntent = null;
        PendingIntent m_LastPendingInCallIntent = null;
        private int m_nReconnectingId = 0;
        private boolean m_fAppExiting = false;

        // Notification channels
        NotificationChannel m_MainNotificationChannel = null;
        NotificationChannel m_IncomingCallNotificationChannel = null;
        NotificationChannel m_IncomingCallQuietNotificationChannel = null;
        NotificationChannel m_InCallNotificationChannel = null;
        NotificationChannel m_MissedCallNotificationChannel = null;
        NotificationManager m_NM;

        /**
         * Redraws status only on an actual change.
         */
        public void setDeveloperMode(boolean fDeveloperMode) {
            if (fDeveloperMode != m_fDeveloperMode) {
                m_fDeveloperMode = fDeveloperMode;
                UpdateStatus(false);
            }
        }

        /**
         * Stored only; it takes effect with the next voicemail notification.
         */
        public void setNoisyVoicemailNotification(boolean fNoisyVoicemailNotification) {
            if (fNoisyVoicemailNotification != m_fNoisyVoicemailNotification)
                m_fNoisyVoicemailNotification = fNoisyVoicemailNotification;
        }

        /**
         * Stored only; it takes effect with the next missed-call notification.
         */
        public void setNoisyMissedCallNotification(boolean fNoisyMissedCallNotification) {
            if (fNoisyMissedCallNotification != m_fNoisyMissedCallNotification)
                m_fNoisyMissedCallNotification = fNoisyMissedCallNotification;
        }

        /**
         * Display phone call status notification
         * Only handles phone call notifications, not e.g. voicemail, or missed calls, or status
         *
         * @param nCallStatus Call state: 1 outgoing, 2 incoming, 4 in call, 8 on hold
         * @param cCallString The text to display in the notification
         * @param CallIntent  The intent launched from the notification
         */
        public void setInCall(int nCallStatus, String cCallString, Intent CallIntent) {

            // Write a debug statement
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::setInCall(): String: " + AFLog.SearchAndObfuscate(cCallString));

            // What icon to use in the notification, which channel it should be on, and default category
            // Defaults, overwritten below if needed
            int nNotificationIconId = -1;
            boolean useQuietChannel = false;
            NotificationChannel notificationChannel = null;
            String category = "";

            if (nCallStatus == 8) {
                // On hold
                nNotificationIconId = R.drawable.ic_afstatus_on_hold;
                notificationChannel = m_InCallNotificationChannel;
                category = Notification.CATEGORY_STATUS;
            } else if (nCallStatus == 2) {
                // Incoming
                nNotificationIconId = R.drawable.ic_afstatus_incoming;
                if (m_fIncomingCallNotificationIncludesSounds) {
                    notificationChannel = m_IncomingCallNotificationChannel;
                } else {
                    notificationChannel = m_IncomingCallQuietNotificationChannel;
                    useQuietChannel = true;
                }
                category = Notification.CATEGORY_CALL;
            } else if (nCallStatus == 1) {
                // Outgoing
                nNotificationIconId = R.drawable.ic_afstatus_outgoing;
                notificationChannel = m_InCallNotificationChannel;
                category = Notification.CATEGORY_STATUS;
            } else if (nCallStatus == 4) {
                // In call
                nNotificationIconId = R.drawable.ic_afstatus_in_call;
                notificationChannel = m_InCallNotificationChannel;
                category = Notification.CATEGORY_STATUS;
            }

            // Pending intent opened from the notification
            m_LastPendingInCallIntent = PendingIntent.getActivity(PelriviaService.this,
                    0,
                    CallIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification notification = null;

            // Incoming calls get their own notification; other call states share the status notification
            if (nCallStatus == 2) {

                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(getApplicationContext(), notificationChannel.getId());
                } else {
                    // noinspection deprecation
                    builder = new Notification.Builder(getApplicationContext());
                }

                builder.setOngoing(true);
                // Priority counts only below Android 8.0; from 8.0 the channel importance applies.
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId(notificationChannel.getId());
                }
                builder.setContentIntent(m_LastPendingInCallIntent);
                builder.setSmallIcon(nNotificationIconId);
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText(cCallString);

                // The full-screen intent with answer and reject actions is used only when
                // TelecomManagerHelper allows it and no PelriviaActivity is visible. Otherwise
                // the plain notification from prepareNotification is used.
                if (TelecomManagerHelper.getInstance().useFullScreenIntentNotifications()
                        && !PelriviaActivity.m_SomethingVisible) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::setInCall(): launching a notification for the incoming call");
                    builder.setFullScreenIntent(m_LastPendingInCallIntent, true);

                    Intent answerIntent = new Intent(CallIntent);
                    // "shouldAnswer" goes on a copy of CallIntent, so the content intent keeps no
                    // such extra.
                    answerIntent.putExtra("shouldAnswer", true);
                    answerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request codes 1 and 2 keep the answer and reject PendingIntents apart from
                    // the content intent (code 0). FLAG_ONE_SHOT lets each fire only once.
                    PendingIntent pendingAnswerIntent = PendingIntent.getActivity(PelriviaService.this,
                            1, answerIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent rejectIntent = new Intent();
                    // Reject starts this service rather than an activity, carrying "shouldReject".
                    rejectIntent.setClass(PelriviaService.this, PelriviaService.class);
                    rejectIntent.putExtra("SOURCE", "PelriviaService");
                    rejectIntent.putExtra("shouldReject", true);
                    PendingIntent pendingRejectIntent = PendingIntent.getService(PelriviaService.this, 2, rejectIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::setInCall(): Adding \"answer\" & \"reject\" to the notification (>= 23)");

                    Notification.Action action_answer = (new Notification.Action.Builder(null, getString(R.string.answer_hint_slide_to_answer), pendingAnswerIntent)).build();
                    Notification.Action action_reject = (new Notification.Action.Builder(null, getString(R.string.answer_hint_slide_to_decline), pendingRejectIntent)).build();

                    builder.addAction(action_answer);
                    builder.addAction(action_reject);


                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // On Android 8.0+ sound and vibration come from the notification channel
                        if (m_fIncomingCallNotificationIncludesSounds) {
                            final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setLegacyStreamType(AudioManager.STREAM_RING)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                    .build();

                            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), audioAttributes);
                        }
                        if (m_NotificationHelper.shouldVibrate()) {
                            builder.setDefaults(Notification.DEFAULT_VIBRATE);
                        }
                    }
                    notification = builder.build();

                    // FLAG_INSISTENT repeats the sound until the notification is cancelled or
                    // opened.
                    if (m_fIncomingCallNotificationIncludesSounds) {
                        // Insistent, if sound on.
                        notification.flags |= Notification.FLAG_INSISTENT;
                    }
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;

                    printNotificationRestrictions(notificationChannel);

                } else {

                    notification = prepareNotification(nNotificationIconId, true, m_LastPendingInCallIntent, cCallString, false, true, notificationChannel);

                    // On this path the notification is insistent whether or not sounds are
                    // enabled.
                    notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_INSISTENT;
                }

                if (!category.isEmpty()) {
                    notification.category = category;
                }

                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::setInCall(): launching notification (quiet=" + useQuietChannel + ")");
                // Incoming call notification
                m_NM.notify(7, notification);
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::setInCall(): cancelling m_nIncomingCallStatusNotificationId notification");
                // Any call state other than incoming removes the incoming-call notification (id 7)
                // first. This stops its insistent ringing once the call moves to outgoing, in call
                // or on hold.
                m_NM.cancel(7);

                notification = prepareNotification(nNotificationIconId, true, m_LastPendingInCallIntent, cCallString, false, true, notificationChannel);

                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                m_NM.notify(3, notification);
            }
        }

        /**
         * Builds a non-auto-cancelling notification with the app name as title and the given text,
         * icon and tap target.
         */
        private Notification prepareNotification(int nNotificationIconId, boolean bOngoing, PendingIntent PendingIntent, String cDisplayString, boolean bUseMissedCallNotificationChannel, boolean bUseInCallStatusBackground, NotificationChannel thisNotificationChannel) {

            printNotificationRestrictions(thisNotificationChannel);

            Notification.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(getApplicationContext(), thisNotificationChannel.getId());
            } else {
                // noinspection deprecation
                builder = new Notification.Builder(getApplicationContext());
            }

            builder.setAutoCancel(false);

            // Set light
            if (bUseMissedCallNotificationChannel) {
                // Green light, 800 ms on and 2000 ms off; only missed-call notifications set it.
                builder.setLights(Color.GREEN, 800, 2000);
            }

            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(cDisplayString);
            builder.setSmallIcon(nNotificationIconId);

            builder.setContentIntent(PendingIntent);
            builder.setOngoing(bOngoing);

            builder.setVisibility(Notification.VISIBILITY_PUBLIC);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This overrides the channel passed to the constructor. On Android 8.0+ every
                // notification built here ends up on the missed-call channel when
                // bUseMissedCallNotificationChannel is set, and on the main channel otherwise,
                // whatever thisNotificationChannel was.
                builder.setChannelId(bUseMissedCallNotificationChannel ? m_MissedCallNotificationChannel.getId() : m_MainNotificationChannel.getId());
            }

            // In-call notifications use their own colour, others the app's primary colour
            if (bUseInCallStatusBackground) {
                builder.setColor(getResources().getColor(R.color.app_incall_notification_color));
            } else {
                builder.setColor(Color.parseColor(getString(R.string.app_primary_colour)));
            }

            // All notifications share one group key built from the app name.
            builder.setGroup(getString(R.string.app_name) + "_NotificationGroup");
            return builder.build();
        }

        /**
         * Show missed call status icon
         */
        public void setMissedCall(int nNumberOfMissedCalls, String cDisplayString, Intent CommandIntent) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::SetMissedCall(): show missed call status icon");

            PendingIntent MissedCallPendingIntent = PendingIntent.getActivity(PelriviaService.this, 0,
                    CommandIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            int nMissedCallIcon = R.drawable.ic_afstatus_missed_call;
            Notification notification = prepareNotification(nMissedCallIcon, false, MissedCallPendingIntent, cDisplayString, true, false, m_MissedCallNotificationChannel);
            // The count badge is set only above one. Sound and vibration need at least one missed
            // call and noisy missed calls enabled.
            if (nNumberOfMissedCalls > 1) {
                notification.number = nNumberOfMissedCalls;
            }
            if ((nNumberOfMissedCalls > 0) && m_fNoisyMissedCallNotification) {
                // On Android 8.0+ the missed-call channel, not this field, decides sound and
                // vibration.
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            }
            m_NM.notify(4, notification);
        }

        public void setVoiceMail(int nNumberOfVoiceMails, String cDisplayString, int nLength, Intent CommandIntent) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::setVoiceMail(): show voicemail status icon");
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(PelriviaService.this, 0, CommandIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            int nVoiceMailIcon = R.drawable.ic_afstatus_voice_mail;
            Notification notification = prepareNotification(nVoiceMailIcon, false, pendingIntent, cDisplayString, false, false, m_MainNotificationChannel);
            // Sound and vibration need at least one voicemail with a positive length and noisy
            // voicemail enabled. The defaults are overwritten, not merged.
            if ((nNumberOfVoiceMails > 0) && (nLength > 0) && m_fNoisyVoicemailNotification) {
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            }
            if (nNumberOfVoiceMails > 1) {
                notification.number = nNumberOfVoiceMails;
            }
            // Voicemail uses id 3, the same id as the in-call status notification, so each
            // replaces the other.
            m_NM.notify(3, notification);
        }

        public void ClearVoiceMail() {
            m_NM.cancel(6);
        }

        public void setPrimaryStatus(int status, String cString, Intent CommandIntent, boolean playSound) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::setPrimaryStatus(): Adding State: "
                    + Integer.toString(status) + " to: " + Integer.toString(m_nPrimaryStatus) + ", String: " + cString);
            // UpdateStatus reads these values: 0 offline, 1 online, 2 reconnecting, 4
            // authorisation failed, 8 hide. Any other value yields icon -1.
            m_nPrimaryStatus = status;
            m_sPrimaryStatusString = cString;
            m_PrimaryIntent = CommandIntent;
            // CommandIntent must not be null. The flag lands on the same object just stored,
            // because an activity started from a non-activity context needs
            // FLAG_ACTIVITY_NEW_TASK.
            CommandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UpdateStatus(playSound);
        }

        public void setUpgradeStatus(int status, String statusMessage, Intent CommandIntent) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::setUpgradeStatus(): String: " + statusMessage);
            m_nUpgradeStatus = status;
            m_sUpgradeStatusString = statusMessage;
            m_UpgradeIntent = CommandIntent;
            UpdateStatus(false);
        }

        public void SetUpgradeStatusString(String cString) {
            m_sUpgradeStatusString = cString;
            UpdateStatus(false);
        }

        // Cycle through the "reconnecting" icons
        private int GetNextReconnectingId() {
            // Only 0..4 can result, so the icon cycles through five frames. From 0 the first call
            // moves to 1 and returns reconnecting2; from 4 it wraps to 0 and returns
            // reconnecting1. Each UpdateStatus call while reconnecting advances one frame.
            m_nReconnectingId = (m_nReconnectingId + 1) % 5;
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::GetNextReconnectingId(): m_nReconnectingId = " + m_nReconnectingId);
            switch (m_nReconnectingId) {
                case 0:
                default:
                    return R.drawable.ic_afstatus_reconnecting1;
                case 1:
                    return R.drawable.ic_afstatus_reconnecting2;
                case 2:
                    return R.drawable.ic_afstatus_reconnecting3;
                case 3:
                    return R.drawable.ic_afstatus_reconnecting4;
                case 4:
                    return R.drawable.ic_afstatus_reconnecting5;
                case 5:
                    return R.drawable.ic_afstatus_reconnecting6;
            }
        }


        /**
         * Update the primary status, log upload and upgrade notifications
         *
         * @param playSound whether the primary status notification plays the default sound and vibrates
         */
        public void UpdateStatus(boolean playSound) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): m_fShowNotification = " + m_fShowNotification + ", m_fAppExiting = " + m_fAppExiting);

            // While hidden, ids 1, 2, 4, 5 and 6 are cancelled but 3 and 7 are left, so call
            // notifications remain. This check runs before the exit check, so a hidden helper
            // returns without cancelAll.
            if (!m_fShowNotification) {
                m_NM.cancel(1);
                m_NM.cancel(2);
                m_NM.cancel(4);
                m_NM.cancel(5);
                m_NM.cancel(6);
                return;
            }

            // This reads the helper's own m_fAppExiting, which shadows the service field of the
            // same name.
            if (m_fAppExiting) {
                m_NM.cancelAll();
                return;
            }

            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus():");

            int nNewNotificationIconIndex;
            Intent NewPendingIntent;
            String cNewStatus = "";

            if (m_nPrimaryStatus == 1) {
                // Online; icon reflects developer / advanced mode
                if (m_fDeveloperMode && m_fAdvancedMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_online_ad;
                } else if (m_fDeveloperMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_online_d;
                } else if (m_fAdvancedMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_online_a;
                } else {
                    // Default online icon
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_online;
                }
                NewPendingIntent = m_PrimaryIntent;
                cNewStatus = m_sPrimaryStatusString;
            } else if (m_nPrimaryStatus == 2) {
                // Reconnecting
                nNewNotificationIconIndex = GetNextReconnectingId();
                NewPendingIntent = m_PrimaryIntent;
                cNewStatus = m_sPrimaryStatusString;
            } else if (m_nPrimaryStatus == 4) {
                // Authorisation failed
                nNewNotificationIconIndex = R.drawable.ic_afstatus_auth_failed;
                NewPendingIntent = m_PrimaryIntent;
                cNewStatus = m_sPrimaryStatusString;
            } else if (m_nPrimaryStatus == 0) {
                // Offline; icon reflects developer / advanced mode
                if (m_fDeveloperMode && m_fAdvancedMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_offline_ad;
                } else if (m_fDeveloperMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_offline_d;
                } else if (m_fAdvancedMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_offline_a;
                } else {
                    // Default offline icon
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_offline;
                }
                NewPendingIntent = m_PrimaryIntent;
                cNewStatus = m_sPrimaryStatusString;
            } else {
                // Unknown online status
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): Unknown online status = " + Integer.toString(m_nPrimaryStatus));
                // For any status other than 0, 1, 2 or 4, cNewStatus stays empty and the icon is
                // -1. Unless the status is 8, it still reaches the repost check below.
                NewPendingIntent = null;
                nNewNotificationIconIndex = -1;
            }

            // Status 8 hides the primary status notification
            if (m_nPrimaryStatus == 8) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): hiding online status icon");
                m_NM.cancel(1);
            } else if (nNewNotificationIconIndex != m_nPrimaryIconIndex || m_fFirstCall
                    || !cNewStatus.equals(m_sLastPrimaryStatusString) || NewPendingIntent != m_LastPrimaryIntent) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): show primary status icon: " + GetIconName(nNewNotificationIconIndex) + ", string = " + cNewStatus);

                if (NewPendingIntent != null) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): intent: " + NewPendingIntent.toURI());
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): intent is null");
                }

                m_nPrimaryIconIndex = nNewNotificationIconIndex;
                m_LastPrimaryIntent = NewPendingIntent;
                // A developer or advanced mode change cancels id 1 before it is posted again.
                if (m_fLastAdvancedMode != m_fAdvancedMode) {
                    // Mode changed: clear the old notification
                    m_NM.cancel(1);
                }
                if (m_fLastDeveloperMode != m_fDeveloperMode) {
                    // Mode changed: clear the old notification
                    m_NM.cancel(1);
                }

                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::UpdateStatus(): creating new notification");
                Notification notification;
                if (NewPendingIntent != null) {
                    m_LastPendingPrimaryIntent = PendingIntent.getActivity(PelriviaService.this, 0,
                            NewPendingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                // If NewPendingIntent is null, m_LastPendingPrimaryIntent keeps the PendingIntent
                // from the last repost that had one.
                notification = prepareNotification(m_nPrimaryIconIndex, false, m_LastPendingPrimaryIntent, cNewStatus, false, false, m_MainNotificationChannel);
                m_sLastPrimaryStatusString = m_sPrimaryStatusString;
                // This assignment replaces every flag the builder set; the following lines add
                // back the ones that must hold.
                notification.flags = Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                // The remembered modes are updated only here, when id 1 is reposted, so each
                // cancel above fires once per mode change.
                if (m_fDeveloperMode != m_fLastDeveloperMode || m_fAdvancedMode != m_fLastAdvancedMode) {
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;

                    m_fLastAdvancedMode = m_fAdvancedMode;
                    m_fLastDeveloperMode = m_fDeveloperMode;
                }
                if (playSound) {
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                m_NM.notify(1, notification);
            }

            if (m_fSaveLogs) {
                Notification notification = null;

                PendingIntent LogIntent;
                Intent intent = new Intent(PelriviaService.this, AboutActivity.class);

                LogIntent = PendingIntent.getActivity(PelriviaService.this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                int nIcon = R.drawable.ic_afstatus_log_upload;
                notification = prepareNotification(nIcon, false, LogIntent, getString(R.string.notify_status_file_upload_dot_dot_dot), false, false, m_MainNotificationChannel);
                if (m_fFileUploadNotificationClicktoDismiss) {
                    // This assignment replaces all other flags. The log notification is reposted
                    // on every UpdateStatus call while m_fSaveLogs is set.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                }
                m_NM.notify(5, notification);
            }

            // Upgrade status: 1 optional, 2 required
            if (m_nUpgradeStatus == 1) {
                nNewNotificationIconIndex = R.drawable.ic_afstatus_optional_upgrade;
                NewPendingIntent = m_UpgradeIntent;
                cNewStatus = m_sUpgradeStatusString;
            } else if (m_nUpgradeStatus == 2) {
                nNewNotificationIconIndex = R.drawable.ic_afstatus_required_upgrade;
                NewPendingIntent = m_UpgradeIntent;
                cNewStatus = m_sUpgradeStatusString;
            } else {
                nNewNotificationIconIndex = -1;
                NewPendingIntent = null;
            }

            // The upgrade strings are compared by reference, so a new String object with the same
            // text still reposts id 2.
            if (nNewNotificationIconIndex != m_nUpgradeIconIndex || m_sUpgradeStatusString != m_sLastUpgradeStatusString) {
                if (nNewNotificationIconIndex != -1) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): showing upgrade status icon: " + GetIconName(nNewNotificationIconIndex));
                    m_nUpgradeIconIndex = nNewNotificationIconIndex;
                    m_sUpgradeStatusString = cNewStatus;
                    m_UpgradeIntent = NewPendingIntent;

                    // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps its
                    // old extras.
                    PendingIntent UpgradePendingIntent = PendingIntent.getActivity(PelriviaService.this, 0, m_UpgradeIntent, PendingIntent.FLAG_IMMUTABLE);
                    Notification notification;
                    notification = prepareNotification(m_nUpgradeIconIndex, true, UpgradePendingIntent, m_sUpgradeStatusString, false, false, m_MainNotificationChannel);
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                    m_sLastUpgradeStatusString = m_sUpgradeStatusString;
                    m_NM.notify(2, notification);
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): hiding upgrade status icon");
                    // Reached when the upgrade status has returned to none; m_nUpgradeIconIndex is
                    // left unchanged.
                    m_NM.cancel(2);
                }
            }

            // Cleared only after a full pass. An early return while hidden or exiting leaves it
            // set, so the next full pass reposts id 1.
            m_fFirstCall = false;
        }
    }
}
