/*
 * Declares constants only: one run of int codes for the kind of value a setting holds, one run of
 * int codes for why a property callback was raised, and several hundred string keys that name
 * single settings. Apart from the call-property and log-file names, which are bare words, each key
 * is a dotted path that starts "Pelrivia.", then a section (UserInterface, PhoneEngine,
 * AudioEngine or Device), optional dotted subsections, and sometimes a "Group:Item" tail. There is
 * no state, no method and no call order to keep. Code that uses a key depends on its exact text,
 * which in places does not follow from the Java name.
 */
package solrotor.pelrivia;

/**
 * Every member is a public static final field initialised with a literal, so each is a constant
 * variable that Java copies into the classes that read it; after a value here changes, those
 * classes must be rebuilt to see the new text or number. Java does not check that two String
 * constants hold different text, so adding a key means checking by hand that its full text is not
 * already used.
 */
public final class PropertyDescriptors {

    /**
     * Value-type codes run from 0 to 5 with no gaps. UNDEFINED is 0, which is the default of a
     * Java int field or array slot, so a type code that was never assigned reads as undefined
     * rather than as one of the real types.
     */
    public static final int VALUE_TYPE_UNDEFINED = 0;
    public static final int VALUE_TYPE_INT = 1;
    public static final int VALUE_TYPE_BOOL = 2;
    public static final int VALUE_TYPE_STRING = 3;
    /**
     * RAW takes 4 and FLOAT takes 5, so the numbers are not grouped by kind. A range test such as
     * code >= VALUE_TYPE_INT && code <= VALUE_TYPE_STRING accepts 1, 2 and 3 but rejects FLOAT at
     * 5. Comparing against the named constants one at a time does not depend on this order.
     */
    public static final int VALUE_TYPE_RAW = 4;
    public static final int VALUE_TYPE_FLOAT = 5;


    /**
     * Unlike the type codes, the undefined reason is -1, because 0 is taken by REGISTERED. A
     * reason held in an int that was left at its default 0 therefore reads as REGISTERED, so a
     * slot that is meant to start out undefined has to be set to -1 explicitly.
     */
    public static final int CALLBACK_REASON_UNDEFINED = -1;
    public static final int CALLBACK_REASON_REGISTERED = 0;
    /**
     * Reason codes and type codes share numbers: 1 is both CALLBACK_REASON_CHANGED and
     * VALUE_TYPE_INT, 2 is both SET and BOOL, and 3 is both UNREGISTERED and STRING. The int alone
     * does not say which set it came from, so it should be compared against constants of its own
     * set.
     */
    public static final int CALLBACK_REASON_CHANGED = 1;
    public static final int CALLBACK_REASON_SET = 2;
    public static final int CALLBACK_REASON_UNREGISTERED = 3;
    /**
     * The reason codes jump from UNREGISTERED at 3 to DELETED at 5, and no constant in this class
     * has the value 4. A switch whose cases are these constants sends 4 to its default branch,
     * just as it would 7.
     */
    public static final int CALLBACK_REASON_DELETED = 5;
    /**
     * LOADED is the highest reason, so the codes span -1 to 6. A table indexed by reason + 1 would
     * need eight slots: -1 maps to index 0 and 6 maps to index 7, and index 5 has no name.
     */
    public static final int CALLBACK_REASON_LOADED = 6;


    /**
     * Call property names are bare words with no "Pelrivia." section path, unlike the PM_RTS_ and
     * later keys.
     */
    public static final String CALLPROPERTIES_TRANSFER_STATE = "TransferState";
    /**
     * Both call-property names begin with "Transfer", so a test for names starting with "Transfer"
     * matches both of them. They are separate from the PM_PE_PBX_TRANSFER_ keys further down,
     * which are full paths inside the "PBX Transfer" group.
     */
    public static final String CALLPROPERTIES_TRANSFER_NUMBER = "TransferNumber";

    /**
     * Like the call-property names, the log-file keys are bare words rather than "Pelrivia."
     * paths, so nothing in their text marks them as log settings; a word such as "Path" or
     * "MaxSize" is the whole key. Keeping them apart from other bare names relies only on the
     * words being different.
     */
    public static final String PM_LOGFILE_FULL_FILENAME = "FullFilename";
    public static final String PM_LOGFILE_PATH = "Path";
    public static final String PM_LOGFILE_MAX_SIZE = "MaxSize";
    /**
     * "Verbosity" is a prefix of "VerbosityReduced" two lines below, so a startsWith test on
     * VERBOSITY also matches VERBOSITY_REDUCED. "ReduceVerbosity" begins differently and is not
     * caught. Comparing whole keys keeps the three apart.
     */
    public static final String PM_LOGFILE_VERBOSITY = "Verbosity";
    public static final String PM_LOGFILE_REDUCE_VERBOSITY = "ReduceVerbosity";
    public static final String PM_LOGFILE_VERBOSITY_REDUCED = "VerbosityReduced";
    public static final String PM_LOGFILE_CONSOLE_LOGGING = "ConsoleLogging";
    public static final String PM_LOGFILE_OPEN_CLOSE_ON_WRITE = "OpenCloseOnWrite";
    public static final String PM_LOGFILE_FLUSH_ON_WRITE = "FlushOnWrite";
    public static final String PM_LOGFILE_ROTATION_TYPE = "RotationType";
    /**
     * Six level-string keys follow, each made of "LevelString" plus a level word: DebugVerbose,
     * Debug, Info, Warning, Error and Banner. "LevelStringDebug" is a prefix of
     * "LevelStringDebugVerbose", so when matching by prefix the longer key must be tried first, or
     * a debug lookup also picks up the verbose key.
     */
    public static final String PM_LOGFILE_LEVEL_STRING_DEBUG_VERBOSE = "LevelStringDebugVerbose";
    public static final String PM_LOGFILE_LEVEL_STRING_DEBUG = "LevelStringDebug";
    public static final String PM_LOGFILE_LEVEL_STRING_INFO = "LevelStringInfo";
    public static final String PM_LOGFILE_LEVEL_STRING_WARNING = "LevelStringWarning";
    public static final String PM_LOGFILE_LEVEL_STRING_ERROR = "LevelStringError";
    public static final String PM_LOGFILE_LEVEL_STRING_BANNER = "LevelStringBanner";


    /**
     * Rts keys take the form "Pelrivia.PhoneEngine.Rts.Name" or
     * "Pelrivia.PhoneEngine.Rts.Group:Item", with a dot before the group and a colon before the
     * item. New keys should keep that shape so prefix matching on a group still works.
     */
    public static final String PM_RTS_INTERNAL_SSID_LIST = "Pelrivia.PhoneEngine.Rts.InternalSSIDList";
    public static final String PM_RTS_EXTERNAL_SSID_LIST = "Pelrivia.PhoneEngine.Rts.ExternalSSIDList";
    /**
     * "Pelrivia.PhoneEngine.Rts.NetworkOperator" is a prefix of the next key, which ends in
     * "NetworkOperatorName", so a startsWith match on the operator key returns both. Keys with the
     * same trailing words also sit one level up, directly under "Pelrivia.PhoneEngine." (the
     * PM_PE_RTS_NETWORK_ constants). The extra "Rts." makes these different keys.
     */
    public static final String PM_RTS_NETWORK_OPERATOR = "Pelrivia.PhoneEngine.Rts.NetworkOperator";
    public static final String PM_RTS_NETWORK_OPERATOR_NAME = "Pelrivia.PhoneEngine.Rts.NetworkOperatorName";
    public static final String PM_RTS_NETWORK_TYPE = "Pelrivia.PhoneEngine.Rts.NetworkType";
    public static final String PM_RTS_PJ_LOGGING_LEVEL = "Pelrivia.PhoneEngine.Rts.PJLoggingLevel";
    public static final String PM_RTS_HOST_ADDRESS_PORT = "Pelrivia.PhoneEngine.Rts.HostAddressPort";
    /**
     * "HostMultiAddressPort" is a key of its own and also the group name of the ":Enabled" key on
     * the next line. A prefix test on this key's text matches both. Adding ":" to the prefix
     * matches only the Enabled item, and comparing whole keys matches only this one.
     */
    public static final String PM_RTS_HOST_MULTI_ADDRESS_PORT = "Pelrivia.PhoneEngine.Rts.HostMultiAddressPort";
    public static final String PM_RTS_HOST_MULTI_ADDRESS_PORT_ENABLED = "Pelrivia.PhoneEngine.Rts.HostMultiAddressPort:Enabled";
    public static final String PM_RTS_HEARTBEAT_RATE_SEC = "Pelrivia.PhoneEngine.Rts.HeartbeatRateSec";
    /**
     * The timestamp constant's key text is "HeartbeatSentTimestamp", not a form taken from the
     * constant's name, so code that traces or rebuilds the key should use the constant itself.
     */
    public static final String PM_RTS_HEARTBEAT_TIMESTAMP = "Pelrivia.PhoneEngine.Rts.HeartbeatSentTimestamp";
    public static final String PM_RTS_PRE_AUTH_URL = "Pelrivia.PhoneEngine.Rts.PreAuthUrl";
    public static final String PM_RTS_NEVER_CONNECTED_TO_RTS = "Pelrivia.PhoneEngine.Rts.NeverConnectedToRts";
    /**
     * Five keys share the "Pelrivia.PhoneEngine.Rts.Voicemail:" prefix: this one and the next
     * four. PM_RTS_FEATURE_VOICEMAIL_ENABLED sits in the "Feature_Voicemail" group, so that prefix
     * does not reach it. The shorter prefix "Pelrivia.PhoneEngine.Rts." reaches all six, along
     * with every other Rts key.
     */
    public static final String PM_RTS_VOICEMAIL_LAST_RTS = "Pelrivia.PhoneEngine.Rts.Voicemail:LastRTS";
    public static final String PM_RTS_VOICEMAIL_LAST_COUNT = "Pelrivia.PhoneEngine.Rts.Voicemail:LastCount";
    public static final String PM_RTS_VOICEMAIL_LAST_RECEIVED_TIME = "Pelrivia.PhoneEngine.Rts.Voicemail:LastReceivedTime";
    public static final String PM_RTS_VOICEMAIL_RETRIEVE_PHONE_NUMBER = "Pelrivia.PhoneEngine.Rts.Voicemail:RetrievePhoneNumber";
    public static final String PM_RTS_VOICEMAIL_LAST_FROM_NUMBER = "Pelrivia.PhoneEngine.Rts.Voicemail:LastFromNumber";
    /**
     * Feature keys put "Feature_" in front of the group name. The prefix
     * "Pelrivia.PhoneEngine.Rts.Feature_" matches the nine keys from here through
     * FEATURE_LOGUPLOAD_MSEC_BETWEEN_TIME_SLICES. HoldAndTransfer and NoHoldAndTransfer are
     * separate groups, each with its own Enabled item, so they are read and written as different
     * keys.
     */
    public static final String PM_RTS_FEATURE_VOICEMAIL_ENABLED = "Pelrivia.PhoneEngine.Rts.Feature_Voicemail:Enabled";
    public static final String PM_RTS_FEATURE_HOLDANDTRANSFER_ENABLED = "Pelrivia.PhoneEngine.Rts.Feature_HoldAndTransfer:Enabled";
    public static final String PM_RTS_FEATURE_NOHOLDANDTRANSFER_ENABLED = "Pelrivia.PhoneEngine.Rts.Feature_NoHoldAndTransfer:Enabled";
    public static final String PM_RTS_FEATURE_FORWARDING_ENABLED = "Pelrivia.PhoneEngine.Rts.Feature_Forwarding:Enabled";
    /**
     * The LogUpload group holds five items: Enabled, AckEnabled, AckEnabledWindowSize,
     * TimeSliceMsec and MsecBetweenTimeSlices. "AckEnabled" is a prefix of "AckEnabledWindowSize",
     * so a prefix match on the ack flag also returns the window size.
     */
    public static final String PM_RTS_FEATURE_LOGUPLOAD_ENABLED = "Pelrivia.PhoneEngine.Rts.Feature_LogUpload:Enabled";
    public static final String PM_RTS_FEATURE_LOGUPLOAD_ACKED_ENABLED = "Pelrivia.PhoneEngine.Rts.Feature_LogUpload:AckEnabled";
    public static final String PM_RTS_FEATURE_LOGUPLOAD_ACKED_WINDOW_SIZE = "Pelrivia.PhoneEngine.Rts.Feature_LogUpload:AckEnabledWindowSize";
    public static final String PM_RTS_FEATURE_LOGUPLOAD_TIME_SLICE_MSEC = "Pelrivia.PhoneEngine.Rts.Feature_LogUpload:TimeSliceMsec";
    public static final String PM_RTS_FEATURE_LOGUPLOAD_MSEC_BETWEEN_TIME_SLICES = "Pelrivia.PhoneEngine.Rts.Feature_LogUpload:MsecBetweenTimeSlices";
    public static final String PM_RTS_RTS_VERSION = "Pelrivia.PhoneEngine.Rts.RTSVersion";
    /**
     * This is one of four last-loaded keys, and each has its own full text: this one under Rts,
     * PM_PE_LAST_PROPERTY_LOADED and PM_PE_CM_LAST_PROPERTY_LOADED directly under PhoneEngine, and
     * PM_AUDIO_LAST_PROPERTY_LOADED under AudioEngine. "RTSVersion" on the line above writes the
     * same three letters in different case.
     */
    public static final String PM_RTS_LAST_PROPERTY_LOADED = "Pelrivia.PhoneEngine.Rts.RtsLastPropertyLoaded";
    public static final String PM_RTS_PUBLIC_KEY_LENGTH = "Pelrivia.PhoneEngine.Rts.PublicKeyLength";
    public static final String PM_RTS_PRE_CONNECT_RTS_ENABLED = "Pelrivia.PhoneEngine.Rts.PreconnectRTS:Enabled";
    /**
     * These two ICE keys belong to the same "ICE:" group as the block that starts at
     * PM_RTS_ICE_HOST_COUNT, even though they are declared apart from it. The prefix
     * "Pelrivia.PhoneEngine.Rts.ICE:" matches twelve keys: these two and ten further down.
     */
    public static final String PM_RTS_CONNECT_RDS_VIA_ICE_ENABLED = "Pelrivia.PhoneEngine.Rts.ICE:ConnectRDSViaICEEnabled";
    public static final String PM_RTS_CONNECT_RTS_VIA_ICE_ENABLED = "Pelrivia.PhoneEngine.Rts.ICE:ConnectRTSViaICEEnabled";
    public static final String PM_RTS_STAY_CONNECTED_ENABLED = "Pelrivia.PhoneEngine.Rts.StayConnected:Enabled";
    public static final String PM_RTS_MAINTENANCE_MODE_ENABLED = "Pelrivia.PhoneEngine.Rts.MaintenanceMode:Enabled";
    /**
     * The maintenance-mode group stores each time twice, once with a "String" suffix and once
     * without. "StartTime" is a prefix of "StartTimeString", and "ReconnectStopTime" is a prefix
     * of "ReconnectStopTimeString", so a prefix lookup on the plain item also returns its string
     * twin. With Enabled, the group has five keys.
     */
    public static final String PM_RTS_MAINTENANCE_MODE_START_TIME_STRING = "Pelrivia.PhoneEngine.Rts.MaintenanceMode:StartTimeString";
    public static final String PM_RTS_MAINTENANCE_MODE_RECONNECT_STOP_TIME_STRING = "Pelrivia.PhoneEngine.Rts.MaintenanceMode:ReconnectStopTimeString";
    public static final String PM_RTS_MAINTENANCE_MODE_START_TIME = "Pelrivia.PhoneEngine.Rts.MaintenanceMode:StartTime";
    public static final String PM_RTS_MAINTENANCE_MODE_RECONNECT_STOP_TIME = "Pelrivia.PhoneEngine.Rts.MaintenanceMode:ReconnectStopTime";
    /**
     * The trigger and parameter keys have no group and share the text "SpecialOperation". The
     * prefix "Pelrivia.PhoneEngine.Rts.SpecialOperation" matches exactly these two of the keys
     * declared here.
     */
    public static final String PM_RTS_SPECIAL_OPERATION_TRIGGER = "Pelrivia.PhoneEngine.Rts.SpecialOperationTrigger";
    public static final String PM_RTS_SPECIAL_OPERATION_PARAM = "Pelrivia.PhoneEngine.Rts.SpecialOperationParam";
    /**
     * The constant name has no ENABLED suffix, but its key ends in ":Enabled" inside the
     * "TestWaitForDisconnectWindow" group.
     */
    public static final String PM_RTS_TEST_WAIT_FOR_DISCONNECT_WINDOW = "Pelrivia.PhoneEngine.Rts.TestWaitForDisconnectWindow:Enabled";

