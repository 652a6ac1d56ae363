/*
 * A queued message made of a numeric function id plus up to six untyped parameters, stamped with
 * the time it was created. Each constructor with parameters stores them in order in an array sized
 * to exactly that count, so index 0 holds the first argument; the id-only constructor leaves the
 * array null, and readers must check for null before indexing. The GUID starts at -1 and changes
 * only through setGUID. The copy constructor takes over the id and the same parameter array, but
 * gets its own creation time and a GUID of -1.
 */
package solrotor.pelrivia;

import java.util.Calendar;

public class UIFunction
{
    // Messaging functions
    static final int UI_CALLATTEMPTSTART          =  0;
    static final int UI_CALLATTEMPTSTATUS         =  1;
    static final int UI_CALLATTEMPTEND            =  2;
    static final int UI_CALLSTART                 =  3;
    static final int UI_CALLSTATUS                =  4;
    static final int UI_CALLEND                   =  5;
    static final int UI_CALLHISTORYSTART          =  6;
    static final int UI_CALLHISTORYUPDATE         =  7;
    static final int UI_CALLHISTORYEND            =  8;
    static final int UI_UPGRADEAVAILABLE          =  9;
    static final int UI_SHOWRTSNOTIFICATION       = 10;
    static final int UI_ONLINE                    = 11;
    static final int UI_OFFLINESTATUS             = 12;
    static final int UI_OFFLINE                   = 13;
    static final int UI_HOLD                      = 14;
    static final int UI_HOLDSTATUS                = 15;
    static final int UI_HOLDEND                   = 16;
    static final int UI_WAKEUP                    = 17;
    /**
     * The numbering goes from 17 straight to 19, so the ids are not contiguous and cannot be
     * treated as a dense index range.
     */
    static final int UI_HEARTBEATALARMPROCESSED   = 19;
    static final int UI_MISSEDCALL                = 20;
    static final int UI_VOICEMAIL                 = 21;
    static final int UI_SAVELOGSREQUESTRESPONSE   = 22;
    static final int UI_SAVELOGSSTART             = 23;
    static final int UI_SAVELOGSEND               = 24;
    static final int UI_SAVELOGSPROGRESS          = 25;
    static final int UI_SAVELOGSPAUSED            = 26;
    static final int UI_SAVELOGSRESUMED           = 27;
    static final int UI_DEVELOPERMODE             = 28;
    static final int UI_ADVANCEDMODE              = 29;
    static final int UI_PHONE_ENGINE_READY        = 30;
    static final int UI_INITIAL_STATES_DELIVERED  = 31;
    static final int UI_RECENTCALL                = 32;
    static final int UI_UPDATED_CONTACT_INFO      = 33;
    static final int UI_MAINTENANCEMODE           = 34;
    static final int UI_JAVASCRIPTCALLUP          = 35;
    static final int UI_CONNECT                   = 36;
    static final int UI_DISCONNECT                = 37;
    static final int UI_EVENT_NOTIFICATION        = 38;
    static final int UI_PRE_CALL_START            = 39;
    static final int UI_PRE_CALL_STATUS           = 40;
    static final int UI_PRE_CALL_FAILED           = 41;
    static final int UI_CALLBACK_ID_MAX           = 42; // Must be updated if callback ids are added
    static final int UI_CLEARMISSEDCALL           = 43;
    static final int UI_CLEARVOICEMAIL            = 44;
    static final int UI_FINISHACTIVITY            = 45;

    // Time this message was added
    public Calendar m_tTimeAdded = Calendar.getInstance();

    // Function parameters
    public int m_nFunctionID;
    /**
     * Its length matches the number of parameters passed to the constructor, from 1 to 6, and it
     * stays null for an id-only message.
     */
    public Object[] m_ParamsArray;
    /**
     * -1 means no GUID has been set; the copy constructor does not carry this value over.
     */
    public int m_nGUID = -1;
    
    /**
     * Overwrites any earlier value, with no check on the number given.
     */
    public void setGUID(int in_nGUID)
    {
        m_nGUID = in_nGUID;
    }
    
    /**
     * With no parameters the array stays null rather than becoming an empty array.
     */
    public UIFunction(int in_nFunctionID)
    {
        m_nFunctionID = in_nFunctionID;
        // Clear the parameter array
        m_ParamsArray = null;
    }
    /**
     * The argument order decides the index, for example new UIFunction(id, a, b) gives a at 0 and
     * b at 1.
     */
    public UIFunction(int in_nFunctionID, Object in_Param1)
    {
        m_nFunctionID = in_nFunctionID;
        m_ParamsArray = new Object[1];
        m_ParamsArray[0] = in_Param1;
    }
    public UIFunction(int in_nFunctionID, Object in_Param1, Object in_Param2)
    {
        m_nFunctionID = in_nFunctionID;
        m_ParamsArray = new Object[2];
        m_ParamsArray[0] = in_Param1;
        m_ParamsArray[1] = in_Param2;
    }
    public UIFunction(int in_nFunctionID, Object in_Param1, Object in_Param2, Object in_Param3)
    {
        m_nFunctionID = in_nFunctionID;
        m_ParamsArray = new Object[3];
        m_ParamsArray[0] = in_Param1;
        m_ParamsArray[1] = in_Param2;
        m_ParamsArray[2] = in_Param3;
    }
    public UIFunction(int in_nFunctionID, Object in_Param1, Object in_Param2, Object in_Param3, Object in_Param4)
    {
        m_nFunctionID = in_nFunctionID;
        m_ParamsArray = new Object[4];
        m_ParamsArray[0] = in_Param1;
        m_ParamsArray[1] = in_Param2;
        m_ParamsArray[2] = in_Param3;
        m_ParamsArray[3] = in_Param4;
    }
    public UIFunction(int in_nFunctionID, Object in_Param1, Object in_Param2, Object in_Param3, Object in_Param4, Object in_Param5)
    {
        m_nFunctionID = in_nFunctionID;
        m_ParamsArray = new Object[5];
        m_ParamsArray[0] = in_Param1;
        m_ParamsArray[1] = in_Param2;
        m_ParamsArray[2] = in_Param3;
        m_ParamsArray[3] = in_Param4;
        m_ParamsArray[4] = in_Param5;
    }
    public UIFunction(int in_nFunctionID, Object in_Param1, Object in_Param2, Object in_Param3, Object in_Param4, Object in_Param5, Object in_Param6)
    {
        m_nFunctionID = in_nFunctionID;
        m_ParamsArray = new Object[6];
        m_ParamsArray[0] = in_Param1;
        m_ParamsArray[1] = in_Param2;
        m_ParamsArray[2] = in_Param3;
        m_ParamsArray[3] = in_Param4;
        m_ParamsArray[4] = in_Param5;
        m_ParamsArray[5] = in_Param6;
    }

    /**
     * Only the array reference is assigned, so both objects share one array and a write to an
     * element through either object is seen by both.
     */
    public UIFunction (UIFunction copy_func)
    {
        // Copy the ID
        m_nFunctionID = copy_func.m_nFunctionID;
        // Copy the parameters
        m_ParamsArray = copy_func.m_ParamsArray;
    }
};
