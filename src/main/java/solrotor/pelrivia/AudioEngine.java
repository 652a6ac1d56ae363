/*
 * Runs two-way call audio on Android: queued PCM buffers are played through an AudioTrack on a
 * background thread, and microphone frames from an AudioInputEngine are forwarded to the core's
 * onMicData. StartAudio and StopAudio reference-count the SPEAKER and MIC directions. When neither
 * is running, StartAudio builds whichever helpers the core's property flags enable, creating the
 * mic first so its session ID can be attached to the speaker track. When the last direction stops,
 * both helpers are terminated and dropped. onPlayAudio and getBytesPlayed only act while the
 * speaker direction is started; otherwise they log a warning and do nothing or return 0.
 */
package solrotor.pelrivia;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import solrotor.utils.Logs.AFLog;

public class AudioEngine {
	
	private static final String LOG_ID_AE = "AudioEng"; // Audio Engine
	private static final String LOG_ID_AI = "AudioIn"; // Audio Input
	private static final String LOG_ID_AO = "AudioOut"; // Audio Output
	
    private PlaySpeakerAudio playSpeakerAudio = null;
    private RecordMicAudio recordMicAudio = null;
    
    /**
     * Requested playback buffer length in milliseconds. At 16000 Hz this is 10 * 16 * 2 = 320
     * bytes, and run() raises it to AudioTrack's minimum buffer size when that is larger.
     */
    public static final int nJitterBufferSizeMs = 10;
    
    private PelriviaCore m_AFCore = null;
    
    /**
     * These two flags are the reference count for the engine. Helpers are created only when both
     * are false at StartAudio, and torn down once StopAudio leaves both false.
     */
    private boolean m_fMicStarted = false;
    private boolean m_fSpeakerStarted = false;
    
    public AudioEngine(PelriviaCore afCore) {
    	m_AFCore = afCore;
    }

    enum Direction {
    	SPEAKER,
    	MIC,
    };
    
    /**
     * Replaced on every StartAudio call; the inner classes read it through this field at the
     * moment of use, not from a copy.
     */
    AudioSettings m_AudioSettings = null;
    
    /**
     * Fixed at 16-bit mono; only the sample rate varies between calls.
     */
    private class AudioSettings {
        private int m_nBITS_PER_SAMPLE = 16;
        private int m_nSAMPLES_PER_SEC;
        private int m_nCHANNELS = 1;
        
        AudioSettings(int nSamplesPerSecond) {
			m_nSAMPLES_PER_SEC = nSamplesPerSecond;        	
        }

        public int SAMPLES__PER__SEC() {
            return m_nSAMPLES_PER_SEC;
        }

        /**
         * Integer division truncates: 16000 gives 16, but 44100 gives 44, so the per-ms sizes
         * below round down for rates that are not multiples of 1000.
         */
        public int SAMPLES__PER__MS() {
            return SAMPLES__PER__SEC() / 1000;
        }

        public int BYTES__PER__SAMPLE() {
            return m_nBITS_PER_SAMPLE / 8;
        }

