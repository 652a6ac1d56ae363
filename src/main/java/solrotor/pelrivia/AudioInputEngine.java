/*
 * Captures 16-bit mono audio from an Android AudioRecord in 20 ms frames and hands each frame to
 * every registered Listener. Two worker threads started by start() share a fixed pool of four
 * direct buffers held in InputBufferStore: the input thread takes a free buffer, fills it from the
 * recorder and queues it as used, and the listener thread takes used buffers, delivers them and
 * returns them to the free queue. The volatile running flag controls both loops, stop() clears it
 * and waits for the threads, and Terminate() then releases the recorder. Status changes reach
 * listeners through OnStatus.
 */
package solrotor.pelrivia;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import solrotor.utils.Logs.AFLog;
import solrotor.utils.Utils.AudioUtils;

/**
 * Provides access to captured audio<br>
 *
 * <b>Capture audio:</b>
 * <ol>
 * 	<li>Create an instance of AudioInputEngine</li>
 * 	<li>Implement a {@link Listener} which will
 * 			be called whenever new audio is available</li>
 * 	<li>Register your {@link Listener} with your AudioInputEngine
 * 			instance via {@link #AddListener(Listener)}</li>
 * 	<li>Call {@link #start()} to start capturing audio</li>
 * </ol>
 */
public class AudioInputEngine
{
	private static final String LOG_ID = "AudioIn";

    // Use 4 buffers of one 20 mS frame each (80 mS).
	private static final int NUMBER_OF_INPUT_BUFFERS = 4;

	/**
	 * Core object, read in the constructor for the microphone source and the echo-cancellation
	 * setting.
	 */
	private PelriviaCore m_AFCore = null;

	/**
	 * Recorder session ID, -1 until the constructor fills it in; it ties the echo canceller to
	 * this recorder.
	 */
	private int m_nSessionID = -1;

	/**
	 * Shared stop flag: set before the threads start and cleared by stop(); both thread loops test
	 * it on every pass.
	 */
	private volatile boolean m_fRunning;
	private AudioRecord m_AudioRecord;
	private Thread m_InputThread;
	private Thread m_ListenerThread;
	private int m_nFrameSizeBytes;
	private int m_nSampleRate;
	/**
	 * Pool of four frame buffers that moves between the input thread and the listener thread.
	 */
	private InputBufferStore inputBuffers = null;

	/**
	 * Read without locking from the worker threads and from start(), so listeners should be added
	 * before start().
	 */
	private final List<Listener> listeners = new ArrayList<Listener>();

    /**
     * Information provided by implementations of this abstract class
     * when audio is captured
     */
    public static abstract class Listener
    {
    	/**
    	 * Sent from the input thread once recording has begun.
    	 */
    	public static final int AUDIO_INPUT_ENGINE_OK			= 0;

    	/**
    	 * Sent from start() on the caller's thread, before either worker thread runs.
    	 */
    	public static final int AUDIO_INPUT_ENGINE_INITIALIZING = 1;

    	/** Indicates that the AudioInputEngine has stopped. */
    	public static final int AUDIO_INPUT_ENGINE_STOPPED		= 2;

    	/**
    	 * Sent when the recorder is still not initialized after the retry wait; STOPPED follows
    	 * it.
    	 */
    	public static final int AUDIO_INPUT_ENGINE_INIT_FAILED	= 3;

        /** Indicates there was a read error. */
    	public static final int AUDIO_INPUT_ENGINE_READ_FAILED	= 4;

        /**
         * Receives one of the status constants above, mostly on the input thread.
         */
        public abstract void OnStatus(int nStatus);

        /**
         * This method will be called repeatedly when new audio is captured.
         * The content is only valid for the duration of this call.  You must
         * copy the data if you want to access it after returning from this
         * call.
         *
         * @param buffer ByteBuffer containing the audio data
         */
        public abstract void OnInput(ByteBuffer buffer);

