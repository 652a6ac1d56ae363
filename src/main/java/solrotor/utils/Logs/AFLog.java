package solrotor.utils.Logs;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import jp.chatvoice.app.rhodium.R;

public class AFLog 
{
	/**
	 * Receives each formatted line that passes the threshold; it is the only destination that gets
	 * the formatted text, since Android's Log gets the raw tag and message instead.
	 */
	public static interface ExternalLogger
	{
		void Log(String i_sLogLine);
	}

	public static boolean fDebugable=false;
	/**
	 * Each level has a plain and a C-prefixed twin that share the same numbers; the twin sets
	 * toConsole, which lets it bypass the threshold on its way to Android's Log. Filtering
	 * compares enum declaration order, so Banner is the most severe and CVerbose the least.
	 */
	public static enum LogLevel
    {
        Banner (0,"NON",java.util.logging.Level.SEVERE, android.util.Log.ERROR,false),
		CBanner (0,"NON",java.util.logging.Level.SEVERE, android.util.Log.ERROR,true),
        Error (1,"ERR",java.util.logging.Level.SEVERE, android.util.Log.ERROR,false),
		CError (1,"ERR",java.util.logging.Level.SEVERE, android.util.Log.ERROR,true),
        Warning (2,"WRN",java.util.logging.Level.WARNING, android.util.Log.WARN,false),
		CWarning (2,"WRN",java.util.logging.Level.WARNING, android.util.Log.WARN,true),
        Info (3,"INF",java.util.logging.Level.INFO, android.util.Log.INFO,false),
		CInfo (3,"INF",java.util.logging.Level.INFO, android.util.Log.INFO,true),
        Debug (4,"DBG",java.util.logging.Level.FINE, android.util.Log.DEBUG,false),
		CDebug (4,"DBG",java.util.logging.Level.FINE, android.util.Log.DEBUG,true),
        Verbose (5,"DBV",java.util.logging.Level.FINER, android.util.Log.VERBOSE,false),
		CVerbose (5,"DBV",java.util.logging.Level.FINER, android.util.Log.VERBOSE,true);
      
        /**
         * Shared by a level and its C twin (0 to 5); RawAddLine switches on it to pick a label
         * override.
         */
        private int ordinalValue;
        /**
         * Default three-letter label printed inside the brackets of each line.
         */
        private String logString;
        private java.util.logging.Level javaLevel;
    	private int androidLevel;
		private boolean toConsole;
        
        private LogLevel(int value, String in_BuleString, java.util.logging.Level in_javaLevel, int in_nAndroidLevel, boolean in_bToConsole)
        {
            ordinalValue = value;
            logString = in_BuleString;
            javaLevel = in_javaLevel;
    		androidLevel = in_nAndroidLevel;
			toConsole = in_bToConsole;
        }
        public int getValue() { return ordinalValue; }
        public String toString() { return logString; }
        public java.util.logging.Level getJavaLevel() { return javaLevel; }
        public int getAndroidLevel() { return androidLevel; }
		public boolean toConsole() { return toConsole; }
    }
	 /**
	  * Null until SetExternalLogger is called; while null, the formatted line is built and then
	  * discarded.
	  */
	 private ExternalLogger m_externalLogger=null;
	 private boolean m_fConsoleLogging=false;
	 /**
	  * Threshold: an entry passes when its level is declared at or before this one in the enum.
	  */
	 private LogLevel m_LoggingLevel;
	 /**
	  * Empty means the level's default label is used; any non-empty value replaces it and is cut
	  * to three characters by the line format.
	  */
	 private String m_sBannerLevelString="";
	 private String m_sErrorLevelString="";
	 private String m_sWarningLevelString="";
	 private String m_sInfoLevelString="";
	 private String m_sDebugLevelString="";
	 private String m_sDebugVerboseLevelString="";
	 private String m_sAppName;
	 private static Set<String> g_sObfuscatedSet=new HashSet<String>();


	/**
	 * Created when the class loads, so Get() never returns null and all callers share one
	 * threshold and one set of destinations.
	 */
	private static AFLog _Log = new AFLog();
	
	private AFLog()
	{
		// The default threshold lets every plain level through.
		SetLogLevel(LogLevel.Verbose);
	}
	
	static public AFLog Get()
	{
		return _Log;
	}

