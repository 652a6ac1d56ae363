/*
 * Holds one subscription record: product, receipt, added and expiry times in seconds, activation
 * count, user, platform and a test marker. It is built from JSON text, from a parsed JSONObject,
 * as an empty default or as a copy; every constructor first resets all fields through commonInit.
 * The JSON constructors set m_fValid only after every required key was read. getJSONObject writes
 * the same keys back, leaving out m_fValid. isActive, isInGrace and isCallingEnabled compare the
 * current Unix time in seconds with the expiry time and with the grace end from
 * getEffectiveGraceTime, whose length depends on the subscription mode and the test marker.
 */
package solrotor.pelrivia;

import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

import org.json.JSONException;
import org.json.JSONObject;

//===============================================================================

public class SubscriptionInfo implements Comparable<SubscriptionInfo>
{
    private static final String     LOG_ID                          = "SubInfo";

    public String                   m_sProductID;                           // The productID
    public boolean                  m_fAutoRenewing;                        // "true" for active auto-renewing subscriptions
    public String                   m_sReceipt;                             // Purchase receipt
    public long                     m_tAddedTime;                           // Creation time in seconds since 1.1.1970
    public long                     m_tExpiryTime;                          // Expiry   time in seconds since 1.1.1970
    public int                      m_nActivationCount;                     // Activation count
    public String                   m_sUserID;                              // ID of the user of this subscription
    public String                   m_sPlatform;                            // Platform of the subscription
    public boolean                  m_fTestSubscription;                    // "true" for test subscriptions
    public boolean                  m_fValid;                               // Is this subscription valid?

    // Orders by expiry time, latest first
    @Override
    public int compareTo(SubscriptionInfo in_OtherSubscriptionInfo)
    {
        // The long difference is narrowed to int; with this expiry 1000 and the other's 2000 the
        // result is 1000, so this record sorts after the other and later expiries come first.
        return ((int) (in_OtherSubscriptionInfo.m_tExpiryTime - m_tExpiryTime));
    }

    //-------------------------------------------------------------------------

    private void commonInit()
    {
        // Sentinel values mark an unparsed record; the -1 activation count and m_fValid false set
        // it apart from a parsed one.
        m_sProductID                       = "uninitialized_product_id";
        m_fAutoRenewing                    = false;
        m_sReceipt                         = "uninitialized_receipt";
        m_tAddedTime                       = 0L;
        m_tExpiryTime                      = 0L;
        m_nActivationCount                 = -1;
        m_sUserID                          = "uninitialized_user_id";
        m_sPlatform                        = "uninitialized_platform";
        m_fTestSubscription                = false;

        m_fValid                           = false;
    }

    //-------------------------------------------------------------------------

    public SubscriptionInfo(String in_sJSONSubscriptionInfo)
    {
        commonInit();

        // An empty string yields the defaults with m_fValid false rather than a JSON parse error.
        if (in_sJSONSubscriptionInfo.isEmpty())
        {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "  SubscriptionInfo(): attempt to parse empty JSON string");
            m_fValid = false;
            return;
        }

