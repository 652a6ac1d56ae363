/*
 * Manages a call's audio through Android's AudioManager: it requests and abandons audio focus,
 * switches the audio mode, starts Bluetooth SCO and sets speakerphone and the deprecated routing
 * state. prepareForRingInAudio sets things up for an incoming ring, startInCallAudio for an active
 * call, and stopInCallAudio or stopAllAudio return to normal mode. m_fInCallAudioActive links
 * these steps: startInCallAudio sets it last, and stopAllAudio, audioFocusLost and
 * audioFocusGained act only while it is true. The focus listener made in the constructor holds and
 * resumes the call through the service core, ducks the voice-call volume and records the last
 * focus event in m_nCurrentAudioFocusState under m_AudioFocusLock. initServices fetches the
 * AudioManager lazily, so entry points call it before touching m_AudioManager.
 */
package solrotor.pelrivia;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import solrotor.utils.Logs.AFLog;

//---------------------------------------------------------------------------------------------------------------------
// AudioMediaManager
//
// Handle Android Audio Manager.
//---------------------------------------------------------------------------------------------------------------------
public class AudioMediaManager {
  /**
   * Tag passed to every AFLog write from this class.
   */
  private static final String LOG_ID = "MediaMgr";

  /**
   * Reset value for m_nCurrentAudioFocusState after a start or stop; 0 matches none of the
   * focus-change constants the listener compares against (GAIN is 1, the LOSS values are
   * negative), so the next event of any kind is acted on.
   */
  private static final int AUDIOFOCUS_UNKNOWN = 0;

  /**
   * Set true only at the end of startInCallAudio and false only at the end of stopAllAudio; the
   * hold, focus and stop methods return early while it is false.
   */
  private boolean m_fInCallAudioActive = false;

