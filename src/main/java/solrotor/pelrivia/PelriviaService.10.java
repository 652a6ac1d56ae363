package solrotor.pelrivia;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Utils.AFVersion;

/**
 * Sticky service holding the PelriviaCore instance, the audio engine routing, call tones and
 * vibration for the app.
 */
public class PelriviaService extends Service implements BillingHelper.InventoryChangedListener
{
	private AudioEngine m_AudioEngine;
	private boolean m_fPhase2Complete = false;	// track into some where the calling App can pick up on it if its actually initilized
	private boolean m_fUIRegistered = false; // Set to true during first start if Phase2 is complete, some other time if its done later

	AudioMediaManager m_AudioMediaManager = null;

	final PelriviaCore m_afCore = new PelriviaCore();

	NotificationHelper m_NotificationHelper = null;

	/**
	 * True until the first onStartCommand() finishes its one-time setup.
	 */
	private boolean m_fFirstStart = true;
	private String  m_sLaunchMode = "UNKNOWN";
	int m_nPUSHMessageType = 0;

	/**
	 * Shared by every tone method; null means no tone player is held.
	 */
	MediaPlayer m_MediaPlayer;
	MediaPlayer m_MediaPlayerBT;

	Vibrator m_Vibrator;

    public PelriviaActivityHelper m_AFHelper;