        /**
         * For example, 16000 Hz gives 16 * 2 = 32 bytes per millisecond.
         */
        public int BYTES__PER__MS() {
            return SAMPLES__PER__MS() * BYTES__PER__SAMPLE();
        }    
    }

    
    /**
     * Returns the count the playback thread recorded at its last refresh. The call also queues a
     * refresh request, so the value can lag behind the true playback position.
     */
    public int getBytesPlayed() {
        if (m_fSpeakerStarted)
        	return playSpeakerAudio.getTotalPlayedBytes();
        else {
    		// someone is asking for this while speaker not inited
    		AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID_AE, "* AudioEngine::getBytesPlayed(): someone is asking for this while speaker not inited");
        	return 0;
        }
    }

    /**
     * Buffers arriving before the speaker is started are dropped, not held for later.
     */
    public void onPlayAudio(byte[] data) {
    	if (m_fSpeakerStarted)
    		playSpeakerAudio.IncomingData(data);
    	else
    		AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID_AE, "* AudioEngine::onPlayAudio(): someone calling this while speaker not inited");
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  S t a r t A u d i o
    //
    ////////////////////////////////////////////////////////////////////////////

    public void StartAudio(Direction direction, int nSamplesPerSecond, int nOtherPartyUniqueID) {
    	// Built before the helpers exist so that RecordMicAudio.Init and the playback thread see
    	// the current sample rate.
    	m_AudioSettings = new AudioSettings(nSamplesPerSecond);
    	
        // The mic is created before the speaker so that its audio session ID, or -1 when there is
        // no mic engine, can be passed into the AudioTrack.
        if (! m_fSpeakerStarted && ! m_fMicStarted) {
    		int nSessionID = -1;
            if (m_AFCore.doGetPropertyValueBool("Pelrivia.AudioEngine.AudioMode:UseJavaMicAudio")) {
        		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AE, "  AudioEngine::StartAudio(): first one being starting starts both");
	        	recordMicAudio = new RecordMicAudio(m_AFCore, m_AudioSettings);
	        	nSessionID = recordMicAudio.getSessionID();
            }
            if (m_AFCore.doGetPropertyValueBool("Pelrivia.AudioEngine.AudioMode:UseJavaSpeakerAudio")) {
        		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AE, "  AudioEngine::StartAudio(): recordMicAudio sessionID = "+nSessionID);
        		playSpeakerAudio = new PlaySpeakerAudio(nSessionID);            	
            }
        }

    	// The started flag is set before the helper is started, so a concurrent onPlayAudio may
    	// queue data just ahead of the thread's first run.
    	switch (direction) {
    	case SPEAKER:
    		m_fSpeakerStarted = true;
    		playSpeakerAudio.Start();
    		break;
    	case MIC:
    		m_fMicStarted = true;
    		recordMicAudio.Start(nOtherPartyUniqueID);
    		break;
    	}    	
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  S t o p A u d i o
    //
    ////////////////////////////////////////////////////////////////////////////

    public void StopAudio(Direction direction) {
    	// Stopping one direction leaves the other running; teardown happens only below, once both
    	// flags are clear.
    	switch (direction) {
    	case SPEAKER:
    		playSpeakerAudio.Stop();
    		m_fSpeakerStarted = false;
    		break;
    	case MIC:
    		recordMicAudio.Stop();
    		m_fMicStarted = false;
    		break;
    	}

    	if (!m_fSpeakerStarted && !m_fMicStarted) {
    		// we manage reference counting the call-related started audio
    		// so the last one to be stopped will wind down the engine
    		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AE, "  AudioEngine::StopAudio(): last one being stopped stops both");
            // Teardown uses the same property checks as creation, and clearing the references
            // makes the next first StartAudio build fresh helpers.
            if (m_AFCore.doGetPropertyValueBool("Pelrivia.AudioEngine.AudioMode:UseJavaMicAudio")) {
	        	recordMicAudio.Terminate();
	        	recordMicAudio = null;
            }
            if (m_AFCore.doGetPropertyValueBool("Pelrivia.AudioEngine.AudioMode:UseJavaSpeakerAudio")) {
	    		playSpeakerAudio.Terminate();
	    		playSpeakerAudio = null;
            }
    	}
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    //  P l a y S p e a k e r A u d i o
    //
    /////////////////////////////////////////////////////////////////////////////

    private class PlaySpeakerAudio extends Thread {

        /**
         * Control flags set by caller threads and polled by run(): Start raises fShouldStart, Stop
         * raises fShouldStop, and Terminate raises fShouldStop and fTerminated.
         */
        private boolean fShouldStop    = true;
        private boolean fShouldStart   = false;
        private boolean fTerminated    = false;

        /**
         * The playback head position in frames times 2, which is bytes for 16-bit mono; a head at
         * 8000 frames gives 16000.
         */
        private int 	m_nTotalPlayedBytes        = 0;
        private int 	m_nBufferSizeMs            = 0;
        /**
         * Subtracted from the reported total; it is set only by WarmupAudio.
         */
        private int     m_nWarmupAudioBytes 	   = 0;

        private AudioTrack m_OutputAudioTrack      = null;
        
        private int m_nSessionID = -1;
        
        /**
         * Running byte count of queued audio. It is raised in IncomingData, lowered as run() takes
         * buffers, and zeroed by Stop, and it is used only for the growth warning.
         */
        private int nMessageListBytes = 0;
        private final BlockingQueue<byte[]> messageList;

        //
        //  Constructor
        //
        public PlaySpeakerAudio(int nSessionID) {
            super();
            m_nSessionID = nSessionID;
            fShouldStop    = false;
            fTerminated    = false;
            nMessageListBytes = 0;

            // Setup queue to Rx messages
            messageList = new LinkedBlockingQueue<byte[]>();
        }

        /**
         * The zero-length buffer is a marker that run() treats as a refresh request. This method
         * does not wait for that refresh; it returns the value already stored.
         */
        public int getTotalPlayedBytes() {
            // Queue an empty buffer so the playback thread
            // refreshes the played byte count.
            //
        	try {
        	       messageList.put(new byte[0]);
        	} catch(InterruptedException e) {
        	}
        	
            return (m_nTotalPlayedBytes - m_nWarmupAudioBytes);
        }

        /**
         * At 16000 Hz the warning threshold is 1000 * 32 = 32000 bytes. The check runs before the
         * new buffer is counted, so it reflects the backlog already queued.
         */
        public void IncomingData(byte[] incomingBytes) {
            if (! this.fShouldStop) {
	    		try {
	            	// warn when more than a second of audio is queued
	            	if (nMessageListBytes > 1000*m_AudioSettings.BYTES__PER__MS())
	            		AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID_AO, "* IncomingData(): abnormal queue growth to "+Integer.toString((int)nMessageListBytes/m_AudioSettings.BYTES__PER__MS())+"ms");
	                nMessageListBytes += incomingBytes.length;
	    			messageList.put(incomingBytes);
                } catch (InterruptedException e) {
                	// we have stopped                    
                }
        	} else
        		AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID_AO, "* IncomingData(): recevied audio to play while stopped");
        }

        @Override
        public void run() {
            // The first call sets the priority of the calling thread, which is this thread inside
            // run(); the second sets it again by explicit thread ID.
            android.os.Process.setThreadPriority(-10);
            android.os.Process.setThreadPriority(android.os.Process.myTid(), -10);
            
            // Sizing is computed once per thread lifetime from the settings in force when the
            // thread first runs.
            int nMinJitterBufferSizeBytes = AudioTrack.getMinBufferSize(m_AudioSettings.SAMPLES__PER__SEC(),
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
    		int nRequestedBufferSizeBytes = nJitterBufferSizeMs * m_AudioSettings.SAMPLES__PER__MS() 
    												  * m_AudioSettings.BYTES__PER__SAMPLE();
    		int nJitterBufferSizeBytes = Math.max(nRequestedBufferSizeBytes, nMinJitterBufferSizeBytes);
        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AO, "  run(): nMinJitterBufferSizeBytes="+Integer.toString(nMinJitterBufferSizeBytes)+" requested="+Integer.toString(nRequestedBufferSizeBytes)+", final="+Integer.toString(nJitterBufferSizeBytes));

            // Each pass of this loop plays one session, from Start to Stop, then parks in wait()
            // until Start notifies. Terminate ends the loop.
            while (!fTerminated) {
                //
                //  If we should be started, then start playing audio.
                //
                if (this.fShouldStart) {

    	        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AO, "  Run(): thread is actually starting audio");

                	// Cleared before playback begins, so that a Start arriving during this session
                	// is detected after the inner loop ends, which the check at the bottom logs.
                	fShouldStart = false;

					// A non-negative ID comes from the mic's input engine and ties the output
					// track to that audio session.
					if (m_nSessionID >= 0) {
						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AO, "  run(): creating AudioTrack with sessionID = "+m_nSessionID);
	                    m_OutputAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
	                                                        m_AudioSettings.SAMPLES__PER__SEC(),
	                                                        AudioFormat.CHANNEL_OUT_MONO,
	                                                        AudioFormat.ENCODING_PCM_16BIT,
	                                                        nJitterBufferSizeBytes,
	                                                        AudioTrack.MODE_STREAM,
	                                                        m_nSessionID);
					} else {
						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AO, "  run(): creating AudioTrack without sessionID");
	                    m_OutputAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
	                                                        m_AudioSettings.SAMPLES__PER__SEC(),
	                                                        AudioFormat.CHANNEL_OUT_MONO,
	                                                        AudioFormat.ENCODING_PCM_16BIT, 
	                                                        nJitterBufferSizeBytes, 
	                                                        AudioTrack.MODE_STREAM);						
					}

                    // Start playback
                    m_OutputAudioTrack.play();
                    
                    // Process all the audio until we
                    // are asked to stop processing
                    // audio.
                    //

                    while (!this.fShouldStop) {

                        try {

                            // Grab the next set of audio bytes
                        	byte[] audioMessage = messageList.take();
                        	// Refresh markers have length 0, so taking them leaves the byte count
                        	// unchanged.
                        	nMessageListBytes -= audioMessage.length;

                            // Try to play the audio now.
                            if (! this.fShouldStop) {

                                if (audioMessage.length == 0) {
                                    // empty buffer: only refresh the played byte count
                                    m_nTotalPlayedBytes = m_OutputAudioTrack.getPlaybackHeadPosition()*2;
                                }
                                else  {
	                                int nResult = m_OutputAudioTrack.write(audioMessage, 
	                                                                       0, 
	                                                                       audioMessage.length);
	                                // A failed write is only logged; the buffer is discarded and
	                                // the played count is still refreshed.
	                                if ((nResult == AudioTrack.ERROR_INVALID_OPERATION) ||
	                                    (nResult == AudioTrack.ERROR_BAD_VALUE)) {
	                                    AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID_AO, "# run(): error on write() audio");
	                                }                                    
	                                m_nTotalPlayedBytes = m_OutputAudioTrack.getPlaybackHeadPosition()*2;
                                }
                            }

                        } catch (InterruptedException e) {
                            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID_AO, "# run(): interupted from  messageList.take()");
                        }
                    }

                    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AO, "  run(): stopping/suspending");

                    // Reset here, not in Start, so that the next session's inner loop can run once
                    // Start raises fShouldStart.
                    fShouldStop = false;

                    // If we exit and were playing, we should close the audio down.
                    m_OutputAudioTrack.stop();
                    // Each session creates its own AudioTrack, so the track from this session is
                    // released here.
                    m_OutputAudioTrack.release();
                }

            	if (this.fShouldStart)
            		AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID_AO, "  run(): fShouldStart detected before we have stopped - 1");

                // We get here either because we have never started,
                // or we are done processing audio.
                //
                synchronized(this) {
                    try {
            	        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AO, "  run(): suspended, waiting to wake up.");
            	    		if (this.fShouldStart)
            	    			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID_AO, "#  run(): fShouldStart detected before we have stopped - 2");

                        // The flag is checked while holding the same lock Start uses, so a Start
                        // that lands after this check is guaranteed to reach notify() while this
                        // thread is waiting. An interrupt from Terminate ends the wait through the
                        // catch, and the outer loop then sees fTerminated.
                        if (!this.fShouldStart)
                            this.wait();

            	        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AO, "  run(): waking up to continue");
                    } catch (InterruptedException e) {
                        AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID_AO, "# run(): interupted from suspend/wait");
                    }
                }
            }
        }

        /**
         * A Java thread can be started only once, so the first call launches it and later calls
         * wake the parked run loop. Resetting the played count here keeps getBytesPlayed measuring
         * from the new session.
         */
        public synchronized void Start() {
            this.fShouldStart   = true;
            this.fTerminated    = false;
            m_nTotalPlayedBytes = 0;

            
            if (!this.isAlive()) {
            		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AO, "  Start(): this.isAlive() = false"); // first time, probably
                    this.start();
            } else {
            	AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID_AO, "* Start(): Thread still running!!!");
                this.notify();
            }
        }

        /**
         * Does not wait for the thread. Queued audio is discarded, and the interrupt unblocks
         * take() so the session ends promptly.
         */
        public void Stop() {
        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID_AO, "  Stop(): Stop Audio signalled");
            fShouldStop = true;
            m_nTotalPlayedBytes = 0;

            // Clear all audio from the message
            // list.
            //
            nMessageListBytes = 0;
            messageList.clear();

            this.interrupt();
        }

        /**
         * Waits at most 5000 ms for run() to exit and returns even if the thread is still alive
         * after that.
         */
        public void Terminate() {
            fShouldStop = true;
            fTerminated = true;

            // Wake up the thread and kill the thread
            this.interrupt();
            
            try {
                this.join(5000);
            } catch (Exception e) {
            	AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID_AO, "# stop(): Thread threw exception while stopping input thread.");
            	AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID_AO, "# stop():" + e.getMessage());
            }
        }

        /**
         * 640 bytes of silence is 320 16-bit samples, which is 20 ms at 16000 Hz. This uses
         * m_OutputAudioTrack, which exists only while a session is playing.
         */
        public void WarmupAudio() {
            m_nWarmupAudioBytes = 640;
            byte[] warmupData = new byte[640];
            int i = 0;
            for (i = 0; i < warmupData.length; i++) {
                warmupData[i] = 0;
            }
            this.m_OutputAudioTrack.write(warmupData, 0, warmupData.length);
            this.m_OutputAudioTrack.flush();
        }
    };
    
    /**
     * Owns the input engine and forwards each captured frame to the core through a listener.
     */
    private class RecordMicAudio {
        
    	private AudioListener  m_AudioListener      = null;
        private AudioInputEngine m_AudioInputEngine = null;
        final PelriviaCore m_afCore;

        //
        //  Constructor
        //
    	RecordMicAudio(PelriviaCore afCore, AudioSettings audiosettings) {
    		m_afCore = afCore;
            Init(audiosettings);
        }
    	
    	public int getSessionID() {
    		// Returns -1 when Init failed before the engine was created, which the speaker treats
    		// as having no session.
    		return (m_AudioInputEngine != null) ? m_AudioInputEngine.getSessionID() : -1;
    	}
        
        private class AudioListener extends AudioInputEngine.Listener {
            byte[] readBytesArray = null;
            /**
             * Sized to one input frame, so each OnInput delivers exactly one frame to onMicData.
             */
            public AudioListener(int nFrameSizeBytes) {
                 readBytesArray = new byte[nFrameSizeBytes];
            }

            @Override
            public void OnInput(ByteBuffer audioByteBuffer) {
                // Fills the whole frame-sized array, so a short or failed read, which leaves fewer
                // bytes remaining, is skipped. The same array is reused and handed to onMicData on
                // every call.
                if (audioByteBuffer.remaining() < readBytesArray.length)
                    return;
                // Reading the frame advances the buffer's position by the frame length.
                audioByteBuffer.get(readBytesArray);
                m_afCore.onMicData(readBytesArray);
            }

            @Override
            public void OnStatus(int status) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, 
                                LOG_ID_AI, 
                                "  Audio Input Status: " + StatusString(status));
            }
        }

        //
        //  Init
        //
        public void Init(AudioSettings audiosettings) {
            // Any failure is logged and swallowed, which can leave the engine null or without a
            // listener; getSessionID then reports -1 where the engine is null.
            AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID_AI, "+ Init(): initing audio input engine");

            try {
            	m_AudioInputEngine = new AudioInputEngine(m_afCore, audiosettings.SAMPLES__PER__SEC());
                m_AudioListener    = new AudioListener(m_AudioInputEngine.getFrameSizeBytes());
                m_AudioInputEngine.AddListener(m_AudioListener);
                AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID_AI, "- Init(): returning a session ID = "+getSessionID());            	
            } catch (Exception e) {
        		AFLog.Get()
                                .Write(AFLog.LogLevel.Error, 
                                    LOG_ID_AI, 
                                    "# Init(): audio input engine initing exception -- " + e.getMessage());
            }
        }

        //
        //  start
        //
        public void Start(int nOtherPartyUniqueID) {
            // Failures, including a missing engine, are logged instead of being thrown to
            // StartAudio.
            try {
                AFLog.Get()
                                .Write(AFLog.LogLevel.Debug, 
                                    LOG_ID_AI, 
                                    "  Start(): starting audio input engine");
                m_AudioInputEngine.start();
            } catch (Exception e) {
                AFLog.Get()
                    .Write(AFLog.LogLevel.Error, 
                        LOG_ID_AI, 
                        "# Start(): audio input engine startup exception -- " + e.getMessage());
            }
        }

        //
        //  Stop
        //
        public void Stop() {
            try {
                AFLog.Get()
                                .Write(AFLog.LogLevel.Debug, 
                                    LOG_ID_AI, 
                                    "  Stop(): stopping audio input engine");
                // Only pauses capture; the engine stays allocated for a later Start until
                // Terminate.
                m_AudioInputEngine.stop();
            } catch (Exception e) {
            	AFLog.Get()
                            .Write(AFLog.LogLevel.Error, 
                                LOG_ID_AI, 
                                "# Stop(): audio input engine shutdown exception -- " + e.getMessage());
            }
        }

        //
        //  Terminate
        //
        public void Terminate() {
        	// Null-tolerant, so it also works after a failed Init, and clearing the reference
        	// keeps getSessionID returning -1 afterwards.
        	AFLog.Get()
	                        .Write(AFLog.LogLevel.Debug, 
	                            LOG_ID_AI, 
	                            "  Terminate(): terminating audio input engine");
        	if (m_AudioInputEngine != null)
        		m_AudioInputEngine.Terminate();
        	m_AudioInputEngine = null;
        }
    };
};
