/*
 * Connects Java to the native library loaded in the static block. Most public do* methods are thin
 * wrappers that pass their arguments unchanged to a matching private native method. The private
 * UI-event methods do the reverse: each packs its arguments into a UIFunction with a fixed numeric
 * code, stamps a destination GUID and hands it to SendUIFunction. Activity helpers register
 * through doRegisterUI, which gives them rising GUIDs starting at 1 and keeps them in a static
 * map; SendUIFunction either broadcasts to every helper when the GUID is DISPATCH_TO_ALL or
 * delivers to the one helper with that GUID. The service reference, paths, GUID counter, helper
 * map and engine flag are static and shared by all instances; service-backed work is skipped while
 * no service is set.
 */
package solrotor.pelrivia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.os.RemoteException;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

/**
 * <p>
 * This class is the interface to the native PelriviaCore library.
 * </p>
 * 
 */
public class PelriviaCore {
	/**
	 * Tag passed as the second argument to every AFLog write in this class, so all of its log
	 * lines can be picked out together.
	 */
	private static final String LOG_ID = "Core";

	// load the native library - the JNI functions are defined here
	static {
		// Runs once when the class is initialized, before any native method here can be reached;
		// if the library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class
		// cannot be used.
		System.loadLibrary("pelriviaCore");
	}

	/**
	 * Inner (non-static) class, so an instance can only be created through an PelriviaCore
	 * instance.
	 */
	public class AFVersion {
		public int m_nMajor;
		public int m_nMinor;
		public int m_nRevision;
	}
	
	/**
	 * Inner class like AFVersion, so an instance also needs an enclosing PelriviaCore;
	 * sCurrentFileName is package-private while the other four fields are public.
	 */
	public class TFileUploadProgress {
		public int nCurrentFileIndex;
		String sCurrentFileName;
		public int nCurrentFileProgress;
		public int nTotalFileCount;
		public int nOverallProgress;
	}

	// Global static members
	
	static PelriviaService m_service;
	/**
	 * Source of UI GUIDs: doRegisterUI pre-increments it, so the first helper gets 1, the second
	 * 2, and a number is not handed out twice while the int does not wrap. Keeping GUIDs positive
	 * keeps them apart from the DISPATCH_TO_ALL value of -2.
	 */
	private static int m_nLastUserInterfaceGUID = 0;
	
	/**
	 * Static, so a path stored through setLogPath or setPropertiesPath on any instance is what
	 * every instance reads back; both stay null until set.
	 */
	private static String m_sLogPath;
	private static String m_sPropertiesPath;
	
	/**
	 * Fixed at 3 and returned unchanged by getLogLevel.
	 */
	private final int nLogLevel = 3;
	
	/**
	 * Set by startPhoneEngine just before it starts the engine; a later startPhoneEngine call sees
	 * it and stops the running engine first. stopPhoneEngine does not clear it.
	 */
	static boolean m_phoneEngineStarted = false;
	
	// Maintain a mapping of all registered clients (outgoing Messenger (handler) that can 
	// deliver messages back to clients), designated by the generated UserInterfaceGUID
    private static HashMap<Integer,PelriviaActivityHelper> m_AFHelperList = new HashMap<Integer,PelriviaActivityHelper>();
    
	public final static String WEB_TAB_NAME = "WEB_TAB_NAME";
	public final static String WEB_TAB_WEB_TAB_INDEX = "WEB_TAB_WEB_TAB_INDEX";
	public final static String WEB_TAB_ACTUAL_TAB_INDEX = "WEB_TAB_ACTUAL_TAB_INDEX";
	public final static String WEB_TAB_RELOAD_WEB_PAGE_ACTION = "WEB_TAB_RELOAD_WEB_PAGE_ACTION";

	/**
	 * Sentinel destination: SendUIFunction broadcasts any UIFunction stamped with it to every
	 * registered helper instead of looking one up. Registered GUIDs start at 1, so it never names
	 * a single helper.
	 */
	public static final int DISPATCH_TO_ALL = -2;

	public static final String DIAL_DISPLAY_NAME_OVERRIDE = "dial_display_name_override";
	public static final String DIAL_FLAGS = "dial_flags";

	/**
	 * Builds a UIFunction with code 38 plus the event id, title and text, stamps the destination
	 * GUID and routes it through SendUIFunction. Every UI notification method below follows the
	 * same build, stamp and send steps, each with its own code, so a helper tells the events apart
	 * only by that code.
	 */
	protected void eventNotification(int in_nGUIDdest, int in_nEventId, String in_sEventTitle, String in_sEventText) {
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  eventNotification():" );
				
		UIFunction uiFn = new UIFunction(38,in_nEventId,in_sEventTitle,in_sEventText);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}

	public void doSendGetAllSubscriptionsRequest()
	{
		// Logs at Debug before forwarding, unlike most wrappers here, which forward without any
		// log line.
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  PelriviaCore::doSendGetAllSubscriptionsRequest()" );
        do_SendGetAllSubscriptionsRequest();
	}
	private native void do_SendGetAllSubscriptionsRequest();

	public void doSendDTMF(String in_sDTMF) {
		do_SendDTMF(in_sDTMF);
	}
	private native void do_SendDTMF(String in_sDTMF);

	/**
	 * Code 28 carries only the new developer-mode flag; advancedModeChanged below is identical
	 * except for code 29, so the receiving helper can distinguish the two only by code.
	 */
	private void developerModeChanged(int in_nGUIDDest, boolean in_bNewMode) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  developerModeChanged( GUID = " +in_nGUIDDest + ", " + in_bNewMode + " ):" );
		
