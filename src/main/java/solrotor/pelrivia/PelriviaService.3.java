package solrotor.pelrivia;

import android.app.ActivityManager;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Debug;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Hashtable;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

public class PelriviaService extends Service
        implements BillingHelper.InventoryChangedListener {
	enum Sound
	{
		BUSY_OUT_SOUND,
		PRERING_OUT_SOUND,
		RING_IN_SOUND,
		RING_OUT_SOUND,
		NOSOUND,
		EARLYMEDIA
	};

	void playSound(Sound in_SoundType, String in_sRingTone)
	{
		// Only one sound may be active at a time
		if ((BusyOutSoundCount + PreRingOutSoundCount + RingInSoundCount + RingOutSoundCount) > 0)
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "+ PlaySound(): Try to start sound when " + "BusySoundCount = " + BusyOutSoundCount
					+ ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			return;
		}

		// Cleared before the switch, so an unhandled type (NOSOUND, EARLYMEDIA) leaves the state
		// at NOSOUND.
		m_nActiveSound = Sound.NOSOUND;

		switch(in_SoundType)
		{
		case BUSY_OUT_SOUND:
			// The guard above already requires this counter to be 0, so this check only repeats
			// it.
			if (BusyOutSoundCount == 0)
			{
				m_nActiveSound = in_SoundType;
				// The counter is raised only after the player was started. StopSound relies on a
				// count of exactly 1 to stop the player.
				playBusySound(true);
				BusyOutSoundCount++;
				AFLog.Get().Write(LogLevel.Debug, "Service", "+-PlaySound(): Started BUSY_OUT_SOUND, "
						+ "BusyOutSoundCount = " + BusyOutSoundCount + ", PreRingOutSoundCount = " + PreRingOutSoundCount + ", RingInSoundCount = " + RingInSoundCount + ", RingOutSoundCount = " + RingOutSoundCount);
			}
			else
			{
				AFLog.Get().Write(LogLevel.Error, "Service", "-#PlaySound(): Try to start BUSY_OUT_SOUND when BusyOutSoundCount = " + BusyOutSoundCount);
			}
			break;
		case PRERING_OUT_SOUND:
			if (PreRingOutSoundCount == 0)
			{
				m_nActiveSound = in_SoundType;
				playPreRingSound(true);
				PreRingOutSoundCount++;
				AFLog.Get().Write(LogLevel.Debug, "Service", "+-PlaySound(): Started PRERING_OUT_SOUND, "
						+ "BusyOutSoundCount = " + BusyOutSoundCount + ", PreRingOutSoundCount = " + PreRingOutSoundCount + ", RingInSoundCount = " + RingInSoundCount + ", RingOutSoundCount = " + RingOutSoundCount);
			}
			else
			{
				AFLog.Get().Write(LogLevel.Error, "Service", "-#PlaySound(): Try to start PRERING_OUT_SOUND Sound when PreRingOutSoundCount = " + PreRingOutSoundCount);
			}
			break;
		case RING_IN_SOUND:
			if (RingInSoundCount == 0)
			{
				m_nActiveSound = in_SoundType;
				playRingInSound(true, in_sRingTone);
				RingInSoundCount++;
				AFLog.Get().Write(LogLevel.Debug, "Service", "+-PlaySound(): Started RING_IN_SOUND, "
						+ "BusyOutSoundCount = " + BusyOutSoundCount + ", PreRingOutSoundCount = " + PreRingOutSoundCount + ", RingInSoundCount = " + RingInSoundCount + ", RingOutSoundCount = " + RingOutSoundCount);
			}
			else
			{
				AFLog.Get().Write(LogLevel.Error, "Service", "-#PlaySound(): Try to start RING_IN_SOUND when RingInSoundCount = " + RingInSoundCount);
			}
			break;
		case RING_OUT_SOUND:
			if (RingOutSoundCount == 0)
			{
				m_nActiveSound = in_SoundType;
				playRingingSound(true);
				RingOutSoundCount++;
				AFLog.Get().Write(LogLevel.Debug, "Service", "+-PlaySound(): Started RING_OUT_SOUND, "
						+ "BusyOutSoundCount = " + BusyOutSoundCount + ", PreRingOutSoundCount = " + PreRingOutSoundCount + ", RingInToneCount = " + RingInSoundCount + ", RingOutSoundCount = " + RingOutSoundCount);
			}
			else
			{
				AFLog.Get().Write(LogLevel.Error, "Service", "- PlaySound(): Try to start RING_OUT_SOUND when RingOutSoundCount = " + RingOutSoundCount);
			}
			break;
		default:
			AFLog.Get().Write(LogLevel.Error, "Service", "-#PlaySound(): unknow sound, in_SoundType = " + in_SoundType);
			break;
		}
	}

	public void StopSound(Sound in_SoundType)
	{
		AFLog.Get().Write(LogLevel.Debug, "Service", "+ StopSound(): Request to stop " + in_SoundType);

		// Stopping with nothing active changes no counters.
		if (m_nActiveSound == Sound.NOSOUND)
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): Attempt to stop " + in_SoundType + " when no sound was active!");
			return;
		}
		else if (m_nActiveSound == Sound.EARLYMEDIA)
		{
			// Early media was never counted, so only the active marker is cleared and no player is
			// stopped.
			m_nActiveSound = Sound.NOSOUND;
			return;
		}
		else
		{
			// A mismatch is only logged. The code below still stops whatever is counted, whatever
			// type was asked for.
			if (in_SoundType != m_nActiveSound)
			{
				AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): Attempt to stop " + in_SoundType + " when " + m_nActiveSound + " was active!");
			}
		}

		if ((RingOutSoundCount + RingInSoundCount + PreRingOutSoundCount + BusyOutSoundCount) <= 0)
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): Try to stop sound when " + "BusySoundCount = " + BusyOutSoundCount
					+ ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			return;
		}

		// Each counter is expected to be 0 or 1. Any other value is logged and left as it is, and
		// that sound is not stopped.
		switch(BusyOutSoundCount)
		{
		case 1:
			playBusySound(false);
			BusyOutSoundCount--;
			AFLog.Get().Write(LogLevel.Debug, "Service", "- StopSound(): Stopped BUSY_OUT_SOUND, "
					+ "BusySoundCount = " + BusyOutSoundCount + ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			break;
		case 0:
			break;
		default:
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): BusySoundCount = " + BusyOutSoundCount);
			break;
		}

		switch(PreRingOutSoundCount)
		{
		case 1:
			playPreRingSound(false);
			PreRingOutSoundCount--;
			AFLog.Get().Write(LogLevel.Debug, "Service", "- StopSound(): Stopped PRERING_OUT_SOUND, "
					+ "BusySoundCount = " + BusyOutSoundCount + ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			break;
		case 0:
			break;
		default:
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): PreRingSoundCount = " + PreRingOutSoundCount);
			break;
		}

		switch(RingInSoundCount)
		{
		case 1:
			playRingInSound(false, "");
			RingInSoundCount--;
			AFLog.Get().Write(LogLevel.Debug, "Service", "- StopSound(): Stopped RING_IN_SOUND, "
					+ "BusySoundCount = " + BusyOutSoundCount + ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			break;
		case 0:
			break;
		default:
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): RingToneCount = " + RingInSoundCount);
		}

		switch(RingOutSoundCount)
		{
		case 1:
			playRingingSound(false);
			RingOutSoundCount--;
			AFLog.Get().Write(LogLevel.Debug, "Service", "- StopSound(): Stopped RING_OUT_SOUND, "
					+ "BusySoundCount = " + BusyOutSoundCount + ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			break;
		case 0:
			break;
		default:
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): RingingSoundCount = " + RingOutSoundCount);
		}

		// Reached only after the counters were checked, so the active marker is cleared even if a
		// counter was out of range.
		m_nActiveSound = Sound.NOSOUND;
	}

	public boolean IsSoundPlaying(Sound in_SoundType)
	{
		AFLog.Get().Write(LogLevel.Debug, "Service", "+ IsSoundPlaying(): Request to stop " + in_SoundType);

		boolean bRv = false;

		// Only the active marker is compared. Asking about NOSOUND returns true while nothing
		// plays.
		if (m_nActiveSound != in_SoundType)
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "- IsSoundPlaying(): indicated sound was not active!");
			bRv = false;
		}
		else
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "- IsSoundPlaying(): indicated sound was active!");
			bRv = true;
		}
		return bRv; 
	}

	/**
	 * These counters are static and shared by every instance, while m_nActiveSound belongs to each
	 * instance.
	 */
	static int BusyOutSoundCount = 0;
	static int PreRingOutSoundCount = 0;
	static int RingOutSoundCount = 0;
	static int RingInSoundCount = 0;
	Sound m_nActiveSound;
	Hashtable<Integer,PropertyCallBackInfo> m_GUIDList;
	private Date m_tStartDate;

	public String getUptimeString()
	{
		Date tNow = new Date();
		// m_tStartDate must be set before this is called. Seconds are dropped, so 90061000 ms
		// gives "1d:1h:1m".
		long lDiffTime = tNow.getTime() - m_tStartDate.getTime();

		// 24*60*60*1000 = 86400000 fits in int, and the result is widened to long in the division.
		long lDays = lDiffTime / (24 * 60 * 60 * 1000);
		lDiffTime -= lDays * 24 * 60 * 60 * 1000;

		long lHours = lDiffTime / (60 * 60 * 1000);
		lDiffTime -= lHours * 60 * 60 * 1000;

		long lMins = lDiffTime / (60 * 1000);

		return String.valueOf(lDays) + "d:" + String.valueOf(lHours) + "h:" + String.valueOf(lMins) + "m";
	}

	public String getMemoryUsage()
	{
		// getProcessMemoryInfo takes an array of pids. Passing only our own pid makes mi[0] this
		// process.
		int[] iArray = new int[1];
		iArray[0] = android.os.Process.myPid();

		ActivityManager am =(ActivityManager)getSystemService(ACTIVITY_SERVICE);
		Debug.MemoryInfo[] mi = am.getProcessMemoryInfo(iArray);

		// Each line shows PSS with private dirty memory in brackets, both in kilobytes.
		return "dalvik:" + mi[0].dalvikPss + "(" + mi[0].dalvikPrivateDirty + ")"+ "\n" +
			   "native:" + mi[0].nativePss + "(" + mi[0].nativePrivateDirty + ")"+ "\n" +
			   "total:"  + mi[0].getTotalPss() + "(" + mi[0].getTotalPrivateDirty() + ")";
	}

	public String getPropertyValueString(String in_sFullPropName)
	{
		return m_afCore.doGetPropertyValueString(in_sFullPropName);
	}

	public int getPropertyValueInt(String in_sFullPropName)
	{
		return m_afCore.doGetPropertyValueInt(in_sFullPropName);
	}

	public boolean getPropertyValueBool(String in_sFullPropName)
	{
		return m_afCore.doGetPropertyValueBool(in_sFullPropName);
	}

	public String doGetDecryptCredentials(String in_sCipherTextInHex)
    {
    	return m_afCore.doGetDecryptCredentials(in_sCipherTextInHex);
    }

	public String ProcessUrl(String in_sUrl, boolean in_bEnhancedEnabledByCaller, String in_sEnhancedEnabledProperty)
	{
		AFLog.Get().Write(LogLevel.Debug, "Service", "  ProcessUrl(): in_sEnhancedEnabledProperty is " + in_sEnhancedEnabledProperty);
		return m_afCore.doProcessUrl(in_sUrl, in_bEnhancedEnabledByCaller, in_sEnhancedEnabledProperty);
	}

	public String getContactName(String in_sPhoneNumber)
	{
		return m_afCore.doGetContactName(in_sPhoneNumber);
	}

	public Bitmap getContactPhoto(String in_sPhoneNumber)
	{
		AFLog.Get().Write(LogLevel.Debug, "Service", "  getContactPhoto(): in_sPhoneNumber = " + in_sPhoneNumber);
		return m_afCore.doGetContactPhoto(in_sPhoneNumber);
	}

	public int getLastSuccessfulAuthMethod()
	{
		// The "Successful" getters read the LastSuccessful* properties. The "Attempted" getters
		// read the Last* properties for the most recent try.
		return m_afCore.doGetPropertyValueInt("Pelrivia.PhoneEngine.Authentication:LastSuccessfulAuthMethod");
	}

	public int getLastAttemptedAuthMethod()
	{
		return m_afCore.doGetPropertyValueInt("Pelrivia.PhoneEngine.Authentication:LastAuthMethod");
	}

	public String getLastSuccessfulUserID()
	{
		return m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Authentication:LastSuccessfulUserID");
	}

	public String getLastAttemptedUserID()
	{
		return m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Authentication:LastUserID");
	}

	public String getLastSuccessfulPassword()
	{
		return m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Authentication:LastSuccessfulPassword");
	}

	public String getLastAttemptedPassword()
	{
		return m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Authentication:LastPassword");
	}

	public boolean getLastSuccessfulRememberMe()
	{
		return m_afCore.doGetPropertyValueBool("Pelrivia.PhoneEngine.Authentication:LastSuccessfulRememberMe");
	}

	public boolean getLastAttemptedRememberMe()
	{
		return m_afCore.doGetPropertyValueBool("Pelrivia.PhoneEngine.Authentication:LastRememberMe");
	}

    /**
     * Add_OnChangeCallback
     * @param in_sPropName is the complete property name
     * @param in_AFHelper is the PelriviaActivityHelper of the activity
     * @param in_CallbackHandler is the handler to call when the property changes
     * @return the GUID registered for the callback, or 0 on failure
    */
	public int doAddOnChangeCallback(String  in_sPropName, PelriviaActivityHelper in_AFHelper, Property.PropertyCallbackHandler in_CallbackHandler) {
		int rv = 0;

		// The entry is stored before the core registration, so it already exists when the core is
		// handed the GUID.
		int GUID = getNextGUID();
		m_GUIDList.put(GUID, new PropertyCallBackInfo(in_AFHelper, in_CallbackHandler, in_sPropName));

		if (m_afCore.doAddOnChangeCallback(in_sPropName, GUID)) {
			rv = GUID;
		}
		else {
			// The entry is removed on failure so the table keeps no handler the core does not know
			// about. Callers read 0 as failure.
			m_GUIDList.remove(GUID);
			AFLog.Get().Write(LogLevel.Error, "Service", "# doAddOnChangeCallback(): failed to add prop " + in_sPropName + " with GUID " + GUID);
		}

		return rv;

	}


	public int addCallPropertyOnChangeCallback(int in_nCallSlot, String in_sCallPropName, PelriviaActivityHelper in_AFHelper, Property.PropertyCallbackHandler in_CallbackHandler)
	{
		// The slot-relative call property is turned into its full name first. Callbacks are always
		// keyed by full name.
		String sFullPropName = m_afCore.doGetCallPropertyFullName(in_nCallSlot, in_sCallPropName);
		return doAddOnChangeCallback(sFullPropName, in_AFHelper, in_CallbackHandler);
	}

	/**
	 * This is a non-static inner class, so each entry also holds a reference to this service.
	 */
	public class PropertyCallBackInfo
	{
		public PelriviaActivityHelper m_AFHelper;
		public Property.PropertyCallbackHandler m_CallBackHandler;
		public String m_FullPropName;

		/**
		 * Keeps the helper, the handler and the full property name together, looked up by the GUID
		 * the core was given.
		 */
		public PropertyCallBackInfo(PelriviaActivityHelper in_AFHelper, Property.PropertyCallbackHandler in_CallBackHandler, String in_FullPropName)
		{
			m_AFHelper = in_AFHelper;
			m_CallBackHandler = in_CallBackHandler;
			m_FullPropName = in_FullPropName;
		}
	}

    private static int lookupHost(String hostname) {
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            // An unresolvable name returns -1 instead of throwing.
            return -1;
        }
        byte[] addrBytes;
        int addr;
        addrBytes = inetAddress.getAddress();
        addr = ((addrBytes[3] & 0xff) << 24)
                | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8)
                |  (addrBytes[0] & 0xff);
        return addr;
	}

	final PelriviaCore m_afCore = new PelriviaCore();
}
