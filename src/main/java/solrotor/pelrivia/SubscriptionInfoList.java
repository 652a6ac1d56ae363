/*
 * Holds SubscriptionInfo entries in a Vector that is re-sorted by the elements' natural ordering
 * after each add and each replaceIfNewer. A list is built empty, copied, or parsed from a JSON
 * object whose "subscriptions" array holds one object per entry; getJSONString writes that same
 * shape back out. Entries are matched by their m_sReceipt string. The query methods count or
 * filter entries using isActive, isInGrace and isCallingEnabled at a caller-supplied time. The
 * owned and not-owned filters also check each receipt against a second list. Lookups that miss
 * return a freshly constructed SubscriptionInfo rather than null.
 */
package solrotor.pelrivia;

import java.util.Collections;
import java.util.Vector;

import solrotor.utils.Logs.AFLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages a collection of SubscriptionInfo objects
 *
 */
public class SubscriptionInfoList
{
    private static final String LOG_ID = "SubInfoLst";

    /**
     * Backing store, ordered by SubscriptionInfo's compareTo. The filter methods return new lists
     * that hold these same SubscriptionInfo objects, not copies.
     */
    private Vector<SubscriptionInfo> m_SubscriptionInfoList;

    /**
     * Set to false only when parsing or serialising JSON fails. An empty input string still counts
     * as a valid empty list.
     */
    public boolean m_fValid;

    /**
     * Initializes a new instance of the SubscriptionInfoList class.
     */
    public SubscriptionInfoList()
    {
        m_SubscriptionInfoList = new Vector<>();
        m_fValid = true;
    }

    /**
     * Copy constructor
     */
    public SubscriptionInfoList(SubscriptionInfoList in_SubscriptionInfoList)
    {
        // Vector.clone is shallow: the copy gets its own Vector but shares the SubscriptionInfo
        // objects, so changing an element through one list shows in the other.
        m_SubscriptionInfoList = (Vector<SubscriptionInfo>) in_SubscriptionInfoList.m_SubscriptionInfoList.clone();
        m_fValid = in_SubscriptionInfoList.m_fValid;
    }

    public SubscriptionInfo elementAt(int iIndex)
    {
        // An in-range index returns the stored object itself. Any other index, such as 0 on an
        // empty list, yields a new default instance instead of an exception.
        if((iIndex >= 0) &&
           (iIndex < m_SubscriptionInfoList.size()))
        {
            return(m_SubscriptionInfoList.elementAt(iIndex));
        }

        // Return invalid instance if index is out of range
        return(new SubscriptionInfo());
    }

    /**
     * Initializes a new instance of the SubscriptionInfoList class from a JSON string.
     */
    public SubscriptionInfoList(String in_sSubscriptionInfoListJSONString)
    {
        m_SubscriptionInfoList = new Vector<>();

        JSONArray subscriptioninfolistJSON;

        // An empty string gives a valid empty list, with only a warning logged. A null argument
        // throws NullPointerException here, since isEmpty is called on it.
        if(in_sSubscriptionInfoListJSONString.isEmpty())
        {
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  SubscriptionInfoList(): attempt to parse empty JSON string");
            m_fValid = true;
            return;
        }

        try
        {
            JSONObject subinfoJSON = new JSONObject(in_sSubscriptionInfoListJSONString);
            // getJSONArray throws JSONException when "subscriptions" is missing or is not an
            // array, which lands in the catch with m_fValid false. Entries already added by the
            // loop stay in the list.
            subscriptioninfolistJSON = subinfoJSON.getJSONArray("subscriptions");

            for(int i = 0; i < subscriptioninfolistJSON.length(); i++)
            {
                // Each add re-sorts the list, so parsing n entries sorts n times.
                add(new SubscriptionInfo(subscriptioninfolistJSON.getJSONObject(i)));
            }

            m_fValid = true;
        }
        catch(JSONException e)
        {
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# SubscriptionInfoList(): JSONException parsing " + in_sSubscriptionInfoListJSONString + " with error: " + e.getMessage());
            m_fValid = false;
        }
    }

    private void sort()
    {
        // Requires SubscriptionInfo to be Comparable. Collections.sort is stable, so entries that
        // compare equal keep their insertion order.
        Collections.sort(m_SubscriptionInfoList);
    }

    public void add(SubscriptionInfo in_SI)
    {
        m_SubscriptionInfoList.addElement(in_SI);
        sort();
    }