        /**
         * Maps a status code to a readable label, for example 4 gives "Read Failed".
         */
        public static String StatusString(int nStatus)
        {
        	String sStatus = "";
        	switch (nStatus)
        	{
	        	case AUDIO_INPUT_ENGINE_OK:				sStatus = "OK"; break;
	        	case AUDIO_INPUT_ENGINE_INITIALIZING:	sStatus = "Initializing"; break;
	        	case AUDIO_INPUT_ENGINE_INIT_FAILED:	sStatus = "Initialization Failed"; break;
	        	case AUDIO_INPUT_ENGINE_READ_FAILED:	sStatus = "Read Failed"; break;
	        	case AUDIO_INPUT_ENGINE_STOPPED:		sStatus = "Stopped"; break;
	        	// Codes outside 0 to 4 keep their number in the text, for example 9 gives "Unknown
	        	// Status Code (9)".
	        	default:
	        		sStatus = "Unknown Status Code (" + nStatus + ")";
        	}

        	return sStatus;
        }
    }

    /**
     * Creates an AudioInputEngine instance before use
     * @param afCore  the AFCore instance
     *
     * @param nSampleRate the sampling rate I/O in samples per second.
     * 				<b>This value can not be changed.</b>
     */
	@SuppressLint("InlinedApi")
	public AudioInputEngine(PelriviaCore afCore, int nSampleRate)
	{
        m_AFCore = afCore;
        m_fRunning = false;
        m_AudioRecord = null;
        m_InputThread = null;
        m_ListenerThread = null;
        m_nSampleRate = nSampleRate;
        // One 20 ms frame is a fiftieth of a second of samples at 2 bytes each, using integer
        // division: 16000 Hz gives 320 samples and 640 bytes, and 44100 Hz gives 882 samples and
        // 1764 bytes.
        m_nFrameSizeBytes = m_nSampleRate / 50 * 2;  // 2 = 16bit / 8 (bytes)
        inputBuffers = null;

		// Every pool buffer is exactly one frame, so each read fills at most one buffer.
		inputBuffers = new InputBufferStore(m_nFrameSizeBytes);

		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID,
				          "  AudioInputEngine():" +
		                  " sampleRate = " + m_nSampleRate);

		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID,
				          "  AudioInputEngine():" +
						  " blockSize = " + m_nFrameSizeBytes);

		int nChannelConfig = AudioFormat.CHANNEL_IN_MONO;
		int nAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
		// The platform minimum for this rate, channel layout and encoding; the recorder below asks
		// for twice this much.
		int nDeviceBufSize = AudioRecord.getMinBufferSize(m_nSampleRate, nChannelConfig, nAudioFormat);
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID,
				          "  AudioInputEngine():" +
						  " minimum deviceBufSize = " + nDeviceBufSize);

        // The property value is passed as the AudioRecord audio source.
        int nMicMode = m_AFCore.doGetPropertyValueInt("Pelrivia.AudioEngine.MicMode:Java");
        int nRequestedBufSize = nDeviceBufSize * 2; // Twice the minimum

        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  AudioInputEngine():" +
                                   " nMicMode = " + nMicMode);

        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  AudioInputEngine():" +
                                   " nRequestedBufSize = " + nRequestedBufSize);

		{
	        m_AudioRecord = new AudioRecord(nMicMode,
	        		                        m_nSampleRate,
	        		                        nChannelConfig,
	                                        nAudioFormat,
	                                        nRequestedBufSize);
		}

		// Needs the recorder built above, since the canceller is attached to its session.
		m_nSessionID = AudioUtils.getAudioRecordSessionID(m_AudioRecord);

		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  AudioInputEngine():"
				                   + " m_nSessionID = " + m_nSessionID);

		int nAudioSource = m_AudioRecord.getAudioSource();

		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID,
                "  AudioInputEngine(): nAudioSource = " + nAudioSource);

		// Hardware echo cancellation is turned on only when the device offers it and the core
		// property enables it.
		if (AudioUtils.isEchoCancelerAvailable())
		{
			if (m_AFCore.doGetPropertyValueBool("Pelrivia.AudioEngine.BuiltInEchoCancelation:Enabled"))
			{
				AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID,
						          "  AudioInputEngine():" +
								  " Turning on Hardware Echo Cancelation");
				AudioUtils.setAcousticEchoCancelerEnabled(AudioUtils.createAcousticEchoCanceler(m_nSessionID));
			}
		}
	}

	/**
	 * Returns true when every byte from absolute index 0 up to remaining() matches byte 0, so
	 * {0,0,0,0} gives true and {0,0,1,0} gives false.
	 */
	boolean IsAllSilence(ByteBuffer bb) {
		ByteBuffer bbTemp = bb;
		for (int i = 0; i < bbTemp.remaining(); i++) {
			if (bbTemp.get(i) != bbTemp.get(0))
				return false;
		}

		// An empty buffer has no bytes to compare, so it counts as not silent.
		return (bbTemp.remaining() > 0) ? true : false;
	}

	public int getSessionID() { return m_nSessionID; }

	/**
	 * Adds an implementation of a {@link Listener}
	 * which will be called when audio is captured
	 *
	 * @param listener a implementation of {@link Listener}
	 */
	public void AddListener(Listener listener) { listeners.add(listener); }

	/** Returns the frame size in bytes */
	public int getFrameSizeBytes() { return m_nFrameSizeBytes; }

	/** Returns the sampling rate in samples per second */
	public int getSampleRate() {  return m_nSampleRate; }

	/**
	 * Runs on the input thread: waits for the recorder to initialize, records, and fills frames
	 * until the running flag is cleared.
	 */
	void InputThreadProc()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ main audio input thread");

		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  m_nFrameSizeBytes: " + m_nFrameSizeBytes);

		// Set input thread priority...
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  thread id: " + android.os.Process.myTid());

		// Both calls set niceness -10 on the current thread, above the default of 0.
		android.os.Process.setThreadPriority(-10);
		android.os.Process.setThreadPriority(android.os.Process.myTid(), -10);

	    try
	    {
	    	// Four checks with a 100 ms sleep after each give the recorder up to about 400 ms to
	    	// reach STATE_INITIALIZED.
	    	int nInitializingRetries = 4;
            while ((nInitializingRetries > 0) && m_AudioRecord.getState() != AudioRecord.STATE_INITIALIZED)
            {
            	AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID,
                                  "#  Audio input device not initialized, in state: " +
                                  m_AudioRecord.getState());

            	--nInitializingRetries;

            	Thread.sleep(100);
            }

            if (m_AudioRecord.getState() != AudioRecord.STATE_INITIALIZED)
            {
            	AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID,
                        "#  Audio input device failed to initialize, in state: " +
            			m_AudioRecord.getState());

            	OnStatus(Listener.AUDIO_INPUT_ENGINE_INIT_FAILED);

            	m_fRunning = false;
            	// The finally block still runs on this return, so listeners get INIT_FAILED and
            	// then STOPPED.
            	return;
            }
            else
            {
            	m_AudioRecord.startRecording();

            	OnStatus(Listener.AUDIO_INPUT_ENGINE_OK);

            	int nReadCount = 0;
		        while (m_fRunning)
		        {
		        	// Blocks until the listener thread hands back a buffer, which limits capture
		        	// to four frames ahead of delivery.
		        	ByteBuffer bbFreeBuffer = inputBuffers.getFree();
		        	// The listener thread locks the same buffer while delivering it, so a buffer
		        	// is never filled and read at the same time.
		        	synchronized (bbFreeBuffer)
		        	{
				        bbFreeBuffer.clear();

				        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,
				                          "  read() requesting to read blockSize=" + m_nFrameSizeBytes);

				        int nNumberElemRead;

				        // The read writes into the direct buffer without moving its position.
				        // After clear() the buffer shows the full frame size, so the limit is
				        // set to the bytes actually read.
				        nNumberElemRead = m_AudioRecord.read(bbFreeBuffer, m_nFrameSizeBytes);
				        ++nReadCount;
				        // A negative error code leaves the limit at 0, so the listener receives an
				        // empty buffer for that pass.
				        bbFreeBuffer.limit(Math.max(nNumberElemRead, 0));

			        	// The buffer is still queued after a failed read, so the frame cycle keeps
			        	// going.
			        	if (nNumberElemRead < 0) OnStatus(Listener.AUDIO_INPUT_ENGINE_READ_FAILED);

				        if (nNumberElemRead < m_nFrameSizeBytes)
				        	AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID,
				        			          "  bytes read (" + nNumberElemRead + ")" +
				        			          " less than requested (" + m_nFrameSizeBytes + ")," +
				        			          " number of calls (" + nReadCount + ")");

				        if (nNumberElemRead <= 0)
				        {
				        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  read() problem, quick sleep?");
				        	// Pauses after an empty or failed read so errors are not retried in a
				        	// tight loop.
				        	Thread.sleep(100);
				        }

		        		// Never waits, because the used queue holds four entries and only four
		        		// buffers exist.
		        		inputBuffers.putUsed(bbFreeBuffer);
		        	}
		        }
            }
	    }
	    catch (Exception e)
	    {
	    	AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# Audio thread threw an unhandled exception.");
	    	AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  " + e.getMessage());
	    }
	    finally
	    {
	        // Reads the field into a local and checks for null, because Terminate() may clear the
	        // field.
	        AudioRecord audioRecord = m_AudioRecord;
	        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
	        {
	        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  main audio input thread: stopping AudioRecord");
	            audioRecord.stop();
	        }
	        else
	        {
	        	AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* main audio input thread: current state = " + (audioRecord != null ? audioRecord.getState() : -1));
	        }

	        // Sent on every exit from the thread: normal stop, init failure or exception.
	        OnStatus(Listener.AUDIO_INPUT_ENGINE_STOPPED);
	    }

	    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "- main audio input thread");
	}

	/**
	 * Runs on the listener thread: delivers each filled frame to the listeners and returns the
	 * buffer to the free queue.
	 */
	void ListenerThreadProc()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ main audio listener thread");
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  thread id: " + android.os.Process.myTid());

		android.os.Process.setThreadPriority(-10);
		android.os.Process.setThreadPriority(android.os.Process.myTid(), -10);

	    try
	    {
	    	while (m_fRunning)
	    	{
	        	ByteBuffer bbUsedBuffer = inputBuffers.getUsed();
	        	// getUsed() gives null after 100 ms with no frame, so the loop checks the running
	        	// flag again and exits within about that long after stop().
	        	if (bbUsedBuffer == null)
	        		continue;
	        	synchronized (bbUsedBuffer)
	        	{
					try
					{
						OnInput(bbUsedBuffer);
					}
					catch (Exception e)
					{
						// A listener exception is logged and not rethrown, so the buffer still
						// goes back to the free queue and capture goes on.
						AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# audio listener threw an exception: " + e.getMessage());
					}

					inputBuffers.putFree(bbUsedBuffer);
	        	}
	    	}
	    }
	    catch (Exception e)
	    {
	    	AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# audio listener thread threw an unhandled exception.");
	    	AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  " + e.getMessage());
	    }

	    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "- main audio listener thread");
	}

	/**
	 * Each listener sees the same buffer in turn, so a listener that reads it by relative get()
	 * moves the position that later listeners see.
	 */
	private void OnInput(ByteBuffer bb)
	{
		for (Listener listener : listeners)
			listener.OnInput(bb);
	}

	private void OnStatus(int nStatus)
	{
		for (Listener listener : listeners)
			listener.OnStatus(nStatus);
	}

	/** Start capturing audio */
	public void start()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ start(): process id =  " + android.os.Process.myTid());

		synchronized (this)
		{
            // Delivered on the caller's thread, before either worker thread can send a status.
            OnStatus(Listener.AUDIO_INPUT_ENGINE_INITIALIZING);

			m_InputThread = new Thread(new Runnable()
            {
            	@Override
                public void run()
                {
                	InputThreadProc();
                }
            }, "AudioInputEngine-InputThread");

			m_ListenerThread = new Thread(new Runnable()
            {
            	@Override
                public void run()
                {
                	ListenerThreadProc();
                }
            }, "AudioInputEngine-ListenerThread");

            // Set before the threads start, so their loops do not find it false and exit at once.
            m_fRunning = true;
            m_InputThread.start();
            m_ListenerThread.start();

    		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "- start() process id = " + android.os.Process.myTid());
		}
	}

	/** Stop capturing audio */
	public void stop()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ stop(): process id = " + android.os.Process.myTid());
		// Clearing the flag makes both thread loops end after their current pass.
		synchronized (this) { m_fRunning = false; }

		if (m_InputThread != null)
		{
			try
			{
	            // Waits at most 5 seconds per thread.
	            m_InputThread.join(5000);
			}
			catch (Exception ex)
			{
	    		AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# stop(): Thread threw exception while stopping input thread.");
	    		AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# stop():" + ex.getMessage());
			}
		}

		if (m_ListenerThread != null)
		{
			try
			{
	            m_ListenerThread.join(5000);
			}
			catch (Exception ex)
			{
	    		AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# stop(): Thread threw exception while stopping listener thread.");
	    		AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# stop():" + ex.getMessage());
			}
		}

        // Both fields are cleared even if a join timed out.
        m_InputThread = null;
        m_ListenerThread = null;

		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "- stop(): process id = " + android.os.Process.myTid());
	}

	/** Uninitialize and free resources (no calls to AudioInputEngine are permitted after this) */
	public void Terminate()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  Terminate(): 1");
		synchronized (this)
		{
			// Meant to run after stop(); once this is null, calling start() again would fail in
			// the input thread.
			if (m_AudioRecord != null)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  Terminate(): 2");
	            m_AudioRecord.release();
	            m_AudioRecord = null;
			}
		}
	}

	/**
	 * Two queues of capacity four that together always hold the four frame buffers, except for one
	 * buffer that each thread may be using.
	 */
	private class InputBufferStore
	{
		/**
		 * Fair queues, so blocked threads get buffers in the order they asked for them.
		 */
		private final BlockingQueue<ByteBuffer> freeBuffers = new ArrayBlockingQueue<ByteBuffer>(NUMBER_OF_INPUT_BUFFERS, true);
		private final BlockingQueue<ByteBuffer> usedBuffers = new ArrayBlockingQueue<ByteBuffer>(NUMBER_OF_INPUT_BUFFERS, true);

		public InputBufferStore(int nFrameSizeBytes)
		{
			for (int i = 0; i < NUMBER_OF_INPUT_BUFFERS; ++i)
			{
				// Direct buffers, which AudioRecord.read(ByteBuffer, int) fills without moving
				// their position.
				ByteBuffer bb = ByteBuffer.allocateDirect(nFrameSizeBytes);
	            bb.clear();

	            freeBuffers.add(bb);
			}
		}

		// Blocks until a buffer is available and returns it
		public ByteBuffer getFree() throws InterruptedException
		{
			return freeBuffers.take();
		}

		// Waits up to 100 mS for a buffer and returns it, or null if none arrived
		public ByteBuffer getUsed() throws InterruptedException
		{
			return usedBuffers.poll(100, TimeUnit.MILLISECONDS);
		}

		/**
		 * Never waits in practice, because the free queue's capacity matches the number of
		 * buffers.
		 */
		public void putFree(ByteBuffer bb) throws InterruptedException
		{
			freeBuffers.put(bb);
		}

		public void putUsed(ByteBuffer bb) throws InterruptedException
		{
			usedBuffers.put(bb);
		}
	}
}
