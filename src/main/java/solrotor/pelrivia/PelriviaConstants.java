/*
 * Gathers the fixed values the client shares: string tags for platforms, subscriptions and
 * vendors, JSON and XML key names, regular expressions, timeouts and length limits, and many
 * groups of int codes held in nested final classes. The static *_String methods turn an int from
 * one of those groups back into the constant's name as text, and they read only that group's
 * constants and keep no state, so they can be called in any order. Two decoding styles appear: an
 * if/else-if chain that yields at most one name, and a flag style that joins the name of each set
 * bit with a bar and then strips a leading bar. Both start from the empty string, so a value that
 * matches nothing comes back as the empty string rather than as the number. A constant added to a
 * group is printed by name only once its method gains a matching branch.
 */
package solrotor.pelrivia;

public final class PelriviaConstants {
	/**
	 * Two window-related names kept as plain literals; nothing in this class reads them, so any
	 * code matching them compares the exact text, case included.
	 */
	public static final String	AFWM_COMMAND_LINE_MSG		= "AfwmCommandLineMsg";
	public static final String	AFWM_MAIN_WINDOW_CLASS	= "AfxAfwmMainWindowClass";
	
	/**
	 * Absolute path with no trailing slash, so building a file path means adding the separator
	 * yourself, e.g. AF_SD_CARD_DIR + "/" + "x.log" gives /mnt/sdcard/Pelrivia/x.log, while plain
	 * concatenation would give /mnt/sdcard/Pelriviax.log.
	 */
	public static final String AF_SD_CARD_DIR = "/mnt/sdcard/Pelrivia";
	
	/**
	 * Platform tags are compared as text, and several constant names do not match the text they
	 * hold: AFPLAT_SYMBIAN holds S60, AFPLAT_RHODIUM holds RDM and AFPLAT_LINUX_SIMULATOR holds
	 * LINUX-TESTER, so search by the string, not the constant name, when tracing a value seen in
	 * data.
	 */
	public static final String AFPLAT_PC = "PC";
	public static final String AFPLAT_SYMBIAN = "S60";
	public static final String AFPLAT_RHODIUM = "RDM";
	public static final String AFPLAT_IPHONE = "IPHONE";
	public static final String AFPLAT_WM = "WM";
	/**
	 * The three Linux tags share the LINUX- prefix, so a test such as startsWith("LINUX-") matches
	 * client, server and tester alike, while equals picks exactly one of them.
	 */
	public static final String AFPLAT_LINUX_CLIENT = "LINUX-CLIENT";
	public static final String AFPLAT_LINUX_SERVER = "LINUX-SERVER";
	public static final String AFPLAT_LINUX_SIMULATOR = "LINUX-TESTER";
	public static final String AFPLAT_AN = "AN";
	
	/**
	 * Exact upper-case tags compared by content; a value arriving as "pstn" in lower case would
	 * match none of the three under equals, so any case folding has to happen before the
	 * comparison.
	 */
	public static final String PHONE_NUMBER_TYPE_AF    = "AF";
	public static final String PHONE_NUMBER_TYPE_PSTN  = "PSTN";
	public static final String PHONE_NUMBER_TYPE_OTHER = "OTHER";
	
	public static final int RTS_PROTOCOL_VER = 1;

	/**
	 * All three reliable-UDP limits are 20000 ms, that is 20 seconds; they are separate constants,
	 * so raising the no-ACK limit to 30000 leaves the inactivity and connect-ACK limits at 20000.
	 */
	public static final int RUDP_INACTIVITY_TIMEOUT_MS = 20000;
	public static final int RUDP_NO_ACK_TIMEOUT_MS = 20000;
	public static final int RUDP_NO_CONNECT_ACK_TIMEOUT_MS = 20000;

	/**
	 * Length limits held as bare ints with no unit stated here; PHONE_NO_LEN and RID_LEN are both
	 * 40, so using one in place of the other gives the same number today but diverges as soon as
	 * either is changed.
	 */
	public static final int PHONE_NO_LEN = 40;
	public static final int RID_LEN = 40;
	public static final int DTMF_LEN = 100;
	public static final int DISPLAY_NAME_LEN = 128;

	public static final int MAX_RESOURCESTRING = 300;
	public static final int LANG_ENG_OFFSET = 0;
	public static final int LANG_JPN_OFFSET = 200;

	public static final int CCLOSED_State_RESEND_TIMER = 1;

	/**
	 * Seconds, unlike the RUDP limits above, which are milliseconds; both mean 20 seconds, so
	 * passing this value where milliseconds are expected gives 20 ms, and the reverse gives 20000
	 * s.
	 */
	public static final int DEFAULT_REQUEST_TIMEOUT_SEC = 20;
	
	/**
	 * Exact upper-case tags; note that RHODIUM_SUBSCRIPTION_TYPE holds RHODIUM while
	 * VENDOR_TYPE_RHODIUM further down holds VENDOR_TYPE_RHODIUM, so values from the two sets
	 * never compare equal to each other.
	 */
	public static final String UNDEFINED_SUBSCRIPTION_TYPE = "UNDEFINED";
	public static final String APPLE_SUBSCRIPTION_TYPE      = "APPLE";
	public static final String GOOGLE_SUBSCRIPTION_TYPE     = "GOOGLE";
	public static final String RHODIUM_SUBSCRIPTION_TYPE   = "RHODIUM";
	
	// JSON field names for subscription info
	public static final String SI_JSON_PRODUCT_ID = "productID";
	/**
	 * JSON keys are matched exactly and case-sensitively, so productID, userID, autoRenewing and
	 * the other camel-case keys must keep their capitals; the Java names are shorter than some
	 * keys, e.g. SI_JSON_USER_ID holds userID and SI_JSON_TEST_SUBSCRIPTION holds
	 * testSubscription.
	 */
	public static final String SI_JSON_RECEIPT = "receipt";
	public static final String SI_JSON_AUTO_RENEWING = "autoRenewing";
	public static final String SI_JSON_ADDED_TIME = "addedTime";
	public static final String SI_JSON_EXPIRY_TIME = "expiryTime";
	public static final String SI_JSON_COUNT = "count";
	public static final String SI_JSON_PLATFORM = "platform";
	public static final String SI_JSON_TEST_SUBSCRIPTION = "testSubscription";
	public static final String SI_JSON_USER_ID  = "userID";
	
	public static final String SI_JSON_SUBSCRIPTIONS = "subscriptions";
	
	/**
	 * The Java names here do not mirror the key text: FIELD_DATA holds HTTPDataChunkOrWhole,
	 * FIELD_HTTPRESULT holds HTTPStatusCode and FIELD_REQUIRE_CHUNK_ACKS holds requireChunkACKS
	 * with a capital ACKS, so payloads must be matched against these strings exactly.
	 */
	public static final String HTTP_TUNNEL_RESPONSE_JSON_FIELD_TOTAL_CHUNKS       = "totalChunks";
	public static final String HTTP_TUNNEL_RESPONSE_JSON_FIELD_CHUNK_NUMBER       = "chunkNumber";
	public static final String HTTP_TUNNEL_RESPONSE_JSON_FIELD_TOTAL_SIZE         = "totalSize";
	public static final String HTTP_TUNNEL_RESPONSE_JSON_FIELD_DATA               = "HTTPDataChunkOrWhole";
	public static final String HTTP_TUNNEL_RESPONSE_JSON_FIELD_HTTPRESULT         = "HTTPStatusCode";
	public static final String HTTP_TUNNEL_RESPONSE_JSON_FIELD_LAST_CHUNK         = "lastChunk";
	public static final String HTTP_TUNNEL_RESPONSE_JSON_FIELD_REQUIRE_CHUNK_ACKS = "requireChunkACKS";
	/**
	 * These three JSON keys share words with HTTP_TUNNEL_REQUEST_ACK_SUCCESS, _REASON_CODE and
	 * _REASON_STRING further down, but those are int field numbers decoded by
	 * HTTP_TUNNEL_REQUEST_ACK_MsgFields_String, not key names, so the two sets cannot stand in for
	 * each other.
	 */
	public static final String HTTP_TUNNEL_RESPONSE_JSON_FIELD_SUCCESS            = "success";
	public static final String HTTP_TUNNEL_RESPONSE_JSON_FIELD_REASON_CODE        = "reasonCode";
	public static final String HTTP_TUNNEL_RESPONSE_JSON_FIELD_REASON_STRING      = "reasonString";
	
	
	/*****************************************************************************
	 * JSON field names for UPnP discovery results
	 ****************************************************************************/
	public static final String UPNP_JSON_FIELD_DISCOVERY_RESULT  = "discoveryResult";
	/**
	 * UPNP_JSON_FIELD_UUID holds UDN and UPNP_JSON_FIELD_ROOT_URL holds rootDescURL, so the
	 * constant name is no guide to the key; UDN is also the text of UPNP_XML_FIELD_UUID below, so
	 * the JSON and XML sets use the same identifier key.
	 */
	public static final String UPNP_JSON_FIELD_ERROR_NUMBER      = "errorNumber";
	public static final String UPNP_JSON_FIELD_IGW_DEVICES       = "igwDevices";
	public static final String UPNP_JSON_FIELD_RTS_SERVERS       = "rtsServers";
	public static final String UPNP_JSON_FIELD_IS_HGW            = "isHGW";
	public static final String UPNP_JSON_FIELD_ROOT_URL          = "rootDescURL";
	public static final String UPNP_JSON_FIELD_UUID              = "UDN";
	public static final String UPNP_JSON_FIELD_FRIENDLY_NAME     = "friendlyName";
	public static final String UPNP_JSON_FIELD_MANUFACTURER      = "manufacturer";
	public static final String UPNP_JSON_FIELD_SERIAL_NUMBER     = "serialNumber";
	public static final String UPNP_JSON_FIELD_VERSION_NUMBER    = "versionNumber";
	/**
	 * In the JSON set the address and port keys are ipAddress and port, while the XML set below
	 * uses rtsServerAddress and rtsServerPort, so moving a value between the two formats needs an
	 * explicit key mapping rather than reusing the name.
	 */
	public static final String UPNP_JSON_FIELD_IP_ADDRESS        = "ipAddress";
	public static final String UPNP_JSON_FIELD_PORT              = "port";
	public static final String UPNP_JSON_FIELD_MULTI_HOST_ADDRESS = "multiHostAddress";
	public static final String UPNP_JSON_FIELD_EXTENSIONS        = "extensions";
	public static final String UPNP_JSON_FIELD_FULL_JSON_INFO    = "fullJSONInfo";
	public static final String UPNP_JSON_FIELD_MESSAGE           = "message";
	
	/**
	 * Each push value repeats its constant name as text, so a logged value already shows which
	 * constant it came from, and the two differ only in their last part, LEGACY against V1.
	 */
	public static final String PUSH_ANDROID_HTTP_LEGACY = "PUSH_ANDROID_HTTP_LEGACY";
	public static final String PUSH_ANDROID_HTTP_V1     = "PUSH_ANDROID_HTTP_V1";
	
	/**
	 * Three capture groups: one of the letters l, b or c, then a greedy run of digits, then
	 * lower-case letters, digits and dots; e.g. b25abc gives b, 25 and abc, c12.5 gives c, 12 and
	 * .5, l alone matches with both later groups empty, and B25 fails because only lower case is
	 * allowed.
	 */
	public static final String SUBSCRIPTION_MODE_REGEX = "^(l|b|c)([0-9]*)([a-z0-9.]*)$";

	/**
	 * Both patterns are anchored by ^ and $, so the whole input must consist of lower-case
	 * letters, digits and dots; abc.12 passes while abc-12 and Abc fail, and because of * a
	 * zero-length input also matches.
	 */
	public static final String RESELLER_ID_REGEX = "^[a-z0-9.]*$";
	public static final String PROMO_CODE_REGEX  = "^[a-z0-9.]*$";
	
	/*****************************************************************************
	 * XML field names for UPnP RTS device info
	 ****************************************************************************/
	public static final String UPNP_XML_FIELD_UUID                    = "UDN";
	/**
	 * Several XML names differ from their JSON counterparts above: the XML address, port and
	 * version keys are rtsServerAddress, rtsServerPort and rtsServerVersionNumber where JSON uses
	 * ipAddress, port and versionNumber.
	 */
	public static final String UPNP_XML_FIELD_RTS_INTERNAL_ADDR       = "rtsServerAddress";
	public static final String UPNP_XML_FIELD_URL_BASE                = "URLBase";
	public static final String UPNP_XML_FIELD_FRIENDLY_NAME           = "friendlyName";
	public static final String UPNP_XML_FIELD_MANUFACTURER            = "manufacturer";
	public static final String UPNP_XML_FIELD_RTS_PRESENTATION_URL    = "presentationURL";
	public static final String UPNP_XML_FIELD_MODEL_NUMBER            = "modelNumber";
	public static final String UPNP_XML_FIELD_RTS_VERSION_NUMBER      = "rtsServerVersionNumber";
	public static final String UPNP_XML_FIELD_SERIAL_NUMBER           = "serialNumber";
	public static final String UPNP_XML_FIELD_RTS_PORT                = "rtsServerPort";
	/**
	 * multiHostAddress, friendlyName, manufacturer, serialNumber and fullJSONInfo are spelt the
	 * same in the XML and JSON sets, so those five keys carry across by name.
	 */
	public static final String UPNP_XML_FIELD_RTS_MULTI_HOST_ADDR     = "multiHostAddress";
	/**
	 * deviceType and serviceType have no key of the same text in the UPnP JSON set above, so they
	 * exist only on the XML side.
	 */
	public static final String UPNP_XML_FIELD_DEVICE_TYPE             = "deviceType";
	public static final String UPNP_XML_FIELD_SERVICE_TYPE            = "serviceType";
	public static final String UPNP_XML_FIELD_RTS_FULL_JSON_INFO      = "fullJSONInfo";
	
	/**
	 * Vendor tags repeat their constant names as text, unlike the shorter subscription type tags
	 * above, so a vendor tag can never be mistaken for a subscription type string.
	 */
	public static final String VENDOR_TYPE_UNDEFINED              = "VENDOR_TYPE_UNDEFINED";
	public static final String VENDOR_TYPE_NATIVE                 = "VENDOR_TYPE_NATIVE";
	public static final String VENDOR_TYPE_RHODIUM                = "VENDOR_TYPE_RHODIUM";
	
	/**
	 * Lower-case pieces; every period tag ends in an underscore and SEMI_ANNUAL_STR also holds a
	 * dot, so joining one with a following part needs no extra separator, e.g. MONTHLY_STR + "x"
	 * gives monthly_x, while SUBSCRIPTION_STR has no underscore and needs one added.
	 */
	public static final String SUBSCRIPTION_STR            = "subscription";
	public static final String WEEKLY_STR                  = "weekly_";
	public static final String MONTHLY_STR                 = "monthly_";
	public static final String QUARTERLY_STR               = "quarterly_";
	public static final String SEMI_ANNUAL_STR             = "semi.annual_";
	public static final String ANNUAL_STR                  = "annual_";
	
