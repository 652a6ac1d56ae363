/*
 * Bridges the app's call engine and Android's Telecom framework through one self-managed phone
 * account and at most one tracked call. The constructor decides from the SDK level whether the
 * helper is active, then builds and registers the PhoneAccount; when inactive, most methods return
 * false or do nothing. Engine events such as preCallStart, callStart, callEnd, callAttemptEnd and
 * hold check their call ID against m_CurrentCallInfo and drive that call's
 * PelriviaTelecomConnection. Telecom callbacks on the Connection travel back to the service's core
 * as hangup, answer, hold and DTMF requests. m_CurrentCallInfo is created by
 * reportIncomingCallFromPush, preCallStart or requestOutgoingCall and dropped by preCallFailed or
 * callAttemptEnd, and the static instance lets the Connection class reach it.
 */
package solrotor.pelrivia;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import java.util.List;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

import org.json.JSONException;
import org.json.JSONObject;

public class TelecomManagerHelper
{
    static String LOG_ID = "TelMgHlp";

    /**
     * Owning service; it supplies the context, the engine properties, the core (m_afCore) and the
     * UI hooks used both by this helper and by each Connection it creates.
     */
    PelriviaService m_PelriviaService = null;
    /**
     * Set by every constructor run to the newest helper, even one that ends up inactive; the
     * static Connection class has no helper reference and reaches the tracked call only through
     * this field or getInstance.
     */
    static TelecomManagerHelper m_TelecomManagerHelper = null;
    /**
     * The single tracked call: every call-ID check compares against it. It is set by
     * reportIncomingCallFromPush, preCallStart and requestOutgoingCall, and set back to null here
     * only by preCallFailed and callAttemptEnd after their ID check passes.
     */
    public CallInfo m_CurrentCallInfo = null;
    /**
     * Decided once in the constructor; when false no account is built or registered, and
     * checkCallInfoWithCallID fails for every ID, so nearly all call handling is skipped.
     */
    boolean m_fActive = false;
    /**
     * Supplied by the service and may be null; each method that calls into it tests for null
     * first.
     */
    TelecomManager m_TelecomManager = null;
    /**
     * Built in the constructor from the connection service component and the app name; it is put
     * into the incoming and outgoing call extras so Telecom routes those calls to this account.
     */
    PhoneAccountHandle m_PhoneAccountHandle = null;
    PhoneAccount m_PhoneAccount = null;
    String[] m_Schemes = { "pelrivia", "tel" };
    boolean m_fSupportLessThan26 = false;  // force PARTIAL support for older versions by setting this to 'true'
    boolean m_fSelfManagedCallLog = true;  // 'true' keeps our calls out of the system Call Log and enters them in the local one (applicable only for SDK >= 28)
    /**
     * Set to true only by onShowIncomingCallUi, reset by preCallFailed and callAttemptEnd, and
     * read through IsIncomingCallReported.
     */
    boolean m_fShowIncomingCallUIRequested = false;  // so that we don't make duplicate IncomingCall notifications when the call screen appears


    //-----------------------------------------------------------------
    //-----------------------------------------------------------------
    class CallInfo
    {
        /**
         * CallInfo holds the state of the one tracked call. nCallID is the engine's call ID that
         * every ID check compares with; the constructor always replaces the -1 default.
         */
        int nCallID = -1;
        String sOverrideName = "";
        String sNumber = "";
        /**
         * Number the caller dialled, read from OriginalCalledId in the engine's extra JSON; it is
         * handed to showIncomingCallUI and is empty when the JSON lacks that field.
         */
        String sIncomingCallVia = "";
        /**
         * Set from the push payload, or to an empty string for an incoming call that arrived
         * without a push; outgoing calls leave it null.
         */
        String sRid;
        int nDialFlags = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;
        /**
         * Set by callStart and cleared by callEnd; requestLocalHangup uses it to tell an
         * unanswered incoming call (reported REJECTED) from any other call (reported LOCAL).
         */
        boolean fInCall = false;
        int nRequestHoldType = PelriviaConstants.THoldType.HOLD_TYPE_NOT_ON_HOLD;
        /**
         * Set by callEnd when it reports a disconnect for end reason 5 or 33.
         */
        boolean fRemoteHangupReported = false;
        /**
         * Set whenever this helper destroys the Connection; callAttemptEnd skips its
         * connection-state pass when it is already true, so that pass never destroys the same
         * Connection twice.
         */
        boolean fConnectionDestroyed = false;
        int nCallType = PelriviaConstants.TCallType.CALL_TYPE_UNDEFINED;  // incoming calls use 1
        /**
         * Read by onShowIncomingCallUi, where true suppresses the incoming-call UI, and by
         * onStateChanged, where true clears the in-call notification on disconnect.
         */
        boolean fImmediateAbort = false;
        boolean fReceivedFirstCallback = false;
        /**
         * Filled by the constructor, so a newly created CallInfo always has a Connection.
         */
        PelriviaTelecomConnection mTelecomConnection = null;

        /**
         * The Connection is built at once, so it already exists when Telecom is asked to add or
         * place the call. As an inner class, CallInfo takes m_PelriviaService from the enclosing
         * helper.
         */
        CallInfo(int in_nCallID)
        {
            nCallID = in_nCallID;
            mTelecomConnection = new PelriviaTelecomConnection(nCallID, m_PelriviaService);
        }
    } // end of "class CallInfo"


    //-----------------------------------------------------------------
    // * Control how TelecomManagerHelper should allow itself to be used
    //-----------------------------------------------------------------
    public TelecomManagerHelper(PelriviaService in_PelriviaService, TelecomManager in_TelecomManager)
    {
        // Must run before getInstance returns anything but null. Order: choose the active state
        // from the SDK level, then build, configure and register the PhoneAccount, then check
        // whether the user still has to enable it. An inactive helper returns before any account
        // work, leaving m_PhoneAccountHandle and m_PhoneAccount null.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::TelecomManagerHelper():");

        // initialize object members
        m_PelriviaService = in_PelriviaService;
        m_TelecomManager = in_TelecomManager;
        m_fActive = false;
        // Published before the SDK test so the static Connection class can find the helper even
        // when it stays inactive.
        m_TelecomManagerHelper = this;

        //---------------------------------------------
        // check the SDK version and set active as appropriate
        if (android.os.Build.VERSION.SDK_INT >= 26)
        {
            // API version >= 26, enable full
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::TelecomManagerHelper(): API >= 26, full TelecomManager support");
            m_fActive = true;
        }
        else if (m_fSupportLessThan26)
        {
            // API version < 26, but we are permitted to support partial operation
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::TelecomManagerHelper(): API < 26 && requesting extra support, partial TelecomManager support");
            m_fActive = true;
        }
        else
        {
            // not supported, don't go any further
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "  TelecomManagerHelper::TelecomManagerHelper(): TelecomManager support NOT enabled");
            // With m_fSupportLessThan26 at its initializer value false, every device below API 26
            // lands here, so no account is built or registered there.
            m_fActive = false;
            return;
        }

        //---------------------------------------------
        // set up phone account
        //---------------------------------------------
        String applicationName = in_PelriviaService.getString(R.string.app_name);
        // The handle names TelecomManagerConnectionService as the component Telecom binds to for
        // this account, with the app name as the account ID; shouldAskToEnablePhoneAccount later
        // looks for that component's class name.
        m_PhoneAccountHandle = new PhoneAccountHandle(new ComponentName(m_PelriviaService.getApplicationContext(),TelecomManagerConnectionService.class),applicationName);
        // The account supports the tel and pelrivia URI schemes; the icon and highlight colour
        // come from app resources, and Color.parseColor throws IllegalArgumentException if the
        // colour string cannot be parsed.
        PhoneAccount.Builder builder = PhoneAccount.builder(m_PhoneAccountHandle, applicationName)
                .setIcon(Icon.createWithResource(m_PelriviaService.getApplicationContext(), R.drawable.mainicon))
                .setHighlightColor(Color.parseColor(in_PelriviaService.getString(R.string.app_primary_colour)))
                .setShortDescription("Rhodium TelecomManager Account")
                .addSupportedUriScheme(PhoneAccount.SCHEME_TEL)
                .addSupportedUriScheme("pelrivia")
                .setAddress(Uri.parse("pelrivia:6135556666"));