    /**
     * Twelve keys share the "Pelrivia.PhoneEngine.Rts.PushNotifications:" prefix, from here
     * through PM_RTS_PUSH_NOTIFICATIONS_SILENT_MODE_ENABLED. Inside the group, "Enabled" is a
     * prefix of "EnabledByServer", so a startsWith check on this key also matches
     * PM_RTS_PUSH_NOTIFICATIONS_ENABLED_BY_SERVER. Compare whole keys to tell the two apart.
     */
    public static final String PM_RTS_PUSH_NOTIFICATIONS_ENABLED = "Pelrivia.PhoneEngine.Rts.PushNotifications:Enabled";
    public static final String PM_RTS_PUSH_NEW_POLICY_ENABLED = "Pelrivia.PhoneEngine.Rts.PushNotifications:NewPolicyEnabled";
    /**
     * The VOIP token constant maps to the item "DeviceToken", which is a prefix of
     * "DeviceTokenOther" on the next line. The word VOIP appears only in the Java name, not in the
     * stored key.
     */
    public static final String PM_RTS_PUSH_NOTIFICATIONS_DEVICE_TOKEN_VOIP = "Pelrivia.PhoneEngine.Rts.PushNotifications:DeviceToken";
    public static final String PM_RTS_PUSH_NOTIFICATIONS_DEVICE_TOKEN_OTHER = "Pelrivia.PhoneEngine.Rts.PushNotifications:DeviceTokenOther";
    public static final String PM_RTS_PUSH_NOTIFICATIONS_ENABLED_BY_SERVER = "Pelrivia.PhoneEngine.Rts.PushNotifications:EnabledByServer";
	public static final String PM_RTS_PUSH_NOTIFICATIONS_CLIENT_INFO = "Pelrivia.PhoneEngine.Rts.PushNotifications:ClientInfo";
    /**
     * The idle-disconnect timeout and the two reconnect timeouts are separate keys.
     * ReconnectTimeoutSec and ReconnectTimeoutMin differ only in their last word, and neither text
     * is a prefix of the other, so each must be read through its own constant.
     */
    public static final String PM_RTS_PUSH_NOTIFICATIONS_IDLE_DISCONNECT_TIMEOUT_SEC = "Pelrivia.PhoneEngine.Rts.PushNotifications:IdleDisconnectTimeoutSec";
    public static final String PM_RTS_PUSH_NOTIFICATIONS_RECONNECT_TIMEOUT_SEC = "Pelrivia.PhoneEngine.Rts.PushNotifications:ReconnectTimeoutSec";
    public static final String PM_RTS_PUSH_NOTIFICATIONS_RECONNECT_TIMEOUT_MIN = "Pelrivia.PhoneEngine.Rts.PushNotifications:ReconnectTimeoutMin";
    public static final String PM_RTS_PUSH_NOTIFICATIONS_HAS_RANDOMIZED_RECONNECT = "Pelrivia.PhoneEngine.Rts.PushNotifications:HasRandomizedReconnectTimeout";
    public static final String PM_RTS_PUSH_NOTIFICATIONS_RANDOMIZE_INITIAL_RECONNECT = "Pelrivia.PhoneEngine.Rts.PushNotifications:RandomizeInitialReconnectTimeout";
	public static final String PM_RTS_PUSH_NOTIFICATIONS_SILENT_MODE_ENABLED = "Pelrivia.PhoneEngine.Rts.PushNotifications:SilentModeEnabled";

    /**
     * ICE host count stands alone; the server settings that follow come in address and port pairs
     * for the signalling, STUN and TURN servers. Each pair shares a stem with "Address" or "Port"
     * added. For example, the stem "TURNServer" plus "Port" gives
     * "Pelrivia.PhoneEngine.Rts.ICE:TURNServerPort", which is PM_RTS_ICE_TURN_SERVER_PORT.
     */
    public static final String PM_RTS_ICE_HOST_COUNT = "Pelrivia.PhoneEngine.Rts.ICE:HostCount";
    public static final String PM_RTS_ICE_SIGNALLING_SERVER_ADDRESS = "Pelrivia.PhoneEngine.Rts.ICE:SignallingServerAddress";
    public static final String PM_RTS_ICE_SIGNALLING_SERVER_PORT = "Pelrivia.PhoneEngine.Rts.ICE:SignallingServerPort";

    public static final String PM_RTS_ICE_STUN_SERVER_ADDRESS = "Pelrivia.PhoneEngine.Rts.ICE:STUNServerAddress";
    public static final String PM_RTS_ICE_STUN_SERVER_PORT = "Pelrivia.PhoneEngine.Rts.ICE:STUNServerPort";
    public static final String PM_RTS_ICE_TURN_SERVER_ADDRESS = "Pelrivia.PhoneEngine.Rts.ICE:TURNServerAddress";
    public static final String PM_RTS_ICE_TURN_SERVER_PORT = "Pelrivia.PhoneEngine.Rts.ICE:TURNServerPort";

    /**
     * USE_RELAY maps to the item "RelayEnabled". The force-relay key two lines down is a different
     * item, "ForceRelayConnectionEnabled", so the two flags are stored apart.
     */
    public static final String PM_RTS_ICE_USE_RELAY = "Pelrivia.PhoneEngine.Rts.ICE:RelayEnabled";

    public static final String PM_RTS_ICE_FORCE_RELAY_CONNECTION_ENABLED = "Pelrivia.PhoneEngine.Rts.ICE:ForceRelayConnectionEnabled";

    public static final String PM_RTS_ICE_AGGRESSIVE_MODE = "Pelrivia.PhoneEngine.Rts.ICE:AgressiveModeEnabled";
    /**
     * The Rts proxy group holds six items: Enabled, HostAddress, HostPort, Scheme, Username and
     * Password. The UserInterface section has its own "Proxy:" group that repeats four of these
     * item names. The different section part keeps, for example, the two HostPort keys distinct.
     */
    public static final String PM_RTS_PROXY_ENABLED = "Pelrivia.PhoneEngine.Rts.Proxy:Enabled";
    public static final String PM_RTS_PROXY_HOST = "Pelrivia.PhoneEngine.Rts.Proxy:HostAddress";
    public static final String PM_RTS_PROXY_PORT = "Pelrivia.PhoneEngine.Rts.Proxy:HostPort";
    public static final String PM_RTS_PROXY_SCHEME = "Pelrivia.PhoneEngine.Rts.Proxy:Scheme";
    public static final String PM_RTS_PROXY_USERNAME = "Pelrivia.PhoneEngine.Rts.Proxy:Username";
    public static final String PM_RTS_PROXY_PASSWORD = "Pelrivia.PhoneEngine.Rts.Proxy:Password";
    /**
     * The socket, offline-ack and handshake timeouts are plain items directly under "Rts.". The
     * HS_1 and HS_2 in the constant names appear as "Handshake1" and "Handshake2" in the key text.
     */
    public static final String PM_RTS_SOCKET_CONNECTED_TIMEOUT_SECS = "Pelrivia.PhoneEngine.Rts.SocketConnectedTimeoutSecs";
    public static final String PM_RTS_ALLOW_WIFI = "Pelrivia.PhoneEngine.Rts.AllowWiFi";
    public static final String PM_RTS_OFFLINE_ACK_TIMEOUT_SECS = "Pelrivia.PhoneEngine.Rts.OfflineAckTimeoutSecs";
    public static final String PM_RTS_HS_1_RESPONSE_TIMEOUT_SECS = "Pelrivia.PhoneEngine.Rts.Handshake1ResponseTimeoutSecs";
    public static final String PM_RTS_HS_2_RESPONSE_TIMEOUT_SECS = "Pelrivia.PhoneEngine.Rts.Handshake2ResponseTimeoutSecs";
    /**
     * The host key on the next line, "OverrideHostAddress", is a prefix of this flag's text,
     * "OverrideHostAddressEnabled", so a startsWith test on the host key matches both. The
     * constants say IP_OVERRIDE, while the keys say OverrideHostAddress.
     */
    public static final String PM_RTS_IP_OVERRIDE_ENABLED = "Pelrivia.PhoneEngine.Rts.OverrideHostAddressEnabled";
    public static final String PM_RTS_IP_OVERRIDE_HOST = "Pelrivia.PhoneEngine.Rts.OverrideHostAddress";
    public static final String PM_RTS_MAX_LOCAL_PORT_ATTEMPTS = "Pelrivia.PhoneEngine.Rts.MaxLocalPortAttempts";
    public static final String PM_RTS_DNS_LOOKUP_TIMEOUT_SECS = "Pelrivia.PhoneEngine.Rts.DnsLookupTimeoutSecs";
    public static final String PM_RTS_UNIQUEID_TYPE = "Pelrivia.PhoneEngine.Rts.UniqueId:Type";

    /**
     * LocalIP and LocalPort have no group. Among the Rts keys, the prefix
     * "Pelrivia.PhoneEngine.Rts.Local" matches just these two.
     */
    public static final String PM_RTS_LOCAL_IP = "Pelrivia.PhoneEngine.Rts.LocalIP";
    public static final String PM_RTS_LOCAL_PORT = "Pelrivia.PhoneEngine.Rts.LocalPort";

    /**
     * PasswordChangeRequired has no group, while the next seven keys form the "PasswordValid:"
     * group: MinLength, four MinNum counts, MaxLength and SpecialCharsList. The prefix
     * "Pelrivia.PhoneEngine.Rts.Password" reaches all eight keys; adding "Valid:" narrows it to
     * the seven.
     */
    public static final String PM_RTS_PASSWORD_CHANGE_REQUIRED = "Pelrivia.PhoneEngine.Rts.PasswordChangeRequired";
    public static final String PM_RTS_PASSWORD_VALID_MIN_LENGTH = "Pelrivia.PhoneEngine.Rts.PasswordValid:MinLength";
    public static final String PM_RTS_PASSWORD_VALID_MIN_NUM_ALPHA_CHARS = "Pelrivia.PhoneEngine.Rts.PasswordValid:MinNumAlphaChars";
    public static final String PM_RTS_PASSWORD_VALID_MIN_NUM_NUMERIC_CHARS = "Pelrivia.PhoneEngine.Rts.PasswordValid:MinNumNumericChars";
    public static final String PM_RTS_PASSWORD_VALID_MIN_NUM_SPECIAL_CHARS = "Pelrivia.PhoneEngine.Rts.PasswordValid:MinNumSpecialChars";
    public static final String PM_RTS_PASSWORD_VALID_MIN_NUM_UPPERCASE_ALPHA_CHARS = "Pelrivia.PhoneEngine.Rts.PasswordValid:MinNumUppercaseAlphaChars";
    public static final String PM_RTS_PASSWORD_VALID_MAX_LENGTH = "Pelrivia.PhoneEngine.Rts.PasswordValid:MaxLength";
    public static final String PM_RTS_PASSWORD_VALID_SPECIAL_CHARS_LIST = "Pelrivia.PhoneEngine.Rts.PasswordValid:SpecialCharsList";
    public static final String PM_RTS_LAST_ONLINE = "Pelrivia.PhoneEngine.Rts.LastOnline";
    /**
     * The forced-reconnect constant has no unit in its name, while its key text ends in "Sec".
     */
    public static final String PM_RTS_FORCED_NETWORK_RECONNECT = "Pelrivia.PhoneEngine.Rts.ForcedNetworkReconnectSec";
    /**
     * ClientManufacturer here and ClientDevice below have twins directly under
     * "Pelrivia.PhoneEngine." (PM_PE_RTS_CLIENT_MANUFACTURER and PM_PE_RTS_CLIENT_DEVICE), which
     * are different keys. The version keys that follow have no group, one per platform, and each
     * keeps its platform name's own capitals.
     */
    public static final String PM_RTS_CLIENT_MANUFACTURER = "Pelrivia.PhoneEngine.Rts.ClientManufacturer";
    public static final String PM_RTS_CLIENT_WIN32_VERSION = "Pelrivia.PhoneEngine.Rts.WIN32Version";
    public static final String PM_RTS_CLIENT_ANDROID_VERSION = "Pelrivia.PhoneEngine.Rts.AndroidVersion";
    public static final String PM_RTS_CLIENT_IOS_VERSION = "Pelrivia.PhoneEngine.Rts.iOSVersion";
    public static final String PM_RTS_CLIENT_LINUX_VERSION = "Pelrivia.PhoneEngine.Rts.LinuxVersion";
    public static final String PM_RTS_UPGRADE_AVAILABLE_VERSION = "Pelrivia.PhoneEngine.Rts.UpgradeAvailableVersion";
    public static final String PM_RTS_LAST_CONNECTED_ADDRESS_TYPE = "Pelrivia.PhoneEngine.Rts.ConnectedAdddressType";

    /**
     * ClientPlatform, ClientDevice and ClientModel share "Client" with ClientManufacturer above,
     * so the prefix "Pelrivia.PhoneEngine.Rts.Client" matches four keys. The version keys begin
     * with the platform name and fall outside that prefix.
     */
    public static final String PM_RTS_CLIENT_PLATFORM = "Pelrivia.PhoneEngine.Rts.ClientPlatform";
    public static final String PM_RTS_CLIENT_DEVICE = "Pelrivia.PhoneEngine.Rts.ClientDevice";
    public static final String PM_RTS_CLIENT_MODEL = "Pelrivia.PhoneEngine.Rts.ClientModel";

    /**
     * UserInterface keys use "Pelrivia.UserInterface." followed by either "Group:Item" or a
     * further dotted subsection.
     */
    public static final String PM_UI_DEV_UNIQUE_ID = "Pelrivia.UserInterface.DevUniqueID";
    public static final String PM_UI_SELECTED_TAB_INDEX_ONSTART = "Pelrivia.UserInterface.SelectedTabInex";
    /**
     * GetContactInfoUrl sits directly under UserInterface. PM_UI_GET_CONTACT_INFO_LOCALLY further
     * down shares the "GetContactInfo" stem, so the prefix "Pelrivia.UserInterface.GetContactInfo"
     * matches both.
     */
    public static final String PM_UI_GET_CONTACT_INFO_URL = "Pelrivia.UserInterface.GetContactInfoUrl";
    /**
     * The AutoDialNumber group holds three items: Enabled, MinimumPhoneNumberLength and
     * AutoDialDelayMsec. The constant for Enabled is PM_UI_AUTO_DIAL_NUMBER, with no ENABLED in
     * the Java name.
     */
    public static final String PM_UI_AUTO_DIAL_NUMBER = "Pelrivia.UserInterface.AutoDialNumber:Enabled";
    public static final String PM_UI_AUTO_DIAL_MINIMUM_NUMBER_LENGTH = "Pelrivia.UserInterface.AutoDialNumber:MinimumPhoneNumberLength";
    public static final String PM_UI_AUTO_DIAL_DELAY_MSEC = "Pelrivia.UserInterface.AutoDialNumber:AutoDialDelayMsec";
    /**
     * DialPadButton:Scale is a one-item group. Its "DialPad" has a capital P, unlike "ShowDialpad"
     * and the "DialpadMargin" keys in the Misc subsection, so a case-sensitive search for
     * "Dialpad" does not find this key.
     */
    public static final String PM_UI_DIALPAD_BUTTON_SCALE= "Pelrivia.UserInterface.DialPadButton:Scale";


    public static final String PM_UI_AUDIO_CONTROLS_EXPOSED = "Pelrivia.UserInterface.AudioControlsExposed";

    public static final String PM_UI_ANONYMOUS_CALLER = "Pelrivia.UserInterface.AnonymousCaller";

    public static final String PM_UI_WAKE_LOCK_TIMEOUT_MSEC = "Pelrivia.UserInterface.WakeLockTimeoutMsec";

    /**
     * MainWindow stores four geometry items: Left, Top, Width and Height. The Preferences, EULA,
     * LogViewer, AddEditContact and PromptForUpload groups repeat the same four.
     * PromptOnEmptyHostname, About, Upgrade and Password keep only Left and Top. A dialog key is
     * the group name plus ":" and the item, as in "Pelrivia.UserInterface.LogViewer:Width".
     */
    public static final String PM_UI_MAIN_WINDOW_LEFT = "Pelrivia.UserInterface.MainWindow:Left";
    public static final String PM_UI_MAIN_WINDOW_TOP = "Pelrivia.UserInterface.MainWindow:Top";
    public static final String PM_UI_MAIN_WINDOW_WIDTH = "Pelrivia.UserInterface.MainWindow:Width";
    public static final String PM_UI_MAIN_WINDOW_HEIGHT = "Pelrivia.UserInterface.MainWindow:Height";
    public static final String PM_UI_START_MINIMIZED = "Pelrivia.UserInterface.StartMinimized";
    /**
     * This UserInterface "PromptOnEmptyHostname:" group holds a position. A PhoneEngine group with
     * the same name holds Enabled and WarningDisplayed. The section part makes them four separate
     * keys.
     */
    public static final String PM_UI_PROMPT_ON_EMPTY_HOST_NAME_LEFT = "Pelrivia.UserInterface.PromptOnEmptyHostname:Left";
    public static final String PM_UI_PROMPT_ON_EMPTY_HOST_NAME_TOP = "Pelrivia.UserInterface.PromptOnEmptyHostname:Top";
    /**
     * Twenty keys share "Pelrivia.UserInterface.About:": thirteen in this block and seven more
     * starting at PM_UI_ABOUT_LOCAL_IP_VISIBLE. Their names point to positions, texts, patterns,
     * links and visibility flags, so a prefix read of the group returns settings of several sorts
     * at once.
     */
    public static final String PM_UI_ABOUT_DIALOG_LEFT = "Pelrivia.UserInterface.About:Left";
    public static final String PM_UI_ABOUT_DIALOG_TOP = "Pelrivia.UserInterface.About:Top";
    /**
     * "ProducedBy" is a prefix of "ProducedByVisible", and "HyperlinkUrl" is a prefix of
     * "HyperlinkUrlVisible", so under prefix matching these items collide with their visibility
     * flags. "MyPageHyperlinkUrl" and "MyPageHyperlinkVisible" do not collide, because the flag
     * leaves out "Url".
     */
    public static final String PM_UI_ABOUT_PRODUCED_BY = "Pelrivia.UserInterface.About:ProducedBy";
    public static final String PM_UI_ABOUT_DIALOG_ACCOUNT_NAME_REGEX = "Pelrivia.UserInterface.About:AccountNameRegEx";
    /**
     * The three number patterns end in PSTN, AF and Other, the same endings as
     * PM_PE_PHONE_NUMBER_PSTN, _AF and _OTHER under PhoneEngine. Nothing in this class links the
     * pattern keys to those number keys beyond the shared words.
     */
    public static final String PM_UI_ABOUT_DIALOG_REGEX_PSTN_NUMBER = "Pelrivia.UserInterface.About:RegExPSTNNumber";
    public static final String PM_UI_ABOUT_DIALOG_REGEX_AF_NUMBER = "Pelrivia.UserInterface.About:RegExAFNumber";
    public static final String PM_UI_ABOUT_DIALOG_REGEX_OTHER_NUMBER = "Pelrivia.UserInterface.About:RegExOtherNumber";
    public static final String PM_UI_ABOUT_HYPERLINK_URL = "Pelrivia.UserInterface.About:HyperlinkUrl";
    public static final String PM_UI_ABOUT_HYPERLINK_URL_VISIBLE = "Pelrivia.UserInterface.About:HyperlinkUrlVisible";
    public static final String PM_UI_ABOUT_MYPAGE_HYPERLINK_URL = "Pelrivia.UserInterface.About:MyPageHyperlinkUrl";
    public static final String PM_UI_ABOUT_MYPAGE_HYPERLINK_VISIBLE = "Pelrivia.UserInterface.About:MyPageHyperlinkVisible";
    public static final String PM_UI_ABOUT_DISPLAYED_VERSION_NUM = "Pelrivia.UserInterface.About:DisplayedVersionNumber";
    public static final String PM_UI_ABOUT_EULA_URL = "Pelrivia.UserInterface.About:EULAUrl";
    /**
     * The InCall group has four keys: these three and PM_UI_IN_CALL_CONTACTS_PHONE_NUMBER_VISIBLE,
     * which is declared further down next to its AnswerCall twin. Declaration order has no effect
     * on the keys, so grouping is read from the text, not from position in this class.
     */
    public static final String PM_UI_IN_CALL_SHOW_DIALPAD_BUTTON_VISIBLE = "Pelrivia.UserInterface.InCall:ShowDialpadButtonVisible";
    public static final String PM_UI_IN_CALL_HOLD_BUTTON_VISIBLE = "Pelrivia.UserInterface.InCall:HoldButtonVisible";
    public static final String PM_UI_IN_CALL_ICE_CONNECTION_STRING = "Pelrivia.UserInterface.InCall:IceConnectionString";
    /**
     * The callee and caller title-bar flags are separate one-item groups whose names differ by a
     * single letter: "ShowCalleeOnTitleBar" and "ShowCallerOnTitleBar". The shared prefix
     * "Pelrivia.UserInterface.ShowCall" matches both.
     */
    public static final String PM_UI_SHOW_CALLEE_ON_TITLE_BAR_ENABLED = "Pelrivia.UserInterface.ShowCalleeOnTitleBar:Enabled";
    public static final String PM_UI_SHOW_CALLER_ON_TITLE_BAR_ENABLED = "Pelrivia.UserInterface.ShowCallerOnTitleBar:Enabled";
    public static final String PM_UI_ABOUT_LOCAL_IP_VISIBLE = "Pelrivia.UserInterface.About:LocalIpVisible";
    public static final String PM_UI_ABOUT_MEMORY_USAGE_VISIBLE = "Pelrivia.UserInterface.About:MemoryUsageVisible";
    public static final String PM_UI_ABOUT_HARDWARE_ID_VISIBLE = "Pelrivia.UserInterface.About:HardwareIdVisible";
    public static final String PM_UI_ABOUT_PRODUCED_BY_VISIBLE = "Pelrivia.UserInterface.About:ProducedByVisible";
    public static final String PM_UI_ABOUT_PHONE_NUMBER_VISIBLE = "Pelrivia.UserInterface.About:PhoneNumberVisible";
    public static final String PM_UI_ABOUT_ACCOUNT_NAME_VISIBLE = "Pelrivia.UserInterface.About:AccountNameVisible";
    public static final String PM_UI_ABOUT_UP_TIME_VISIBLE = "Pelrivia.UserInterface.About:UpTimeVisible";