		UIFunction uiFn = new UIFunction(28, 
				                         in_bNewMode);
		uiFn.setGUID(in_nGUIDDest);
		SendUIFunction(uiFn);
	}
	
	private void advancedModeChanged(int in_nGUIDDest, boolean in_bNewMode) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  advancedModeChanged( GUID = " +in_nGUIDDest + ", " + in_bNewMode + " ):" );
		
		UIFunction uiFn = new UIFunction(29, 
				                         in_bNewMode);
		uiFn.setGUID(in_nGUIDDest);
		SendUIFunction(uiFn);
	}	
    
	// Maintenance Mode
	private void maintenanceMode( int in_nGUIDDest,
			                        int in_nMaintenanceType,
			                        int in_nStartTime,
			                        String in_sDetails,
			                        int in_LinkType,
			                        int in_LinkTarget) {
		// The five values go into the UIFunction with code 34 in the same order as the parameters;
		// the method neither checks nor interprets them.
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  maintenanceMode():" );
		
		UIFunction uiFn = new UIFunction(34, 
					  		             in_nMaintenanceType,
					  		             in_nStartTime,
					  		             in_sDetails,
					  		             in_LinkType,
					  		             in_LinkTarget);
		uiFn.setGUID(in_nGUIDDest);
		SendUIFunction(uiFn);
	}
	
	/**
	 * Two overloads set the host by address, one with an explicit port and one without; each
	 * forwards to its own native overload, chosen by the argument list.
	 */
	public void doSetHostByIPAddress(String sIPAddress, int nPort) {
		do_SetHostByIPAddress(sIPAddress, nPort);
	}
	private native void do_SetHostByIPAddress(String sIPAddress, int nPort);	
		
	public void doSetHostByIPAddress(String sIPAddress) {
		do_SetHostByIPAddress(sIPAddress);
	}
	
	private native void do_SetHostByIPAddress(String sIPAddress);	
	
	public void doSetHostByUPnPName(String sUPnPName) {
		do_SetHostByUPnPName(sUPnPName);
	}
	
	private native void do_SetHostByUPnPName(String sUPnPName);	

	public void doRefreshUPnPList(boolean in_bRefreshNow) {
	    do_RefreshUPnPList(in_bRefreshNow);
	}
	private native void do_RefreshUPnPList(boolean in_bRefreshNow);

	
    /**
     * Returns the native string result as it comes. Java passes the String reference by value and
     * strings are immutable, so despite the out_ prefix the caller receives nothing through the
     * parameter; any output is the return value.
     */
    public   String              CheckForCalleeConnectNetMessage( String out_sXMLMessage ) {
    	return do_CheckForCalleeConnectNetMessage(out_sXMLMessage);
    }
    
    private native String do_CheckForCalleeConnectNetMessage( String out_sXMLMessage );
    
	public void doPowerMove(String in_sPowerMoveStart, String in_sPowerMoveEnd) {
		do_PowerMove(in_sPowerMoveStart, in_sPowerMoveEnd);
	}
	private native void do_PowerMove(String in_sPowerMoveStart, String in_sPowerMoveEnd);
	
	public void doSetAppExiting() {
		do_SetAppExiting();
	}
	private native void do_SetAppExiting();
	
	/*
	 * 
	 * PelriviaCore Constructor
	 * 
	 */
	PelriviaCore() {
		// Package-private, so only code in solrotor.pelrivia can create the core; it only logs,
		// and by the time it runs the static block has already loaded the native library.
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  PelriviaCore(): constructor" );
	}

    /**
     * Registers a native change callback for one property under a callback index;
     * onChangeCallBackEx later passes that same index value on to the service.
     * doRemoveOnChangeCallback takes the same property and index pair, and both return the native
     * boolean unchanged.
     */
    public boolean doAddOnChangeCallback(String in_sProperty, int in_nCallbackIndex) {
    	return do_AddOnChangeCallback(in_sProperty, in_nCallbackIndex);
    }
    private native boolean do_AddOnChangeCallback(String in_sProperty, int in_nCallbackIndex);

    public void doReloadProperties() {
    	do_ReloadProperties();
    }
    private native void do_ReloadProperties();

    public boolean doRemoveOnChangeCallback(String in_sProperty, int in_nCallbackIndex) {
    	return do_RemoveOnChangeCallback(in_sProperty, in_nCallbackIndex);
    }
    private native boolean do_RemoveOnChangeCallback(String in_sProperty, int in_nCallbackIndex);

    /**
     * Wraps the property name, new and old values, value type and flags into a
     * Property.PropertyChangedCallbackInfo and hands it with the callback index to the service. If
     * no service has been set yet, the change is dropped without any log line.
     */
    private void onChangeCallBackEx( String in_sPropertyName,
			                         String in_sNewValue,
			                         String in_sOldValue,
			                         int in_nNewValueType,
			                         int in_nFlags,
			                         int in_nCallbackIndex ) {
        // let the service know that we have a change
    	if (m_service != null) {
    		m_service.doCallChangeCallBackHandler(
					new Property.PropertyChangedCallbackInfo(in_sPropertyName,
							                                 in_sNewValue, 
							                                 in_sOldValue,
							                                 in_nNewValueType, 
							                                 in_nFlags),
					in_nCallbackIndex);
    	}
    }

    /**
     * Forwards the save-logs request as given. The saveLogs* senders below each carry a call id
     * with their own UIFunction code: 22 for the response, 23 start, 24 end, 25 progress, 26
     * paused and 27 resumed.
     */
    public void doSaveLogsRequest(int callId, int startFrom, int numOfLogs, boolean bLive) {
        do_SaveLogsRequest(callId, startFrom, numOfLogs, bLive);
    }
    private native void do_SaveLogsRequest(int callId, int startFrom, int numOfLogs, boolean bLive);
    
    private void saveLogsStart(int in_nGUIDdest, int callId) {
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  saveLogsStart(): in_nCallId=" + callId );
		
		UIFunction uiFn = new UIFunction(23, callId);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
    }
    
    private void saveLogsProgress(int in_nGUIDdest,
                                 int callId,
                                 int currentFileIndex,
                                 int currentFileProgress,
                                 int allProgress) {
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  saveLogsProgress(): in_nCallId=" + callId );
		
		// The three progress values are passed through unscaled; nothing here clamps them to a
		// range such as 0 to 100.
		UIFunction uiFn = new UIFunction(25,
				                         callId, currentFileIndex, currentFileProgress, allProgress);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
    }

    private void saveLogsEnd(int in_nGUIDdest, int callId) {
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  saveLogsEnd(): in_nCallId=" + callId );
		
		UIFunction uiFn = new UIFunction(24, callId);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
    }

    private void saveLogsRequestResponse(int in_nGUIDdest, int callId, int responseType, int responseCode, boolean responseBuffer) {
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  saveLogsRequestResponse(): in_nCallId=" + callId );
		
		// responseBuffer is a boolean flag, not the response data; it travels with the type and
		// code under code 22.
		UIFunction uiFn = new UIFunction(22, callId, responseType, responseCode, responseBuffer);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
    }

    public boolean   isOnlineDisconnected() {
    	return do_IsOnlineDisconnected();
    }
    private native boolean do_IsOnlineDisconnected();

    public boolean   isDisconnecting() {
    	return do_IsDisconnecting();
    }
    private native boolean do_IsDisconnecting();

	public void requestPasswordChange(String sOldPassword, String sNewPWord) {
		do_RequestPasswordChange(sOldPassword, sNewPWord);
	}
	private native void do_RequestPasswordChange(String strCurrentPassword, String strNewPassword);

	/**
	 * Returns null in two cases that the log line does not tell apart: the native side gave no
	 * bytes or an empty array, or BitmapFactory could not decode the bytes it gave. Callers must
	 * handle a null photo.
	 */
	public Bitmap doGetContactPhoto(String strNumber) {
		Bitmap bContactPhotoFile = null;
    	byte[] bcontact_photo = do_GetContactPhoto(strNumber);
    	
    	if ( (bcontact_photo != null) && (bcontact_photo.length > 0) ) {
    		bContactPhotoFile = BitmapFactory.decodeByteArray(bcontact_photo, 0, bcontact_photo.length);
    	}

        if (bContactPhotoFile == null) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  getContactPhoto(): failed to convert jbyteArray[] into Bitmap object");
        }
    	
    	return bContactPhotoFile;
    }
    private native byte[] do_GetContactPhoto(String strNumber);

	public String doGetContactName(String strPhoneNumber) {		
		return do_GetContactName(strPhoneNumber);
	}
	private native String do_GetContactName(String strPhoneNumber);
	    
    /*
     * processUrl
     * 
     */

    public String doProcessUrl(String sUrl, boolean bResolveByDotConfig, String sPropertyName) {
    	// The property name is only logged and passed through; the returned string comes straight
    	// from the native method.
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  ProcessUrl(): in_sEnhancedEnabledProperty is " + sPropertyName );
    	return do_ProcessUrl(sUrl, bResolveByDotConfig, sPropertyName);
    }
    private native String do_ProcessUrl(String sUrl, boolean bResolveByDotConfig, String sPropertyName);

    // Returns the response code (4 bytes), the content length (4 bytes) and the content
    private byte[] makeHttpRequest(String in_sUrl, String in_sUser, String in_sPwd) {
    	// The result layout is fixed: bytes 0 to 3 hold the status code and bytes 4 to 7 the body
    	// length, both big-endian, then the body from index 8. The array is 64 bytes longer than
    	// the body, so 56 zero bytes follow it. When getInputStream fails, the error body is only
    	// logged, so the length field is 0; a read failure part-way keeps the bytes gathered so
    	// far.
    	AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  makeHttpRequest(): in_sUrl = " + GetSanitizedUrl(in_sUrl) );
    	
    	byte[] idatabuff = null;
    	byte[] obuff = null;
		HttpURLConnection urlConnection = null;

		int nContentLength = 0;
        int nHttpResponse = -1;

        try {
            URL connUrl = new URL(in_sUrl);
			urlConnection = (HttpURLConnection) connUrl.openConnection();
			urlConnection.setRequestProperty("User-Agent", "PelriviaAndroidClient/2.0");
			// The credentials are joined as user:password and Base64 encoded with NO_WRAP so the
			// header value has no line break; for user a and password b the header is Basic YTpi.
			// A null user or password becomes the text null through string concatenation.
			String userCredentials = in_sUser + ":" + in_sPwd;
			urlConnection.setRequestProperty("Authorization", "Basic " + new String(Base64.encode(userCredentials.getBytes(), Base64.NO_WRAP)));

			// No request method is set, so HttpURLConnection sends a GET. getInputStream sends the
			// request and throws an IOException for error statuses such as 404 or 500, so those
			// responses skip the read loop and land in the catch block.
			InputStream in = urlConnection.getInputStream();
			String retStr = in.toString();
			
			AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  makeHttpRequest(): sReturn = " + retStr );

			// Read after the stream is opened, when the response headers have already arrived.
			nHttpResponse = urlConnection.getResponseCode();
			
			AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  makeHttpRequest(): nHttpResponse = " + nHttpResponse );

			// nCount starts at 1 only so the loop body runs at least once; read returns -1 at end
			// of stream, which ends the loop.
			int nCount = 1;
			nContentLength = 0;

			// accumulate the response into one byte array
			while ( nCount > 0 ) {
				// obuff keeps the previous array; every read that returns data allocates a new
				// array of the combined size and copies the old bytes and then the new ones. Reads
				// of 2048, then 500, then -1 give arrays of 2048 and then 2548 bytes, leaving
				// nContentLength at 2548.
				obuff = idatabuff;
				byte[] buff = new byte[2048];
				nCount = in.read(buff, 0, 2048);

				if ( nCount > 0 ) {
					// On the first read with data nContentLength is still 0, so the copy from
					// obuff runs zero times and the null obuff is never touched.
					idatabuff = new byte[nContentLength + nCount];
					for( int i = 0; i < nContentLength; i++ ) {
						idatabuff[i] = obuff[i];
					}
					for( int j = 0; j < nCount; j++ ) {
						idatabuff[j+nContentLength] = buff[j];
					}
					nContentLength += nCount;
				}
			}

        } catch (IOException e) {
			// Reached for any IOException in the try block, including a failed status from
			// getInputStream and a read failure part-way; idatabuff and nContentLength keep
			// whatever was gathered and are returned.
			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "* makeHttpRequest(#1): IOException e.Message = " + GetSanitizedUrl(e.getMessage()));

			try {
				if (urlConnection != null) {
					// Asks the connection for the status again so the returned header carries it,
					// e.g. 401 for rejected credentials, instead of the starting -1.
					nHttpResponse = urlConnection.getResponseCode();
					AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  makeHttpRequest(): nHttpResponse = " + nHttpResponse );

					int nErrorLength = urlConnection.getContentLength();
					// In case we have an error
					AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  makeHttpRequest(): getContentLength() = " + nErrorLength );

					// The error body is read with a single read call into a buffer sized from
					// Content-Length and only logged; it never reaches the returned array. A
					// missing Content-Length gives -1, which skips this block.
					if (nErrorLength > 0) {
						InputStream errorIn = urlConnection.getErrorStream();
					    if (errorIn != null) {
							byte[] buf = new byte[nErrorLength];
							int nErrorBytesRead = errorIn.read(buf, 0, nErrorLength);
							if (nErrorBytesRead > 0) {
						        String sError = new String(buf);
								AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  makeHttpRequest():  sError = " + sError);
							} else {
								AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "* makeHttpRequest(): error reading ErrorStream, tried to read " + nErrorLength + " bytes, but actually read " + nErrorBytesRead);
							}
					    } else {
							AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "* makeHttpRequest(): unable to get getErrorStream()");
					    }
					}

					String sResponseMessage = urlConnection.getResponseMessage();
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  makeHttpRequest(): sResponseMessage = " + sResponseMessage);

				} else {
					AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "* makeHttpRequest(): urlConnection = null");
				}	    			
			} catch (IOException e2) {
				// If asking for the status fails here too, nHttpResponse keeps whatever it had: -1
				// if no status was ever read, which the header encodes as four 0xFF bytes.
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "* makeHttpRequest(#2): IOException e.Message = " + e2.getMessage());					    			
			}

        } finally {
			if (urlConnection != null) {
				// Runs on both paths, after the catch block has finished with the error stream, so
				// the connection is released only once nothing more is read from it.
				urlConnection.disconnect();
			}
        }
		
        if (idatabuff != null) {
        	AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  makeHttpRequest(): Buffer.length = " + idatabuff.length + ", nContentLength = " + nContentLength );
        } else {
        	AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  makeHttpRequest(): Buffer = null, nContentLength = " + nContentLength );
        }

		// Sized from nContentLength rather than idatabuff, so when nothing was read (idatabuff
		// null, length 0) the copy loop below runs zero times and no null access happens.
		byte[] buffer = new byte[nContentLength + 64];

		// Add the response code to the buffer
		buffer[0] = (byte) ( nHttpResponse >> 24 );
		buffer[1] = (byte) ( nHttpResponse >> 16 );
		buffer[2] = (byte) ( nHttpResponse >> 8 );
		buffer[3] = (byte) ( nHttpResponse );

		// Add the content length
		buffer[4] = (byte) ( nContentLength >> 24 );
		buffer[5] = (byte) ( nContentLength >> 16 );
		buffer[6] = (byte) ( nContentLength >> 8 );
		buffer[7] = (byte) ( nContentLength );

		for( int j = 0; j < nContentLength; ++j ) {
			buffer[j + 8] = idatabuff[j];
		}
		
        return buffer;
	}

	// strips the query (and any credentials) from a URL before it is logged
	private String GetSanitizedUrl(String sString)
	{
		URL sourceUrl = null;
		try
		{
			sourceUrl = new URL(sString);
		}
		catch (MalformedURLException e)
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "#  exception creating URL from " + sString );
			return sString;
		}

		return sourceUrl.getProtocol() + "://" + sourceUrl.getHost() + sourceUrl.getPath();
	}

    /*
     * doGetDecryptCredentials
     * 
     */

    public String doGetDecryptCredentials(String in_sEncrypted) {
    	return do_GetDecryptCredentials(in_sEncrypted);
    }
    private native String do_GetDecryptCredentials(String in_sEncrypted);
    
    /**
     * Each property getter returns whatever the native side gives for the key; what an unknown key
     * yields is decided there, not in Java.
     */
    public String doGetPropertyValueString(String in_sKey) {
    	return do_GetPropertyValueString(in_sKey);
    }
    private native String do_GetPropertyValueString(String in_sKey);

    public int doGetPropertyValueInt(String in_sKey) {
    	return do_GetPropertyValueInt(in_sKey);
    }
    private native int do_GetPropertyValueInt(String in_sKey);
    
    public boolean doGetPropertyValueBool(String in_sKey) {
    	return do_GetPropertyValueBool(in_sKey);
    }
    private native boolean do_GetPropertyValueBool(String in_sKey);
    
    public String doGetProperties(String in_sFilter) {
    	return do_GetProperties(in_sFilter);
    }
    private native String do_GetProperties(String in_sFilter);
        
    private void copyAudioResource() {
    	// Copies four raw audio resources out under fixed .wav file names through the service's
    	// CopyResourceFile; nothing is copied while no service is set.
    	if (m_service != null) {
    		m_service.CopyResourceFile(R.raw.call_on_hold, "call_on_hold.wav");
    		m_service.CopyResourceFile(R.raw.call_on_hold_cell_call, "call_on_hold_cell_call.wav");
    		m_service.CopyResourceFile(R.raw.call_on_hold_system_event, "call_on_hold_system_event.wav");
    	   	m_service.CopyResourceFile(R.raw.call_on_hold_hangup_warning, "call_on_hold_hangup_warning.wav");
    	}
    }
    
    /*
     * GetBytesPlayed
     * 
     */
	private int getBytesPlayed() {
		// Reports 0 bytes played while no service is set, so a caller cannot tell that case from a
		// service that has played nothing.
		int bytesPlayed = 0;
		
		if (m_service != null) {
			bytesPlayed = m_service.getBytesPlayed();
		}
		
    	return bytesPlayed;
	}

	
	private String getPropertiesPath() 
	{
		// Returns null until setPropertiesPath has stored a path.
		return m_sPropertiesPath;
	}

	public String getLogPath()
	{
		// Returns null until setLogPath has stored a path.
		return m_sLogPath;
	}

    /*
     * Dump the Pelrivia Properties to the log file
     * 
     */
    public void doDumpProperties() {
    	do_DumpProperties();
    }
    private native void do_DumpProperties();

	public void WifiScanComplete(String in_sScanResult) {
		do_WifiScanComplete(in_sScanResult);		
	}
	private native void do_WifiScanComplete(String in_sScanResult);
    
    /*
     * Process an incoming Network message
     * 
     */
    public void doProcessNetworkMessage(String in_sNetworkMessage) {
    	do_ProcessNetworkMessage(in_sNetworkMessage);
    }
    private native void do_ProcessNetworkMessage(String in_sNetworkMessage);
    
	public void doDisconnect() {
		do_Disconnect();
	}
	private native void do_Disconnect();
	   
	public void doDisconnectReconnect() {
		do_DisconnectReconnect();
	}
	private native void do_DisconnectReconnect();
	   
    // Sign In
    public void doSignIn(String in_sUserName, String in_sPassword, boolean in_bRemPwd, int in_nSignInMode) {
    	// Forwards user name, password, remember flag and sign-in mode unchanged; nothing in this
    	// method logs or stores the password.
    	do_SignIn(in_sUserName, in_sPassword, in_bRemPwd, in_nSignInMode);
    }
    
    private native void do_SignIn(String in_sUserName, String in_sPassword, boolean in_bRemPwd, int in_nSignInMode);
    
    public  void doSignOut(int in_nReason)       { do_SignOut(in_nReason); }
    private  native void do_SignOut(int in_nReason);
    
    public  void doReSignIn()                    { do_ReSignIn(); }
    private  native void do_ReSignIn();
    
    public    int   doRequestAsyncCall( int in_nFnType, String in_sFnData, int in_ItemIndex ) { return do_RequestAsyncCall( in_nFnType, in_sFnData, in_ItemIndex); }
    private  native int do_RequestAsyncCall( int in_nFnType, String in_sFnData, int in_ItemIndex );
    
    public  void doConnect() {
		do_Connect();
	}
	private native void do_Connect();
	
	public  void doInitialConnect() {
		do_InitialConnect();
	}
	private native void do_InitialConnect();

	
	public  void doHangup()                      { do_Hangup(); }
    private  native void do_Hangup();
    /**
     * Hangs up one call by id, while doHangup above passes no id at all.
     */
    public void doHangupWithCallID( int in_nCallId) {
    	do_HangupWithCallID(in_nCallId);
	}
    private native void do_HangupWithCallID(int in_nCallID);

    public  void doHeartbeatAlarm() { do_HeartbeatAlarm(); }
    private native void do_HeartbeatAlarm();
    
	public void doICEReconnect()
	{
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  doICEReconnect(): " );
		do_ICEReconnect();
	}
	
	private native void do_ICEReconnect();
	
	public void doHold(int in_nCallID) {
		do_Hold(in_nCallID);
	}
	
	private native void do_Hold(int in_nCallID);
	
	public void doHoldEnd(int in_nCallID) {
		do_HoldEnd(in_nCallID);
	}
	
	private native void do_HoldEnd(int in_nCallID);
    
	/**
	 * Package-visible device numbers, SPEAKER 2 and MICROPHONE 1; openAudio and closeAudio pass
	 * device values to the service without checking them against these.
	 */
	static final int SPEAKER = 2;
	static final int MICROPHONE = 1;
	
	private void closeAudio( int in_nDeviceIndex ) {
        // Like the other audio and route helpers here, does nothing while no service is set.
        if(m_service != null) {
        		m_service.closeAudio(in_nDeviceIndex);
        }
	}
	
    private void openAudio( int in_nDeviceType, int in_nFrequency, int in_nChannels ) {
        if(m_service != null) {
          	m_service.openAudio(in_nDeviceType, in_nFrequency, in_nChannels);
         }
    }

    private void addRoute( int in_nRouteType, String in_sRoute ) {
        // Only the route string reaches the service's CreateRoute; skipped while no service is
        // set.
        if(m_service != null) {
        	m_service.CreateRoute(in_sRoute);
        }
    }

    private void removeRoute( String in_sRoute ) {
        if(m_service != null) {
        	m_service.RemoveRoute(in_sRoute);
        }
    }
	
	// Post JavaScript UICallUp
	private void javascriptCallUp(int in_nGUIDdest, String in_sJavascript) {
		// Code 35 carries the JavaScript text unchanged; this class does not run or inspect it.
		UIFunction uiFn = new UIFunction(35,in_sJavascript);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}
	
	public void onMicData( byte[] buffer ) {
		// Passes the whole array with its full length to the native micData; a null buffer throws
		// NullPointerException here, before the native call.
		micData( buffer, buffer.length );
	}
	    									         								         
	private boolean isEmulator() 
	{
		// note lowercase 's'
    	return "sdk".equals(Build.PRODUCT);
	}
			
	private void logJNIMessages(String message) 
	{
		// messages coming from the JNI layer
		AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  " + message);
	}
	
	public void doLogMessage(String in_sMessage) {
		do_LogMessage(in_sMessage);
	}
	private native void do_LogMessage(String in_sMessage);

	public void doUnregisterUI(int in_nGUID) {
		// Looks the GUID up first; only a known GUID is unregistered in the native engine and
		// removed from the map, so a repeated call for the same GUID logs an error and leaves the
		// native side alone.
		PelriviaActivityHelper tAFHelper = m_AFHelperList.get(in_nGUID);
		if (tAFHelper != null) {
			do_UnregisterUI(in_nGUID);
			m_AFHelperList.remove((Integer)in_nGUID);
		} else {
			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# doUnregisterUI(): unable to find activity helper with GUID = " + Integer.toString(in_nGUID));
		}
	}
	private native void do_UnregisterUI(int in_nGUID);
	
	/**
	 * Calls killUI on every registered helper, in HashMap order, which is not defined; the helpers
	 * stay in the map and are removed only through doUnregisterUI.
	 */
	public void killUI() {
        // let the running activities know that we are finished
		Enumeration<PelriviaActivityHelper> e = Collections.enumeration(m_AFHelperList.values());

		PelriviaActivityHelper afAH;			
        while(e.hasMoreElements()) {
        	afAH = e.nextElement();
        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  killUI(): killing " + afAH.getActivityName());
        	afAH.killUI();
        }
	}
	
    public int doRegisterUI(PelriviaActivityHelper in_uiActivityHelper, String in_AppName, ArrayList<Integer> in_uiResources ) {		    	
    	// Builds a comma-separated list of resource ids: [3, 7, 9] becomes 3,7,9 and an empty list
    	// gives an empty string. The != test compares references, which works here because
    	// sResources is the interned empty literal only until the first append makes a new string.
    	String sResources = "";
    	for( Integer nr : in_uiResources ) {
    		if( sResources != "" )
    			sResources += ","; 
    		sResources += nr;
    	}
    	
    	// The helper is stored under its new GUID and told that GUID before the native
    	// registration, so anything dispatched to that GUID during or after do_RegisterUI finds it
    	// in the map.
    	m_nLastUserInterfaceGUID++;
    	int new_GUID = m_nLastUserInterfaceGUID;
    	
    	// Add this Activity Helper to the Hashmap
		m_AFHelperList.put(new_GUID, in_uiActivityHelper);

		in_uiActivityHelper.setGUID(new_GUID);

    	do_RegisterUI(new_GUID, in_AppName, sResources);
    	
    	return new_GUID;
    }
    private native void do_RegisterUI(int in_nGUID, String in_AppName, String in_uiResources);
    
	/**
	 * Logs device build details, stops an engine this class already started, sends a long device
	 * description and then starts the engine with a short device id and the app name, in that
	 * order.
	 */
	public void startPhoneEngine(String in_sAppName) {
		// in part of the phone engine start procedure we send information about the
		// version of the OS and hardware
		AFLog.Get().Write(AFLog.LogLevel.CInfo, LOG_ID, "  startPhoneEngine():" );
    	AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  BUILD.Manufacturer = " + Build.MANUFACTURER );
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  BUILD.Model = " +  Build.MODEL );
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  BUILD.Product = " +  Build.PRODUCT );
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  BUILD.VERSION.Release = " +  Build.VERSION.RELEASE );
		// SDK_INT is written in binary here, so an SDK level of 30 appears as 11110.
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  BUILD.VERSION.Sdk_Int = " +  Integer.toBinaryString(Build.VERSION.SDK_INT) );
		
		// Short id in the form manufacturer:model:release, e.g. manufacturer M, model X and
		// release 11 give M:X:11.
		String sDeviceId = Build.MANUFACTURER + ":" + Build.MODEL + ":" + Build.VERSION.RELEASE;
		
		// Restart rule: if an earlier call set the flag, the running engine is stopped before the
		// new start below.
		if (m_phoneEngineStarted == true)
		{
			AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  startPhoneEngine(): m_phoneEngineStarted == true, stopping PhoneEngine" );
			do_StopPhoneEngine();
		}

		String sDeviceData = "";
		// build a Device Data string with all of the available build info,
		// besides the shorter 'Device ID'
		sDeviceData = sDeviceData + "Manufacturer:" + Build.MANUFACTURER + ";";
		sDeviceData = sDeviceData + "Model:" + Build.MODEL + ";";
		sDeviceData = sDeviceData + "Brand:" + Build.BRAND + ";";
		sDeviceData = sDeviceData + "Product:" + Build.PRODUCT + ";";
		sDeviceData = sDeviceData + "Device:" + Build.DEVICE + ";";
		sDeviceData = sDeviceData + "Display:" + Build.DISPLAY + ";";
		sDeviceData = sDeviceData + "Host:" + Build.HOST + ";";
		sDeviceData = sDeviceData + "ID:" + Build.ID + ";";
		sDeviceData = sDeviceData + "Tags:" + Build.TAGS + ";";
		sDeviceData = sDeviceData + "Type:" + Build.TYPE + ";";
		sDeviceData = sDeviceData + "User:" + Build.USER + ";";
		sDeviceData = sDeviceData + "Codename:" + Build.VERSION.CODENAME + ";";
		sDeviceData = sDeviceData + "Incremental:" + Build.VERSION.INCREMENTAL + ";";
		sDeviceData = sDeviceData + "Release:" + Build.VERSION.RELEASE + ";";
		sDeviceData = sDeviceData + "SDK:" + Build.VERSION.SDK_INT + ";";
		do_SetDeviceData(sDeviceData);

    	AFLog.Get().Write(AFLog.LogLevel.CInfo, LOG_ID, "  startPhoneEngine(): calling do_StartPhoneEngine(): sDeviceId = " + sDeviceId + ", in_sAppName = " + in_sAppName );
		// Set before the native start call, so it is already true even if do_StartPhoneEngine
		// throws.
		m_phoneEngineStarted = true;
    	do_StartPhoneEngine(sDeviceId, in_sAppName);
    }
	
	public void stopPhoneEngine() {  
		// Stops without clearing m_phoneEngineStarted, so a later startPhoneEngine still calls
		// do_StopPhoneEngine once more before starting.
		do_StopPhoneEngine();
    }
	
	private native void do_SetDeviceData(String in_sDeviceData);
	private native void do_StartPhoneEngine(String in_sDeviceId, String in_sAppName);
	private native void do_StopPhoneEngine();
	private native int   do_SetProperty(String in_sField, String in_sValue);
	private native void  do_ServiceStart();
	private native void  do_ServiceStop();
	private native void  do_ConnectivityChange(int cmd, int svc, String intfcName);
	/**
	 * Two overloads told apart by argument list: the second takes a call id as its first argument;
	 * doDialPhaseOne forwards to each.
	 */
	private native int   do_DialPhaseOne( String in_sPhoneNumber, String in_sCallerId, int nCallTypes);
    private native int   do_DialPhaseOne( int in_nCallId, String in_sPhoneNumber, String in_sCallerId, int nCallTypes);
    private native void  do_DialPhaseTwo( int in_nCallId );
	private native int   do_CancelDial(int in_nCallID);
    private native void  do_Pickup();
	private native void  do_UnitTest(String sTestName);

    private void unitTestMsg(String in_sUnitTest) {
    	AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  UNIT TEST: " + in_sUnitTest );
    }
	
	
	// Wake Up
	private void wakeUp(int in_nGUIDdest) {
		// Code 17 with no data besides the destination.
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  wakeUp():" );
		
		UIFunction uiFn = new UIFunction(17);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);

	}

	// Upgrade Available
	private void upgradeAvailable(int in_nGUIDdest, 
			                        String in_sUrl, 
			                        boolean in_bNeedsUpgrade,
			                        int        in_nMajor,
			                        int        in_nMinor,
			                        int        in_nRevision,
			                        int        in_nBuild) {
    	// The URL, upgrade flag and four version numbers travel under code 9; the URL is logged in
    	// full here, while makeHttpRequest logs its URL through GetSanitizedUrl.
    	AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  UpgradeAvailable(): in_sUrl = " + in_sUrl );

		UIFunction uiFn = new UIFunction(9,
				                         in_sUrl, in_bNeedsUpgrade,
				                         in_nMajor, in_nMinor, in_nRevision, in_nBuild);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);

	}
	
	// RTS Notification
	private void showRtsNotification(int in_nGUIDdest, String in_sNewRtsTabName) {
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  showRtsNotification():" );
		
		UIFunction uiFn = new UIFunction(10,
				                         in_sNewRtsTabName);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
	}

	// initialStatesDelivered
	private void initialStatesDelivered(int in_nGUIDdest) {  
		// Code 31 with no payload; phoneEngineReady below uses code 30, also without payload.
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  initialStatesDelivered()" );
		
		UIFunction uiFn = new UIFunction(31); 
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
	}

	// phoneEngineReady
	private void phoneEngineReady(int in_nGUIDdest) {  
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  phoneEngineReady()" );
		
		UIFunction uiFn = new UIFunction(30); 
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
	}
	
	// playAudio 
    private void playAudio( byte[] in_Buffer, int in_nDeviceType) {
        // Hands the buffer to the service; audio is dropped while no service is set.
        if(m_service != null)
        	m_service.playAudio(in_Buffer);
    }
    
	// heartbeatAlarmProcessed
	private void heartbeatAlarmProcessed(int in_nGUIDdest) {
		// Logs at Verbose rather than Info or Debug like its neighbours; code 19 with no payload.
		AFLog.Get().Write(AFLog.LogLevel.Verbose, LOG_ID, "  heartbeatAlarmProcessed():" );

		UIFunction uiFn = new UIFunction(19);
		uiFn.setGUID(in_nGUIDdest);

		SendUIFunction(uiFn);
	}

	// Pre Call Start
	private void preCallStart(int in_nGUIDdest, int in_nCallId, int in_nCallType, String in_sPhoneNumber, String in_sNumberLabel, int in_nReason, String in_sExtraJsonData) {
		// preCallStart and callAttemptStart build the same six-value UIFunction in the same order
		// and differ only in code, 39 versus 0.
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  preCallStart(): in_nCallId = " + in_nCallId + ", in_sExtraJsonData = " + in_sExtraJsonData );
				
		UIFunction uiFn = new UIFunction(39,
				                         in_nCallId, in_nCallType, in_sPhoneNumber, in_sNumberLabel, in_nReason, in_sExtraJsonData );
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn); 
	}
	
	// Pre Call Status
	private void preCallStatus(int in_nGUIDdest, int in_nCallId, int in_nCallStatus, int in_nLeadTime) {
		// The status is turned into text through PelriviaConstants.TPreCallStatus_String only for
		// the log; the raw int goes into the UIFunction under code 40 with the lead time.
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  preCallStatus(): in_nCallId = " + in_nCallId + ", in_nPreCallStatus = " + PelriviaConstants.TPreCallStatus_String(in_nCallStatus) + ", in_nCounter = " + in_nLeadTime);
    	
		UIFunction uiFn = new UIFunction(40, in_nCallId, in_nCallStatus, in_nLeadTime);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
	}
	
	// Pre Call Failed
	private void preCallFailed(int in_nGUIDdest, int in_nCallId, int in_nCallFailedReason) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  callAttemptStatus(): in_nCallId = " + in_nCallId + ", in_nPreCallFailedReason = " + in_nCallFailedReason);
		
		// Code 41 with the call id and failure reason.
		UIFunction uiFn = new UIFunction(41, in_nCallId, in_nCallFailedReason);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
	}
	
	// Call Attempt Start
	private void callAttemptStart(int in_nGUIDdest, int in_nCallId, int in_nCallType, String in_sPhoneNumber, String in_sNumberLabel, int in_nReason, String in_sExtraJsonData) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  callAttemptStart(): in_nCallId = " + in_nCallId + ", in_sExtraJsonData = " + in_sExtraJsonData );
		
		UIFunction uiFn = new UIFunction(0,
				                         in_nCallId, in_nCallType, in_sPhoneNumber, in_sNumberLabel, in_nReason, in_sExtraJsonData );
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);		
	}
	
	// Call Attempt Status
	private void callAttemptStatus(int in_nGUIDdest, int in_nCallId, int in_nCallStatus) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  callAttemptStatus(): in_nCallId = " + in_nCallId );
    	
		// The call-attempt and call senders share one id space in their payloads: code 1 status, 2
		// end, 3 start, 4 status and 5 end with the duration in seconds.
		UIFunction uiFn = new UIFunction(1,
				                         in_nCallId,in_nCallStatus);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
	}
	
	// Call Attempt End
	private void callAttemptEnd(int in_nGUIDdest, int in_nCallId, int in_nCallFailedReason) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  callAttemptEnd():" );
				
		UIFunction uiFn = new UIFunction(2, 
				                         in_nCallId, in_nCallFailedReason);
		uiFn.setGUID(in_nGUIDdest);
		
        SendUIFunction(uiFn);
	}
	
	// Start the Call
	private void callStart(int in_nGUIDdest, int in_nCallId) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ callStart():");		
    	
		UIFunction uiFn = new UIFunction(3, in_nCallId);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
    }
    
	// Call Status
    private void callStatus(int in_nGUIDdest, int in_nCallId, int in_nCallStatus) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ callStatus():");		
    	
		UIFunction uiFn = new UIFunction(4,
				                         in_nCallId, in_nCallStatus );
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
    }

	// Call End
    private void callEnd(int in_nGUIDdest, int in_nCallId, int in_nReason, int in_nDurationSeconds) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  callEnd():");		
    	
		UIFunction uiFn = new UIFunction(5,
				                         in_nCallId, in_nReason, in_nDurationSeconds );
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
    }
    
    // On Hold Begin
	private void onHold(int in_nGUIDdest, int in_nCallId, int in_nOnHold) {
    	AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ onHold():");		
    	
		// Hold events use codes 14 for onHold and 15 for onHoldStatus, both with the call id and
		// hold value, and 16 for onHoldEnd, which carries only the call id.
		UIFunction uiFn = new UIFunction(14, 
				                         in_nCallId, in_nOnHold);
		
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
    }
    
    // On Hold End
	private void onHoldEnd(int in_nGUIDdest, int in_nCallId)
	{
    	AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ onHoldEnd():");		
    	
		UIFunction uiFn = new UIFunction(16, in_nCallId);
		
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
    }
	
	// On Hold Status
	private void onHoldStatus(int in_nGUIDdest, int in_nCallId, int in_nOnHold) {
    	AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ onHold():");
    	
		UIFunction uiFn = new UIFunction(15,
				                         in_nCallId, in_nOnHold);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
    }

	// Online
	private void online(int in_nGUIDdest) {
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  online():");
		
		// Code 11 without payload; offline below uses 13, also without payload.
		UIFunction uiFn = new UIFunction(11);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}

	// Offline
	private void offline(int in_nGUIDdest) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ offline():");
		
		UIFunction uiFn = new UIFunction(13);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}

	// Offline Status
	private void offlineStatus(int in_nGUIDdest,
			                   int in_nOfflineStatus,
			                   int in_nReason,
			                   int in_nCounter,
			                   int in_nMaxCounter) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ offlineStatus():");
		
		// Code 12 with status, reason, counter and maximum counter, passed unchecked; nothing here
		// compares the counter to the maximum.
		UIFunction uiFn = new UIFunction(12,
				                         in_nOfflineStatus, in_nReason, in_nCounter, in_nMaxCounter);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}

	// Connect
	private void connect(int in_nGUIDdest) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ connect():");
		
		// connect uses code 36 and disconnect below code 37, both with no payload.
		UIFunction uiFn = new UIFunction(36);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}

	// Disconnect
	private void disconnect(int in_nGUIDdest) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ disconnect():");
		
		UIFunction uiFn = new UIFunction(37);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}
	
	// On MWI Flag
	private void voiceMail(int in_nGUIDdest,
			                 int in_nRemoved,
			                 int in_nCount,
			                 String in_sNumText ) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ voiceMail():");
	
		// Code 21 with the removed flag, count and text as given.
		UIFunction uiFn = new UIFunction(21,
				                         in_nRemoved, in_nCount, in_sNumText );
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
	}
	
	// Broadcast the On Missed Call
	private void missedCall(int in_nGUIDdest, String in_sNumMissed) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ missedCall():" );
				
		UIFunction uiFn = new UIFunction(20, 
				                         in_sNumMissed);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
	}
	
	// Record the call into History
	private void callHistoryStart(int in_nGUIDdest,
			                        int in_nCallId,
			                        int in_nCallType, 
			                        String in_sPhoneNumber,
			                        String in_sContactName, 
			                        int in_nHistoryFlags,
			                        String in_sExtraJsonData) {
		// Long.toString on an int widens it first, so it prints the same digits as
		// Integer.toString would.
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  callHistoryStart(): in_nCallId = " + Long.toString(in_nCallId) + " in_nCallType = " + in_nCallType + ", in_sExtraJsonData = " + in_sExtraJsonData);
    	
		UIFunction uiFn = new UIFunction(6,
				                         in_nCallId,
				                         in_nCallType, 
				                         in_sPhoneNumber,
				                         in_sContactName, 
				                         in_nHistoryFlags,
				                         in_sExtraJsonData);
		
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}

	// Update the call History
	private void callHistoryUpdate(int in_nGUIDdest, int in_nCallId, int in_nCallStatus) {
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  callHistoryUpdate(): in_nCallId = " + Long.toString(in_nCallId));
    	
		// Code 7 with the call id and status.
		UIFunction uiFn = new UIFunction(7,
				                         in_nCallId,
				                         in_nCallStatus);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}

	// Close the call History record
	private void callHistoryEnd(int in_nGUIDdest,
			                      int in_nCallId, 
			                      boolean in_bDropped, 
                                  int in_nStartTime, 
                                  int in_nDurationSeconds) {
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  callHistoryEnd(): in_nCallId = " + Integer.toString(in_nCallId) + ", in_nStartTime = " + Long.toString(in_nStartTime) + ", in_nDurationSeconds = " + Integer.toString(in_nDurationSeconds));
		
		
		// Code 8; the start time is an int here and its log line uses Long.toString, which gives
		// the same digits.
		UIFunction uiFn = new UIFunction(8,
				                         in_nCallId,
                							in_bDropped,
                							in_nStartTime,
                							in_nDurationSeconds );
		
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}
	
	private void recentCall(int in_nGUIDdest, 
			                  int in_nCallType,
			                  int in_nCallState, 
			                  String in_sPhoneNumber, 
			                  String in_sContactName,
			                  int in_nHstCallId) {
		
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  recentCall(): " + "in_nCallType = " + in_nCallType + ", in_nReason = " + in_nCallState + ", in_sNumber = " + in_sPhoneNumber);

		// Code 32; the argument order differs from callHistoryStart: type and state come before
		// number and name, and the history call id comes last.
		UIFunction uiFn = new UIFunction(32,
				                         in_nCallType, in_nCallState,
				                         in_sPhoneNumber, in_sContactName,
				                         in_nHstCallId);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
	}
	
	// Fetched Contact Info
	private void updatedContactInfo(int in_nGUIDdest,
			                          int in_nContactId,
			                          String in_sPhoneNumber) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ updatedContactInfo():" );
		
		// Code 33 with contact id and phone number.
		UIFunction uiFn= new UIFunction(33,
				                        in_nContactId, in_sPhoneNumber);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
	}
	
	// on Save Logs Paused
	private void saveLogsPaused(int in_nGUIDdest, int callId) {
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  saveLogsPaused(): in_nCallId=" + callId );
		
		// Code 26 here and 27 in saveLogsResumed below, each with only the call id.
		UIFunction uiFn = new UIFunction(26, callId);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
    }
	
	// on Save Logs Resumed
	private void saveLogsResumed(int in_nGUIDdest, int callId) {
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  saveLogsResumed(): in_nCallId=" + callId );
		
		UIFunction uiFn = new UIFunction(27, callId);
		uiFn.setGUID(in_nGUIDdest);
		
		SendUIFunction(uiFn);
    }
	
	// on Clear MissedCall Call
	public void clearMissedCall(int in_nGUIDdest) {
		// Public, unlike most senders here, so Java callers can send code 43 (and 44 through
		// clearVoiceMail) to one helper, or to all by passing DISPATCH_TO_ALL.
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  clearMissedCall()");		
    	
		UIFunction uiFn = new UIFunction(43);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
    }
    
	// on Clear VoiceMail Call
	public void clearVoiceMail(int in_nGUIDdest) {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  onClearVoiceMail()");		
    	
		UIFunction uiFn = new UIFunction(44);
		uiFn.setGUID(in_nGUIDdest);
		SendUIFunction(uiFn);
    }
    
	public void finishAllActivities() {
		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  stopService()");		
    	
		// Always broadcast: code 45 goes to every registered helper, whatever GUIDs exist.
		UIFunction uiFn = new UIFunction(45);
		uiFn.setGUID(DISPATCH_TO_ALL);
		SendUIFunction(uiFn);
    }

	public void doPickUp() {
    	do_Pickup();
    }
    
    public void doConnectivityChange(int cmd, int svc, String intfcName) {
    	do_ConnectivityChange(cmd, svc, intfcName);
    }
    
    public void doSaveProperties()                         { do_SaveProperties(); }
    private native void do_SaveProperties();
    
    /**
     * Both are thin wrappers around natives declared earlier with the other engine controls.
     */
    public void doServiceStart()   { do_ServiceStart(); }
    public void doServiceStop()    { do_ServiceStop(); }

    public void setLogPath(String in_sLogPath) {
    	// Stored in a static field, so it is shared by all instances and read back through
    	// getLogPath.
    	m_sLogPath = in_sLogPath;  
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  m_sLogPath = " + m_sLogPath );
    	}
    
    public void setPropertiesPath(String in_sPropertiesPath) { m_sPropertiesPath = in_sPropertiesPath;  }
    
    public int setProperty(String in_sField, String in_sValue) 
    { 
    	// Returns the native int result unchanged; its meaning is decided on the native side.
    	return do_SetProperty(in_sField, in_sValue); 
    }
    
    public void setService(PelriviaService in_Service) {
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  setService()");
    	
        // Static, so the new service replaces any earlier one for every instance; passing null
        // makes the service-backed methods skip their work again.
        m_service = in_Service;
    }	            

    public void getContactInfo(String in_sPhoneNumber, String in_sContactName) {
    	do_GetContactInfo(in_sPhoneNumber, in_sContactName);
    }
    private native void do_GetContactInfo(String in_sPhoneNumber, String in_sContactName);

    // In: phoneNumber  - The destination of the call
    public int doDialPhaseOne(String phoneNumber, String displayNameOverride, int nCallTypes) {
    	// Both overloads return the native int unchanged; the second also forwards an explicit
    	// call id.
    	return do_DialPhaseOne(phoneNumber, displayNameOverride, nCallTypes);
    }
    
    public int doDialPhaseOne(int in_nCallId, String phoneNumber, String displayNameOverride, int nCallTypes) {
    	return do_DialPhaseOne(in_nCallId, phoneNumber, displayNameOverride, nCallTypes);
    }
    
    // In: in_nCallId   - Call id of the call
    public void doDialPhaseTwo( int in_nCallId ) {
    	do_DialPhaseTwo(in_nCallId);
    }
    
    // In: in_nCallId   - Call id of the call
    public int doCancelDial( int in_nCallId ) {
    	// Returns the native int result unchanged.
    	return do_CancelDial(in_nCallId);
    }

	private void SendUIFunction(UIFunction uiFn) {
    	// Routing point for every UI notification: the GUID stamped by setGUID decides between
    	// broadcast to all helpers and delivery to exactly one.
    	if( uiFn.m_nGUID == DISPATCH_TO_ALL ) {
    		sendMessageToAllHelpers(uiFn);
    	} else {		
    		sendMessageToSpecificHelpers(uiFn);	
    	}
	}
	
	private void sendMessageToAllHelpers(UIFunction uiFn)
	{
		// Message.obtain takes a Message from the global pool and sets what to 40 and obj to the
		// UIFunction; the null obj check can trip only when uiFn itself is null.
		Message msg = Message.obtain(null, 40, uiFn);
		UIFunction uiFn2;
		
		if (msg.obj == null) {
			AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  sendMessageToAllHelpers(): uiMsg.obj is null");
			return;
		}

		
		// HashMap order, so helpers receive a broadcast in no fixed order; a failure for one
		// helper is logged and the loop carries on with the rest.
		for (Map.Entry<Integer, PelriviaActivityHelper> afah :  m_AFHelperList.entrySet()) {
			
			PelriviaActivityHelper Value = afah.getValue();
			Integer Key = afah.getKey();
			
			uiFn2 = ((UIFunction)msg.obj);
			
			// we want to create a new Message for any possible error in sending to slave menu activity
			Message msg2 = new Message();
			// A fresh copy for each helper, because a Message cannot be queued again while still
			// in use; copyFrom copies what and obj, so every helper gets a reference to the same
			// UIFunction. The pooled msg itself is never sent.
			msg2.copyFrom(msg);
			
			// we have to send the message to each instance of the Activity. we don't know what it will do...
    		//  it's up to the activity to filter. we NEVER edit this outgoing message
			if (Value.m_Messenger != null) {
				try {
					Value.m_Messenger.send(msg2);
				} 
				catch (RemoteException e) 
				{
			    	AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# sendMessageToAllHelpers(): exception sending to: " + Value.getActivityName());
				}	
			} else {
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# sendMessageToAllHelpers(): null messenger for: " + Value.getActivityName());
			}
		}
		
	}
	
	private void sendMessageToSpecificHelpers(UIFunction uiFn) {
		// Same what code 40 as the broadcast path, so a helper handles both deliveries alike.
		Message msg = Message.obtain(null, 40, uiFn);
		if (msg.obj == null) {
			AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  sendMessageToSpecificHelpers(): uiMsg.obj is null");
			return;
		}
		// Looks up exactly one helper; if the GUID was never registered or has been removed, the
		// notification is logged and dropped.
		PelriviaActivityHelper tAFHelper = m_AFHelperList.get(uiFn.m_nGUID);
		if( tAFHelper != null ) {
			// we want to create a new Message for any possible error in sending to slave menu activity
			Message msg2 = new Message();
			// Sent as a copy, as in the broadcast path, so the pooled msg is not queued itself.
			msg2.copyFrom(msg);
			
			// it's up to the activity to filter. we NEVER edit this outgoing message
			if( tAFHelper.m_Messenger != null ) {
				try {
					tAFHelper.m_Messenger.send(msg2);
				} 
				catch (RemoteException e) 
				{
			    	AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# sendMessageToSpecificActivity(): exception sending to: " + tAFHelper.getActivityName());
				}					
			} else {
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# sendMessageToSpecificActivity(): null messenger for: " + tAFHelper.getActivityName());
			}
		} else {
			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# sendMessageToSpecificActivity(): failed to find correct destination");			
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
    //
    // [ NATIVE CALLS /\
    //
    //////////////////////////////////////////////////////////////////////////////////////

	private native void micData(byte[] in_Buffer, int in_nLength); // calling into C++ is okay

	private int getLogLevel() {
		return nLogLevel;
	}

    public int doReserveCallID() {
    	// Returns the native int result unchanged.
    	return do_ReserveCallID();
    }
    private native int do_ReserveCallID();
    
    public void doCPPCrash() {
    	// Logs at Debug and then makes the native call.
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  doCPPCrash(): ");
    	do_CPPCrash();
    }
    private native void do_CPPCrash();
    public void doAddCallPropertyInt( int in_nCallId, String in_sProperty, int in_nValue ) {
    	// The call-property wrappers log at Debug before each native call and pass call id,
    	// property name and value straight through; doGetCallPropertyFullName below does not log.
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  doAddCallPropertyInt(): ");
    	do_AddCallPropertyInt(in_nCallId, in_sProperty, in_nValue);
    }
    private native void do_AddCallPropertyInt( int in_nCallId, String strPropName, int in_nType );
    
    
    public void doAddCallPropertyString( int in_nCallId, String in_sProperty, String in_sValue ) {
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  doAddCallPropertyString(): ");
    	do_AddCallPropertyString(in_nCallId, in_sProperty, in_sValue);
    }
    private native void do_AddCallPropertyString( int in_nCallId, String strPropName, String strValue );

    public void doRemoveCallProperty( int in_nCallId, String in_sProperty ) {
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  doAddCallPropertyInt(): ");
    	do_RemoveCallProperty(in_nCallId, in_sProperty);
    }
    private native void do_RemoveCallProperty( int in_nCallId, String in_sProperty );
    
    public void doSetCallPropertyValueWithString( int in_nCallId, String in_sProperty, String in_sValue ) {
    	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  doSetCallPropertyValueWithString(): ");
    	do_SetCallPropertyValueWithString(in_nCallId, in_sProperty, in_sValue);
    }
    private native void do_SetCallPropertyValueWithString( int in_nCallId, String in_sProperty, String in_sValue );
    
    public String doGetCallPropertyFullName( int in_nCallId, String in_sProperty ) {
    	// Returns the native string result unchanged.
    	return do_GetCallPropertyFullName(in_nCallId, in_sProperty);
    }
    private native String do_GetCallPropertyFullName( int in_nCallId, String in_sProperty );

    private native int do_GetCallPropertyValueInt( int in_nCallId, String in_sProperty );

    private native String do_GetCallPropertyValueString( int in_nCallId, String in_sProperty );

	// On Emergency Number
	public   boolean     isEmergencyNumber( String in_sPhoneNumber ) 
	{ 
		// Returns the native answer directly; no number formatting is done in Java.
		return do_IsEmergencyNumber(in_sPhoneNumber); 
	}

	private native boolean do_IsEmergencyNumber( String in_sPhoneNumber );

	// On Cellular Call Start
	public   void        cellCallStarted(int in_CellStartState) 
	{ 
		// Passes the start state unchanged; cellCallEnded below takes no argument.
		do_CellCallStarted(in_CellStartState); 
	}
	private native void   do_CellCallStarted(int in_CellStartState);

	// On Cellular Call End
	public   void        cellCallEnded() 
	{ 
		do_CellCallEnded(); 
	}
	private native void   do_CellCallEnded();

}
