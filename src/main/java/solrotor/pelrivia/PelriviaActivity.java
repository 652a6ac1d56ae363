/*
 * Gives every screen one PelriviaActivityHelper, created in onCreate and torn down in onDestroy,
 * and routes each command (sign-in, calls, properties, logs) through it, so the helper must exist
 * before any wrapper runs. Engine events arrive as protected hooks, most of whose defaults only
 * log; the call-attempt pair instead registers and drops a TransferState property watch that feeds
 * m_nTransferState, which doHangup reads later. A static set and a static flag, updated in
 * onResume and onPause, record whether any screen is in the foreground and reconnect the engine
 * when one comes back. File export takes two steps: exportFile remembers the source file and opens
 * a document picker, then onActivityResult copies the file into the chosen document.
 */
package solrotor.pelrivia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Timer;

import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

/**
 * Base for every app screen. It forwards commands to one PelriviaActivityHelper, gives logging
 * defaults for each engine callback, and tracks which activities are visible.
 */
abstract public class PelriviaActivity extends AppCompatActivity {
    /**
     * Tag used by the transfer-watch logs and onEventNotification; most other log lines are tagged
     * with getActivityName() instead.
     */
    private static final String LOG_ID = "AF-Act";
    protected PelriviaActivityHelper m_AFHelper;
    /**
     * Supplies the log tag for nearly every default hook in this class.
     */
    protected abstract String getActivityName();
    protected abstract void onAFCreate();
    /**
     * Read only once, when onCreate passes it to the helper constructor, so a subclass must change
     * it before super.onCreate runs for the change to matter.
     */
    public boolean m_fShouldCallPhase2 = true;

    /**
     * Written only by the TransferState watch set up in onCallAttemptStart; doHangup reads it to
     * decide whether a transfer must be aborted first.
     */
    int m_nTransferState = PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER;
    /**
     * -1 means no TransferState watch is registered; onCallAttemptStart sets it and
     * onCallAttemptEnd removes the watch and resets it.
     */
    private int m_nCallProperty_TransferState_GUID = -1;