    public void replaceIfNewer(SubscriptionInfo in_SI)
    {
        // Every entry with the same receipt is checked, not just the first, and one is replaced
        // only when the incoming expiry is strictly later. For example, a stored expiry of 100 is
        // replaced by 150 but kept against 100. The list is re-sorted afterwards because a
        // replacement can change an entry's position.
        boolean fFound = false;
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(m_SubscriptionInfoList.elementAt(i).m_sReceipt.equals(in_SI.m_sReceipt))
            {
                fFound = true;
                if(in_SI.m_tExpiryTime > m_SubscriptionInfoList.elementAt(i).m_tExpiryTime)
                {
                    m_SubscriptionInfoList.setElementAt(in_SI, i);
                }
            }
        }
        // Only add when no entry with the same receipt exists
        if(!fFound)
            add(in_SI);
        else
            sort();
    }

    public int count()
    {
        return(m_SubscriptionInfoList.size());
    }

    public int getActiveCount()
    {
        int activeCount = 0;
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(m_SubscriptionInfoList.elementAt(i).isActive())
                activeCount++;
        }
        return(activeCount);
    }

    public int getInactiveCount()
    {
        // For example, 5 entries with 2 active give 3. isActive takes no time argument, so this
        // count does not depend on the clock.
        int inactiveCount = count() - getActiveCount();
        return(inactiveCount);
    }

    public int getGraceCount(int in_tTimeNow)
    {
        int graceCount = 0;
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(m_SubscriptionInfoList.elementAt(i).isInGrace(in_tTimeNow))
                graceCount++;
        }
        return(graceCount);
    }

    public int getCallingEnabledCount(int in_tTimeNow)
    {
        int enabledCount = 0;
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(m_SubscriptionInfoList.elementAt(i).isCallingEnabled(in_tTimeNow))
                enabledCount++;
        }
        return(enabledCount);
    }

    public boolean isActive()
    {
        // Like isInGrace and isCallingEnabled below, this counts every entry rather than stopping
        // at the first match; only whether the count is above zero matters.
        int activeCount = getActiveCount();
        return(activeCount > 0);
    }

    public boolean isInGrace(int in_tTimeNow)
    {
        int graceCount = getGraceCount(in_tTimeNow);
        return(graceCount > 0);
    }

    public boolean isCallingEnabled(int in_tTimeNow)
    {
        int enabledCount = getCallingEnabledCount(in_tTimeNow);
        return(enabledCount > 0);
    }

    public SubscriptionInfoList getCallingEnabled(int in_tTimeNow)
    {
        // Filled through add, so the result is sorted in the same order as this list.
        SubscriptionInfoList EnabledSIL = new SubscriptionInfoList();
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(m_SubscriptionInfoList.elementAt(i).isCallingEnabled(in_tTimeNow))
                EnabledSIL.add(m_SubscriptionInfoList.elementAt(i));
        }
        return(EnabledSIL);
    }

    /*  Returns the first subscription which currently enables the user to make calls.
     *  This will first look to see if any subscription qualifies as active, if not,
     *  then will look to see if any subscriptions qualifies as inGrace. If neither applies,
     *  the function will return a new SubscriptionInfo() which will have the m_fValid attribute
     *  set to false.
     */
    public SubscriptionInfo getFirstEnablingSubscription(int in_tTimeNow)
    {
        // Both holders start as default instances, and the loop relies on their m_fValid being
        // false so that the first match fills each one. The loop keeps the first active entry and
        // the first in-grace entry in sorted order; a single entry can fill both. Active wins even
        // when a grace entry comes earlier: for [A in grace, B active], B is returned.
        SubscriptionInfo activeSI = new SubscriptionInfo();
        SubscriptionInfo inGraceSI = new SubscriptionInfo();

        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(m_SubscriptionInfoList.elementAt(i).isActive())              // Active subscriptions are prioritized as first choice
            {
                if(!activeSI.m_fValid)
                {
                    activeSI = m_SubscriptionInfoList.elementAt(i);
                }
            }
            if(m_SubscriptionInfoList.elementAt(i).isInGrace(in_tTimeNow))
            {
                if(!inGraceSI.m_fValid)
                {
                    inGraceSI = m_SubscriptionInfoList.elementAt(i);
                }
            }
        }

        if(activeSI.m_fValid)
        {
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  getFirstEnablingSubscription(): returning activeSI = " + activeSI.getJSONString());
            return(activeSI);
        }
        else if(inGraceSI.m_fValid)
        {
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  getFirstEnablingSubscription(): returning inGraceSI = " + inGraceSI.getJSONString());
            return(inGraceSI);
        }
        else
        {
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  getFirstEnablingSubscription(): neither activeSI nor inGraceSI is valid, returning new SubscriptionInfo() = " + new SubscriptionInfo().getJSONString());
            return(new SubscriptionInfo());
        }
    }

    public SubscriptionInfoList getNotCallingEnabled(int in_tTimeNow)
    {
        SubscriptionInfoList NotEnabledSIL = new SubscriptionInfoList();
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(!m_SubscriptionInfoList.elementAt(i).isCallingEnabled(in_tTimeNow))
                NotEnabledSIL.add(m_SubscriptionInfoList.elementAt(i));
        }
        return(NotEnabledSIL);
    }

    public SubscriptionInfoList getCallingEnabledAndNotOwned(SubscriptionInfoList in_EntitlementsSubscriptionInfoList,
                                                             int in_tTimeNow)
    {
        // Owned means the receipt appears in the entitlements list, checked with isReceiptInList.
        // This method and the next three split this list on two tests, calling-enabled and owned,
        // each pairing one outcome of the first test with one outcome of the second.
        SubscriptionInfoList out_List = new SubscriptionInfoList();
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(m_SubscriptionInfoList.elementAt(i).isCallingEnabled(in_tTimeNow) &&
                   !in_EntitlementsSubscriptionInfoList.isReceiptInList(m_SubscriptionInfoList.elementAt(i)))
                out_List.add(m_SubscriptionInfoList.elementAt(i));
        }
        return(out_List);
    }

    public SubscriptionInfoList getNotCallingEnabledAndNotOwned(SubscriptionInfoList in_EntitlementsSubscriptionInfoList,
                                                                int in_tTimeNow)
    {
        SubscriptionInfoList out_List = new SubscriptionInfoList();
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(!m_SubscriptionInfoList.elementAt(i).isCallingEnabled(in_tTimeNow) &&
                    !in_EntitlementsSubscriptionInfoList.isReceiptInList(m_SubscriptionInfoList.elementAt(i)))
                out_List.add(m_SubscriptionInfoList.elementAt(i));
        }
        return(out_List);
    }

    public SubscriptionInfoList getCallingEnabledAndOwned(SubscriptionInfoList in_EntitlementsSubscriptionInfoList,
                                                          int in_tTimeNow)
    {
        SubscriptionInfoList out_List = new SubscriptionInfoList();
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(m_SubscriptionInfoList.elementAt(i).isCallingEnabled(in_tTimeNow) &&
               in_EntitlementsSubscriptionInfoList.isReceiptInList(m_SubscriptionInfoList.elementAt(i)))
                out_List.add(m_SubscriptionInfoList.elementAt(i));
        }
        return(out_List);
    }

    public SubscriptionInfoList getNotCallingEnabledAndOwned(SubscriptionInfoList in_EntitlementsSubscriptionInfoList,
                                                             int in_tTimeNow)
    {
        SubscriptionInfoList out_List = new SubscriptionInfoList();
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(!m_SubscriptionInfoList.elementAt(i).isCallingEnabled(in_tTimeNow) &&
                    in_EntitlementsSubscriptionInfoList.isReceiptInList(m_SubscriptionInfoList.elementAt(i)))
                out_List.add(m_SubscriptionInfoList.elementAt(i));
        }
        return(out_List);
    }

    /**
     * Scans the list linearly for receipt equality; no other field is compared.
     */
    public boolean isReceiptInList(SubscriptionInfo in_SubscriptionInfo)
    {
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(m_SubscriptionInfoList.elementAt(i).m_sReceipt.equals(in_SubscriptionInfo.m_sReceipt))
                return(true);
        }
        return(false);
    }

    public SubscriptionInfo findMatchingSubscription(SubscriptionInfo in_findSI)
    {
        // Returns the first match in sorted order, which is the stored object itself. A miss
        // returns a new default instance.
        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            if(m_SubscriptionInfoList.elementAt(i).m_sReceipt.equals(in_findSI.m_sReceipt))
                return(m_SubscriptionInfoList.elementAt(i));
        }
        // Failed to find in list
        return(new SubscriptionInfo());
    }

    /**
     * Gets the JSONString attribute of the SubscriptionInfoList object
     *
     * @return The JSONString value
     */
    public String getJSONString()
    {
        JSONObject subinfoJSON;

        // An empty list produces {"subscriptions":[]}, which the string constructor parses back
        // into an empty valid list.
        JSONArray jsonArray = new JSONArray();

        try
        {
            // The output has the shape the string constructor reads, so getJSONString and the
            // constructor round-trip.
            for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
            {
                jsonArray.put(m_SubscriptionInfoList.elementAt(i).getJSONObject());
            }

            subinfoJSON = new JSONObject();
            subinfoJSON.put("subscriptions", jsonArray);

            return(subinfoJSON.toString());
        }
        catch(JSONException e)
        {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  SubscriptionInfoList(): JSONException creating JSON string with error: " + e.getMessage());
            m_fValid = false;
            // Besides returning an empty string, a failure marks this list invalid. Passing that
            // empty string to the string constructor yields an empty list that is marked valid.
            return("");
        }
    }


    /**
     * Debug string conversion
     *
     * @return String
     */
    @Override
    public String toString()
    {
        String out_sString = "";

        for(int i = 0; i < m_SubscriptionInfoList.size(); i++)
        {
            SubscriptionInfo si = m_SubscriptionInfoList.elementAt(i);
            // Produces text such as "0) a, 1) b" using each element's toString. An empty list
            // gives an empty string.
            out_sString += (i != 0 ? ", " : "") + i + ") " + si.toString();
        }

        return out_sString;
    }

}