        // set capabilities
        int capabilities = PhoneAccount.CAPABILITY_CALL_PROVIDER;
        // On API 26 and up the call-provider capability is replaced, not combined, with
        // CAPABILITY_SELF_MANAGED. An account built on a lower level through forced partial
        // support would stay a plain call provider.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            capabilities = PhoneAccount.CAPABILITY_SELF_MANAGED;
        }
        builder.setCapabilities(capabilities);

        // set extra parameters
        Bundle extraParameters = new Bundle();
        // Always added, so the bundle is never empty and setExtras below is reached on every run.
        extraParameters.putString("subscription_component_name",new ComponentName(m_PelriviaService.getApplicationContext(),TelecomManagerConnectionService.class).toString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // The "android.telecom.extra.LOG_SELF_MANAGED_CALLS" extra key tells the system whether to include self-managed calls in the system Call Log.
            // True to include the call in the Call Log, false to keep it out
            extraParameters.putBoolean(PhoneAccount.EXTRA_LOG_SELF_MANAGED_CALLS,!m_fSelfManagedCallLog);
        }

        if(!extraParameters.isEmpty())
        {
            builder.setExtras(extraParameters);
        }
        m_PhoneAccount = builder.build();

        // register the PhoneAccount
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::TelecomManagerHelper(): newly created PhoneAccountHandle = " + m_PhoneAccountHandle.toString());
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::TelecomManagerHelper(): newly created PhoneAccount = " + m_PhoneAccount.toString());
        // Without a TelecomManager the account is built but not registered, and
        // shouldAskToEnablePhoneAccount then returns false because it needs the manager too.
        if (m_TelecomManager != null)
        {
            m_TelecomManager.registerPhoneAccount(m_PhoneAccount);
        }

        // check permissions state, and what problems may exist for later
        shouldAskToEnablePhoneAccount();
    }


    //-----------------------------------------------------------------
    //-----------------------------------------------------------------
    public static TelecomManagerHelper getInstance()
    {
        // Returns the helper set by the latest constructor, or null if none was built yet; callers
        // such as onShowIncomingCallUi must test for null.
        if (m_TelecomManagerHelper == null)
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::getInstance(): not instance created yet!");
            m_TelecomManagerHelper = null;
        }
        return m_TelecomManagerHelper;
    }


    //----------------------------------------------------------------
    // * Check if our phone account is currently enabled; returns true if the user should be asked to enable it
    //-----------------------------------------------------------------
    public boolean shouldAskToEnablePhoneAccount()
    {
        // Returns false (do not ask) when inactive or without a TelecomManager. Otherwise it
        // returns true exactly when our connection service's class name is missing from both the
        // self-managed list (API 26 and up) and the call-capable list. Without READ_PHONE_STATE
        // neither list is read, fFound stays false, and the result is true.
        boolean fNeedToEnable = false;
        boolean fFound = false;

        if (!m_fActive)
        {
            return false;
        }

        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::checkPhoneAccounts():");
        if (m_TelecomManager == null)
        {
            return false;
        }

        // The looked-up account is only written to the log.
        PhoneAccount afPhoneAccount = m_TelecomManager.getPhoneAccount(m_PhoneAccountHandle);
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::checkPhoneAccounts(): returned PhoneAccount = " + afPhoneAccount.toString());

        // search the connected accounts (SelfManaged if API >= 26, then CallCapable).
        // we need the READ_PHONE_STATE permission in order to continue.
        if (PermissionsHelper.getInstance(m_PelriviaService.getApplicationContext()).checkPermission(Manifest.permission.READ_PHONE_STATE))
        {
            // get self-managed phone handles, if applicable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                List<PhoneAccountHandle> handleListSelfManaged = m_TelecomManager.getSelfManagedPhoneAccounts();
                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::checkPhoneAccounts(): found " + Integer.toString(handleListSelfManaged.size()) + " accounts to search");

                for (PhoneAccountHandle smHandle: handleListSelfManaged)
                {
                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::checkPhoneAccounts(): checking SelfManagedPhoneAccounts: " + smHandle.getComponentName().getClassName());
                    // Matching is by component class name only, so any account backed by this
                    // connection service counts, whatever its account ID.
                    if (smHandle.getComponentName().getClassName().equals(TelecomManagerConnectionService.class.getCanonicalName()))
                    {
                        // if this accountHandle is our PhoneAccountHandle, then we belong to this list and we're enabled
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::checkPhoneAccounts(): matched!: " + smHandle.getComponentName().getClassName() );
                        fFound = true;
                        break;
                    }
                }
            }

            // get call-capable phone accounts
            List<PhoneAccountHandle> handleList = m_TelecomManager.getCallCapablePhoneAccounts();
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::checkPhoneAccounts(): found " + Integer.toString(handleList.size()) + " accounts to search");

            // iterate over phone account handles and look for our PhoneAccount
            for (PhoneAccountHandle accountHandle : handleList)
            {
                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::checkPhoneAccounts(): checking CallCapablePhoneAccounts: " + accountHandle.getComponentName() .getClassName());
                if (accountHandle.getComponentName().getClassName().equals(TelecomManagerConnectionService.class.getCanonicalName()))
                {
                    // if this accountHandle is our PhoneAccountHandle, then we belong to this list and we're enabled
                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::checkPhoneAccounts(): matched!: " + accountHandle.getComponentName().getClassName() );
                    fFound = true;
                    break;
                }
            }

        } // end of "if (PermissionsHelper.getInstance(m_PelriviaService.getApplicationContext()).checkPermission...)"
        else
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::checkPhoneAccounts(): READ_PHONE_STATE not granted, cannot check");
        }

        if (!fFound)
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::checkPhoneAccounts(): our phone account not found in list");
        }

        // test if we need permission
        fNeedToEnable = !fFound;


        return fNeedToEnable;
    }

    //----------------------------------------------------------------
    // * Open the system screen where the user can enable our phone account
    //-----------------------------------------------------------------
    public void askForPhoneAccountPermission()
    {
        // Does nothing when inactive. Build.MANUFACTURER picks the target: one maker, matched
        // ignoring case, gets an explicit activity in the Telecom server package, and every other
        // device gets the ACTION_CHANGE_PHONE_ACCOUNTS screen. If no activity matches the intent,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        Intent intent;

        if (!m_fActive)
        {
            return;
        }


        //--------------------------------------------
        // create the Intent that will go to the appropriate place
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung"))
        {
            // Samsung: open the telecom screen for enabling accounts directly
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // needed since we start the activity from the service
            intent.setComponent(new ComponentName("com.android.server.telecom", "com.android.server.telecom.settings.EnableAccountPreferenceActivity"));
            m_PelriviaService.startActivity(intent);
        }
        else
        {
            intent = new Intent(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // needed since we start the activity from the service
            m_PelriviaService.startActivity(intent);
        }
    }


    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public boolean isActive()
    {
        return m_fActive;
    }


    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public boolean useFullScreenIntentNotifications()
    {
        // Fixed at true whatever the SDK level or active state.
        return true;
    }

    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public boolean useNotificationChannelRingtones()
    {
        // True on API 26 and up, the level at which notification channels, with their own sounds,
        // exist.
        return (android.os.Build.VERSION.SDK_INT >= 26);
    }


    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public boolean usingSystemCallLog()
    {
        // Fixed at false whatever the SDK level or active state.
        return false;
    }


    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public boolean shouldEnterLocalCallLog()
    {
        // Worked cases: an inactive helper gives true; active on API 28 and up gives
        // m_fSelfManagedCallLog, true by default; active on 26 or 27 gives true. With the default
        // flag every case therefore gives true.
        if (!m_fActive)
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  shouldEnterLocalCallLog(): m_fActive = false");
            return true;
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                // we enter local log unless the app asks us not to (depending on our parameter for CallLog)
                return m_fSelfManagedCallLog;
            }
            else
            {
                // we enter local log since the reported call will be ignored/not entered on the system log
                return true;
            }
        }
    }


    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public CallInfo getCallInfo(int nCallID)
    {
        // Returns the tracked CallInfo only when its ID equals nCallID; unlike
        // checkCallInfoWithCallID it ignores m_fActive and does not need a Connection. Example:
        // with call 7 tracked, getCallInfo(8) logs a warning and returns null.
        if (m_CurrentCallInfo == null || m_CurrentCallInfo.nCallID != nCallID)
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::getCallInfo( " + Integer.toString(nCallID) + " ): CallInfo is null or CallID doesn't match");
            return null;
        }
        else
        {
            return m_CurrentCallInfo;
        }
    }


    //-----------------------------------------------------------------
    //-----------------------------------------------------------------
    public int getCurrentCallID()
    {
        // Gives -1 when inactive or when nothing is tracked. The checkCallInfo result is only
        // logged: the ID is returned whenever a CallInfo exists, even one without a Connection.
        if (!m_fActive)
        {
            return -1;
        }
        else
        {
            checkCallInfo();
            if (m_CurrentCallInfo != null)
                return m_CurrentCallInfo.nCallID;
            else
                return -1;
        }
    }


    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public PhoneAccountHandle getPhoneAccountHandle()
    {
        return m_PhoneAccountHandle;
    }


    //----------------------------------------------------------------
    // * Return true if there is a current call with a TelecomConnection object
    //-----------------------------------------------------------------
    public boolean checkCallInfo()
    {
        // An inactive helper gives false without logging. preCallStart uses this to learn whether
        // any call, whatever its ID, is already tracked.
        if (!m_fActive)
        {
            return false;
        }
        if (m_CurrentCallInfo == null )
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::checkCallInfo(): m_CurrentCallInfo = null!");
            return false;
        }
        else if (m_CurrentCallInfo.mTelecomConnection == null)
        {
            AFLog.Get().Write(LogLevel.Warning,LOG_ID, "* TelecomManagerHelper::checkCallInfo(): mTelecomConnection = null!");
            return false;
        }

        return true;
    }


    //----------------------------------------------------------------
    // * Return true if there is a current call with a TelecomConnection object and the given CallID
    //-----------------------------------------------------------------
    public boolean checkCallInfoWithCallID(int in_nCallID)
    {
        // Gate for nearly every engine event: it gives false when inactive, when nothing is
        // tracked, when the Connection is null, or when the ID differs. Because it tests
        // m_fActive, methods without their own active test (hold, holdEnd, holdStatus,
        // requestLocalHangup) also do nothing when inactive. Example: with call 12 tracked, an
        // event for call 13 logs that the IDs differ and gets false.
        if (!m_fActive)
        {
            return false;
        }
        if (m_CurrentCallInfo == null )
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "+-TelecomManagerHelper::checkCallInfoWithCallID(): m_CurrentCallInfo = null!");
            return false;
        }
        else if (m_CurrentCallInfo.mTelecomConnection == null)
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::checkCallInfoWithCallID(): mTelecomConnection = null!");
            return false;
        }
        else if (in_nCallID != m_CurrentCallInfo.nCallID)
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::checkCallInfoWithCallID(): CallIDs are different!");
            return false;
        }

        return true;
    }


    //----------------------------------------------------------------
    // * Our self-managed Connection class (Android 8.0+), which relays the
    // Telecom callbacks for a call to the app's core.
    //-----------------------------------------------------------------
    public static class PelriviaTelecomConnection extends Connection
    {
        /**
         * Engine call ID, used only in log lines; none of the callbacks below passes it to the
         * core, which acts on its own current call.
         */
        int m_nCallID = -1;
        PelriviaService m_PelriviaService = null;
        String LOG_ID = "TEL_CON";
        /**
         * True while a system mute has put the call on a SYSTEM_MUTE hold; it keeps doHold and
         * doHoldEnd to one call per mute change.
         */
        private boolean m_fOnSystemHuteHold = false;

        /**
         * Built by CallInfo. Capabilities come from the ConnectionCapabilities engine property as
         * an int bitmask passed straight to setConnectionCapabilities, so that property controls
         * which actions, such as hold, Telecom may request on this Connection.
         */
        public PelriviaTelecomConnection(int in_nCallID, PelriviaService in_PelriviaService)
        {
            // store the nCallID and app reference
            m_PelriviaService = in_PelriviaService;
            m_nCallID = in_nCallID;

            // mark the connection as self-managed; for Android 8.0+
            if (android.os.Build.VERSION.SDK_INT >= 26)
            {
                // The self-managed property exists from API 26 and tells Telecom that the app
                // draws its own call UI; on lower levels the Connection is left without it.
                setConnectionProperties(Connection.PROPERTY_SELF_MANAGED);

                int propertyGet = getConnectionProperties();
                AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection(): connection properties: " + propertiesToString(propertyGet) + "(" + Integer.toString(propertyGet) + ")");
            }

            // set up capabilities that this Connection can support
            int nConnectionCapabilities = m_PelriviaService.getPropertyValueInt("Pelrivia.PhoneEngine.TelcomMgr:ConnectionCapabilities");
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::PelriviaTelecomConnection(): nConnectionCapabilities: " + capabilitiesToString(nConnectionCapabilities) + "(" + Integer.toString(nConnectionCapabilities) + ")");
            setConnectionCapabilities(nConnectionCapabilities);


            setVideoState(0);  // audio only
        }


        //----------------------------------------------------------------
        // This callback is invoked when the audio state of the Connection is changed, for example when swapping from bluetooth to speakerphone.
        //-----------------------------------------------------------------
        @Override
        public void onCallAudioStateChanged(CallAudioState state)
        {
            // One audio-state update triggers two independent reactions: mute changes become a
            // SYSTEM_MUTE hold in the core, and speaker or earpiece routes are copied into the
            // SpeakerPhone:Enabled property. Worked sequence: muted gives doHold(SYSTEM_MUTE)
            // once; a second muted update does nothing; unmuted gives doHoldEnd(SYSTEM_MUTE) and
            // clears the flag. Other routes, such as Bluetooth or a wired headset, leave the
            // property unchanged.
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onCallAudioStateChanged(" + state.toString() + ")");

            //---------------------------------------------------------------
            // Process hold first: a system mute puts the call on a SYSTEM_MUTE hold
            //
            if (state.isMuted() && !m_fOnSystemHuteHold )
            {
                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::onCallAudioStateChanged(): isMuted = true, setting the HoldType to be SYSTEM_MUTE )");
                // The flag is set before the core call, so the next muted update is seen as a
                // repeat and not as a new mute.
                m_fOnSystemHuteHold = true;
                m_PelriviaService.m_afCore.doHold(PelriviaConstants.THoldType.HOLD_TYPE_SYSTEM_MUTE);
            }
            else if (!state.isMuted() && m_fOnSystemHuteHold)
            {
                // the system has unmuted, release the SYSTEM_MUTE hold
                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::onCallAudioStateChanged(): isMuted = false, clearing the SYSTEM_MUTE HoldType");
                m_PelriviaService.m_afCore.doHoldEnd(PelriviaConstants.THoldType.HOLD_TYPE_SYSTEM_MUTE);
                m_fOnSystemHuteHold = false;
            }


            //---------------------------------------------------------------
            // Now we can turn on and off the speakerphone as the system directs us.
            //---------
            AudioManager audioManager = (AudioManager)m_PelriviaService.getSystemService(Context.AUDIO_SERVICE);
            // The volume is read only for the log; it plays no part in the route handling below.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::onCallAudioStateChanged(): STREAM_VOICE_CALL current volume = " + Integer.toString(currentVolume));


            if ( state.getRoute() == CallAudioState.ROUTE_SPEAKER )
            {
                // 'turn the speaker on'
                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::onCallAudioStateChanged(): setting PM_AUDIO_SPEAKER_PHONE_ENABLED = true");
                // Copies the system route into the engine property that setSpeakerphoneMode reads,
                // so the two stay in step.
                m_PelriviaService.SetProperty("Pelrivia.AudioEngine.SpeakerPhone:Enabled", true);
            }
            else if ( state.getRoute() == CallAudioState.ROUTE_EARPIECE )
            {
                // 'turn the speaker off'
                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::onCallAudioStateChanged(): setting PM_AUDIO_SPEAKER_PHONE_ENABLED = false");
                m_PelriviaService.SetProperty("Pelrivia.AudioEngine.SpeakerPhone:Enabled", false);
            }

            // implement the default action
            super.onCallAudioStateChanged(state);
        }

        //----------------------------------------------------------------
        // This callback is invoked when the call is no longer active and should be cancelled.
        //-----------------------------------------------------------------
        @Override
        public void onAbort()
        {
            // A Telecom abort becomes a plain hangup of the core's current call; the Connection's
            // own state is not changed here.
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onAbort()");
            m_PelriviaService.m_afCore.doHangup();
        }

        //----------------------------------------------------------------
        //----------------------------------------------------------------
        @Override
        public void onAnswer()
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onAnswer(): calling doAnswer()");
            // Answering goes through the service's doAnswer and not the core directly; the
            // Connection is moved to ACTIVE by callStart, not here.
            m_PelriviaService.doAnswer();
        }

        //---------------------------------------------------------------
        // Formats a Bundle for logging
        //-----------------------------------------------------------------
        public static String bundle2string(Bundle in_Bundle)
        {
            // Builds a string for logging only; a null bundle gives null. Example: a bundle
            // holding key a with value 1 gives "Bundle{ a => 1; }Bundle", and an empty bundle
            // gives "Bundle{ }Bundle".
            if (in_Bundle == null)
            {
                return null;
            }
            String string = "Bundle{";
            for (String key : in_Bundle.keySet())
            {
                string += " " + key + " => " + in_Bundle.get(key) + ";";
            }
            string += " }Bundle";
            return string;
        }

        //----------------------------------------------------------------
        //-----------------------------------------------------------------
        @Override
        public void onCallEvent(String in_Event, Bundle in_Extras)
        {
            // Events are only logged and then passed to the base class; the core is not told.
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onCallEvent() in_Event = " + in_Event + ", in_Extras = " + bundle2string(in_Extras));
            super.onCallEvent(in_Event,in_Extras);
        }

        //----------------------------------------------------------------
        // This can occur when the user chooses to 'forward' a call, generally during an incoming call.
        //-----------------------------------------------------------------
        @Override
        public void onDeflect(Uri in_Address)
        {
            // Logged and passed to the base class; the core is not told, so the engine does not
            // forward the call from here.
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onDeflect(" + in_Address.toString() + ")");
            super.onDeflect(in_Address);
        }

        //----------------------------------------------------------------
        // The system asks us to disconnect the call: report a local disconnect and destroy the Connection.
        //-----------------------------------------------------------------
        @Override
        public void onDisconnect()
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onDisconnect()");

            // Unlike the other user actions this does not call the core directly: setDisconnected
            // moves the Connection to STATE_DISCONNECTED, which runs onStateChanged below, and
            // that calls doHangup. The CallInfo's fConnectionDestroyed flag is not changed here.
            setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
            destroy();
        }

        //----------------------------------------------------------------
        //-----------------------------------------------------------------
        @Override
        public void onHold()
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onHold()");
            // A hold requested from the system maps to HOLD_TYPE_USER in the core; the Connection
            // itself moves to HOLDING only when hold() on the helper calls setOnHold.
            m_PelriviaService.m_afCore.doHold(PelriviaConstants.THoldType.HOLD_TYPE_USER);
        }

        //----------------------------------------------------------------
        //-----------------------------------------------------------------
        @Override
        public void onUnhold()
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onUnhold()");
            // Ends only the USER hold type in the core; a SYSTEM_MUTE hold started by a mute stays
            // until the mute is lifted.
            m_PelriviaService.m_afCore.doHoldEnd(PelriviaConstants.THoldType.HOLD_TYPE_USER);
        }

        //----------------------------------------------------------------
        //-----------------------------------------------------------------
        @Override
        public void onHandoverComplete()
        {
            // Only logged; nothing else happens.
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onHandoverComplete()");
        }

        //---------------------------------------------
        // Send a DTMF character.
        //-----------------------------------------------------------------
        @Override
        public void onPlayDtmfTone(char c)
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onPlayDtmfTone(" + c + ")");
            // Each key arrives as one char and is sent as a one-character string, so the key 5 is
            // sent as "5".
            m_PelriviaService.m_afCore.doSendDTMF(String.valueOf(c));
        }

        //----------------------------------------------------------------
        // Called when the user asks to silence the ringing; we hang up the call.
        //-----------------------------------------------------------------
        @Override
        public void onSilence()
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onSilence()");
            // Takes the same path as onAbort and onReject: the core's current call is hung up, not
            // only its ringing silenced.
            m_PelriviaService.m_afCore.doHangup();
        }

        //---------------------------------------------
        // The incoming call was rejected; hang it up.
        //-----------------------------------------------------------------
        @Override
        public void onReject()
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onReject()");
            // Rejection is a hangup in the core; the Connection itself is not disconnected in this
            // method.
            m_PelriviaService.m_afCore.doHangup();
        }

        //---------------------------------------------
        //-----------------------------------------------------------------
        @Override
        public void onReject(String replyMessage)
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onReject( " + replyMessage + " )");
            // The reply message is only logged; the call is hung up exactly as in onReject().
            m_PelriviaService.m_afCore.doHangup();
        }

        //----------------------------------------------------------------
        // Called when the system wants to show the incoming call UI for this Connection.
        //-----------------------------------------------------------------
        @Override
        public void onShowIncomingCallUi()
        {
            // Reaches the tracked call through getInstance because this static class holds no
            // helper reference. The UI is shown only when a CallInfo with a Connection exists and
            // fImmediateAbort is false; in that case m_fShowIncomingCallUIRequested is set so that
            // IsIncomingCallReported lets the app skip a second notification of its own.
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"  showIncomingCallUi(): the TelecomManager has signalled us, calling showIncomingCallUI()");
            if (getInstance() != null)
            {
                CallInfo callInfo = getInstance().m_CurrentCallInfo;

                if (callInfo != null && callInfo.mTelecomConnection != null && !callInfo.fImmediateAbort)
                {
                    // Relay back that we have shown the incoming call UI, so that we don't attempt to show it more than once
                    m_TelecomManagerHelper.m_fShowIncomingCallUIRequested = true;

                    // tell our App to show the incoming call feedback on the screen
                    m_PelriviaService.showIncomingCallUI(callInfo.sNumber, callInfo.sIncomingCallVia);
                }
                else
                {
                    AFLog.Get().Write(LogLevel.Error, LOG_ID,"# showIncomingCallUi(): the mTelecomConnection is DISCONNECTED or null, not showing UI");
                }
            }
            else
            {
                AFLog.Get().Write(LogLevel.Error, LOG_ID,"# showIncomingCallUi(): the TelecomManager not initialized, aborting");
            }
        }

        //----------------------------------------------------------------
        // Called when the state of this Connection has changed. See getState().
        //-----------------------------------------------------------------
        @Override
        public void onStateChanged(int state)
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::PelriviaTelecomConnection( callID = " + m_nCallID + ")::onStateChanged(" + stateToString(state) + "[" + Integer.toString(state) + "])");

            // Any move to STATE_DISCONNECTED, whether from onDisconnect, reportDisconnect or
            // requestLocalHangup through setDisconnected, hangs up the core's current call. The
            // tracked call is read here through the service's m_TelecomManagerHelper field, and
            // the in-call notification is cleared only for a call flagged fImmediateAbort.
            if (state == STATE_DISCONNECTED)
            {
                // hang up the call
                m_PelriviaService.m_afCore.doHangup();


                // if the call was aborted immediately, clear the in-call notification
                if (m_PelriviaService.m_TelecomManagerHelper.m_CurrentCallInfo != null &&
                         m_PelriviaService.m_TelecomManagerHelper.m_CurrentCallInfo.fImmediateAbort)
                {
                    m_PelriviaService.m_NotificationHelper.clearInCall();
                }
            }


            super.onStateChanged(state);
        }

    } // end of "class PelriviaTelecomConnection"


    //----------------------------------------------------------------
    // * Report to the system that an incoming call is starting (not the same as getting an Answered state)
    //-----------------------------------------------------------------
    public boolean reportIncomingCall(String in_sNumber,  String in_sDisplayString, int in_nCallID)
    {
        // Asks Telecom to add an incoming call on our account. Returns true only when
        // addNewIncomingCall was called; false when inactive, without MANAGE_OWN_CALLS on API 26
        // and up, or with a null TelecomManager. A missing CallInfo is only logged, and both
        // callers in this file create one first.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"  reportIncomingCall( number = " + in_sNumber + ", DisplayString = " + in_sDisplayString + ", callID = " + in_nCallID + ")");

        if (!m_fActive)
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  reportIncomingCall(): m_fActive = false");
            return false;
        }
        if (m_CurrentCallInfo == null)
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* reportIncomingCall(): m_CurrentCallInfo is null but should not be");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // verify if we even have permission to perform this kind of Telecom action
            if (!PermissionsHelper.getInstance(m_PelriviaService.getApplicationContext()).checkPermission(Manifest.permission.MANAGE_OWN_CALLS))
            {
                AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* reportIncomingCall(): We do not have MANAGE_OWN_CALLS permission, cannot proceed");
                return false;
            }
        }

        //---------------------------------------------
        // create extras Bundle
        Bundle extras = new Bundle();
        // The caller's number is wrapped as a tel URI whatever scheme the call used; 1234 becomes
        // tel:1234.
        extras.putParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS, Uri.fromParts("tel", in_sNumber, null));
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, m_PhoneAccountHandle);

        //  set the name to display; if no name specified, use the number
        if (in_sDisplayString.length() != 0)
        {
            // An empty display string falls back to the number, so the name key is always set.
            // reportIncomingCallFromPush passes the called number here, so an empty called number
            // shows the caller's number instead.
            extras.putString("incomingDisplayName",in_sDisplayString);
        }
        else
        {
            extras.putString("incomingDisplayName",in_sNumber);
        }
        extras.putInt("callID", in_nCallID);

        if (m_TelecomManager != null)
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  reportIncomingCall():  calling addNewIncomingCall()");
            // The call is asynchronous: returning true means only that the request was handed to
            // Telecom.
            m_TelecomManager.addNewIncomingCall(m_PhoneAccountHandle,extras);
            return true;
        }
        else
        {
            AFLog.Get().Write(LogLevel.Error, LOG_ID, "# reportIncomingCall(): should not have a null m_TelecomManager at this point");
        }

        return false;
    }

    // Boolean indicating if the TelecomManager system has asked us to show the incoming call UI
    // Don't want to allow our own duplicate notifications to be displayed, if we already have one
    public boolean IsIncomingCallReported()
    {
        return m_fShowIncomingCallUIRequested;
    }


    //----------------------------------------------------------------
    // * Report to the system that a call has truly been answered successfully.
    //-----------------------------------------------------------------
    public boolean callStart(int in_nCallID)
    {
        // Marks the tracked call as answered and moves its Connection to ACTIVE. The fInCall set
        // here is what makes a later requestLocalHangup report LOCAL rather than REJECTED. When
        // inactive or on an ID mismatch it returns false and changes nothing.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::callStart( callID = " + Integer.toString(in_nCallID) + " ):");
        if (!m_fActive)
        {
            return false;
        }
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::callStart( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }

        //---------------------------------------------
        // set call to 'in call'
        //---------------------------------------------
        m_CurrentCallInfo.fInCall = true;
        m_CurrentCallInfo.mTelecomConnection.setActive();

        // getAudioModeIsVoip is read only for the log.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::callStart( callID = " + in_nCallID + "): AudioModeIsVoip() = " + m_CurrentCallInfo.mTelecomConnection.getAudioModeIsVoip());
        return true;
    }

    //----------------------------------------------------------------
    // *
    //-----------------------------------------------------------------
    public boolean callStatus(int in_nCallID)
    {
        // Only validates the ID: true for the tracked call, false otherwise; no Connection state
        // changes.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::callStatus( " + Integer.toString(in_nCallID) + " ):");
        if (!m_fActive)
        {
            return false;
        }
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::callStatus( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }

     return true;
    }


    //----------------------------------------------------------------
    // Returns an empty string if the value can't be found
    //-----------------------------------------------------------------
    private String GetJSONValue(String in_sJSON, String in_sWantedValue)
    {
        // Reads a string two levels down: the field in_sWantedValue inside the object
        // CalleeConnectExtraJSON. Example: {"CalleeConnectExtraJSON":{"OriginalCalledId":"100"}}
        // with OriginalCalledId gives "100". Empty input, malformed JSON, a missing wrapper object
        // or a missing field each give "", and a top-level OriginalCalledId is not found.
        String rtnValue = "";

        if (in_sJSON.isEmpty())
        {
            // warning - emptystring passed to JSONObject
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "  GetJSONValue(): attempt to parse empty JSON string");
            return rtnValue;
        }

        try {
            // embedded fields inside an extra JSON field
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "  GetJSONValue(): TopLevelJSON = new JSONObject( " + in_sJSON + " )");
            JSONObject TopLevelJSON = new JSONObject(in_sJSON);
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "  GetJSONValue(): CalleeConnectExtraJSON = TopLevelJSON.getJSONObject()");
            JSONObject CalleeConnectExtraJSON = TopLevelJSON.getJSONObject( "CalleeConnectExtraJSON" );
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "  GetJSONValue(): calling CalleeConnectExtraJSON.getString( " + in_sWantedValue + " )");
            rtnValue =  CalleeConnectExtraJSON.getString(in_sWantedValue);
        } catch (JSONException e) {
            AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  GetJSONValue(): JSONException parsing in_sJSON = " + in_sJSON);
        }

        return rtnValue;
    }


    /**
     * True whenever a CallInfo is tracked, even one whose Connection is already destroyed; only
     * preCallFailed and callAttemptEnd make it false again by dropping the CallInfo.
     */
    private boolean isAnyCallActive()
    {
        boolean fReturnVal = false;
        if (m_CurrentCallInfo != null)
        {
            fReturnVal = true;
        }
        return fReturnVal;
    }


    //----------------------------------------------------------------
    // * Report an incoming call announced by a push message.
    //   Returns the net message extracted from the push data (or the push data itself if it can't be parsed).
    //-----------------------------------------------------------------
    public String reportIncomingCallFromPush(String in_sJSON)
    {
        // Returns the net message to pass on: the sNetMessage parsed from the core's reply, or
        // in_sJSON unchanged when the NewPolicyEnabled property is off, a call is already tracked,
        // or parsing fails before that field. A CallInfo is created and the call reported only
        // when a non-zero nNewCallId was parsed; this path does not test m_fActive itself.
        String sNetMessage = in_sJSON;
        String sCalledNumber = "";

        AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  reportIncomingCallFromPush()");
        if (m_PelriviaService.getPropertyValueBool("Pelrivia.PhoneEngine.Rts.PushNotifications:NewPolicyEnabled") == true)
        {
            if (!isAnyCallActive())  // so we don't get a new call reported (which would fail anyways) if a current call is happening
            {
                // The core turns the push payload into a JSON object whose fields sNetMessage,
                // nNewCallId, sCallersNumber, sRid and sExtraJson are read below.
                String sJSON = m_PelriviaService.m_afCore.CheckForCalleeConnectNetMessage(in_sJSON);
                int nNewCallId = 0;
                String sRid = "";
                String sCallersNumber = "";

                // Fields are read in order, and a JSONException stops the rest while keeping those
                // already read. Example: if sRid is missing, nNewCallId is already set, so the
                // call is still reported with an empty sRid and no called number; if nNewCallId is
                // missing, nothing is reported.
                try {
                    JSONObject CalleeConnectJSONObject = new JSONObject(sJSON);
                    sNetMessage = CalleeConnectJSONObject.getString( "sNetMessage" );
                    nNewCallId = CalleeConnectJSONObject.getInt( "nNewCallId" );
                    sCallersNumber = CalleeConnectJSONObject.getString( "sCallersNumber" );
                    sRid = CalleeConnectJSONObject.getString( "sRid" );
                    sCalledNumber = GetJSONValue(CalleeConnectJSONObject.getString( "sExtraJson" ), "OriginalCalledId");
                } catch (JSONException e) {
                    AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  reportIncomingCallFromPush(): JSONException parsing sJSON = " + sJSON);
                }

                if (nNewCallId != 0)
                {
                    AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  reportIncomingCallFromPush(): calling reportIncomingCall, sCallersNumber = " + sCallersNumber + ", nNewCallId = " + Integer.toString(nNewCallId) + ", sRid = " + sRid);
                    // The CallInfo, and with it the Connection, is created before Telecom is
                    // asked, so onShowIncomingCallUi and later engine events for this ID find a
                    // matching call, and preCallStart then leaves it alone.
                    m_CurrentCallInfo = new CallInfo(nNewCallId);
                    m_CurrentCallInfo.nCallType = PelriviaConstants.TCallType.CALL_TYPE_INCOMING;
                    m_CurrentCallInfo.sNumber = sCallersNumber;
                    m_CurrentCallInfo.sRid = sRid;
                    m_CurrentCallInfo.sIncomingCallVia = sCalledNumber;
                    // The called number is passed as the display string; the CallInfo stays
                    // tracked whether or not the report succeeds.
                    reportIncomingCall(sCallersNumber, sCalledNumber, nNewCallId);
                }
                else
                {
                    AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  reportIncomingCallFromPush(): NOT calling reportIncomingCall, nNewCallId = 0");
                }
            } // end of "if (!isAnyCallActive())"
            else
            {
                AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  reportIncomingCallFromPush(): NOT calling reportIncomingCall, another call is active");
            }
        }

        return sNetMessage;
    }

    //----------------------------------------------------------------
    // * Abort the current call.
    //-----------------------------------------------------------------
    public boolean abortLastCall()
    {
        // Disconnects the tracked call's Connection with ERROR through reportDisconnect, which
        // itself gives up when inactive or without a Connection. The CallInfo stays tracked, and
        // the result is true in every case.
        if (m_CurrentCallInfo != null)
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::abortLastCall()");
            reportDisconnect(m_CurrentCallInfo.nCallID,android.telecom.DisconnectCause.ERROR);
        }
        else
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::abortLastCall(): m_CurrentCallInfo == null");
        }
        return true;
    }


    //----------------------------------------------------------------
    // * A call is about to start; report incoming calls we don't know about yet.
    //-----------------------------------------------------------------
    public boolean preCallStart(int in_nCallID, int nCallType, String in_sNumber, String in_sDisplayString, int in_nPreviousState, String in_sExtraJSON)
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::preCallStart(), in_nCallID = " + Integer.toString(in_nCallID) + ", number = " + in_sNumber);

        // Returns false only when inactive; every other path gives true, including the one that
        // hangs up a second incoming call.
        if (!m_fActive)
        {
            return false;
        }
        // A matching CallInfo means the call was already set up, by push or by an outgoing
        // request, and nothing more is done. For an incoming call without a match there
        // are two cases. No CallInfo at all means the call arrived without a push. A CallInfo for
        // another ID means another call is in progress, so the new one is hung up. Outgoing
        // mismatches are only logged.
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            // only a problem for incoming calls, not outgoing
            if (nCallType == PelriviaConstants.TCallType.CALL_TYPE_INCOMING)
            {
                // we never reported or created a Connection for this call, so do so here
                if (!checkCallInfo())
                {
                    // getting here means this is a TCP incoming call, since we should have created a Connection object if it came via PUSH.
                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::preCallStart( callID = " + Integer.toString(in_nCallID) + "): no callInfo, therefore must be an incoming call via TCP rather than PUSH");

                    // A zero call ID is never reported, matching the push path, which also treats
                    // zero as no call.
                    if (in_nCallID != 0)
                    {
                        String sCallersNumber = in_sNumber;

                        AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  TelecomManagerHelper::preCallStart(): calling reportIncomingCall, sCallersNumber = " + sCallersNumber + ", nNewCallId = " + Integer.toString(in_nCallID) + ", sRid = ");
                        m_CurrentCallInfo = new CallInfo(in_nCallID);
                        m_CurrentCallInfo.nCallType = nCallType;
                        m_CurrentCallInfo.sNumber = in_sNumber;
                        m_CurrentCallInfo.sRid = ""; // no rid when they call direct IP address
                        // Here the called number comes from the engine's extra JSON while the
                        // display string is passed through from the caller; the push path instead
                        // shows the called number.
                        m_CurrentCallInfo.sIncomingCallVia = GetJSONValue(in_sExtraJSON, "OriginalCalledId");
                        reportIncomingCall(sCallersNumber, in_sDisplayString, in_nCallID);
                    }
                }
                else
                {
                    // another call already has a Connection, so hang up this inbound call
                    m_PelriviaService.doHangupWithCallID(in_nCallID);

                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "- TelecomManagerHelper::preCallStart( " + Integer.toString(in_nCallID) + " ): another call is active, hanging up inbound call");
                }
            }
            else
            {
                AFLog.Get().Write(LogLevel.Debug, LOG_ID,"- TelecomManagerHelper::preCallStart( " + Integer.toString(in_nCallID) + " ): outbound call, proceeding");
            }
        }
        else
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "- TelecomManagerHelper::preCallStart( callID = " + Integer.toString(in_nCallID) + "): the callInfo exists for this call, proceeding");
        }

        return true;
    }

    //----------------------------------------------------------------
    // *
    //-----------------------------------------------------------------
    public boolean preCallStatus(int in_nCallID, int nCallStatus, int nCallType)
    {
        // Only validates the ID; nCallStatus and nCallType are not used.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::preCallStatus( " + Integer.toString(in_nCallID) + " ):");

        if (!m_fActive)
        {
            return false;
        }
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::preCallStatus( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }


        return true;
    }

    //----------------------------------------------------------------
    // * May or may not be preceeded by preCallStatus()
    //-----------------------------------------------------------------
    public boolean preCallFailed(int in_nCallID, int nReason)
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::preCallFailed( " + Integer.toString(in_nCallID) + ", reason = " + PelriviaConstants.TPreCallFailedReason_String(nReason) + " ):");

        // Ends a failed call setup: the tracked call's Connection is disconnected with ERROR for
        // every reason, input mute is turned off, and the CallInfo is dropped. On an ID mismatch
        // it returns false, and only the flag below has changed.
        if (!m_fActive)
        {
            return false;
        }

        // Reset before the ID check, so even a mismatched call clears the reported-UI flag.
        m_fShowIncomingCallUIRequested = false;  // so that we don't make duplicate calls when the call screen appears

        //---------------------------------------------
        // act upon the call status
        //---------------------------------------------
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::preCallFailed( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }

        // Listed and unlisted reasons take the same action; the split changes only the log level.
        switch (nReason)
        {
            case PelriviaConstants.TPreCallFailedReason.PRE_CALL_FAILED_REASON_UNKNOWN:
            case PelriviaConstants.TPreCallFailedReason.PRE_CALL_FAILED_REASON_TIMEOUT_CONNECTING_TO_RDS:
            case PelriviaConstants.TPreCallFailedReason.PRE_CALL_FAILED_REASON_ERROR_ON_DNS_LOOKUP:
            case PelriviaConstants.TPreCallFailedReason.PRE_CALL_FAILED_REASON_TIMEOUT_ON_DNS_LOOKUP:
            case PelriviaConstants.TPreCallFailedReason.PRE_CALL_FAILED_REASON_TIMEOUT_ON_WAIT_FOR_INCOMING_CALL:
            case PelriviaConstants.TPreCallFailedReason.PRE_CALL_FAILED_REASON_CALL_ENDED:
                                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::preCallFailed(): error, abort the call attempt");
                                reportDisconnect(in_nCallID,android.telecom.DisconnectCause.ERROR);
                                break;

            default:
                                AFLog.Get().Write(LogLevel.Error, LOG_ID, "# TelecomManagerHelper::preCallFailed(): unhandled case: " + nReason + ", abort the call attempt");
                                reportDisconnect(in_nCallID,android.telecom.DisconnectCause.ERROR);
        }

        // ensure audio is unmuted
        m_PelriviaService.SetProperty("Pelrivia.AudioEngine.InputMute",false);

        // always wipe out the Call
        m_CurrentCallInfo = null;

        return true;
    }

    //----------------------------------------------------------------
    // * Apply the speakerphone setting to the current call
    //-----------------------------------------------------------------
    public void setSpeakerphoneMode()
    {
        // Applies the engine's SpeakerPhone:Enabled property to the current call. It needs API 26
        // or higher, SpeakerPhone:Available true, a tracked CallInfo and a Connection; otherwise
        // it only logs. ApiLevel picks the mechanism: USE_TELECOM_MGR routes through the
        // Connection, USE_MEDIA_MGR switches AudioManager's speakerphone, and any other value
        // falls back to the Connection route. Example: Enabled true with USE_MEDIA_MGR calls
        // setSpeakerphoneOn(true).
        AudioManager audioManager = (AudioManager)m_PelriviaService.getSystemService(Context.AUDIO_SERVICE);
        // Both volume values are read only for the log line.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::setSpeakerphoneMode(): STREAM_VOICE_CALL current volume = " + Integer.toString(currentVolume)  + ", max = " + Integer.toString(maxVolume));

        // Connection.setAudioRoute exists from API 26, hence the version test.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                m_PelriviaService.getPropertyValueBool("Pelrivia.AudioEngine.SpeakerPhone:Available"))

        {
            // ensure that we are in a call, or quit
            if (m_CurrentCallInfo == null)
            {
                AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::setSpeakerphoneMode(): m_CurrentCallInfo == null, aborting " );
                return;
            }
            else if (m_CurrentCallInfo.mTelecomConnection == null)
            {
                AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::setSpeakerphoneMode(): m_CurrentCallInfo.mTelecomConnection == null, aborting " );
                return;
            }

            // API level 1 = TelecomManager audio route, 2 = AudioManager speakerphone
            if (m_PelriviaService.getPropertyValueBool("Pelrivia.AudioEngine.SpeakerPhone:Enabled"))
            {
                switch (m_PelriviaService.getPropertyValueInt("Pelrivia.AudioEngine.SpeakerPhone:ApiLevel"))
                {
                    case PelriviaConstants.TSpeakerPhoneApiLevel.USE_TELECOM_MGR:
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::setSpeakerphoneMode(): calling setAudioRoute( ROUTE_SPEAKER )");
                        // Telecom answers a route change with onCallAudioStateChanged, which
                        // writes the matching value back into SpeakerPhone:Enabled.
                        m_CurrentCallInfo.mTelecomConnection.setAudioRoute( CallAudioState.ROUTE_SPEAKER );
                        break;

                    case PelriviaConstants.TSpeakerPhoneApiLevel.USE_MEDIA_MGR:
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::setSpeakerphoneMode(): calling setSpeakerphoneOn( true )");
                        m_PelriviaService.m_AudioMediaManager.m_AudioManager.setSpeakerphoneOn(true);
                        break;

                    default:
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::setSpeakerphoneMode(): unknown value for SPEAKER_PHONE_API_LEVEL, calling setAudioRoute( ROUTE_SPEAKER )");
                        m_CurrentCallInfo.mTelecomConnection.setAudioRoute( CallAudioState.ROUTE_SPEAKER );
                }
            }
            else
            {
                // turn off
                switch (m_PelriviaService.getPropertyValueInt("Pelrivia.AudioEngine.SpeakerPhone:ApiLevel"))
                {
                    case PelriviaConstants.TSpeakerPhoneApiLevel.USE_TELECOM_MGR:
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::setSpeakerphoneMode(): calling setAudioRoute( ROUTE_EARPIECE )");
                        m_CurrentCallInfo.mTelecomConnection.setAudioRoute( CallAudioState.ROUTE_EARPIECE );
                        break;

                    case PelriviaConstants.TSpeakerPhoneApiLevel.USE_MEDIA_MGR:
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::setSpeakerphoneMode(): calling setSpeakerphoneOn( false )");
                        m_PelriviaService.m_AudioMediaManager.m_AudioManager.setSpeakerphoneOn(false);
                        break;

                    default:
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::setSpeakerphoneMode(): unknown value for SPEAKER_PHONE_API_LEVEL, calling setAudioRoute( ROUTE_EARPIECE )");
                        m_CurrentCallInfo.mTelecomConnection.setAudioRoute( CallAudioState.ROUTE_EARPIECE );
                }

            }
        } // end of "if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&"
        else
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::setSpeakerphoneMode(): SpeakerPhoneAbility:Enabled == false");
        }
    }

    //----------------------------------------------------------------
    // *
    //-----------------------------------------------------------------
    public boolean callAttemptStart(int in_nCallID, int nCallType, String in_sNumber, String in_sDisplayName, int in_nPreviousState, String in_sExtraJSON)
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::callAttemptStart(), in_nCallID = " + Integer.toString(in_nCallID) + ", number = " + in_sNumber);

        if (!m_fActive)
        {
            return false;
        }
        // Unlike the similar methods, a mismatched ID is only logged and true is still returned;
        // false comes only from an inactive helper.
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::callAttemptStart( callID = " + in_nCallID + "):  invalid/mismatch callInfo!");
        }

        return true;
    }


    //----------------------------------------------------------------
    // *
    //-----------------------------------------------------------------
    public boolean callAttemptStatus(int in_nCallID)
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::callAttemptStatus( " + Integer.toString(in_nCallID) + " ):");

        if (!m_fActive)
        {
            return false;
        }
        // Only validates the ID; no Connection state changes.
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::callAttemptStatus( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }


        return true;
    }


    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public boolean callAttemptEnd(int in_nCallID, int nCallStatusReason)
    {
        // Final cleanup after a call attempt: the reason picks a DisconnectCause, a second pass
        // makes sure the Connection is torn down, then input mute is turned off and the CallInfo
        // dropped. When inactive or on an ID mismatch it returns false and changes nothing.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::callAttemptEnd( CallID = " + Integer.toString(in_nCallID) + ", CallStatusReason = " + PelriviaConstants.TCallStatusReason_String(nCallStatusReason)  + " ):");

        if (!m_fActive)
        {
            return false;
        }
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::callAttemptEnd( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }


        //---------------------------------------------
        // act upon the status reason
        //---------------------------------------------
        m_fShowIncomingCallUIRequested = false;  // so that we don't make duplicate calls when the call screen appears

        // Mapping: network and setup failures give ERROR; CANCELLED and a busy, offline or
        // unresponsive callee give MISSED; REFUSED gives REJECTED; reason 28, logged as
        // subscription not active, gives ERROR; any other reason reports nothing here and is left
        // to the state pass below.
        switch (nCallStatusReason)
        {
            case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_REMOTE:
            case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_LOCAL:
            case PelriviaConstants.TCallStatusReason.CONNECTION_TIMEOUT:
            case PelriviaConstants.TCallStatusReason.CONNECTION_LOST:
            case PelriviaConstants.TCallStatusReason.CALLEE_NO_VALID_ACCOUNT:
            case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_NO_RDS:
            case PelriviaConstants.TCallStatusReason.CALLEE_NUMBER_BLANK:
            case PelriviaConstants.TCallStatusReason.CALLER_FAILED_TO_RESPOND:
            case PelriviaConstants.TCallStatusReason.UNUSED1:
            case PelriviaConstants.TCallStatusReason.UNUSED2:
            case PelriviaConstants.TCallStatusReason.CANCELLED_DUE_TO_INCOMING_CELL:
            case PelriviaConstants.TCallStatusReason.CANCELLED_DUE_TO_OUTGOING_CELL:
            case PelriviaConstants.TCallStatusReason.CALLING_YOURSELF:
            case PelriviaConstants.TCallStatusReason.UNUSED3:
            case PelriviaConstants.TCallStatusReason.UNUSED4:
            case PelriviaConstants.TCallStatusReason.CALL_STATUS_REASON_NETWORK_DISCONNECTED:
                                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::callAttemptEnd(): error #" + nCallStatusReason + ", abort the call attempt");
                                    reportDisconnect(in_nCallID,android.telecom.DisconnectCause.ERROR);
                    break;

            case PelriviaConstants.TCallStatusReason.CANCELLED:
                    // MISSED also lets reportDisconnect cancel the system missed-calls
                    // notification when MODIFY_PHONE_STATE is granted.
                    reportDisconnect(in_nCallID,android.telecom.DisconnectCause.MISSED);
                    break;

            case PelriviaConstants.TCallStatusReason.REFUSED:
                    reportDisconnect(in_nCallID,android.telecom.DisconnectCause.REJECTED);
                    break;

            case PelriviaConstants.TCallStatusReason.CALLEE_BUSY:
            case PelriviaConstants.TCallStatusReason.CALLEE_NOT_ONLINE:
            case PelriviaConstants.TCallStatusReason.CALLEE_FAILED_TO_RESPOND:
                    reportDisconnect(in_nCallID,android.telecom.DisconnectCause.MISSED);
                    break;

            case 28:
                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::callAttemptEnd(): subscription not active, abort the call attempt");
                    reportDisconnect(in_nCallID,android.telecom.DisconnectCause.ERROR);
                    break;

            default:
                    break;
        }


        //---------------------------------------------
        // act upon the connection's state
        //---------------------------------------------
        if (m_CurrentCallInfo != null && !m_CurrentCallInfo.fConnectionDestroyed)
        {
            // Skipped whenever this helper already destroyed the Connection, including through the
            // reason switch just above. Example: REFUSED reports REJECTED above and sets the flag,
            // so this block is skipped; an unlisted reason with the Connection RINGING reports
            // ERROR from this block.
            if (m_CurrentCallInfo.mTelecomConnection != null)
            {
                // Every state except DISCONNECTED ends in reportDisconnect(ERROR): DIALING does it
                // inside its own case, and the others through this flag.
                boolean fReportDisconnect = true;
                String sState;
                switch (m_CurrentCallInfo.mTelecomConnection.getState())
                {
                    case Connection.STATE_NEW:
                        sState = "STATE_NEW";
                        break;

                    case Connection.STATE_ACTIVE:
                        sState = "STATE_ACTIVE";
                        break;

                    case Connection.STATE_DIALING:
                        sState = "STATE_DIALING";
                        reportDisconnect(in_nCallID, android.telecom.DisconnectCause.ERROR);
                        fReportDisconnect = false;
                        break;

                    case Connection.STATE_RINGING:
                        sState = "STATE_RINGING";
                        break;

                    case Connection.STATE_DISCONNECTED:
                        sState = "STATE_DISCONNECTED";
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::callAttemptEnd( callID = " + Integer.toString(in_nCallID) + " ): Connection in state: " + sState + ", nothing to do");

                        // the Connection is already disconnected, so just destroy it
                        m_CurrentCallInfo.mTelecomConnection.destroy();
                        // A Connection already DISCONNECTED, for instance after onDisconnect, is
                        // only destroyed here; setDisconnected is not called again.
                        m_CurrentCallInfo.fConnectionDestroyed = true;
                        fReportDisconnect = false;
                        break;

                    case Connection.STATE_INITIALIZING:
                        sState = "STATE_INITIALIZING";
                        break;

                    case Connection.STATE_HOLDING:
                        sState = "STATE_HOLDING";
                        break;

                    case Connection.STATE_PULLING_CALL:
                        sState = "STATE_PULLING_CALL";
                        break;

                    default:
                        sState = "Unknown: " + m_CurrentCallInfo.mTelecomConnection.getState();
                }
                if (fReportDisconnect)
                {
                    AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::?callAttemptEnd( callID = " + Integer.toString(in_nCallID) + " ): Connection in state: " + sState + ", calling reportDisconnect(), just to be safe");
                    reportDisconnect(in_nCallID, android.telecom.DisconnectCause.ERROR);
                }
            } // end of "if (m_CurrentCallInfo.mTelecomConnection != null)"
            else
            {
                AFLog.Get().Write(LogLevel.Warning, LOG_ID,"+ TelecomManagerHelper::?callAttemptEnd( callID = " + Integer.toString(in_nCallID) + " ): Connection is NULL, cannot do anything further");
            }

        } // end of "if (m_CurrentCallInfo != null && !m_CurrentCallInfo.fConnectionDestroyed)"


        // ensure audio is unmuted
        m_PelriviaService.SetProperty("Pelrivia.AudioEngine.InputMute",false);

        // always wipe out the Call
        m_CurrentCallInfo = null;

        return true;
    }


    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public boolean holdStatus(int in_nCallID, int in_nHoldTypeEx )
    {
        // Only validates the ID; in_nHoldTypeEx is not used.
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::holdEnd( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }
        return true;
    }

    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public boolean hold(int in_nCallID, int in_nHoldTypeEx )
    {
        // The hold type is ignored: any hold, including a SYSTEM_MUTE one, moves the Connection to
        // HOLDING.
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::hold( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }
        if (m_CurrentCallInfo != null && m_CurrentCallInfo.mTelecomConnection != null)
        {
            m_CurrentCallInfo.mTelecomConnection.setOnHold();
        }

        return true;
    }


    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public boolean holdEnd(int in_nCallID)
    {
        // Returns the Connection to ACTIVE when any hold type ends.
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::holdEnd( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }
        if (m_CurrentCallInfo != null && m_CurrentCallInfo.mTelecomConnection != null)
        {
            m_CurrentCallInfo.mTelecomConnection.setActive();  // maybe this is a problem for system mute though. not sure.
        }
        return true;
    }


    //----------------------------------------------------------------
    // * AKA "callDisconnect" or "callClose"
    //-----------------------------------------------------------------
    public boolean callEnd(int in_nCallID, int in_nCallEndReason)
    {
        // Handles the remote end hanging up. Reason 5 reports REMOTE and reason 33 reports ERROR,
        // each marking fRemoteHangupReported; any other reason reports nothing and leaves the
        // Connection as it is. fInCall is cleared on every matched call, so a later
        // requestLocalHangup on an incoming call reports REJECTED.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ TelecomManagerHelper::callEnd( " + Integer.toString(in_nCallID) + ", reason = " + PelriviaConstants.TCallStatusReason_String(in_nCallEndReason) + " ):");

        if (!m_fActive)
        {
            return false;
        }
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::callEnd( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }

        // notify the Connection that the remote end has hung up
        if (m_CurrentCallInfo != null)
        {
            if (in_nCallEndReason == 5)
            {
                reportDisconnect(in_nCallID,android.telecom.DisconnectCause.REMOTE);
                m_CurrentCallInfo.fRemoteHangupReported = true;
            }
            else if (in_nCallEndReason == 33)
            {
                reportDisconnect(in_nCallID,android.telecom.DisconnectCause.ERROR);
                m_CurrentCallInfo.fRemoteHangupReported = true;
            }

            // mark call as no longer in call.
            m_CurrentCallInfo.fInCall = false;
        }
        else
        {
            if (in_nCallEndReason == 5)
            {
                reportDisconnect(in_nCallID,android.telecom.DisconnectCause.REMOTE);
            }
        }

        return true;
    }


    //----------------------------------------------------------------
    //-----------------------------------------------------------------
    public boolean reportDisconnect(int in_nCallID, int in_nDisconnectReason)
    {
        // Shared teardown used by abortLastCall, preCallFailed, callAttemptEnd and callEnd: it
        // sets the DisconnectCause, destroys the Connection and marks fConnectionDestroyed. The
        // CallInfo stays tracked, and callers that end the call drop it themselves.
        // in_nDisconnectReason must be a DisconnectCause code such as ERROR, MISSED, REJECTED or
        // REMOTE.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::reportDisconnect( callID = " + in_nCallID + ", cause = " + in_nDisconnectReason + ")");

        if (!m_fActive)
        {
            return false;
        }
        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,"* TelecomManagerHelper::reportDisconnect( callID = " + in_nCallID + ", cause = " + in_nDisconnectReason + ") aborting due to callID mismatch!");
            return false;
        }

        // The state change also runs onStateChanged on the Connection, which hangs up the core's
        // current call.
        m_CurrentCallInfo.mTelecomConnection.setDisconnected(new android.telecom.DisconnectCause(in_nDisconnectReason));
        m_CurrentCallInfo.mTelecomConnection.destroy();
        m_CurrentCallInfo.fConnectionDestroyed = true;

        //-----------------------------------------
        // when the call is disconnected due to MISSED, clear the missed calls notification
        //-----------------------------------------
        if (in_nDisconnectReason == DisconnectCause.MISSED &&
                PermissionsHelper.getInstance(m_PelriviaService.getApplicationContext()).checkPermission(Manifest.permission.MODIFY_PHONE_STATE) && m_TelecomManager != null)
        {
            // Done only for MISSED, and only with MODIFY_PHONE_STATE and a TelecomManager;
            // otherwise the system missed-call notification is left alone.
            m_TelecomManager.cancelMissedCallsNotification();
        }
        return true;
    }


    //----------------------------------------------------------------
    // * This is when we have asked the Connection to go away (as opposed to the 'Remote end has gone away')
    //-----------------------------------------------------------------
    public boolean requestLocalHangup(int in_nCallID)
    {
        // Local side of hanging up: it picks REJECTED or LOCAL, then always destroys the
        // Connection. It needs no active test of its own because checkCallInfoWithCallID fails
        // when inactive. The CallInfo is not dropped here.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::requestLocalHangup( callID = " + Integer.toString(in_nCallID) + "):");

        if (!checkCallInfoWithCallID(in_nCallID))
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "# TelecomManagerHelper::requestLocalHangup( callID = " + in_nCallID + "): aborting due to invalid/mismatch callInfo!");
            return false;
        }

        // an incoming call that was never answered is reported as rejected, otherwise as a local disconnect
        if (m_CurrentCallInfo.nCallType == PelriviaConstants.TCallType.CALL_TYPE_INCOMING && !m_CurrentCallInfo.fInCall)
        {
            // fInCall is set only by callStart. An
            // incoming call hung up before callStart ran is reported as REJECTED; every other call
            // is reported as LOCAL.
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::requestLocalHangup( callID = " + in_nCallID + "): setDisconnected(REJECTED)");
            m_CurrentCallInfo.mTelecomConnection.setDisconnected(new android.telecom.DisconnectCause(android.telecom.DisconnectCause.REJECTED));
        }
        else
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::requestLocalHangup( callID = " + in_nCallID + "): setDisconnected(LOCAL)");
            m_CurrentCallInfo.mTelecomConnection.setDisconnected(new android.telecom.DisconnectCause(android.telecom.DisconnectCause.LOCAL));
        }

        // regardless above cases, always destroy the Connection
        m_CurrentCallInfo.mTelecomConnection.destroy();
        // Marking the flag makes callAttemptEnd skip its own teardown pass for this call.
        m_CurrentCallInfo.fConnectionDestroyed = true;
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"- TelecomManagerHelper::requestLocalHangup( callID = " + Integer.toString(in_nCallID) + "):");

        return true;
    }


    //----------------------------------------------------------------
    // * Ask the TelecomManager to place an outgoing call through our phone account
    //-----------------------------------------------------------------
    public boolean requestOutgoingCall(String in_sNumber, String in_sOverrideName, int in_nDialFlags, int in_nCallID)
    {
        // Creates the CallInfo and asks Telecom to place the call on our account. Returns false
        // only when inactive or, on API 25 and below, without CALL_PHONE; once the CallInfo exists
        // it returns true even if placeCall threw or no TelecomManager was available.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"+ TelecomManagerHelper::requestOutgoingCall(  number = " + in_sNumber + ", callID = " + Integer.toString(in_nCallID) + ")");

        if (!m_fActive)
        {
            return false;
        }
        if (m_CurrentCallInfo != null)
        {
            // An existing CallInfo is only logged; it is replaced below.
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::requestOutgoingCall(): m_CurrentCallInfo not null but should be");
        }

        //---------------------------------------------
        // create the CallInfo object
        //---------------------------------------------
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 &&
                !PermissionsHelper.getInstance(m_PelriviaService.getApplicationContext()).checkPermission(Manifest.permission.CALL_PHONE))
        {
            // verify if we even have permission to perform this kind of Telecom action
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::requestOutgoingCall(): We do not have CALL_PHONE permission, cannot proceed");
            return false;
        }
        // Created before placeCall so that preCallStart finds a matching ID and proceeds.
        // nCallType stays CALL_TYPE_UNDEFINED, so requestLocalHangup reports LOCAL for this call.
        m_CurrentCallInfo = new CallInfo(in_nCallID);
        m_CurrentCallInfo.sOverrideName = in_sOverrideName;
        m_CurrentCallInfo.nDialFlags = in_nDialFlags;
        // The number goes out as a tel URI even though the account also supports the pelrivia
        // scheme.
        Uri uri = Uri.fromParts("tel", in_sNumber, null);

        //---------------------------------------------
        // create extras Bundle
        //---------------------------------------------
        Bundle extras = new Bundle();
        Bundle contactInfo = new Bundle();
        contactInfo.putString("to",in_sNumber);
        contactInfo.putString("outgoingDisplayName",in_sNumber);
        contactInfo.putString("overrideName",in_sOverrideName);
        contactInfo.putInt("callID", in_nCallID);
        // App data is nested under the platform's outgoing-call extras key, apart from the account
        // handle at the top level.
        extras.putParcelable("android.telecom.extra.OUTGOING_CALL_EXTRAS", contactInfo);
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, m_PhoneAccountHandle);


        try {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::requestOutgoingCall(): calling (" + uri.toString() + ", " + extras.toString() + ")");
            if (m_TelecomManager != null)
            {
                // The default-handler lookups and the account list below are only logged and have
                // no effect on placeCall.
                PhoneAccountHandle defaultHandlerTel = m_TelecomManager.getDefaultOutgoingPhoneAccount("tel:801");
                PhoneAccountHandle defaultHandlerPelrivia = m_TelecomManager.getDefaultOutgoingPhoneAccount("pelrivia:801");

                // print debug function
                List<PhoneAccountHandle> handlerList =  m_TelecomManager.getCallCapablePhoneAccounts();
                if (defaultHandlerTel != null)
                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::requestOutgoingCall(): default handler for \"tel:\" is: "+ defaultHandlerTel.describeContents());
                else
                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "# TelecomManagerHelper::requestOutgoingCall(): no default handler for \"tel:\"");

                if (defaultHandlerPelrivia != null)
                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::requestOutgoingCall(): default handler for \"pelrivia:\" is: "+ defaultHandlerPelrivia.describeContents());
                else
                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "# TelecomManagerHelper::requestOutgoingCall(): no default handler for \"pelrivia:\"");


                if (handlerList != null)
                {
                    for (PhoneAccountHandle account : handlerList)
                    {
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TelecomManagerHelper::requestOutgoingCall(): handlerList entry: "+ account.toString());
                    }
                }
                else
                {
                    AFLog.Get().Write(LogLevel.Error, LOG_ID, "# TelecomManagerHelper::requestOutgoingCall(): handlerList is null for outgoing call");
                }

                // end debug functions

                m_TelecomManager.placeCall(uri, extras);
            }
            else
            {
                AFLog.Get().Write(LogLevel.Error, LOG_ID, "# TelecomManagerHelper::requestOutgoingCall(): shouldn't be here with a null m_TelecomManager");
            }
        }
        catch (Exception e)
        {
            // Any exception from the Telecom calls, such as a SecurityException, is logged and not
            // rethrown; the CallInfo stays tracked.
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* TelecomManagerHelper::requestOutgoingCall(): exceptions caught: " + e.getMessage());
        }

        AFLog.Get().Write(LogLevel.Debug, LOG_ID,"- TelecomManagerHelper::requestOutgoingCall():");

        return true;
    }

}
