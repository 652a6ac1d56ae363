/*
 * Parses a JSON notification about an asynchronous call into fields that the getters return
 * unchanged. The constructor expects an object under "ACREventNotification" that holds the request
 * id, call and notification types with their names, the timeout data, and the arguments and result
 * as strings. Parsing stops at the first missing or mistyped key, so fields read before it keep
 * their parsed values and the rest keep their defaults, and the raw input is logged.
 */
package solrotor.pelrivia;

import solrotor.utils.Logs.AFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncCallResultHelper {
    private String LOG_ID = "AC_HELPR";
    /**
     * A value of -1 in the id and type fields shows that the value was never parsed.
     */
    private int m_nRequestID = -1;
    private int m_nCallType = -1;
    private String m_sCallTypeName = "";
    private int m_nNotificationType = -1;
    private String m_sNotificationTypeName = "";
    private int m_nTimeoutMs = 0;
    private boolean m_fTimeoutFired = false;
    private String m_sJSONArgs = "{}";
    private String m_sJSONResult = "{}";

    public AsyncCallResultHelper(String in_JSONAsyncCallNotification) {

        try {
            JSONObject jo = new JSONObject(in_JSONAsyncCallNotification);
            JSONObject acEventNotification = jo.getJSONObject("ACREventNotification");

            m_nRequestID = acEventNotification.getInt("requestID");
            m_nCallType = acEventNotification.getInt("asyncCallType");
            m_sCallTypeName = acEventNotification.getString("asyncCallTypeName");
            m_nNotificationType = acEventNotification.getInt("notificationType");
            m_sNotificationTypeName = acEventNotification.getString("notificationTypeName");
            m_nTimeoutMs = acEventNotification.getInt("timeoutMs");
            m_fTimeoutFired = acEventNotification.getBoolean("timeoutFired");
            // The arguments and result are kept as JSON text for callers to parse themselves, and
            // they stay "{}" if these keys fail.
            m_sJSONArgs = acEventNotification.getString("JSONArgs");
            m_sJSONResult = acEventNotification.getString("JSONResult");

        } catch (JSONException e) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "# AsyncCallResultHelper(): exception parsing JSON:" + in_JSONAsyncCallNotification);
        }
    }

    public int getType() {
        return m_nCallType;
    }

    public int getNotificationType() {
        return m_nNotificationType;
    }

    public int getRequestID() {
        return m_nRequestID;
    }

    public int getTimeoutMs() {
        return m_nTimeoutMs;
    }

    public boolean getTimeoutFired(){
        return m_fTimeoutFired;
    }

    public String getJSONArgs() {
        return m_sJSONArgs;
    }

    public String getJSONResult() {
        return m_sJSONResult;
    }
}