    /**
     * Matches by title text, not by item ID: if resID resolves to "Settings", this returns true
     * only when some item's title equals "Settings". An empty menu returns false.
     */
    public boolean findOptionMenuID(Menu m, int resID) {
        for (int i=0; i<m.size(); ++i) {
            if (m.getItem(i).getTitle().equals(getString(resID))) {
                return true;
            }
        }
        return false;
    }
    /**
     * Only the first menu object the framework offers is kept; onPrepareOptionsMenu always hands
     * this one to the subclass hook.
     */
    private Menu m_FirstOptionsMenu = null;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Later calls return false, which tells Android not to show that menu, so the hook builds
        // items only once per activity.
        if (m_FirstOptionsMenu == null) {
            m_FirstOptionsMenu = menu;
            return onAFCreateOptionsMenu(menu);
        }
        return false;
    }


    /**
     * Default returns false, so no menu is shown; a subclass that wants one overrides this and
     * returns true.
     */
    public boolean onAFCreateOptionsMenu(Menu menu) { return false; }

    public boolean onAFPrepareOptionsMenu(Menu menu) { return false; }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Passes the stored first menu rather than the argument; before onCreateOptionsMenu has
        // run it is still null. Returning false here also hides the menu.
        return onAFPrepareOptionsMenu(m_FirstOptionsMenu);
    }


    public void onHideOptionsMenu() {}


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any selected item goes to the back-arrow handler when one is set, whichever item it is.
        // With no handler this returns false so the framework carries on with its default
        // handling.
        if (m_AFHelper.m_OnBackArrowClickHandler != null) {
            m_AFHelper.m_OnBackArrowClickHandler.onMenuItemClick(item);
            return true;
        }
        return false;
    }

    protected boolean areSubscriptionsRequired() {
        // A mode of 0 means subscriptions are not required; any other value means they are.
        return m_AFHelper.getPropertyValueInt("Pelrivia.PhoneEngine.Subscription:Mode") != 0;
    }


    /**
     * These wrappers forward straight to the helper and add no checks of their own.
     */
    public void showCallLog() {
        m_AFHelper.showCallLog();
    }
    public void showInAppBilling(Context context, String a_sUserID) {
        m_AFHelper.showInAppBilling(context, a_sUserID);
    }
    protected void doConnect() { m_AFHelper.doConnect(); }
    protected void doDisconnect() { m_AFHelper.doDisconnect(); }
    protected void doSignOut(int a_nOptions) { m_AFHelper.doSignOut(a_nOptions); }
    protected void doReSignIn() { m_AFHelper.doReSignIn(); }
    protected void doSignIn(String in_sEmail, String in_sPassword, boolean in_fRemember, int in_nFlags){
        m_AFHelper.doSignIn(in_sEmail,in_sPassword, in_fRemember, in_nFlags ); }

    protected void doDumpProperties() { m_AFHelper.doDumpProperties(); }
    protected void doSaveProperties() { m_AFHelper.doSaveProperties(); }
    protected int getPropertyValueInt(String in_sPropFullName) {
        return m_AFHelper.getPropertyValueInt(in_sPropFullName);
    }
    protected String getPropertyValueString(String in_sPropFullName) {
        return m_AFHelper.getPropertyValueString(in_sPropFullName);
    }
    protected boolean getPropertyValueBool(String in_sPropFullName) {
        return m_AFHelper.getPropertyValueBool(in_sPropFullName);
    }

    /**
     * Empty default; unlike the other hooks it does not even log.
     */
    protected void onVoiceMail(int in_nSuccess, int in_nNewMessages, String in_JsonMessagData)
    {
    }


    protected void doHangup() {
        // A transfer may have been started without being terminated, so abort it first.
        if (PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER != m_nTransferState) {
            // m_nTransferState changes only through the TransferState watch, so if no watch was
            // registered for this call it keeps whatever value it last held.
            m_AFHelper.doCallTransferAbort();
        }

        m_AFHelper.doHangup();
    }
    protected void doPickup() {
        m_AFHelper.doPickup();
    }
    protected void doDeleteLog() { m_AFHelper.doDeleteLog(); }
    protected void doSendDTMF(String in_sDigits) { m_AFHelper.doSendDTMF(in_sDigits); }
    protected void doSetProperty(String in_sPropertyFullName, boolean in_fValue) {
        m_AFHelper.doSetProperty(in_sPropertyFullName, in_fValue);
    }
    protected void doSetProperty(String in_sPropertyFullName, String in_sValue) {
        m_AFHelper.doSetProperty(in_sPropertyFullName, in_sValue);
    }
    protected void doSetProperty(
            String in_sPropertyFullName,
            String in_sValue,
            Property.PropertySetHandler in_OnSetHandler) {
        m_AFHelper.doSetProperty(in_sPropertyFullName, in_sValue, in_OnSetHandler);
    }


    protected boolean isAuthFailed() {  return  m_AFHelper.isAuthFailed(); }

    /**
     * Like most hooks below, the default only writes a debug entry; subclasses override the ones
     * they need.
     */
    protected void onAdvancedModeChanged(boolean in_Enabled) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onAdvancedModeChanged():");
    }

    /**
     * Unlike the log-only hooks, this removes the transfer watch, so an override should call super
     * or the watch stays registered.
     */
    protected void onCallAttemptEnd(int in_nCallID, int in_nExitCode, String in_sInfo) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallAttemptEnd():");
        // A call attempt that ends with no watch registered is only logged.
        if (-1 != m_nCallProperty_TransferState_GUID) {
            m_AFHelper.removeOnChangeCallback(m_nCallProperty_TransferState_GUID);
            m_nCallProperty_TransferState_GUID = -1;
        } else {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-PelriviaActivity::onCallAttemptEnd():  m_nCallProperty_TransferState_GUID == -1");
        }
    }
    /**
     * Registers the watch against the helper's current call ID rather than in_nCallID, and
     * overwrites the stored GUID. An override that skips super loses transfer tracking, so
     * doHangup would not abort a pending transfer.
     */
    protected void onCallAttemptStart(int in_nCallID, String in_sNumber, String in_sFirstName, int in_nCallType, String in_sExtraJsonData) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallAttemptStart(): in_sExtraJsonData = " + in_sExtraJsonData);

        // Track the transfer state of the current call
        m_nCallProperty_TransferState_GUID = m_AFHelper.addCallPropertyOnChangeCallback(
                m_AFHelper.getCallID(),
                "TransferState",
                new Property.PropertyCallbackHandler() {
                    @Override
                    public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_Info) {
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-PelriviaActivity::onPropertyChanged(): PropertyName = " +
                                in_Info.m_sFullName + ", value = " + in_Info.getStringValue());
                        // Only CHANGED and LOADED callbacks update the stored state; any other
                        // reason leaves m_nTransferState as it was.
                        if (in_Info.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED ||
                                in_Info.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED) {
                            m_nTransferState = in_Info.getIntValue();
                        }
                    }

                    @Override
                    public void onPropertyFound(Property.PropertyInfo in_Info) {
                        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-PelriviaActivity::onPropertyFound(): PropertyName = " + in_Info.m_sFullName);
                    }

                    @Override
                    public void onPropertyNotFound(String a_sFullName) {
                        AFLog.Get().Write(LogLevel.Error, LOG_ID, "+-PelriviaActivity::onPropertyNotFound(): PropertyName = " + a_sFullName);
                    }
        });

    }
    protected void onCallAttemptStatus(int in_nCallID, int in_nCallStatus, String in_sInfo) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallAttemptStatus():");
    }
    protected void onCallEnd(int in_nCallID, int in_nCallType, int in_nCallExitCode, String in_sNumber) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallEnd():");
    }
    protected void onCallHistoryEnd(int in_nCallID, boolean in_fMissed, int in_nCallType, int in_nCallExitCode) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallHistoryEnd():");
    }
    protected void onCallHistoryStart(int in_nCallID, int in_nCallType, String in_sCallNumber, String in_sCallName) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallHistoryStart():");
    }
    protected void onCallHistoryUpdate(int in_nCallID, int in_nCallType) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallHistoryUpdate():");
    }
    protected void onCallStart(int in_nCallID, String callNumber, String in_sCallName, int in_nCallType) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallStart():");
    }
    protected void onCallStatus(int in_nCallStatus) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallStatus():");
    }
    protected void onClearMissedCall() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onClearMissedCall():");
    }
    protected void onClearVoiceMail() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onClearVoiceMail():");
    }

    // Points the volume slider at the voice call stream while a call is connected,
    // otherwise at the ring stream.
    protected void changeVolumeSliderControl()
    {
        if (m_AFHelper.isCallConnected()) {
            AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::changeVolumeSliderControl(): call is in progress; changing to STREAM_VOICE_CALL");
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
        else {
            AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::changeVolumeSliderControl(): no call in progress; changing to STREAM_VOICE_CALL");
            setVolumeControlStream(AudioManager.STREAM_RING);
        }
    }

    /**
     * The helper is built after super.onCreate, so a subclass must call super.onCreate before it
     * touches m_AFHelper.
     */
    @Override protected void onCreate(Bundle savedInstanceState)  {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+ PelriviaActivity::onCreate(): ");
        super.onCreate(savedInstanceState);
        m_AFHelper = new PelriviaActivityHelper(this, m_fShouldCallPhase2);
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "- PelriviaActivity::onCreate(): ");
    }

    /**
     * Teardown order: the helper's own destroy step, then callback removal, then unbinding from
     * the service, all before super.onDestroy.
     */
    @Override protected void onDestroy() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+ PelriviaActivity::onDestroy():");
        m_AFHelper.ActivityOnDestroy();
        m_AFHelper.removeAllCallBacks();
        m_AFHelper.doUnbindService();
        super.onDestroy();
    }


    protected void onDeveloperModeChanged(boolean in_Enabled) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onDeveloperModeChanged():");
    }
    protected void onPhoneEngineReady() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onPhoneEngineReady():");
    }
    protected void onInitialStatesDelivered() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onInitialStatesDelivered():");
    }
    protected void onMissedCall(String in_sInfo) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onMissedCall():");
    }
    protected void onUpdatedContactInfo(int in_nRequestType, String in_sPhoneNumber) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onUpdatedContactInfo(): in_nRequestType = " + in_nRequestType + ", in_sPhoneNumber = " + AFLog.Obfuscate(in_sPhoneNumber));
    }
    /**
     * Connection, offline, wake-up and hold hooks only log by default; the connect logic lives in
     * onResume.
     */
    protected void onConnect() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onConnect():");
    }
    protected void onDisconnect() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onDisconnect():");
    }
    protected void onOffline() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onOffline():");
    }
    protected void onOfflineStatus(int in_nStatus, int in_nPhoneStatus, int in_nNetStatus, int in_nFlags) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onOfflineStatus():");
    }
    protected void onJavascriptCallUp(String in_sFunction) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onJavascriptCallUp(function = " + in_sFunction + "):");
    }
    protected void onWakeUp() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onWakeUp():");
    }
    protected void onHeartbeatAlarmProcessed() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onHeartbeatAlarmProcessed():");
    }
    protected void onOnline() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onOnline():");
    }
    protected void onHold(int inReason) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onHold(in_nHoldReason = " + Integer.toString(inReason) + "):");
    }
    protected void onHoldStatus(int inReason) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onHoldStatus(in_nHoldReason = " + Integer.toString(inReason) + "):");
    }
    protected void onHoldEnd() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onHoldEnd(): ");
    }
    /**
     * Only the enable flag is written to the log; the other arguments are ignored by the default.
     */
    protected void onMaintenanceMode(int in_nMaintenanceModeEnable, int in_nTimeEstimation, String in_sContactSupportURL, int in_nShowNotice, int in_nMode) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onMaintenanceMode(): action = " + in_nMaintenanceModeEnable);
    }

    /**
     * Tab hooks are public and log-only; a hosting screen decides when to call them.
     */
    public void onAFTabStop() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(),"+-PelriviaActivity::onAFTabStop():");
    }

    public void onAFTabStart() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(),"+-PelriviaActivity::onAFTabStart():");
    }

    /**
     * onResume cancels and clears this timer if one is set.
     */
    Timer m_VisibilityTimer = null;
    /**
     * Static, so it is shared by all PelriviaActivity instances. It holds the ones currently
     * between onResume and onPause.
     */
    private static HashSet<PelriviaActivity> m_VisibleActivities;
    /**
     * Static, like the set above: it turns true when any instance resumes and false only when
     * onPause leaves the set empty.
     */
    static boolean m_SomethingVisible;
    /**
     * The first instance creates the shared set and later instances reuse it; each instance starts
     * with no pending export file.
     */
    public PelriviaActivity() {
        if (m_VisibleActivities == null) {
            m_VisibleActivities = new HashSet<>();
        }
        m_sExportFile = null;
    }
    @Override protected void onPause() {
        // When one screen starts another, Android finishes the old screen's onPause before the new
        // screen's onResume, so the set empties and the flag drops to false for that moment.
        super.onPause();
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onPause():");

        m_VisibleActivities.remove(this);
        if (m_VisibleActivities.size() == 0 && m_SomethingVisible) {
            // Last visible activity went away
            AFLog.Get().Write(LogLevel.Debug, getActivityName(), "  onPause(): Timer - no visible activities");
            m_SomethingVisible = false;
            if (m_AFHelper.IsServiceBound()) {
                m_AFHelper.isPhoneEngineReady();
            }
        }
    }
    @Override protected void onResume() {
        AFLog.Get().Write(LogLevel.CDebug, getActivityName(), "+-PelriviaActivity::onResume():");
        super.onResume();

        // HashSet keeps one entry per instance, so repeated resumes of the same screen do not grow
        // the set.
        m_VisibleActivities.add(this);

        if (m_VisibilityTimer != null ) {
            m_VisibilityTimer.cancel();
            m_VisibilityTimer = null;
        }

        // Checks the flag rather than the set's size: it is false on the very first resume and
        // after any pause that emptied the set. Example: A starts B, A.onPause clears the flag,
        // then B.onResume finds it false and may call doConnect again.
        if (!m_SomethingVisible) {
            AFLog.Get().Write(LogLevel.Debug, getActivityName(), "  PelriviaActivity::onResume(): first activity is visible");
            m_SomethingVisible = true;

            // Connects only when the service is bound and the engine reports ready; otherwise
            // nothing is connected here.
            if (m_AFHelper.IsServiceBound()) {
                if (m_AFHelper.isPhoneEngineReady()) {
                    AFLog.Get().Write(LogLevel.Debug, getActivityName(), "  PelriviaActivity::onResume(): connecting in after sleeping");
                    m_AFHelper.doConnect();
                }
            }
        }

        // Runs on every resume, not only on the first visible one.
        m_AFHelper.EULACheck();
    }

    /**
     * onStop, onStart and onRestart only log after calling super.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onStop():");
    }

    @Override
    protected void onStart() {
        super.onStart();
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onStart():");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onRestart():");
    }

    protected void onRecentCall(int in_nCallType, int in_nReason, String in_sNumber, String in_sName, int in_nCallID) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onRecentCall(): in_nCallType = " + in_nCallType +
                ", in_nReason = " + in_nReason + ", in_sNumber = " + in_sNumber);
    }
    /**
     * Unlike the log-only hooks, the default closes the screen; an override that skips super keeps
     * it open.
     */
    protected void onFinishActivity() {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onFinishActivity():");
        finish();
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles; any
     * other change recreates the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onConfigurationChanged():");
    }


    /**
     * All six save-log hooks only log; none of them uses the sequence ID or the byte and line
     * counts.
     */
    protected void onSaveLogsStart(int in_nSequenceID) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onSaveLogsStart():");
    }
    protected void onSaveLogsPaused(int in_nSequenceID) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onSaveLogsPaused():");
    }
    protected void onSaveLogsEnd(int in_nSequenceID) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onSaveLogsEnd():");
    }
    protected void onSaveLogsResumed(int in_nSequenceID) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onSaveLogsResumed():");
    }
    protected void onSaveLogsProgress(int in_nSequenceID, int in_nTotalBytes, int in_nBytesWritten, int in_nLinesWritten) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onSaveLogsProgress():");
    }
    protected void onSaveLogsRequestResponse(int in_nSequenceID, int in_nTotalBytes, int in_nBytesWritten, boolean in_fOk) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onSaveLogsRequestResponse():");
    }

    protected void onShowRtsNotification(String in_sMessage){
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onShowRtsNotification():");
    }



    /**
     * Logs at Info level under LOG_ID instead of the activity name; title and payload are not
     * used.
     */
    protected void onEventNotification(int eventType, String title, String jsonPayload){
        AFLog.Get().Write(LogLevel.Info,LOG_ID,"+-PelriviaActivity::onEventNotification():");
    }

    protected void onUpgradeAvailable(String in_sCurrentVersion, boolean in_fForced, int in_nURLs_Count, int in_nSize, int in_nShowDialogs, int in_nEncrypted) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onUpgradeAvailable():");
    }

    /**
     * The transfer hooks only log; m_nTransferState is fed solely by the property watch, not by
     * these events.
     */
    protected void onCallTransferAttemptStart(int in_nCallID) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallTrxfAttemptStart():");
    }

    protected void onCallTransferAttemptEnd(int in_nCallID) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallTrxfAttemptEnd():");
    }

    protected void onCallTransferStart(int in_nCallID, String in_sTransferNumber, String in_sFirstName, int in_nCallType) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallTrxfStart(): in_sTransferNumber=" +
                           in_sTransferNumber);
    }

    protected void onCallTransferCancelled(int in_nCallID) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onCallTrxfCancelled():");
    }

    protected void onPreCallStart(int in_nCallID, String in_sNumber, String in_sFirstName, int in_nCallType, String in_sExtraJsonData) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onPreCallStart():");
    }

    protected void onPreCallFailed(int in_nPreCallFailedReason) {
        // The reason and status codes are turned into readable names by PelriviaConstants helpers
        // just for the log line.
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onPreCallFailed(): in_nPreCallFailedReason = " + PelriviaConstants.TPreCallFailedReason_String(in_nPreCallFailedReason));
    }

    protected void onPreCallStatus(int in_nPreCallStatus, int in_nCounter) {
        AFLog.Get().Write(LogLevel.Debug, getActivityName(), "+-PelriviaActivity::onPreCallStatus(): in_nPreCallStatus = " + PelriviaConstants.TPreCallStatus_String(in_nPreCallStatus) + ", in_nCounter = " + in_nCounter);
    }

    protected String GetSanitizedUrl(String in_sUrl) {
        URL url;
        try {
            url = new URL(in_sUrl);
        } catch (MalformedURLException exc) {
            AFLog.Get().Write(LogLevel.Error, getActivityName(), "# PelriviaActivity::GetSanitizedUrl(): exception creating URL from " + in_sUrl);
            return in_sUrl;
        }
        return url.getProtocol() + "://" + url.getHost() + url.getPath();
    }

    /**
     * Set by exportFile even when the file is missing, then read and cleared by onActivityResult.
     * It is not saved across recreation, so after the activity is recreated it is null, which
     * onActivityResult reports as "Something went wrong".
     */
    private File m_sExportFile;
    /**
     * Request code 444, matched in onActivityResult; the boxed value is unboxed for that
     * comparison.
     */
    private final Integer m_nEXPORT_FILE_ID = 444;
    public void exportFile(File in_Directory, String in_sFileName) {
        File sInternalFile = new File(in_Directory, in_sFileName);
        m_sExportFile = sInternalFile;

        // A missing file gets a toast and an error log, and no picker is opened.
        if( !sInternalFile.exists()) {
            Toast.makeText(this, "File: " + sInternalFile + " can't be found", Toast.LENGTH_SHORT).show();
            AFLog.Get().Write(LogLevel.Error, getActivityName(), "# PelriviaActivity::exportFile(): sInternalFile doesn't exist: " + sInternalFile.getAbsolutePath());
        }
        else {
            try {
                // getUriForFile throws IllegalArgumentException when the file is not under a path
                // configured for this authority; the catch below reports that case.
                Uri sUri = FileProvider.getUriForFile(getApplicationContext(), "solrotor.pelrivia.exportlogs.fileprovider", sInternalFile);
                // The picker only lets the user choose a destination, with EXTRA_TITLE as the
                // suggested name; the bytes are copied later in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_STREAM, sUri);
                intent.putExtra(Intent.EXTRA_TITLE, in_sFileName);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, m_nEXPORT_FILE_ID);
            }
            catch (IllegalArgumentException e) {
                Toast.makeText(this, "Error: " + e.getMessage() + ", trying to export file: " + sInternalFile, Toast.LENGTH_SHORT).show();
                AFLog.Get().Write(LogLevel.Error, getActivityName(), "# PelriviaActivity::exportFile(): " +
                        "Error: " + e.getMessage() + " while creating Uri for: " + sInternalFile.getAbsolutePath());
            }
        }
    }

    @Override protected void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
        super.onActivityResult(nRequestCode, nResultCode, data);

        // Results for other request codes get no handling here beyond super.
        if (nRequestCode == m_nEXPORT_FILE_ID) {
            if (nResultCode == RESULT_OK) {
                // Null when this instance never ran exportFile, for example after being recreated.
                if (m_sExportFile == null) {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        // Getting URI from intent.getdata() and try to get OutputStream from it
                        Uri sUri = data.getData();
                        try (OutputStream out = this.getContentResolver().openOutputStream(sUri);
                             InputStream inp = new FileInputStream(m_sExportFile)) {

                            // Copying the exported file into the chosen document
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = inp.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                            } else {
                                FileUtils.copy(inp, out);
                            }
                        }
                        // Reached only when the copy and both stream closes finished without an
                        // exception.
                        Toast.makeText(this, "File written successfully", Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException e) {
                        Toast.makeText(this, "Fail to write file with error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        AFLog.Get().Write(LogLevel.Error, getActivityName(), "# PelriviaActivity::onActivityResult(): " +
                                "Error: " + e.getMessage() + " while creating Uri for: " + m_sExportFile);
                    } catch (IOException e) {
                        Toast.makeText(this, "Fail to write file with error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        AFLog.Get().Write(LogLevel.Error, getActivityName(), "# PelriviaActivity::onActivityResult(): " +
                                "Error: " + e.getMessage() + " while creating Uri for: " + m_sExportFile);
                    }
                    // Cleared after success or failure, so a later result cannot reuse the old
                    // file.
                    m_sExportFile = null;
                }
            }
            else {
                // Any result other than RESULT_OK, such as the user cancelling the picker, shows
                // this toast and drops the pending file.
                Toast.makeText(this, "File not saved", Toast.LENGTH_SHORT).show();
                AFLog.Get().Write(LogLevel.Error, getActivityName(), "# PelriviaActivity::onActivityResult(): Error code: "
                        + nResultCode + " from ACTION_SAVE_DOCUMENT request for: " + m_sExportFile);
                m_sExportFile = null;
            }
        }
    }

}
