/*
 * Static helpers around Android audio: they log the device's preferred output buffer size and
 * sample rate, and they set up acoustic echo cancellation for a recording. The echo path runs in
 * order: take the session ID from an AudioRecord, create a canceler bound to that session, then
 * enable it. Each helper logs through AFLog, passes any exception to PelriviaService's stack-trace
 * logger, and returns a neutral value (false, -1 or null) instead of throwing.
 */
package solrotor.utils.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;

import solrotor.pelrivia.PelriviaService;
import solrotor.utils.Logs.AFLog;

public class AudioUtils {

    private static final String LOG_ID = "AudioUtl";

    /**
     * Only logs and returns nothing. If either property is absent, Integer.valueOf gets null and
     * throws NumberFormatException, so the catch logs the failure and neither value is printed.
     */
    public static void getAudioOutputParameters(Context context)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ getAudioOutputParameters():");
        try {

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            Integer framesPerBuffer = Integer.valueOf(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
            Integer sampleRate = Integer.valueOf(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));

            AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  getAudioOutputParameters(): Preferred Frames per Buffer = "+framesPerBuffer.toString());
            AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  getAudioOutputParameters(): Preferred Sample Rate = "+sampleRate.toString());

        } catch (Exception e) {
            PelriviaService.printStackTraceToLog("getFramesPerBuffer(): exception", e);
        }
    }

    public static boolean isEchoCancelerAvailable()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ isEchoCancelerAvailable(): ");
        try {
            Boolean bAvailable=AcousticEchoCanceler.isAvailable();
            AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  isEchoCancelerAvailable():Echo Cancellation is Available? = "+bAvailable.toString());
            return(bAvailable);
        } catch (Exception e) {
            PelriviaService.printStackTraceToLog("isEchoCancelerAvailable(): exception", e);
            return (false);
        }
    }

    /**
     * -1 marks failure, including a null audioRecord; callers should check for it before passing
     * the ID to createAcousticEchoCanceler.
     */
    public static int getAudioRecordSessionID(AudioRecord audioRecord)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ getAudioRecordSessionID(): ");
        try {
            Integer sessionID=audioRecord.getAudioSessionId();
            AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  getAudioRecordSessionID():Audio Session ID = "+sessionID);
            return(sessionID.intValue());
        } catch (Exception e) {
            PelriviaService.printStackTraceToLog("getAudioRecordSessionID(): exception", e);
            return (-1);
        }
    }

    /**
     * Returns null when the device reports no echo canceler or when creation throws, so the result
     * must be null-checked before it is passed to setAcousticEchoCancelerEnabled.
     */
    public static AcousticEchoCanceler createAcousticEchoCanceler(int sessionID)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ createAcousticEchoCanceler(): ");
        try {
            Boolean bAvailable=AcousticEchoCanceler.isAvailable();
            AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  createAcousticEchoCanceler():"
                    + " Echo Cancellation is Available? = "+bAvailable.toString());
            if (bAvailable)
            {
                AcousticEchoCanceler echoCanceler = AcousticEchoCanceler.create(sessionID);
                AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  createAcousticEchoCanceler():"
                        + " Echo Cancellation associated with sessionID");
                return(echoCanceler);
            }
        } catch (Exception e) {
            PelriviaService.printStackTraceToLog("createAcousticEchoCanceler(): exception", e);
        }
        return(null);
    }

    /**
     * Return values: true only when setEnabled(true) ran but the canceler still reports disabled.
     * A successful enable, an unavailable canceler and any exception (such as a null canceler) all
     * return false.
     */
    public static boolean setAcousticEchoCancelerEnabled(AcousticEchoCanceler echoCanceler)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ setAcousticEchoCancelerEnabled():");
        try {
            Boolean bAvailable=AcousticEchoCanceler.isAvailable();
            AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  setAcousticEchoCancelerEnabled(): Echo Cancellation is Available? = "+bAvailable.toString());
            if (bAvailable)
            {
                if (echoCanceler.getEnabled())
                {
                    AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  setAcousticEchoCancelerEnabled(): Echo Cancellation already enabled");
                }
                else
                {
                    AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  setAcousticEchoCancelerEnabled(): Echo Cancellation not initially enabled");
                }

                // Enabling is attempted even when the canceler is already enabled, and the state
                // is read back afterwards to confirm it took effect.
                echoCanceler.setEnabled(true);
                if (echoCanceler.getEnabled())
                {
                    AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  setAcousticEchoCancelerEnabled(): Echo Cancellation enabled");
                    return(false);
                }
                else
                {
                    AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# setAcousticEchoCancelerEnabled(): Echo Cancellation FAILED to enable");
                    return(true);
                }
            }
        } catch (Exception e) {
            PelriviaService.printStackTraceToLog("exception caught setAcousticEchoCancelerEnabled()", e);
        }
        return(false);
    }
}
