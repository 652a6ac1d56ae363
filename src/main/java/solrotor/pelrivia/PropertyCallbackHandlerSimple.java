package solrotor.pelrivia;

import solrotor.utils.Logs.AFLog;

/**
 * A simple implementation of the PropertyManager PropertyCallbackHandler Interface that logs the callbacks
 */
public class PropertyCallbackHandlerSimple implements Property.PropertyCallbackHandler  {

    /**
     * Tag written with every log line from this handler.
     */
    String m_sLogID = "NOT SET";

    public PropertyCallbackHandlerSimple(String sLogID) {
        m_sLogID = sLogID;
    }
    /**
     * Should not be used - SHOULD OVERRIDE THIS!
     * @param Found the changed property
     */
    public void onPropertyChanged(Property.PropertyChangedCallbackInfo Found) {
        // Logs a warning on every change, so a subclass that did not override this shows up in the
        // logs.
        AFLog.Get().Write(AFLog.LogLevel.Warning, m_sLogID, "  onPropertyFound(): SHOULD OVERRIDE THIS! PropertyName = " + Found.m_sFullName);
    }

    public void onPropertyFound(Property.PropertyInfo Found) {

        AFLog.Get().Write(AFLog.LogLevel.Debug, m_sLogID, "  onPropertyFound(): PropertyName = " + Found.m_sFullName);
    }

    public void onPropertyNotFound(String sPropertyName) {
        // Logged as an error, unlike the found case, which is logged at debug level.
        AFLog.Get().Write(AFLog.LogLevel.Error, m_sLogID, "# onPropertyNotFound(): PropertyName = " + sPropertyName);
    }
}
