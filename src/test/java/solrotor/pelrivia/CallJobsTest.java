/*
 * Robolectric tests of calling as a user reaches it: the Phone tab keypad of DialtactsActivity,
 * tel: intents to DialHandlerActivity, incoming calls from ShadowPelriviaCore or
 * FCMListenerService, InCallActivity's buttons, notifications, the app's call log and the contacts
 * lookup. Each test calls launch() itself, and every helper below needs it done first. Time moves
 * only through pass(), one second per step with a settle after each; asserts then read views, the
 * shadow TelecomManager and NotificationManager, the call log provider and engine properties.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import solrotor.pelrivia.fulldialer.DialtactsActivity;
import solrotor.pelrivia.provider.CallLog;

/** The call jobs, run as a user runs them, the engine stand-in answering the engine calls. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    /**
     * Incoming call message from caller 5558001 to called number 200; the tests expect 5558001 as
     * the caller and "Incoming call via 200" as the status.
     */
    private static final String CALLEE_CONNECT = "{\"CalleeConnect\":{\"callerNumber\":\"5558001\",\"rid\":\"r1\",\"calledNumber\":\"200\"}}";

    private final Application m_App = RuntimeEnvironment.getApplication();
    /**
     * Created anew in launch(), so it is null until a test calls launch().
     */
    private AndroidHost m_Host;

    /**
     * paid() reads the signed-in user ID from the engine, so it must follow AppStart.launch; the
     * three seconds then let the start-up work run before the test acts.
     */
    private void launch() {
        m_Host = new AndroidHost();
        AppStart.launch(m_Host);
        AppStart.paid(m_Host);
        pass(3);
    }

    /**
     * Idles one second, then settles, then repeats, so work scheduled during one second is settled
     * before the next passes; pass(3) is three such rounds.
     */
    private void pass(int in_nSeconds) {
        for (int i = 0; i < in_nSeconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            m_Host.settle();
        }
    }

    private static String text(Activity in_Activity, int in_nID) {
        return ((TextView) in_Activity.findViewById(in_nID)).getText().toString();
    }

    private TabHost phoneTab() {
        // Switching to the "dialer" tag and settling makes getCurrentView() the keypad that
        // callers then use.
        TabHost tabs = m_Host.find(DialtactsActivity.class).findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag("dialer");
        m_Host.settle();
        return tabs;
    }

    /** Types the digits on the Phone tab's keypad and presses the dial button. */
    private InCallActivity dialOnPhoneTab(String in_sDigits) {
        View pad = phoneTab().getCurrentView();
        // Indexed by digit, so keys[c - '0'] maps '5' to R.id.five; only the characters 0 to 9 can
        // be passed.
        int[] keys = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine };
        for (char c : in_sDigits.toCharArray()) pad.findViewById(keys[c - '0']).performClick();
        pad.findViewById(R.id.dialButton).performClick();
        // One second passes after the dial button; the result is null when no call screen opened.
        pass(1);
        return m_Host.find(InCallActivity.class);
    }

    /** Another app hands over a tel: link, with the name to show and the dial flags it asks for. */
    private void telLink(String in_sAction, String in_sNumber, String in_sName, int in_nFlags) {
        // Pinned to DialHandlerActivity by class name; the action may be null, VIEW or DIAL, and
        // the two extras carry the name override and flags later seen in the call log.
        m_Host.start(new Intent(in_sAction, Uri.parse("tel:" + in_sNumber)).setClassName(m_App, DialHandlerActivity.class.getName())
                .putExtra("dial_display_name_override", in_sName).putExtra("dial_flags", in_nFlags));
        pass(1);
    }

    private InCallActivity incomingCall() {
        // Always the same message, so every incoming call in these tests comes from 5558001.
        ShadowPelriviaCore.serverSendsMessage(CALLEE_CONNECT);
        m_Host.settle();
        return m_Host.find(InCallActivity.class);
    }

    /** Drags the incoming-call slider's answer handle to the right, or its decline handle to the left. */
    private void slide(InCallActivity in_Call, boolean in_fAnswer) {
        View slider = in_Call.findViewById(R.id.incomingCallWidget);
        // Both drags start 2 px in from an edge and end 2 px in from the other: with a width of
        // 300, answering drags from x = 2 to 298 and declining from 298 to 2, at half the height.
        float from = in_fAnswer ? 2 : slider.getWidth() - 2, to = slider.getWidth() - from, y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share the down time t and carry event times 0, 50 and 100 ms after it,
        // so the view sees one gesture.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        pass(1);
    }

    /**
     * By notification ID; these tests use 3 for the call in progress, 4 for a missed call, 6 for
     * voicemail and 7 for a ringing call, and get null once it is cancelled.
     */
    private Notification notification(int in_nID) {
        return shadowOf(m_App.getSystemService(NotificationManager.class)).getNotification(in_nID);
    }

    private ShadowTelecomManager telecom() {
        return shadowOf(m_App.getSystemService(TelecomManager.class));
    }

    /** The app's call log: number, type, duration, name override and flags of each row, newest first. */
    private String callLog() {
        StringBuilder rows = new StringBuilder();
        // Queries the app's own call log provider; "_id DESC" puts the newest row first, and an
        // empty log yields an empty string.
        try (Cursor c = m_App.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] { "number", "type", "duration", "displaynameoverride", "callflags" }, null, null, "_id DESC")) {
            while (c.moveToNext()) rows.append(c.getString(0)).append(' ').append(c.getInt(1)).append(' ').append(c.getInt(2))
                    .append(" '").append(c.getString(3)).append("' ").append(c.getInt(4)).append('\n');
        }
        return rows.toString();
    }

    private String callProperty(String in_sName) {
        PelriviaCore core = PelriviaService.getCurrentInstance().m_afCore;
        // The full property name is resolved for call 1 before reading, so TransferState and
        // TransferNumber are read for that call.
        return core.doGetPropertyValueString(core.doGetCallPropertyFullName(1, in_sName));
    }

    // ---- place a call ---------------------------------------------------------------------------

    @Test
    public void aNumberDialledOnThePhoneTabIsPlacedThroughTelecomAndConnects() {
        launch();

        InCallActivity call = dialOnPhoneTab("5551234");

        // The dial goes through TelecomManager, whose shadow must hold exactly one outgoing call,
        // to the dialled tel: address.
        assertEquals("tel:5551234", telecom().getOnlyOutgoingCall().address.toString());
        assertEquals("Connected", text(call, R.id.Status));
        assertEquals("5551234", text(call, R.id.CalleeName));
        pass(1);
        // The in-call notification counts seconds, so only its pattern is checked, after one more
        // second.
        assertTrue(notification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("In call with 5551234 : \\d+ sec"));
    }

    @Test
    public void aCallThatTelecomRefusesIsCancelled() {
        launch();
        // DENY_ALL makes the shadow refuse every call request; the call screen still opens and
        // shows the cancelled status.
        telecom().setCallRequestMode(ShadowTelecomManager.CallRequestMode.DENY_ALL);

        InCallActivity call = dialOnPhoneTab("5551234");

        assertEquals("Call cancelled", text(call, R.id.Status));
    }

    @Test
    public void aCallPlacedWhileOfflineShowsWhyItFailed() {
        // Reachability is shared static state, so the finally turns it back on even when launching
        // or dialling throws.
        ShadowPelriviaCore.setServerReachable(false);
        try {
            launch();
            telLink(Intent.ACTION_VIEW, "5551234", "", 0);
        } finally {
            ShadowPelriviaCore.setServerReachable(true);
        }

        // The failure appears as an alert over DialogActivity, and no call screen is opened.
        assertTrue(m_Host.top() instanceof DialogActivity);
        assertEquals(m_App.getString(R.string.call_failure_alert_message_6), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(m_Host.find(InCallActivity.class));
    }

    @Test
    public void aSecondCallFailingOfflineLeavesOneAlertThatItsOKCloses() {
        ShadowPelriviaCore.setServerReachable(false);
        try {
            launch();
            telLink(Intent.ACTION_VIEW, "5551234", "", 0);
            // Two failed calls in a row; afterwards a single OK click must be enough to close
            // DialogActivity.
            telLink(Intent.ACTION_VIEW, "5551234", "", 0);
        } finally {
            ShadowPelriviaCore.setServerReachable(true);
        }

        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        m_Host.settle();
        assertNull(m_Host.find(DialogActivity.class));
    }

    // ---- tel: from another app ------------------------------------------------------------------

    @Test
    public void aTelLinkWithoutAnActionIsPlaced() {
        launch();

        // A null action still places the call, as VIEW does.
        telLink(null, "5557004", "", 0);

        assertEquals("tel:5557004", telecom().getAllOutgoingCalls().get(0).address.toString());
        assertNotNull(m_Host.find(InCallActivity.class));
    }

    @Test
    public void aDialLinkOnlyFillsTheDialer() {
        launch();

        telLink(Intent.ACTION_DIAL, "5557002", "", 0);

        TabHost tabs = m_Host.find(DialtactsActivity.class).findViewById(R.id.tabhost);
        assertEquals("dialer", tabs.getCurrentTabTag());
        // 5557002 shows formatted as 555-7002 in the digits field, with no call screen and no
        // outgoing call.
        assertEquals("555-7002", ((TextView) tabs.getCurrentView().findViewById(R.id.digits)).getText().toString());
        assertNull(m_Host.find(InCallActivity.class));
        assertTrue(telecom().getAllOutgoingCalls().isEmpty());
    }

    @Test
    public void aDialLinkToTheHomeScreenFillsTheDialer() {
        launch();

        // Sent straight to DialtactsActivity rather than through DialHandlerActivity.
        m_Host.start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5557003")).setClass(m_App, DialtactsActivity.class));

        TabHost tabs = m_Host.find(DialtactsActivity.class).findViewById(R.id.tabhost);
        assertEquals("dialer", tabs.getCurrentTabTag());
        assertEquals("555-7003", ((TextView) tabs.getCurrentView().findViewById(R.id.digits)).getText().toString());
    }

    @Test
    public void theCallHistoryOfAnotherAppOpensTheRecentTab() {
        launch();

        // A VIEW carrying the call log's content type and no data selects the "call_log" tab.
        m_Host.start(new Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE).setClass(m_App, DialtactsActivity.class));

        assertEquals("call_log", ((TabHost) m_Host.find(DialtactsActivity.class).findViewById(R.id.tabhost)).getCurrentTabTag());
    }

    // ---- incoming calls -------------------------------------------------------------------------

    @Test
    public void anIncomingCallIsReportedToTelecomAndRingsOnTheCallScreen() {
        launch();

        InCallActivity call = incomingCall();

        // Telecom gets the caller as a tel: URI in the incoming call extras, while the status
        // names the called number 200.
        assertEquals("tel:5558001", telecom().getOnlyIncomingCall().extras.getParcelable(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS).toString());
        assertEquals("Incoming call via 200", text(call, R.id.Status));
        assertEquals("5558001", text(call, R.id.CalleeName));
        assertTrue(PelriviaService.getCurrentInstance().IsSoundPlaying(PelriviaService.Sound.RING_IN_SOUND));
    }

    @Test
    public void aCallAnnouncedByPushIsReportedToTelecomUnderTheEnginesCallId() throws InterruptedException {
        launch();
        FCMListenerService fcm = Robolectric.buildService(FCMListenerService.class).create().get();
        Bundle data = new Bundle();
        data.putString("push_message_type", "5");
        data.putString("message", CALLEE_CONNECT);
        // onMessageReceived runs on its own thread, off the main thread.
        Thread firebase = new Thread(() -> fcm.onMessageReceived(new RemoteMessage(data)));
        firebase.start();
        while (firebase.isAlive()) {
            // Whenever the worker is WAITING the main thread is settled, so anything it waits for
            // there can finish; join(5) polls every 5 ms until the worker ends.
            if (firebase.getState() == Thread.State.WAITING) m_Host.settle();
            firebase.join(5);
        }
        m_Host.settle();

        InCallActivity call = m_Host.find(InCallActivity.class);
        // Telecom's incoming call must carry the engine's call ID in its "callID" extra, the same
        // ID the call screen holds.
        assertEquals(call.m_AFHelper.getCallID(), telecom().getOnlyIncomingCall().extras.getInt("callID"));
        assertEquals("Incoming call via 200", text(call, R.id.Status));
    }

    // ---- answer or decline ----------------------------------------------------------------------

    @Test
    public void slidingTheAnswerHandleConnectsTheCall() {
        launch();
        InCallActivity call = incomingCall();

        slide(call, true);

        assertEquals("Connected", text(call, R.id.Status));
        // Answering must also stop the ring sound.
        assertFalse(PelriviaService.getCurrentInstance().IsSoundPlaying(PelriviaService.Sound.RING_IN_SOUND));
    }

    @Test
    public void slidingTheDeclineHandleRefusesTheCallAndClosesTheScreen() {
        launch();
        InCallActivity call = incomingCall();

        slide(call, false);

        assertEquals("Call declined", text(call, R.id.Status));
        // Declining finishes the call screen and leaves no call in progress.
        assertTrue(call.isFinishing());
        assertFalse(PelriviaService.getCurrentInstance().m_AFHelper.isCallInProgress());
    }

    @Test
    public void inTheBackgroundTheCallNotificationAnswers() throws Exception {
        launch();
        // With the app in the background, the test looks for ringing notification 7 and its
        // full-screen intent.
        m_Host.home();
        ShadowPelriviaCore.serverSendsMessage(CALLEE_CONNECT);
        m_Host.settle();
        Notification ringing = notification(7);
        assertNotNull(ringing.fullScreenIntent);

        // Action 0 answers; action 1, used in the next test, declines.
        ringing.actions[0].actionIntent.send();
        pass(1);

        assertEquals("Connected", text(m_Host.find(InCallActivity.class), R.id.Status));
    }

    @Test
    public void inTheBackgroundTheCallNotificationDeclines() throws Exception {
        launch();
        m_Host.home();
        ShadowPelriviaCore.serverSendsMessage(CALLEE_CONNECT);
        m_Host.settle();

        notification(7).actions[1].actionIntent.send();
        pass(1);

        assertNull(notification(7));
        assertFalse(PelriviaService.getCurrentInstance().m_AFHelper.isCallInProgress());
    }

    // ---- in-call controls -----------------------------------------------------------------------

    @Test
    public void holdPutsTheCallOnHoldUntilResumed() {
        launch();
        InCallActivity call = dialOnPhoneTab("5557010");

        // Hold toggles: the first click holds, the second resumes.
        call.findViewById(R.id.btnHold).performClick();
        m_Host.settle();
        assertEquals("On hold", text(call, R.id.Status));

        call.findViewById(R.id.btnHold).performClick();
        m_Host.settle();
        assertEquals("Connected", text(call, R.id.Status));
    }

    @Test
    public void keysOnTheInCallDialpadReachTheRemoteAsDtmf() {
        launch();
        InCallActivity call = dialOnPhoneTab("5557010");

        // The dialpad is shown first; keys 1, 2 and # must reach the remote in order as "12#".
        call.findViewById(R.id.btnToggleDialpad).performClick();
        for (int key : new int[] { R.id.one, R.id.two, R.id.pound }) call.findViewById(key).performClick();
        m_Host.settle();

        assertEquals("12#", ShadowPelriviaCore.remoteHeardDTMF());
    }

    @Test
    public void theSpeakerButtonTurnsTheSpeakerOn() {
        launch();
        InCallActivity call = dialOnPhoneTab("5557010");

        call.findViewById(R.id.btnSpeakerphoneMode).performClick();
        m_Host.settle();

        assertTrue(PelriviaService.getCurrentInstance().getPropertyValueBool("Pelrivia.AudioEngine.SpeakerPhone:Enabled"));
    }

    @Test
    public void theDurationTimerEndsWithTheCallScreen() throws InterruptedException {
        launch();
        // Threads alive before dialling, so the one new thread named with java.util.Timer's
        // "Timer-" prefix can be picked out afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        InCallActivity call = dialOnPhoneTab("5557012");
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toList());
        assertEquals(1, timers.size());

        call.finish();
        m_Host.settle();
        // Gives that thread up to one second to end once the call screen has finished.
        timers.get(0).join(1000);

        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void afterTheRemoteHangsUpOnAHeldCallCallBackRedials() {
        launch();
        InCallActivity call = dialOnPhoneTab("5557011");
        // The call is held before the remote hangs up; the screen stays open, showing "hung up"
        // and a call back button.
        call.findViewById(R.id.btnHold).performClick();
        ShadowPelriviaCore.remoteHangsUp();
        pass(1);
        assertEquals("hung up", text(call, R.id.Status));

        call.findViewById(R.id.callBackButton).performClick();
        pass(1);

        // Call back places a second outgoing call, and the call screen found afterwards shows it
        // connected.
        assertEquals(2, telecom().getAllOutgoingCalls().size());
        assertEquals("Connected", text(m_Host.find(InCallActivity.class), R.id.Status));
    }

    @Test
    public void aBusyCalleeSoundsBusyAndCancelOpensTheCallLog() {
        launch();
        ShadowPelriviaCore.remoteIsBusy(true);
        InCallActivity call = dialOnPhoneTab("5557060");
        // The status is the dialled number, a space, then the busy string.
        assertEquals("5557060 " + m_App.getString(R.string.af_status_busy), text(call, R.id.Status));
        assertTrue(PelriviaService.getCurrentInstance().IsSoundPlaying(PelriviaService.Sound.BUSY_OUT_SOUND));

        call.findViewById(R.id.cancelButton).performClick();
        pass(1);

        assertFalse(PelriviaService.getCurrentInstance().IsSoundPlaying(PelriviaService.Sound.BUSY_OUT_SOUND));
        assertFalse(PelriviaService.getCurrentInstance().m_AFHelper.isCallInProgress());
        // Cancel stops the busy sound, ends the call and leaves the home screen on top with the
        // "call_log" tab chosen.
        assertEquals("call_log", ((TabHost) m_Host.top().findViewById(R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void aCallDroppedWithTheNetworkSoundsTheFailureAndOffersCallBack() {
        launch();
        InCallActivity call = dialOnPhoneTab("5557070");

        // The same lost-WIFI broadcast as a disconnected NetworkInfo, with its type name set by
        // reflection because newInstance takes none.
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(lost, "mTypeName", "WIFI");
        m_App.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        m_Host.settle();

        assertEquals(m_App.getString(R.string.af_status_call_dropped_network_connectivity_change), text(call, R.id.Status));
        assertTrue(call.findViewById(R.id.callBackButton).isShown());
        // The failure sound is read from the service's m_MediaPlayer field by reflection, and its
        // data source compared with the callfailed raw resource URI.
        MediaPlayer sound = ReflectionHelpers.getField(PelriviaService.getCurrentInstance(), "m_MediaPlayer");
        assertEquals(DataSource.toDataSource(m_App, Uri.parse("android.resource://" + m_App.getPackageName() + "/" + R.raw.callfailed)), shadowOf(sound).getDataSource());
        assertTrue(sound.isPlaying());
    }

    @Test
    public void duringACallTheMicrophoneReachesTheEngineAndTheRemoteIsPlayed() throws InterruptedException {
        launch();
        dialOnPhoneTab("5557040");

        // Polls up to 150 times 20 ms, three seconds, and stops as soon as the remote has heard
        // any audio bytes.
        for (int i = 0; i < 150 && ShadowPelriviaCore.remoteHeardAudioBytes() == 0; i++) Thread.sleep(20);
        pass(1);

        assertTrue(ShadowPelriviaCore.remoteHeardAudioBytes() > 0);
        assertTrue(PelriviaService.getCurrentInstance().getBytesPlayed() > 0);
    }

    // ---- transfer -------------------------------------------------------------------------------

    @Test
    public void aTransferSendsTheNumberAsDtmfAndEndsWithTheHangUp() {
        launch();
        InCallActivity call = dialOnPhoneTab("5557020");
        call.findViewById(R.id.btnTransferCall).performClick();
        m_Host.settle();
        // Pressing transfer sets TransferState to "1" and opens the dialer.
        assertEquals("1", callProperty("TransferState"));

        // Dialling 201 there sends "##201#" as DTMF, sets TransferState to "2" and TransferNumber
        // to "201", and brings the original call screen back on top.
        InCallActivity back = dialOnPhoneTab("201");
        assertEquals("##201#", ShadowPelriviaCore.remoteHeardDTMF());
        assertEquals("2", callProperty("TransferState"));
        assertEquals("201", callProperty("TransferNumber"));
        assertEquals(back, m_Host.top());
        assertEquals("Transferring the call", text(back, R.id.Status));

        back.findViewById(R.id.hangupButton).performClick();
        // After hanging up and two seconds, TransferState is back to "0".
        pass(2);
        assertEquals("0", callProperty("TransferState"));
    }

    @Test
    public void backOnTheTransferDialerAbortsTheTransfer() {
        launch();
        dialOnPhoneTab("5557021").findViewById(R.id.btnTransferCall).performClick();
        m_Host.settle();

        // Going back on the dialer sends "*" as DTMF, resets TransferState to "0" and returns to
        // the connected call.
        m_Host.find(DialtactsActivity.class).onBackPressed();
        m_Host.settle();

        assertEquals("*", ShadowPelriviaCore.remoteHeardDTMF());
        assertEquals("0", callProperty("TransferState"));
        assertEquals("Connected", text(m_Host.top(), R.id.Status));
    }

    @Test
    public void aTransferOnACallTakenOnTheScreenOfAnEndedOneIsShown() {
        launch();
        InCallActivity call = dialOnPhoneTab("5557022");
        call.findViewById(R.id.btnHold).performClick();
        ShadowPelriviaCore.remoteHangsUp();
        pass(1);
        // The incoming call must reuse the screen that showed the held call hung up, and the
        // transfer must then show on that screen.
        assertEquals(call, incomingCall());
        slide(call, true);

        call.findViewById(R.id.btnTransferCall).performClick();
        m_Host.settle();
        dialOnPhoneTab("202");

        assertEquals("Transferring the call", text(call, R.id.Status));
    }

    // ---- call log -------------------------------------------------------------------------------

    @Test
    public void hangingUpLeavesTheCallWithItsDurationAndNameInTheCallLog() {
        launch();
        telLink(Intent.ACTION_VIEW, "5557030", "Erin", 1);
        InCallActivity call = m_Host.find(InCallActivity.class);
        assertEquals("Erin", text(call, R.id.CalleeName));
        // The expected duration of 4 matches the one second passed in telLink plus these three,
        // before the hangup.
        pass(3);

        call.findViewById(R.id.hangupButton).performClick();
        pass(2);

        // One row: number, OUTGOING_TYPE, 4 seconds, the name override "Erin" and the flags 1
        // passed in the tel: link.
        assertEquals("5557030 " + android.provider.CallLog.Calls.OUTGOING_TYPE + " 4 'Erin' 1\n", callLog());
    }

    @Test
    public void theSupportNumberIsCalledUnderItsNameAndKeptOutOfTheCallLog() {
        launch();

        // 8000 is shown as "Support" and leaves no row in the call log.
        InCallActivity call = dialOnPhoneTab("8000");
        call.findViewById(R.id.hangupButton).performClick();
        pass(2);

        assertEquals("Support", text(call, R.id.CalleeName));
        assertEquals("", callLog());
    }

    // ---- notifications --------------------------------------------------------------------------

    @Test
    public void anUnansweredCallIsNotifiedAsMissedAndItsNotificationOpensTheCallLog() throws Exception {
        launch();
        incomingCall();
        // 31 seconds pass with the call unanswered, after which missed-call notification 4 is
        // expected.
        pass(31);
        Notification missed = notification(4);
        assertEquals("Missed call from 5558001", missed.extras.getString(Notification.EXTRA_TEXT));

        missed.contentIntent.send();
        m_Host.settle();

        // Opening it cancels the notification, opens the "call_log" tab and leaves a missed row
        // with duration 0, an empty name and flags 0.
        assertNull(notification(4));
        assertEquals("call_log", ((TabHost) m_Host.top().findViewById(R.id.tabhost)).getCurrentTabTag());
        assertEquals("5558001 " + android.provider.CallLog.Calls.MISSED_TYPE + " 0 '' 0\n", callLog());
    }

    @Test
    public void theVoicemailNotificationDialsTheVoicemailBox() throws Exception {
        launch();
        ShadowPelriviaCore.serverAnnouncesVoiceMail("5559000");
        m_Host.settle();
        Notification voicemail = notification(6);
        assertEquals("Voice mail from 5559000", voicemail.extras.getString(Notification.EXTRA_TEXT));

        voicemail.contentIntent.send();
        pass(1);

        // Opening the voicemail notification dials *98 and shows "Voice mail" as the callee.
        assertEquals("tel:*98", telecom().getOnlyOutgoingCall().address.toString());
        assertEquals("Voice mail", text(m_Host.find(InCallActivity.class), R.id.CalleeName));
    }

    @Test
    public void noVoicemailLeftOnTheServerClearsItsNotification() {
        launch();
        ShadowPelriviaCore.serverAnnouncesVoiceMail("5559000");
        m_Host.settle();
        assertNotNull(notification(6));

        // An announcement with no numbers cancels notification 6.
        ShadowPelriviaCore.serverAnnouncesVoiceMail();
        m_Host.settle();

        assertNull(notification(6));
    }

    // ---- cellular calls and contacts ------------------------------------------------------------

    @Test
    public void aCellularCallHoldsTheCallUntilItEnds() {
        launch();
        InCallActivity call = dialOnPhoneTab("5557050");

        // A cellular call holds the app's call, and its end resumes it.
        m_Host.cellularCall(true);
        assertEquals("On hold", text(call, R.id.Status));

        m_Host.cellularCall(false);
        assertEquals("Connected", text(call, R.id.Status));
    }

    @Test
    public void aCallerInTheContactsIsShownWithNameAndPhoto() {
        launch();
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Carol Caller");
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "5558001");
        // Phone row for 5558001, the caller in CALLEE_CONNECT; the ID parsed from the inserted
        // row's URI links the photo row.
        long contact = ContentUris.parseId(m_App.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 x 8 bitmap compressed to PNG, stored as the contact's photo.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues photo = new ContentValues();
        photo.put(ContactsContract.Data.CONTACT_ID, contact);
        photo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
        m_App.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo);

        InCallActivity call = incomingCall();

        // The call screen shows the contact's name, the number in its own field and the photo as a
        // BitmapDrawable.
        assertEquals("Carol Caller", text(call, R.id.CalleeName));
        assertEquals("5558001", text(call, R.id.CalleeNumber));
        assertTrue(((ImageView) call.findViewById(R.id.callImage)).getDrawable() instanceof BitmapDrawable);
    }
}