    /**
     * The Preferences dialog keeps the full Left, Top, Width and Height set, and so does the EULA
     * dialog below. The UserInterface "EULA:" group is separate from "Pelrivia.PhoneEngine.Eula:",
     * which holds Accepted, Required and URL; the two differ both in section and in letter case.
     */
    public static final String PM_UI_PREFERENCES_DIALOG_LEFT = "Pelrivia.UserInterface.Preferences:Left";
    public static final String PM_UI_PREFERENCES_DIALOG_TOP = "Pelrivia.UserInterface.Preferences:Top";
    public static final String PM_UI_PREFERENCES_DIALOG_WIDTH = "Pelrivia.UserInterface.Preferences:Width";
    public static final String PM_UI_PREFERENCES_DIALOG_HEIGHT = "Pelrivia.UserInterface.Preferences:Height";

    public static final String PM_UI_EULA_DIALOG_LEFT = "Pelrivia.UserInterface.EULA:Left";
    public static final String PM_UI_EULA_DIALOG_TOP = "Pelrivia.UserInterface.EULA:Top";
    public static final String PM_UI_EULA_DIALOG_WIDTH = "Pelrivia.UserInterface.EULA:Width";
    public static final String PM_UI_EULA_DIALOG_HEIGHT = "Pelrivia.UserInterface.EULA:Height";

    /**
     * PM_UI_CALL_HISTORY names a subsection, not a single setting: every PM_CALL_HISTORY_ key is
     * this text plus "." and a further part. For example, PM_UI_CALL_HISTORY + ".Sort" gives
     * PM_CALL_HISTORY_SORT. Because "Sort" is a prefix of "SortDirection", a prefix match on the
     * sort key returns both.
     */
    public static final String PM_UI_CALL_HISTORY = "Pelrivia.UserInterface.CallHistory";
    public static final String PM_CALL_HISTORY_SHOW_OUTGOING = "Pelrivia.UserInterface.CallHistory.ShowOutgoing";
    public static final String PM_CALL_HISTORY_SHOW_INCOMING = "Pelrivia.UserInterface.CallHistory.ShowIncoming";
    public static final String PM_CALL_HISTORY_SORT = "Pelrivia.UserInterface.CallHistory.Sort";
    public static final String PM_CALL_HISTORY_SORT_DIRECTION = "Pelrivia.UserInterface.CallHistory.SortDirection";
    public static final String PM_CALL_HISTORY_DATE_FORMAT = "Pelrivia.UserInterface.CallHistory.DateFormat";
    /**
     * Inside CallHistory, HidePhoneNumber, ShowAll, DirectCalling, ShowGroupInfo and
     * MergeAndroidCallLog each form their own group with a single ":Enabled" item. ShowOutgoing,
     * ShowIncoming, Sort, SortDirection and DateFormat are plain items after the dot.
     * PM_CALL_HISTORY_CALLING_ENABLED maps to "DirectCalling".
     */
    public static final String PM_CALL_HISTORY_HIDE_PHONE_NUMBER_ENABLED = "Pelrivia.UserInterface.CallHistory.HidePhoneNumber:Enabled";
    public static final String PM_CALL_HISTORY_SHOW_ALL_ENABLED = "Pelrivia.UserInterface.CallHistory.ShowAll:Enabled";
    public static final String PM_CALL_HISTORY_CALLING_ENABLED = "Pelrivia.UserInterface.CallHistory.DirectCalling:Enabled";
	public static final String PM_CALL_HISTORY_SHOW_GROUP_INFO_ENABLED = "Pelrivia.UserInterface.CallHistory.ShowGroupInfo:Enabled";
	public static final String PM_CALL_HISTORY_MERGE_ANDROID_CALL_LOG_ENABLED = "Pelrivia.UserInterface.CallHistory.MergeAndroidCallLog:Enabled";
    /**
     * Entry substitutions come in three numbered sets. Each set appends Pattern, Replacement or
     * DialAllowed directly to "EntrySubstitution" plus the number, with no colon. For example, set
     * 2's replacement key is "Pelrivia.UserInterface.CallHistory.EntrySubstitution2Replacement".
     */
    public static final String PM_CALL_HISTORY_ENTRY_SUBSTITUTION1_PATTERN = "Pelrivia.UserInterface.CallHistory.EntrySubstitution1Pattern";
    public static final String PM_CALL_HISTORY_ENTRY_SUBSTITUTION1_REPLACEMENT = "Pelrivia.UserInterface.CallHistory.EntrySubstitution1Replacement";
    public static final String PM_CALL_HISTORY_ENTRY_SUBSTITUTION1_DIAL_ALLOWED = "Pelrivia.UserInterface.CallHistory.EntrySubstitution1DialAllowed";
    public static final String PM_CALL_HISTORY_ENTRY_SUBSTITUTION2_PATTERN = "Pelrivia.UserInterface.CallHistory.EntrySubstitution2Pattern";
    public static final String PM_CALL_HISTORY_ENTRY_SUBSTITUTION2_REPLACEMENT = "Pelrivia.UserInterface.CallHistory.EntrySubstitution2Replacement";
    public static final String PM_CALL_HISTORY_ENTRY_SUBSTITUTION2_DIAL_ALLOWED = "Pelrivia.UserInterface.CallHistory.EntrySubstitution2DialAllowed";
    public static final String PM_CALL_HISTORY_ENTRY_SUBSTITUTION3_PATTERN = "Pelrivia.UserInterface.CallHistory.EntrySubstitution3Pattern";
    public static final String PM_CALL_HISTORY_ENTRY_SUBSTITUTION3_REPLACEMENT = "Pelrivia.UserInterface.CallHistory.EntrySubstitution3Replacement";
    public static final String PM_CALL_HISTORY_ENTRY_SUBSTITUTION3_DIAL_ALLOWED = "Pelrivia.UserInterface.CallHistory.EntrySubstitution3DialAllowed";

    /**
     * Custom buttons 1 to 8 each have the same eight items (Enabled, Flag, DTMFString,
     * LabelResourceID, FontName, FontSize, FontColor, FontWeight) under the group "CustomButton"
     * plus the number. A key can be rebuilt as "Pelrivia.UserInterface.CustomButton" + n + ":" +
     * item; n = 3 with "FontSize" gives the text of PM_UI_CUSTOM_BUTTON_3_FONT_SIZE. With the
     * colon included, a prefix for button 1 matches only that button's eight keys.
     */
    public static final String PM_UI_CUSTOM_BUTTON_1_ENABLED = "Pelrivia.UserInterface.CustomButton1:Enabled";
    public static final String PM_UI_CUSTOM_BUTTON_1_FLAG = "Pelrivia.UserInterface.CustomButton1:Flag";
    public static final String PM_UI_CUSTOM_BUTTON_1_DTMF_STRING = "Pelrivia.UserInterface.CustomButton1:DTMFString";
    public static final String PM_UI_CUSTOM_BUTTON_1_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.CustomButton1:LabelResourceID";
    public static final String PM_UI_CUSTOM_BUTTON_1_FONT_NAME = "Pelrivia.UserInterface.CustomButton1:FontName";
    public static final String PM_UI_CUSTOM_BUTTON_1_FONT_SIZE = "Pelrivia.UserInterface.CustomButton1:FontSize";
    public static final String PM_UI_CUSTOM_BUTTON_1_FONT_COLOR = "Pelrivia.UserInterface.CustomButton1:FontColor";
    public static final String PM_UI_CUSTOM_BUTTON_1_FONT_WEIGHT = "Pelrivia.UserInterface.CustomButton1:FontWeight";

    public static final String PM_UI_CUSTOM_BUTTON_2_ENABLED = "Pelrivia.UserInterface.CustomButton2:Enabled";
    public static final String PM_UI_CUSTOM_BUTTON_2_FLAG = "Pelrivia.UserInterface.CustomButton2:Flag";
    public static final String PM_UI_CUSTOM_BUTTON_2_DTMF_STRING = "Pelrivia.UserInterface.CustomButton2:DTMFString";
    public static final String PM_UI_CUSTOM_BUTTON_2_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.CustomButton2:LabelResourceID";
    public static final String PM_UI_CUSTOM_BUTTON_2_FONT_NAME = "Pelrivia.UserInterface.CustomButton2:FontName";
    public static final String PM_UI_CUSTOM_BUTTON_2_FONT_SIZE = "Pelrivia.UserInterface.CustomButton2:FontSize";
    public static final String PM_UI_CUSTOM_BUTTON_2_FONT_COLOR = "Pelrivia.UserInterface.CustomButton2:FontColor";
    public static final String PM_UI_CUSTOM_BUTTON_2_FONT_WEIGHT = "Pelrivia.UserInterface.CustomButton2:FontWeight";

    public static final String PM_UI_CUSTOM_BUTTON_3_ENABLED = "Pelrivia.UserInterface.CustomButton3:Enabled";
    public static final String PM_UI_CUSTOM_BUTTON_3_FLAG = "Pelrivia.UserInterface.CustomButton3:Flag";
    public static final String PM_UI_CUSTOM_BUTTON_3_DTMF_STRING = "Pelrivia.UserInterface.CustomButton3:DTMFString";
    public static final String PM_UI_CUSTOM_BUTTON_3_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.CustomButton3:LabelResourceID";
    public static final String PM_UI_CUSTOM_BUTTON_3_FONT_NAME = "Pelrivia.UserInterface.CustomButton3:FontName";
    public static final String PM_UI_CUSTOM_BUTTON_3_FONT_SIZE = "Pelrivia.UserInterface.CustomButton3:FontSize";
    public static final String PM_UI_CUSTOM_BUTTON_3_FONT_COLOR = "Pelrivia.UserInterface.CustomButton3:FontColor";
    public static final String PM_UI_CUSTOM_BUTTON_3_FONT_WEIGHT = "Pelrivia.UserInterface.CustomButton3:FontWeight";

    public static final String PM_UI_CUSTOM_BUTTON_4_ENABLED = "Pelrivia.UserInterface.CustomButton4:Enabled";
    public static final String PM_UI_CUSTOM_BUTTON_4_FLAG = "Pelrivia.UserInterface.CustomButton4:Flag";
    public static final String PM_UI_CUSTOM_BUTTON_4_DTMF_STRING = "Pelrivia.UserInterface.CustomButton4:DTMFString";
    public static final String PM_UI_CUSTOM_BUTTON_4_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.CustomButton4:LabelResourceID";
    public static final String PM_UI_CUSTOM_BUTTON_4_FONT_NAME = "Pelrivia.UserInterface.CustomButton4:FontName";
    public static final String PM_UI_CUSTOM_BUTTON_4_FONT_SIZE = "Pelrivia.UserInterface.CustomButton4:FontSize";
    public static final String PM_UI_CUSTOM_BUTTON_4_FONT_COLOR = "Pelrivia.UserInterface.CustomButton4:FontColor";
    public static final String PM_UI_CUSTOM_BUTTON_4_FONT_WEIGHT = "Pelrivia.UserInterface.CustomButton4:FontWeight";

    public static final String PM_UI_CUSTOM_BUTTON_5_ENABLED = "Pelrivia.UserInterface.CustomButton5:Enabled";
    public static final String PM_UI_CUSTOM_BUTTON_5_FLAG = "Pelrivia.UserInterface.CustomButton5:Flag";
    public static final String PM_UI_CUSTOM_BUTTON_5_DTMF_STRING = "Pelrivia.UserInterface.CustomButton5:DTMFString";
    public static final String PM_UI_CUSTOM_BUTTON_5_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.CustomButton5:LabelResourceID";
    public static final String PM_UI_CUSTOM_BUTTON_5_FONT_NAME = "Pelrivia.UserInterface.CustomButton5:FontName";
    public static final String PM_UI_CUSTOM_BUTTON_5_FONT_SIZE = "Pelrivia.UserInterface.CustomButton5:FontSize";
    public static final String PM_UI_CUSTOM_BUTTON_5_FONT_COLOR = "Pelrivia.UserInterface.CustomButton5:FontColor";
    public static final String PM_UI_CUSTOM_BUTTON_5_FONT_WEIGHT = "Pelrivia.UserInterface.CustomButton5:FontWeight";

    public static final String PM_UI_CUSTOM_BUTTON_6_ENABLED = "Pelrivia.UserInterface.CustomButton6:Enabled";
    public static final String PM_UI_CUSTOM_BUTTON_6_FLAG = "Pelrivia.UserInterface.CustomButton6:Flag";
    public static final String PM_UI_CUSTOM_BUTTON_6_DTMF_STRING = "Pelrivia.UserInterface.CustomButton6:DTMFString";
    public static final String PM_UI_CUSTOM_BUTTON_6_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.CustomButton6:LabelResourceID";
    public static final String PM_UI_CUSTOM_BUTTON_6_FONT_NAME = "Pelrivia.UserInterface.CustomButton6:FontName";
    public static final String PM_UI_CUSTOM_BUTTON_6_FONT_SIZE = "Pelrivia.UserInterface.CustomButton6:FontSize";
    public static final String PM_UI_CUSTOM_BUTTON_6_FONT_COLOR = "Pelrivia.UserInterface.CustomButton6:FontColor";
    public static final String PM_UI_CUSTOM_BUTTON_6_FONT_WEIGHT = "Pelrivia.UserInterface.CustomButton6:FontWeight";

    public static final String PM_UI_CUSTOM_BUTTON_7_ENABLED = "Pelrivia.UserInterface.CustomButton7:Enabled";
    public static final String PM_UI_CUSTOM_BUTTON_7_FLAG = "Pelrivia.UserInterface.CustomButton7:Flag";
    public static final String PM_UI_CUSTOM_BUTTON_7_DTMF_STRING = "Pelrivia.UserInterface.CustomButton7:DTMFString";
    public static final String PM_UI_CUSTOM_BUTTON_7_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.CustomButton7:LabelResourceID";
    public static final String PM_UI_CUSTOM_BUTTON_7_FONT_NAME = "Pelrivia.UserInterface.CustomButton7:FontName";
    public static final String PM_UI_CUSTOM_BUTTON_7_FONT_SIZE = "Pelrivia.UserInterface.CustomButton7:FontSize";
    public static final String PM_UI_CUSTOM_BUTTON_7_FONT_COLOR = "Pelrivia.UserInterface.CustomButton7:FontColor";
    public static final String PM_UI_CUSTOM_BUTTON_7_FONT_WEIGHT = "Pelrivia.UserInterface.CustomButton7:FontWeight";

    /**
     * Button 8 ends the numbered range. The eight families give sixty-four keys in total, so code
     * that loops over them needs n from 1 to 8 inclusive.
     */
    public static final String PM_UI_CUSTOM_BUTTON_8_ENABLED = "Pelrivia.UserInterface.CustomButton8:Enabled";
    public static final String PM_UI_CUSTOM_BUTTON_8_FLAG = "Pelrivia.UserInterface.CustomButton8:Flag";
    public static final String PM_UI_CUSTOM_BUTTON_8_DTMF_STRING = "Pelrivia.UserInterface.CustomButton8:DTMFString";
    public static final String PM_UI_CUSTOM_BUTTON_8_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.CustomButton8:LabelResourceID";
    public static final String PM_UI_CUSTOM_BUTTON_8_FONT_NAME = "Pelrivia.UserInterface.CustomButton8:FontName";
    public static final String PM_UI_CUSTOM_BUTTON_8_FONT_SIZE = "Pelrivia.UserInterface.CustomButton8:FontSize";
    public static final String PM_UI_CUSTOM_BUTTON_8_FONT_COLOR = "Pelrivia.UserInterface.CustomButton8:FontColor";
    public static final String PM_UI_CUSTOM_BUTTON_8_FONT_WEIGHT = "Pelrivia.UserInterface.CustomButton8:FontWeight";

