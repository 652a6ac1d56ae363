/*
 * Holds a three-part version number, builds one from dotted text, and orders two of them. ParseStr
 * returns a new instance rather than changing the one it is called on, and falls back to 0.0.0 on
 * malformed input. Compare orders the fields most significant first, and ToString produces the
 * dotted text that ParseStr reads back.
 */
package solrotor.utils.Utils;

import solrotor.utils.Logs.AFLog;

public class AFVersion
{
    private static final String LOG_ID = "AfVersion";

    /**
     * Package-visible, so Compare can read another instance's fields directly.
     */
    int m_nMajor = 0;
    int m_nMinor = 0;
    int m_nRevision = 0;

    public AFVersion()
    {
        m_nMajor = 0;
        m_nMinor = 0;
        m_nRevision = 0;
    }

    public AFVersion(int nMajor, int nMinor, int nRevision)
    {
        m_nMajor = nMajor;
        m_nMinor = nMinor;
        m_nRevision = nRevision;
    }

    public AFVersion ParseStr(String in_sVersionNumber)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  ParseStr(): in_sVersionNumber = " + in_sVersionNumber);
        AFVersion zeroVersion = new AFVersion(0, 0, 0);
        String[] parts = in_sVersionNumber.split("\\.");
        if (parts.length < 3)
        {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  ParseStr(): parts.length < 3, returning 0.0.0");
            return zeroVersion;
        }
        try
        {
            String sPart = parts[0];
            int nMajor;
            if (sPart.trim().equals(""))
            {
                AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  ParseStr(): parts[0] is blank, returning 0.0.0");
                return zeroVersion;   // return VERSION 0.0.0
            }
            else
                nMajor = Integer.parseInt(sPart.trim());

            sPart = parts[1];
            int nMinor;
            if (sPart.trim().equals(""))
            {
                AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  ParseStr(): parts[1] is blank, returning 0.0.0");
                return zeroVersion;   // return VERSION 0.0.0
            }
            else
                nMinor = Integer.parseInt(sPart.trim());

            sPart = parts[2];
            int nRevision;
            if (sPart.trim().equals(""))
            {
                AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  ParseStr(): parts[2] is blank, returning 0.0.0");
                return zeroVersion;   // return VERSION 0.0.0
            }
            else
                nRevision = Integer.parseInt(sPart.trim());

            return new AFVersion(nMajor, nMinor, nRevision);
        }
        catch (NumberFormatException e)
        {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  ParseStr(): a part is not a number, returning 0.0.0");
            return zeroVersion;   // return VERSION 0.0.0
        }
    }

    /**
     * Returns 1, -1 or 0, deciding on the first field that differs: 1.10.0 against 1.9.5 gives 1,
     * because minor 10 is numerically greater than 9.
     */
    public int Compare(AFVersion sOther)
    {

        if (m_nMajor > sOther.m_nMajor)
        {
            return 1;
        }
        else if (m_nMajor < sOther.m_nMajor)
        {
            return -1;
        }
        else
        {
            if (m_nMinor > sOther.m_nMinor)
            {
                return 1;
            }
            else if (m_nMinor < sOther.m_nMinor)
            {
                return -1;
            }
            else
            {
                if (m_nRevision > sOther.m_nRevision)
                {
                    return 1;
                }
                else if (m_nRevision < sOther.m_nRevision)
                {
                    return -1;
                }
                else
                {
                    return 0;
                }
            }
        }
    }


    public String ToString()
    {
        return m_nMajor + "." + m_nMinor + "." + m_nRevision;
    }
}
