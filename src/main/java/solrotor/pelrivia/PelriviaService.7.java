package solrotor.pelrivia;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//---------------------------------------------------------------------------------------------------

public class PelriviaService extends Service implements BillingHelper.InventoryChangedListener {
    /**
     * Receives the Wi-Fi analysis JSON built in printWifiAnalysisResults() through
     * WifiScanComplete().
     */
    final PelriviaCore m_afCore = new PelriviaCore();

	/**
	 * Starts null and is dereferenced by both print methods whenever the permission checks pass,
	 * so it must be assigned before any scan callback runs.
	 */
	WifiManager m_WifiManager = null;

    //---------------------------------------------------------------------------------------------------

	private int getCurrentNetworkType() {
		ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		
		if (info != null) {
			// Type names are compared ignoring case, so "WIFI" and "wifi" both match.
			if (info.getTypeName().compareToIgnoreCase("vpn") == 0) {
				if (info.isConnectedOrConnecting()) {
					String sWiFiName = getWiFiName();
					AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  getCurrentNetworkType(): VPN, sWiFiName = " + sWiFiName);
					return 6;
				}
			} else if (info.getTypeName().compareToIgnoreCase("wifi") == 0) {
				if (info.isConnectedOrConnecting()) {
					String sWiFiName = getWiFiName();
					AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  getCurrentNetworkType(): WIFI, sWiFiName = " + sWiFiName);
					return 1;
				}
			} else if (info.getTypeName().compareToIgnoreCase("mobile") == 0) {
				// Type 11 is checked before the connected state, so it yields 7 even when
				// connecting.
				if (info.getType() == 11) {
					AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* getCurrentNetworkType(): Ignoring type 11 - weird IMS network that doesn't work");
					return 7;
				} else {
					if (info.isConnectedOrConnecting()) {
						AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  getCurrentNetworkType(): MOBILE");
						return 4;
					}
				}
			} else {
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# getCurrentNetworkType(): Unknown network type = " + info.getTypeName());
				return 7;
			}
		} else {
			AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# getCurrentNetworkType(): no active network");
			return 7;
		}
		
		return 1;
	}

    //---------------------------------------------------------------------------------------------------

    private void sendInitialConnectivity() {
	    ConnectivityManager connManager;
	    NetworkInfo info;

	    connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    info = connManager.getActiveNetworkInfo();

	    if (info != null) {
	        if (info.getTypeName().compareToIgnoreCase("vpn") == 0) {
	            if (info.isConnectedOrConnecting()) {
                    String sWiFiName = getWiFiName();
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  sendInitialConnectivity(): VPN CONNECTING, sWiFiName = " + sWiFiName);
                    // The "_VPN" suffix keeps a VPN over Wi-Fi apart from the bare Wi-Fi name,
                    // e.g. "Home" becomes "Home_VPN".
                    ConnectivityChange(6, 0, sWiFiName + "_VPN");
                }
            } else if (info.getTypeName().compareToIgnoreCase("wifi") == 0) {
	            if (info.isConnectedOrConnecting()) {
	                String sWiFiName = getWiFiName();
	                AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  sendInitialConnectivity(): WIFI CONNECTING, sWiFiName = " + sWiFiName);
	                ConnectivityChange(1, 0, sWiFiName);
                }
            } else if (info.getTypeName().compareToIgnoreCase("mobile") == 0) {
	            if (info.getType() == 11) {
	                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* sendInitialConnectivity(): Ignoring type 11 - weird IMS network that doesn't work");
                } else {
	                if (info.isConnectedOrConnecting()) {
	                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  sendInitialConnectivity(): MOBILE CONNECTING");
	                    ConnectivityChange(4, 0, "");
                    }
                }
            } else {
	            AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# sendInitialConnectivity(): Unknown network type = " + info.getTypeName());
            }
        } else {
	        AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# sendInitialConnectivity(): no active network");
        }
    }

    //---------------------------------------------------------------------------------------------------