    /**
     * The exit-button and clear-on-restore settings are one-item groups. The exit constant ends in
     * VISIBLE, while its key item is "Enabled".
     */
    public static final String PM_UI_EXIT_APP_BUTTON_VISIBLE = "Pelrivia.UserInterface.ExitAppButton:Enabled";
    public static final String PM_UI_CLEAR_INPUT_ON_RESTORE = "Pelrivia.UserInterface.ClearInputOnRestore:Enabled";

    /**
     * PhoneNumberDigitsOnly holds an Enabled flag and a RegEx item in one group, so the prefix
     * "Pelrivia.UserInterface.PhoneNumberDigitsOnly:" returns the switch and its pattern together.
     */
    public static final String PM_UI_PHONE_NUMBER_DIGITS_ONLY_ENABLED = "Pelrivia.UserInterface.PhoneNumberDigitsOnly:Enabled";
    public static final String PM_UI_PHONE_NUMBER_DIGITS_ONLY_REGEX = "Pelrivia.UserInterface.PhoneNumberDigitsOnly:RegEx";

    public static final String PM_UI_LOG_VIEWER_LEFT = "Pelrivia.UserInterface.LogViewer:Left";
    public static final String PM_UI_LOG_VIEWER_TOP = "Pelrivia.UserInterface.LogViewer:Top";
    public static final String PM_UI_LOG_VIEWER_WIDTH = "Pelrivia.UserInterface.LogViewer:Width";
    public static final String PM_UI_LOG_VIEWER_HEIGHT = "Pelrivia.UserInterface.LogViewer:Height";

    public static final String PM_UI_UPGRADE_DIALOG_LEFT = "Pelrivia.UserInterface.Upgrade:Left";
    public static final String PM_UI_UPGRADE_DIALOG_TOP = "Pelrivia.UserInterface.Upgrade:Top";

    public static final String PM_UI_PASSWORD_NOT_REGISTERED_URL = "Pelrivia.UserInterface.Password:NotRegisteredURL";
    public static final String PM_UI_PASSWORD_FORGOT_LOGIN_URL = "Pelrivia.UserInterface.Password:ForgotLoginURL";
    public static final String PM_UI_PASSWORD_DIALOG_LEFT = "Pelrivia.UserInterface.Password:Left";
    public static final String PM_UI_PASSWORD_DIALOG_TOP = "Pelrivia.UserInterface.Password:Top";

    /**
     * The incoming number and group patterns are plain items directly under UserInterface. With
     * IncomingCallNotificationIncludesSound further down, the prefix
     * "Pelrivia.UserInterface.Incoming" matches three keys.
     */
    public static final String PM_UI_INCOMINGCALL_NUMBER_REGEX = "Pelrivia.UserInterface.IncomingNumberRegEx";
    public static final String PM_UI_INCOMINGCALL_GROUP_REGEX = "Pelrivia.UserInterface.IncomingGroupRegEx";

    /**
     * Like PM_UI_CALL_HISTORY, these two values name subsections: the PM_MISC_ keys start with
     * PM_UI_MISC + ".", and the contacts column keys start with PM_UI_CONTACTS + ".". For example,
     * PM_UI_CONTACTS + ".SortColumn" equals PM_CONTACTS_SORT_COLUMN.
     */
    public static final String PM_UI_MISC = "Pelrivia.UserInterface.Misc";
    public static final String PM_UI_CONTACTS = "Pelrivia.UserInterface.Contacts";

    /**
     * The contacts subsection has five plain items: SortColumn, SortDirection and three column
     * widths. Their constants use both the PM_CONTACTS_ and PM_CONTACT_ prefixes, so searching
     * Java names for one prefix misses some of them; the text prefix
     * "Pelrivia.UserInterface.Contacts." finds all five.
     */
    public static final String PM_CONTACTS_SORT_COLUMN = "Pelrivia.UserInterface.Contacts.SortColumn";
    public static final String PM_CONTACTS_SORT_DIRECTION = "Pelrivia.UserInterface.Contacts.SortDirection";
    public static final String PM_CONTACT_NAME_COLUMN_WIDTH = "Pelrivia.UserInterface.Contacts.NameColumnWidth";
    public static final String PM_CONTACT_PHONE_COLUMN_WIDTH = "Pelrivia.UserInterface.Contacts.PhoneColumnWidth";
    public static final String PM_CONTACT_SORT_NAME_COLUMN_WIDTH = "Pelrivia.UserInterface.Contacts.SortNameColumnWidth";

    public static final String PM_UI_TRY_UNIQUEID_AUTH_FIRST_ENABLED = "Pelrivia.UserInterface.TryUniqueIDAuthFirst:Enabled";

    /**
     * ExternalHandset holds five items: Enabled, NoInputDelayMsec, SelectedName, SelectedGuid and
     * PreviouslyInserted. The function buttons use separate groups,
     * "ExternalHandsetFunctionButton1" to 4. A prefix ending in "ExternalHandset:" reaches only
     * the five; the same prefix without the colon also reaches the twelve button keys.
     */
    public static final String PM_UI_EXTERNAL_HANDSET_ENABLED = "Pelrivia.UserInterface.ExternalHandset:Enabled";
    public static final String PM_UI_EXTERNAL_HANDSET_NO_INPUT_DELAY_MSEC = "Pelrivia.UserInterface.ExternalHandset:NoInputDelayMsec";
    /**
     * Each handset function button has three items, Enabled, Flag and DTMFString. These are a
     * subset of the eight items in a CustomButton group; the handset buttons have no label or font
     * keys.
     */
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_1_ENABLED = "Pelrivia.UserInterface.ExternalHandsetFunctionButton1:Enabled";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_1_FLAG = "Pelrivia.UserInterface.ExternalHandsetFunctionButton1:Flag";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_1_DTMF_STRING = "Pelrivia.UserInterface.ExternalHandsetFunctionButton1:DTMFString";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_2_ENABLED = "Pelrivia.UserInterface.ExternalHandsetFunctionButton2:Enabled";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_2_FLAG = "Pelrivia.UserInterface.ExternalHandsetFunctionButton2:Flag";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_2_DTMF_STRING = "Pelrivia.UserInterface.ExternalHandsetFunctionButton2:DTMFString";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_3_ENABLED = "Pelrivia.UserInterface.ExternalHandsetFunctionButton3:Enabled";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_3_FLAG = "Pelrivia.UserInterface.ExternalHandsetFunctionButton3:Flag";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_3_DTMF_STRING = "Pelrivia.UserInterface.ExternalHandsetFunctionButton3:DTMFString";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_4_ENABLED = "Pelrivia.UserInterface.ExternalHandsetFunctionButton4:Enabled";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_4_FLAG = "Pelrivia.UserInterface.ExternalHandsetFunctionButton4:Flag";
    public static final String PM_UI_EXTERNAL_HANDSET_FUNCTION_BUTTON_4_DTMF_STRING = "Pelrivia.UserInterface.ExternalHandsetFunctionButton4:DTMFString";
    public static final String PM_UI_EXTERNAL_HANDSET_SELECTED_NAME = "Pelrivia.UserInterface.ExternalHandset:SelectedName";
    public static final String PM_UI_EXTERNAL_HANDSET_SELECTED_GUID = "Pelrivia.UserInterface.ExternalHandset:SelectedGuid";
    public static final String PM_UI_EXTERNAL_HANDSET_PREVIOUSLY_INSERTED = "Pelrivia.UserInterface.ExternalHandset:PreviouslyInserted";

    public static final String PM_UI_HOSTNAME_POSTFIX = "Pelrivia.UserInterface.ServerHostnamePostfix";
    public static final String PM_UI_INCOMING_CALL_NOTIFICATION_INCLUDES_SOUNDS = "Pelrivia.UserInterface.IncomingCallNotificationIncludesSound";

    /**
     * AddContactAlert:Enabled stands alone, while AddEditContact keeps Left, Top, Height and
     * Width. The prefix "Pelrivia.UserInterface.AddContact" matches only the alert key, because
     * the dialog group reads "AddEditContact".
     */
    public static final String PM_UI_ADD_CONTACT_ALERT_ENABLED = "Pelrivia.UserInterface.AddContactAlert:Enabled";
    public static final String PM_UI_ADD_EDIT_CONTACT_DIALOG_LEFT = "Pelrivia.UserInterface.AddEditContact:Left";
    public static final String PM_UI_ADD_EDIT_CONTACT_DIALOG_TOP = "Pelrivia.UserInterface.AddEditContact:Top";
    public static final String PM_UI_ADD_EDIT_CONTACT_DIALOG_HEIGHT = "Pelrivia.UserInterface.AddEditContact:Height";
    public static final String PM_UI_ADD_EDIT_CONTACT_DIALOG_WIDTH = "Pelrivia.UserInterface.AddEditContact:Width";

    /**
     * MinimizeAppOnCallEnd has three items: Enabled, DelayMsec and DetectUserInputEnabled. The
     * third also ends in "Enabled", but without a colon before it, so a test for the ":Enabled"
     * suffix finds only the first.
     */
    public static final String PM_UI_MINIMIZE_APP_ON_CALL_END_ENABLED = "Pelrivia.UserInterface.MinimizeAppOnCallEnd:Enabled";
    public static final String PM_UI_MINIMIZE_APP_ON_CALL_END_DELAY_MSEC = "Pelrivia.UserInterface.MinimizeAppOnCallEnd:DelayMsec";
    public static final String PM_UI_MINIMIZE_APP_ON_CALL_END_DETECT_USER_INPUT_ENABLED = "Pelrivia.UserInterface.MinimizeAppOnCallEnd:DetectUserInputEnabled";

    /**
     * SetupWizard holds Enabled, ICEEnabled and HGWModeEnabled. ConfigWizard and AudioWizard
     * further down are separate groups with one Enabled item each.
     */
    public static final String PM_UI_SETUP_WIZARD_ENABLED = "Pelrivia.UserInterface.SetupWizard:Enabled";
	public static final String PM_UI_SETUP_WIZARD_ICE_ENABLED = "Pelrivia.UserInterface.SetupWizard:ICEEnabled";
	public static final String PM_UI_SETUP_WIZARD_HGW_MODE_ENABLED = "Pelrivia.UserInterface.SetupWizard:HGWModeEnabled";

    public static final String PM_UI_EXTRA_SPLASH_SCREEN_ENABLED = "Pelrivia.UserInterface.ExtraSplashScreen:Enabled";

    /**
     * This UserInterface "ICETest:" group, with LocalUniqueID and LastRemoteUniqueID, has no text
     * in common with the "ICE:" groups under PhoneEngine beyond the letters ICE.
     */
    public static final String PM_UI_ICE_TEST_LOCAL_UNIQUE_ID = "Pelrivia.UserInterface.ICETest:LocalUniqueID";
    public static final String PM_UI_ICE_TEST_LAST_REMOTE_UNIQUE_ID = "Pelrivia.UserInterface.ICETest:LastRemoteUniqueID";


    public static final String PM_UI_USE_AF_CONTACT_VIEWER = "Pelrivia.UserInterface.UseAFContactViewer:Enabled";
    public static final String PM_UI_GET_CONTACT_INFO_LOCALLY = "Pelrivia.UserInterface.GetContactInfoLocally";
    /**
     * The AnswerCall and InCall groups each have a ContactsPhoneNumberVisible item; only the group
     * part tells the two keys apart.
     */
    public static final String PM_UI_ANSWER_CALL_CONTACTS_PHONE_NUMBER_VISIBLE = "Pelrivia.UserInterface.AnswerCall:ContactsPhoneNumberVisible";
    public static final String PM_UI_IN_CALL_CONTACTS_PHONE_NUMBER_VISIBLE = "Pelrivia.UserInterface.InCall:ContactsPhoneNumberVisible";
    public static final String PM_UI_DURATION_UPDATE_DURING_CALL_ENABLED = "Pelrivia.UserInterface.DurationUpdateDuringCall:Enabled";
    /**
     * PM_UI_UPDATE_CALL_HISTORY_ENABLED is stored in the group "UpdatedCallHistoryWhileInCall".
     * Search for that key text, not the constant's wording, when tracing where it is used.
     */
    public static final String PM_UI_UPDATE_CALL_HISTORY_ENABLED = "Pelrivia.UserInterface.UpdatedCallHistoryWhileInCall:Enabled";
    /**
     * "Notifications" (plural) holds the two sound items, while "Notification:Enabled" two lines
     * down is a separate, singular group. A prefix ending in "Notifications:" misses the Enabled
     * key; "Pelrivia.UserInterface.Notification" on its own matches all three.
     */
    public static final String PM_UI_NOTIFICATION_SOUND_ON_VOICEMAIL = "Pelrivia.UserInterface.Notifications:SoundOnNewVoicemail";
    public static final String PM_UI_NOTIFICATION_SOUND_ON_MISSED_CALL = "Pelrivia.UserInterface.Notifications:SoundOnMissedCall";
    public static final String PM_UI_NOTIFICATION_ENABLED = "Pelrivia.UserInterface.Notification:Enabled";
    public static final String PM_UI_RESTORE_ON_PICKUP_HANDSET = "Pelrivia.UserInterface.RestoreOnPickupHandset:Enabled";
    /**
     * EventOfflineAlert:DisplayDialog is its own group. The prefix
     * "Pelrivia.UserInterface.OfflineAlert:" returns only the Enabled and Timeout keys further
     * down, not this one.
     */
    public static final String PM_UI_EVENT_OFFLINE_ALERT_DISPLAY = "Pelrivia.UserInterface.EventOfflineAlert:DisplayDialog";

    public static final String PM_UI_CONFIG_WIZARD_ENABLED = "Pelrivia.UserInterface.ConfigWizard:Enabled";
    public static final String PM_UI_AUDIO_WIZARD_ENABLED = "Pelrivia.UserInterface.AudioWizard:Enabled";

    public static final String PM_UI_OFFLINE_ALERT_ENABLED = "Pelrivia.UserInterface.OfflineAlert:Enabled";
    public static final String PM_UI_OFFLINE_ALERT_TIMEOUT = "Pelrivia.UserInterface.OfflineAlert:Timeout";

    /**
     * Five view permissions each sit in their own "View...:Allowed" group. ViewAuth and
     * ViewAuthFailed share the stem "ViewAuth", so the prefix "Pelrivia.UserInterface.ViewAuth"
     * matches both, while a prefix ending in "ViewAuth:" matches only the first.
     */
    public static final String PM_UI_VIEW_AUTH_ALLOWED = "Pelrivia.UserInterface.ViewAuth:Allowed";
    public static final String PM_UI_VIEW_AUTH_FAILED_ALLOWED = "Pelrivia.UserInterface.ViewAuthFailed:Allowed";
    public static final String PM_UI_VIEW_EULA_ALLOWED = "Pelrivia.UserInterface.ViewEula:Allowed";
    public static final String PM_UI_VIEW_INCOMING_CALL_ALLOWED = "Pelrivia.UserInterface.ViewIncomingCall:Allowed";
    public static final String PM_UI_VIEW_IN_CALL_ALLOWED = "Pelrivia.UserInterface.ViewInCall:Allowed";

    /**
     * The fixed tabs Contacts, Phone, Support, CallLog, Settings and Favorites each have Enabled,
     * Index and Label items. Their constants end in LABEL_RESOURCE_ID, but the item text is
     * "Label", while the web tabs below use "LabelResourceID". A loop that builds tab keys with
     * one label item name reaches only one of the two families.
     */
    public static final String PM_UI_TAB_CONTACTS_ENABLED = "Pelrivia.UserInterface.TabContacts:Enabled";
    public static final String PM_UI_TAB_CONTACTS_INDEX = "Pelrivia.UserInterface.TabContacts:Index";
    public static final String PM_UI_TAB_CONTACTS_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabContacts:Label";

    public static final String PM_UI_TAB_PHONE_ENABLED = "Pelrivia.UserInterface.TabPhone:Enabled";
    public static final String PM_UI_TAB_PHONE_INDEX = "Pelrivia.UserInterface.TabPhone:Index";
    public static final String PM_UI_TAB_PHONE_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabPhone:Label";

    public static final String PM_UI_TAB_SUPPORT_ENABLED = "Pelrivia.UserInterface.TabSupport:Enabled";
    public static final String PM_UI_TAB_SUPPORT_INDEX = "Pelrivia.UserInterface.TabSupport:Index";
    /**
     * The TabSupport group continues at PM_UI_SUPPORT_TAB_PHONE_NUMBER, so the prefix
     * "Pelrivia.UserInterface.TabSupport:" yields nine keys: these three and six support items.
     */
    public static final String PM_UI_TAB_SUPPORT_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabSupport:Label";

    public static final String PM_UI_TAB_CALL_LOG_ENABLED = "Pelrivia.UserInterface.TabCallLog:Enabled";
    public static final String PM_UI_TAB_CALL_LOG_INDEX = "Pelrivia.UserInterface.TabCallLog:Index";
    public static final String PM_UI_TAB_CALL_LOG_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabCallLog:Label";

    public static final String PM_UI_TAB_SETTINGS_ENABLED = "Pelrivia.UserInterface.TabSettings:Enabled";
    public static final String PM_UI_TAB_SETTINGS_INDEX = "Pelrivia.UserInterface.TabSettings:Index";
    public static final String PM_UI_TAB_SETTINGS_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabSettings:Label";

    public static final String PM_UI_TAB_FAVORITES_ENABLED = "Pelrivia.UserInterface.TabFavorites:Enabled";
    public static final String PM_UI_TAB_FAVORITES_INDEX = "Pelrivia.UserInterface.TabFavorites:Index";
    public static final String PM_UI_TAB_FAVORITES_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabFavorites:Label";

