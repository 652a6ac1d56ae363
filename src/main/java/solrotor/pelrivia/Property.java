/*
 * Defines the property data types used by property lookups. There is a name and value record that
 * stores every value as text and converts it when read, and a subclass that adds a change reason
 * for change notifications. There is also a small manager descriptor, plus the callback interfaces
 * through which lookups, sets and manager enumeration report their results. ReIndexPropertyName
 * builds indexed variants of a name by replacing the number in it.
 */
package solrotor.pelrivia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Property {


    /**
     * Group 1 is greedy, so the digit run matches only the final digit: "Line12" with index 7
     * becomes "Line17". A name with no digit doesn't match.
     */
    static private final String  sReindexPropertyNamePattern = "^(.*)[0-9]+(.*)$";
    static private Pattern m_ReindexPropertyName = Pattern.compile(sReindexPropertyNamePattern);

    static public String ReIndexPropertyName(String sPropertyName, int nIndex) {

        Matcher m = m_ReindexPropertyName.matcher(sPropertyName);
        if (m.find())
        {
            // Example: "Account2Port" with index 3 gives "Account" + 3 + "Port", which is
            // "Account3Port".
            return m.group(1) + nIndex + m.group(2);
        }

        return sPropertyName;
    }

    static public class PropertyInfo {
        public String   m_sName;                    /// just the property name without any manager prefix
        public String   m_sFullName;                /// the propertyName with any manager prefix perpended onto it
        public int      m_nType;
        private String m_sDescription;

        // type codes: 0 unknown, 1 int, 2 bool, 3 string, 4 raw, 5 float
        public void setTypeFromString(String type) {
            // Matching is case-sensitive and default shares the unknown branch, so "Int" or
            // "double" gives 0; a null argument makes the String switch throw
            // NullPointerException.
            switch (type)
            {
                case "string":
                    m_nType = 3;
                    break;

                case "int":
                    m_nType = 1;
                    break;

                case "bool":
                    m_nType = 2;
                    break;

                case "raw":
                    m_nType = 4;
                    break;

                case "float":
                    m_nType = 5;
                    break;

                default:
                case "unknown":
                    m_nType = 0;
                    break;
            }
        }
        /**
         * Values of every type are kept as text; the typed getters parse it again on each call.
         */
        private String   m_sValue;

        public int getIntValue() {
            // parseInt throws NumberFormatException for text that isn't an integer, such as the
            // empty default value or "true".
            return Integer.parseInt(m_sValue);
        }

        public void setValue(int nVal)
        {
            m_sValue = Integer.toString(nVal);
        }

        public float getFloatValue() {
            // Float.toString output from setValue(float) parses back to the same value, so a float
            // round-trips.
            return Float.parseFloat(m_sValue);
        }

        public void setValue(float fVal)
        {
            m_sValue = Float.toString(fVal);
        }

        /**
         * Simply returns whatever is in the value:
         *  booleans will be 'true' and 'false'
         *  integers will be the digits, e.g. '123'
         */
        public String getStringValue() { return m_sValue;}

        public void setValue(String sVal) {
            m_sValue = sVal;
        }

        public void setDescription(String sDescription) {m_sDescription = sDescription;};

        public String getDescription() {return m_sDescription;}

        public boolean getBoolValue() {
            // Only "true" or "1" read as true; "TRUE", "yes" and "" all give false.
            return (m_sValue.equals("true") || m_sValue.equals("1")) ;
        }

        public void setValue(boolean fVal)
        {
            // Writes "true" or "false" so that getBoolValue reads the same value back.
            if(fVal)
                m_sValue = "true";
            else
                m_sValue = "false";
        }

        public PropertyInfo ()
        {
            // Every string starts empty and the type starts at 0 (unknown), so the getters never
            // see null after this constructor.
            m_sName = "";
            m_sFullName = "";
            m_sValue = "";
            m_nType = 0;
            m_sDescription = "";
        }

        /**
         * This constructor doesn't set the description, so getDescription returns null until
         * setDescription is called.
         */
        public PropertyInfo (String Name,
                       String FullName,
                       String PropertyValue,
                       int PropertyType)
        {
            m_sName             = Name;
            m_sFullName         = FullName;
            m_sValue              = PropertyValue;
            m_nType            = PropertyType;
        }
    }


    static public class PropertyChangedCallbackInfo extends PropertyInfo {

        public PropertyChangedCallbackInfo () {
            // PropertyInfo() runs first and empties the strings; -1 marks the reason as not set.
            m_nCallbackReason =             -1; // not valid
        }

        public PropertyChangedCallbackInfo (String Name,
                                  String FullName,
                                  String PropertyValue,
                                            int PropertyType,
                                int Reason
        )
        {
            super (Name, FullName, PropertyValue, PropertyType);
            m_nCallbackReason =            Reason;
        }

        public int      m_nCallbackReason;

    }


    static public interface  PropertyCallbackHandler
    {
        public void onPropertyFound(PropertyInfo Found);
        public void onPropertyNotFound(String sPropertyName);
        public void onPropertyChanged(PropertyChangedCallbackInfo Found);
    }

    static public interface PropertySetHandler {
        void onPropertySet ();
        void onPropertyNotFound (String sPropertyName);
        void onInvalidValue(final String sPropertyName, final String sValue);
    }

    static public class PropertyManagerInfo {
        public String    sName;
        public String   sFullName;
    }


    static public interface  PropertyManagerDescriptionHandler
    {
        void onPropertyManagerFound(PropertyManagerInfo Found);
        void onPropertyManagerNotFound(String Name);

        // Populating PropertyManager - Contains either Property Type PropertyManagers or Property
        void onPropertyChildFound(PropertyInfo Found);
        void onPropertyChildManagerFound(PropertyManagerInfo Found);
    }

}