	public void	SetExternalLogger(ExternalLogger in_externalLogger)
	{
		m_externalLogger=in_externalLogger;
	}
	/**
	 * Supplies the tag used for Android's Log; console output sent before this call passes a null
	 * tag.
	 */
	public void SetContext(Context context)
	{
		m_sAppName= context.getResources().getString(R.string.app_short_name);
	}
		
	/**
	 * Synchronized so that concurrent lines are formatted and delivered one at a time.
	 */
	public synchronized void Write(LogLevel in_level, String in_sTag, String in_sMessage)
	{
		AddLine(in_level, in_sTag,in_sMessage);
	}
	
    private String EscapePercents(String in_sMessage)
    {   // any % must be escaped with a %
        return in_sMessage.replace("%", "%%");
    }
   
	public synchronized void SetLogLevel(LogLevel in_eLogLevel)
    {
		m_LoggingLevel=in_eLogLevel;
    }
    public synchronized void SetConsoleLogging(boolean in_fConsoleLogging)
    {
		m_fConsoleLogging=in_fConsoleLogging;
    }

	public synchronized void SetBannerLevelString(String in_sBannerLevelString)
    {
		m_sBannerLevelString=in_sBannerLevelString;
    }
	public synchronized void SetErrorLevelString(String in_ErrorLevelString)
    {
		m_sErrorLevelString=in_ErrorLevelString;
    }
	public synchronized void SetWarningLevelString(String in_sWarningLevelString)
    {
		m_sWarningLevelString=in_sWarningLevelString;
    }
	public synchronized void SetInfoLevelString(String in_sInfoLevelString)
    {
		m_sInfoLevelString=in_sInfoLevelString;
    }
	public synchronized void SetDebugLevelString(String in_sDebugLevelString)
    {
		m_sDebugLevelString=in_sDebugLevelString;
    }
	public synchronized void SetDebugVerboseLevelString(String in_sDebugVerboseLevelString)
    {
		m_sDebugVerboseLevelString=in_sDebugVerboseLevelString;
    }
	/**
	 * Rescans the line once for each recorded string, and after each replacement resumes the
	 * search past the inserted text. This matters when fDebugable is set, because "##value##"
	 * still contains value and a search from the start would never end. Example: with "1234567890"
	 * recorded, "id=1234567890" becomes "id=******7890".
	 */
	public static String SearchAndObfuscate(String in_sLogLine)
	{
		int nOffset=0;
		String sRetLogLine=in_sLogLine;
		for (String obfuscatedString : g_sObfuscatedSet) 
		{
			int nIndex=sRetLogLine.indexOf(obfuscatedString);
			while(nIndex!=-1)
			{
				String sLeft=sRetLogLine.substring(0,nIndex);
				String sObfuscated=Obfuscate(obfuscatedString);
				sRetLogLine=sLeft+sObfuscated+sRetLogLine.substring(nIndex + obfuscatedString.length());
				nOffset=(sLeft+sObfuscated).length();
				nIndex=sRetLogLine.indexOf(obfuscatedString,nOffset);
			}
		}
		return(sRetLogLine);
	}
	public static String Obfuscate(String in_sItemToObfuscate)
	{
		if (in_sItemToObfuscate.length()==0) return(in_sItemToObfuscate);
		g_sObfuscatedSet.add(in_sItemToObfuscate);
		if (fDebugable) return("##"+in_sItemToObfuscate+"##");
		final int nMaxClearLength=4;
		int nClearLength=Math.min(nMaxClearLength, in_sItemToObfuscate.length()/2);
		String sAsterisks="***************************************************************************************************************************";
		String sObfuscated=sAsterisks.substring(0, in_sItemToObfuscate.length()-nClearLength);
		sObfuscated+=in_sItemToObfuscate.substring(in_sItemToObfuscate.length()-nClearLength);
		return(sObfuscated);
		
	}
	private void AddLine(LogLevel in_eLevel, String in_sTag, String in_sMessage)
	{
		RawAddLine(in_eLevel,in_sTag,in_sMessage);
	}
    private void RawAddLine(LogLevel in_eLevel, String in_sTag, String in_sMessage)
	{
        // Entries past the threshold still get through when their level has toConsole; such
        // entries can reach Android's Log but not the external logger, which checks the threshold
        // again. Example: with threshold Warning, Error goes to both, CInfo only to the console,
        // and Info nowhere.
        if ((in_eLevel.compareTo(m_LoggingLevel) <= 0 || in_eLevel.toConsole()))
        {
			StringBuffer sLine=new StringBuffer();

            long nModuleTime=System.currentTimeMillis();

			long nThreadID=Thread.currentThread().getId();

			// Holds the current thread ID in hex: "%08X" pads to at least eight digits and the
			// next line keeps the last eight, so ID 0x123456789 prints as 23456789.
			String sModuleTime=String.format("%08X",(nThreadID));
			if (sModuleTime.length()>8) sModuleTime=sModuleTime.substring(sModuleTime.length()-8);

			String sLogLevel=in_eLevel.toString();
		    // Switches on getValue(), so a plain level and its C twin share the same override.
		    switch (in_eLevel.getValue())
		    {
		    case 0: // Banner
		    	if (!m_sBannerLevelString.equals("")) sLogLevel=m_sBannerLevelString;
		    	break;
		    case 1: // Error
		    	if (!m_sErrorLevelString.equals("")) sLogLevel=m_sErrorLevelString;
		    	break;
		    case 2: // Warning
		    	if (!m_sWarningLevelString.equals("")) sLogLevel=m_sWarningLevelString;
		    	break;
		    case 3: // Info
				if (!m_sInfoLevelString.equals("")) sLogLevel=m_sInfoLevelString;
				break;
		    case 4: // Debug
				if (!m_sDebugLevelString.equals("")) sLogLevel=m_sDebugLevelString;
				break;
		    case 5: // DebugVerbose
				if (!m_sDebugVerboseLevelString.equals("")) sLogLevel=m_sDebugVerboseLevelString;
		    	break;
		    }

            // Fixed-width columns: the label is padded or cut to 3 characters, the tag to 8, the
            // thread ID to 8, and the message is padded to at least 80.
            sLine.append(String.format("[%-3.3s] %%s %-8.8s <%8.8s> %-80s ",
            	sLogLevel,
                in_sTag, 
                sModuleTime, 
	        	EscapePercents(in_sMessage)));
        
            // Only when the threshold is Verbose or CVerbose, and only for levels mapped to ERROR
            // or WARN (Banner, Error, Warning and their twins), the stack is walked to name the
            // caller.
            if ((( m_LoggingLevel.compareTo(LogLevel.Verbose)==0) || ( m_LoggingLevel.compareTo(LogLevel.CVerbose)==0))&&
            		(in_eLevel.getAndroidLevel()==Log.ERROR || in_eLevel.getAndroidLevel()==Log.WARN))
            {   // if we're set for Debug Verbose and we have an error or a warning report who is sending the error
                StackTraceElement ste[] = (new Throwable()).getStackTrace();
                int nLevel=0;
                for (StackTraceElement st : ste) 
                {
                		// Frames are counted while they are still inside this file (RawAddLine,
                		// AddLine, Write); the first outside frame after at least two of them is
                		// taken as the caller and appended as file:line (method).
                		if (st.getFileName().contentEquals("AFLog.java"))
                		{
                			nLevel++;
                		}
                		else
                		{
                			if (nLevel>=2)
                			{
                        		sLine.append(String.format("%s:%-4d (%s) ", st.getFileName(), st.getLineNumber(), st.getMethodName()));
                        		break;
                			}
                		}
                }
           }

           if (m_externalLogger!=null && (in_eLevel.compareTo(m_LoggingLevel) <= 0))
           {
        	   m_externalLogger.Log(sLine.toString());
           }
           // Independent of the threshold: only the console flag and the level's toConsole decide,
           // and the raw tag and message are sent without the formatted prefix.
           if (m_fConsoleLogging && in_eLevel.toConsole())
           {
        	   switch (in_eLevel.getAndroidLevel())
        	   {
        	   case Log.ERROR:
        		   Log.e(m_sAppName, in_sTag+": "+in_sMessage);
        		   break;
        	   case Log.WARN:
        		   Log.w(m_sAppName, in_sTag+": "+in_sMessage);
        		   break;
        	   case Log.DEBUG:
        		   Log.d(m_sAppName, in_sTag+": "+in_sMessage);
        		   break;
        	   case Log.INFO:
        		   Log.i(m_sAppName, in_sTag+": "+in_sMessage);
        		   break;
        	   case Log.VERBOSE:
        		   Log.v(m_sAppName, in_sTag+": "+in_sMessage);
        		   break;
        		   default:
        		   break;
        	   }
           }
        }
	}

}