    /**
     * Web tabs 1 to 6 share one layout: ten items under the group "TabWeb" + n, plus one
     * label-value key outside the group. The ten are Enabled, Index, LabelResourceID,
     * IconResourceID, URL, AuthUser, AuthPass, EnhancedEnabled, ReloadOnChangeEnabled and
     * ReloadOriginalURLEnabled. With n = 4 and "URL", the rebuilt text
     * "Pelrivia.UserInterface.TabWeb4:URL" equals PM_UI_TAB_WEB_4_URL.
     */
    public static final String PM_UI_TAB_WEB_1_ENABLED = "Pelrivia.UserInterface.TabWeb1:Enabled";
    public static final String PM_UI_TAB_WEB_1_INDEX = "Pelrivia.UserInterface.TabWeb1:Index";
    public static final String PM_UI_TAB_WEB_1_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb1:LabelResourceID";
    public static final String PM_UI_TAB_WEB_1_ICON_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb1:IconResourceID";
    /**
     * The label-value key breaks the pattern: it is a lowercase item, "tab_web_" + n + "_label",
     * directly under UserInterface with no group, so the "TabWeb1:" prefix does not return it.
     */
    public static final String PM_UI_TAB_WEB_1_LABEL_VALUE = "Pelrivia.UserInterface.tab_web_1_label";
    public static final String PM_UI_TAB_WEB_1_URL = "Pelrivia.UserInterface.TabWeb1:URL";
    public static final String PM_UI_TAB_WEB_1_AUTH_USER = "Pelrivia.UserInterface.TabWeb1:AuthUser";
    public static final String PM_UI_TAB_WEB_1_AUTH_PASS = "Pelrivia.UserInterface.TabWeb1:AuthPass";
    public static final String PM_UI_TAB_WEB_1_ENHANCED_ENABLED = "Pelrivia.UserInterface.TabWeb1:EnhancedEnabled";
    /**
     * The reload constants are named for online-status changes and web-view selection, but their
     * items read "ReloadOnChangeEnabled" and "ReloadOriginalURLEnabled". Take the text from the
     * constants, not from their names.
     */
    public static final String PM_UI_TAB_WEB_1_RELOAD_ON_ONLINE_STATUS_CHANGED = "Pelrivia.UserInterface.TabWeb1:ReloadOnChangeEnabled";
    public static final String PM_UI_TAB_WEB_1_RELOAD_ON_WEB_VIEW_SELECTED = "Pelrivia.UserInterface.TabWeb1:ReloadOriginalURLEnabled";

    public static final String PM_UI_TAB_WEB_2_ENABLED = "Pelrivia.UserInterface.TabWeb2:Enabled";
    public static final String PM_UI_TAB_WEB_2_INDEX = "Pelrivia.UserInterface.TabWeb2:Index";
    public static final String PM_UI_TAB_WEB_2_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb2:LabelResourceID";
    public static final String PM_UI_TAB_WEB_2_ICON_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb2:IconResourceID";
    public static final String PM_UI_TAB_WEB_2_LABEL_VALUE = "Pelrivia.UserInterface.tab_web_2_label";
    public static final String PM_UI_TAB_WEB_2_URL = "Pelrivia.UserInterface.TabWeb2:URL";
    public static final String PM_UI_TAB_WEB_2_AUTH_USER = "Pelrivia.UserInterface.TabWeb2:AuthUser";
    public static final String PM_UI_TAB_WEB_2_AUTH_PASS = "Pelrivia.UserInterface.TabWeb2:AuthPass";
    public static final String PM_UI_TAB_WEB_2_ENHANCED_ENABLED = "Pelrivia.UserInterface.TabWeb2:EnhancedEnabled";
    public static final String PM_UI_TAB_WEB_2_RELOAD_ON_ONLINE_STATUS_CHANGED = "Pelrivia.UserInterface.TabWeb2:ReloadOnChangeEnabled";
    public static final String PM_UI_TAB_WEB_2_RELOAD_ON_WEB_VIEW_SELECTED = "Pelrivia.UserInterface.TabWeb2:ReloadOriginalURLEnabled";

    public static final String PM_UI_TAB_WEB_3_ENABLED = "Pelrivia.UserInterface.TabWeb3:Enabled";
    public static final String PM_UI_TAB_WEB_3_INDEX = "Pelrivia.UserInterface.TabWeb3:Index";
    public static final String PM_UI_TAB_WEB_3_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb3:LabelResourceID";
    public static final String PM_UI_TAB_WEB_3_ICON_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb3:IconResourceID";
    public static final String PM_UI_TAB_WEB_3_LABEL_VALUE = "Pelrivia.UserInterface.tab_web_3_label";
    public static final String PM_UI_TAB_WEB_3_URL = "Pelrivia.UserInterface.TabWeb3:URL";
    public static final String PM_UI_TAB_WEB_3_AUTH_USER = "Pelrivia.UserInterface.TabWeb3:AuthUser";
    public static final String PM_UI_TAB_WEB_3_AUTH_PASS = "Pelrivia.UserInterface.TabWeb3:AuthPass";
    public static final String PM_UI_TAB_WEB_3_ENHANCED_ENABLED = "Pelrivia.UserInterface.TabWeb3:EnhancedEnabled";
    public static final String PM_UI_TAB_WEB_3_RELOAD_ON_ONLINE_STATUS_CHANGED = "Pelrivia.UserInterface.TabWeb3:ReloadOnChangeEnabled";
    public static final String PM_UI_TAB_WEB_3_RELOAD_ON_WEB_VIEW_SELECTED = "Pelrivia.UserInterface.TabWeb3:ReloadOriginalURLEnabled";

    public static final String PM_UI_TAB_WEB_4_ENABLED = "Pelrivia.UserInterface.TabWeb4:Enabled";
    public static final String PM_UI_TAB_WEB_4_INDEX = "Pelrivia.UserInterface.TabWeb4:Index";
    public static final String PM_UI_TAB_WEB_4_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb4:LabelResourceID";
    public static final String PM_UI_TAB_WEB_4_ICON_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb4:IconResourceID";
    public static final String PM_UI_TAB_WEB_4_LABEL_VALUE = "Pelrivia.UserInterface.tab_web_4_label";
    public static final String PM_UI_TAB_WEB_4_URL = "Pelrivia.UserInterface.TabWeb4:URL";
    public static final String PM_UI_TAB_WEB_4_AUTH_USER = "Pelrivia.UserInterface.TabWeb4:AuthUser";
    public static final String PM_UI_TAB_WEB_4_AUTH_PASS = "Pelrivia.UserInterface.TabWeb4:AuthPass";
    public static final String PM_UI_TAB_WEB_4_ENHANCED_ENABLED = "Pelrivia.UserInterface.TabWeb4:EnhancedEnabled";
    public static final String PM_UI_TAB_WEB_4_RELOAD_ON_ONLINE_STATUS_CHANGED = "Pelrivia.UserInterface.TabWeb4:ReloadOnChangeEnabled";
    public static final String PM_UI_TAB_WEB_4_RELOAD_ON_WEB_VIEW_SELECTED = "Pelrivia.UserInterface.TabWeb4:ReloadOriginalURLEnabled";

    public static final String PM_UI_TAB_WEB_5_ENABLED = "Pelrivia.UserInterface.TabWeb5:Enabled";
    public static final String PM_UI_TAB_WEB_5_INDEX = "Pelrivia.UserInterface.TabWeb5:Index";
    public static final String PM_UI_TAB_WEB_5_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb5:LabelResourceID";
    public static final String PM_UI_TAB_WEB_5_ICON_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb5:IconResourceID";
    public static final String PM_UI_TAB_WEB_5_LABEL_VALUE = "Pelrivia.UserInterface.tab_web_5_label";
    public static final String PM_UI_TAB_WEB_5_URL = "Pelrivia.UserInterface.TabWeb5:URL";
    public static final String PM_UI_TAB_WEB_5_AUTH_USER = "Pelrivia.UserInterface.TabWeb5:AuthUser";
    public static final String PM_UI_TAB_WEB_5_AUTH_PASS = "Pelrivia.UserInterface.TabWeb5:AuthPass";
    public static final String PM_UI_TAB_WEB_5_ENHANCED_ENABLED = "Pelrivia.UserInterface.TabWeb5:EnhancedEnabled";
    public static final String PM_UI_TAB_WEB_5_RELOAD_ON_ONLINE_STATUS_CHANGED = "Pelrivia.UserInterface.TabWeb5:ReloadOnChangeEnabled";
    public static final String PM_UI_TAB_WEB_5_RELOAD_ON_WEB_VIEW_SELECTED = "Pelrivia.UserInterface.TabWeb5:ReloadOriginalURLEnabled";

    public static final String PM_UI_TAB_WEB_6_ENABLED = "Pelrivia.UserInterface.TabWeb6:Enabled";
    public static final String PM_UI_TAB_WEB_6_INDEX = "Pelrivia.UserInterface.TabWeb6:Index";
    public static final String PM_UI_TAB_WEB_6_LABEL_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb6:LabelResourceID";
    public static final String PM_UI_TAB_WEB_6_ICON_RESOURCE_ID = "Pelrivia.UserInterface.TabWeb6:IconResourceID";
    public static final String PM_UI_TAB_WEB_6_LABEL_VALUE = "Pelrivia.UserInterface.tab_web_6_label";
    public static final String PM_UI_TAB_WEB_6_URL = "Pelrivia.UserInterface.TabWeb6:URL";
    public static final String PM_UI_TAB_WEB_6_AUTH_USER = "Pelrivia.UserInterface.TabWeb6:AuthUser";
    public static final String PM_UI_TAB_WEB_6_AUTH_PASS = "Pelrivia.UserInterface.TabWeb6:AuthPass";
    public static final String PM_UI_TAB_WEB_6_ENHANCED_ENABLED = "Pelrivia.UserInterface.TabWeb6:EnhancedEnabled";
    public static final String PM_UI_TAB_WEB_6_RELOAD_ON_ONLINE_STATUS_CHANGED = "Pelrivia.UserInterface.TabWeb6:ReloadOnChangeEnabled";
    /**
     * Tab 6 is the last numbered web tab. The six families give sixty-six constants, eleven each.
     */
    public static final String PM_UI_TAB_WEB_6_RELOAD_ON_WEB_VIEW_SELECTED = "Pelrivia.UserInterface.TabWeb6:ReloadOriginalURLEnabled";

    /**
     * The AccountHash key sits in its own "TabWebAuth:" group, so none of the "TabWeb1:" to
     * "TabWeb6:" prefixes match it. A case-sensitive prefix of "Pelrivia.UserInterface.TabWeb"
     * matches sixty-two keys: the sixty grouped web-tab keys, this one and TabWebIgnoreSslErrors.
     * The lowercase label-value keys are not matched.
     */
    public static final String PM_UI_TAB_WEB_AUTH_ACCOUNTHASH = "Pelrivia.UserInterface.TabWebAuth:AccountHash";
    /**
     * The UserInterface proxy group holds Mode, HostAddress, HostPort, Username and Password, and
     * the constants name all but Mode MANUAL_PROXY. These keys are separate from the Rts proxy
     * keys, even though four item names repeat.
     */
    public static final String PM_UI_TAB_WEB_PROXY_MODE = "Pelrivia.UserInterface.Proxy:Mode";
    public static final String PM_UI_TAB_WEB_MANUAL_PROXY_HOST = "Pelrivia.UserInterface.Proxy:HostAddress";
    public static final String PM_UI_TAB_WEB_MANUAL_PROXY_PORT = "Pelrivia.UserInterface.Proxy:HostPort";
    public static final String PM_UI_TAB_WEB_MANUAL_PROXY_USERNAME = "Pelrivia.UserInterface.Proxy:Username";
    public static final String PM_UI_TAB_WEB_MANUAL_PROXY_PASSWORD = "Pelrivia.UserInterface.Proxy:Password";

    public static final String PM_UI_WEBVIEW_ZOOM_ENABLED = "Pelrivia.UserInterface.WebViewZoom:Enabled";
    public static final String PM_UI_TAB_WEB_IGNORE_SSL_ERRORS= "Pelrivia.UserInterface.TabWebIgnoreSslErrors:Enabled";

    /**
     * AddShortcut groups three items: Enabled, OneTimeOnly and DontShowDefault.
     */
    public static final String PM_UI_ADD_SHORTCUT_ENABLED = "Pelrivia.UserInterface.AddShortcut:Enabled";
    public static final String PM_UI_ADD_SHORTCUT_ONE_TIME_ONLY = "Pelrivia.UserInterface.AddShortcut:OneTimeOnly";
    public static final String PM_UI_ADD_SHORTCUT_DONT_SHOW_DEFAULT = "Pelrivia.UserInterface.AddShortcut:DontShowDefault";

    /**
     * These six items extend the TabSupport group that is declared with the other tab keys. Their
     * constants begin with PM_UI_SUPPORT_TAB_ or PM_UI_SUPPORT_ rather than PM_UI_TAB_SUPPORT_,
     * but the stored prefix is the same.
     */
    public static final String PM_UI_SUPPORT_TAB_PHONE_NUMBER = "Pelrivia.UserInterface.TabSupport:SupportPhoneNumber";
    public static final String PM_UI_SUPPORT_TAB_TEST_NUMBER = "Pelrivia.UserInterface.TabSupport:SupportTestNumber";
    public static final String PM_UI_SUPPORT_TAB_HOWTO_URL = "Pelrivia.UserInterface.TabSupport:SupportHowToURL";
    public static final String PM_UI_SUPPORT_TAB_HOMEPAGE_URL = "Pelrivia.UserInterface.TabSupport:SupportHomePageURL";
    public static final String PM_UI_SUPPORT_TAB_HIDE_SUPPORTCALLBTN = "Pelrivia.UserInterface.TabSupport:HideSupportCallBtn";
    public static final String PM_UI_SUPPORT_TEST_CALL_BTN_VISIBLE = "Pelrivia.UserInterface.TabSupport:TestCallBtnVisible";

    /**
     * LogUploadAlert:Enabled and the PromptForUpload geometry are separate groups. This flag
     * shares no key text with PM_RTS_FEATURE_LOGUPLOAD_ENABLED, which is
     * "Feature_LogUpload:Enabled" under Rts.
     */
    public static final String PM_UI_LOG_UPLOAD_ALERT_ENABLED = "Pelrivia.UserInterface.LogUploadAlert:Enabled";
    public static final String PM_UI_PROMPT_FOR_UPLOAD_LEFT = "Pelrivia.UserInterface.PromptForUpload:Left";
    public static final String PM_UI_PROMPT_FOR_UPLOAD_TOP = "Pelrivia.UserInterface.PromptForUpload:Top";
    public static final String PM_UI_PROMPT_FOR_UPLOAD_WIDTH = "Pelrivia.UserInterface.PromptForUpload:Width";
    public static final String PM_UI_PROMPT_FOR_UPLOAD_HEIGHT = "Pelrivia.UserInterface.PromptForUpload:Height";

    /**
     * Keys in the Misc subsection are either plain items after "Misc." or Group:Item pairs. The
     * prefix "Pelrivia.UserInterface.Misc.Branding" matches eleven keys: the eight here plus
     * BrandingTop, BrandingLeft and BrandingHeight. ShowBranding starts with "Show" and falls
     * outside it.
     */
    public static final String PM_MISC_BRND_BASE_URL = "Pelrivia.UserInterface.Misc.BrandingBaseUrl";
    public static final String PM_MISC_BRND_DISPLAY_NAME_SHORT = "Pelrivia.UserInterface.Misc.BrandingNameShort";
    public static final String PM_MISC_BRND_DISPLAY_NAME_LONG = "Pelrivia.UserInterface.Misc.BrandingNameLong";
    public static final String PM_MISC_BRND_LARGE = "Pelrivia.UserInterface.Misc.BrandingLarge";
    public static final String PM_MISC_BRND_SMALL = "Pelrivia.UserInterface.Misc.BrandingSmall";
    public static final String PM_MISC_BRND_BTN_UP = "Pelrivia.UserInterface.Misc.BrandingBtnUp";
    public static final String PM_MISC_BRND_BTN_DOWN = "Pelrivia.UserInterface.Misc.BrandingBtnDown";
    public static final String PM_MISC_BRND_SCRIPT = "Pelrivia.UserInterface.Misc.BrandingScript";

    public static final String PM_MISC_SHOW_BRANDING = "Pelrivia.UserInterface.Misc.ShowBranding";
    public static final String PM_MISC_BRANDING_TOP = "Pelrivia.UserInterface.Misc.BrandingTop";
    public static final String PM_MISC_BRANDING_LEFT = "Pelrivia.UserInterface.Misc.BrandingLeft";
    public static final String PM_MISC_BRANDING_HEIGHT = "Pelrivia.UserInterface.Misc.BrandingHeight";