	/*****************************************************************************
	 * Enum ValueString Functions - to return Enum Values as a String
	 ****************************************************************************/
	public static String TAuthenticationMethod_String(int val) {
		// Starts from the empty string and replaces it only on an exact match, so a value outside
		// 0..3 comes back as the empty string rather than as a number; e.g. 3 gives
		// AuthMethod_UserIDPassword and 4 gives the empty string.
		String retVal = "";
		if (val == TAuthenticationMethod.AuthMethod_QuitTrying) {
			retVal = "AuthMethod_QuitTrying";
		} else if (val == TAuthenticationMethod.AuthMethod_NOT_USED1) {
			retVal = "AuthMethod_NOT_USED1";
		} else if (val == TAuthenticationMethod.AuthMethod_NOT_USED2) {
			retVal = "AuthMethod_NOT_USED2";
		} else if (val == TAuthenticationMethod.AuthMethod_UserIDPassword) {
			retVal = "AuthMethod_UserIDPassword";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..10; the order of tests does not matter because every constant in
	 * the group is different. Codes that look alike in AFPHandshakeResponseCode use other numbers,
	 * e.g. 9 here is AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_RESET but there means
	 * USERID_PASSWORD_NOT_IN_DB, so decode a code only with the method for its own group.
	 */
	public static String TAuthenticationResponse_String(int val) {
		String retVal = "";
		if (val == TAuthenticationResponse.AUTH_RESPONSE_OK) {
			retVal = "AUTH_RESPONSE_OK";
		} else if (val == TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_SQL_ERROR) {
			retVal = "AUTH_RESPONSE_NO_AUTH_SQL_ERROR";
		} else if (val == TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_ACCNT_NOT_ACTIVE) {
			retVal = "AUTH_RESPONSE_NO_AUTH_ACCNT_NOT_ACTIVE";
		} else if (val == TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_UNIQUEID_NOT_IN_DB) {
			retVal = "AUTH_RESPONSE_NO_AUTH_UNIQUEID_NOT_IN_DB";
		} else if (val == TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_USERID_PASSWORD_NOT_IN_DB) {
			retVal = "AUTH_RESPONSE_NO_AUTH_USERID_PASSWORD_NOT_IN_DB";
		} else if (val == TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_NO_PHN_NUMS_DEFINED) {
			retVal = "AUTH_RESPONSE_NO_AUTH_NO_PHN_NUMS_DEFINED";
		} else if (val == TAuthenticationResponse.AUTH_RESPONSE_INCOMPATIBLE_PROTOCOL) {
			retVal = "AUTH_RESPONSE_INCOMPATIBLE_PROTOCOL";
		} else if (val == TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_NO_VALID_SUBSCRIPTIONS) {
			retVal = "AUTH_RESPONSE_NO_AUTH_NO_VALID_SUBSCRIPTIONS";
		} else if (val == TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_SIGNED_IN_ELSEWHERE) {
			retVal = "AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_SIGNED_IN_ELSEWHERE";
		} else if (val == TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_RESET) {
			retVal = "AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_RESET";
		} else if (val == TAuthenticationResponse.AUTH_RESPONSE_UNKNOWN) {
			retVal = "AUTH_RESPONSE_UNKNOWN";
		}
		return retVal;
	}
	
	/**
	 * The group holds negative sentinels plus 0, so any positive value matches nothing and yields
	 * the empty string; e.g. -2 gives CALLID_ACTIVE_CALL, 0 gives CALLID_FIRST_CALLID and 7 gives
	 * the empty string.
	 */
	public static String TCallID_String(int val) {
		String retVal = "";
		if (val == TCallID.CALLID_FIRST_CALLID) {
			retVal = "CALLID_FIRST_CALLID";
		} else if (val == TCallID.CALLID_ALL_CALLS) {
			retVal = "CALLID_ALL_CALLS";
		} else if (val == TCallID.CALLID_ACTIVE_CALL) {
			retVal = "CALLID_ACTIVE_CALL";
		} else if (val == TCallID.CALLID_NEW_CALL) {
			retVal = "CALLID_NEW_CALL";
		} else if (val == TCallID.CALLID_LAST_CALL) {
			retVal = "CALLID_LAST_CALL";
		} else if (val == TCallID.CALLID_NOT_DEFINED) {
			retVal = "CALLID_NOT_DEFINED";
		}
		return retVal;
	}
	
	/**
	 * Tests run in a different order from the numbers (21 and 22 are checked before 8, 27 right
	 * after 22), which does not change the result because -1 and 0..35 each appear once in the
	 * group; a constant added to TCallStatusReason prints as the empty string until a branch for
	 * it is added here.
	 */
	public static String TCallStatusReason_String(int val) {
		String retVal = "";
		if (val == TCallStatusReason.NETWORK_PROBLEM_REMOTE) {
			retVal = "NETWORK_PROBLEM_REMOTE";
		} else if (val == TCallStatusReason.NETWORK_PROBLEM_LOCAL) {
			retVal = "NETWORK_PROBLEM_LOCAL";
		} else if (val == TCallStatusReason.CONNECTION_TIMEOUT) {
			retVal = "CONNECTION_TIMEOUT";
		} else if (val == TCallStatusReason.CONNECTION_LOST) {
			retVal = "CONNECTION_LOST";
		} else if (val == TCallStatusReason.LOCAL_HANG_UP) {
			retVal = "LOCAL_HANG_UP";
		} else if (val == TCallStatusReason.REMOTE_HANG_UP) {
			retVal = "REMOTE_HANG_UP";
		} else if (val == TCallStatusReason.CANCELLED) {
			retVal = "CANCELLED";
		} else if (val == TCallStatusReason.REFUSED) {
			retVal = "REFUSED";
		} else if (val == TCallStatusReason.CANCELLED_DUE_TO_INCOMING_CELL) {
			retVal = "CANCELLED_DUE_TO_INCOMING_CELL";
		} else if (val == TCallStatusReason.CANCELLED_DUE_TO_OUTGOING_CELL) {
			retVal = "CANCELLED_DUE_TO_OUTGOING_CELL";
		} else if (val == TCallStatusReason.CANCELLED_DUE_TO_UPGRADING) {
			retVal = "CANCELLED_DUE_TO_UPGRADING";
		} else if (val == TCallStatusReason.REFUSED_DUE_TO_INCOMING_CELL) {
			retVal = "REFUSED_DUE_TO_INCOMING_CELL";
		} else if (val == TCallStatusReason.REFUSED_DUE_TO_OUTGOING_CELL) {
			retVal = "REFUSED_DUE_TO_OUTGOING_CELL";
		} else if (val == TCallStatusReason.CALL_ON_HOLD) {
			retVal = "CALL_ON_HOLD";
		} else if (val == TCallStatusReason.CALLER_BUSY) {
			retVal = "CALLER_BUSY";
		} else if (val == TCallStatusReason.CALLEE_BUSY) {
			retVal = "CALLEE_BUSY";
		} else if (val == TCallStatusReason.CALLEE_AVAILABLE_RINGING) {
			retVal = "CALLEE_AVAILABLE_RINGING";
		} else if (val == TCallStatusReason.CALLER_AVAILABLE) {
			retVal = "CALLER_AVAILABLE";
		} else if (val == TCallStatusReason.CALLEE_NO_VALID_ACCOUNT) {
			retVal = "CALLEE_NO_VALID_ACCOUNT";
		} else if (val == TCallStatusReason.CALLEE_NOT_ONLINE) {
			retVal = "CALLEE_NOT_ONLINE";
		} else if (val == TCallStatusReason.NETWORK_PROBLEM_NO_RDS) {
			retVal = "NETWORK_PROBLEM_NO_RDS";
		} else if (val == TCallStatusReason.CALLEE_FAILED_TO_RESPOND) {
			retVal = "CALLEE_FAILED_TO_RESPOND";
		} else if (val == TCallStatusReason.CALLER_FAILED_TO_RESPOND) {
			retVal = "CALLER_FAILED_TO_RESPOND";
		} else if (val == TCallStatusReason.CALLEE_NUMBER_BLANK) {
			retVal = "CALLEE_NUMBER_BLANK";
		} else if (val == TCallStatusReason.CALLEE_SENDING_EARLY_MEDIA) {
			retVal = "CALLEE_SENDING_EARLY_MEDIA";
		} else if (val == TCallStatusReason.UNUSED1) {
			retVal = "UNUSED1";
		} else if (val == TCallStatusReason.UNUSED2) {
			retVal = "UNUSED2";
		} else if (val == TCallStatusReason.CALLING_YOURSELF) {
			retVal = "CALLING_YOURSELF";
		} else if (val == TCallStatusReason.SUBSCRIPTION_NOT_ACTIVE) {
			retVal = "SUBSCRIPTION_NOT_ACTIVE";
		} else if (val == TCallStatusReason.UNUSED3) {
			retVal = "UNUSED3";
		} else if (val == TCallStatusReason.UNUSED4) {
			retVal = "UNUSED4";
		} else if (val == TCallStatusReason.ESTABLISHING_VOIP_TRANSPORT) {
			retVal = "ESTABLISHING_VOIP_TRANSPORT";
		} else if (val == TCallStatusReason.ESTABLISHING_VOIP_PROTOCOL) {
			retVal = "ESTABLISHING_VOIP_PROTOCOL";
		} else if (val == TCallStatusReason.CALL_STATUS_REASON_NETWORK_DISCONNECTED) {
			retVal = "CALL_STATUS_REASON_NETWORK_DISCONNECTED";
		} else if (val == TCallStatusReason.CALL_STATUS_REASON_WAITING_FOR_EXPECTED_NETWORK_CHANGE) {
			retVal = "CALL_STATUS_REASON_WAITING_FOR_EXPECTED_NETWORK_CHANGE";
		} else if (val == TCallStatusReason.CALL_STATUS_REASON_ESTABLISHING_NETWORK_CONNECTION) {
			retVal = "CALL_STATUS_REASON_ESTABLISHING_NETWORK_CONNECTION";
		} else if (val == TCallStatusReason.UNKNOWN_CALL_STATUS_REASON) {
			retVal = "UNKNOWN_CALL_STATUS_REASON";
		}
		return retVal;
	}
	
	/**
	 * Mixes two styles: 0 is matched by equality because a bit test can never detect zero, while 1
	 * and 2 are tested as bits and appended with a leading bar. For 2: equality fails, 2 & 1 is 0,
	 * 2 & 2 is 2 so "|CALL_TYPE_UNDEFINED" is appended, and the final strip leaves
	 * CALL_TYPE_UNDEFINED.
	 */
	public static String TCallType_String(int val) {
		String retVal = "";
		if (val == TCallType.CALL_TYPE_OUTGOING) {
			retVal = "CALL_TYPE_OUTGOING";
		} 
		if ((val & TCallType.CALL_TYPE_INCOMING) > 0) {
			retVal += "|CALL_TYPE_INCOMING";
		} 
		if ((val & TCallType.CALL_TYPE_UNDEFINED) > 0) {
			retVal += "|CALL_TYPE_UNDEFINED";
		} 
		// Needed whenever the zero-value branch did not fire, since every appended name starts
		// with a bar; without it 1 would print as |CALL_TYPE_INCOMING.
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Zero means no hold and is matched by equality; each other member is a separate bit, so
	 * several can print together in ascending bit order. For 20: 20 & 4 and 20 & 16 are set,
	 * giving "|HOLD_TYPE_USER|HOLD_FLAG_WAS_AUTOMATIC_HOLD", which the strip turns into
	 * HOLD_TYPE_USER|HOLD_FLAG_WAS_AUTOMATIC_HOLD.
	 */
	public static String THoldType_String(int val) {
		String retVal = "";
		if (val == THoldType.HOLD_TYPE_NOT_ON_HOLD) {
			retVal = "HOLD_TYPE_NOT_ON_HOLD";
		} 
		if ((val & THoldType.HOLD_TYPE_CELL_CALL) > 0) {
			retVal += "|HOLD_TYPE_CELL_CALL";
		} 
		if ((val & THoldType.HOLD_TYPE_LOST_AUDIO_FOCUS) > 0) {
			retVal += "|HOLD_TYPE_LOST_AUDIO_FOCUS";
		} 
		if ((val & THoldType.HOLD_TYPE_USER) > 0) {
			retVal += "|HOLD_TYPE_USER";
		} 
		if ((val & THoldType.HOLD_TYPE_NETWORK_CHANGE) > 0) {
			retVal += "|HOLD_TYPE_NETWORK_CHANGE";
		} 
		if ((val & THoldType.HOLD_FLAG_WAS_AUTOMATIC_HOLD) > 0) {
			retVal += "|HOLD_FLAG_WAS_AUTOMATIC_HOLD";
		} 
		if ((val & THoldType.HOLD_TYPE_SYSTEM_MUTE) > 0) {
			retVal += "|HOLD_TYPE_SYSTEM_MUTE";
		} 
		// Removes only the first character and only when it is a bar, so a result that began with
		// HOLD_TYPE_NOT_ON_HOLD is left untouched.
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 is matched by equality and 1 and 2 by bits; e.g. 1 gives "" then "|CELL_CALL_OUTGOING",
	 * and the strip leaves CELL_CALL_OUTGOING.
	 */
	public static String TCellCallDirection_String(int val) {
		String retVal = "";
		if (val == TCellCallDirection.CELL_CALL_INCOMING) {
			retVal = "CELL_CALL_INCOMING";
		} 
		if ((val & TCellCallDirection.CELL_CALL_OUTGOING) > 0) {
			retVal += "|CELL_CALL_OUTGOING";
		} 
		if ((val & TCellCallDirection.CELL_CALL_DIRECTION_UNKNOWN) > 0) {
			retVal += "|CELL_CALL_DIRECTION_UNKNOWN";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Same mixed style: 0 by equality, 1 and 2 as bits. For 2: equality fails, 2 & 1 is 0, 2 & 2
	 * appends "|AddToWorkField", and the strip leaves AddToWorkField.
	 */
	public static String TAddToPhoneNumberFields_String(int val) {
		String retVal = "";
		if (val == TAddToPhoneNumberFields.AddToMobileField) {
			retVal = "AddToMobileField";
		} 
		if ((val & TAddToPhoneNumberFields.AddToHomeField) > 0) {
			retVal += "|AddToHomeField";
		}
		if ((val & TAddToPhoneNumberFields.AddToWorkField) > 0) {
			retVal += "|AddToWorkField";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..6; any other value, including negatives, returns the empty string.
	 */
	public static String TUPnPDiscoveryResult_String(int val) {
		String retVal = "";
		if (val == TUPnPDiscoveryResult.UPNP_DISCOVERY_RESULT_SUCCESS) {
			retVal = "UPNP_DISCOVERY_RESULT_SUCCESS";
		} else if (val == TUPnPDiscoveryResult.UPNP_DISCOVERY_RESULT_DEFAULT_CONSTRUCTOR) {
			retVal = "UPNP_DISCOVERY_RESULT_DEFAULT_CONSTRUCTOR";
		} else if (val == TUPnPDiscoveryResult.UPNP_DISCOVERY_RESULT_JSON_EMPTY) {
			retVal = "UPNP_DISCOVERY_RESULT_JSON_EMPTY";
		} else if (val == TUPnPDiscoveryResult.UPNP_DISCOVERY_RESULT_JSON_PARSE_EXCEPTION) {
			retVal = "UPNP_DISCOVERY_RESULT_JSON_PARSE_EXCEPTION";
		} else if (val == TUPnPDiscoveryResult.UPNP_DISCOVERY_RESULT_TIMEOUT) {
			retVal = "UPNP_DISCOVERY_RESULT_TIMEOUT";
		} else if (val == TUPnPDiscoveryResult.UPNP_DISCOVERY_RESULT_UPNP_DISCOVER_ERROR) {
			retVal = "UPNP_DISCOVERY_RESULT_UPNP_DISCOVER_ERROR";
		} else if (val == TUPnPDiscoveryResult.UPNP_DISCOVERY_RESULT_FAILURE) {
			retVal = "UPNP_DISCOVERY_RESULT_FAILURE";
		}
		return retVal;
	}
	
	/**
	 * Numbers 0..3 mean the same words as in TUPnPDiscoveryResult (SUCCESS, DEFAULT_CONSTRUCTOR,
	 * JSON_EMPTY, JSON_PARSE_EXCEPTION), but TIMEOUT is 11 here and 4 there, so 4 decodes to
	 * NAT_CONFIGURABLE_RESULT_UPNP_DISCOVER_ERROR here; pick the method that matches the code's
	 * own group.
	 */
	public static String TNatConfigurableResult_String(int val) {
		String retVal = "";
		if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_SUCCESS) {
			retVal = "NAT_CONFIGURABLE_RESULT_SUCCESS";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_DEFAULT_CONSTRUCTOR) {
			retVal = "NAT_CONFIGURABLE_RESULT_DEFAULT_CONSTRUCTOR";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_JSON_EMPTY) {
			retVal = "NAT_CONFIGURABLE_RESULT_JSON_EMPTY";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_JSON_PARSE_EXCEPTION) {
			retVal = "NAT_CONFIGURABLE_RESULT_JSON_PARSE_EXCEPTION";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_UPNP_DISCOVER_ERROR) {
			retVal = "NAT_CONFIGURABLE_RESULT_UPNP_DISCOVER_ERROR";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_ERROR_NO_IGW_FOUND) {
			retVal = "NAT_CONFIGURABLE_RESULT_ERROR_NO_IGW_FOUND";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_SET_REDIRECT_TEST_ERROR) {
			retVal = "NAT_CONFIGURABLE_RESULT_SET_REDIRECT_TEST_ERROR";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_REMOVE_REDIRECT_ERROR) {
			retVal = "NAT_CONFIGURABLE_RESULT_REMOVE_REDIRECT_ERROR";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_FAILED_DELETE_MAPPING) {
			retVal = "NAT_CONFIGURABLE_RESULT_FAILED_DELETE_MAPPING";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_UDP_PORT_UNAVAILABLE) {
			retVal = "NAT_CONFIGURABLE_RESULT_UDP_PORT_UNAVAILABLE";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_TCP_PORT_UNAVAILABLE) {
			retVal = "NAT_CONFIGURABLE_RESULT_TCP_PORT_UNAVAILABLE";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_TIMEOUT) {
			retVal = "NAT_CONFIGURABLE_RESULT_TIMEOUT";
		} else if (val == TNatConfigurableResult.NAT_CONFIGURABLE_RESULT_UNKNOWN) {
			retVal = "NAT_CONFIGURABLE_RESULT_UNKNOWN";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..3; a value such as 4 yields the empty string.
	 */
	public static String TMaintenanceAction_String(int val) {
		String retVal = "";
		if (val == TMaintenanceAction.MAINTENANCE_ACTION_SCHEDULED) {
			retVal = "MAINTENANCE_ACTION_SCHEDULED";
		} else if (val == TMaintenanceAction.MAINTENANCE_ACTION_START) {
			retVal = "MAINTENANCE_ACTION_START";
		} else if (val == TMaintenanceAction.MAINTENANCE_ACTION_STOP) {
			retVal = "MAINTENANCE_ACTION_STOP";
		} else if (val == TMaintenanceAction.MAINTENANCE_ACTION_CANCEL) {
			retVal = "MAINTENANCE_ACTION_CANCEL";
		}
		return retVal;
	}
	
	/**
	 * OFFLINE_REASON_UNKNOWN is Integer.MAX_VALUE, far above the others, so it is reached only by
	 * exact equality; 15 is FORCED_OFF_BY_RTS_FACTORY_RESET even though it is tested second among
	 * the forced-off reasons.
	 */
	public static String TOfflineReason_v2_String(int val) {
		String retVal = "";
		if (val == TOfflineReason_v2.OFFLINE_REASON_INITIAL_LAUNCH) {
			retVal = "OFFLINE_REASON_INITIAL_LAUNCH";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_SOCKET_ERROR) {
			retVal = "OFFLINE_REASON_SOCKET_ERROR";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_DNS_LOOKUP_FAILURE) {
			retVal = "OFFLINE_REASON_DNS_LOOKUP_FAILURE";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_USER_REQUESTED) {
			retVal = "OFFLINE_REASON_USER_REQUESTED";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_AUTH_FAILED) {
			retVal = "OFFLINE_REASON_AUTH_FAILED";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_SIGNED_IN_ELSEWHERE) {
			retVal = "OFFLINE_REASON_SIGNED_IN_ELSEWHERE";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_FORCED_OFF_BY_RTS_FACTORY_RESET) {
			retVal = "OFFLINE_REASON_FORCED_OFF_BY_RTS_FACTORY_RESET";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_FORCED_OFF_BY_RTS) {
			retVal = "OFFLINE_REASON_FORCED_OFF_BY_RTS";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_UDP_ERROR) {
			retVal = "OFFLINE_REASON_UDP_ERROR";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_BRANDED_SERVICE_MISMATCH) {
			retVal = "OFFLINE_REASON_BRANDED_SERVICE_MISMATCH";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_UNUSED) {
			retVal = "OFFLINE_REASON_UNUSED";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_REQUIRED_UPGRADE_NEEDED) {
			retVal = "OFFLINE_REASON_REQUIRED_UPGRADE_NEEDED";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_HOST_EMPTY) {
			retVal = "OFFLINE_REASON_HOST_EMPTY";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_MAINTENANCE_MODE) {
			retVal = "OFFLINE_REASON_MAINTENANCE_MODE";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_EULA_NOT_ACCEPTED) {
			retVal = "OFFLINE_REASON_EULA_NOT_ACCEPTED";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_RECONNECTING) {
			retVal = "OFFLINE_REASON_RECONNECTING";
		} else if (val == TOfflineReason_v2.OFFLINE_REASON_UNKNOWN) {
			retVal = "OFFLINE_REASON_UNKNOWN";
		}
		return retVal;
	}
	
	/**
	 * 0 is PUSH_TYPE_UNKNOWN, so an int field left at Java's default 0 prints as PUSH_TYPE_UNKNOWN
	 * rather than as the empty string; values above 5 print as the empty string.
	 */
	public static String TPushMessageType_String(int val) {
		String retVal = "";
		if (val == TPushMessageType.PUSH_TYPE_UNKNOWN) {
			retVal = "PUSH_TYPE_UNKNOWN";
		} else if (val == TPushMessageType.PUSH_TYPE_NET_MESSAGE) {
			retVal = "PUSH_TYPE_NET_MESSAGE";
		} else if (val == TPushMessageType.PUSH_TYPE_GO_OFFLINE_SIGNED_IN_ELSEWHERE) {
			retVal = "PUSH_TYPE_GO_OFFLINE_SIGNED_IN_ELSEWHERE";
		} else if (val == TPushMessageType.PUSH_TYPE_CONNECT_IF_ONLINE) {
			retVal = "PUSH_TYPE_CONNECT_IF_ONLINE";
		} else if (val == TPushMessageType.PUSH_TYPE_GO_OFFLINE_FACTORY_RESET) {
			retVal = "PUSH_TYPE_GO_OFFLINE_FACTORY_RESET";
		} else if (val == TPushMessageType.PUSH_TYPE_CALLEE_CONNECT) {
			retVal = "PUSH_TYPE_CALLEE_CONNECT";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain; the numbers rise with the priority word, 0 for VERY_LOW up to 3 for HIGH,
	 * and anything else gives the empty string.
	 */
	public static String TPushPriority_String(int val) {
		String retVal = "";
		if (val == TPushPriority.PUSH_PRIORITY_VERY_LOW) {
			retVal = "PUSH_PRIORITY_VERY_LOW";
		} else if (val == TPushPriority.PUSH_PRIORITY_LOW) {
			retVal = "PUSH_PRIORITY_LOW";
		} else if (val == TPushPriority.PUSH_PRIORITY_NORMAL) {
			retVal = "PUSH_PRIORITY_NORMAL";
		} else if (val == TPushPriority.PUSH_PRIORITY_HIGH) {
			retVal = "PUSH_PRIORITY_HIGH";
		}
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits, so both disables can print together: 3 gives
	 * "|UI_DISABLE_HISTORY_UPDATE|UI_DISABLE_CALL_STATUS", stripped to
	 * UI_DISABLE_HISTORY_UPDATE|UI_DISABLE_CALL_STATUS.
	 */
	public static String TDisableUICall_String(int val) {
		String retVal = "";
		if (val == TDisableUICall.UI_DISABLE_NOTHING) {
			retVal = "UI_DISABLE_NOTHING";
		} 
		if ((val & TDisableUICall.UI_DISABLE_HISTORY_UPDATE) > 0) {
			retVal += "|UI_DISABLE_HISTORY_UPDATE";
		} 
		if ((val & TDisableUICall.UI_DISABLE_CALL_STATUS) > 0) {
			retVal += "|UI_DISABLE_CALL_STATUS";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over -1..2; -1 gives TRANSFER_NOT_DEFINED, while 0 gives
	 * TRANSFER_NO_TRANSFER, so the two sentinels print differently.
	 */
	public static String TCallTransferStage_String(int val) {
		String retVal = "";
		if (val == TCallTransferStage.TRANSFER_NOT_DEFINED) {
			retVal = "TRANSFER_NOT_DEFINED";
		} else if (val == TCallTransferStage.TRANSFER_NO_TRANSFER) {
			retVal = "TRANSFER_NO_TRANSFER";
		} else if (val == TCallTransferStage.TRANSFER_WAITING_FOR_NUMBER) {
			retVal = "TRANSFER_WAITING_FOR_NUMBER";
		} else if (val == TCallTransferStage.TRANSFER_WAITING_FOR_COMPLETION) {
			retVal = "TRANSFER_WAITING_FOR_COMPLETION";
		}
		return retVal;
	}
	
	/**
	 * 0 by equality and 1 as a bit; 1 gives "|TRANSFER_MODE_NEW_ASTERISK", stripped to
	 * TRANSFER_MODE_NEW_ASTERISK.
	 */
	public static String TCallTransferMode_String(int val) {
		String retVal = "";
		if (val == TCallTransferMode.TRANSFER_MODE_OLD_ASTERISK) {
			retVal = "TRANSFER_MODE_OLD_ASTERISK";
		} 
		if ((val & TCallTransferMode.TRANSFER_MODE_NEW_ASTERISK) > 0) {
			retVal += "|TRANSFER_MODE_NEW_ASTERISK";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; for 2 only the last test fires, and the result after the
	 * strip is PING_MODEL_FLD.
	 */
	public static String PING_CLIENT_MsgFields_String(int val) {
		String retVal = "";
		if (val == PING_CLIENT_MsgFields.PING_ID_FLD) {
			retVal = "PING_ID_FLD";
		} 
		if ((val & PING_CLIENT_MsgFields.PING_DEVICE_FLD) > 0) {
			retVal += "|PING_DEVICE_FLD";
		} 
		if ((val & PING_CLIENT_MsgFields.PING_MODEL_FLD) > 0) {
			retVal += "|PING_MODEL_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Only 0 has a name, so 0 gives NOTIFICATION_MESSAGE_FLD and any other value gives the empty
	 * string.
	 */
	public static String NOTIFICATION_MsgFields_String(int val) {
		String retVal = "";
		if (val == NOTIFICATION_MsgFields.NOTIFICATION_MESSAGE_FLD) {
			retVal = "NOTIFICATION_MESSAGE_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..6, so exactly one name or the empty string comes back.
	 */
	public static String RECV_MAINTENANCE_MODE_MsgFields_String(int val) {
		String retVal = "";
		if (val == RECV_MAINTENANCE_MODE_MsgFields.MAINTENANCE_MODE_SERVER_TIME_FLD) {
			retVal = "MAINTENANCE_MODE_SERVER_TIME_FLD";
		} else if (val == RECV_MAINTENANCE_MODE_MsgFields.MAINTENANCE_MODE_STATUS_FLD) {
			retVal = "MAINTENANCE_MODE_STATUS_FLD";
		} else if (val == RECV_MAINTENANCE_MODE_MsgFields.MAINTENANCE_MODE_TYPE_FLD) {
			retVal = "MAINTENANCE_MODE_TYPE_FLD";
		} else if (val == RECV_MAINTENANCE_MODE_MsgFields.MAINTENANCE_MODE_MESSAGE_FLD) {
			retVal = "MAINTENANCE_MODE_MESSAGE_FLD";
		} else if (val == RECV_MAINTENANCE_MODE_MsgFields.MAINTENANCE_MODE_START_TIME_FLD) {
			retVal = "MAINTENANCE_MODE_START_TIME_FLD";
		} else if (val == RECV_MAINTENANCE_MODE_MsgFields.MAINTENANCE_MODE_RECONNECT_START_TIME_FLD) {
			retVal = "MAINTENANCE_MODE_RECONNECT_START_TIME_FLD";
		} else if (val == RECV_MAINTENANCE_MODE_MsgFields.MAINTENANCE_MODE_RECONNECT_STOP_TIME_FLD) {
			retVal = "MAINTENANCE_MODE_RECONNECT_STOP_TIME_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Only 0 is named; any other value yields the empty string.
	 */
	public static String HANDSHAKE1_MsgFields_String(int val) {
		String retVal = "";
		if (val == HANDSHAKE1_MsgFields.HANDSHAKE1_ENCRYPTION_KEY_FLD) {
			retVal = "HANDSHAKE1_ENCRYPTION_KEY_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality and 1 as a bit: 0 gives STATUS_IP_ADDRESS_FLD, 1 gives STATUS_STATUS_FLD after
	 * the strip.
	 */
	public static String STATUS_MsgFields_String(int val) {
		String retVal = "";
		if (val == STATUS_MsgFields.STATUS_IP_ADDRESS_FLD) {
			retVal = "STATUS_IP_ADDRESS_FLD";
		} 
		if ((val & STATUS_MsgFields.STATUS_STATUS_FLD) > 0) {
			retVal += "|STATUS_STATUS_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality and 1 as a bit, the same shape as STATUS_MsgFields_String; 1 gives
	 * CONNECTED_CLIENT_CALL_ID_FLD.
	 */
	public static String CONNECTED_MsgFields_String(int val) {
		String retVal = "";
		if (val == CONNECTED_MsgFields.CONNECTED_RID_FLD) {
			retVal = "CONNECTED_RID_FLD";
		} 
		if ((val & CONNECTED_MsgFields.CONNECTED_CLIENT_CALL_ID_FLD) > 0) {
			retVal += "|CONNECTED_CLIENT_CALL_ID_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Same shape as the CONNECTED method: 0 gives DISCONNECTED_RID_FLD and 1 gives
	 * DISCONNECTED_CLIENT_CALL_ID_FLD.
	 */
	public static String DISCONNECTED_MsgFields_String(int val) {
		String retVal = "";
		if (val == DISCONNECTED_MsgFields.DISCONNECTED_RID_FLD) {
			retVal = "DISCONNECTED_RID_FLD";
		} 
		if ((val & DISCONNECTED_MsgFields.DISCONNECTED_CLIENT_CALL_ID_FLD) > 0) {
			retVal += "|DISCONNECTED_CLIENT_CALL_ID_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; e.g. 2 skips the first two tests, appends
	 * "|LOG_MESSAGE_CLIENT_CALL_ID_FLD" and the strip leaves LOG_MESSAGE_CLIENT_CALL_ID_FLD.
	 */
	public static String LOG_MESSAGE_MsgFields_String(int val) {
		String retVal = "";
		if (val == LOG_MESSAGE_MsgFields.LOG_MESSAGE_PHONE_NUMBER_FLD) {
			retVal = "LOG_MESSAGE_PHONE_NUMBER_FLD";
		} 
		if ((val & LOG_MESSAGE_MsgFields.LOG_MESSAGE_PHONE_MESSAGE_FLD) > 0) {
			retVal += "|LOG_MESSAGE_PHONE_MESSAGE_FLD";
		} 
		if ((val & LOG_MESSAGE_MsgFields.LOG_MESSAGE_CLIENT_CALL_ID_FLD) > 0) {
			retVal += "|LOG_MESSAGE_CLIENT_CALL_ID_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 gives HANDSHAKE1_RESPONSE_ENCRYPTION_KEY_FLD by equality; 1 is tested as a bit and gives
	 * HANDSHAKE1_RESPONSE_ENCRYPTION_KEY_IV_FLD after the strip.
	 */
	public static String HANDSHAKE1_RESPONSE_MsgFields_String(int val) {
		String retVal = "";
		if (val == HANDSHAKE1_RESPONSE_MsgFields.HANDSHAKE1_RESPONSE_ENCRYPTION_KEY_FLD) {
			retVal = "HANDSHAKE1_RESPONSE_ENCRYPTION_KEY_FLD";
		} 
		if ((val & HANDSHAKE1_RESPONSE_MsgFields.HANDSHAKE1_RESPONSE_ENCRYPTION_KEY_IV_FLD) > 0) {
			retVal += "|HANDSHAKE1_RESPONSE_ENCRYPTION_KEY_IV_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality and 1 as a bit: 0 gives LOOKUP_CALLEE_PHONE_NUMBER_FLD, 1 gives
	 * LOOKUP_CALLEE_CLIENT_CALL_ID_FLD.
	 */
	public static String LOOKUP_CALLEE_MsgFields_String(int val) {
		String retVal = "";
		if (val == LOOKUP_CALLEE_MsgFields.LOOKUP_CALLEE_PHONE_NUMBER_FLD) {
			retVal = "LOOKUP_CALLEE_PHONE_NUMBER_FLD";
		} 
		if ((val & LOOKUP_CALLEE_MsgFields.LOOKUP_CALLEE_CLIENT_CALL_ID_FLD) > 0) {
			retVal += "|LOOKUP_CALLEE_CLIENT_CALL_ID_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Only 0 is named; any other value yields the empty string.
	 */
	public static String SET_CLIENT_PROPERTY_MsgFields_String(int val) {
		String retVal = "";
		if (val == SET_CLIENT_PROPERTY_MsgFields.SET_CLIENT_PROPERTY_PROPERTY_PAIR_FLD) {
			retVal = "SET_CLIENT_PROPERTY_PROPERTY_PAIR_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; e.g. 1 appends "|VOICE_MAIL_RECVD_TIME_FLD" and the strip
	 * leaves VOICE_MAIL_RECVD_TIME_FLD.
	 */
	public static String VOICE_MAIL_MsgFields_String(int val) {
		String retVal = "";
		if (val == VOICE_MAIL_MsgFields.VOICE_MAIL_FROM_NUMBER_FLD) {
			retVal = "VOICE_MAIL_FROM_NUMBER_FLD";
		} 
		if ((val & VOICE_MAIL_MsgFields.VOICE_MAIL_RECVD_TIME_FLD) > 0) {
			retVal += "|VOICE_MAIL_RECVD_TIME_FLD";
		} 
		if ((val & VOICE_MAIL_MsgFields.VOICE_MAIL_MESSAGE_COUNT_FLD) > 0) {
			retVal += "|VOICE_MAIL_MESSAGE_COUNT_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Only 0 is named; any other value yields the empty string.
	 */
	public static String GO_OFFLINE_MsgFields_String(int val) {
		String retVal = "";
		if (val == GO_OFFLINE_MsgFields.GO_OFFLINE_REASON_FLD) {
			retVal = "GO_OFFLINE_REASON_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..14, tested in numeric order; values outside that range give the
	 * empty string.
	 */
	public static String LOOKUP_RESPONSE_MsgFields_String(int val) {
		String retVal = "";
		if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_RID_FLD) {
			retVal = "LOOKUP_RESPONSE_RID_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_STATUS_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_STATUS_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_ACCOUNTID_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_ACCOUNTID_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_USER_NAME_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_USER_NAME_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_PHONE_NUMBER_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_PHONE_NUMBER_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_PROTOCOL_VERSION_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_PROTOCOL_VERSION_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_PLATFORM_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_PLATFORM_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_IP_ADDRESS_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_IP_ADDRESS_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_PORT_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_PORT_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_LOCAL_IP_ADDRESS_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_LOCAL_IP_ADDRESS_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_LOCAL_PORT_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_LOCAL_PORT_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_ENCRYPTION_KEY_FLD) {
			retVal = "LOOKUP_RESPONSE_ENCRYPTION_KEY_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CHANNEL_ID_FLD) {
			retVal = "LOOKUP_RESPONSE_CHANNEL_ID_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CLIENT_CALL_ID_FLD) {
			retVal = "LOOKUP_RESPONSE_CLIENT_CALL_ID_FLD";
		} else if (val == LOOKUP_RESPONSE_MsgFields.LOOKUP_RESPONSE_CALLEE_MULTI_IP_ADDRESS_FLD) {
			retVal = "LOOKUP_RESPONSE_CALLEE_MULTI_IP_ADDRESS_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * The group starts at 1, so 0 matches nothing and yields the empty string; 12
	 * (AVAILABLE_VIA_ICE) is tested between 7 and 9, which does not affect the result because
	 * every value is distinct.
	 */
	public static String MTLookupStatusV2_String(int val) {
		String retVal = "";
		if (val == MTLookupStatusV2.LOOKUP_V2_NO_VALID_ACCOUNT) {
			retVal = "LOOKUP_V2_NO_VALID_ACCOUNT";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_NOT_ONLINE) {
			retVal = "LOOKUP_V2_NOT_ONLINE";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_NOT_AVAILABLE) {
			retVal = "LOOKUP_V2_NOT_AVAILABLE";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_CELLBUSY) {
			retVal = "LOOKUP_V2_CELLBUSY";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_NO_RDS) {
			retVal = "LOOKUP_V2_NO_RDS";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_AVAILABLE) {
			retVal = "LOOKUP_V2_AVAILABLE";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_AVAILABLE_REVERSED_CONN) {
			retVal = "LOOKUP_V2_AVAILABLE_REVERSED_CONN";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_AVAILABLE_VIA_RDS) {
			retVal = "LOOKUP_V2_AVAILABLE_VIA_RDS";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_AVAILABLE_VIA_ICE) {
			retVal = "LOOKUP_V2_AVAILABLE_VIA_ICE";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_CALLING_YOURSELF) {
			retVal = "LOOKUP_V2_CALLING_YOURSELF";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_ONLINE_DISCONNECTED) {
			retVal = "LOOKUP_V2_ONLINE_DISCONNECTED";
		} else if (val == MTLookupStatusV2.LOOKUP_V2_SUBSCRIPTION_NOT_ACTIVE) {
			retVal = "LOOKUP_V2_SUBSCRIPTION_NOT_ACTIVE";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..24; the DONT_USE names at 22..24 still print by name, so seeing
	 * one in output means that number was passed in.
	 */
	public static String CALLEE_CONNECT_MsgFields_String(int val) {
		String retVal = "";
		if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_RID_FLD) {
			retVal = "CALLEE_CONNECT_RID_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CONNECT_CODE_FLD) {
			retVal = "CALLEE_CONNECT_CONNECT_CODE_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLER_ACCOUNTID_FLD) {
			retVal = "CALLEE_CONNECT_CALLER_ACCOUNTID_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLER_USER_NAME_FLD) {
			retVal = "CALLEE_CONNECT_CALLER_USER_NAME_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLER_PHONE_NUMBER_FLD) {
			retVal = "CALLEE_CONNECT_CALLER_PHONE_NUMBER_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLER_PROTOCOL_VERSION_FLD) {
			retVal = "CALLEE_CONNECT_CALLER_PROTOCOL_VERSION_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLER_PLATFORM_FLD) {
			retVal = "CALLEE_CONNECT_CALLER_PLATFORM_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLER_IP_ADDRESS_FLD) {
			retVal = "CALLEE_CONNECT_CALLER_IP_ADDRESS_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLER_PORT_FLD) {
			retVal = "CALLEE_CONNECT_CALLER_PORT_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_LOCAL_IP_ADDRESS_FLD) {
			retVal = "CALLEE_CONNECT_LOCAL_IP_ADDRESS_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLER_LOCAL_PORT_FLD) {
			retVal = "CALLEE_CONNECT_CALLER_LOCAL_PORT_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_ENCRYPTION_KEY_FLD) {
			retVal = "CALLEE_CONNECT_ENCRYPTION_KEY_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CHANNEL_ID_FLD) {
			retVal = "CALLEE_CONNECT_CHANNEL_ID_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_SOURCE_FLD) {
			retVal = "CALLEE_CONNECT_SOURCE_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_MULTI_IP_ADDRESS_FLD) {
			retVal = "CALLEE_CONNECT_MULTI_IP_ADDRESS_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_EXTRA_JSON_DATA_FLD) {
			retVal = "CALLEE_CONNECT_EXTRA_JSON_DATA_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_INCOMING_CALL_ID_FLD) {
			retVal = "CALLEE_CONNECT_INCOMING_CALL_ID_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLEE_ACCOUNTID_FLD) {
			retVal = "CALLEE_CONNECT_CALLEE_ACCOUNTID_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLEE_DEVICE_TOKEN_VOIP_FLD) {
			retVal = "CALLEE_CONNECT_CALLEE_DEVICE_TOKEN_VOIP_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLEE_DEVICE_TOKEN_OTHER_FLD) {
			retVal = "CALLEE_CONNECT_CALLEE_DEVICE_TOKEN_OTHER_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLEE_CLIENT_INFO_FLD) {
			retVal = "CALLEE_CONNECT_CALLEE_CLIENT_INFO_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_CALLEE_PLATFORM_FLD) {
			retVal = "CALLEE_CONNECT_CALLEE_PLATFORM_FLD";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_DONT_USE_1) {
			retVal = "CALLEE_CONNECT_DONT_USE_1";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_DONT_USE_2) {
			retVal = "CALLEE_CONNECT_DONT_USE_2";
		} else if (val == CALLEE_CONNECT_MsgFields.CALLEE_CONNECT_DONT_USE_3) {
			retVal = "CALLEE_CONNECT_DONT_USE_3";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..6; RTS_STATE_MAX (6) prints as a name like any other member.
	 */
	public static String TRTSClientEngineState_String(int val) {
		String retVal = "";
		if (val == TRTSClientEngineState.ENotConnected) {
			retVal = "ENotConnected";
		} else if (val == TRTSClientEngineState.EConnecting) {
			retVal = "EConnecting";
		} else if (val == TRTSClientEngineState.EConnected) {
			retVal = "EConnected";
		} else if (val == TRTSClientEngineState.ELookingUp) {
			retVal = "ELookingUp";
		} else if (val == TRTSClientEngineState.EAuthed) {
			retVal = "EAuthed";
		} else if (val == TRTSClientEngineState.EUpgrading) {
			retVal = "EUpgrading";
		} else if (val == TRTSClientEngineState.RTS_STATE_MAX) {
			retVal = "RTS_STATE_MAX";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..6. BAD_MSG_MALFORM_FLD_ID uses the same names from 2 to 6 but 0 is
	 * MALFORM_NOTHING there and 1 is MALFORM_BOOL, while here 0 is BOOL and 1 is BYTE, so 1
	 * decodes differently in the two methods.
	 */
	public static String BAD_MSG_MsgFields_String(int val) {
		String retVal = "";
		if (val == BAD_MSG_MsgFields.BAD_MSG_BOOL_FLD) {
			retVal = "BAD_MSG_BOOL_FLD";
		} else if (val == BAD_MSG_MsgFields.BAD_MSG_BYTE_FLD) {
			retVal = "BAD_MSG_BYTE_FLD";
		} else if (val == BAD_MSG_MsgFields.BAD_MSG_WORD_FLD) {
			retVal = "BAD_MSG_WORD_FLD";
		} else if (val == BAD_MSG_MsgFields.BAD_MSG_DWORD_FLD) {
			retVal = "BAD_MSG_DWORD_FLD";
		} else if (val == BAD_MSG_MsgFields.BAD_MSG_STRING_FLD) {
			retVal = "BAD_MSG_STRING_FLD";
		} else if (val == BAD_MSG_MsgFields.BAD_MSG_RAW_FLD) {
			retVal = "BAD_MSG_RAW_FLD";
		} else if (val == BAD_MSG_MsgFields.BAD_MSG_RAW2B_FLD) {
			retVal = "BAD_MSG_RAW2B_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain; the group has no members for 3, 9, 10, 14 or 16, so those values give the
	 * empty string. HEARTBEAT (6) is tested late in the chain, which is harmless because every
	 * value is distinct.
	 */
	public static String RTSMsgTypes_String(int val) {
		String retVal = "";
		if (val == RTSMsgTypes.RTS_MESSAGE_UNDEFINED) {
			retVal = "RTS_MESSAGE_UNDEFINED";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_HANDSHAKE1) {
			retVal = "RTS_MESSAGE_HANDSHAKE1";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_HANDSHAKE2) {
			retVal = "RTS_MESSAGE_HANDSHAKE2";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_STATUS) {
			retVal = "RTS_MESSAGE_STATUS";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_CONNECTED) {
			retVal = "RTS_MESSAGE_CONNECTED";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_LOOKUP_CALLEE) {
			retVal = "RTS_MESSAGE_LOOKUP_CALLEE";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_DISCONNECTED) {
			retVal = "RTS_MESSAGE_DISCONNECTED";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_LOG_MESSAGE) {
			retVal = "RTS_MESSAGE_LOG_MESSAGE";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_HANDSHAKE1_RESPONSE) {
			retVal = "RTS_MESSAGE_HANDSHAKE1_RESPONSE";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_HANDSHAKE2_RESPONSE) {
			retVal = "RTS_MESSAGE_HANDSHAKE2_RESPONSE";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_NOTIFY_VERSION) {
			retVal = "RTS_MESSAGE_NOTIFY_VERSION";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_NOTIFICATION) {
			retVal = "RTS_MESSAGE_NOTIFICATION";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_SET_CLIENT_PROPERTY) {
			retVal = "RTS_MESSAGE_SET_CLIENT_PROPERTY";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_OFFLINEACK) {
			retVal = "RTS_MESSAGE_OFFLINEACK";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_LOOKUP_CALLEE_RESPONSE) {
			retVal = "RTS_MESSAGE_LOOKUP_CALLEE_RESPONSE";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_CALLEE_CONNECT) {
			retVal = "RTS_MESSAGE_CALLEE_CONNECT";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_GO_OFFLINE) {
			retVal = "RTS_MESSAGE_GO_OFFLINE";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_VOICE_MAIL) {
			retVal = "RTS_MESSAGE_VOICE_MAIL";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_BAD_MSG) {
			retVal = "RTS_MESSAGE_BAD_MSG";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_MAINTENANCE_MODE) {
			retVal = "RTS_MESSAGE_MAINTENANCE_MODE";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_HEARTBEAT) {
			retVal = "RTS_MESSAGE_HEARTBEAT";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_SET_CONNECTION_PORTS) {
			retVal = "RTS_MESSAGE_SET_CONNECTION_PORTS";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_QOS_STATS) {
			retVal = "RTS_MESSAGE_QOS_STATS";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_QOS_ACK) {
			retVal = "RTS_MESSAGE_QOS_ACK";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_FILE_UPLOAD) {
			retVal = "RTS_MESSAGE_FILE_UPLOAD";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_FILE_UPLOAD_ACK) {
			retVal = "RTS_MESSAGE_FILE_UPLOAD_ACK";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_FILE_UPLOAD_STATUS) {
			retVal = "RTS_MESSAGE_FILE_UPLOAD_STATUS";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_REGISTER_FOR_PUSH) {
			retVal = "RTS_MESSAGE_REGISTER_FOR_PUSH";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_DISCONNECT_ACK) {
			retVal = "RTS_MESSAGE_DISCONNECT_ACK";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_SERVER_ALLOWS_PUSH) {
			retVal = "RTS_MESSAGE_SERVER_ALLOWS_PUSH";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_CLIENT_SUBSCRIPTION_INFO) {
			retVal = "RTS_MESSAGE_CLIENT_SUBSCRIPTION_INFO";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_GET_ALL_SUBSCRIPTIONS) {
			retVal = "RTS_MESSAGE_GET_ALL_SUBSCRIPTIONS";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_REQUEST_PASSWORD_CHANGE) {
			retVal = "RTS_MESSAGE_REQUEST_PASSWORD_CHANGE";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_REQUEST_PASSWORD_CHANGE_ACK) {
			retVal = "RTS_MESSAGE_REQUEST_PASSWORD_CHANGE_ACK";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_PING_CLIENT) {
			retVal = "RTS_MESSAGE_PING_CLIENT";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_PING_CLIENT_ACK) {
			retVal = "RTS_MESSAGE_PING_CLIENT_ACK";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_CLIENT_EXIT_APP) {
			retVal = "RTS_MESSAGE_CLIENT_EXIT_APP";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_SUBSCRIPTION_FORCE_REFRESH) {
			retVal = "RTS_MESSAGE_SUBSCRIPTION_FORCE_REFRESH";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_SVS_ON_CHANGE) {
			retVal = "RTS_MESSAGE_SVS_ON_CHANGE";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_SYNC) {
			retVal = "RTS_MESSAGE_SYNC";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_HTTP_TUNNEL_REQUEST) {
			retVal = "RTS_MESSAGE_HTTP_TUNNEL_REQUEST";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_HTTP_TUNNEL_REQUEST_ACK) {
			retVal = "RTS_MESSAGE_HTTP_TUNNEL_REQUEST_ACK";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_HTTP_TUNNEL_RESPONSE_CHUNK) {
			retVal = "RTS_MESSAGE_HTTP_TUNNEL_RESPONSE_CHUNK";
		} else if (val == RTSMsgTypes.RTS_MESSAGE_HTTP_TUNNEL_RESPONSE_CHUNK_ACK) {
			retVal = "RTS_MESSAGE_HTTP_TUNNEL_RESPONSE_CHUNK_ACK";
		}
		return retVal;
	}
	
	/**
	 * The five values are matched by exact equality only and are never combined, so any value that
	 * is not one of them, including a mix of two, yields the empty string.
	 */
	public static String TMessageMagicValues_String(int val) {
		String retVal = "";
		if (val == TMessageMagicValues.MSG_MAGIC_STRUCTURED_UNRELIABLE) {
			retVal = "MSG_MAGIC_STRUCTURED_UNRELIABLE";
		} else if (val == TMessageMagicValues.MSG_MAGIC_STRUCTURED_RELIABLE) {
			retVal = "MSG_MAGIC_STRUCTURED_RELIABLE";
		} else if (val == TMessageMagicValues.MSG_MAGIC_PACKED_UNRELIABLE) {
			retVal = "MSG_MAGIC_PACKED_UNRELIABLE";
		} else if (val == TMessageMagicValues.MSG_MAGIC_PACKED_RELIABLE) {
			retVal = "MSG_MAGIC_PACKED_RELIABLE";
		} else if (val == TMessageMagicValues.MSG_MAGIC_RTS) {
			retVal = "MSG_MAGIC_RTS";
		}
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..22; the DONT_USE names at 8..10 print by name like the others.
	 */
	public static String HANDSHAKE2_MsgFields_String(int val) {
		String retVal = "";
		if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_CLIENT_VERSION_MAJ_FLD) {
			retVal = "HANDSHAKE2_CLIENT_VERSION_MAJ_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_CLIENT_VERSION_MIN_FLD) {
			retVal = "HANDSHAKE2_CLIENT_VERSION_MIN_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_CLIENT_VERSION_BLD_FLD) {
			retVal = "HANDSHAKE2_CLIENT_VERSION_BLD_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_AVAILABLE_AUTH_METHOD_FLD) {
			retVal = "HANDSHAKE2_AVAILABLE_AUTH_METHOD_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_AVAILABLE_UNIQUEID_FLD) {
			retVal = "HANDSHAKE2_AVAILABLE_UNIQUEID_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_AVAILABLE_USERID_FLD) {
			retVal = "HANDSHAKE2_AVAILABLE_USERID_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_AVAILABLE_PASSWORD_FLD) {
			retVal = "HANDSHAKE2_AVAILABLE_PASSWORD_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_AVAILABLE_PLATFORM_FLD) {
			retVal = "HANDSHAKE2_AVAILABLE_PLATFORM_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_DONT_USE_1) {
			retVal = "HANDSHAKE2_DONT_USE_1";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_DONT_USE_2) {
			retVal = "HANDSHAKE2_DONT_USE_2";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_DONT_USE_3) {
			retVal = "HANDSHAKE2_DONT_USE_3";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_AVAILABLE_PHONE_NUMBER_FLD) {
			retVal = "HANDSHAKE2_AVAILABLE_PHONE_NUMBER_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_DYNAMIC_GROUPS_GROUPNAME_FLD) {
			retVal = "HANDSHAKE2_DYNAMIC_GROUPS_GROUPNAME_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_DYNAMIC_GROUPS_VALUE_FLD) {
			retVal = "HANDSHAKE2_DYNAMIC_GROUPS_VALUE_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_CLIENT_VERSION_STR_FLD) {
			retVal = "HANDSHAKE2_CLIENT_VERSION_STR_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_RTS_NETWORK_TYPE_FLD) {
			retVal = "HANDSHAKE2_RTS_NETWORK_TYPE_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_CLIENT_TOKEN_VOIP_FLD) {
			retVal = "HANDSHAKE2_CLIENT_TOKEN_VOIP_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_RTS_PROTOCOL_VERSION_FLD) {
			retVal = "HANDSHAKE2_RTS_PROTOCOL_VERSION_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_CLIENT_TOKEN_OTHER_FLD) {
			retVal = "HANDSHAKE2_CLIENT_TOKEN_OTHER_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_EXPLICIT_USER_SIGNIN_FLD) {
			retVal = "HANDSHAKE2_EXPLICIT_USER_SIGNIN_FLD";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_CLIENT_INFO) {
			retVal = "HANDSHAKE2_CLIENT_INFO";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_CONNECT_RTS_VIA_ICE_ENABLED) {
			retVal = "HANDSHAKE2_CONNECT_RTS_VIA_ICE_ENABLED";
		} else if (val == HANDSHAKE2_MsgFields.HANDSHAKE2_CONNECT_RDS_VIA_ICE_ENABLED) {
			retVal = "HANDSHAKE2_CONNECT_RDS_VIA_ICE_ENABLED";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..13; values outside that range give the empty string.
	 */
	public static String HANDSHAKE2_RESPONSE_MsgFields_String(int val) {
		String retVal = "";
		if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_IS_OK_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_IS_OK_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_REASON_CODE_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_REASON_CODE_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_PHONE_NUMBER_TYPE_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_PHONE_NUMBER_TYPE_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_PHONE_NUMBER_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_PHONE_NUMBER_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_DISPLAY_NAME_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_DISPLAY_NAME_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_REQUIRED_VERSION_MAJOR_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_REQUIRED_VERSION_MAJOR_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_REQUIRED_VERSION_MINOR_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_REQUIRED_VERSION_MINOR_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_REQUIRED_VERSION_BUILD_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_REQUIRED_VERSION_BUILD_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_CLIENT_SW_URL_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_CLIENT_SW_URL_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_AUTH_METHOD_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_AUTH_METHOD_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_USE_URL_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_USE_URL_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_REQUIRED_VERSION_STR_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_REQUIRED_VERSION_STR_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_SERVER_VERSION_STR_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_SERVER_VERSION_STR_FLD";
		} else if (val == HANDSHAKE2_RESPONSE_MsgFields.HANDSHAKE2_RESPONSE_PASSWORD_CHANGE_REQUIRED_FLD) {
			retVal = "HANDSHAKE2_RESPONSE_PASSWORD_CHANGE_REQUIRED_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * OFFLINEACK_MsgFields declares no constants, so there is nothing to match and any input
	 * yields the empty string.
	 */
	public static String OFFLINEACK_MsgFields_String(int val) {
		String retVal = "";
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * The group's numbers are sparse (0, 2, 4, 10, 14, 16, 17), so values in the gaps such as 1 or
	 * 3 match nothing and give the empty string.
	 */
	public static String TPhoneState_String(int val) {
		String retVal = "";
		if (val == TPhoneState.EAVAILABLE) {
			retVal = "EAVAILABLE";
		} else if (val == TPhoneState.EOFFLINE) {
			retVal = "EOFFLINE";
		} else if (val == TPhoneState.EWAIT_AUTH) {
			retVal = "EWAIT_AUTH";
		} else if (val == TPhoneState.ESERVER_CONNECTING) {
			retVal = "ESERVER_CONNECTING";
		} else if (val == TPhoneState.EPHONE_INITIALIZING) {
			retVal = "EPHONE_INITIALIZING";
		} else if (val == TPhoneState.EONLINE_DISCONNECTED) {
			retVal = "EONLINE_DISCONNECTED";
		} else if (val == TPhoneState.EPHONE_STATE_MAX) {
			retVal = "EPHONE_STATE_MAX";
		}
		return retVal;
	}
	
	/**
	 * GET_ALL_SUBSCRIPTIONS_MsgFields declares no constants, so any input yields the empty string.
	 */
	public static String GET_ALL_SUBSCRIPTIONS_MsgFields_String(int val) {
		String retVal = "";
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..10; SI_UNUSED_1 (2) and SI_UNUSED_2 (6) still print by name.
	 */
	public static String CLIENT_SUBSCRIPTION_INFO_MsgFields_String(int val) {
		String retVal = "";
		if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_PRODUCT_ID) {
			retVal = "SI_PRODUCT_ID";
		} else if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_PURCHASE_RECEIPT) {
			retVal = "SI_PURCHASE_RECEIPT";
		} else if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_UNUSED_1) {
			retVal = "SI_UNUSED_1";
		} else if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_SUBSCRIPTION_IS_AUTO_RENEWING) {
			retVal = "SI_SUBSCRIPTION_IS_AUTO_RENEWING";
		} else if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_ADDED_TIME_SECS_SINCE_1970) {
			retVal = "SI_ADDED_TIME_SECS_SINCE_1970";
		} else if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_EXPIRY_TIME_SECS_SINCE_1970) {
			retVal = "SI_EXPIRY_TIME_SECS_SINCE_1970";
		} else if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_UNUSED_2) {
			retVal = "SI_UNUSED_2";
		} else if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_ACTIVATION_COUNT) {
			retVal = "SI_ACTIVATION_COUNT";
		} else if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_PLATFORM) {
			retVal = "SI_PLATFORM";
		} else if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_USERID) {
			retVal = "SI_USERID";
		} else if (val == CLIENT_SUBSCRIPTION_INFO_MsgFields.SI_TEST_SUBSCRIPTION) {
			retVal = "SI_TEST_SUBSCRIPTION";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..3; anything else yields the empty string.
	 */
	public static String  REGISTER_FOR_PUSH_MsgFields_String(int val) {
		String retVal = "";
		if (val == REGISTER_FOR_PUSH_MsgFields.REGISTER_FOR_PUSH_ID_FLD) {
			retVal = "REGISTER_FOR_PUSH_ID_FLD";
		} else if (val == REGISTER_FOR_PUSH_MsgFields.REGISTER_FOR_PUSH_DEVICE_TOKEN_VOIP) {
			retVal = "REGISTER_FOR_PUSH_DEVICE_TOKEN_VOIP";
		} else if (val == REGISTER_FOR_PUSH_MsgFields.REGISTER_FOR_PUSH_CLIENT_INFO) {
			retVal = "REGISTER_FOR_PUSH_CLIENT_INFO";
		} else if (val == REGISTER_FOR_PUSH_MsgFields.REGISTER_FOR_PUSH_DEVICE_TOKEN_OTHER) {
			retVal = "REGISTER_FOR_PUSH_DEVICE_TOKEN_OTHER";
		} 
		return retVal;
	}
	
	/**
	 * Every dial error code is negative, -1 to -6, so 0 and all positive values yield the empty
	 * string; e.g. -2 gives PE_DIAL_RESPONSE_BLANK_NUMBER.
	 */
	public static String TDialErrorCodes_String(int val) {
		String retVal = "";
		if (val == TDialErrorCodes.PE_DIAL_RESPONSE_CONFIGURATION_ERROR) {
			retVal = "PE_DIAL_RESPONSE_CONFIGURATION_ERROR";
		} else if (val == TDialErrorCodes.PE_DIAL_RESPONSE_BLANK_NUMBER) {
			retVal = "PE_DIAL_RESPONSE_BLANK_NUMBER";
		} else if (val == TDialErrorCodes.PE_DIAL_RESPONSE_OUTGOING_CALL_IN_PROGRESS) {
			retVal = "PE_DIAL_RESPONSE_OUTGOING_CALL_IN_PROGRESS";
		} else if (val == TDialErrorCodes.PE_DIAL_RESPONSE_INCOMING_CALL_IN_PROGRESS) {
			retVal = "PE_DIAL_RESPONSE_INCOMING_CALL_IN_PROGRESS";
		} else if (val == TDialErrorCodes.PE_DIAL_RESPONSE_SPECIAL_NUMBER_DETECTED) {
			retVal = "PE_DIAL_RESPONSE_SPECIAL_NUMBER_DETECTED";
		} else if (val == TDialErrorCodes.PE_DIAL_RESPONSE_FAILED_TO_CREATE_CALL) {
			retVal = "PE_DIAL_RESPONSE_FAILED_TO_CREATE_CALL";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..3; anything else yields the empty string.
	 */
	public static String HEARTBEAT_MsgFields_String(int val) {
		String retVal = "";
		if (val == HEARTBEAT_MsgFields.HEARTBEAT_IP_ADDRESS_FLD) {
			retVal = "HEARTBEAT_IP_ADDRESS_FLD";
		} else if (val == HEARTBEAT_MsgFields.HEARTBEAT_STATUS_FLD) {
			retVal = "HEARTBEAT_STATUS_FLD";
		} else if (val == HEARTBEAT_MsgFields.HEARTBEAT_RID_FLD) {
			retVal = "HEARTBEAT_RID_FLD";
		} else if (val == HEARTBEAT_MsgFields.HEARTBEAT_HEARTBEAT_TIMEOUT_FLD) {
			retVal = "HEARTBEAT_HEARTBEAT_TIMEOUT_FLD";
		} 
		return retVal;
	}
	
	/**
	 * 0 by equality and 1 as a bit: 0 gives QOS_STATS_MESSAGE_ID_FLD, 1 gives QOS_STATS_DATA_FLD
	 * after the strip.
	 */
	public static String QOS_STATS_MsgFields_String(int val) {
		String retVal = "";
		if (val == QOS_STATS_MsgFields.QOS_STATS_MESSAGE_ID_FLD) {
			retVal = "QOS_STATS_MESSAGE_ID_FLD";
		} 
		if ((val & QOS_STATS_MsgFields.QOS_STATS_DATA_FLD) > 0) {
			retVal += "|QOS_STATS_DATA_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Only 0 is named; any other value yields the empty string.
	 */
	public static String QOS_ACK_MsgFields_String(int val) {
		String retVal = "";
		if (val == QOS_ACK_MsgFields.QOS_ACK_ID_FLD) {
			retVal = "QOS_ACK_ID_FLD";
		} 
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..8; values outside that range give the empty string.
	 */
	public static String FILE_UPLOAD_MsgFields_String(int val) {
		String retVal = "";
		if (val == FILE_UPLOAD_MsgFields.FILE_UPLOAD_ID_FLD) {
			retVal = "FILE_UPLOAD_ID_FLD";
		} else if (val == FILE_UPLOAD_MsgFields.FILE_UPLOAD_CHUNK_ID_FLD) {
			retVal = "FILE_UPLOAD_CHUNK_ID_FLD";
		} else if (val == FILE_UPLOAD_MsgFields.FILE_UPLOAD_COMPRESSED_FLD) {
			retVal = "FILE_UPLOAD_COMPRESSED_FLD";
		} else if (val == FILE_UPLOAD_MsgFields.FILE_UPLOAD_LAST_CHUNK_FLD) {
			retVal = "FILE_UPLOAD_LAST_CHUNK_FLD";
		} else if (val == FILE_UPLOAD_MsgFields.FILE_UPLOAD_DESTINATION_FILENAME_FLD) {
			retVal = "FILE_UPLOAD_DESTINATION_FILENAME_FLD";
		} else if (val == FILE_UPLOAD_MsgFields.FILE_UPLOAD_RID_FLD) {
			retVal = "FILE_UPLOAD_RID_FLD";
		} else if (val == FILE_UPLOAD_MsgFields.FILE_UPLOAD_DATA_FLD) {
			retVal = "FILE_UPLOAD_DATA_FLD";
		} else if (val == FILE_UPLOAD_MsgFields.FILE_UPLOAD_GROUP_ID_FLD) {
			retVal = "FILE_UPLOAD_GROUP_ID_FLD";
		} else if (val == FILE_UPLOAD_MsgFields.FILE_UPLOAD_CENTRAL_SERVER_FLD) {
			retVal = "FILE_UPLOAD_CENTRAL_SERVER_FLD";
		} 
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; e.g. 2 appends "|FILE_UPLOAD_ACK_LAST_CHUNK_FLD" and the
	 * strip leaves FILE_UPLOAD_ACK_LAST_CHUNK_FLD.
	 */
	public static String FILE_UPLOAD_ACK_MsgFields_String(int val) {
		String retVal = "";
		if (val == FILE_UPLOAD_ACK_MsgFields.FILE_UPLOAD_ACK_ID_FLD) {
			retVal = "FILE_UPLOAD_ACK_ID_FLD";
		} 
		if ((val & FILE_UPLOAD_ACK_MsgFields.FILE_UPLOAD_ACK_CHUNK_ID_FLD) > 0) {
			retVal += "|FILE_UPLOAD_ACK_CHUNK_ID_FLD";
		} 
		if ((val & FILE_UPLOAD_ACK_MsgFields.FILE_UPLOAD_ACK_LAST_CHUNK_FLD) > 0) {
			retVal += "|FILE_UPLOAD_ACK_LAST_CHUNK_FLD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..6; FILE_UPLOAD_STATUS_SUCCESS (4) is one of the numbered members,
	 * not a result code.
	 */
	public static String FILE_UPLOAD_STATUS_MsgFields_String(int val) {
		String retVal = "";
		if (val == FILE_UPLOAD_STATUS_MsgFields.FILE_UPLOAD_STATUS_ID_FLD) {
			retVal = "FILE_UPLOAD_STATUS_ID_FLD";
		} else if (val == FILE_UPLOAD_STATUS_MsgFields.FILE_UPLOAD_STATUS_DESTINATION_FILENAME_FLD) {
			retVal = "FILE_UPLOAD_STATUS_DESTINATION_FILENAME_FLD";
		} else if (val == FILE_UPLOAD_STATUS_MsgFields.FILE_UPLOAD_STATUS_RID_FLD) {
			retVal = "FILE_UPLOAD_STATUS_RID_FLD";
		} else if (val == FILE_UPLOAD_STATUS_MsgFields.FILE_UPLOAD_STATUS_GROUP_ID_FLD) {
			retVal = "FILE_UPLOAD_STATUS_GROUP_ID_FLD";
		} else if (val == FILE_UPLOAD_STATUS_MsgFields.FILE_UPLOAD_STATUS_SUCCESS) {
			retVal = "FILE_UPLOAD_STATUS_SUCCESS";
		} else if (val == FILE_UPLOAD_STATUS_MsgFields.FILE_UPLOAD_STATUS_RESULT_CODE_FLD) {
			retVal = "FILE_UPLOAD_STATUS_RESULT_CODE_FLD";
		} else if (val == FILE_UPLOAD_STATUS_MsgFields.FILE_UPLOAD_STATUS_RESULT_STRING_FLD) {
			retVal = "FILE_UPLOAD_STATUS_RESULT_STRING_FLD";
		} 
		return retVal;
	}
	
	/**
	 * 0 is matched by equality and 1 as a bit; 1 gives "|SERVER_ALLOWS_PUSH_PUSH_ALLOWED",
	 * stripped to SERVER_ALLOWS_PUSH_PUSH_ALLOWED.
	 */
	public static String SERVER_ALLOWS_PUSH_MsgFields_String(int val) {
		String retVal = "";
		if (val == SERVER_ALLOWS_PUSH_MsgFields.SERVER_ALLOWS_PUSH) {
			retVal += "SERVER_ALLOWS_PUSH";
		} 
		if ((val &SERVER_ALLOWS_PUSH_MsgFields.SERVER_ALLOWS_PUSH_PUSH_ALLOWED) > 0) {
			retVal += "|SERVER_ALLOWS_PUSH_PUSH_ALLOWED";
		}
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..6; 0 is HTTP_TUNNEL_REASON_SUCCESS and 1 is
	 * HTTP_TUNNEL_REASON_UNKNOWN.
	 */
	public static String THTTPTunnelReasons_String(int val) {
		String retVal = "";
		if (val == THTTPTunnelReasons.HTTP_TUNNEL_REASON_SUCCESS) {
			retVal = "HTTP_TUNNEL_REASON_SUCCESS";
		} else if (val == THTTPTunnelReasons.HTTP_TUNNEL_REASON_UNKNOWN) {
			retVal = "HTTP_TUNNEL_REASON_UNKNOWN";
		} else if (val == THTTPTunnelReasons.HTTP_TUNNEL_REASON_CANCELLED) {
			retVal = "HTTP_TUNNEL_REASON_CANCELLED";
		} else if (val == THTTPTunnelReasons.HTTP_TUNNEL_REASON_TIMEOUT) {
			retVal = "HTTP_TUNNEL_REASON_TIMEOUT";
		} else if (val == THTTPTunnelReasons.HTTP_TUNNEL_REASON_CURL_ERROR) {
			retVal = "HTTP_TUNNEL_REASON_CURL_ERROR";
		} else if (val == THTTPTunnelReasons.HTTP_TUNNEL_REASON_JSON_EMPTY) {
			retVal = "HTTP_TUNNEL_REASON_JSON_EMPTY";
		} else if (val == THTTPTunnelReasons.HTTP_TUNNEL_REASON_JSON_PARSE_EXCEPTION) {
			retVal = "HTTP_TUNNEL_REASON_JSON_PARSE_EXCEPTION";
		} 
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..5; anything else yields the empty string.
	 */
	public static String HTTP_TUNNEL_REQUEST_ACK_MsgFields_String(int val) {
		String retVal = "";
		if (val == HTTP_TUNNEL_REQUEST_ACK_MsgFields.HTTP_TUNNEL_REQUEST_ACK_SUPPLIED_ID) {
			retVal = "HTTP_TUNNEL_REQUEST_ACK_SUPPLIED_ID";
		} else if (val == HTTP_TUNNEL_REQUEST_ACK_MsgFields.HTTP_TUNNEL_REQUEST_ACK_GENERATED_ID) {
			retVal = "HTTP_TUNNEL_REQUEST_ACK_GENERATED_ID";
		} else if (val == HTTP_TUNNEL_REQUEST_ACK_MsgFields.HTTP_TUNNEL_REQUEST_ACK_HTTP_STATUS_CODE) {
			retVal = "HTTP_TUNNEL_REQUEST_ACK_HTTP_STATUS_CODE";
		} else if (val == HTTP_TUNNEL_REQUEST_ACK_MsgFields.HTTP_TUNNEL_REQUEST_ACK_SUCCESS) {
			retVal = "HTTP_TUNNEL_REQUEST_ACK_SUCCESS";
		} else if (val == HTTP_TUNNEL_REQUEST_ACK_MsgFields.HTTP_TUNNEL_REQUEST_ACK_REASON_CODE) {
			retVal = "HTTP_TUNNEL_REQUEST_ACK_REASON_CODE";
		} else if (val == HTTP_TUNNEL_REQUEST_ACK_MsgFields.HTTP_TUNNEL_REQUEST_ACK_REASON_STRING) {
			retVal = "HTTP_TUNNEL_REQUEST_ACK_REASON_STRING";
		} 
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..9; anything else yields the empty string.
	 */
	public static String HTTP_TUNNEL_REQUEST_MsgFields_String(int val) {
		String retVal = "";
		if (val == HTTP_TUNNEL_REQUEST_MsgFields.HTTP_TUNNEL_REQUEST_SUPPLIED_ID) {
			retVal = "HTTP_TUNNEL_REQUEST_SUPPLIED_ID";
		} else if (val == HTTP_TUNNEL_REQUEST_MsgFields.HTTP_TUNNEL_REQUEST_TYPE) {
			retVal = "HTTP_TUNNEL_REQUEST_TYPE";
		} else if (val == HTTP_TUNNEL_REQUEST_MsgFields.HTTP_TUNNEL_REQUEST_URL) {
			retVal = "HTTP_TUNNEL_REQUEST_URL";
		} else if (val == HTTP_TUNNEL_REQUEST_MsgFields.HTTP_TUNNEL_REQUEST_CGI_ARGS) {
			retVal = "HTTP_TUNNEL_REQUEST_CGI_ARGS";
		} else if (val == HTTP_TUNNEL_REQUEST_MsgFields.HTTP_TUNNEL_REQUEST_USERID) {
			retVal = "HTTP_TUNNEL_REQUEST_USERID";
		} else if (val == HTTP_TUNNEL_REQUEST_MsgFields.HTTP_TUNNEL_REQUEST_PASSWORD) {
			retVal = "HTTP_TUNNEL_REQUEST_PASSWORD";
		} else if (val == HTTP_TUNNEL_REQUEST_MsgFields.HTTP_TUNNEL_REQUEST_BODY) {
			retVal = "HTTP_TUNNEL_REQUEST_BODY";
		} else if (val == HTTP_TUNNEL_REQUEST_MsgFields.HTTP_TUNNEL_REQUEST_ACKS_REQUIRED) {
			retVal = "HTTP_TUNNEL_REQUEST_ACKS_REQUIRED";
		} else if (val == HTTP_TUNNEL_REQUEST_MsgFields.HTTP_TUNNEL_REQUEST_TIMEOUT_MS) {
			retVal = "HTTP_TUNNEL_REQUEST_TIMEOUT_MS";
		} else if (val == HTTP_TUNNEL_REQUEST_MsgFields.HTTP_TUNNEL_REQUEST_MAX_CHUNK_SIZE) {
			retVal = "HTTP_TUNNEL_REQUEST_MAX_CHUNK_SIZE";
		} 
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..9; the same numbers name different fields than in
	 * HTTP_TUNNEL_REQUEST_MsgFields, e.g. 2 is CHUNK_ID here and URL there.
	 */
	public static String HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields_String(int val) {
		String retVal = "";
		if (val == HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_SUPPLIED_ID) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_SUPPLIED_ID";
		} else if (val == HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_GENERATED_ID) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_GENERATED_ID";
		} else if (val == HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_CHUNK_ID) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_CHUNK_ID";
		} else if (val == HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_LAST_CHUNK) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_LAST_CHUNK";
		} else if (val == HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_DATA) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_DATA";
		} else if (val == HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_ACKS_REQUIRED) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_ACKS_REQUIRED";
		} else if (val == HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_HTTP_STATUS_CODE) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_HTTP_STATUS_CODE";
		} else if (val == HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_SUCCESS) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_SUCCESS";
		} else if (val == HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_REASON_CODE) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_REASON_CODE";
		} else if (val == HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_REASON_STRING) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_REASON_STRING";
		} 
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; e.g. 2 gives HTTP_TUNNEL_RESPONSE_CHUNK_ACK_CHUNK_ID after
	 * the strip.
	 */
	public static String HTTP_TUNNEL_RESPONSE_CHUNK_ACK_MsgFields_String(int val) {
		String retVal = "";
		if (val == HTTP_TUNNEL_RESPONSE_CHUNK_ACK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_ACK_SUPPLIED_ID) {
			retVal = "HTTP_TUNNEL_RESPONSE_CHUNK_ACK_SUPPLIED_ID";
		} 
		if ((val & HTTP_TUNNEL_RESPONSE_CHUNK_ACK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_ACK_GENERATED_ID) > 0) {
			retVal += "|HTTP_TUNNEL_RESPONSE_CHUNK_ACK_GENERATED_ID";
		} 
		if ((val & HTTP_TUNNEL_RESPONSE_CHUNK_ACK_MsgFields.HTTP_TUNNEL_RESPONSE_CHUNK_ACK_CHUNK_ID) > 0) {
			retVal += "|HTTP_TUNNEL_RESPONSE_CHUNK_ACK_CHUNK_ID";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..6; anything else yields the empty string.
	 */
	public static String NOTIFY_VERSION_MsgFields_String(int val) {
		String retVal = "";
		if (val == NOTIFY_VERSION_MsgFields.NOTIFY_VERSION_UPGRADE_CODE_FLD) {
			retVal = "NOTIFY_VERSION_UPGRADE_CODE_FLD";
		} else if (val == NOTIFY_VERSION_MsgFields.NOTIFY_VERSION_AVAILABLE_VERSION_MAJOR_FLD) {
			retVal = "NOTIFY_VERSION_AVAILABLE_VERSION_MAJOR_FLD";
		} else if (val == NOTIFY_VERSION_MsgFields.NOTIFY_VERSION_AVAILABLE_VERSION_MINOR_FLD) {
			retVal = "NOTIFY_VERSION_AVAILABLE_VERSION_MINOR_FLD";
		} else if (val == NOTIFY_VERSION_MsgFields.NOTIFY_VERSION_AVAILABLE_VERSION_BUILD_FLD) {
			retVal = "NOTIFY_VERSION_AVAILABLE_VERSION_BUILD_FLD";
		} else if (val == NOTIFY_VERSION_MsgFields.NOTIFY_VERSION_CLIENT_SW_URL_FLD) {
			retVal = "NOTIFY_VERSION_CLIENT_SW_URL_FLD";
		} else if (val == NOTIFY_VERSION_MsgFields.NOTIFY_VERSION_USE_URL_FLD) {
			retVal = "NOTIFY_VERSION_USE_URL_FLD";
		} else if (val == NOTIFY_VERSION_MsgFields.NOTIFY_VERSION_AVAILABLE_VERSION_STR_FLD) {
			retVal = "NOTIFY_VERSION_AVAILABLE_VERSION_STR_FLD";
		} 
		return retVal;
	}
	
	/**
	 * Only 0 is named; any other value yields the empty string.
	 */
	public static String SET_CONNECTION_PORTS_MsgFields_String(int val) {
		String retVal = "";
		if (val == SET_CONNECTION_PORTS_MsgFields.SET_CONNECTION_PORTS_PORT_FLD) {
			retVal = "SET_CONNECTION_PORTS_PORT_FLD";
		} 
		return retVal;
	}
	
	/**
	 * 0 by equality and 1 as a bit: 0 gives RPC_OLD_PASSWORD, 1 gives RPC_NEW_PASSWORD.
	 */
	public static String REQUEST_PASSWORD_CHANGE_MsgFields_String(int val) {
		String retVal = "";
		if (val == REQUEST_PASSWORD_CHANGE_MsgFields.RPC_OLD_PASSWORD) {
			retVal = "RPC_OLD_PASSWORD";
		} 
		if ((val & REQUEST_PASSWORD_CHANGE_MsgFields.RPC_NEW_PASSWORD) > 0) {
			retVal += "|RPC_NEW_PASSWORD";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Only 0 is named, so 0 gives SYNC_TIME_SENT and any other value the empty string.
	 */
	public static String REQUEST_PASSWORD_CHANGE_ACK_MsgFields_String(int val) {
		String retVal = "";
		if (val == REQUEST_PASSWORD_CHANGE_ACK_MsgFields.SYNC_TIME_SENT) {
			retVal = "SYNC_TIME_SENT";
		} 
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..8; 0 is PASSWORD_VALID and each other number names one failed
	 * rule.
	 */
	public static String IsPasswordValidResponseCode_String(int val) {
		String retVal = "";
		if (val == IsPasswordValidResponseCode.PASSWORD_VALID) {
			retVal = "PASSWORD_VALID";
		} else if (val == IsPasswordValidResponseCode.PASSWORD_INVALID_TOO_FEW_CHARS) {
			retVal = "PASSWORD_INVALID_TOO_FEW_CHARS";
		} else if (val == IsPasswordValidResponseCode.PASSWORD_INVALID_TOO_FEW_ALPHA_CHARS) {
			retVal = "PASSWORD_INVALID_TOO_FEW_ALPHA_CHARS";
		} else if (val == IsPasswordValidResponseCode.PASSWORD_INVALID_TOO_FEW_UPPERCASE_ALPHA_CHARS) {
			retVal = "PASSWORD_INVALID_TOO_FEW_UPPERCASE_ALPHA_CHARS";
		} else if (val == IsPasswordValidResponseCode.PASSWORD_INVALID_TOO_FEW_NUMERIC_CHARS) {
			retVal = "PASSWORD_INVALID_TOO_FEW_NUMERIC_CHARS";
		} else if (val == IsPasswordValidResponseCode.PASSWORD_INVALID_TOO_FEW_SPECIAL_CHARS) {
			retVal = "PASSWORD_INVALID_TOO_FEW_SPECIAL_CHARS";
		} else if (val == IsPasswordValidResponseCode.PASSWORD_INVALID_OLD_EQUALS_NEW) {
			retVal = "PASSWORD_INVALID_OLD_EQUALS_NEW";
		} else if (val == IsPasswordValidResponseCode.PASSWORD_INVALID_CONTAINS_INVALID_CHARS) {
			retVal = "PASSWORD_INVALID_CONTAINS_INVALID_CHARS";
		} else if (val == IsPasswordValidResponseCode.PASSWORD_INVALID_TOO_MANY_CHARS) {
			retVal = "PASSWORD_INVALID_TOO_MANY_CHARS";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over -1..7; -1 gives AFP_CPR_RESPONSE_PARSE_ERROR and 0 gives
	 * AFP_CPR_RESPONSE_OK.
	 */
	public static String AFPChangePasswordRequestResponseCode_String(int val) {
		String retVal = "";
		if (val == AFPChangePasswordRequestResponseCode.AFP_CPR_RESPONSE_PARSE_ERROR) {
			retVal = "AFP_CPR_RESPONSE_PARSE_ERROR";
		} else if (val == AFPChangePasswordRequestResponseCode.AFP_CPR_RESPONSE_OK) {
			retVal = "AFP_CPR_RESPONSE_OK";
		} else if (val == AFPChangePasswordRequestResponseCode.AFP_CPR_RESPONSE_SQL_ERROR) {
			retVal = "AFP_CPR_RESPONSE_SQL_ERROR";
		} else if (val == AFPChangePasswordRequestResponseCode.AFP_CPR_RESPONSE_USERID_PASSWORD_NOT_IN_DB) {
			retVal = "AFP_CPR_RESPONSE_USERID_PASSWORD_NOT_IN_DB";
		} else if (val == AFPChangePasswordRequestResponseCode.AFP_CPR_RESPONSE_ACCOUNT_NOT_ACTIVE) {
			retVal = "AFP_CPR_RESPONSE_ACCOUNT_NOT_ACTIVE";
		} else if (val == AFPChangePasswordRequestResponseCode.AFP_CPR_RESPONSE_ACCOUNT_NOT_ONLINE) {
			retVal = "AFP_CPR_RESPONSE_ACCOUNT_NOT_ONLINE";
		} else if (val == AFPChangePasswordRequestResponseCode.AFP_CPR_RESPONSE_PASSWORD_OLD_EQUALS_NEW) {
			retVal = "AFP_CPR_RESPONSE_PASSWORD_OLD_EQUALS_NEW";
		} else if (val == AFPChangePasswordRequestResponseCode.AFP_CPR_RESPONSE_PASSWORD_FORMAT_FAILURE) {
			retVal = "AFP_CPR_RESPONSE_PASSWORD_FORMAT_FAILURE";
		} else if (val == AFPChangePasswordRequestResponseCode.AFP_CPR_RESPONSE_PASSWORD_INVALID_CANNOT_BE_DEFAULT) {
			retVal = "AFP_CPR_RESPONSE_PASSWORD_INVALID_CANNOT_BE_DEFAULT";
		}
		return retVal;
	}
	
	/**
	 * The group has no members for 4 or 5, so those give the empty string; 9 here is
	 * NO_AUTH_USERID_PASSWORD_NOT_IN_DB, not the GO_OFFLINE_RESET meaning 9 has in
	 * TAuthenticationResponse.
	 */
	public static String AFPHandshakeResponseCode_String(int val) {
		String retVal = "";
		if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_OK) {
			retVal = "AFP_HS_RESPONSE_OK";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_NO_AUTH_SQL_ERROR) {
			retVal = "AFP_HS_RESPONSE_NO_AUTH_SQL_ERROR";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_NO_AUTH_ACCNT_NOT_ACTIVE) {
			retVal = "AFP_HS_RESPONSE_NO_AUTH_ACCNT_NOT_ACTIVE";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_NO_AUTH_UNIQUEID_NOT_IN_DB) {
			retVal = "AFP_HS_RESPONSE_NO_AUTH_UNIQUEID_NOT_IN_DB";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_NO_AUTH_USERID_PASSWORD_NOT_IN_DB) {
			retVal = "AFP_HS_RESPONSE_NO_AUTH_USERID_PASSWORD_NOT_IN_DB";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_NO_AUTH_NO_PHN_NUMS_DEFINED) {
			retVal = "AFP_HS_RESPONSE_NO_AUTH_NO_PHN_NUMS_DEFINED";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_NO_AUTH_NO_VALID_SUBSCRIPTIONS) {
			retVal = "AFP_HS_RESPONSE_NO_AUTH_NO_VALID_SUBSCRIPTIONS";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_INCOMPATIBLE_PROTOCOL) {
			retVal = "AFP_HS_RESPONSE_INCOMPATIBLE_PROTOCOL";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_SERVER_UNHAPPY) {
			retVal = "AFP_HS_RESPONSE_SERVER_UNHAPPY";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_UNKNOWN) {
			retVal = "AFP_HS_RESPONSE_UNKNOWN";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_GO_OFFLINE_SIGNED_IN_ELSEWHERE) {
			retVal = "AFP_HS_RESPONSE_GO_OFFLINE_SIGNED_IN_ELSEWHERE";
		} else if (val == AFPHandshakeResponseCode.AFP_HS_RESPONSE_GO_OFFLINE_RESET) {
			retVal = "AFP_HS_RESPONSE_GO_OFFLINE_RESET";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..3; anything else yields the empty string.
	 */
	public static String TCallEndReason_String(int val) {
		String retVal = "";
		if (val == TCallEndReason.HANG_UP) {
			retVal = "HANG_UP";
		} else if (val == TCallEndReason.NETWORK_PROBLEM) {
			retVal = "NETWORK_PROBLEM";
		} else if (val == TCallEndReason.CALL_END_REASON_NETWORK_DISCONNECTED) {
			retVal = "CALL_END_REASON_NETWORK_DISCONNECTED";
		} else if (val == TCallEndReason.CALL_END_REASON_UNKNOWN) {
			retVal = "CALL_END_REASON_UNKNOWN";
		}
		return retVal;
	}
	
	/**
	 * 0 by equality; each other member is its own bit, so several print together in ascending bit
	 * order, e.g. 10 (2 + 8) gives "|DIAL_HIDE_FROM_CALL_HISTORY|DIAL_HIDE_HOLD_BUTTON", stripped
	 * to DIAL_HIDE_FROM_CALL_HISTORY|DIAL_HIDE_HOLD_BUTTON.
	 */
	public static String DialFlag_String(int val) {
		String retVal = "";
		if (val == DialFlag.DIAL_NO_FLAGS) {
			retVal = "DIAL_NO_FLAGS";
		} 
		if ((val & DialFlag.DIAL_USE_NAME_OVERRIDE) > 0) {
			retVal += "|DIAL_USE_NAME_OVERRIDE";
		} 
		if ((val & DialFlag.DIAL_HIDE_FROM_CALL_HISTORY) > 0) {
			retVal += "|DIAL_HIDE_FROM_CALL_HISTORY";
		} 
		if ((val & DialFlag.DIAL_HIDE_PHONE_NUMBER) > 0) {
			retVal += "|DIAL_HIDE_PHONE_NUMBER";
		} 
		if ((val & DialFlag.DIAL_HIDE_HOLD_BUTTON) > 0) {
			retVal += "|DIAL_HIDE_HOLD_BUTTON";
		} 
		if ((val & DialFlag.DIAL_CALL_NOT_ALLOWED) > 0) {
			retVal += "|DIAL_CALL_NOT_ALLOWED";
		} 
		if ((val & DialFlag.DIAL_DISPLAY_ONLY) > 0) {
			retVal += "|DIAL_DISPLAY_ONLY";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; 1 gives RTS_ADDRESS_EXTERNAL and 2 gives RTS_ADDRESS_UNKNOWN
	 * after the strip.
	 */
	public static String TRtsHostInfoType_String(int val) {
		String retVal = "";
		if (val == TRtsHostInfoType.RTS_ADDRESS_INTERNAL) {
			retVal = "RTS_ADDRESS_INTERNAL";
		} 
		if ((val & TRtsHostInfoType.RTS_ADDRESS_EXTERNAL) > 0) {
			retVal += "|RTS_ADDRESS_EXTERNAL";
		} 
		if ((val & TRtsHostInfoType.RTS_ADDRESS_UNKNOWN) > 0) {
			retVal += "|RTS_ADDRESS_UNKNOWN";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..14; 11 and 12 are tested second and third although they are the
	 * largest numbers but one, which does not change the result since all values are distinct.
	 */
	public static String TOfflineState_String(int val) {
		String retVal = "";
		if (val == TOfflineState.OFFLINE_STATE_UNUSED) {
			retVal = "OFFLINE_STATE_UNUSED";
		} else if (val == TOfflineState.OFFLINE_STATE_NO_NETWORK_STAY_OFFLINE) {
			retVal = "OFFLINE_STATE_NO_NETWORK_STAY_OFFLINE";
		} else if (val == TOfflineState.OFFLINE_STATE_NO_NETWORK_WILL_RECONNECT) {
			retVal = "OFFLINE_STATE_NO_NETWORK_WILL_RECONNECT";
		} else if (val == TOfflineState.OFFLINE_STATE_OFFLINE) {
			retVal = "OFFLINE_STATE_OFFLINE";
		} else if (val == TOfflineState.OFFLINE_STATE_WAIT_FOR_OFFLINE_ACK) {
			retVal = "OFFLINE_STATE_WAIT_FOR_OFFLINE_ACK";
		} else if (val == TOfflineState.OFFLINE_STATE_DISCONNECTED) {
			retVal = "OFFLINE_STATE_DISCONNECTED";
		} else if (val == TOfflineState.OFFLINE_STATE_EULA_CHECK) {
			retVal = "OFFLINE_STATE_EULA_CHECK";
		} else if (val == TOfflineState.OFFLINE_STATE_PRE_AUTH_CHECK) {
			retVal = "OFFLINE_STATE_PRE_AUTH_CHECK";
		} else if (val == TOfflineState.OFFLINE_STATE_WAIT_FOR_DNS_LOOKUP) {
			retVal = "OFFLINE_STATE_WAIT_FOR_DNS_LOOKUP";
		} else if (val == TOfflineState.OFFLINE_STATE_WAIT_FOR_SOCKET_CONNECTED) {
			retVal = "OFFLINE_STATE_WAIT_FOR_SOCKET_CONNECTED";
		} else if (val == TOfflineState.OFFLINE_STATE_WAIT_FOR_HS1_RESPONSE) {
			retVal = "OFFLINE_STATE_WAIT_FOR_HS1_RESPONSE";
		} else if (val == TOfflineState.OFFLINE_STATE_WAIT_FOR_HS2_RESPONSE) {
			retVal = "OFFLINE_STATE_WAIT_FOR_HS2_RESPONSE";
		} else if (val == TOfflineState.OFFLINE_STATE_UPGRADING) {
			retVal = "OFFLINE_STATE_UPGRADING";
		} else if (val == TOfflineState.OFFLINE_STATE_AUTH_FAILED) {
			retVal = "OFFLINE_STATE_AUTH_FAILED";
		} else if (val == TOfflineState.OFFLINE_STATE_UNKNOWN) {
			retVal = "OFFLINE_STATE_UNKNOWN";
		}
		return retVal;
	}
	
	/**
	 * The group holds -1 and 1..8 with no 0, so 0 yields the empty string while -1 gives
	 * EUndefined.
	 */
	public static String TTransportErrorType_String(int val) {
		String retVal = "";
		if (val == TTransportErrorType.EUndefined) {
			retVal = "EUndefined";
		} else if (val == TTransportErrorType.EDisconnected) {
			retVal = "EDisconnected";
		} else if (val == TTransportErrorType.EGeneralConnectError) {
			retVal = "EGeneralConnectError";
		} else if (val == TTransportErrorType.ETimeOutOnWrite) {
			retVal = "ETimeOutOnWrite";
		} else if (val == TTransportErrorType.EGeneralReadError) {
			retVal = "EGeneralReadError";
		} else if (val == TTransportErrorType.EGeneralWriteError) {
			retVal = "EGeneralWriteError";
		} else if (val == TTransportErrorType.ESocketClosedConnectivityChanged) {
			retVal = "ESocketClosedConnectivityChanged";
		} else if (val == TTransportErrorType.ESocketClosed) {
			retVal = "ESocketClosed";
		} else if (val == TTransportErrorType.ESocketError) {
			retVal = "ESocketError";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over -1..4; anything else yields the empty string.
	 */
	public static String TPreCallFailedReason_String(int val) {
		String retVal = "";
		if (val == TPreCallFailedReason.PRE_CALL_FAILED_REASON_UNKNOWN) {
			retVal = "PRE_CALL_FAILED_REASON_UNKNOWN";
		} else if (val == TPreCallFailedReason.PRE_CALL_FAILED_REASON_TIMEOUT_CONNECTING_TO_RDS) {
			retVal = "PRE_CALL_FAILED_REASON_TIMEOUT_CONNECTING_TO_RDS";
		} else if (val == TPreCallFailedReason.PRE_CALL_FAILED_REASON_ERROR_ON_DNS_LOOKUP) {
			retVal = "PRE_CALL_FAILED_REASON_ERROR_ON_DNS_LOOKUP";
		} else if (val == TPreCallFailedReason.PRE_CALL_FAILED_REASON_TIMEOUT_ON_DNS_LOOKUP) {
			retVal = "PRE_CALL_FAILED_REASON_TIMEOUT_ON_DNS_LOOKUP";
		} else if (val == TPreCallFailedReason.PRE_CALL_FAILED_REASON_TIMEOUT_ON_WAIT_FOR_INCOMING_CALL) {
			retVal = "PRE_CALL_FAILED_REASON_TIMEOUT_ON_WAIT_FOR_INCOMING_CALL";
		} else if (val == TPreCallFailedReason.PRE_CALL_FAILED_REASON_CALL_ENDED) {
			retVal = "PRE_CALL_FAILED_REASON_CALL_ENDED";
		}
		return retVal;
	}
	
	/**
	 * The group has no zero member, so 0 yields the empty string; 1 and 2 are tested as single
	 * bits, e.g. 2 gives "|CALLEE_CONNECT_INIT_INDIRECT_CONN", stripped to
	 * CALLEE_CONNECT_INIT_INDIRECT_CONN.
	 */
	public static String  CalleeConnectCode_String(int val) {
		String retVal = "";
		if ((val & CalleeConnectCode.CALLEE_CONNECT_INIT_REVERSED_CONN) > 0) {
			retVal = "CALLEE_CONNECT_INIT_REVERSED_CONN";
		} 
		if ((val & CalleeConnectCode.CALLEE_CONNECT_INIT_INDIRECT_CONN) > 0) {
			retVal += "|CALLEE_CONNECT_INIT_INDIRECT_CONN";
		} 
		// Compares the masked bits with the whole constant, so this test fires only when every bit
		// of CALLEE_CONNECT_INIT_REVERSED_CONN_OLDVER is set; for 2, 2 & 3 is 2, not 3, so nothing
		// is appended.
		if ((val & CalleeConnectCode.CALLEE_CONNECT_INIT_REVERSED_CONN_OLDVER) == CalleeConnectCode.CALLEE_CONNECT_INIT_REVERSED_CONN_OLDVER) {
			retVal += "|CALLEE_CONNECT_INIT_REVERSED_CONN_OLDVER";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; 1 gives SAVELOGSRESPONSE_CALL_NOT_FOUND after the strip.
	 */
	public static String TSaveLogsResponse_String(int val) {
		String retVal = "";
		if (val == TSaveLogsResponse.SAVELOGSRESPONSE_SUCCESS) {
			retVal = "SAVELOGSRESPONSE_SUCCESS";
		} 
		if ((val & TSaveLogsResponse.SAVELOGSRESPONSE_CALL_NOT_FOUND) > 0) {
			retVal += "|SAVELOGSRESPONSE_CALL_NOT_FOUND";
		} 
		if ((val & TSaveLogsResponse.SAVELOGSRESPONSE_CALL_ALREADY_IN_PROGRESS) > 0) {
			retVal += "|SAVELOGSRESPONSE_CALL_ALREADY_IN_PROGRESS";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; 2 gives SAVELOGSREQUEST_QOS_TRIGGERED after the strip.
	 */
	public static String TSaveLogsRequestType_String(int val) {
		String retVal = "";
		if (val == TSaveLogsRequestType.SAVELOGSREQUEST_USER) {
			retVal = "SAVELOGSREQUEST_USER";
		} 
		if ((val & TSaveLogsRequestType.SAVELOGSREQUEST_AUTOMATIC) > 0) {
			retVal += "|SAVELOGSREQUEST_AUTOMATIC";
		} 
		if ((val & TSaveLogsRequestType.SAVELOGSREQUEST_QOS_TRIGGERED) > 0) {
			retVal += "|SAVELOGSREQUEST_QOS_TRIGGERED";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Pure flag style with no zero member, so 0 yields the empty string; 6 (2 + 4) gives
	 * "|FILE_CALL_LOG|FILE_AUDIO_LOG", stripped to FILE_CALL_LOG|FILE_AUDIO_LOG.
	 */
	public static String TLogFileType_String(int val) {
		String retVal = "";
		if ((val & TLogFileType.FILE_FULL_LOG) > 0) {
			retVal = "FILE_FULL_LOG";
		} 
		if ((val & TLogFileType.FILE_CALL_LOG) > 0) {
			retVal += "|FILE_CALL_LOG";
		} 
		if ((val & TLogFileType.FILE_AUDIO_LOG) > 0) {
			retVal += "|FILE_AUDIO_LOG";
		} 
		if ((val & TLogFileType.FILE_CRASH_DUMP) > 0) {
			retVal += "|FILE_CRASH_DUMP";
		} 
		if ((val & TLogFileType.FILE_STACK_TRACES) > 0) {
			retVal += "|FILE_STACK_TRACES";
		} 
		if ((val & TLogFileType.FILE_BATTERY_LOG) > 0) {
			retVal += "|FILE_BATTERY_LOG";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * No zero member, so 0 yields the empty string; 2 gives "" then "|USE_MEDIA_MGR", stripped to
	 * USE_MEDIA_MGR.
	 */
	public static String TSpeakerPhoneApiLevel_String(int val) {
		String retVal = "";
		if ((val & TSpeakerPhoneApiLevel.USE_TELECOM_MGR) > 0) {
			retVal = "USE_TELECOM_MGR";
		} 
		if ((val & TSpeakerPhoneApiLevel.USE_MEDIA_MGR) > 0) {
			retVal += "|USE_MEDIA_MGR";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Flags 1, 2 and 4 are tested separately and joined; e.g. 5 gives
	 * SIGN_IN_FLAG_ONE_TIME_INTERNAL|SIGN_IN_FLAG_NEXT_FLAG2, and 0 gives the empty string.
	 */
	public static String TSignInFlags_String(int val) {
		String retVal = "";
		if ((val & TSignInFlags.SIGN_IN_FLAG_ONE_TIME_INTERNAL) > 0) {
			retVal = "SIGN_IN_FLAG_ONE_TIME_INTERNAL";
		} 
		if ((val & TSignInFlags.SIGN_IN_FLAG_NEXT_FLAG) > 0) {
			retVal += "|SIGN_IN_FLAG_NEXT_FLAG";
		} 
		if ((val & TSignInFlags.SIGN_IN_FLAG_NEXT_FLAG2) > 0) {
			retVal += "|SIGN_IN_FLAG_NEXT_FLAG2";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality and 1 as a bit: 0 gives the TCP mode name, 1 gives
	 * PREFERRED_SEND_CALLEE_CONNECT_MODE_PUSH after the strip.
	 */
	public static String TPreferredCalleeConnectSendMode_String(int val) {
		String retVal = "";
		if (val == TPreferredCalleeConnectSendMode.PREFERRED_SEND_CALLEE_CONNECT_MODE_TCP) {
			retVal = "PREFERRED_SEND_CALLEE_CONNECT_MODE_TCP";
		} 
		if ((val & TPreferredCalleeConnectSendMode.PREFERRED_SEND_CALLEE_CONNECT_MODE_PUSH) > 0) {
			retVal += "|PREFERRED_SEND_CALLEE_CONNECT_MODE_PUSH";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality and 1 as a bit: 0 gives ASYNC_CALL_NOTIFICATION_INTERMEDIATE, 1 gives
	 * ASYNC_CALL_NOTIFICATION_FINAL.
	 */
	public static String TAsyncCallNotificationType_String(int val) {
		String retVal = "";
		if (val == TAsyncCallNotificationType.ASYNC_CALL_NOTIFICATION_INTERMEDIATE) {
			retVal = "ASYNC_CALL_NOTIFICATION_INTERMEDIATE";
		} 
		if ((val & TAsyncCallNotificationType.ASYNC_CALL_NOTIFICATION_FINAL) > 0) {
			retVal += "|ASYNC_CALL_NOTIFICATION_FINAL";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; 2 gives SUBSCRIPTION_INACTIVE after the strip.
	 */
	public static String TSubscriptionStates_String(int val) {
		String retVal = "";
		if (val == TSubscriptionStates.SUBSCRIPTION_ACTIVE) {
			retVal = "SUBSCRIPTION_ACTIVE";
		} 
		if ((val & TSubscriptionStates.SUBSCRIPTION_IN_GRACE) > 0) {
			retVal += "|SUBSCRIPTION_IN_GRACE";
		} 
		if ((val & TSubscriptionStates.SUBSCRIPTION_INACTIVE) > 0) {
			retVal += "|SUBSCRIPTION_INACTIVE";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * No zero member, so 0 yields the empty string; for 2, 2 & 1 is 0, 2 & 2 appends
	 * "|AF_UPGRADE_REQUIRED", and 2 & 3 is 2, not 3, so the last test adds nothing, leaving
	 * AF_UPGRADE_REQUIRED.
	 */
	public static String AfUpgradeSeverity_String(int val) {
		String retVal = "";
		if ((val & AfUpgradeSeverity.AF_UPGRADE_OPTIONAL) > 0) {
			retVal = "AF_UPGRADE_OPTIONAL";
		} 
		if ((val & AfUpgradeSeverity.AF_UPGRADE_REQUIRED) > 0) {
			retVal += "|AF_UPGRADE_REQUIRED";
		} 
		if ((val & AfUpgradeSeverity.AF_UPGRADE_CANCELLED) == AfUpgradeSeverity.AF_UPGRADE_CANCELLED) {
			retVal += "|AF_UPGRADE_CANCELLED";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Pure flag style over bits 1, 2, 4 and 8; e.g. 9 gives
	 * VOICEMAIL_NEW_VOICEMAILS|VOICEMAIL_NEW_RTS and 0 gives the empty string.
	 */
	public static String VoicemailFlag_String(int val) {
		String retVal = "";
		if ((val & VoicemailFlag.VOICEMAIL_NEW_VOICEMAILS) > 0) {
			retVal = "VOICEMAIL_NEW_VOICEMAILS";
		} 
		if ((val & VoicemailFlag.VOICEMAIL_DELETED_VOICEMAILS) > 0) {
			retVal += "|VOICEMAIL_DELETED_VOICEMAILS";
		} 
		if ((val & VoicemailFlag.VOICEMAIL_OFFLINE) > 0) {
			retVal += "|VOICEMAIL_OFFLINE";
		} 
		if ((val & VoicemailFlag.VOICEMAIL_NEW_RTS) > 0) {
			retVal += "|VOICEMAIL_NEW_RTS";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality and 1 as a bit: 0 gives NETWORK_ACTION_CONNECT, 1 gives
	 * NETWORK_ACTION_DISCONNECT.
	 */
	public static String TNetworkAction_String(int val) {
		String retVal = "";
		if (val == TNetworkAction.NETWORK_ACTION_CONNECT) {
			retVal = "NETWORK_ACTION_CONNECT";
		} 
		if ((val & TNetworkAction.NETWORK_ACTION_DISCONNECT) > 0) {
			retVal += "|NETWORK_ACTION_DISCONNECT";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Pure flag style over five bits; e.g. 3 gives UDP_FLAG_SYN|UDP_FLAG_ACK and 18 (2 + 16) gives
	 * "|UDP_FLAG_ACK|UDP_FLAG_QUIET", stripped to UDP_FLAG_ACK|UDP_FLAG_QUIET.
	 */
	public static String UdpMessageFlagsType_String(int val) {
		String retVal = "";
		if ((val & UdpMessageFlagsType.UDP_FLAG_SYN) > 0) {
			retVal = "UDP_FLAG_SYN";
		} 
		if ((val & UdpMessageFlagsType.UDP_FLAG_ACK) > 0) {
			retVal += "|UDP_FLAG_ACK";
		} 
		if ((val & UdpMessageFlagsType.UDP_FLAG_RST) > 0) {
			retVal += "|UDP_FLAG_RST";
		} 
		if ((val & UdpMessageFlagsType.UDP_FLAG_FIN) > 0) {
			retVal += "|UDP_FLAG_FIN";
		} 
		if ((val & UdpMessageFlagsType.UDP_FLAG_QUIET) > 0) {
			retVal += "|UDP_FLAG_QUIET";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; 1 gives TRANSPORT_TYPE_MESSAGE after the strip.
	 */
	public static String TTransportType_String(int val) {
		String retVal = "";
		if (val == TTransportType.TRANSPORT_TYPE_STREAM) {
			retVal = "TRANSPORT_TYPE_STREAM";
		} 
		if ((val & TTransportType.TRANSPORT_TYPE_MESSAGE) > 0) {
			retVal += "|TRANSPORT_TYPE_MESSAGE";
		} 
		if ((val & TTransportType.TRANSPORT_TYPE_UNKNOWN) > 0) {
			retVal += "|TRANSPORT_TYPE_UNKNOWN";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality, 1 and 2 as bits; 2 gives RPCA_RESULT_MESSAGE after the strip.
	 */
	public static String SYNC_MsgFields_String(int val) {
		String retVal = "";
		if (val == SYNC_MsgFields.RPCA_SUCCESS) {
			retVal = "RPCA_SUCCESS";
		} 
		if ((val & SYNC_MsgFields.RPCA_RESULT_CODE) > 0) {
			retVal += "|RPCA_RESULT_CODE";
		} 
		if ((val & SYNC_MsgFields.RPCA_RESULT_MESSAGE) > 0) {
			retVal += "|RPCA_RESULT_MESSAGE";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * 0 by equality and 1 as a bit: 0 gives the TEMPORARY name, 1 gives
	 * SIGNALLING_HELPER_CONNECTION_PERSISTENT.
	 */
	public static String TSignalServerConnectionMode_String(int val) {
		String retVal = "";
		if (val == TSignalServerConnectionMode.SIGNALLING_HELPER_CONNECTION_TEMPORARY) {
			retVal = "SIGNALLING_HELPER_CONNECTION_TEMPORARY";
		} 
		if ((val & TSignalServerConnectionMode.SIGNALLING_HELPER_CONNECTION_PERSISTENT) > 0) {
			retVal += "|SIGNALLING_HELPER_CONNECTION_PERSISTENT";
		} 
		if (retVal.startsWith("|")) retVal = retVal.substring(1);
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..6; there is no BYTE member, so 1 here is MALFORM_BOOL while 1 in
	 * BAD_MSG_MsgFields is BAD_MSG_BYTE_FLD.
	 */
	public static String BAD_MSG_MALFORM_FLD_ID_String(int val) {
		String retVal = "";
		if (val == BAD_MSG_MALFORM_FLD_ID.MALFORM_NOTHING) {
			retVal = "MALFORM_NOTHING";
		} else if (val == BAD_MSG_MALFORM_FLD_ID.MALFORM_BOOL) {
			retVal = "MALFORM_BOOL";
		} else if (val == BAD_MSG_MALFORM_FLD_ID.MALFORM_WORD) {
			retVal = "MALFORM_WORD";
		} else if (val == BAD_MSG_MALFORM_FLD_ID.MALFORM_DWORD) {
			retVal = "MALFORM_DWORD";
		} else if (val == BAD_MSG_MALFORM_FLD_ID.MALFORM_STRING) {
			retVal = "MALFORM_STRING";
		} else if (val == BAD_MSG_MALFORM_FLD_ID.MALFORM_RAW) {
			retVal = "MALFORM_RAW";
		} else if (val == BAD_MSG_MALFORM_FLD_ID.MALFORM_RAW2B) {
			retVal = "MALFORM_RAW2B";
		}
		return retVal;
	}
	
	/**
	 * The group runs 1..7, so 0 yields the empty string and 3 gives SortHistoryByDate.
	 */
	public static String HistorySortOrder_String(int val) {
		String retVal = "";
		if (val == HistorySortOrder.SortHistoryByName) {
			retVal = "SortHistoryByName";
		} else if (val == HistorySortOrder.SortHistoryByNumber) {
			retVal = "SortHistoryByNumber";
		} else if (val == HistorySortOrder.SortHistoryByDate) {
			retVal = "SortHistoryByDate";
		} else if (val == HistorySortOrder.SortHistoryByIncoming) {
			retVal = "SortHistoryByIncoming";
		} else if (val == HistorySortOrder.SortHistoryByOutgoing) {
			retVal = "SortHistoryByOutgoing";
		} else if (val == HistorySortOrder.SortHistoryByMissed) {
			retVal = "SortHistoryByMissed";
		} else if (val == HistorySortOrder.SortHistoryByDuration) {
			retVal = "SortHistoryByDuration";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..8; ASYNC_CALL_TYPE_MAX (8) prints by name like any other member.
	 */
	public static String TAsyncCallType_String(int val) {
		String retVal = "";
		if (val == TAsyncCallType.ASYNC_CALL_TYPE_5_SECOND_SLEEP_TEST) {
			retVal = "ASYNC_CALL_TYPE_5_SECOND_SLEEP_TEST";
		} else if (val == TAsyncCallType.ASYNC_CALL_TYPE_UPNP_NAT_CONFIGURATION_TEST) {
			retVal = "ASYNC_CALL_TYPE_UPNP_NAT_CONFIGURATION_TEST";
		} else if (val == TAsyncCallType.ASYNC_CALL_TYPE_UPNP_REFRESH_RTS_SERVERS) {
			retVal = "ASYNC_CALL_TYPE_UPNP_REFRESH_RTS_SERVERS";
		} else if (val == TAsyncCallType.ASYNC_CALL_TYPE_UPNP_DISCOVER_IGW_DEVICES) {
			retVal = "ASYNC_CALL_TYPE_UPNP_DISCOVER_IGW_DEVICES";
		} else if (val == TAsyncCallType.ASYNC_CALL_TYPE_NETWORK_CONNECTIVITY_DETECTION) {
			retVal = "ASYNC_CALL_TYPE_NETWORK_CONNECTIVITY_DETECTION";
		} else if (val == TAsyncCallType.ASYNC_CALL_TYPE_ICE_CONNECT) {
			retVal = "ASYNC_CALL_TYPE_ICE_CONNECT";
		} else if (val == TAsyncCallType.ASYNC_CALL_TYPE_SIGNAL_SERVER_DEVICEID_CHECK) {
			retVal = "ASYNC_CALL_TYPE_SIGNAL_SERVER_DEVICEID_CHECK";
		} else if (val == TAsyncCallType.ASYNC_CALL_TYPE_HTTP_TUNNELLING) {
			retVal = "ASYNC_CALL_TYPE_HTTP_TUNNELLING";
		} else if (val == TAsyncCallType.ASYNC_CALL_TYPE_MAX) {
			retVal = "ASYNC_CALL_TYPE_MAX";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..5; anything else yields the empty string.
	 */
	public static String TContactInfoRequestItem_String(int val) {
		String retVal = "";
		if (val == TContactInfoRequestItem.CONTACT_INFO_REQUEST_LARGE_IMAGE) {
			retVal = "CONTACT_INFO_REQUEST_LARGE_IMAGE";
		} else if (val == TContactInfoRequestItem.CONTACT_INFO_REQUEST_SMALL_IMAGE) {
			retVal = "CONTACT_INFO_REQUEST_SMALL_IMAGE";
		} else if (val == TContactInfoRequestItem.CONTACT_INFO_REQUEST_DISPLAY_NAME) {
			retVal = "CONTACT_INFO_REQUEST_DISPLAY_NAME";
		} else if (val == TContactInfoRequestItem.CONTACT_INFO_REQUEST_BRAND_LOGO) {
			retVal = "CONTACT_INFO_REQUEST_BRAND_LOGO";
		} else if (val == TContactInfoRequestItem.CONTACT_INFO_REQUEST_INFO) {
			retVal = "CONTACT_INFO_REQUEST_INFO";
		} else if (val == TContactInfoRequestItem.CONTACT_INFO_REQUEST_SUMMARY) {
			retVal = "CONTACT_INFO_REQUEST_SUMMARY";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..3; anything else yields the empty string.
	 */
	public static String TEventNotificationType_String(int val) {
		String retVal = "";
		if (val == TEventNotificationType.EVENT_PASSWORD_CHANGE_ACK) {
			retVal = "EVENT_PASSWORD_CHANGE_ACK";
		} else if (val == TEventNotificationType.EVENT_ASYNC_CALL_RESPONSE) {
			retVal = "EVENT_ASYNC_CALL_RESPONSE";
		} else if (val == TEventNotificationType.EVENT_SHOW_SETUP_WIZARD) {
			retVal = "EVENT_SHOW_SETUP_WIZARD";
		} else if (val == TEventNotificationType.EVENT_FILE_UPLOAD_CENTRAL_SERVER_STATUS) {
			retVal = "EVENT_FILE_UPLOAD_CENTRAL_SERVER_STATUS";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..11. The words overlap with TOfflineReason_v2 but the numbers do
	 * not, e.g. maintenance mode is 10 here and 12 there, so decode with the method for the code's
	 * own group.
	 */
	public static String TGoOfflineReason_String(int val) {
		String retVal = "";
		if (val == TGoOfflineReason.Offline_NOT) {
			retVal = "Offline_NOT";
		} else if (val == TGoOfflineReason.Offline_Permanent) {
			retVal = "Offline_Permanent";
		} else if (val == TGoOfflineReason.Offline_NOTUSED) {
			retVal = "Offline_NOTUSED";
		} else if (val == TGoOfflineReason.Offline_NOTUSED2) {
			retVal = "Offline_NOTUSED2";
		} else if (val == TGoOfflineReason.Offline_Permanent_SignedInElsewhere) {
			retVal = "Offline_Permanent_SignedInElsewhere";
		} else if (val == TGoOfflineReason.Offline_UserSignedOut) {
			retVal = "Offline_UserSignedOut";
		} else if (val == TGoOfflineReason.Offline_UDPErrorSignedOut) {
			retVal = "Offline_UDPErrorSignedOut";
		} else if (val == TGoOfflineReason.Offline_BrandedServiceMismatch) {
			retVal = "Offline_BrandedServiceMismatch";
		} else if (val == TGoOfflineReason.Offline_Unused) {
			retVal = "Offline_Unused";
		} else if (val == TGoOfflineReason.Offline_HostEmpty) {
			retVal = "Offline_HostEmpty";
		} else if (val == TGoOfflineReason.Offline_MaintenanceMode) {
			retVal = "Offline_MaintenanceMode";
		} else if (val == TGoOfflineReason.Offline_Permanent_FactoryReset) {
			retVal = "Offline_Permanent_FactoryReset";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..7; 0 is NETWORK_TYPE_NO_CONNECTIVITY, so an int left at Java's
	 * default prints as that name.
	 */
	public static String TNetworkType_String(int val) {
		String retVal = "";
		if (val == TNetworkType.NETWORK_TYPE_NO_CONNECTIVITY) {
			retVal = "NETWORK_TYPE_NO_CONNECTIVITY";
		} else if (val == TNetworkType.NETWORK_TYPE_WLAN) {
			retVal = "NETWORK_TYPE_WLAN";
		} else if (val == TNetworkType.NETWORK_TYPE_WAN) {
			retVal = "NETWORK_TYPE_WAN";
		} else if (val == TNetworkType.NETWORK_TYPE_WAN_HIGH_BANDWIDTH) {
			retVal = "NETWORK_TYPE_WAN_HIGH_BANDWIDTH";
		} else if (val == TNetworkType.NETWORK_TYPE_MOBILE_3G) {
			retVal = "NETWORK_TYPE_MOBILE_3G";
		} else if (val == TNetworkType.NETWORK_TYPE_MOBILE_LTE) {
			retVal = "NETWORK_TYPE_MOBILE_LTE";
		} else if (val == TNetworkType.NETWORK_TYPE_VPN) {
			retVal = "NETWORK_TYPE_VPN";
		} else if (val == TNetworkType.NETWORK_TYPE_UNKNOWN) {
			retVal = "NETWORK_TYPE_UNKNOWN";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over -1..5; anything else yields the empty string.
	 */
	public static String TPreCallStatus_String(int val) {
		String retVal = "";
		if (val == TPreCallStatus.PRE_CALL_STATUS_UNKNOWN) {
			retVal = "PRE_CALL_STATUS_UNKNOWN";
		} else if (val == TPreCallStatus.PRE_CALL_STATUS_BEGINNING_WAIT_FOR_EXPECTED_NETWORK_CHANGE) {
			retVal = "PRE_CALL_STATUS_BEGINNING_WAIT_FOR_EXPECTED_NETWORK_CHANGE";
		} else if (val == TPreCallStatus.PRE_CALL_STATUS_FINAL_WAIT_FOR_EXPECTED_NETWORK_CHANGE) {
			retVal = "PRE_CALL_STATUS_FINAL_WAIT_FOR_EXPECTED_NETWORK_CHANGE";
		} else if (val == TPreCallStatus.PRE_CALL_STATUS_CONNECTING_VOIP_TRANSPORT) {
			retVal = "PRE_CALL_STATUS_CONNECTING_VOIP_TRANSPORT";
		} else if (val == TPreCallStatus.PRE_CALL_STATUS_VOIP_TRANSPORT_CONNECTED) {
			retVal = "PRE_CALL_STATUS_VOIP_TRANSPORT_CONNECTED";
		} else if (val == TPreCallStatus.PRE_CALL_STATUS_CONNECTING_VOIP_PROTOCOL) {
			retVal = "PRE_CALL_STATUS_CONNECTING_VOIP_PROTOCOL";
		} else if (val == TPreCallStatus.PRE_CALL_STATUS_VOIP_PROTOCOL_CONNECTED) {
			retVal = "PRE_CALL_STATUS_VOIP_PROTOCOL_CONNECTED";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..9; UDP_LAST_ERROR (9) prints by name like any other member.
	 */
	public static String TReliableUdpReturnCodes_String(int val) {
		String retVal = "";
		if (val == TReliableUdpReturnCodes.UDP_SUCCESS) {
			retVal = "UDP_SUCCESS";
		} else if (val == TReliableUdpReturnCodes.UDP_WOULD_BLOCK) {
			retVal = "UDP_WOULD_BLOCK";
		} else if (val == TReliableUdpReturnCodes.UDP_NOT_CONNECTED) {
			retVal = "UDP_NOT_CONNECTED";
		} else if (val == TReliableUdpReturnCodes.UDP_ACK_NOT_RECEIVED_TIMEOUT) {
			retVal = "UDP_ACK_NOT_RECEIVED_TIMEOUT";
		} else if (val == TReliableUdpReturnCodes.UDP_INACTIVITY_TIMEOUT) {
			retVal = "UDP_INACTIVITY_TIMEOUT";
		} else if (val == TReliableUdpReturnCodes.UDP_DISCONNECTED) {
			retVal = "UDP_DISCONNECTED";
		} else if (val == TReliableUdpReturnCodes.UDP_REMOTE_DISCONNECTED) {
			retVal = "UDP_REMOTE_DISCONNECTED";
		} else if (val == TReliableUdpReturnCodes.UDP_CLOSED) {
			retVal = "UDP_CLOSED";
		} else if (val == TReliableUdpReturnCodes.UDP_RESET_WHILE_CONNECTING) {
			retVal = "UDP_RESET_WHILE_CONNECTING";
		} else if (val == TReliableUdpReturnCodes.UDP_LAST_ERROR) {
			retVal = "UDP_LAST_ERROR";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..5; anything else yields the empty string.
	 */
	public static String TSignalServerDeviceIDCheckResult_String(int val) {
		String retVal = "";
		if (val == TSignalServerDeviceIDCheckResult.SIGNAL_SERVER_CHECK_RESULT_UNDEFINED) {
			retVal = "SIGNAL_SERVER_CHECK_RESULT_UNDEFINED";
		} else if (val == TSignalServerDeviceIDCheckResult.SIGNAL_SERVER_CHECK_RESULT_TIMEOUT) {
			retVal = "SIGNAL_SERVER_CHECK_RESULT_TIMEOUT";
		} else if (val == TSignalServerDeviceIDCheckResult.SIGNAL_SERVER_CHECK_RESULT_INVALID_DEVICEID) {
			retVal = "SIGNAL_SERVER_CHECK_RESULT_INVALID_DEVICEID";
		} else if (val == TSignalServerDeviceIDCheckResult.SIGNAL_SERVER_CHECK_RESULT_KNOWN_DEVICEID_ONLINE) {
			retVal = "SIGNAL_SERVER_CHECK_RESULT_KNOWN_DEVICEID_ONLINE";
		} else if (val == TSignalServerDeviceIDCheckResult.SIGNAL_SERVER_CHECK_RESULT_KNOWN_DEVICEID_OFFLINE) {
			retVal = "SIGNAL_SERVER_CHECK_RESULT_KNOWN_DEVICEID_OFFLINE";
		} else if (val == TSignalServerDeviceIDCheckResult.SIGNAL_SERVER_CHECK_RESULT_UNKNOWN_DEVICEID) {
			retVal = "SIGNAL_SERVER_CHECK_RESULT_UNKNOWN_DEVICEID";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..4; anything else yields the empty string.
	 */
	public static String TSubscriptionModes_String(int val) {
		String retVal = "";
		if (val == TSubscriptionModes.SUBSCRIPTION_MODE_DISABLED) {
			retVal = "SUBSCRIPTION_MODE_DISABLED";
		} else if (val == TSubscriptionModes.SUBSCRIPTION_MODE_LOCAL) {
			retVal = "SUBSCRIPTION_MODE_LOCAL";
		} else if (val == TSubscriptionModes.SUBSCRIPTION_MODE_BULK) {
			retVal = "SUBSCRIPTION_MODE_BULK";
		} else if (val == TSubscriptionModes.SUBSCRIPTION_MODE_CUMULATIVE) {
			retVal = "SUBSCRIPTION_MODE_CUMULATIVE";
		} else if (val == TSubscriptionModes.SUBSCRIPTION_MODE_REQUIRED_BUT_UNKNOWN) {
			retVal = "SUBSCRIPTION_MODE_REQUIRED_BUT_UNKNOWN";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over -1..5; -1 gives SUBSCRIPTION_TYPE_UNKNOWN and 5 gives
	 * SUBSCRIPTION_TYPE_MAX.
	 */
	public static String TSubscriptionType_String(int val) {
		String retVal = "";
		if (val == TSubscriptionType.SUBSCRIPTION_TYPE_UNKNOWN) {
			retVal = "SUBSCRIPTION_TYPE_UNKNOWN";
		} else if (val == TSubscriptionType.SUBSCRIPTION_TYPE_WEEKLY) {
			retVal = "SUBSCRIPTION_TYPE_WEEKLY";
		} else if (val == TSubscriptionType.SUBSCRIPTION_TYPE_MONTHLY) {
			retVal = "SUBSCRIPTION_TYPE_MONTHLY";
		} else if (val == TSubscriptionType.SUBSCRIPTION_TYPE_QUARTERLY) {
			retVal = "SUBSCRIPTION_TYPE_QUARTERLY";
		} else if (val == TSubscriptionType.SUBSCRIPTION_TYPE_SEMI_ANNUAL) {
			retVal = "SUBSCRIPTION_TYPE_SEMI_ANNUAL";
		} else if (val == TSubscriptionType.SUBSCRIPTION_TYPE_ANNUAL) {
			retVal = "SUBSCRIPTION_TYPE_ANNUAL";
		} else if (val == TSubscriptionType.SUBSCRIPTION_TYPE_MAX) {
			retVal = "SUBSCRIPTION_TYPE_MAX";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..4; anything else yields the empty string.
	 */
	public static String TTransportReconnectStatusType_String(int val) {
		String retVal = "";
		if (val == TTransportReconnectStatusType.TRANSPORT_RECONNECT_STATUS_NETWORK_DISCONNECT) {
			retVal = "TRANSPORT_RECONNECT_STATUS_NETWORK_DISCONNECT";
		} else if (val == TTransportReconnectStatusType.TRANSPORT_RECONNECT_STATUS_NETWORK_CONNECT) {
			retVal = "TRANSPORT_RECONNECT_STATUS_NETWORK_CONNECT";
		} else if (val == TTransportReconnectStatusType.TRANSPORT_RECONNECT_STATUS_RECONNECTING) {
			retVal = "TRANSPORT_RECONNECT_STATUS_RECONNECTING";
		} else if (val == TTransportReconnectStatusType.TRANSPORT_RECONNECT_STATUS_RECONNECTED) {
			retVal = "TRANSPORT_RECONNECT_STATUS_RECONNECTED";
		} else if (val == TTransportReconnectStatusType.TRANSPORT_RECONNECT_STATUS_RECONNECT_FAILED) {
			retVal = "TRANSPORT_RECONNECT_STATUS_RECONNECT_FAILED";
		}
		return retVal;
	}
	
	/**
	 * Exact-match chain over 0..5; 0 is TRANSPORT_SEND_SUCCESS.
	 */
	public static String TTransportSendResultType_String(int val) {
		String retVal = "";
		if (val == TTransportSendResultType.TRANSPORT_SEND_SUCCESS) {
			retVal = "TRANSPORT_SEND_SUCCESS";
		} else if (val == TTransportSendResultType.TRANSPORT_SEND_FAILED_ENCRYPTION) {
			retVal = "TRANSPORT_SEND_FAILED_ENCRYPTION";
		} else if (val == TTransportSendResultType.TRANSPORT_SEND_FAILED_NOT_CONNECTED) {
			retVal = "TRANSPORT_SEND_FAILED_NOT_CONNECTED";
		} else if (val == TTransportSendResultType.TRANSPORT_SEND_FAILED_BUFFER) {
			retVal = "TRANSPORT_SEND_FAILED_BUFFER";
		} else if (val == TTransportSendResultType.TRANSPORT_SEND_FAILED_WOULDBLOCK) {
			retVal = "TRANSPORT_SEND_FAILED_WOULDBLOCK";
		} else if (val == TTransportSendResultType.TRANSPORT_SEND_FAILED_UNKNOWN) {
			retVal = "TRANSPORT_SEND_FAILED_UNKNOWN";
		}
		return retVal;
	}
	
	/**
	 * The holders below are inner classes, but each member is a static final int set from a
	 * literal. Java allows such compile-time constants in an inner class, so callers read
	 * PelriviaConstants.NOTIFY_VERSION_MsgFields.NOTIFY_VERSION_USE_URL_FLD with no instance.
	 * Because they are compile-time constants, the compiler copies each value into every class
	 * that uses it. Changing a number here has no effect on a class until that class is
	 * recompiled.
	 */
	public final class NOTIFY_VERSION_MsgFields {
		/**
		 * Numbered 0..6 without gaps; NOTIFY_VERSION_MsgFields_String matches each one exactly, so
		 * a new member takes 7 and needs its own branch there.
		 */
		public static final int NOTIFY_VERSION_UPGRADE_CODE_FLD = 0;
		public static final int NOTIFY_VERSION_AVAILABLE_VERSION_MAJOR_FLD = 1;
		public static final int NOTIFY_VERSION_AVAILABLE_VERSION_MINOR_FLD = 2;
		public static final int NOTIFY_VERSION_AVAILABLE_VERSION_BUILD_FLD = 3;
		public static final int NOTIFY_VERSION_CLIENT_SW_URL_FLD = 4;
		public static final int NOTIFY_VERSION_USE_URL_FLD = 5;
		public static final int NOTIFY_VERSION_AVAILABLE_VERSION_STR_FLD = 6;
	}
	
	/**
	 * Holds a single member at 0, the only value SET_CONNECTION_PORTS_MsgFields_String names.
	 */
	public final class SET_CONNECTION_PORTS_MsgFields {
		public static final int SET_CONNECTION_PORTS_PORT_FLD = 0;
	}
	
	/**
	 * SAVELOGSRESPONSE_SUCCESS is 0 and the other two are bits 1 and 2, the shape
	 * TSaveLogsResponse_String decodes; a new member printed as one name would need a fresh power
	 * of two, such as 4.
	 */
	public final class TSaveLogsResponse {
		public static final int SAVELOGSRESPONSE_SUCCESS = 0;
		public static final int SAVELOGSRESPONSE_CALL_NOT_FOUND = 1;
		public static final int SAVELOGSRESPONSE_CALL_ALREADY_IN_PROGRESS = 2;
	}
	
	/**
	 * Same shape as TSaveLogsResponse: 0 plus bits 1 and 2, decoded by
	 * TSaveLogsRequestType_String.
	 */
	public final class TSaveLogsRequestType {
		public static final int SAVELOGSREQUEST_USER = 0;
		public static final int SAVELOGSREQUEST_AUTOMATIC = 1;
		public static final int SAVELOGSREQUEST_QOS_TRIGGERED = 2;
	}
	
	/**
	 * Sequential 0..3, matched by equality in TMaintenanceAction_String.
	 */
	public final class TMaintenanceAction {
		public static final int MAINTENANCE_ACTION_SCHEDULED = 0;
		public static final int MAINTENANCE_ACTION_START = 1;
		public static final int MAINTENANCE_ACTION_STOP = 2;
		public static final int MAINTENANCE_ACTION_CANCEL = 3;
	}
	
	/**
	 * Sequential 0..12 with UNKNOWN last, matched by equality in TNatConfigurableResult_String.
	 */
	public final class TNatConfigurableResult {
		public static final int NAT_CONFIGURABLE_RESULT_SUCCESS = 0;
		public static final int NAT_CONFIGURABLE_RESULT_DEFAULT_CONSTRUCTOR = 1;
		public static final int NAT_CONFIGURABLE_RESULT_JSON_EMPTY = 2;
		public static final int NAT_CONFIGURABLE_RESULT_JSON_PARSE_EXCEPTION = 3;
		public static final int NAT_CONFIGURABLE_RESULT_UPNP_DISCOVER_ERROR = 4;
		public static final int NAT_CONFIGURABLE_RESULT_ERROR_NO_IGW_FOUND = 5;
		public static final int NAT_CONFIGURABLE_RESULT_SET_REDIRECT_TEST_ERROR = 6;
		public static final int NAT_CONFIGURABLE_RESULT_REMOVE_REDIRECT_ERROR = 7;
		public static final int NAT_CONFIGURABLE_RESULT_FAILED_DELETE_MAPPING = 8;
		public static final int NAT_CONFIGURABLE_RESULT_UDP_PORT_UNAVAILABLE = 9;
		public static final int NAT_CONFIGURABLE_RESULT_TCP_PORT_UNAVAILABLE = 10;
		public static final int NAT_CONFIGURABLE_RESULT_TIMEOUT = 11;
		public static final int NAT_CONFIGURABLE_RESULT_UNKNOWN = 12;
	}
	
	/**
	 * Sequential 0..7 with UNKNOWN last, matched by equality in TNetworkType_String.
	 */
	public final class TNetworkType {
		public static final int NETWORK_TYPE_NO_CONNECTIVITY = 0;
		public static final int NETWORK_TYPE_WLAN = 1;
		public static final int NETWORK_TYPE_WAN = 2;
		public static final int NETWORK_TYPE_WAN_HIGH_BANDWIDTH = 3;
		public static final int NETWORK_TYPE_MOBILE_3G = 4;
		public static final int NETWORK_TYPE_MOBILE_LTE = 5;
		public static final int NETWORK_TYPE_VPN = 6;
		public static final int NETWORK_TYPE_UNKNOWN = 7;
	}
	
	/**
	 * 0 plus bits 1 and 2; TRtsHostInfoType_String tests 1 and 2 as bits, so a new member printed
	 * as one name needs a fresh power of two.
	 */
	public final class TRtsHostInfoType {
		public static final int RTS_ADDRESS_INTERNAL = 0;
		public static final int RTS_ADDRESS_EXTERNAL = 1;
		public static final int RTS_ADDRESS_UNKNOWN = 2;
	}
	
	/**
	 * Members are not listed in numeric order, so check the whole list before picking a number:
	 * 0..15 are all taken, so the next free value is 16.
	 */
	public final class TOfflineReason_v2 {
		public static final int OFFLINE_REASON_INITIAL_LAUNCH = 0;
		public static final int OFFLINE_REASON_SOCKET_ERROR = 1;
		public static final int OFFLINE_REASON_DNS_LOOKUP_FAILURE = 2;
		public static final int OFFLINE_REASON_USER_REQUESTED = 3;
		public static final int OFFLINE_REASON_AUTH_FAILED = 4;
		public static final int OFFLINE_REASON_SIGNED_IN_ELSEWHERE = 5;
		/**
		 * Listed among the low numbers but holds 15, the highest of the ordinary reasons.
		 */
		public static final int OFFLINE_REASON_FORCED_OFF_BY_RTS_FACTORY_RESET = 15;
		public static final int OFFLINE_REASON_FORCED_OFF_BY_RTS = 6;
		public static final int OFFLINE_REASON_UDP_ERROR = 7;
		public static final int OFFLINE_REASON_BRANDED_SERVICE_MISMATCH = 8;
		public static final int OFFLINE_REASON_UNUSED = 9;
		public static final int OFFLINE_REASON_REQUIRED_UPGRADE_NEEDED = 10;
		public static final int OFFLINE_REASON_HOST_EMPTY = 11;
		public static final int OFFLINE_REASON_MAINTENANCE_MODE = 12;
		public static final int OFFLINE_REASON_EULA_NOT_ACCEPTED = 13;
		public static final int OFFLINE_REASON_RECONNECTING = 14;
		/**
		 * Integer.MAX_VALUE, so it can never clash with a small reason number added later.
		 */
		public static final int OFFLINE_REASON_UNKNOWN = 2147483647;
	}
	
	/**
	 * Sequential 0..5 with 0 as PUSH_TYPE_UNKNOWN, matched by equality.
	 */
	public final class TPushMessageType {
		public static final int PUSH_TYPE_UNKNOWN = 0;
		public static final int PUSH_TYPE_NET_MESSAGE = 1;
		public static final int PUSH_TYPE_GO_OFFLINE_SIGNED_IN_ELSEWHERE = 2;
		public static final int PUSH_TYPE_CONNECT_IF_ONLINE = 3;
		public static final int PUSH_TYPE_GO_OFFLINE_FACTORY_RESET = 4;
		public static final int PUSH_TYPE_CALLEE_CONNECT = 5;
	}
	
	/**
	 * Sequential 0..3 rising from VERY_LOW to HIGH, so a numeric comparison such as priority >=
	 * PUSH_PRIORITY_NORMAL picks NORMAL and HIGH.
	 */
	public final class TPushPriority {
		public static final int PUSH_PRIORITY_VERY_LOW = 0;
		public static final int PUSH_PRIORITY_LOW = 1;
		public static final int PUSH_PRIORITY_NORMAL = 2;
		public static final int PUSH_PRIORITY_HIGH = 3;
	}
	
	/**
	 * 0 plus bits 1 and 2, which TDisableUICall_String can print together, e.g. 3 as both
	 * disables.
	 */
	public final class TDisableUICall {
		public static final int UI_DISABLE_NOTHING = 0;
		public static final int UI_DISABLE_HISTORY_UPDATE = 1;
		public static final int UI_DISABLE_CALL_STATUS = 2;
	}
	
	/**
	 * Runs -1..2, with -1 as TRANSFER_NOT_DEFINED apart from 0, TRANSFER_NO_TRANSFER.
	 */
	public final class TCallTransferStage {
		public static final int TRANSFER_NOT_DEFINED = -1;
		public static final int TRANSFER_NO_TRANSFER = 0;
		public static final int TRANSFER_WAITING_FOR_NUMBER = 1;
		public static final int TRANSFER_WAITING_FOR_COMPLETION = 2;
	}
	
	/**
	 * Sequential 0..11, matched by equality in TGoOfflineReason_String; the next free value is 12.
	 */
	public final class TGoOfflineReason {
		public static final int Offline_NOT = 0;
		public static final int Offline_Permanent = 1;
		public static final int Offline_NOTUSED = 2;
		public static final int Offline_NOTUSED2 = 3;
		public static final int Offline_Permanent_SignedInElsewhere = 4;
		public static final int Offline_UserSignedOut = 5;
		public static final int Offline_UDPErrorSignedOut = 6;
		public static final int Offline_BrandedServiceMismatch = 7;
		public static final int Offline_Unused = 8;
		public static final int Offline_HostEmpty = 9;
		public static final int Offline_MaintenanceMode = 10;
		public static final int Offline_Permanent_FactoryReset = 11;
	}
	
	/**
	 * Bits 1 and 2 with no zero member, so TSpeakerPhoneApiLevel_String prints 0 as the empty
	 * string.
	 */
	public final class TSpeakerPhoneApiLevel {
		public static final int USE_TELECOM_MGR = 1;
		public static final int USE_MEDIA_MGR = 2;
	}
	
	/**
	 * Bits 1, 2 and 4 with no zero member; the next free single bit is 8.
	 */
	public final class TSignInFlags {
		public static final int SIGN_IN_FLAG_ONE_TIME_INTERNAL = 1;
		public static final int SIGN_IN_FLAG_NEXT_FLAG = 2;
		public static final int SIGN_IN_FLAG_NEXT_FLAG2 = 4;
	}
	
	/**
	 * 0 and 1, decoded by equality and one bit test in TPreferredCalleeConnectSendMode_String.
	 */
	public final class TPreferredCalleeConnectSendMode {
		public static final int PREFERRED_SEND_CALLEE_CONNECT_MODE_TCP = 0;
		public static final int PREFERRED_SEND_CALLEE_CONNECT_MODE_PUSH = 1;
	}
	
	/**
	 * Sequential 0..3, matched by equality in TEventNotificationType_String.
	 */
	public final class TEventNotificationType {
		public static final int EVENT_PASSWORD_CHANGE_ACK = 0;
		public static final int EVENT_ASYNC_CALL_RESPONSE = 1;
		public static final int EVENT_SHOW_SETUP_WIZARD = 2;
		public static final int EVENT_FILE_UPLOAD_CENTRAL_SERVER_STATUS = 3;
	}
	
	/**
	 * Sequential 0..6; the first four numbers carry the same words as in TNatConfigurableResult,
	 * the rest differ.
	 */
	public final class TUPnPDiscoveryResult {
		public static final int UPNP_DISCOVERY_RESULT_SUCCESS = 0;
		public static final int UPNP_DISCOVERY_RESULT_DEFAULT_CONSTRUCTOR = 1;
		public static final int UPNP_DISCOVERY_RESULT_JSON_EMPTY = 2;
		public static final int UPNP_DISCOVERY_RESULT_JSON_PARSE_EXCEPTION = 3;
		public static final int UPNP_DISCOVERY_RESULT_TIMEOUT = 4;
		public static final int UPNP_DISCOVERY_RESULT_UPNP_DISCOVER_ERROR = 5;
		public static final int UPNP_DISCOVERY_RESULT_FAILURE = 6;
	}
	
	/**
	 * Sequential 0..8 with ASYNC_CALL_TYPE_MAX last; a new type placed before MAX would have to
	 * move MAX up.
	 */
	public final class TAsyncCallType {
		public static final int ASYNC_CALL_TYPE_5_SECOND_SLEEP_TEST = 0;
		public static final int ASYNC_CALL_TYPE_UPNP_NAT_CONFIGURATION_TEST = 1;
		public static final int ASYNC_CALL_TYPE_UPNP_REFRESH_RTS_SERVERS = 2;
		public static final int ASYNC_CALL_TYPE_UPNP_DISCOVER_IGW_DEVICES = 3;
		public static final int ASYNC_CALL_TYPE_NETWORK_CONNECTIVITY_DETECTION = 4;
		public static final int ASYNC_CALL_TYPE_ICE_CONNECT = 5;
		public static final int ASYNC_CALL_TYPE_SIGNAL_SERVER_DEVICEID_CHECK = 6;
		public static final int ASYNC_CALL_TYPE_HTTP_TUNNELLING = 7;
		public static final int ASYNC_CALL_TYPE_MAX = 8;
	}
	
	/**
	 * 0 and 1, decoded by equality and one bit test.
	 */
	public final class TAsyncCallNotificationType {
		public static final int ASYNC_CALL_NOTIFICATION_INTERMEDIATE = 0;
		public static final int ASYNC_CALL_NOTIFICATION_FINAL = 1;
	}
	
	/**
	 * Runs -1..5, with UNKNOWN at -1 and MAX at 5 around the five periods from WEEKLY (0) to
	 * ANNUAL (4).
	 */
	public final class TSubscriptionType {
		public static final int SUBSCRIPTION_TYPE_UNKNOWN = -1;
		public static final int SUBSCRIPTION_TYPE_WEEKLY = 0;
		public static final int SUBSCRIPTION_TYPE_MONTHLY = 1;
		public static final int SUBSCRIPTION_TYPE_QUARTERLY = 2;
		public static final int SUBSCRIPTION_TYPE_SEMI_ANNUAL = 3;
		public static final int SUBSCRIPTION_TYPE_ANNUAL = 4;
		public static final int SUBSCRIPTION_TYPE_MAX = 5;
	}
	
	/**
	 * Sequential 0..4, matched by equality in TSubscriptionModes_String.
	 */
	public final class TSubscriptionModes {
		public static final int SUBSCRIPTION_MODE_DISABLED = 0;
		public static final int SUBSCRIPTION_MODE_LOCAL = 1;
		public static final int SUBSCRIPTION_MODE_BULK = 2;
		public static final int SUBSCRIPTION_MODE_CUMULATIVE = 3;
		public static final int SUBSCRIPTION_MODE_REQUIRED_BUT_UNKNOWN = 4;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style by TSubscriptionStates_String.
	 */
	public final class TSubscriptionStates {
		public static final int SUBSCRIPTION_ACTIVE = 0;
		public static final int SUBSCRIPTION_IN_GRACE = 1;
		public static final int SUBSCRIPTION_INACTIVE = 2;
	}
	
	/**
	 * Sequential 0..3, matched by equality in TAuthenticationMethod_String.
	 */
	public final class TAuthenticationMethod {
		public static final int AuthMethod_QuitTrying = 0;
		public static final int AuthMethod_NOT_USED1 = 1;
		public static final int AuthMethod_NOT_USED2 = 2;
		public static final int AuthMethod_UserIDPassword = 3;
	}
	
	/**
	 * Sequential 0..5, matched by equality in TContactInfoRequestItem_String.
	 */
	public final class TContactInfoRequestItem {
		public static final int CONTACT_INFO_REQUEST_LARGE_IMAGE = 0;
		public static final int CONTACT_INFO_REQUEST_SMALL_IMAGE = 1;
		public static final int CONTACT_INFO_REQUEST_DISPLAY_NAME = 2;
		public static final int CONTACT_INFO_REQUEST_BRAND_LOGO = 3;
		public static final int CONTACT_INFO_REQUEST_INFO = 4;
		public static final int CONTACT_INFO_REQUEST_SUMMARY = 5;
	}
	
	/**
	 * No member holds 4 or 5, and members are not listed in numeric order, so check every value
	 * before picking a new one; the next free value above them all is 14.
	 */
	public final class AFPHandshakeResponseCode {
		public static final int AFP_HS_RESPONSE_OK = 0;
		public static final int AFP_HS_RESPONSE_NO_AUTH_SQL_ERROR = 1;
		public static final int AFP_HS_RESPONSE_NO_AUTH_ACCNT_NOT_ACTIVE = 2;
		public static final int AFP_HS_RESPONSE_NO_AUTH_UNIQUEID_NOT_IN_DB = 3;
		/**
		 * Jumps from 3 to 6, skipping 4 and 5.
		 */
		public static final int AFP_HS_RESPONSE_INCOMPATIBLE_PROTOCOL = 6;
		public static final int AFP_HS_RESPONSE_SERVER_UNHAPPY = 7;
		public static final int AFP_HS_RESPONSE_UNKNOWN = 8;
		public static final int AFP_HS_RESPONSE_NO_AUTH_USERID_PASSWORD_NOT_IN_DB = 9;
		public static final int AFP_HS_RESPONSE_NO_AUTH_NO_PHN_NUMS_DEFINED = 10;
		public static final int AFP_HS_RESPONSE_NO_AUTH_NO_VALID_SUBSCRIPTIONS = 11;
		public static final int AFP_HS_RESPONSE_GO_OFFLINE_SIGNED_IN_ELSEWHERE = 12;
		public static final int AFP_HS_RESPONSE_GO_OFFLINE_RESET = 13;
	}
	
	/**
	 * Runs -1..7 with PARSE_ERROR at -1 and OK at 0.
	 */
	public final class AFPChangePasswordRequestResponseCode {
		public static final int AFP_CPR_RESPONSE_PARSE_ERROR = -1;
		public static final int AFP_CPR_RESPONSE_OK = 0;
		public static final int AFP_CPR_RESPONSE_SQL_ERROR = 1;
		public static final int AFP_CPR_RESPONSE_USERID_PASSWORD_NOT_IN_DB = 2;
		public static final int AFP_CPR_RESPONSE_ACCOUNT_NOT_ACTIVE = 3;
		public static final int AFP_CPR_RESPONSE_ACCOUNT_NOT_ONLINE = 4;
		public static final int AFP_CPR_RESPONSE_PASSWORD_OLD_EQUALS_NEW = 5;
		public static final int AFP_CPR_RESPONSE_PASSWORD_FORMAT_FAILURE = 6;
		public static final int AFP_CPR_RESPONSE_PASSWORD_INVALID_CANNOT_BE_DEFAULT = 7;
	}
	
	/**
	 * Sequential 0..8 with PASSWORD_VALID at 0.
	 */
	public final class IsPasswordValidResponseCode {
		public static final int PASSWORD_VALID = 0;
		public static final int PASSWORD_INVALID_TOO_FEW_CHARS = 1;
		public static final int PASSWORD_INVALID_TOO_FEW_ALPHA_CHARS = 2;
		public static final int PASSWORD_INVALID_TOO_FEW_UPPERCASE_ALPHA_CHARS = 3;
		public static final int PASSWORD_INVALID_TOO_FEW_NUMERIC_CHARS = 4;
		public static final int PASSWORD_INVALID_TOO_FEW_SPECIAL_CHARS = 5;
		public static final int PASSWORD_INVALID_OLD_EQUALS_NEW = 6;
		public static final int PASSWORD_INVALID_CONTAINS_INVALID_CHARS = 7;
		public static final int PASSWORD_INVALID_TOO_MANY_CHARS = 8;
	}
	
	/**
	 * Listed from -10 up to 0; no member holds -9 to -5, so those values print as the empty
	 * string.
	 */
	public final class TCallID {
		public static final int CALLID_NOT_DEFINED = -10;
		public static final int CALLID_LAST_CALL = -4;
		public static final int CALLID_NEW_CALL = -3;
		public static final int CALLID_ACTIVE_CALL = -2;
		public static final int CALLID_ALL_CALLS = -1;
		public static final int CALLID_FIRST_CALLID = 0;
	}
	
	/**
	 * Powers of two from 1 to 32 with no zero member, so TLogFileType_String can print any mix of
	 * them; the next free bit is 64.
	 */
	public final class TLogFileType {
		public static final int FILE_FULL_LOG = 1;
		public static final int FILE_CALL_LOG = 2;
		public static final int FILE_AUDIO_LOG = 4;
		public static final int FILE_CRASH_DUMP = 8;
		public static final int FILE_STACK_TRACES = 16;
		public static final int FILE_BATTERY_LOG = 32;
	}
	
	/**
	 * AfUpgradeSeverity_String tests 1 and 2 as single bits and 3 against its full mask.
	 */
	public final class AfUpgradeSeverity {
		public static final int AF_UPGRADE_OPTIONAL = 1;
		public static final int AF_UPGRADE_REQUIRED = 2;
		public static final int AF_UPGRADE_CANCELLED = 3;
	}
	
	/**
	 * Sequential 0..6 with RTS_STATE_MAX last.
	 */
	public final class TRTSClientEngineState {
		public static final int ENotConnected = 0;
		public static final int EConnecting = 1;
		public static final int EConnected = 2;
		public static final int ELookingUp = 3;
		public static final int EAuthed = 4;
		public static final int EUpgrading = 5;
		public static final int RTS_STATE_MAX = 6;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style.
	 */
	public final class TAddToPhoneNumberFields {
		public static final int AddToMobileField = 0;
		public static final int AddToHomeField = 1;
		public static final int AddToWorkField = 2;
	}
	
	/**
	 * Sparse numbers, so members cannot be used as dense array indices; TPhoneState_String matches
	 * them by equality.
	 */
	public final class TPhoneState {
		public static final int EAVAILABLE = 0;
		public static final int EOFFLINE = 2;
		public static final int EWAIT_AUTH = 4;
		public static final int ESERVER_CONNECTING = 10;
		public static final int EPHONE_INITIALIZING = 14;
		public static final int EONLINE_DISCONNECTED = 16;
		public static final int EPHONE_STATE_MAX = 17;
	}
	
	/**
	 * Sequential 0..3, matched by equality in TCallEndReason_String.
	 */
	public final class TCallEndReason {
		public static final int HANG_UP = 0;
		public static final int NETWORK_PROBLEM = 1;
		public static final int CALL_END_REASON_NETWORK_DISCONNECTED = 2;
		public static final int CALL_END_REASON_UNKNOWN = 3;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style by TCellCallDirection_String.
	 */
	public final class TCellCallDirection {
		public static final int CELL_CALL_INCOMING = 0;
		public static final int CELL_CALL_OUTGOING = 1;
		public static final int CELL_CALL_DIRECTION_UNKNOWN = 2;
	}
	
	/**
	 * 0 for no hold plus powers of two from 1 to 32, so several may be set together; the next free
	 * bit is 64.
	 */
	public final class THoldType {
		public static final int HOLD_TYPE_NOT_ON_HOLD = 0;
		public static final int HOLD_TYPE_CELL_CALL = 1;
		public static final int HOLD_TYPE_LOST_AUDIO_FOCUS = 2;
		public static final int HOLD_TYPE_USER = 4;
		public static final int HOLD_TYPE_NETWORK_CHANGE = 8;
		public static final int HOLD_FLAG_WAS_AUTOMATIC_HOLD = 16;
		public static final int HOLD_TYPE_SYSTEM_MUTE = 32;
	}
	
	/**
	 * All negative, -1 to -6, so none can collide with 0 or any positive value.
	 */
	public final class TDialErrorCodes {
		public static final int PE_DIAL_RESPONSE_CONFIGURATION_ERROR = -1;
		public static final int PE_DIAL_RESPONSE_BLANK_NUMBER = -2;
		public static final int PE_DIAL_RESPONSE_OUTGOING_CALL_IN_PROGRESS = -3;
		public static final int PE_DIAL_RESPONSE_INCOMING_CALL_IN_PROGRESS = -4;
		public static final int PE_DIAL_RESPONSE_SPECIAL_NUMBER_DETECTED = -5;
		public static final int PE_DIAL_RESPONSE_FAILED_TO_CREATE_CALL = -6;
	}
	
	/**
	 * Each value from -1 to 35 appears once; TCallStatusReason_String tests them in a different
	 * order, which is harmless because they are distinct.
	 */
	public final class TCallStatusReason {
		public static final int UNKNOWN_CALL_STATUS_REASON = -1;
		public static final int NETWORK_PROBLEM_REMOTE = 0;
		public static final int NETWORK_PROBLEM_LOCAL = 1;
		public static final int CONNECTION_TIMEOUT = 2;
		public static final int CONNECTION_LOST = 3;
		public static final int LOCAL_HANG_UP = 4;
		public static final int REMOTE_HANG_UP = 5;
		public static final int CANCELLED = 6;
		public static final int REFUSED = 7;
		public static final int CALLER_BUSY = 8;
		public static final int CALLEE_BUSY = 9;
		public static final int CALLEE_AVAILABLE_RINGING = 10;
		public static final int CALLER_AVAILABLE = 11;
		public static final int CALLEE_NO_VALID_ACCOUNT = 12;
		public static final int CALLEE_NOT_ONLINE = 13;
		public static final int NETWORK_PROBLEM_NO_RDS = 14;
		public static final int CALLEE_FAILED_TO_RESPOND = 15;
		public static final int CALLEE_NUMBER_BLANK = 16;
		public static final int CALLEE_SENDING_EARLY_MEDIA = 17;
		public static final int CALLER_FAILED_TO_RESPOND = 18;
		public static final int UNUSED1 = 19;
		public static final int UNUSED2 = 20;
		public static final int CANCELLED_DUE_TO_INCOMING_CELL = 21;
		public static final int CANCELLED_DUE_TO_OUTGOING_CELL = 22;
		public static final int REFUSED_DUE_TO_INCOMING_CELL = 23;
		public static final int REFUSED_DUE_TO_OUTGOING_CELL = 24;
		public static final int CALL_ON_HOLD = 25;
		public static final int CALLING_YOURSELF = 26;
		public static final int CANCELLED_DUE_TO_UPGRADING = 27;
		public static final int SUBSCRIPTION_NOT_ACTIVE = 28;
		public static final int UNUSED3 = 29;
		public static final int UNUSED4 = 30;
		public static final int ESTABLISHING_VOIP_TRANSPORT = 31;
		public static final int ESTABLISHING_VOIP_PROTOCOL = 32;
		public static final int CALL_STATUS_REASON_NETWORK_DISCONNECTED = 33;
		public static final int CALL_STATUS_REASON_WAITING_FOR_EXPECTED_NETWORK_CHANGE = 34;
		public static final int CALL_STATUS_REASON_ESTABLISHING_NETWORK_CONNECTION = 35;
	}
	
	/**
	 * Runs -1..5 with UNKNOWN at -1.
	 */
	public final class TPreCallStatus {
		public static final int PRE_CALL_STATUS_UNKNOWN = -1;
		public static final int PRE_CALL_STATUS_BEGINNING_WAIT_FOR_EXPECTED_NETWORK_CHANGE = 0;
		public static final int PRE_CALL_STATUS_FINAL_WAIT_FOR_EXPECTED_NETWORK_CHANGE = 1;
		public static final int PRE_CALL_STATUS_CONNECTING_VOIP_TRANSPORT = 2;
		public static final int PRE_CALL_STATUS_VOIP_TRANSPORT_CONNECTED = 3;
		public static final int PRE_CALL_STATUS_CONNECTING_VOIP_PROTOCOL = 4;
		public static final int PRE_CALL_STATUS_VOIP_PROTOCOL_CONNECTED = 5;
	}
	
	/**
	 * Runs -1..4 with UNKNOWN at -1.
	 */
	public final class TPreCallFailedReason {
		public static final int PRE_CALL_FAILED_REASON_UNKNOWN = -1;
		public static final int PRE_CALL_FAILED_REASON_TIMEOUT_CONNECTING_TO_RDS = 0;
		public static final int PRE_CALL_FAILED_REASON_ERROR_ON_DNS_LOOKUP = 1;
		public static final int PRE_CALL_FAILED_REASON_TIMEOUT_ON_DNS_LOOKUP = 2;
		public static final int PRE_CALL_FAILED_REASON_TIMEOUT_ON_WAIT_FOR_INCOMING_CALL = 3;
		public static final int PRE_CALL_FAILED_REASON_CALL_ENDED = 4;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style; a new member printed as one name needs a fresh
	 * power of two such as 4.
	 */
	public final class TCallType {
		public static final int CALL_TYPE_OUTGOING = 0;
		public static final int CALL_TYPE_INCOMING = 1;
		public static final int CALL_TYPE_UNDEFINED = 2;
	}
	
	/**
	 * Starts at 1, so 0 prints as the empty string in HistorySortOrder_String.
	 */
	public final class HistorySortOrder {
		public static final int SortHistoryByName = 1;
		public static final int SortHistoryByNumber = 2;
		public static final int SortHistoryByDate = 3;
		public static final int SortHistoryByIncoming = 4;
		public static final int SortHistoryByOutgoing = 5;
		public static final int SortHistoryByMissed = 6;
		public static final int SortHistoryByDuration = 7;
	}
	
	/**
	 * Declared 0..10 first and then 11..14; each value from 0 to 14 appears once, so the next free
	 * value is 15.
	 */
	public final class TOfflineState {
		public static final int OFFLINE_STATE_UNUSED = 0;
		public static final int OFFLINE_STATE_OFFLINE = 1;
		public static final int OFFLINE_STATE_WAIT_FOR_OFFLINE_ACK = 2;
		public static final int OFFLINE_STATE_DISCONNECTED = 3;
		public static final int OFFLINE_STATE_WAIT_FOR_DNS_LOOKUP = 4;
		public static final int OFFLINE_STATE_WAIT_FOR_SOCKET_CONNECTED = 5;
		public static final int OFFLINE_STATE_WAIT_FOR_HS1_RESPONSE = 6;
		public static final int OFFLINE_STATE_WAIT_FOR_HS2_RESPONSE = 7;
		public static final int OFFLINE_STATE_UPGRADING = 8;
		public static final int OFFLINE_STATE_AUTH_FAILED = 9;
		public static final int OFFLINE_STATE_UNKNOWN = 10;
		public static final int OFFLINE_STATE_NO_NETWORK_STAY_OFFLINE = 11;
		public static final int OFFLINE_STATE_NO_NETWORK_WILL_RECONNECT = 12;
		public static final int OFFLINE_STATE_EULA_CHECK = 13;
		public static final int OFFLINE_STATE_PRE_AUTH_CHECK = 14;
	}
	
	/**
	 * Sequential 0..10 with UNKNOWN last.
	 */
	public final class TAuthenticationResponse {
		public static final int AUTH_RESPONSE_OK = 0;
		public static final int AUTH_RESPONSE_NO_AUTH_SQL_ERROR = 1;
		public static final int AUTH_RESPONSE_NO_AUTH_ACCNT_NOT_ACTIVE = 2;
		public static final int AUTH_RESPONSE_NO_AUTH_UNIQUEID_NOT_IN_DB = 3;
		public static final int AUTH_RESPONSE_NO_AUTH_USERID_PASSWORD_NOT_IN_DB = 4;
		public static final int AUTH_RESPONSE_NO_AUTH_NO_PHN_NUMS_DEFINED = 5;
		public static final int AUTH_RESPONSE_INCOMPATIBLE_PROTOCOL = 6;
		public static final int AUTH_RESPONSE_NO_AUTH_NO_VALID_SUBSCRIPTIONS = 7;
		public static final int AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_SIGNED_IN_ELSEWHERE = 8;
		public static final int AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_RESET = 9;
		public static final int AUTH_RESPONSE_UNKNOWN = 10;
	}
	
	/**
	 * Starts at 1, so 0 prints as the empty string; AVAILABLE_VIA_ICE holds 12, the highest value,
	 * though it is tested earlier in MTLookupStatusV2_String.
	 */
	public final class MTLookupStatusV2 {
		public static final int LOOKUP_V2_NO_VALID_ACCOUNT = 1;
		public static final int LOOKUP_V2_NOT_ONLINE = 2;
		public static final int LOOKUP_V2_NOT_AVAILABLE = 3;
		public static final int LOOKUP_V2_CELLBUSY = 4;
		public static final int LOOKUP_V2_AVAILABLE = 5;
		public static final int LOOKUP_V2_AVAILABLE_REVERSED_CONN = 6;
		public static final int LOOKUP_V2_AVAILABLE_VIA_RDS = 7;
		public static final int LOOKUP_V2_NO_RDS = 8;
		public static final int LOOKUP_V2_CALLING_YOURSELF = 9;
		public static final int LOOKUP_V2_ONLINE_DISCONNECTED = 10;
		public static final int LOOKUP_V2_SUBSCRIPTION_NOT_ACTIVE = 11;
		public static final int LOOKUP_V2_AVAILABLE_VIA_ICE = 12;
	}
	
	/**
	 * CalleeConnectCode_String tests 1 and 2 as single bits and 3 against its full mask.
	 */
	public final class CalleeConnectCode {
		public static final int CALLEE_CONNECT_INIT_REVERSED_CONN = 1;
		public static final int CALLEE_CONNECT_INIT_INDIRECT_CONN = 2;
		public static final int CALLEE_CONNECT_INIT_REVERSED_CONN_OLDVER = 3;
	}
	
	/**
	 * Powers of two from 1 to 8 with no zero member; the next free bit is 16.
	 */
	public final class VoicemailFlag {
		public static final int VOICEMAIL_NEW_VOICEMAILS = 1;
		public static final int VOICEMAIL_DELETED_VOICEMAILS = 2;
		public static final int VOICEMAIL_OFFLINE = 4;
		public static final int VOICEMAIL_NEW_RTS = 8;
	}
	
	/**
	 * 0 and 1, decoded by equality and one bit test in TCallTransferMode_String.
	 */
	public final class TCallTransferMode {
		public static final int TRANSFER_MODE_OLD_ASTERISK = 0;
		public static final int TRANSFER_MODE_NEW_ASTERISK = 1;
	}
	
	/**
	 * 0 for no flags plus powers of two from 1 to 32; the next free bit is 64.
	 */
	public final class DialFlag {
		public static final int DIAL_NO_FLAGS = 0;
		public static final int DIAL_USE_NAME_OVERRIDE = 1;
		public static final int DIAL_HIDE_FROM_CALL_HISTORY = 2;
		public static final int DIAL_HIDE_PHONE_NUMBER = 4;
		public static final int DIAL_HIDE_HOLD_BUTTON = 8;
		public static final int DIAL_CALL_NOT_ALLOWED = 16;
		public static final int DIAL_DISPLAY_ONLY = 32;
	}
	
	/**
	 * 0 and 1, decoded by equality and one bit test.
	 */
	public final class TNetworkAction {
		public static final int NETWORK_ACTION_CONNECT = 0;
		public static final int NETWORK_ACTION_DISCONNECT = 1;
	}
	
	/**
	 * Sequential 0..9 with SUCCESS at 0 and UDP_LAST_ERROR at 9.
	 */
	public final class TReliableUdpReturnCodes {
		public static final int UDP_SUCCESS = 0;
		public static final int UDP_WOULD_BLOCK = 1;
		public static final int UDP_NOT_CONNECTED = 2;
		public static final int UDP_ACK_NOT_RECEIVED_TIMEOUT = 3;
		public static final int UDP_INACTIVITY_TIMEOUT = 4;
		public static final int UDP_DISCONNECTED = 5;
		public static final int UDP_REMOTE_DISCONNECTED = 6;
		public static final int UDP_CLOSED = 7;
		public static final int UDP_RESET_WHILE_CONNECTING = 8;
		public static final int UDP_LAST_ERROR = 9;
	}
	
	/**
	 * Five distinct values matched by exact equality in TMessageMagicValues_String; they are never
	 * combined as bits.
	 */
	public final class TMessageMagicValues {
		public static final int MSG_MAGIC_STRUCTURED_UNRELIABLE = 57005;
		public static final int MSG_MAGIC_STRUCTURED_RELIABLE = 43962;
		public static final int MSG_MAGIC_PACKED_UNRELIABLE = 47787;
		public static final int MSG_MAGIC_PACKED_RELIABLE = 43981;
		public static final int MSG_MAGIC_RTS = 44620;
	}
	
	/**
	 * Powers of two from 1 to 16 with no zero member, so UdpMessageFlagsType_String can print any
	 * mix; the next free bit is 32.
	 */
	public final class UdpMessageFlagsType {
		public static final int UDP_FLAG_SYN = 1;
		public static final int UDP_FLAG_ACK = 2;
		public static final int UDP_FLAG_RST = 4;
		public static final int UDP_FLAG_FIN = 8;
		public static final int UDP_FLAG_QUIET = 16;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style by TTransportType_String.
	 */
	public final class TTransportType {
		public static final int TRANSPORT_TYPE_STREAM = 0;
		public static final int TRANSPORT_TYPE_MESSAGE = 1;
		public static final int TRANSPORT_TYPE_UNKNOWN = 2;
	}
	
	/**
	 * Sequential 0..5 with SUCCESS at 0.
	 */
	public final class TTransportSendResultType {
		public static final int TRANSPORT_SEND_SUCCESS = 0;
		public static final int TRANSPORT_SEND_FAILED_ENCRYPTION = 1;
		public static final int TRANSPORT_SEND_FAILED_NOT_CONNECTED = 2;
		public static final int TRANSPORT_SEND_FAILED_BUFFER = 3;
		public static final int TRANSPORT_SEND_FAILED_WOULDBLOCK = 4;
		public static final int TRANSPORT_SEND_FAILED_UNKNOWN = 5;
	}
	
	/**
	 * Sequential 0..4, matched by equality.
	 */
	public final class TTransportReconnectStatusType {
		public static final int TRANSPORT_RECONNECT_STATUS_NETWORK_DISCONNECT = 0;
		public static final int TRANSPORT_RECONNECT_STATUS_NETWORK_CONNECT = 1;
		public static final int TRANSPORT_RECONNECT_STATUS_RECONNECTING = 2;
		public static final int TRANSPORT_RECONNECT_STATUS_RECONNECTED = 3;
		public static final int TRANSPORT_RECONNECT_STATUS_RECONNECT_FAILED = 4;
	}
	
	/**
	 * -1 and then 1..8; no member holds 0.
	 */
	public final class TTransportErrorType {
		public static final int EUndefined = -1;
		public static final int EDisconnected = 1;
		public static final int EGeneralConnectError = 2;
		public static final int ETimeOutOnWrite = 3;
		public static final int EGeneralReadError = 4;
		public static final int EGeneralWriteError = 5;
		public static final int ESocketClosedConnectivityChanged = 6;
		public static final int ESocketClosed = 7;
		public static final int ESocketError = 8;
	}
	
	/**
	 * No member holds 3, 9, 10, 14 or 16, and HEARTBEAT (6) is listed after CONNECTED (5) but
	 * before LOOKUP_CALLEE (7); 48 is the highest value, so the next free value above it is 49.
	 */
	public final class RTSMsgTypes {
		public static final int RTS_MESSAGE_UNDEFINED = 0;
		public static final int RTS_MESSAGE_HANDSHAKE1 = 1;
		public static final int RTS_MESSAGE_HANDSHAKE2 = 2;
		public static final int RTS_MESSAGE_STATUS = 4;
		public static final int RTS_MESSAGE_CONNECTED = 5;
		public static final int RTS_MESSAGE_HEARTBEAT = 6;
		public static final int RTS_MESSAGE_LOOKUP_CALLEE = 7;
		public static final int RTS_MESSAGE_DISCONNECTED = 8;
		public static final int RTS_MESSAGE_LOG_MESSAGE = 11;
		public static final int RTS_MESSAGE_HANDSHAKE1_RESPONSE = 12;
		public static final int RTS_MESSAGE_HANDSHAKE2_RESPONSE = 13;
		public static final int RTS_MESSAGE_NOTIFY_VERSION = 15;
		public static final int RTS_MESSAGE_NOTIFICATION = 17;
		public static final int RTS_MESSAGE_SET_CLIENT_PROPERTY = 18;
		public static final int RTS_MESSAGE_OFFLINEACK = 19;
		public static final int RTS_MESSAGE_LOOKUP_CALLEE_RESPONSE = 20;
		public static final int RTS_MESSAGE_CALLEE_CONNECT = 21;
		public static final int RTS_MESSAGE_SET_CONNECTION_PORTS = 22;
		public static final int RTS_MESSAGE_QOS_STATS = 23;
		public static final int RTS_MESSAGE_QOS_ACK = 24;
		public static final int RTS_MESSAGE_FILE_UPLOAD = 25;
		public static final int RTS_MESSAGE_FILE_UPLOAD_ACK = 26;
		public static final int RTS_MESSAGE_GO_OFFLINE = 27;
		public static final int RTS_MESSAGE_VOICE_MAIL = 28;
		public static final int RTS_MESSAGE_BAD_MSG = 29;
		public static final int RTS_MESSAGE_MAINTENANCE_MODE = 30;
		public static final int RTS_MESSAGE_REGISTER_FOR_PUSH = 31;
		public static final int RTS_MESSAGE_DISCONNECT_ACK = 32;
		public static final int RTS_MESSAGE_SERVER_ALLOWS_PUSH = 33;
		public static final int RTS_MESSAGE_CLIENT_SUBSCRIPTION_INFO = 34;
		public static final int RTS_MESSAGE_GET_ALL_SUBSCRIPTIONS = 35;
		public static final int RTS_MESSAGE_REQUEST_PASSWORD_CHANGE = 36;
		public static final int RTS_MESSAGE_REQUEST_PASSWORD_CHANGE_ACK = 37;
		public static final int RTS_MESSAGE_PING_CLIENT = 38;
		public static final int RTS_MESSAGE_PING_CLIENT_ACK = 39;
		public static final int RTS_MESSAGE_CLIENT_EXIT_APP = 40;
		public static final int RTS_MESSAGE_SUBSCRIPTION_FORCE_REFRESH = 41;
		public static final int RTS_MESSAGE_SVS_ON_CHANGE = 42;
		public static final int RTS_MESSAGE_SYNC = 43;
		public static final int RTS_MESSAGE_HTTP_TUNNEL_REQUEST = 44;
		public static final int RTS_MESSAGE_HTTP_TUNNEL_REQUEST_ACK = 45;
		public static final int RTS_MESSAGE_HTTP_TUNNEL_RESPONSE_CHUNK = 46;
		public static final int RTS_MESSAGE_HTTP_TUNNEL_RESPONSE_CHUNK_ACK = 47;
		public static final int RTS_MESSAGE_FILE_UPLOAD_STATUS = 48;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style by PING_CLIENT_MsgFields_String.
	 */
	public final class PING_CLIENT_MsgFields {
		public static final int PING_ID_FLD = 0;
		public static final int PING_DEVICE_FLD = 1;
		public static final int PING_MODEL_FLD = 2;
	}
	
	/**
	 * Sequential 0..22 including the DONT_USE members at 8..10, so a new member takes 23.
	 */
	public final class HANDSHAKE2_MsgFields {
		public static final int HANDSHAKE2_CLIENT_VERSION_MAJ_FLD = 0;
		public static final int HANDSHAKE2_CLIENT_VERSION_MIN_FLD = 1;
		public static final int HANDSHAKE2_CLIENT_VERSION_BLD_FLD = 2;
		public static final int HANDSHAKE2_AVAILABLE_AUTH_METHOD_FLD = 3;
		public static final int HANDSHAKE2_AVAILABLE_UNIQUEID_FLD = 4;
		public static final int HANDSHAKE2_AVAILABLE_USERID_FLD = 5;
		public static final int HANDSHAKE2_AVAILABLE_PASSWORD_FLD = 6;
		public static final int HANDSHAKE2_AVAILABLE_PLATFORM_FLD = 7;
		public static final int HANDSHAKE2_DONT_USE_1 = 8;
		public static final int HANDSHAKE2_DONT_USE_2 = 9;
		public static final int HANDSHAKE2_DONT_USE_3 = 10;
		public static final int HANDSHAKE2_AVAILABLE_PHONE_NUMBER_FLD = 11;
		public static final int HANDSHAKE2_DYNAMIC_GROUPS_GROUPNAME_FLD = 12;
		public static final int HANDSHAKE2_DYNAMIC_GROUPS_VALUE_FLD = 13;
		public static final int HANDSHAKE2_CLIENT_VERSION_STR_FLD = 14;
		public static final int HANDSHAKE2_RTS_NETWORK_TYPE_FLD = 15;
		public static final int HANDSHAKE2_CLIENT_TOKEN_VOIP_FLD = 16;
		public static final int HANDSHAKE2_RTS_PROTOCOL_VERSION_FLD = 17;
		public static final int HANDSHAKE2_CLIENT_TOKEN_OTHER_FLD = 18;
		public static final int HANDSHAKE2_EXPLICIT_USER_SIGNIN_FLD = 19;
		public static final int HANDSHAKE2_CLIENT_INFO = 20;
		public static final int HANDSHAKE2_CONNECT_RTS_VIA_ICE_ENABLED = 21;
		public static final int HANDSHAKE2_CONNECT_RDS_VIA_ICE_ENABLED = 22;
	}
	
	/**
	 * Sequential 0..6; the same numbers carry different names in BAD_MSG_MALFORM_FLD_ID for 0 and
	 * 1.
	 */
	public final class BAD_MSG_MsgFields {
		public static final int BAD_MSG_BOOL_FLD = 0;
		public static final int BAD_MSG_BYTE_FLD = 1;
		public static final int BAD_MSG_WORD_FLD = 2;
		public static final int BAD_MSG_DWORD_FLD = 3;
		public static final int BAD_MSG_STRING_FLD = 4;
		public static final int BAD_MSG_RAW_FLD = 5;
		public static final int BAD_MSG_RAW2B_FLD = 6;
	}
	
	/**
	 * Sequential 0..6 with MALFORM_NOTHING at 0.
	 */
	public final class BAD_MSG_MALFORM_FLD_ID {
		public static final int MALFORM_NOTHING = 0;
		public static final int MALFORM_BOOL = 1;
		public static final int MALFORM_WORD = 2;
		public static final int MALFORM_DWORD = 3;
		public static final int MALFORM_STRING = 4;
		public static final int MALFORM_RAW = 5;
		public static final int MALFORM_RAW2B = 6;
	}
	
	/**
	 * Two members, 0 and 1.
	 */
	public final class STATUS_MsgFields {
		public static final int STATUS_IP_ADDRESS_FLD = 0;
		public static final int STATUS_STATUS_FLD = 1;
	}
	
	public final class CONNECTED_MsgFields {
		public static final int CONNECTED_RID_FLD = 0;
		public static final int CONNECTED_CLIENT_CALL_ID_FLD = 1;
	}
	
	/**
	 * Sequential 0..3.
	 */
	public final class HEARTBEAT_MsgFields {
		public static final int HEARTBEAT_IP_ADDRESS_FLD = 0;
		public static final int HEARTBEAT_STATUS_FLD = 1;
		public static final int HEARTBEAT_RID_FLD = 2;
		public static final int HEARTBEAT_HEARTBEAT_TIMEOUT_FLD = 3;
	}
	
	public final class LOOKUP_CALLEE_MsgFields {
		public static final int LOOKUP_CALLEE_PHONE_NUMBER_FLD = 0;
		public static final int LOOKUP_CALLEE_CLIENT_CALL_ID_FLD = 1;
	}
	
	public final class DISCONNECTED_MsgFields {
		public static final int DISCONNECTED_RID_FLD = 0;
		public static final int DISCONNECTED_CLIENT_CALL_ID_FLD = 1;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style by LOG_MESSAGE_MsgFields_String.
	 */
	public final class LOG_MESSAGE_MsgFields {
		public static final int LOG_MESSAGE_PHONE_NUMBER_FLD = 0;
		public static final int LOG_MESSAGE_PHONE_MESSAGE_FLD = 1;
		public static final int LOG_MESSAGE_CLIENT_CALL_ID_FLD = 2;
	}
	
	public final class HANDSHAKE1_RESPONSE_MsgFields {
		public static final int HANDSHAKE1_RESPONSE_ENCRYPTION_KEY_FLD = 0;
		public static final int HANDSHAKE1_RESPONSE_ENCRYPTION_KEY_IV_FLD = 1;
	}
	
	/**
	 * Sequential 0..13, matched by equality.
	 */
	public final class HANDSHAKE2_RESPONSE_MsgFields {
		public static final int HANDSHAKE2_RESPONSE_IS_OK_FLD = 0;
		public static final int HANDSHAKE2_RESPONSE_REASON_CODE_FLD = 1;
		public static final int HANDSHAKE2_RESPONSE_PHONE_NUMBER_TYPE_FLD = 2;
		public static final int HANDSHAKE2_RESPONSE_PHONE_NUMBER_FLD = 3;
		public static final int HANDSHAKE2_RESPONSE_DISPLAY_NAME_FLD = 4;
		public static final int HANDSHAKE2_RESPONSE_REQUIRED_VERSION_MAJOR_FLD = 5;
		public static final int HANDSHAKE2_RESPONSE_REQUIRED_VERSION_MINOR_FLD = 6;
		public static final int HANDSHAKE2_RESPONSE_REQUIRED_VERSION_BUILD_FLD = 7;
		public static final int HANDSHAKE2_RESPONSE_CLIENT_SW_URL_FLD = 8;
		public static final int HANDSHAKE2_RESPONSE_AUTH_METHOD_FLD = 9;
		public static final int HANDSHAKE2_RESPONSE_USE_URL_FLD = 10;
		public static final int HANDSHAKE2_RESPONSE_REQUIRED_VERSION_STR_FLD = 11;
		public static final int HANDSHAKE2_RESPONSE_SERVER_VERSION_STR_FLD = 12;
		public static final int HANDSHAKE2_RESPONSE_PASSWORD_CHANGE_REQUIRED_FLD = 13;
	}
	
	/**
	 * Sequential 0..6, matched by equality.
	 */
	public final class RECV_MAINTENANCE_MODE_MsgFields {
		public static final int MAINTENANCE_MODE_SERVER_TIME_FLD = 0;
		public static final int MAINTENANCE_MODE_STATUS_FLD = 1;
		public static final int MAINTENANCE_MODE_TYPE_FLD = 2;
		public static final int MAINTENANCE_MODE_MESSAGE_FLD = 3;
		public static final int MAINTENANCE_MODE_START_TIME_FLD = 4;
		public static final int MAINTENANCE_MODE_RECONNECT_START_TIME_FLD = 5;
		public static final int MAINTENANCE_MODE_RECONNECT_STOP_TIME_FLD = 6;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style by VOICE_MAIL_MsgFields_String.
	 */
	public final class VOICE_MAIL_MsgFields {
		public static final int VOICE_MAIL_FROM_NUMBER_FLD = 0;
		public static final int VOICE_MAIL_RECVD_TIME_FLD = 1;
		public static final int VOICE_MAIL_MESSAGE_COUNT_FLD = 2;
	}
	
	/**
	 * Sequential 0..14, matched by equality.
	 */
	public final class LOOKUP_RESPONSE_MsgFields {
		public static final int LOOKUP_RESPONSE_RID_FLD = 0;
		public static final int LOOKUP_RESPONSE_CALLEE_STATUS_FLD = 1;
		public static final int LOOKUP_RESPONSE_CALLEE_ACCOUNTID_FLD = 2;
		public static final int LOOKUP_RESPONSE_CALLEE_USER_NAME_FLD = 3;
		public static final int LOOKUP_RESPONSE_CALLEE_PHONE_NUMBER_FLD = 4;
		public static final int LOOKUP_RESPONSE_CALLEE_PROTOCOL_VERSION_FLD = 5;
		public static final int LOOKUP_RESPONSE_CALLEE_PLATFORM_FLD = 6;
		public static final int LOOKUP_RESPONSE_CALLEE_IP_ADDRESS_FLD = 7;
		public static final int LOOKUP_RESPONSE_CALLEE_PORT_FLD = 8;
		public static final int LOOKUP_RESPONSE_CALLEE_LOCAL_IP_ADDRESS_FLD = 9;
		public static final int LOOKUP_RESPONSE_CALLEE_LOCAL_PORT_FLD = 10;
		public static final int LOOKUP_RESPONSE_ENCRYPTION_KEY_FLD = 11;
		public static final int LOOKUP_RESPONSE_CHANNEL_ID_FLD = 12;
		public static final int LOOKUP_RESPONSE_CLIENT_CALL_ID_FLD = 13;
		public static final int LOOKUP_RESPONSE_CALLEE_MULTI_IP_ADDRESS_FLD = 14;
	}
	
	/**
	 * Sequential 0..24 including the DONT_USE members at 22..24, so a new member takes 25.
	 */
	public final class CALLEE_CONNECT_MsgFields {
		public static final int CALLEE_CONNECT_RID_FLD = 0;
		public static final int CALLEE_CONNECT_CONNECT_CODE_FLD = 1;
		public static final int CALLEE_CONNECT_CALLER_ACCOUNTID_FLD = 2;
		public static final int CALLEE_CONNECT_CALLER_USER_NAME_FLD = 3;
		public static final int CALLEE_CONNECT_CALLER_PHONE_NUMBER_FLD = 4;
		public static final int CALLEE_CONNECT_CALLER_PROTOCOL_VERSION_FLD = 5;
		public static final int CALLEE_CONNECT_CALLER_PLATFORM_FLD = 6;
		public static final int CALLEE_CONNECT_CALLER_IP_ADDRESS_FLD = 7;
		public static final int CALLEE_CONNECT_CALLER_PORT_FLD = 8;
		public static final int CALLEE_CONNECT_LOCAL_IP_ADDRESS_FLD = 9;
		public static final int CALLEE_CONNECT_CALLER_LOCAL_PORT_FLD = 10;
		public static final int CALLEE_CONNECT_ENCRYPTION_KEY_FLD = 11;
		public static final int CALLEE_CONNECT_CHANNEL_ID_FLD = 12;
		public static final int CALLEE_CONNECT_SOURCE_FLD = 13;
		public static final int CALLEE_CONNECT_MULTI_IP_ADDRESS_FLD = 14;
		public static final int CALLEE_CONNECT_EXTRA_JSON_DATA_FLD = 15;
		public static final int CALLEE_CONNECT_INCOMING_CALL_ID_FLD = 16;
		public static final int CALLEE_CONNECT_CALLEE_ACCOUNTID_FLD = 17;
		public static final int CALLEE_CONNECT_CALLEE_DEVICE_TOKEN_VOIP_FLD = 18;
		public static final int CALLEE_CONNECT_CALLEE_DEVICE_TOKEN_OTHER_FLD = 19;
		public static final int CALLEE_CONNECT_CALLEE_CLIENT_INFO_FLD = 20;
		public static final int CALLEE_CONNECT_CALLEE_PLATFORM_FLD = 21;
		public static final int CALLEE_CONNECT_DONT_USE_1 = 22;
		public static final int CALLEE_CONNECT_DONT_USE_2 = 23;
		public static final int CALLEE_CONNECT_DONT_USE_3 = 24;
	}
	
	public final class QOS_STATS_MsgFields {
		public static final int QOS_STATS_MESSAGE_ID_FLD = 0;
		public static final int QOS_STATS_DATA_FLD = 1;
	}
	
	/**
	 * Sequential 0..9, matched by equality.
	 */
	public final class HTTP_TUNNEL_REQUEST_MsgFields {
		public static final int HTTP_TUNNEL_REQUEST_SUPPLIED_ID = 0;
		public static final int HTTP_TUNNEL_REQUEST_TYPE = 1;
		public static final int HTTP_TUNNEL_REQUEST_URL = 2;
		public static final int HTTP_TUNNEL_REQUEST_CGI_ARGS = 3;
		public static final int HTTP_TUNNEL_REQUEST_USERID = 4;
		public static final int HTTP_TUNNEL_REQUEST_PASSWORD = 5;
		public static final int HTTP_TUNNEL_REQUEST_BODY = 6;
		public static final int HTTP_TUNNEL_REQUEST_ACKS_REQUIRED = 7;
		public static final int HTTP_TUNNEL_REQUEST_TIMEOUT_MS = 8;
		public static final int HTTP_TUNNEL_REQUEST_MAX_CHUNK_SIZE = 9;
	}
	
	/**
	 * Sequential 0..5, matched by equality.
	 */
	public final class HTTP_TUNNEL_REQUEST_ACK_MsgFields {
		public static final int HTTP_TUNNEL_REQUEST_ACK_SUPPLIED_ID = 0;
		public static final int HTTP_TUNNEL_REQUEST_ACK_GENERATED_ID = 1;
		public static final int HTTP_TUNNEL_REQUEST_ACK_HTTP_STATUS_CODE = 2;
		public static final int HTTP_TUNNEL_REQUEST_ACK_SUCCESS = 3;
		public static final int HTTP_TUNNEL_REQUEST_ACK_REASON_CODE = 4;
		public static final int HTTP_TUNNEL_REQUEST_ACK_REASON_STRING = 5;
	}
	
	/**
	 * Sequential 0..9, matched by equality.
	 */
	public final class HTTP_TUNNEL_RESPONSE_CHUNK_MsgFields {
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_SUPPLIED_ID = 0;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_GENERATED_ID = 1;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_CHUNK_ID = 2;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_LAST_CHUNK = 3;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_DATA = 4;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_ACKS_REQUIRED = 5;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_HTTP_STATUS_CODE = 6;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_SUCCESS = 7;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_REASON_CODE = 8;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_REASON_STRING = 9;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style.
	 */
	public final class HTTP_TUNNEL_RESPONSE_CHUNK_ACK_MsgFields {
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_ACK_SUPPLIED_ID = 0;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_ACK_GENERATED_ID = 1;
		public static final int HTTP_TUNNEL_RESPONSE_CHUNK_ACK_CHUNK_ID = 2;
	}
	
	/**
	 * Sequential 0..8, matched by equality.
	 */
	public final class FILE_UPLOAD_MsgFields {
		public static final int FILE_UPLOAD_ID_FLD = 0;
		public static final int FILE_UPLOAD_CHUNK_ID_FLD = 1;
		public static final int FILE_UPLOAD_COMPRESSED_FLD = 2;
		public static final int FILE_UPLOAD_LAST_CHUNK_FLD = 3;
		public static final int FILE_UPLOAD_DESTINATION_FILENAME_FLD = 4;
		public static final int FILE_UPLOAD_RID_FLD = 5;
		public static final int FILE_UPLOAD_DATA_FLD = 6;
		public static final int FILE_UPLOAD_GROUP_ID_FLD = 7;
		public static final int FILE_UPLOAD_CENTRAL_SERVER_FLD = 8;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style by FILE_UPLOAD_ACK_MsgFields_String.
	 */
	public final class FILE_UPLOAD_ACK_MsgFields {
		public static final int FILE_UPLOAD_ACK_ID_FLD = 0;
		public static final int FILE_UPLOAD_ACK_CHUNK_ID_FLD = 1;
		public static final int FILE_UPLOAD_ACK_LAST_CHUNK_FLD = 2;
	}
	
	/**
	 * Sequential 0..6, matched by equality.
	 */
	public final class FILE_UPLOAD_STATUS_MsgFields {
		public static final int FILE_UPLOAD_STATUS_ID_FLD = 0;
		public static final int FILE_UPLOAD_STATUS_DESTINATION_FILENAME_FLD = 1;
		public static final int FILE_UPLOAD_STATUS_RID_FLD = 2;
		public static final int FILE_UPLOAD_STATUS_GROUP_ID_FLD = 3;
		public static final int FILE_UPLOAD_STATUS_SUCCESS = 4;
		public static final int FILE_UPLOAD_STATUS_RESULT_CODE_FLD = 5;
		public static final int FILE_UPLOAD_STATUS_RESULT_STRING_FLD = 6;
	}
	
	/**
	 * Sequential 0..3, matched by equality.
	 */
	public final class REGISTER_FOR_PUSH_MsgFields {
		public static final int REGISTER_FOR_PUSH_ID_FLD = 0;
		public static final int REGISTER_FOR_PUSH_DEVICE_TOKEN_VOIP = 1;
		public static final int REGISTER_FOR_PUSH_CLIENT_INFO = 2;
		public static final int REGISTER_FOR_PUSH_DEVICE_TOKEN_OTHER = 3;
	}
	
	/**
	 * 0 and 1, decoded by equality and one bit test.
	 */
	public final class SERVER_ALLOWS_PUSH_MsgFields {
		public static final int SERVER_ALLOWS_PUSH = 0;
		public static final int SERVER_ALLOWS_PUSH_PUSH_ALLOWED = 1;
	}
	
	/**
	 * Sequential 0..10 including SI_UNUSED_1 at 2 and SI_UNUSED_2 at 6.
	 */
	public final class CLIENT_SUBSCRIPTION_INFO_MsgFields {
		public static final int SI_PRODUCT_ID = 0;
		public static final int SI_PURCHASE_RECEIPT = 1;
		public static final int SI_UNUSED_1 = 2;
		public static final int SI_SUBSCRIPTION_IS_AUTO_RENEWING = 3;
		public static final int SI_ADDED_TIME_SECS_SINCE_1970 = 4;
		public static final int SI_EXPIRY_TIME_SECS_SINCE_1970 = 5;
		public static final int SI_UNUSED_2 = 6;
		public static final int SI_ACTIVATION_COUNT = 7;
		public static final int SI_PLATFORM = 8;
		public static final int SI_USERID = 9;
		public static final int SI_TEST_SUBSCRIPTION = 10;
	}
	
	public final class REQUEST_PASSWORD_CHANGE_MsgFields {
		public static final int RPC_OLD_PASSWORD = 0;
		public static final int RPC_NEW_PASSWORD = 1;
	}
	
	/**
	 * 0 plus bits 1 and 2, decoded in mixed style by SYNC_MsgFields_String.
	 */
	public final class SYNC_MsgFields {
		public static final int RPCA_SUCCESS = 0;
		public static final int RPCA_RESULT_CODE = 1;
		public static final int RPCA_RESULT_MESSAGE = 2;
	}
	
	/**
	 * Sequential 0..5 with UNDEFINED at 0.
	 */
	public final class TSignalServerDeviceIDCheckResult {
		public static final int SIGNAL_SERVER_CHECK_RESULT_UNDEFINED = 0;
		public static final int SIGNAL_SERVER_CHECK_RESULT_TIMEOUT = 1;
		public static final int SIGNAL_SERVER_CHECK_RESULT_INVALID_DEVICEID = 2;
		public static final int SIGNAL_SERVER_CHECK_RESULT_KNOWN_DEVICEID_ONLINE = 3;
		public static final int SIGNAL_SERVER_CHECK_RESULT_KNOWN_DEVICEID_OFFLINE = 4;
		public static final int SIGNAL_SERVER_CHECK_RESULT_UNKNOWN_DEVICEID = 5;
	}
	
	public final class TSignalServerConnectionMode {
		public static final int SIGNALLING_HELPER_CONNECTION_TEMPORARY = 0;
		public static final int SIGNALLING_HELPER_CONNECTION_PERSISTENT = 1;
	}
	
	/**
	 * Sequential 0..6 with SUCCESS at 0 and UNKNOWN at 1.
	 */
	public final class THTTPTunnelReasons {
		public static final int HTTP_TUNNEL_REASON_SUCCESS = 0;
		public static final int HTTP_TUNNEL_REASON_UNKNOWN = 1;
		public static final int HTTP_TUNNEL_REASON_CANCELLED = 2;
		public static final int HTTP_TUNNEL_REASON_TIMEOUT = 3;
		public static final int HTTP_TUNNEL_REASON_CURL_ERROR = 4;
		public static final int HTTP_TUNNEL_REASON_JSON_EMPTY = 5;
		public static final int HTTP_TUNNEL_REASON_JSON_PARSE_EXCEPTION = 6;
	}
	
	public final class REQUEST_PASSWORD_CHANGE_ACK_MsgFields {
		public static final int SYNC_TIME_SENT = 0;
	}
	
	/**
	 * Declares no members, so GET_ALL_SUBSCRIPTIONS_MsgFields_String has nothing to match.
	 */
	public final class GET_ALL_SUBSCRIPTIONS_MsgFields {
	}
	
	public final class QOS_ACK_MsgFields {
		public static final int QOS_ACK_ID_FLD = 0;
	}
	
	/**
	 * Declares no members, so OFFLINEACK_MsgFields_String has nothing to match.
	 */
	public final class OFFLINEACK_MsgFields {
	}
	
	public final class GO_OFFLINE_MsgFields {
		public static final int GO_OFFLINE_REASON_FLD = 0;
	}
	
	public final class SET_CLIENT_PROPERTY_MsgFields {
		public static final int SET_CLIENT_PROPERTY_PROPERTY_PAIR_FLD = 0;
	}
	
	public final class NOTIFICATION_MsgFields {
		public static final int NOTIFICATION_MESSAGE_FLD = 0;
	}
	
	public final class HANDSHAKE1_MsgFields {
		public static final int HANDSHAKE1_ENCRYPTION_KEY_FLD = 0;
	}
}