  //-------------------------------------------------------------------------------------------------------------------
  // AudioMediaManager(): constructor
  //-------------------------------------------------------------------------------------------------------------------
  AudioMediaManager(PelriviaService af) {
    // The service supplies property lookups, the system audio service and the core used to hold
    // and resume the call.
    m_PelriviaService = af;

    // Put the call on hold / restore it and duck the voice stream as audio focus changes
    m_AudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
      @Override
      public void onAudioFocusChange(int focusChange) {
        AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): focusChange event");

        // When this property is true, every focus event is dropped and m_nCurrentAudioFocusState
        // stays unchanged, so later events are judged against the state from before the ignored
        // ones.
        if (m_PelriviaService.getPropertyValueBool("Pelrivia.PhoneEngine.CellCall:IgnoreAudioInterrupts")) {
          AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  OnAudioFocusChangeListener(): currently ignoring audio focus events");
          return;
        }

        // For a transient loss, a ducked volume is restored first so the stream is not left
        // lowered during the hold. Then the call is held, the state is recorded and audioFocusLost
        // drops the mode to normal. A second transient loss in a row is ignored, so the call is
        // not held twice.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
          AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): focusChange = AUDIOFOCUS_LOSS_TRANSIENT, " +
                  "m_nCurrentAudioFocusState = " + m_nCurrentAudioFocusState);

          // The listener is registered only through requestAudioFocus calls made after
          // initServices, so m_AudioManager is already set whenever this code runs.
          synchronized (m_AudioFocusLock) {
            if (m_nCurrentAudioFocusState != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
              if (m_nCurrentAudioFocusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
                m_AudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, m_nOriginalStreamVolume, 0);
              m_PelriviaService.m_afCore.doHold(2);
              m_nCurrentAudioFocusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
              audioFocusLost(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
              AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): m_nCurrentAudioFocusState assigned " + m_nCurrentAudioFocusState);
            } else
              AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* Ignoring AUDIOFOCUS_LOSS_TRANSIENT because we are already in this state ");
          }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
          synchronized (m_AudioFocusLock) {
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): focusChange = AUDIOFOCUS_GAIN, " +
                    "m_nCurrentAudioFocusState = " + m_nCurrentAudioFocusState);

            // Either kind of loss is undone the same way: end the hold, then restore the in-call
            // mode. After a duck only the saved volume comes back. From GAIN or UNKNOWN nothing is
            // done but the state update below.
            if (m_nCurrentAudioFocusState == AudioManager.AUDIOFOCUS_LOSS)
            {
              m_PelriviaService.m_afCore.doHoldEnd(2);
              audioFocusGained();
            } else if (m_nCurrentAudioFocusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
              m_PelriviaService.m_afCore.doHoldEnd(2);
              audioFocusGained();
            } else if (m_nCurrentAudioFocusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
              AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): Stream volume was " + m_AudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) +
                      ", setting to " + m_nOriginalStreamVolume);
              m_AudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, m_nOriginalStreamVolume, 0);
            }

            // The state becomes GAIN whichever branch ran, so a later loss or duck is handled
            // again.
            m_nCurrentAudioFocusState = AudioManager.AUDIOFOCUS_GAIN;
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): m_nCurrentAudioFocusState assigned " + m_nCurrentAudioFocusState);
          }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
          AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): focusChange = AUDIOFOCUS_LOSS, " +
              "m_nCurrentAudioFocusState = " + m_nCurrentAudioFocusState);

          synchronized (m_AudioFocusLock) {
            // Same steps as the transient loss, except the state is written before doHold rather
            // than after; a repeated permanent loss is ignored.
            if (m_nCurrentAudioFocusState != AudioManager.AUDIOFOCUS_LOSS) {
              if (m_nCurrentAudioFocusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
                m_AudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, m_nOriginalStreamVolume, 0);
              m_nCurrentAudioFocusState = AudioManager.AUDIOFOCUS_LOSS;
              m_PelriviaService.m_afCore.doHold(2);

              audioFocusLost(AudioManager.AUDIOFOCUS_LOSS);
            } else
              AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* Ignoring AUDIOFOCUS_LOSS because we are already in this state ");
          }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
          AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): focusChange = AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, " +
              "m_nCurrentAudioFocusState = " + m_nCurrentAudioFocusState);

          synchronized (m_AudioFocusLock) {
            // The volume is saved only on the first duck in a row, so a repeated duck cannot
            // overwrite it with the already lowered value. Example: a volume of 7 gives
            // (int)(7*0.3) = 2; a volume of 2 gives 0, which Math.max raises to 1, so the stream
            // is never set to silence.
            if (m_nCurrentAudioFocusState != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
              m_nOriginalStreamVolume = m_AudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
              int nStreamVolume = Math.max(1, (int)(m_nOriginalStreamVolume * 0.3));
              AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): Stream volume was " + m_nOriginalStreamVolume + ", setting to " +
                      nStreamVolume + " (max value " + m_AudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) + ")");
              m_AudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,  nStreamVolume, 0);
              m_nCurrentAudioFocusState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
              AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): m_nCurrentAudioFocusState assigned " + m_nCurrentAudioFocusState);
            } else
              AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* Ignoring AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK because we are already in this state ");
          }
        } else {
          // Other focus values are only logged and leave the state and the call as they are.
          AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* OnAudioFocusChangeListener(): focusChange = " + focusChange);
        }
      }
    };
  }

  //-------------------------------------------------------------------------------------------------------------------
  // initServices(): initialize reference to system services.
  //-------------------------------------------------------------------------------------------------------------------
  private void
  initServices() {
    // Fetched once and then reused. Methods that skip this call, such as audioFocusLost,
    // audioFocusGained and checkSpeakerPhoneMode, rely on an earlier entry point having set it.
    if (m_AudioManager == null) {
      m_AudioManager = (AudioManager) m_PelriviaService.getSystemService(Context.AUDIO_SERVICE);
    }
  }

  //-------------------------------------------------------------------------------------------------------------------
  // prepareForRingInAudio(): new incoming call,
  // no in call audio. make sure we have option of bluetooth audio
  //-------------------------------------------------------------------------------------------------------------------
  public void
  prepareForRingInAudio() {
    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ prepareForRingInAudio():");

    // With m_fEnabled false, the ring, start, hold and stop methods all return before touching the
    // audio system.
    if (!m_fEnabled)
      return;
    initServices();

    // With Bluetooth SCO available and A2DP on, ringing goes straight to in-call audio, which
    // starts SCO and uses normal mode; ringtone mode and the focus request below are skipped.
    if (m_AudioManager.isBluetoothScoAvailableOffCall() && m_AudioManager.isBluetoothA2dpOn()) {
      AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  prepareForRingInAudio():  isBluetoothScoAvailableOffCall() == true and isBluetoothA2dpOn() == true, " +
        "starting inCall audio");
      startInCallAudio();
      return;
    }

    // The focus request object is built only while it is null, so whichever of this method or
    // startInCallAudio builds it first fixes its attributes for both; the request on O and later
    // and the stream-based call on older versions both use the same listener.
    if (m_fGainAudioFocusForRingIn) {
      // Request audio focus and save result
      int nRequestAudioFocusCallResult;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (m_AudioFocusRequest == null) {
          m_PlaybackAttributes = new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
              .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
              .build();

          m_AudioFocusRequest =
              new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                  .setAudioAttributes(m_PlaybackAttributes)
                  .setAcceptsDelayedFocusGain(false)
                  .setWillPauseWhenDucked(false)
                  .setOnAudioFocusChangeListener(m_AudioFocusChangeListener)
                  .build();
        }
        nRequestAudioFocusCallResult = m_AudioManager.requestAudioFocus(m_AudioFocusRequest);
      } else
        nRequestAudioFocusCallResult = m_AudioManager.requestAudioFocus(m_AudioFocusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);

      // The result is only logged; ringing goes on whether or not focus was granted.
      synchronized (m_AudioFocusLock) {
        if (nRequestAudioFocusCallResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
          AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  requestAudioFocus(): granted.");
        } else {
          AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* requestAudioFocus(): NOT GRANTED, result = " + nRequestAudioFocusCallResult);
        }
      }
    }

    // Saves the current routing so stopAllAudio can put it back, then routes all audio to the
    // speaker for the ring.
    if (m_PelriviaService.m_afCore.doGetPropertyValueBool("Pelrivia.AudioEngine.Routing:UseDeprecatedRoutingAPI")) {
      m_nRouting = m_AudioManager.getRouting(AudioManager.MODE_IN_COMMUNICATION);
      AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  prepareForRingInAudio():  getRouting() returned " + m_nRouting);
      m_AudioManager.setRouting(AudioManager.MODE_IN_CALL, AudioManager.ROUTE_SPEAKER, AudioManager.ROUTE_ALL);
      AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  prepareForRingInAudio():  getRouting() returned " + m_AudioManager.getRouting(
          AudioManager.MODE_IN_COMMUNICATION) + " after setting");
    }

    // checkMode reads the mode back and only logs a mismatch; this method does not retry or fail.
    m_AudioManager.setMode(AudioManager.MODE_RINGTONE);
    checkMode(AudioManager.MODE_RINGTONE);
  }

  //-------------------------------------------------------------------------------------------------------------------
  // audioFocusLost(): lost audio focus
  //-------------------------------------------------------------------------------------------------------------------
  public void
  audioFocusLost(int nFocusState) {
    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ audioFocusLost( " + nFocusState + " ):");

    // Called from the focus listener, which can fire while no call audio is set up; in that case
    // the mode is left alone.
    if (!m_fInCallAudioActive) {
      AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* audioFocusLost( " + nFocusState + " ): in call audio not active!");
      return;
    }

    // Normal mode gives the audio back to whoever took focus while the call is held.
    m_AudioManager.setMode(AudioManager.MODE_NORMAL);
    checkMode(AudioManager.MODE_NORMAL);
  }

  //-------------------------------------------------------------------------------------------------------------------
  // audioFocusGained(): gained audio focus
  //-------------------------------------------------------------------------------------------------------------------
  public void
  audioFocusGained() {
    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ audioFocusGained():");

    if (!m_fInCallAudioActive) {
      AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* audioFocusGained(): in call audio not active!");
      return;
    }

    // Restores the mode startInCallAudio chose (communication, in-call or normal for Bluetooth),
    // not a fixed one.
    m_AudioManager.setMode(m_nInCallMode);
    checkMode(m_nInCallMode);
  }

  //-------------------------------------------------------------------------------------------------------------------
  // startInCallAudio(): call is active and audio should be sent to appropriate device.
  // also, allow audio if there is a bluetooth audio device.
  //-------------------------------------------------------------------------------------------------------------------
  public void
  startInCallAudio() {
    if (!m_fEnabled)
      return;

    // Guard against starting twice, which would start SCO and request focus again without a
    // matching stop.
    if (m_fInCallAudioActive) {
      AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* startInCallAudio(): In Call audio already started, exiting!");
      return;
    }

    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ startInCallAudio():");
    initServices();

    // Abandons focus held from the ring before the fresh request below; the result is only logged.
    if (m_fGainAudioFocusForRingIn) {
      // abandon audio focus, then re-request it below
      int nAbandonAudioFocusCallResult;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        nAbandonAudioFocusCallResult = m_AudioManager.abandonAudioFocusRequest(m_AudioFocusRequest);
      } else
        nAbandonAudioFocusCallResult = m_AudioManager.abandonAudioFocus(m_AudioFocusChangeListener);
      if (nAbandonAudioFocusCallResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  startInCallAudio(): abandonAudioFocus() granted.");
      } else {
        AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* startInCallAudio(): abandonAudioFocus() NOT GRANTED, result = " + nAbandonAudioFocusCallResult);
      }
    }

    // Reset the tracked audio focus state
    m_nCurrentAudioFocusState = AUDIOFOCUS_UNKNOWN;

    // Focus is requested here only when TelecomManagerHelper reports not active, and stopAllAudio
    // makes the same test before abandoning, so requests and abandons stay paired.
    if (!TelecomManagerHelper.getInstance().isActive()) {
      int nRequestAudioFocusCallResult;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (m_AudioFocusRequest == null) {

          m_PlaybackAttributes = new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
              .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
              .build();

          m_AudioFocusRequest =
              new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                  .setAudioAttributes(m_PlaybackAttributes)
                  .setAcceptsDelayedFocusGain(false)
                  .setWillPauseWhenDucked(false)
                  .setOnAudioFocusChangeListener(m_AudioFocusChangeListener)
                  .build();
        }
        nRequestAudioFocusCallResult = m_AudioManager.requestAudioFocus(m_AudioFocusRequest);
      } else
        nRequestAudioFocusCallResult = m_AudioManager.requestAudioFocus(m_AudioFocusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);

      synchronized (m_AudioFocusLock) {
        if (nRequestAudioFocusCallResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
          AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  requestAudioFocus(): granted.");
        } else {
          AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* requestAudioFocus(): NOT GRANTED, result = " + nRequestAudioFocusCallResult);
        }
      }
    }

    // MODE_IN_COMMUNICATION unless MODE_IN_CALL is forced; MODE_NORMAL with active bluetooth
    int nModeInCommunication = AudioManager.MODE_IN_COMMUNICATION;
    // Example: with ForceModeInCall false and no Bluetooth, the mode is MODE_IN_COMMUNICATION;
    // with it true, MODE_IN_CALL; the Bluetooth check below overrides either to MODE_NORMAL.
    if (m_PelriviaService.getPropertyValueBool("Pelrivia.AudioEngine.Routing:ForceModeInCall")) {
      AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  startInCallAudio(): Forcing audio mode = MODE_IN_CALL");
      nModeInCommunication = AudioManager.MODE_IN_CALL;
    } else {
      AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  startInCallAudio(): setting audio mode = MODE_IN_COMMUNICATION");
    }

    // m_fBluetoothEnabled records that SCO was started, so stopAllAudio stops it only in that
    // case.
    if (m_AudioManager.isBluetoothScoAvailableOffCall() && m_AudioManager.isBluetoothA2dpOn()) {
      AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  startInCallAudio(): detected active bluetooth, using MODE_NORMAL");

      m_AudioManager.setBluetoothScoOn(true);
      m_AudioManager.startBluetoothSco();
      m_fBluetoothEnabled = true;

      nModeInCommunication = AudioManager.MODE_NORMAL;
    }

    // Saved for audioFocusGained, which restores this mode after a focus loss ends.
    m_nInCallMode = nModeInCommunication;
    m_AudioManager.setMode(nModeInCommunication);
    checkMode(nModeInCommunication);

    // Unmutes the microphone on every start, whatever mute state was left from before.
    m_AudioManager.setMicrophoneMute(false);
    logAudioManagerSettings();

    if (m_AudioManager.isSpeakerphoneOn()) {
      AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* startInCallAudio(): Detected that m_AudioManager.isSpeakerphoneOn() == true !!!!!");
    }

    // With ForceEarpiece set, speakerphone always ends up off. ForceEarpieceOnOff first switches
    // it on, checks that and then switches it off, and each step is logged.
    if (m_PelriviaService.getPropertyValueBool("Pelrivia.AudioEngine.Routing:ForceEarpiece")) {
      if (m_PelriviaService.getPropertyValueBool("Pelrivia.AudioEngine.Routing:ForceEarpieceOnOff")) {
        m_AudioManager.setSpeakerphoneOn(true);
        if (m_AudioManager.isSpeakerphoneOn()) {
          AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "* startInCallAudio(): Detected that we were in Speakerphone MODE after requesting to be true");
        } else {
          AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# startInCallAudio(): Speakerphone MODE unsuccessfully turned on!!!");
        }
      }

      m_AudioManager.setSpeakerphoneOn(false);
      if (!m_AudioManager.isSpeakerphoneOn()) {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  startInCallAudio(): Speakerphone MODE successfully turned off");
      } else {
        AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# startInCallAudio(): Speakerphone MODE unsuccessfully turned off!!!");
      }
    }

    // Saves the routing before routing in-call audio to the earpiece, overwriting any value saved
    // during the ring; stopAllAudio restores this saved value.
    if (m_PelriviaService.getPropertyValueBool("Pelrivia.AudioEngine.Routing:UseDeprecatedRoutingAPI")) {
      m_nRouting = m_AudioManager.getRouting(AudioManager.MODE_IN_COMMUNICATION);
      AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  startInCallAudio():  getRouting() returned " + m_nRouting);
      m_AudioManager.setRouting(AudioManager.MODE_IN_COMMUNICATION, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
      AFLog.Get().Write(
          AFLog.LogLevel.Debug, LOG_ID, "  startInCallAudio():  getRouting() returned " + m_AudioManager.getRouting(AudioManager.MODE_IN_COMMUNICATION) + " after setting");
    }

    // Set only after every step has run; from here on audioFocusLost, audioFocusGained, onHold,
    // onHoldEnd and stopAllAudio act.
    m_fInCallAudioActive = true;
  }

  /**
   * Reports speakerphone state as text; it does not call initServices, so it needs an earlier call
   * that fetched m_AudioManager.
   */
  public String checkSpeakerPhoneMode() {
    if (m_AudioManager.isSpeakerphoneOn())
      return("isSpeakerphoneOn() == true");
    else
      return("isSpeakerphoneOn() == false");
  }

  //-------------------------------------------------------------------------------------------------------------------
  // onHold()
  // handle hold request; only checks that in call audio is active and services are available.
  //-------------------------------------------------------------------------------------------------------------------
  public void
  onHold() {

    // Only checks the enable and active flags and makes sure the audio service is fetched; no
    // audio setting is changed.
    if (!m_fEnabled)
      return;

    if (!m_fInCallAudioActive) {
      AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* onHold(): In Call audio not started, exiting!");
      return;
    }

    initServices();
  }

  //-------------------------------------------------------------------------------------------------------------------
  // onHoldEnd()
  // handle request to take call out of hold
  //-------------------------------------------------------------------------------------------------------------------
  public void
  onHoldEnd() {

    // Mirrors onHold: it checks the same flags and changes no audio setting.
    if (!m_fEnabled)
      return;

    if (!m_fInCallAudioActive) {
      AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* onHoldEnd(): In Call audio not started, exiting!");
      return;
    }

    initServices();
  }

  //-------------------------------------------------------------------------------------------------------------------
  // stopInCallAudio()
  //-------------------------------------------------------------------------------------------------------------------
  public void
  stopInCallAudio() {

    if (!m_fEnabled)
      return;

    initServices();

    // Noise suppression is switched off even when in-call audio is not active, since only
    // stopAllAudio checks that flag.
    m_AudioManager.setParameters("noise_suppression=off");

    stopAllAudio();
  }

  //-------------------------------------------------------------------------------------------------------------------
  // StopAllAudio(): Stop all audio, return to "base" state (call is not yet active at all).
  //-------------------------------------------------------------------------------------------------------------------
  public void
  stopAllAudio() {
    if (!m_fEnabled)
      return;

    // Makes a second stop harmless: the Bluetooth, mode, focus and routing teardown runs once for
    // each start.
    if (!m_fInCallAudioActive) {
      AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ stopAllAudio(): already stopped, aborting");
      return;
    }

    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ stopAllAudio():");
    initServices();

    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ stopAllAudio():");
    // SCO is stopped only if startInCallAudio started it, and the flag is cleared so it is not
    // stopped twice.
    if (m_fBluetoothEnabled) {
      m_AudioManager.setBluetoothScoOn(false);
      m_AudioManager.stopBluetoothSco();
      m_fBluetoothEnabled = false;
    }

    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  stopAllAudio(): Setting audio mode = MODE_NORMAL");
    m_AudioManager.setMode(AudioManager.MODE_NORMAL);
    checkMode(AudioManager.MODE_NORMAL);

    // Matches the condition under which startInCallAudio requested focus; the result is only
    // logged.
    if (!TelecomManagerHelper.getInstance().isActive()) {
      int nAbandonAudioFocusCallResult;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        nAbandonAudioFocusCallResult= m_AudioManager.abandonAudioFocusRequest(m_AudioFocusRequest);
      } else
        nAbandonAudioFocusCallResult = m_AudioManager.abandonAudioFocus(m_AudioFocusChangeListener);

      if (nAbandonAudioFocusCallResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  stopAllAudio(): abandonAudioFocus() granted.");
      } else {
        AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* stopAllAudio(): abandonAudioFocus() NOT GRANTED, result = " + nAbandonAudioFocusCallResult);
      }
    }

    // Reset so the next session's first focus event is handled whatever the last state here was.
    m_nCurrentAudioFocusState = AUDIOFOCUS_UNKNOWN;

    if (m_PelriviaService.m_afCore.doGetPropertyValueBool("Pelrivia.AudioEngine.Routing:UseDeprecatedRoutingAPI")) {
      AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  stopAllAudio():  getRouting() returned " + m_AudioManager.getRouting(AudioManager.MODE_IN_COMMUNICATION) + " before reverting");
      // Restores the routing saved by the last prepareForRingInAudio or startInCallAudio, for
      // MODE_IN_CALL, unless the saved value equals ROUTE_ALL.
      if (m_nRouting != AudioManager.ROUTE_ALL) {
        m_AudioManager.setRouting(AudioManager.MODE_IN_CALL, m_nRouting, AudioManager.ROUTE_ALL);
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  stopAllAudio():  getRouting() returned " + m_AudioManager.getRouting(AudioManager.MODE_IN_COMMUNICATION) + " after reverting");
      } else
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  stopAllAudio():  getRouting() NOT reverting, saved value was -1");
    }

    // Cleared last, after all teardown steps, so startInCallAudio can run again.
    m_fInCallAudioActive = false;
  }

  //-------------------------------------------------------------------------------------------------------------------
  // checkMode()
  // validate that expected audio mode setting has been set
  //-------------------------------------------------------------------------------------------------------------------
  void
  checkMode(int nMode) {
    initServices();

    // Verify mode set
    int nModeActual = m_AudioManager.getMode();

    // Only logs a mismatch; callers go on as if the mode had been set.
    if (nModeActual != nMode) {
      AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* checkMode():  getMode() returned=" + nModeActual + ", expected=" + nMode);
    }
  }

  //-------------------------------------------------------------------------------------------------------------------
  // logAudioManagerSettings()
  //-------------------------------------------------------------------------------------------------------------------
  void
  logAudioManagerSettings() {
    initServices();

    // Read once into locals, then written as a single log line for diagnosis; nothing is changed.
    boolean fBluetoothA2dpOn =  m_AudioManager.isBluetoothA2dpOn();
    boolean fBluetoothScoAvailableOffCall = m_AudioManager.isBluetoothScoAvailableOffCall();
    boolean fBluetoothScoOn = m_AudioManager.isBluetoothScoOn();
    boolean fMicrophoneMute = m_AudioManager.isMicrophoneMute();
    boolean fMusicActive = m_AudioManager.isMusicActive();
    boolean fSpeakerphoneOn = m_AudioManager.isSpeakerphoneOn();
    boolean fWiredHeadsetOn = m_AudioManager.isWiredHeadsetOn();

    AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  AudioMediaManager(): android.media.AudioManager values" +
      " fBluetoothA2dpOn=" + Boolean.toString(fBluetoothA2dpOn) +
      ", fBluetoothScoAvailableOffCall=" + Boolean.toString(fBluetoothScoAvailableOffCall) +
      ", fBluetoothScoOn=" + Boolean.toString(fBluetoothScoOn) +
      ", fMicrophoneMute=" + Boolean.toString(fMicrophoneMute) +
      ", fMusicActive=" + Boolean.toString(fMusicActive) +
      ", fSpeakerphoneOn=" + Boolean.toString(fSpeakerphoneOn) +
      ", fWiredHeadsetOn=" + Boolean.toString(fWiredHeadsetOn) );
  }

  // Member variables
  PelriviaService m_PelriviaService = null;   // copy of reference to the Pelrivia service
  /**
   * Routing saved before the ring or call routing was changed, restored by stopAllAudio.
   */
  private int m_nRouting = 0;
  /**
   * When false, the ring, start, hold and stop methods return at once.
   */
  private boolean m_fEnabled = true;
  /**
   * True only between a Bluetooth start in startInCallAudio and the SCO stop in stopAllAudio.
   */
  private boolean m_fBluetoothEnabled = false;
  /**
   * When true, a focus request is made for the ring and abandoned again at the start of in-call
   * audio.
   */
  private boolean m_fGainAudioFocusForRingIn = false;
  /**
   * Mode chosen by the last startInCallAudio, reapplied by audioFocusGained.
   */
  private int m_nInCallMode = AudioManager.MODE_IN_COMMUNICATION;

  // Audio
  AudioManager m_AudioManager = null;

  private int m_nStreamVoiceCallSoloCount = 0;
  private int m_nStreamRingSoloCount = 0;
  /**
   * Built in the constructor and used for every focus request and abandon, on all API levels.
   */
  private AudioManager.OnAudioFocusChangeListener m_AudioFocusChangeListener = null;
  /**
   * Built once by whichever method first needs it on O and later, then reused for request and
   * abandon.
   */
  private AudioFocusRequest m_AudioFocusRequest = null;
  /**
   * Attributes for the cached focus request; they are set only when that request is built.
   */
  private AudioAttributes m_PlaybackAttributes = null;

  /**
   * Guards the focus-state reads and writes in the listener and the logging of focus-request
   * results.
   */
  Object  m_AudioFocusLock = new Object ();
  /**
   * Last focus event acted on: GAIN, one of the three LOSS values, or AUDIOFOCUS_UNKNOWN after a
   * start or stop.
   */
  int     m_nCurrentAudioFocusState = AUDIOFOCUS_UNKNOWN;
  /**
   * Voice-call volume saved on the first duck, written back when the duck ends or turns into a
   * loss.
   */
  int     m_nOriginalStreamVolume = 0;
}