    public static final String PM_MISC_USE_TAB_ICONS = "Pelrivia.UserInterface.Misc.UseTabIcons";
    public static final String PM_MISC_SHOW_DIALPAD = "Pelrivia.UserInterface.Misc.ShowDialpad";
    public static final String PM_MISC_ALWAYS_ON_TOP = "Pelrivia.UserInterface.Misc.AlwaysOnTop";
    public static final String PM_MISC_FLASH_WINDOW = "Pelrivia.UserInterface.Misc.FlashWindow";
    public static final String PM_MISC_BRING_TO_TOP = "Pelrivia.UserInterface.Misc.BringToTop";
    /**
     * Four flags in this block are Group:Item pairs ending in ":Enabled": these three and
     * IncomingCallNotifications. The rest are plain items, so splitting the text after "Misc." on
     * ":" finds a group only for these four.
     */
    public static final String PM_MISC_SWITCH_TO_CALL_TAB_ON_RESTORE_ENABLED = "Pelrivia.UserInterface.Misc.SwitchToCallTabOnRestore:Enabled";
    public static final String PM_MISC_SWITCH_TO_CALLLOG_TAB_ON_MISSED_CALL_ENABLED = "Pelrivia.UserInterface.Misc.SwitchToCallLogTabOnMissedCall:Enabled";
    public static final String PM_MISC_FLASH_CALLLOG_TAB_ON_MISSED_CALL_ENABLED = "Pelrivia.UserInterface.Misc.FlashCallLogTabOnMissedCall:Enabled";
    public static final String PM_MISC_PLAY_RINGTONE = "Pelrivia.UserInterface.Misc.PlayRingtone";
    public static final String PM_MISC_VIBRATE_ON_RING = "Pelrivia.UserInterface.Misc.VibrateOnRing";
    public static final String PM_MISC_SHOW_GRAPHICAL_BTNS = "Pelrivia.UserInterface.Misc.ShowGraphicalBtns";
    /**
     * BtnFontRGB, BtnMargin and BtnPadding begin with "Btn". The three margin keys after the blank
     * line have constants starting PM_MISC_BTN_MARGIN_, but they are stored as
     * "DialpadMarginSides", "DialpadMarginTop" and "DialpadMarginBottom", and "Misc.BtnMargin" is
     * a prefix of none of them.
     */
    public static final String PM_MISC_BTN_FONT_RGB = "Pelrivia.UserInterface.Misc.BtnFontRGB";
    public static final String PM_MISC_BTN_MARGIN = "Pelrivia.UserInterface.Misc.BtnMargin";
    public static final String PM_MISC_BTN_PADDING = "Pelrivia.UserInterface.Misc.BtnPadding";
    public static final String PM_MISC_RINGTONE_FILENAME = "Pelrivia.UserInterface.Misc.RingtoneFilename";
    public static final String PM_MISC_INCOMING_CALL_NOTIFICATIONS_ENABLED = "Pelrivia.UserInterface.Misc.IncomingCallNotifications:Enabled";

    public static final String PM_MISC_BTN_MARGIN_SIDES = "Pelrivia.UserInterface.Misc.DialpadMarginSides";
    public static final String PM_MISC_BTN_MARGIN_TOP = "Pelrivia.UserInterface.Misc.DialpadMarginTop";
    public static final String PM_MISC_BTN_MARGIN_BOTTOM = "Pelrivia.UserInterface.Misc.DialpadMarginBottom";

    public static final String PM_MISC_SHOW_RED_GREEN = "Pelrivia.UserInterface.Misc.ShowRedGreen";

    /**
     * PhoneEngine keys outside the Rts and CallManager subsections sit directly under
     * "Pelrivia.PhoneEngine.".
     */
    public static final String PM_PE_VERSION_NUMBER = "Pelrivia.PhoneEngine.VersionNumber";
    /**
     * HTTPTunnel:Enabled, HTTPTunnelTest:Enabled and the ungrouped HTTPTunnelTestCase all start
     * with "Pelrivia.PhoneEngine.HTTPTunnel", so that prefix matches three keys. Adding ":"
     * narrows it to the first.
     */
    public static final String PM_PE_HTTP_TUNNEL_ENABLED = "Pelrivia.PhoneEngine.HTTPTunnel:Enabled";
    public static final String PM_PE_HTTP_TUNNEL_TEST_ENABLED = "Pelrivia.PhoneEngine.HTTPTunnelTest:Enabled";
    public static final String PM_PE_HTTP_TUNNEL_TEST_CASE = "Pelrivia.PhoneEngine.HTTPTunnelTestCase";
    /**
     * The UPnP group holds eleven keys, from Enabled to JSONServerInfo. Items keep their own
     * capitals: "UseLibUpnpEnabled" writes "Upnp", while the group writes "UPnP". A case-sensitive
     * search for "UPnP" finds the group part of each key but not that word inside the item.
     */
    public static final String PM_PE_UPNP_ENABLED = "Pelrivia.PhoneEngine.UPnP:Enabled";
    public static final String PM_PE_UPNP_USE_LIB_UPNP_ENABLED = "Pelrivia.PhoneEngine.UPnP:UseLibUpnpEnabled";
    public static final String PM_PE_UPNP_FOUND_IGW_UNIQUE_ID = "Pelrivia.PhoneEngine.UPnP:FoundViaUPnPIGWUniqueID";
    /**
     * SearchTTL1 and SearchTTL2 differ only in the final digit, so "SearchTTL" as a prefix matches
     * both.
     */
    public static final String PM_PE_UPNP_SEARCH_TTL_1 = "Pelrivia.PhoneEngine.UPnP:SearchTTL1";
    public static final String PM_PE_UPNP_SEARCH_TTL_2 = "Pelrivia.PhoneEngine.UPnP:SearchTTL2";
    public static final String PM_PE_UPNP_TWO_PART_QUERIES = "Pelrivia.PhoneEngine.UPnP:TwoPartQueries";
    public static final String PM_PE_UPNP_IGW_ADDRESS = "Pelrivia.PhoneEngine.UPnP:IGWAddress";
    public static final String PM_PE_UPNP_SELECTED_RTS_DEVICE_ID = "Pelrivia.PhoneEngine.UPnP:SelectedRtsDeviceID";
    public static final String PM_PE_UPNP_PREVIOUSLY_SELECTED_IGW_UNIQUE_ID = "Pelrivia.PhoneEngine.UPnP:PreviouslySelectedIGWUniqueID";
    public static final String PM_PE_UPNP_SUBSCRIBE = "Pelrivia.PhoneEngine.UPnP:Subscribe";
    public static final String PM_PE_UPNP_JSON_SERVER_INFO = "Pelrivia.PhoneEngine.UPnP:JSONServerInfo";
    public static final String PM_PE_ENABLE_CPU_STATS = "Pelrivia.PhoneEngine.EnableCpuStats";
    public static final String PM_PE_DEVELOPER_MODE = "Pelrivia.PhoneEngine.DeveloperMode";

    /**
     * The IPv4 and IPv6 groups mirror each other with Enabled, NetworkAvailable and TestServer,
     * and the MODE_ENABLED constants map to the plain "Enabled" item. Swapping "4" for "6" in any
     * of these keys gives its counterpart; for example, "IPv4:TestServer" becomes
     * "IPv6:TestServer".
     */
    public static final String PM_PE_IPV4_MODE_ENABLED = "Pelrivia.PhoneEngine.IPv4:Enabled";
    public static final String PM_PE_IPV4_NETWORK_AVAILABLE = "Pelrivia.PhoneEngine.IPv4:NetworkAvailable";
    public static final String PM_PE_IPV4_TEST_SERVER = "Pelrivia.PhoneEngine.IPv4:TestServer";
    public static final String PM_PE_IPV6_MODE_ENABLED = "Pelrivia.PhoneEngine.IPv6:Enabled";
    public static final String PM_PE_IPV6_NETWORK_AVAILABLE = "Pelrivia.PhoneEngine.IPv6:NetworkAvailable";
    public static final String PM_PE_IPV6_TEST_SERVER = "Pelrivia.PhoneEngine.IPv6:TestServer";

    /**
     * These PM_PE_RTS_ keys carry RTS in their Java names but sit directly under
     * "Pelrivia.PhoneEngine.", not under ".Rts.". So "Pelrivia.PhoneEngine.NetworkOperator" and
     * "Pelrivia.PhoneEngine.Rts.NetworkOperator" are different keys, and the same holds for
     * NetworkOperatorName, NetworkType, ClientManufacturer and ClientDevice.
     */
    public static final String PM_PE_RTS_NETWORK_OPERATOR = "Pelrivia.PhoneEngine.NetworkOperator";
    public static final String PM_PE_RTS_NETWORK_OPERATOR_NAME = "Pelrivia.PhoneEngine.NetworkOperatorName";
    public static final String PM_PE_RTS_NETWORK_TYPE = "Pelrivia.PhoneEngine.NetworkType";

    public static final String PM_PE_RTS_CLIENT_MANUFACTURER = "Pelrivia.PhoneEngine.ClientManufacturer";
    public static final String PM_PE_RTS_CLIENT_DEVICE = "Pelrivia.PhoneEngine.ClientDevice";

    /**
     * The item itself repeats "PhoneEngine", giving
     * "Pelrivia.PhoneEngine.PhoneEngineLastPropertyLoaded".
     */
    public static final String PM_PE_LAST_PROPERTY_LOADED = "Pelrivia.PhoneEngine.PhoneEngineLastPropertyLoaded";
    public static final String PM_PE_DECRYPT_CREDENTIALS = "Pelrivia.PhoneEngine.DecryptCredentials";

    public static final String PM_PE_TELECOM_MANAGER_CONNECTION_CAPABILITIES = "Pelrivia.PhoneEngine.TelcomMgr:ConnectionCapabilities";

    /**
     * The two PropertyManager items share that stem, so the prefix
     * "Pelrivia.PhoneEngine.PropertyManager" returns the fail mode and the smart-save flag
     * together. ActualDevice and ActiveDevice both start with "Act" and end in "Device", but they
     * are separate keys.
     */
    public static final String PM_PE_PROPERTY_MANAGER_FAIL_MODE = "Pelrivia.PhoneEngine.PropertyManagerFailMode";
    public static final String PM_PE_PROPERTY_MANAGER_ALLOW_SMART_SAVES = "Pelrivia.PhoneEngine.PropertyManagerAllowSmartSaves";
    public static final String PM_PE_ACTUAL_DEVICE = "Pelrivia.PhoneEngine.ActualDevice";
    public static final String PM_PE_ACTIVE_DEVICE = "Pelrivia.PhoneEngine.ActiveDevice";

    /**
     * The Android Wi-Fi settings are plain PhoneEngine items with mixed capitals:
     * "AndroidManageWiFi", "AndroidWifiEnabledOnScreenOff", "AndroidWifiScreenOffTime",
     * "AndroidWiFiTimeoutSecs" and "AndroidCurrentlyManagingWifi". A case-sensitive startsWith on
     * "Pelrivia.PhoneEngine.AndroidWifi" matches the two "Wifi" keys but not
     * "AndroidWiFiTimeoutSecs".
     */
    public static final String PM_PE_ANDROID_MANAGE_WIFI = "Pelrivia.PhoneEngine.AndroidManageWiFi";
    /**
     * The inventory-timer flag is a one-item group and is the only ":Enabled" key in this run of
     * Android keys.
     */
    public static final String PM_PE_ANDROID_SUBSCRIPTION_USE_ALARM_FOR_INVENTORY_TIMER_ENABLED = "Pelrivia.PhoneEngine.AndroidSubscriptionUseAlarmForInventoryTimer:Enabled";
    public static final String PM_PE_ANDROID_WIFI_ENABLED_ON_SCREEN_OFF = "Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff";
    public static final String PM_PE_ANDROID_WIFI_SCREEN_OFF_TIME = "Pelrivia.PhoneEngine.AndroidWifiScreenOffTime";
    public static final String PM_PE_ANDROID_WIFI_TIMEOUT_SECS = "Pelrivia.PhoneEngine.AndroidWiFiTimeoutSecs";
    public static final String PM_PE_ANDROID_CURRENTLY_MANAGING_WIFI = "Pelrivia.PhoneEngine.AndroidCurrentlyManagingWifi";
    public static final String PM_PE_WIFI_ENABLED = "Pelrivia.PhoneEngine.WifiEnabled";
    /**
     * BatteryOnPower and BatteryPercent share "Battery", so the prefix
     * "Pelrivia.PhoneEngine.Battery" returns both.
     */
    public static final String PM_PE_BATTERY_ON_POWER = "Pelrivia.PhoneEngine.BatteryOnPower";
    public static final String PM_PE_BATTERY_PERCENT = "Pelrivia.PhoneEngine.BatteryPercent";

    public static final String PM_PE_SLEEP_MONITOR_ENABLED = "Pelrivia.PhoneEngine.SleepMonitorEnabled";
    public static final String PM_PE_CLIENT_BUSY_REJECT_INCOMING_CALLS = "Pelrivia.PhoneEngine.ClientBusyRejectIncomingCalls";

    /**
     * UserSuppliedDeviceID and DeviceIdString are separate plain items. GroupIds and GroupNames
     * share "Group", so "Pelrivia.PhoneEngine.Group" matches those two.
     */
    public static final String PM_PE_USER_SUPPLIED_DEVICE_ID = "Pelrivia.PhoneEngine.UserSuppliedDeviceID";
    public static final String PM_PE_DEVICE_ID_STRING = "Pelrivia.PhoneEngine.DeviceIdString";
	public static final String PM_PE_GROUP_IDS = "Pelrivia.PhoneEngine.GroupIds";
	public static final String PM_PE_GROUP_NAMES = "Pelrivia.PhoneEngine.GroupNames";

    public static final String PM_PE_AF_AUTO_SIGNIN = "Pelrivia.PhoneEngine.AFAutoSignin:Enabled";

    /**
     * Despite AUTH in its name, this constant is stored as the plain item "LastPropertySent",
     * outside the "Authentication:" group below, so a prefix read of that group does not include
     * it.
     */
    public static final String PM_PE_AUTH_LAST_PROPERTY_SENT = "Pelrivia.PhoneEngine.LastPropertySent";

    /**
     * The Authentication group holds eleven keys: five Last items for the last attempt (UserID,
     * Password, AuthMethod, Flags, RememberMe), the same five as LastSuccessful items, and
     * SignOutReason. No attempt item is a prefix of its success twin, because the texts part after
     * "Last"; for example, "LastUserID" and "LastSuccessfulUserID".
     */
    public static final String PM_PE_AUTH_LAST_ATTEMPTED_USERID = "Pelrivia.PhoneEngine.Authentication:LastUserID";
    public static final String PM_PE_AUTH_LAST_ATTEMPTED_PASSWORD= "Pelrivia.PhoneEngine.Authentication:LastPassword";
    public static final String PM_PE_AUTH_LAST_ATTEMPTED_AUTH_METHOD = "Pelrivia.PhoneEngine.Authentication:LastAuthMethod";
    public static final String PM_PE_AUTH_LAST_ATTEMPTED_FLAGS = "Pelrivia.PhoneEngine.Authentication:LastFlags";
    public static final String PM_PE_AUTH_LAST_ATTEMPTED_REMEMBERME = "Pelrivia.PhoneEngine.Authentication:LastRememberMe";

    public static final String PM_PE_AUTH_LAST_SUCCESSFUL_USERID = "Pelrivia.PhoneEngine.Authentication:LastSuccessfulUserID";
    public static final String PM_PE_AUTH_LAST_SUCCESSFUL_PASSWORD= "Pelrivia.PhoneEngine.Authentication:LastSuccessfulPassword";
    public static final String PM_PE_AUTH_LAST_SUCCESSFUL_AUTH_METHOD = "Pelrivia.PhoneEngine.Authentication:LastSuccessfulAuthMethod";
    public static final String PM_PE_AUTH_LAST_SUCCESSFUL_FLAGS = "Pelrivia.PhoneEngine.Authentication:LastSuccessfulFlags";
    public static final String PM_PE_AUTH_LAST_SUCCESSFUL_REMEMBERME = "Pelrivia.PhoneEngine.Authentication:LastSuccessfulRememberMe";
    public static final String PM_PE_AUTH_SIGNOUT_REASON = "Pelrivia.PhoneEngine.Authentication:SignOutReason";

    /**
     * ReliableUdp holds three millisecond timeouts. "NoAckTimeoutMsec" and
     * "NoConnectAckTimeoutMsec" both start with "No", but neither is a prefix of the other.
     */
    public static final String PM_PE_RUDP_INACTIVITY_TIMEOUT_MSEC = "Pelrivia.PhoneEngine.ReliableUdp:InactivityTimeoutMsec";
    public static final String PM_PE_RUDP_NO_ACK_TIMEOUT_MSEC = "Pelrivia.PhoneEngine.ReliableUdp:NoAckTimeoutMsec";
    public static final String PM_PE_RUDP_NO_CONNECT_ACK_TIMEOUT_MSEC = "Pelrivia.PhoneEngine.ReliableUdp:NoConnectAckTimeoutMsec";

    /**
     * Three plain number items end in AF, PSTN and Other, and the prefix
     * "Pelrivia.PhoneEngine.PhoneNumber" returns all three.
     */
    public static final String PM_PE_PHONE_NUMBER_AF = "Pelrivia.PhoneEngine.PhoneNumberAF";
    public static final String PM_PE_PHONE_NUMBER_PSTN = "Pelrivia.PhoneEngine.PhoneNumberPSTN";
    public static final String PM_PE_PHONE_NUMBER_OTHER = "Pelrivia.PhoneEngine.PhoneNumberOther";

    public static final String PM_PE_EMERGENCY_CALL_LIST = "Pelrivia.PhoneEngine.EmergencyCallNumberList";

    public static final String PM_PE_MIC_AUDIO_SEND_ALL = "Pelrivia.PhoneEngine.MicAudio:SendAll";

    public static final String PM_PE_PROMPT_ON_EMPTY_HOST_NAME_ENABLED = "Pelrivia.PhoneEngine.PromptOnEmptyHostname:Enabled";
    public static final String PM_PE_PROMPT_ON_EMPTY_HOST_NAME_WARNING_DISPLAYED = "Pelrivia.PhoneEngine.PromptOnEmptyHostname:WarningDisplayed";

    /**
     * "Firewall:" holds the admin user and password, and "FirewallTesting:" holds OverridesEnabled
     * and CgiAddressOverride. With the colon, each prefix returns two keys;
     * "Pelrivia.PhoneEngine.Firewall" without it returns all four.
     */
    public static final String PM_PE_FIREWALL_ADMIN_USER_ID = "Pelrivia.PhoneEngine.Firewall:AdminUserID";
    public static final String PM_PE_FIREWALL_ADMIN_PASSWORD = "Pelrivia.PhoneEngine.Firewall:AdminPassword";
    public static final String PM_PE_FIREWALL_TESTING_OVERRIDES_ENABLED = "Pelrivia.PhoneEngine.FirewallTesting:OverridesEnabled";
    public static final String PM_PE_FIREWALL_TESTING_CGI_ADDRESS_OVERRIDE = "Pelrivia.PhoneEngine.FirewallTesting:CgiAddressOverride";