        try
        {
            // Malformed text, a missing required key or a wrongly typed value throws JSONException
            // and lands in the catch.
            JSONObject  JSONSubscriptionInfo = new JSONObject(in_sJSONSubscriptionInfo);

            m_sProductID        = JSONSubscriptionInfo.getString("productID");
            m_fAutoRenewing     = JSONSubscriptionInfo.getBoolean("autoRenewing");
            m_sReceipt          = JSONSubscriptionInfo.getString("receipt");
            // Times are read with getInt and widened into the long fields.
            m_tAddedTime        = JSONSubscriptionInfo.getInt("addedTime");
            m_tExpiryTime       = JSONSubscriptionInfo.getInt("expiryTime");
            m_nActivationCount  = JSONSubscriptionInfo.getInt("count");

            //---------------------------------------------------------------
            // Handle case where server does not yet return "userID" or "platform"
            //---------------------------------------------------------------

            m_sUserID           = JSONSubscriptionInfo.optString("userID",        "uninitialize_user_id");
            // userID and platform are optional: optString returns the given fallback when the key
            // is absent, so their absence never makes the record invalid.
            m_sPlatform         = JSONSubscriptionInfo.optString("platform",      "uninitialize_platform");

            // testSubscription is required, unlike the two keys above; its absence resets the
            // whole record.
            m_fTestSubscription = JSONSubscriptionInfo.getBoolean("testSubscription");

            // Reached only when every required key parsed, which is what m_fValid means to
            // callers.
            m_fValid = true;
        }
        catch (JSONException in_jsone)
        {
            AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  SubscriptionInfo(): JSONException parsing in_sJSONSubscriptionInfo = " + in_sJSONSubscriptionInfo);
            // Resetting discards fields already read before the failing key, so a partial record
            // is never left behind.
            commonInit();
        }
    }

    //-------------------------------------------------------------------------

    public SubscriptionInfo(JSONObject in_jSubscriptionInfo)
    {
        // Same keys and rules as the string constructor, minus the empty-string check.
        commonInit();

        try
        {
            m_sProductID        = in_jSubscriptionInfo.getString("productID");
            m_fAutoRenewing     = in_jSubscriptionInfo.getBoolean("autoRenewing");
            m_sReceipt          = in_jSubscriptionInfo.getString("receipt");
            m_tAddedTime        = in_jSubscriptionInfo.getInt("addedTime");
            m_tExpiryTime       = in_jSubscriptionInfo.getInt("expiryTime");
            m_nActivationCount  = in_jSubscriptionInfo.getInt("count");

            //---------------------------------------------------------------
            // Handle case where server does not yet return "userID" or "platform"
            //---------------------------------------------------------------

            m_sUserID           = in_jSubscriptionInfo.optString("userID",     "uninitialize_user_id");
            m_sPlatform         = in_jSubscriptionInfo.optString("platform",   "uninitialize_platform");

            m_fTestSubscription = in_jSubscriptionInfo.getBoolean("testSubscription");

            m_fValid = true;
        }
        catch (JSONException in_jsone)
        {
            AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  SubscriptionInfo(): JSONObject is not suitable: " + in_jsone.getMessage());
            commonInit();
        }
    }

    //-------------------------------------------------------------------------
    //
    // Create empty object
    //
    //-------------------------------------------------------------------------

    public SubscriptionInfo()
    {
        commonInit();
    }

    //-------------------------------------------------------------------------
    //
    // Create copy
    //
    //-------------------------------------------------------------------------

    public SubscriptionInfo(SubscriptionInfo in_SubscriptionInfo)
    {
        // Every field is overwritten afterwards, including m_fValid, so the copy matches the
        // source field for field.
        commonInit();

        m_sProductID        = in_SubscriptionInfo.m_sProductID;
        m_fAutoRenewing     = in_SubscriptionInfo.m_fAutoRenewing;
        m_sReceipt          = in_SubscriptionInfo.m_sReceipt;
        m_tAddedTime        = in_SubscriptionInfo.m_tAddedTime;
        m_tExpiryTime       = in_SubscriptionInfo.m_tExpiryTime;
        m_nActivationCount  = in_SubscriptionInfo.m_nActivationCount;
        m_sUserID           = in_SubscriptionInfo.m_sUserID;
        m_sPlatform         = in_SubscriptionInfo.m_sPlatform;
        m_fTestSubscription = in_SubscriptionInfo.m_fTestSubscription;

        m_fValid            = in_SubscriptionInfo.m_fValid;
    }

    //-------------------------------------------------------------------------

    public JSONObject getJSONObject()
    {
        try
        {
            JSONObject      JSONSubscriptionInfo = new JSONObject();

            // Key names match those the constructors read, so the output parses back into an equal
            // record; m_fValid is not written and becomes true on that reparse.
            JSONSubscriptionInfo.put("productID",           m_sProductID);
            JSONSubscriptionInfo.put("autoRenewing",        m_fAutoRenewing);
            JSONSubscriptionInfo.put("receipt",             m_sReceipt);
            JSONSubscriptionInfo.put("addedTime",           m_tAddedTime);
            JSONSubscriptionInfo.put("expiryTime",          m_tExpiryTime);
            JSONSubscriptionInfo.put("count",               m_nActivationCount);
            JSONSubscriptionInfo.put("userID",              m_sUserID);
            JSONSubscriptionInfo.put("platform",            m_sPlatform);
            JSONSubscriptionInfo.put("testSubscription",    m_fTestSubscription);

            return (JSONSubscriptionInfo);
        }
        catch (JSONException in_jsone)
        {
            AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  SubscriptionInfo(): JSONObject is not suitable: " + in_jsone.getMessage());
        }

        // On failure callers still get an object, just an empty one with no keys.
        return (new JSONObject());
    }

    //-------------------------------------------------------------------------

    public String getJSONString()
    {
        return (getJSONObject().toString());
    }

    //-------------------------------------------------------------------------

    public boolean isActive()
    {
        // Milliseconds are truncated to whole seconds; the record is active strictly before its
        // expiry second, so when now equals the expiry it is no longer active.
        return (System.currentTimeMillis() / 1000 < m_tExpiryTime);
    }

    //-------------------------------------------------------------------------

    public boolean isInGrace(int in_nSubscriptionMode)
    {
        // True from the expiry second up to, but excluding, the grace end; with a zero grace
        // period the range is empty.
        long    nCurrentTime        = System.currentTimeMillis() / 1000;

        return ( (nCurrentTime >= m_tExpiryTime) && (nCurrentTime < getEffectiveGraceTime(in_nSubscriptionMode)));
    }

    //-------------------------------------------------------------------------

    public long getEffectiveGraceTime(int in_nSubscriptionMode)
    {
        // Default grace of one day, used unchanged by mode 1.
        long            tMaxGracePeriod     = 86400L;                   // one day

        //-------------------------------------------------------------------------
        // Determine value of grace period
        //-------------------------------------------------------------------------

        switch(in_nSubscriptionMode)
        {
            case 1:     break;
            // Mode 2 gives 30 days only when the record was added before it expires; otherwise the
            // one-day default stays.
            case 2:     if (m_tAddedTime < m_tExpiryTime) { tMaxGracePeriod = 2592000L; }  break;     // 30 days
            case 3:     AFLog.Get().Write(LogLevel.Error, LOG_ID, "# getEffectiveGraceTime(): in_nSubscriptionMode == SUBSCRIPTION_MODE_CUMULATIVE, not currently supported");   tMaxGracePeriod = 0;   break;
            // Mode 3 and any unknown mode get no grace at all.
            default:    tMaxGracePeriod = 0;   break;
        }

        //-------------------------------------------------------------------------
        // Test subscriptions get a short grace period.
        //-------------------------------------------------------------------------

        if ( (tMaxGracePeriod > 0) && isTestSubscription())
        {
            // Only a non-zero grace is shortened, so a test record in mode 2 with expiry 1,000,000
            // ends grace at 1,000,180 instead of 3,592,000.
            tMaxGracePeriod = 180L;
        }

        // The result is an absolute time in seconds, never earlier than the expiry, since every
        // grace length here is zero or positive.
        return (m_tExpiryTime + tMaxGracePeriod);
    }

    //-------------------------------------------------------------------------

    public boolean isCallingEnabled(int in_nSubscriptionMode)
    {
        // Because the grace end is never before the expiry, this is true exactly while the current
        // second is before getEffectiveGraceTime.
        return (isActive() || isInGrace(in_nSubscriptionMode));
    }

    //-------------------------------------------------------------------------

    public static boolean isTestSubscription(String in_sProductID, boolean in_fTestSubscription)
    {
        // Either marker suffices: a "test." product ID prefix or the explicit flag.
        return ( in_sProductID.startsWith("test.") || in_fTestSubscription);
    }

    //-------------------------------------------------------------------------

    public boolean isTestSubscription()
    {
        return ( isTestSubscription(m_sProductID, m_fTestSubscription));
    }
}