	/**
     *  @return true if location services are enabled.
     */
    public boolean isLocationEnabled() {
        // LocationManager.isLocationEnabled() exists only from API 28, so older releases read the
        // LOCATION_MODE secure setting instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing setting counts as location disabled.
                return false;
            }
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  isLocationEnabled(): locationMode = " + locationMode);
            return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isLocationEnabled();
        }
    }

    //---------------------------------------------------------------------------------------------------

    void printWifiAnalysisResults(String sSource, boolean bShouldPublishToJS) {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + ", location services enabled = " + isLocationEnabled() + "):");
        List<ScanResult> listOfScanResults = null;
        List<WifiConfiguration> listOfConfigureResults = null;
        Set<String> setOfScanSSIDs = new HashSet<>();
        Set<String> setOfConfiguredSSIDs = new HashSet<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Reading configured networks needs both fine location and Wi-Fi state permissions.
            // Reading scan results below needs only fine location.
            if (PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
                listOfConfigureResults = m_WifiManager.getConfiguredNetworks();
                if (listOfConfigureResults != null) {
                    for (WifiConfiguration wifiConfig : listOfConfigureResults) {
                        // Strips one leading and one trailing double quote so saved and scanned
                        // names compare equal, e.g. "\"Home\"" becomes "Home".
                        setOfConfiguredSSIDs.add(wifiConfig.SSID.replaceAll("^\"|\"$", ""));
                    }
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + "): result are null");
                }
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + "): permission not granted to run getConfiguredNetworks()");
            }
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printWifiAnalysisResults(" + sSource + "): getConfiguredNetworks() is deprecated and will return null");
        }

        if (PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            listOfScanResults = m_WifiManager.getScanResults();
            if (listOfScanResults != null) {
                for (ScanResult scanResult : listOfScanResults) {
                    setOfScanSSIDs.add(scanResult.SSID.replaceAll("^\"|\"$", ""));
                }
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + "): result are null");
            }
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printWifiAnalysisResults(" + sSource + "): getScanResults() required FINE_LOCATION permission which is not granted");
        }

        Set<String> setCommon = new HashSet<>(setOfScanSSIDs);
        // With either set empty, the intersection is empty and the loop below adds nothing.
        setCommon.retainAll(setOfConfiguredSSIDs); // Intersection of the two sets.

        JSONObject outerObject = new JSONObject();
        JSONObject wifiScanResultsObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            wifiScanResultsObject.put("locationPermissionGranted", isLocationEnabled());
            wifiScanResultsObject.put("newScanResult", bShouldPublishToJS);
            wifiScanResultsObject.put("scanCount", 24);
            // -1 means the configured list was never read or came back null, as opposed to 0 saved
            // networks.
            wifiScanResultsObject.put("configuredCount", listOfConfigureResults != null ? listOfConfigureResults.size() : -1);
            wifiScanResultsObject.put("availableSSIDs", jsonArray);
            outerObject.put("wifiScanResults", wifiScanResultsObject);
        } catch (JSONException e) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  URLFetcher(): JSONException creating JSON string with error: " + e.getMessage());
        }

        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiAnalysisResults(" + sSource + "): POSSIBLE CONNECTIONS BEGIN");
        for (Iterator<String> iterator = setCommon.iterator(); iterator.hasNext(); ) {
            final String sVal = iterator.next();

            // Compares each candidate against every saved configuration. The SSID is added to the
            // array for each enabled match and dropped from setCommon for a match that is not
            // enabled.
            if (listOfConfigureResults != null) {
                for (WifiConfiguration wifiConfig : listOfConfigureResults) {
                    if (wifiConfig.SSID.replaceAll("^\"|\"$", "").equals(sVal)) {
                        if (wifiConfig.status == WifiConfiguration.Status.ENABLED) {
                            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + "): result : " + sVal);
                            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + "): details: " + wifiConfig.toString());
                            jsonArray.put(sVal);
                        } else {
                            // Removing through the iterator keeps the loop over setCommon valid
                            // while it shrinks.
                            iterator.remove();
                        }
                    }
                }
            }
        }
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiAnalysisResults(" + sSource + "): POSSIBLE CONNECTIONS END");

        try {
            // Written after the loop because disabled configurations have been removed from
            // setCommon by then. availableCount is set only here.
            wifiScanResultsObject.put("availableCount", setCommon.size());
        } catch (JSONException e) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  URLFetcher(): JSONException creating JSON string with error: " + e.getMessage());
        }

        m_afCore.WifiScanComplete(outerObject.toString());

        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "- printWifiAnalysisResults(" + sSource + "):");
    }

	//---------------------------------------------------------------------------------------------------

	private void printWifiScanResults(String sSource) {
	    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + ", location services enabled = " + isLocationEnabled() + "):");
        List<ScanResult> results = null;
        List<WifiConfiguration> configuredNetworks = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
                configuredNetworks = m_WifiManager.getConfiguredNetworks();
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiScanResults(" + sSource + "): CONFIGURED NETWORKS BEGIN");
                if (configuredNetworks != null) {
                    for (WifiConfiguration cfg : configuredNetworks) {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + "): result: " + cfg.toString());
                    }
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + "): result are null");
                }
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiScanResults(" + sSource + "): CONFIGURED NETWORKS END");
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + "): permission not granted to run getConfiguredNetworks()");
            }
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printWifiScanResults(" + sSource + "): getConfiguredNetworks() is deprecated and will return null");
        }

        if (PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            results = m_WifiManager.getScanResults();

            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiScanResults(" + sSource + "): AVAILABLE NETWORKS BEGIN");
            if (results != null) {
                for (ScanResult res : results) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + "): result: " + res.toString());
                }
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + "): result are null");
            }
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printWifiAnalysisResults(" + sSource + "): getScanResults() required FINE_LOCATION permission which is not granted");
        }
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiScanResults(" + sSource + "): AVAILABLE NETWORKS END");

        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "- printWifiScanResults(" + sSource + "):");
	}

	//---------------------------------------------------------------------------------------------------

	void wifiScanSuccess() {
	    printWifiAnalysisResults("SUCCESS", true);
	}

	//---------------------------------------------------------------------------------------------------

	void wifiScanFailure() {
        printWifiAnalysisResults("FAILURE", true);
	}

	//---------------------------------------------------------------------------------------------------
}
//---------------------------------------------------------------------------------------------------