    /**
     * The group name in these five keys is "PBX Transfer", with a space. Code that splits key text
     * on whitespace would cut each of these keys in two, so the space must be kept for the key to
     * match.
     */
    public static final String PM_PE_PBX_TRANSFER_MODE = "Pelrivia.PhoneEngine.PBX Transfer:Mode";
    public static final String PM_PE_PBX_TRANSFER_INITIATE_DTMF = "Pelrivia.PhoneEngine.PBX Transfer:InitiateDTMF";
    public static final String PM_PE_PBX_TRANSFER_ABORT_DTMF = "Pelrivia.PhoneEngine.PBX Transfer:AbortDTMF";
    public static final String PM_PE_PBX_TRANSFER_NUMBER_COMPLETE_DTMF = "Pelrivia.PhoneEngine.PBX Transfer:NumberCompleteDTMF";
    public static final String PM_PE_PBX_TRANSFER_ALLOW_CALLER_TO_START_TRANSFER = "Pelrivia.PhoneEngine.PBX Transfer:AllowCallerToStartTransfer";

    public static final String PM_PE_ADVANCED_MODE = "Pelrivia.PhoneEngine.AdvancedMode";

    /**
     * This key is stored directly under "Pelrivia.PhoneEngine." as
     * "PhoneEngineCallManagerLastPropertyLoaded", not under the "CallManager." subsection, so the
     * prefix "Pelrivia.PhoneEngine.CallManager." does not include it.
     */
    public static final String PM_PE_CM_LAST_PROPERTY_LOADED = "Pelrivia.PhoneEngine.PhoneEngineCallManagerLastPropertyLoaded";

    /**
     * This PhoneEngine "ICE:" group has two keys. The prefix "Pelrivia.PhoneEngine.ICE:" matches
     * only these two, because the twelve Rts ICE keys begin with "Pelrivia.PhoneEngine.Rts.ICE:".
     */
    public static final String PM_PE_ICE_DROP_CALL_ON_CONNECTIVITY_CHANGE_ENABLED = "Pelrivia.PhoneEngine.ICE:DropCallOnConnectivityChangeEnabled";
    public static final String PM_PE_ICE_RECONNECT_ENABLED = "Pelrivia.PhoneEngine.ICE:ReconnectEnabled";

    public static final String PM_PE_CHECK_BRANDED_SERVICE_ENABLED = "Pelrivia.PhoneEngine.CheckBrandedService:Enabled";
    public static final String PM_PE_CHECK_BRANDED_SERVICE_NAME = "Pelrivia.PhoneEngine.CheckBrandedService:Name";

    public static final String PM_PE_UI_CALLUPS_DURING_CALL_ENABLED = "Pelrivia.PhoneEngine.UICallupsDuringCall:Enabled";

    /**
     * The CellCall group holds four items: HoldWhenPickedUp, Reject, IgnoreAudioInterrupts and
     * Enabled, with Enabled declared last. PM_PE_CELL_CALL_MANAGEMENT_ENABLED is the constant for
     * that Enabled item.
     */
    public static final String PM_PE_CELL_CALL_HOLD_WHEN_PICKED_UP = "Pelrivia.PhoneEngine.CellCall:HoldWhenPickedUp";
    public static final String PM_PE_CELL_CALL_REJECT = "Pelrivia.PhoneEngine.CellCall:Reject";
    public static final String PM_PE_CELL_CALL_IGNORE_AUDIO_INTERRUPTS = "Pelrivia.PhoneEngine.CellCall:IgnoreAudioInterrupts";
    public static final String PM_PE_CELL_CALL_MANAGEMENT_ENABLED = "Pelrivia.PhoneEngine.CellCall:Enabled";

    public static final String PM_PE_SIMPLE_STAR_CODES_ENABLED = "Pelrivia.PhoneEngine.SimpleStarCodes:Enabled";
    public static final String PM_PE_AUTO_ANSWER = "Pelrivia.PhoneEngine.AutoAnswer";

    /**
     * The PhoneEngine Eula group holds Accepted, Required and URL. PM_UI_ABOUT_EULA_URL is a
     * separate URL key in the UserInterface About group, so the two URLs are stored and read
     * apart.
     */
    public static final String PM_PE_EULA_ACCEPTED = "Pelrivia.PhoneEngine.Eula:Accepted";
    public static final String PM_PE_EULA_REQUIRED = "Pelrivia.PhoneEngine.Eula:Required";
    public static final String PM_PE_EULA_URL = "Pelrivia.PhoneEngine.Eula:URL";

    public static final String PM_PE_WIZARD_NICK_NAMES = "Pelrivia.PhoneEngine.Wizard:ExtensionNicknames";

    /**
     * Twenty keys share "Pelrivia.PhoneEngine.Subscription:". "Mode" is a prefix of "ModeEx", so a
     * prefix test on PM_PE_SUBSCRIPTION_MODE also returns PM_PE_SUBSCRIPTION_MODE_EX, and
     * "KeyAndroid" and "KeyiOS" share the stem "Key".
     * PM_PE_ANDROID_SUBSCRIPTION_USE_ALARM_FOR_INVENTORY_TIMER_ENABLED is not part of this group.
     */
    public static final String PM_PE_SUBSCRIPTION_ACTIVE_DEV_OVERRIDE = "Pelrivia.PhoneEngine.Subscription:ActiveDevOverride";
    public static final String PM_PE_SUBSCRIPTION_ALL_SUBSCRIPTIONS = "Pelrivia.PhoneEngine.Subscription:AllSubscriptions";
    public static final String PM_PE_SUBSCRIPTION_BASE_PRODUCT_ID_OVERRIDE = "Pelrivia.PhoneEngine.Subscription:BaseProdIdOverride";
    public static final String PM_PE_SUBSCRIPTION_COUNT = "Pelrivia.PhoneEngine.Subscription:Count";
    public static final String PM_PE_SUBSCRIPTION_FORCE_REFRESH = "Pelrivia.PhoneEngine.Subscription:ForceRefresh";
    public static final String PM_PE_SUBSCRIPTION_FORCE_TEST_SUB_AUTO_RENEWING_FALSE_RENEWAL_COUNTER = "Pelrivia.PhoneEngine.Subscription:ForceTestSubscriptionIsAutoRenewingFalseRenewalCounter";
    public static final String PM_PE_SUBSCRIPTION_KEY_ANDROID = "Pelrivia.PhoneEngine.Subscription:KeyAndroid";
    public static final String PM_PE_SUBSCRIPTION_KEY_IOS = "Pelrivia.PhoneEngine.Subscription:KeyiOS";
    public static final String PM_PE_SUBSCRIPTION_LAST_TEST_SUBSCRIPTION_RECEIPT = "Pelrivia.PhoneEngine.Subscription:LastTestSubscriptionReceipt";
    public static final String PM_PE_SUBSCRIPTION_LATEST_INVENTORY_CHANGED = "Pelrivia.PhoneEngine.Subscription:LatestInventoryChanged";
    public static final String PM_PE_SUBSCRIPTION_MODE = "Pelrivia.PhoneEngine.Subscription:Mode";
    public static final String PM_PE_SUBSCRIPTION_MODE_EX = "Pelrivia.PhoneEngine.Subscription:ModeEx";
    public static final String PM_PE_SUBSCRIPTION_MY_SUBSCRIPTIONS = "Pelrivia.PhoneEngine.Subscription:MySubscriptions";
    public static final String PM_PE_SUBSCRIPTION_PROMO_CODE = "Pelrivia.PhoneEngine.Subscription:PromoCode";
    public static final String PM_PE_SUBSCRIPTION_QUERY_INVENTORY_FINISHED = "Pelrivia.PhoneEngine.Subscription:QueryInventoryFinished";
    public static final String PM_PE_SUBSCRIPTION_RESELLER_ID = "Pelrivia.PhoneEngine.Subscription:ResellerID";
    public static final String PM_PE_SUBSCRIPTION_SVS_ENABLED = "Pelrivia.PhoneEngine.Subscription:ValidationServiceEnabled";
    public static final String PM_PE_SUBSCRIPTION_TEST_SUBSCRIPTION = "Pelrivia.PhoneEngine.Subscription:TestSubscription";
    public static final String PM_PE_SUBSCRIPTION_USE_BASE_PRODUCT_ID_OVERRIDE = "Pelrivia.PhoneEngine.Subscription:UseBaseProdIdOverride";
    public static final String PM_PE_SUBSCRIPTION_VENDOR_TYPE = "Pelrivia.PhoneEngine.Subscription:VendorType";

    /**
     * Thirty-one keys start with "Pelrivia.PhoneEngine.CallManager.". Most are plain items;
     * WaitForExpectedNetworkChangeIn, FileUploadCentralServer, OnAudioFocusLost and
     * WifiScanOptimization add a "Group:Item" tail. Several constants leave out the "WaitFor" that
     * their items begin with; for example, PM_CM_CONNECT_OUT_TIMEOUT_SECS is
     * "WaitForConnectOutTimeoutSecs".
     */
    public static final String PM_CM_CONNECT_OUT_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForConnectOutTimeoutSecs";
    public static final String PM_CM_DISCONNECT_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForDisconnectTimeoutSecs";
    public static final String PM_CM_DELETABLE_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForDeletableTimeoutSecs";
    /**
     * UserWaitTimeoutSecs and UserWaitBusyTimeoutSecs share "UserWait" but neither is a prefix of
     * the other, so each is read only through its own constant.
     */
    public static final String PM_CM_USER_WAIT_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.UserWaitTimeoutSecs";
    public static final String PM_CM_USER_WAIT_BUSY_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.UserWaitBusyTimeoutSecs";
    public static final String PM_CM_CONNECT_IN_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForConnectInTimeoutSecs";
    public static final String PM_CM_LOCAL_PICKUP_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForLocalPickupTimeoutSecs";
    public static final String PM_CM_PARAMS_IN_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForParamsInTimeoutSecs";
    public static final String PM_CM_PARAMS_OUT_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForParamsOutTimeoutSecs";
    public static final String PM_CM_BUSY_STATUS_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForBusyStatusTimeoutSecs";
    public static final String PM_CM_INVITE_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForInviteTimeoutSecs";
    public static final String PM_CM_GET_CALLEE_INFO_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForCalleeInfoTimeoutSecs";
    public static final String PM_CM_TRANSPORT_CONNECT_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForTransportConnectTimeoutSecs";
    public static final String PM_CM_EARLY_MEDIA_OUT_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.EarlyMediaOutTimeoutSecs";
    public static final String PM_CM_EARLY_MEDIA_IN_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.EarlyMediaInTimeoutSecs";
    public static final String PM_CM_FAILURE_POINT = "Pelrivia.PhoneEngine.CallManager.CallFailurePoint";
    /**
     * WaitForExpectedNetworkChangeIn groups Enabled, TimeoutSecs and PickupTimeoutSecs. The plain
     * prefix "Pelrivia.PhoneEngine.CallManager.WaitFor" matches these three together with the
     * eleven plain WaitFor timeouts above, fourteen keys in all.
     */
    public static final String PM_CM_WAIT_FOR_EXPECTED_NETWORK_CHANGE_IN_ENABLED = "Pelrivia.PhoneEngine.CallManager.WaitForExpectedNetworkChangeIn:Enabled";
    public static final String PM_CM_WAIT_FOR_EXPECTED_NETWORK_CHANGE_IN_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForExpectedNetworkChangeIn:TimeoutSecs";
    public static final String PM_CM_WAIT_FOR_EXPECTED_NETWORK_CHANGE_IN_PICKUP_TIMEOUT_SECS = "Pelrivia.PhoneEngine.CallManager.WaitForExpectedNetworkChangeIn:PickupTimeoutSecs";
    public static final String PM_CM_FILE_UPLOAD_CHUNK_SIZE = "Pelrivia.PhoneEngine.CallManager.FileUploadChunkSize";

    /**
     * Six items here start with "Log". The central-server flag among them is stored as
     * "FileUploadCentralServer:Enabled" despite its LOG constant name. So the prefix
     * "...CallManager.Log" returns the six, while "...CallManager.FileUpload" returns that flag
     * together with FileUploadChunkSize.
     */
    public static final String PM_CM_LOG_AUTOMATIC_UPLOAD = "Pelrivia.PhoneEngine.CallManager.LogAutomaticUpload";
    public static final String PM_CM_LOG_AUTOMATIC_SAVE = "Pelrivia.PhoneEngine.CallManager.LogAutomaticSave";
    public static final String PM_CM_LOG_MAX_FULL_UPLOAD_SIZE = "Pelrivia.PhoneEngine.CallManager.LogMaxFullUploadSize";
    public static final String PM_CM_LOG_DELETE_AFTER_UPLOAD = "Pelrivia.PhoneEngine.CallManager.LogDeleteAfterUpload";
    public static final String PM_CM_LOG_UPLOAD_COMPRESSED = "Pelrivia.PhoneEngine.CallManager.LogUploadCompressed";
    public static final String PM_CM_LOG_UPLOAD_CENTRAL_SERVER_ENABLED = "Pelrivia.PhoneEngine.CallManager.FileUploadCentralServer:Enabled";
    public static final String PM_CM_LOG_TEST_SIZE_LIMIT = "Pelrivia.PhoneEngine.CallManager.LogTestSizeLimit";

    /**
     * OnAudioFocusLost groups HoldCallEnabled, HoldDelayMsec and HangupWarningDelayMsec. The
     * constants for the first two end in HOLD_CALL and HOLD_DELAY_MS rather than repeating the
     * item text.
     */
    public static final String PM_CM_ON_AUDIO_FOCUS_LOST_HOLD_CALL = "Pelrivia.PhoneEngine.CallManager.OnAudioFocusLost:HoldCallEnabled";
    public static final String PM_CM_ON_AUDIO_FOCUS_LOST_HOLD_DELAY_MS = "Pelrivia.PhoneEngine.CallManager.OnAudioFocusLost:HoldDelayMsec";
    public static final String PM_CM_ON_AUDIO_FOCUS_LOST_HANGUP_WARNING_DELAY_MSEC = "Pelrivia.PhoneEngine.CallManager.OnAudioFocusLost:HangupWarningDelayMsec";


    public static final String PM_CM_WIFI_SCAN_OPTIMIZATION_ENABLED = "Pelrivia.PhoneEngine.CallManager.WifiScanOptimization:Enabled";