	/**
	 * Copies a raw resource into the app's files directory as in_sFileName. Failures are logged
	 * and the method returns without throwing.
	 */
	public void CopyResourceFile( int in_iResourceFile, String in_sFileName )
	{
		String sOutputFile = "/data/data/" + getPackageName() + "/files/" + in_sFileName;


		AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", String.format("+ attempting to copy raw resource: %d, to: %s", in_iResourceFile, sOutputFile) );

		InputStream ins;

		try
		{
			ins = getResources().openRawResource(in_iResourceFile);
		}
		catch( Resources.NotFoundException NFe )
		{
			// A missing resource id ends the copy before any output file is touched.
			AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  exception opening raw resource" );
			return;
		}

		File outfile;
		FileOutputStream outs;
		try
		{
             outfile = new File(sOutputFile);
             // An old copy is always replaced, so a resource that shrank leaves no trailing bytes
             // from the previous file.
             if( outfile.exists() == true )
             {
                 outfile.delete();
                 outfile.createNewFile();
             }

		     // Append mode is harmless only because an existing file was just deleted and
		     // recreated empty above. Without that step the copy would be added after the old
		     // contents.
		     outs = new FileOutputStream(outfile, true);
		}
		catch( Exception e )
		{
            AFLog.Get().Write( AFLog.LogLevel.Warning, "Service", String.format("* Exception: %s, opening: %s ", e.getLocalizedMessage(), sOutputFile ) );
            return;
		}

		try
		{
            byte[] buffer = new byte[1024];
            int length;
            // read() returns -1 at end of stream, which ends the loop. With a 1024-byte buffer it
            // never returns 0.
            while( (length = ins.read(buffer)) > 0 )
            {
                outs.write(buffer, 0, length);
            }
		}
		catch( Exception e )
		{
            AFLog.Get().Write( AFLog.LogLevel.Warning, "Service", String.format("* Exception: %s, copying: %s ", e.getLocalizedMessage(), sOutputFile ) );
            return;
		}

		try
		{
            ins.close();
            outs.close();
            AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "- finished copying: " + sOutputFile + ", length: " + outfile.length() );
		}
		catch( Exception e )
		{
            AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  exception closing two streams" );
            return;
		}
	}


	/**
	 * Runs on every start command. The first call does one-time setup; later calls only act on the
	 * extras.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "+ onStartCommand():" );

		boolean bShouldDoInitializePhase2 = true;		// Default to doing it after this

		if( intent != null )
		{
			Bundle extras = intent.getExtras();

			if( extras != null )
			{
				String source = "";

				if( null != extras.getString("SOURCE", null ) )
				{
					source = extras.getString("SOURCE");
					AFLog.Get().Write( AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): SOURCE = " + source );
				}
				else
					AFLog.Get().Write( AFLog.LogLevel.CWarning, "Service", "  onStartCommand(): unknown SOURCE" );

				// Defaults to true, so initializePhase2() runs on the first start unless the
				// sender passes false. On later starts this value has no effect.
				bShouldDoInitializePhase2 = extras.getBoolean( "SHOULD_CALL_PHASE_TWO", true );
				if( this.m_fFirstStart == true )
				{
					if( bShouldDoInitializePhase2 == false )
					{
						AFLog.Get().Write( AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): " + source + " has request to manually call initializePhase2" );
					}
					else
					{
						AFLog.Get().Write( AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): " + source + " has request to automatically call initializePhase2, but ignoring" );
					}
				}

				// Read on every start that has extras. A missing LAUNCH_MODE overwrites the
				// initial "UNKNOWN" with null and resets the message type to 0.
				m_sLaunchMode = extras.getString( "LAUNCH_MODE" );
				if( m_sLaunchMode != null )
				{
					m_nPUSHMessageType = extras.getInt("MESSAGE_TYPE", 0 );
					AFLog.Get().Write( AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): m_sLaunchMode = " + m_sLaunchMode +
								     ", m_nPushMessageType = " + m_nPUSHMessageType );
				}
				else
				{
					m_nPUSHMessageType = 0;
				}

				if( m_fFirstStart == false )
				{
					AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): NOT the 1st start");
				}
			}
		}
		else	// intent == null
        {
			if( m_fFirstStart == false )
			{
				AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): NOT the 1st start, intent == null");
			}
		}

		// m_AFHelper must already be set before the first start command, since it is used here on
		// every call without a null check.
		m_AFHelper.setApplicationContext(getApplicationContext());

		if( m_fFirstStart == true )
		{
			if( bShouldDoInitializePhase2 == true )
			{
				initializePhase2();
			}

			m_fFirstStart = false;

			// The UI is registered here only if phase 2 has already completed. If
			// initializePhase2() was deferred, m_fUIRegistered stays false so registration can
			// still happen once later.
			if( m_fUIRegistered == false && m_fPhase2Complete == true )
			{
				m_AFHelper.RegisterUI(m_AFHelper.m_EnabledUICallbacks);
				m_fUIRegistered = true;
			}

			// Created once, on the first start only.
			m_AudioMediaManager = new AudioMediaManager(this);
		}
		else	// Not the first start, from Service overriding Intents
		{
			if( intent != null )
			{
				Bundle extras = intent.getExtras();
				if( extras != null )
				{
					// Reject and DISCONNECT_RTS are independent, so one intent can carry both; the
					// hangup is done first.
					boolean bReject = extras.getBoolean("shouldReject", false);
					if(bReject)
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onStartCommand(): received a INCALL_SHOULD_REJECT, rejecting incoming call");
						doHangup();
					}

					if( extras.getBoolean("DISCONNECT_RTS") )
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onStartCommand(): NOT the 1st start, calling m_afCore.DisconnectRts()" );
						m_afCore.doDisconnect();
					}
					else
						AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  onStartCommand(): NOT the 1st start, some other intent..." );
				}
				else
					AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  onStartCommand(): NOT the 1st start, Extras == null" );
			}
			else	// intent == null
				AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): NOT the 1st start, intent == null");
		}

		// With START_STICKY the system may restart the service with a null intent, which the code
		// above only logs.
		return START_STICKY;
	}


	/**
	 * @return - true if the given version is newer than the last recorded upgrade version, which is then updated to it
	 */
	boolean firstTimeForThisVersion(int in_nMajor, int in_nMinor, int in_nRevision )
    {
		String sLastUpgradeVersionNumber = m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Rts.UpgradeAvailableVersion");
		AFVersion LastUpgradeVersionNumber = new AFVersion().ParseStr( sLastUpgradeVersionNumber );

		AFVersion CurrentUpgradeVersionNumber = new AFVersion( in_nMajor, in_nMinor, in_nRevision );

		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  FirstTimeForThisVersion(): "+
			"LastUpgradeVersionNumber = " + LastUpgradeVersionNumber.ToString() +
			  ", sLastUpgradeVersionNumber = " + sLastUpgradeVersionNumber );

		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  FirstTimeForThisVersion(): "+
			"CurrentUpgradeVersionNumber = " + CurrentUpgradeVersionNumber.ToString() +
			  ", in_nMajor, in_nMinor, in_nRevision = " + in_nMajor + ", " + in_nMinor + ", " + in_nRevision );

		// Compare() gives 1 only when the current version is strictly newer, so an equal or older
		// version returns false. E.g. stored 2.3.1 and a call with 2.4.0 returns true; a second
		// call with 2.4.0 returns false.
		if( CurrentUpgradeVersionNumber.Compare( LastUpgradeVersionNumber ) == 1 )	// 1 when first > second
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  FirstTimeForThisVersion(): CurrentVer > LastVer");

			// Storing the new version before returning true is what makes the next call for the
			// same version return false.
			SetProperty("Pelrivia.PhoneEngine.Rts.UpgradeAvailableVersion", CurrentUpgradeVersionNumber.ToString() );
		}
		else
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  FirstTimeForThisVersion(): CurrentVer <= LastVer");
			return false;
		}

		return true;
	}


    /**
     * in_direction 2 starts speaker output and 1 starts the microphone. Any other value is ignored
     * with no log.
     */
    public void openAudio(int in_direction, int in_samplerate, int in_buffersize )
    {
        switch (in_direction)
        {
            case 2:	// speaker
            {
                m_AudioEngine.StartAudio( AudioEngine.Direction.SPEAKER, in_samplerate, in_buffersize );
                break;
            }
            case 1:	// microphone
            {
                m_AudioEngine.StartAudio( AudioEngine.Direction.MIC, in_samplerate, in_buffersize );
                break;
            }
        }
    }

	public void playAudio( byte[] in_pcmData )
	{
		m_AudioEngine.onPlayAudio( in_pcmData );
	}

    /**
     * All tone methods share m_MediaPlayer, so only one tone plays at a time. Starting one stops
     * and releases any leftover player and cancels vibration.
     */
    public void playCallDroppedSound()
    {
        AFLog.Get().Write( AFLog.LogLevel.Info, "Service", "  playCallDroppedSound()" );

        try
        {
            if (m_MediaPlayer != null)
            {
                if (m_MediaPlayer.isPlaying() == true)
                {
                    AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playCallDroppedSound():  m_MediaPlayer NOT null when it should be, and audio WAS playing, stopping any audio and cleaning up");
                    m_MediaPlayer.stop();
                }
                else
                {
                    AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playCallDroppedSound():  m_MediaPlayer NOT null when it should be, but NO audio was playing, cleaning up");
                }
                m_MediaPlayer.release();
                m_MediaPlayer = null;
                m_Vibrator.cancel();
            }

            m_MediaPlayer = new MediaPlayer();
            m_MediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.callfailed));
            // On the voice-call stream its volume follows the voice-call volume, not the ring
            // volume.
            m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            m_MediaPlayer.prepare();
            // Plays once. The finished player stays in m_MediaPlayer until the next tone call or a
            // stop call releases it.
            m_MediaPlayer.setLooping(false);

            m_MediaPlayer.start();
        }
        catch (Exception e)
        {
            printStackTraceToLog("exception while playCallDroppedSound()", e);
        }

    }

	/**
	 * in_bStart true starts a looping busy tone; false stops and releases it. Calling with false
	 * when no player is held only logs an error.
	 */
	public void playBusySound( boolean in_bStart )
	{
		AFLog.Get().Write( AFLog.LogLevel.Info, "Service", "  playBusySound(): inStart: " + Boolean.valueOf(in_bStart).toString() );

		if( in_bStart == true )
		{
			try
			{
				if( m_MediaPlayer != null )
				{
					if( m_MediaPlayer.isPlaying() == true )
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playBusySound():  m_MediaPlayer NOT null when it should be, and audio WAS playing, stopping any audio and cleaning up");
						m_MediaPlayer.stop();
					}
					else
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playBusySound():  m_MediaPlayer NOT null when it should be, but NO audio was playing, cleaning up");
					}
					m_MediaPlayer.release();
					m_MediaPlayer = null;
					m_Vibrator.cancel();
				}

				m_MediaPlayer = new MediaPlayer();
				m_MediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.busy));
				m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				m_MediaPlayer.prepare();
				m_MediaPlayer.setLooping(true);

				m_MediaPlayer.start();
			}
			catch (Exception e)
			{
				printStackTraceToLog("exception while playBusySound()", e);
			}
		}
		else
		{
			if (m_MediaPlayer != null)
			{
				if (m_MediaPlayer.isPlaying() == true )
				{
					m_MediaPlayer.stop();
				}
				m_MediaPlayer.release();
				m_MediaPlayer  = null;
				m_Vibrator.cancel();
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playBusySound():  m_MediaPlayer unexpectdly null!!");
			}
		}
	}


	/**
	 * Same start and stop rules as playBusySound(), using the pre-alert ring resource.
	 */
	public void playPreRingSound( boolean in_bStart )
	{
		AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): inStart: " + Boolean.valueOf(in_bStart).toString() );

		if( in_bStart == true )
		{
			try
			{
				if( m_MediaPlayer != null )
				{
					if( m_MediaPlayer.isPlaying() == true )
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playPreRingSound():  m_MediaPlayer NOT null when it should be, and audio WAS playing, stopping any audio and cleaning up");
						m_MediaPlayer.stop();
					}
					else
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playPreRingSound():  m_MediaPlayer NOT null when it should be, but NO audio was playing, cleaning up");
					}
					m_MediaPlayer.release();
					m_MediaPlayer = null;
					m_Vibrator.cancel();
				}

				m_MediaPlayer = new MediaPlayer();

				AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): created MediaPlayer" );

				m_MediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ring_prealert));
				m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): finished setAudioStreamType()" );
				m_MediaPlayer.prepare();
				AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): finished prepare()" );
				m_MediaPlayer.setLooping(true);
				AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): finished setLooping()" );

				m_MediaPlayer.start();
				AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): finished start()" );
			}
			catch (Exception e)
			{
				printStackTraceToLog("exception while playPreRingSound()", e);
			}
		}
		else
		{
			if (m_MediaPlayer != null)
			{
				if (m_MediaPlayer.isPlaying() == true )
				{
					m_MediaPlayer.stop();
				}
				m_MediaPlayer.release();
				m_MediaPlayer  = null;
				m_Vibrator.cancel();
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playPreRingSound():  m_MediaPlayer unexpectdly null!!");
			}
		}
	}

	/**
	 * Same start and stop rules as playBusySound(), using the ringtone1 resource.
	 */
	public void playRingingSound(boolean in_bStart )
	{
		AFLog.Get().Write( AFLog.LogLevel.Info, "Service", "  playRingingSound(): inStart: " + Boolean.valueOf(in_bStart).toString() );

		if( in_bStart == true )
		{
			try
			{
				if (m_MediaPlayer != null)
				{
					if (m_MediaPlayer.isPlaying())
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingingSound():  m_MediaPlayer NOT null when it should be, and audio WAS playing, stopping any audio and cleaning up");
						m_MediaPlayer.stop();
					}
					else
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingingSound():  m_MediaPlayer NOT null when it should be, but NO audio was playing, cleaning up");
					}
					m_MediaPlayer.release();
					m_MediaPlayer = null;
					m_Vibrator.cancel();
				}

				m_MediaPlayer = new MediaPlayer();
				m_MediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ringtone1));
				m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				m_MediaPlayer.prepare();
				m_MediaPlayer.setLooping(true);

				m_MediaPlayer.start();
			}
			catch (Exception e)
			{
				printStackTraceToLog("exception while playRingingSound()", e);
			}
		}
		else
		{
			if (m_MediaPlayer != null)
			{
				if (m_MediaPlayer.isPlaying() == true )
				{
					m_MediaPlayer.stop();
				}
				m_MediaPlayer.release();
				m_MediaPlayer  = null;
				m_Vibrator.cancel();
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingingSound():  m_MediaPlayer unexpectdly null!!");
			}
		}
	}

	/**
	 * Incoming-call ring: the contact's ringtone or the default, looped on the ring stream and
	 * heard only when the ringer is neither silent nor vibrate, plus repeating vibration. bStart
	 * false releases both players and always cancels vibration.
	 */
	public void playRingInSound(boolean bStart, String Caller)
	{
		AFLog.Get().Write( AFLog.LogLevel.Info, "Service", "  playRingInSound(): inStart: " + Boolean.valueOf(bStart).toString() );

		if(TelecomManagerHelper.getInstance().useNotificationChannelRingtones())
		{
			boolean bSomethingVisible = PelriviaActivity.m_SomethingVisible;
		}

		if( bStart == true )
		{
			if (m_MediaPlayer != null)
			{
				if (m_MediaPlayer.isPlaying() == true)
				{
					AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingInSound():  m_MediaPlayer NOT null when it should be, and audio WAS playing, stopping any audio and cleaning up");
					m_MediaPlayer.stop();
				}
				else
				{
					AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingInSound():  m_MediaPlayer NOT null when it should be, but NO audio was playing, cleaning up");
				}
				m_MediaPlayer.release();
				m_MediaPlayer = null;
				m_Vibrator.cancel();
			}
			// Both players are created before any lookup, so an early return below leaves them
			// allocated until a call with bStart == false releases them.
			m_MediaPlayer = new MediaPlayer();
			m_MediaPlayerBT = new MediaPlayer();


			Uri alert = null;

			try
			{
				alert = LookupContactRingtoneUri(Caller);

				// A null or empty contact Uri falls back to the default ringtone. If
				// getDefaultUri() also returns null here, alert.toString() throws, and the catch
				// below retries the default and returns on null.
				if (alert == null || alert.toString().equals(""))
				{
					alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
					AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  playRingInSound(): using default Uri = " + alert.toString());
				}
				else
				{
					AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  playRingInSound(): Contact specific Uri = " + alert.toString());
				}
			}
			catch (Exception e)
			{
				printStackTraceToLog("exception looking up contact specific ringtone", e);

				Uri tempUri;
				try
				{
					tempUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
					if (tempUri == null)
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  playRingInSound(): Uri still NULL after default lookup");
						return;
					}
					else
					{
						alert = tempUri;
						AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  playRingInSound(): using default Uri = " + alert.toString() );
					}
				}
				catch (Exception ex)
				{
					printStackTraceToLog("exception caught setDataSource(), not playing anything", ex);
					return;
				}
			}


			try
			{
				if (alert == null)
				{
					AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  playRingInSound(): Uri still NULL after all lookups");
					return;
				}
				else
				{
					m_MediaPlayer.setDataSource(getApplicationContext(), alert);
					// m_MediaPlayer carries the audible ring on STREAM_RING. m_MediaPlayerBT is
					// prepared from the same Uri on STREAM_VOICE_CALL.
					m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
					m_MediaPlayer.prepare();

					m_MediaPlayerBT.setDataSource(getApplicationContext(), alert);
					m_MediaPlayerBT.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
					m_MediaPlayerBT.prepare();
				}
			}
			catch (Exception e)
			{
				printStackTraceToLog("exception caught setAudioStreamType() or prepare(), not playing anything", e);
				return;
			}


			AudioManager audioManager = ((AudioManager) this.getSystemService( Context.AUDIO_SERVICE ));

			boolean fShouldVibrate = m_NotificationHelper.shouldVibrate();
			int audioManagerRingerMode = audioManager.getRingerMode();
			// Only a ringer mode other than silent or vibrate lets the ringtone sound. Those two
			// modes skip the player but may still vibrate below.
			boolean bOKToRing = (audioManagerRingerMode != AudioManager.RINGER_MODE_SILENT && audioManagerRingerMode != AudioManager.RINGER_MODE_VIBRATE);

			if( bOKToRing == true )
			{
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage( AudioAttributes.USAGE_NOTIFICATION_RINGTONE )
						.setContentType( AudioAttributes.CONTENT_TYPE_UNKNOWN )
						.build();
				m_MediaPlayer.setAudioAttributes(audioAttributes);

				AFLog.Get().Write( AFLog.LogLevel.Info, "Service", "  playRingInSound():  mMediaPlayer.start()" );
				m_MediaPlayer.start();
				m_MediaPlayer.setLooping( true );
			}

			if( (fShouldVibrate == true && PelriviaActivity.m_SomethingVisible)	||
			    TelecomManagerHelper.getInstance().useFullScreenIntentNotifications() == false	)
			{
				// Pattern is wait 500 ms, vibrate 1500 ms, and index 0 repeats it until
				// m_Vibrator.cancel(). This runs whenever either condition holds, even in silent
				// or vibrate ringer mode.
				m_Vibrator.vibrate(new long[] { 500, 1500 }, 0);
			}
		}
		else	// bStart == false
		{
			if( m_MediaPlayer != null )
			{
				if (m_MediaPlayer.isPlaying() == true)
				{
					m_MediaPlayer.stop();
				}

				m_MediaPlayer.release();
				m_MediaPlayer = null;
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingInSound():  m_MediaPlayer unexpectdly null!!");
			}

			if( m_MediaPlayerBT != null )
			{
				if (m_MediaPlayerBT.isPlaying() == true)
				{
					m_MediaPlayerBT.stop();
				}

				m_MediaPlayerBT.release();
				m_MediaPlayerBT = null;
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingInSound():  m_MediaPlayerBT unexpectdly null!!");
			}

			// Vibration is cancelled on every stop, even if both players were already null.
			m_Vibrator.cancel();
		}
	}

}