    /**
     * The audio keys live under "Pelrivia.AudioEngine.". The three volume keys end in "VolumeF"
     * as written.
     */
    public static final String PM_AUDIO_INPUT_VOLUME_F = "Pelrivia.AudioEngine.InputVolumeF";
    /**
     * InputVolumeF, OutputVolumeF and RingerVolumeF share the "VolumeF" ending but not their
     * start, so a suffix test, not a prefix test, gathers the three.
     */
    public static final String PM_AUDIO_OUTPUT_VOLUME_F = "Pelrivia.AudioEngine.OutputVolumeF";
    public static final String PM_AUDIO_RINGER_VOLUME_F = "Pelrivia.AudioEngine.RingerVolumeF";
    public static final String PM_AUDIO_OUTPUT_MUTE = "Pelrivia.AudioEngine.OutputMute";
    public static final String PM_AUDIO_INPUT_MUTE = "Pelrivia.AudioEngine.InputMute";
    /**
     * The input, output and ringer devices each have a Name key and an IdStr key, six in all.
     * "InputDeviceName" and "InputDeviceIdStr" share "InputDevice", so the prefix
     * "Pelrivia.AudioEngine.InputDevice" returns both input keys; Output and Ringer work the same
     * way.
     */
    public static final String PM_AUDIO_IN_DEVICE_NAME = "Pelrivia.AudioEngine.InputDeviceName";
    public static final String PM_AUDIO_OUT_DEVICE_NAME = "Pelrivia.AudioEngine.OutputDeviceName";
    public static final String PM_AUDIO_RINGER_DEVICE_NAME = "Pelrivia.AudioEngine.RingerDeviceName";
    public static final String PM_AUDIO_IN_DEVICE_ID_STR = "Pelrivia.AudioEngine.InputDeviceIdStr";
    public static final String PM_AUDIO_OUT_DEVICE_ID_STR = "Pelrivia.AudioEngine.OutputDeviceIdStr";
    public static final String PM_AUDIO_RINGER_DEVICE_ID_STR = "Pelrivia.AudioEngine.RingerDeviceIdStr";
    public static final String PM_AUDIO_ECHO_CANCEL_ENABLE = "Pelrivia.AudioEngine.AudioEchoCancel:Enabled";
    public static final String PM_AUDIO_ECHO_CANCEL_LENGTH = "Pelrivia.AudioEngine.AudioEchoCancel:TailLength";
    /**
     * The enable item differs by group: AudioEchoCancel and LowPassFilter use ":Enabled", while
     * Denoise and AGC use ":Enable". A key built by adding ":Enabled" to "Denoise" or "AGC"
     * therefore does not equal PM_AUDIO_DENOISE_ENABLE or PM_AUDIO_AGC_ENABLE.
     */
    public static final String PM_AUDIO_DENOISE_ENABLE = "Pelrivia.AudioEngine.Denoise:Enable";
    public static final String PM_AUDIO_DENOISE_LEVEL = "Pelrivia.AudioEngine.Denoise:Level";
    public static final String PM_AUDIO_AGC_ENABLE = "Pelrivia.AudioEngine.AGC:Enable";
    public static final String PM_AUDIO_AGC_LEVEL = "Pelrivia.AudioEngine.AGC:Level";
    public static final String PM_AUDIO_LOW_PASS_FILTER_ENABLED = "Pelrivia.AudioEngine.LowPassFilter:Enabled";
    public static final String PM_AUDIO_LOW_PASS_FILTER_CUTOFF = "Pelrivia.AudioEngine.LowPassFilter:Cutoff";
    /**
     * AudioEQ holds Enabled and three gains: LowGain, MidGain and HiGain. The high band is written
     * "Hi" in both the constant and the key.
     */
    public static final String PM_AUDIO_EQ_ENABLED = "Pelrivia.AudioEngine.AudioEQ:Enabled";
    public static final String PM_AUDIO_EQ_LOW_GAIN = "Pelrivia.AudioEngine.AudioEQ:LowGain";
    public static final String PM_AUDIO_EQ_MID_GAIN = "Pelrivia.AudioEngine.AudioEQ:MidGain";
    public static final String PM_AUDIO_EQ_HI_GAIN = "Pelrivia.AudioEngine.AudioEQ:HiGain";
    /**
     * The constant name mentions iOS, but the stored key is
     * "BackgroundAudioInitialization:Enabled", with no platform in it.
     */
    public static final String PM_AUDIO_IOS_BACKGROUND_INIT_ENABLED = "Pelrivia.AudioEngine.BackgroundAudioInitialization:Enabled";
    /**
     * MicMode has one item per audio path: "MicMode:iOS", "MicMode:Java" and "MicMode:OpenSL".
     * AudioMode holds UseJavaSpeakerAudio, UseJavaMicAudio and, further down, two
     * OpenSL_AutoSelection items, four keys in all.
     */
    public static final String PM_AUDIO_IOS_MIC_MODE = "Pelrivia.AudioEngine.MicMode:iOS";
    public static final String PM_AUDIO_JAVA_MIC_MODE = "Pelrivia.AudioEngine.MicMode:Java";
    public static final String PM_AUDIO_OPENSL_MIC_MODE = "Pelrivia.AudioEngine.MicMode:OpenSL";
    public static final String PM_AUDIO_USE_JAVA_SPEAKER_AUDIO = "Pelrivia.AudioEngine.AudioMode:UseJavaSpeakerAudio";
    public static final String PM_AUDIO_USE_JAVA_MIC_AUDIO = "Pelrivia.AudioEngine.AudioMode:UseJavaMicAudio";
    /**
     * The Logging group has ten keys. "ReceivedAudio" is a prefix of "ReceivedAudioFilePath" and
     * "ReceivedAudioFilenameModifier", so a prefix read of the received-audio flag also returns
     * both file settings. "MicAudio" is not a prefix of "MicECAudio". PM_AUDIO_LOG_SPKR_AUDIO is
     * stored as "SpeakerAudio", and PM_AUDIO_LOG_SPEAKER_TIMES as "SpkrTimes".
     */
    public static final String PM_AUDIO_LOG_RECVD_AUDIO = "Pelrivia.AudioEngine.Logging:ReceivedAudio";
    public static final String PM_AUDIO_LOG_SPKR_AUDIO = "Pelrivia.AudioEngine.Logging:SpeakerAudio";
    public static final String PM_AUDIO_LOG_MIC_AUDIO = "Pelrivia.AudioEngine.Logging:MicAudio";
    public static final String PM_AUDIO_LOG_MIC_EC_AUDIO = "Pelrivia.AudioEngine.Logging:MicECAudio";
    public static final String PM_AUDIO_LOG_MIC_TIMES = "Pelrivia.AudioEngine.Logging:MicTimes";
    public static final String PM_AUDIO_LOG_SPEAKER_TIMES = "Pelrivia.AudioEngine.Logging:SpkrTimes";
    public static final String PM_AUDIO_LOG_CALL_QUALITY_STATS = "Pelrivia.AudioEngine.Logging:CallQualityStats";
    public static final String PM_AUDIO_LOG_DETAILED_JITTER_DATA = "Pelrivia.AudioEngine.Logging:DetailedJitterData";
    public static final String PM_AUDIO_LOG_RECVD_AUDIO_FILENAME_PATH ="Pelrivia.AudioEngine.Logging:ReceivedAudioFilePath";
    public static final String PM_AUDIO_LOG_RECVD_AUDIO_FILENAME_MODIFIER ="Pelrivia.AudioEngine.Logging:ReceivedAudioFilenameModifier";
    /**
     * Codec bitrates follow "CodecBitrate" + codec + level, with codecs Amr, Speex and Opus and
     * levels Low, Mid and High, nine keys in all. For example, Speex with High gives
     * "Pelrivia.AudioEngine.CodecBitrateSpeexHigh", which equals PM_AUDIO_SPEEX_BITRATE_HIGH. The
     * Opus VBR key after them uses "CodecOpus" instead and is outside this pattern.
     */
    public static final String PM_AUDIO_AMR_BITRATE_LOW = "Pelrivia.AudioEngine.CodecBitrateAmrLow";
    public static final String PM_AUDIO_AMR_BITRATE_MID = "Pelrivia.AudioEngine.CodecBitrateAmrMid";
    public static final String PM_AUDIO_AMR_BITRATE_HIGH = "Pelrivia.AudioEngine.CodecBitrateAmrHigh";
    public static final String PM_AUDIO_SPEEX_BITRATE_LOW = "Pelrivia.AudioEngine.CodecBitrateSpeexLow";
    public static final String PM_AUDIO_SPEEX_BITRATE_MID = "Pelrivia.AudioEngine.CodecBitrateSpeexMid";
    public static final String PM_AUDIO_SPEEX_BITRATE_HIGH = "Pelrivia.AudioEngine.CodecBitrateSpeexHigh";
    public static final String PM_AUDIO_OPUS_BITRATE_LOW = "Pelrivia.AudioEngine.CodecBitrateOpusLow";
    public static final String PM_AUDIO_OPUS_BITRATE_MID = "Pelrivia.AudioEngine.CodecBitrateOpusMid";
    public static final String PM_AUDIO_OPUS_BITRATE_HIGH = "Pelrivia.AudioEngine.CodecBitrateOpusHigh";
    public static final String PM_AUDIO_OPUS_VBR_CONSTAINED = "Pelrivia.AudioEngine.CodecOpusVbrConstrained";
    public static final String PM_AUDIO_SAMPLE_RATE = "Pelrivia.AudioEngine.SampleRate";
    /**
     * "FramesPerMessage" is a prefix of the Low, Medium and High variants two lines down, so a
     * prefix lookup on it returns four keys. "FramesPerSpeakerMessage" splits off after
     * "FramesPer" and is left out. The frame levels say "Medium" where the bitrate keys say "Mid".
     */
    public static final String PM_AUDIO_FRAMES_PER_MESSAGE = "Pelrivia.AudioEngine.FramesPerMessage";
    public static final String PM_AUDIO_FRAMES_PER_SPEAKER_MESSAGE = "Pelrivia.AudioEngine.FramesPerSpeakerMessage";
    public static final String PM_AUDIO_FRAMES_PER_MESSAGE_LOW = "Pelrivia.AudioEngine.FramesPerMessageLow";
    public static final String PM_AUDIO_FRAMES_PER_MESSAGE_MEDIUM = "Pelrivia.AudioEngine.FramesPerMessageMedium";
    public static final String PM_AUDIO_FRAMES_PER_MESSAGE_HIGH = "Pelrivia.AudioEngine.FramesPerMessageHigh";
    public static final String PM_AUDIO_CODEC_SEND_BITRATE_TYPE = "Pelrivia.AudioEngine.CodecSendBitrateType";
    /**
     * LatePacketDropFactor and the discard-time key share "LatePacket". The discard constant is
     * DS_DISCARD_TIME, while its text is "LatePacketDiscardTime".
     */
    public static final String PM_AUDIO_LATE_PACKET_DROP_FACTOR = "Pelrivia.AudioEngine.LatePacketDropFactor";
    public static final String PM_AUDIO_DS_DISCARD_TIME = "Pelrivia.AudioEngine.LatePacketDiscardTime";
    public static final String PM_AUDIO_MIN_JITTER_TIME = "Pelrivia.AudioEngine.MinJitterTime";
    public static final String PM_AUDIO_MAX_JITTER_TIME = "Pelrivia.AudioEngine.MaxJitterTime";
    public static final String PM_AUDIO_USE_API_FOR_QUEUED_AUDIO = "Pelrivia.AudioEngine.UseAPIForQueuedAudio";
    public static final String PM_AUDIO_QUEUED_AUDIO_ADJUSTMENT = "Pelrivia.AudioEngine.QueuedAudioAdj";
    public static final String PM_AUDIO_DOWNSAMPLING_ENABLED = "Pelrivia.AudioEngine.Downsampling:Enabled";
    public static final String PM_AUDIO_SILENCE_SIGNAL_LEVEL = "Pelrivia.AudioEngine.SilenceSignalLevel";
    public static final String PM_AUDIO_AMR_MODE = "Pelrivia.AudioEngine.AmrMode";
    /**
     * The CURRENT_LATENCY_VALUE constant is stored as "CurrentLatencyTestValue". This key and
     * PerformLatencyTest both contain "LatencyTest" but start differently, so only a contains
     * test, not a prefix, finds both.
     */
    public static final String PM_AUDIO_CURRENT_LATENCY_VALUE = "Pelrivia.AudioEngine.CurrentLatencyTestValue";
    public static final String PM_AUDIO_PREFERRED_FRAMES_PER_MESSAGE = "Pelrivia.AudioEngine.PreferredFramesPerMessage";
    public static final String PM_AUDIO_PERFORM_LATENCY_TEST = "Pelrivia.AudioEngine.PerformLatencyTest";
    public static final String PM_AUDIO_NO_DELAY_AUDIO_TO_SPKR = "Pelrivia.AudioEngine.NoDelayAudioToSpeaker";
    /**
     * IntroducedJitter and SimulatedMicAudio each pair an Enabled flag with a FileName item.
     * USE_INTRODUCED_JITTER maps to "IntroducedJitter:Enabled".
     */
    public static final String PM_AUDIO_USE_INTRODUCED_JITTER = "Pelrivia.AudioEngine.IntroducedJitter:Enabled";
    public static final String PM_AUDIO_INTRODUCED_JITTER_FILE_NAME = "Pelrivia.AudioEngine.IntroducedJitter:FileName";
    public static final String PM_AUDIO_SIMULATED_MIC_AUDIO_ENABLED = "Pelrivia.AudioEngine.SimulatedMicAudio:Enabled";
    public static final String PM_AUDIO_SIMULATED_MIC_AUDIO_FILE_NAME = "Pelrivia.AudioEngine.SimulatedMicAudio:FileName";
    public static final String PM_AUDIO_AUTO_GAIN_ENABLED = "Pelrivia.AudioEngine.AutoGain:Enabled";
    /**
     * These two AudioMode items both start with "OpenSL_AutoSelection_", followed by Enabled or
     * TriggerVersion. The prefix "Pelrivia.AudioEngine.AudioMode:OpenSL" returns just this pair.
     */
    public static final String PM_AUDIO_AUTO_OPENSL_SELECTION = "Pelrivia.AudioEngine.AudioMode:OpenSL_AutoSelection_Enabled";
    public static final String PM_AUDIO_AUTO_OPENSL_TRIGGER = "Pelrivia.AudioEngine.AudioMode:OpenSL_AutoSelection_TriggerVersion";

    public static final String PM_AUDIO_COMPRESSION_GAIN = "Pelrivia.AudioEngine.AudioCompressionGain";
    /**
     * The Routing group has five items: UseDeprecatedRoutingAPI, UseStreamSolo, ForceModeInCall,
     * ForceEarpiece and ForceEarpieceOnOff. "ForceEarpiece" is a prefix of "ForceEarpieceOnOff",
     * so a prefix match on PM_AUDIO_FORCE_EARPIECE_ROUTING also returns the on/off key.
     */
    public static final String PM_AUDIO_USE_DEPRECATED_ROUTING_API = "Pelrivia.AudioEngine.Routing:UseDeprecatedRoutingAPI";
    public static final String PM_AUDIO_FORCE_USE_STREAM_SOLO = "Pelrivia.AudioEngine.Routing:UseStreamSolo";
    public static final String PM_AUDIO_FORCE_MODE_IN_CALL = "Pelrivia.AudioEngine.Routing:ForceModeInCall";
    public static final String PM_AUDIO_FORCE_EARPIECE_ROUTING = "Pelrivia.AudioEngine.Routing:ForceEarpiece";
    public static final String PM_AUDIO_FORCE_EARPIECE_ROUTING_ON_OFF = "Pelrivia.AudioEngine.Routing:ForceEarpieceOnOff";
    /**
     * Built-in echo cancellation and the speakerphone each keep an Available item and an Enabled
     * item, and SpeakerPhone adds ApiLevel. The built-in group is different from
     * "AudioEchoCancel:", so its Enabled key is separate from PM_AUDIO_ECHO_CANCEL_ENABLE.
     */
    public static final String PM_AUDIO_BUILTIN_EC_AVAILABLE = "Pelrivia.AudioEngine.BuiltInEchoCancelation:Available";
    public static final String PM_AUDIO_BUILTIN_EC_ENABLED = "Pelrivia.AudioEngine.BuiltInEchoCancelation:Enabled";
    public static final String PM_AUDIO_SPEAKER_PHONE_AVAILABLE = "Pelrivia.AudioEngine.SpeakerPhone:Available";
    public static final String PM_AUDIO_SPEAKER_PHONE_ENABLED = "Pelrivia.AudioEngine.SpeakerPhone:Enabled";
    public static final String PM_AUDIO_SPEAKER_PHONE_API_LEVEL = "Pelrivia.AudioEngine.SpeakerPhone:ApiLevel";

    /**
     * HighJitter holds Enabled, WindowSeconds, Tolerance and Weight. The constants
     * ENABLE_HIGH_JITTER_CALC, JITTER_CALC_WINDOW and JITTER_TOLERANCE do not all name the group,
     * so search by the key text.
     */
    public static final String PM_AUDIO_ENABLE_HIGH_JITTER_CALC = "Pelrivia.AudioEngine.HighJitter:Enabled";
    public static final String PM_AUDIO_JITTER_CALC_WINDOW = "Pelrivia.AudioEngine.HighJitter:WindowSeconds";
    public static final String PM_AUDIO_JITTER_TOLERANCE = "Pelrivia.AudioEngine.HighJitter:Tolerance";
    public static final String PM_AUDIO_HIGH_JITTER_WEIGHT = "Pelrivia.AudioEngine.HighJitter:Weight";

    /**
     * Codec priority keys follow "Audio" + codec + "Send" or "Recv" + "Priority", with codecs
     * Speex, SpeexDelim, Amr, G711 and OpusDelim, ten keys in all. For example, Amr with Recv
     * gives "Pelrivia.AudioEngine.AudioAmrRecvPriority", which equals PM_AUDIO_AMR_RECV_PRI.
     * "AudioSpeex" is a prefix of both the Speex and the SpeexDelim keys, four in all.
     */
    public static final String PM_AUDIO_SPEEX_SEND_PRI = "Pelrivia.AudioEngine.AudioSpeexSendPriority";
    public static final String PM_AUDIO_SPEEX_RECV_PRI = "Pelrivia.AudioEngine.AudioSpeexRecvPriority";
    public static final String PM_AUDIO_SPEEX_DELIM_SEND_PRI = "Pelrivia.AudioEngine.AudioSpeexDelimSendPriority";
    public static final String PM_AUDIO_SPEEX_DELIM_RECV_PRI = "Pelrivia.AudioEngine.AudioSpeexDelimRecvPriority";
    public static final String PM_AUDIO_AMR_SEND_PRI = "Pelrivia.AudioEngine.AudioAmrSendPriority";
    public static final String PM_AUDIO_AMR_RECV_PRI = "Pelrivia.AudioEngine.AudioAmrRecvPriority";
    public static final String PM_AUDIO_G711_SEND_PRI = "Pelrivia.AudioEngine.AudioG711SendPriority";
    public static final String PM_AUDIO_G711_RECV_PRI = "Pelrivia.AudioEngine.AudioG711RecvPriority";
    public static final String PM_AUDIO_OPUS_DELIM_RECV_PRI = "Pelrivia.AudioEngine.AudioOpusDelimRecvPriority";
    public static final String PM_AUDIO_OPUS_DELIM_SEND_PRI = "Pelrivia.AudioEngine.AudioOpusDelimSendPriority";

    public static final String PM_AUDIO_LAST_PROPERTY_LOADED = "Pelrivia.AudioEngine.AudioEngineLastPropertyLoaded";

    /**
     * ALSAParameters holds MonitorThreadEnabled, MicRecordingMode and MicBufferCount. The last two
     * share "Mic", so "ALSAParameters:Mic" returns both.
     */
    public static final String PM_AUDIO_ALSA_MONITOR_THREAD_ENABLED = "Pelrivia.AudioEngine.ALSAParameters:MonitorThreadEnabled";
    public static final String PM_AUDIO_ALSA_MIC_RECORDING_MODE = "Pelrivia.AudioEngine.ALSAParameters:MicRecordingMode";
    public static final String PM_AUDIO_ALSA_MIC_BUFFER_COUNT = "Pelrivia.AudioEngine.ALSAParameters:MicBufferCount";

    public static final String PM_AUDIO_DTX_VAD_ENABLED = "Pelrivia.AudioEngine.DtxVad:Enabled";

    /**
     * RunDrySystem holds Enabled, MsecToCapture and ThresholdMsec. Its enable constant puts ENABLE
     * first instead of ending in ENABLED, so a search for names ending in ENABLED misses it.
     */
    public static final String PM_AUDIO_ENABLE_RUN_DRY_SYSTEM = "Pelrivia.AudioEngine.RunDrySystem:Enabled";
    public static final String PM_AUDIO_RUN_DRY_MSEC_TO_CAPTURE = "Pelrivia.AudioEngine.RunDrySystem:MsecToCapture";
    public static final String PM_AUDIO_RUN_DRY_THRESHOLD_MSEC = "Pelrivia.AudioEngine.RunDrySystem:ThresholdMsec";

    public static final String PM_AUDIO_PRE_INIT_AUDIO = "Pelrivia.AudioEngine.PreInitializeAudio";

    /**
     * Device keys form their own "Pelrivia.Device." section, apart from UserInterface,
     * PhoneEngine and AudioEngine.
     */
    public static final String PM_DEVICE_PROXIMITYSENSOR_ENABLED = "Pelrivia.Device.ProximitySensor:Enabled";
    /**
     * The Device section has two keys, both in the "ProximitySensor:" group. The prefix
     * "Pelrivia.Device." returns exactly these two of the keys declared here.
     */
    public static final String PM_DEVICE_PROXIMITYSENSOR_MAX_RANGE_OVERRIDE = "Pelrivia.Device.ProximitySensor:MaxRangeOverride";


}
