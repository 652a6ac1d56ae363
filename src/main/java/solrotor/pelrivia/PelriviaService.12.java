package solrotor.pelrivia;
import android.app.Service;
import android.content.Intent;
import android.widget.Toast;
import java.util.Date;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.pelrivia.fulldialer.DialtactsActivity;
import solrotor.utils.Logs.AFLog;

/**
 * Background service that holds the connection state and the notification entry. It also receives
 * billing inventory change callbacks.
 */
public class PelriviaService extends Service implements BillingHelper.InventoryChangedListener {
    /**
     * While true, an authentication failure does not open the sign-in screen.
     */
    public boolean m_fSuppressPasswordActivity = false;

    /**
     * Launch time, used as the base for the offline alert delay.
     */
    private Date m_tStartDate;
    NotificationHelper m_NotificationHelper = null;

    /**
     * While false, offlineStatusHelper returns at once without changing anything.
     */
    boolean m_fOffline = true;
    /**
     * Stays true until the delayed offline alert has been raised once.
     */
    boolean m_fShowOfflineAlert;
    /**
     * Delay in seconds after launch before the offline alert may be raised. It is compared against
     * m_tStartDate.
     */
    protected int m_nOfflineAlertTimeout;
    boolean m_fOfflineAlertEnabled;
    /**
     * Set when the offline alert has been closed, or when a sign-out status makes closing it
     * unnecessary.
     */
    public boolean m_fOfflineAlertDismissed;

    boolean m_fPUSHEnabled;

    /**
     * Limits the battery-optimization prompt to once per service instance.
     */
    private boolean m_fAskedAboutDozeAlready;
    /**
     * Builds the status bar text for an offline status and its reason or authentication response.
     * When fUpdateStatusBarIfAppropriate is true and a NotificationHelper exists, it also posts
     * that text. Depending on the status, it can open dialogs, the EULA, setup, sign-in or battery
     * settings. The text is returned even when nothing is posted. A null
     * fUpdateStatusBarIfAppropriate throws on unboxing, except when already online.
     */
    public String offlineStatusHelper(int in_nOfflineStatus_v3, int in_nOfflineReason_v2, int in_nAuthenticationResponse,
            int iSecondsTillReconnect, Boolean fUpdateStatusBarIfAppropriate)
    {
        String sStatusBarText = "";
        Intent DialtacsIntent;
        // Set only when the offline alert dialog is raised in this call
        boolean fOfflineAlertRaised = true;

        // While online, nothing is touched and the empty string is returned, so the current status
        // bar entry stays as it is.
        if (!m_fOffline)
        {
            //
            // Already back online, leave the current Status Bar entry intact.
            return "";
        }

        switch (in_nOfflineStatus_v3)
        {
            case 1:
                // A status of 1 marks the offline alert as dismissed. Case 9 then no longer tries
                // to close it.
                m_fOfflineAlertDismissed = true;

                switch(in_nOfflineReason_v2)
                {
                    case 0:

                        sStatusBarText = this.getString(R.string.notify_status_offline_launching);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case 3:

                        sStatusBarText = this.getString(R.string.notify_status_offline_user_signed_out);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case 6:

                        sStatusBarText = this.getString(R.string.notify_status_offline_forced_off_rts);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null) {

                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case 15:

                        sStatusBarText = this.getString(R.string.notify_status_offline_forced_off_rts_reset);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null) {

                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case 8:

                        sStatusBarText = this.getString(R.string.notify_status_branded_service_mismatch);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {

                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case 7:

                        sStatusBarText = this.getString(R.string.notify_status_offline_udp_error);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {

                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case 5:

                        sStatusBarText = this.getString(R.string.notify_status_offline_signed_in_elsewhere);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null) {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case 13:
                    {
                        sStatusBarText = this.getString(R.string.notify_status_offline_eula_not_accepted);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }
                        // Reason 13 opens the EULA screen every time it arrives, independent of
                        // fUpdateStatusBarIfAppropriate.
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  onOfflineStatus(): OFFLINE_REASON_EULA_NOT_ACCEPTED, displaing EULA");
                        Intent intentEula = new Intent(this, EULAActivity.class);
                        // A Service has no task of its own, so the EULA activity needs
                        // FLAG_ACTIVITY_NEW_TASK to start.
                        intentEula.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentEula);
                    }
                        break;

                    case 11:
                    {
                        sStatusBarText = this.getString(R.string.notify_status_offline_hotsname_empty);
                        // The hostname prompt is only considered when the caller allows status
                        // updates. With the flag false, only the text is returned.
                        if (fUpdateStatusBarIfAppropriate)
                        {
                            if (m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(0,
                                        sStatusBarText, DialtacsIntent, false);
                            }

                            // The prompt is opt-in through this property. When it is off, reason
                            // 11 only updates the status text.
                            if (getPropertyValueBool("Pelrivia.PhoneEngine.PromptOnEmptyHostname:Enabled")){

                                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onOfflineStatus(): " +
                                        "PM_PE_PROMPT_ON_EMPTY_HOST_NAME_ENABLED = true");

                                if (getPropertyValueBool("Pelrivia.PhoneEngine.PromptOnEmptyHostname:WarningDisplayed"))
                                {
                                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onOfflineStatus(): " +
                                            "PM_PE_PROMPT_ON_EMPTY_HOST_NAME_WARNING_DISPLAYED = true");
                                }
                                else {
                                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onOfflineStatus(): " +
                                            "PM_PE_PROMPT_ON_EMPTY_HOST_NAME_WARNING_DISPLAYED = false, showing ServerSettings");
                                    // The warning flag is stored before the screen opens. Repeated
                                    // offline callbacks with reason 11 then open the setup wizard
                                    // or server settings only once.
                                    SetProperty("Pelrivia.PhoneEngine.PromptOnEmptyHostname:WarningDisplayed", true);

                                    // The setup wizard takes precedence over the plain server
                                    // settings screen when it is enabled.
                                    if (getPropertyValueBool("Pelrivia.UserInterface.SetupWizard:Enabled"))
                                        showSetupWizard();
                                    else
                                        showServerSettings();
                                }
                            }
                        }
                    }
                        break;

                    case 12:

                        sStatusBarText = this.getString(R.string.notify_status_offline_maintenance_mode);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }
                        break;

                    case 10:
                        sStatusBarText = this.getString(R.string.notify_status_required_upgrade_needed);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }
                        break;

                    //
                    // Default - should not happen
                    //
                    default:

                        // Unknown reasons are logged as errors and shown with a generic text, so
                        // new reason codes never leave the entry stale.
                        AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# onOfflineStatus(): unexpected value for in_nOfflineReason_v2 = " +
                                in_nOfflineReason_v2);
                        sStatusBarText = this.getString(R.string.notify_status_unexpected_offline_reason);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                }

                // After the reason-specific update, the entry is set again with status 4 and the
                // same text. This later call is the one that decides the status for every reason
                // in case 1.
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(4,
                            sStatusBarText, DialtacsIntent, false);
                }

                return sStatusBarText;


            case 2:

                // Only reason 8 opens a dialog here (dialog 2). Reason 14 shows "Reconnecting...",
                // and every other reason shows "Signing out".
                if (in_nOfflineReason_v2 == 8)
                {
                    sStatusBarText = this.getString(R.string.notify_status_branded_service_mismatch);
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onOfflineStatus(): showing branded service dialog");
                    displayDialog(2);
                }
                else if (in_nOfflineReason_v2 == 14)
                {
                    sStatusBarText = this.getString(R.string.notify_status_reconnecting_dot_dot_dot);
                }
                else
                {
                    sStatusBarText = this.getString(R.string.notify_status_signing_out);
                }
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(0,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;

            case 3:

                // The intent is built before the inner switch because every reason in case 3
                // reuses it for the single status update below.
                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                switch (in_nOfflineReason_v2)
                {
                    case 10:
                        sStatusBarText = this.getString(R.string.notify_status_required_upgrade_needed);
                        break;

                    case 15:
                        sStatusBarText = this.getString(R.string.notify_status_offline_forced_off_rts_reset);
                        break;

                    // An Integer.MAX_VALUE reason gets the generic error countdown, the same text
                    // as reason 7 and the default.
                    case Integer.MAX_VALUE:
                        sStatusBarText = this.getString(R.string.notify_status_error_reconnecting_in) + " " +
                                Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case 0:

                        // The countdown is joined with single spaces. For example,
                        // iSecondsTillReconnect = 30 gives "<reconnecting in> 30 <seconds>".
                        sStatusBarText = this.getString(R.string.notify_status_reconnecting_in) + " " +
                                Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case 1:

                        sStatusBarText = this.getString(R.string.notify_status_socket_error_reconnecting_in)+" "+
								Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case 2:

                        sStatusBarText = this.getString(R.string.notify_status_dns_error_reconnecting_in)+" "+
								Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case 3:

                        sStatusBarText = this.getString(R.string.notify_status_reconnecting_in) + " " +
                                Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case 4:

                        sStatusBarText = this.getString(R.string.notify_status_auth_failed_reconnecting_in)+" "+
								Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case 5:

                        sStatusBarText = this.getString(R.string.notify_status_offline_signed_in_elsewhere);
                        break;

                    case 6:

                        sStatusBarText = this.getString(R.string.notify_status_offline_forced_off_rts);
                        break;

                    case 7:
                        sStatusBarText = this.getString(R.string.notify_status_error_reconnecting_in) + " " +
                                Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case 8:

                        sStatusBarText = this.getString(R.string.notify_status_branded_service_mismatch);
                        break;

                    default:

                        sStatusBarText = this.getString(R.string.notify_status_error_reconnecting_in)+" "+
								Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;
                }

                //
                // Raise the offline alert once the planned delay since launch has passed
                if (m_fOfflineAlertEnabled && m_fShowOfflineAlert && fUpdateStatusBarIfAppropriate && in_nOfflineReason_v2 != 0)
                {
                    // Time since launch is measured against m_tStartDate, which must already be
                    // set whenever the offline alert is enabled and pending. For example, a start
                    // 45 seconds ago with a 30-second timeout gives 45 > 30, so the alert is
                    // raised. At exactly 30 seconds it is not raised yet.
                    long lSecondsSinceLaunch = (new Date().getTime() - m_tStartDate.getTime()) / 1000L;
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  offlineStatusHelper(): seconds since app launch: " +
                            lSecondsSinceLaunch + ", planned delay = " + m_nOfflineAlertTimeout);
                    if (lSecondsSinceLaunch > m_nOfflineAlertTimeout)
                    {
                        if (getPropertyValueBool("Pelrivia.UserInterface.EventOfflineAlert:DisplayDialog"))
                        {
                            displayDialog(1);
                        }
                        // Clearing this flag makes the alert a one-time event for this service
                        // instance. It is cleared even when the DisplayDialog property keeps the
                        // dialog from showing. Case 9 later reads the cleared flag as "an alert
                        // was raised" and may send the dismiss request.
                        m_fShowOfflineAlert = false;
                    }
                    else
                    {
                        // The delay has not passed yet, so m_fShowOfflineAlert stays set. A later
                        // countdown update can still raise the alert.
                        fOfflineAlertRaised = false;
                    }
                }
                else
                {
                    fOfflineAlertRaised = false;
                }

                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    // The alert-raised argument is true only on the call where the delay first
                    // passes. Every earlier or later countdown update passes false.
                    m_NotificationHelper.setPrimaryStatus(2,
                            sStatusBarText, DialtacsIntent, fOfflineAlertRaised);
                }

                return sStatusBarText;

            // These statuses have no text of their own. They leave the switch and share the
            // "Reconnecting..." text with status 2.
            case 4:
            case 6:
            case 7:

                break;

            case 5:

                if (m_fPUSHEnabled)
                {
                    // The prompt appears only when the app is already exempt from battery
                    // optimizations and has not been asked yet in this service instance. The break
                    // that follows leads to the common "Reconnecting..." status.
                    if (isIgnoringBatteryOptimizations(getPackageName()) && !m_fAskedAboutDozeAlready)
                    {
                        m_fAskedAboutDozeAlready = true;
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.push_notifications_remove_app_from_whitelist), Toast.LENGTH_LONG).show();
                        Intent intentDoze = new Intent();
                        intentDoze.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  checkAndDisableDoze(): about to disable OPTIMIZATIONS");
                        intentDoze.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Starting an activity from a Service context requires
                        // FLAG_ACTIVITY_NEW_TASK. Without it, startActivity() throws.
                        startActivity(intentDoze);
                    }
                    break;
                }
                // Without PUSH, the doze handling is left to checkAndDisableDoze(). The status
                // then falls through to "Reconnecting..." as well.
                checkAndDisableDoze();
                break;

            case 8:

                sStatusBarText = this.getString(R.string.notify_status_offline_upgrading);
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(0,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;

            case 9:

                // Authentication response 1 never triggers the alert dismissal or any sign-in
                // screen. Neither does a call that may not update the status bar.
                if (fUpdateStatusBarIfAppropriate && in_nAuthenticationResponse != 1)
                {
                    //
                    // First, dismiss Offline Alert that we raised early on.
                    // Then start the sign in activity.
                    if (m_fOfflineAlertEnabled && !m_fShowOfflineAlert && !m_fOfflineAlertDismissed)
                    {
                        if (getPropertyValueBool("Pelrivia.UserInterface.EventOfflineAlert:DisplayDialog"))
                        {
                            AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onOfflineStatus(): !m_fShowOfflineAlert &&" +
                                            " !m_fOfflineDialogDismissed, dismiss dialog");
                            Intent intentToClose = new Intent(PelriviaService.this, DialogActivity.class);
                            intentToClose.putExtra("Dialog ID", 1);
                            intentToClose.putExtra("Dismiss Dialog", true);
                            intentToClose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentToClose);
                        }

                        // The alert is marked dismissed whether or not the dismiss intent was
                        // sent, so the close request goes out at most once.
                        m_fOfflineAlertDismissed = true;
                    }

                    // Responses 6 and 1 never open a sign-in screen. The outer check already
                    // excludes 1, so only 6 and the suppress flag matter here.
                    // m_fSuppressPasswordActivity lets other code keep this screen from opening.
                    if (in_nAuthenticationResponse != 6 && in_nAuthenticationResponse != 1 && !m_fSuppressPasswordActivity)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onOfflineStatus(): authentication failed, " +
                                        "launching PasswordActivity");

                        Intent intent;

                        // With the setup wizard enabled, sign-in reopens on its sign-in page with
                        // the last successful credentials. Otherwise PasswordActivity opens with
                        // the same credentials plus the remember-me choice.
                        if (getPropertyValueBool("Pelrivia.UserInterface.SetupWizard:Enabled"))
                        {
                            intent = new Intent(this, SetupWizardActivity.class);

                            // Extra keys are prefixed with the package name, so the receiving
                            // activity must read the same prefixed keys.
                            intent.putExtra(getPackageName() + ".DesiredFirstPage",
                                    "SETUP_WIZARD_PAGE_SIGN_IN_ACTIVATE");

                            intent.putExtra(getPackageName() + ".UserName",
                                    getLastSuccessfulUserID());

                            intent.putExtra(getPackageName() + ".Password",
                                    getLastSuccessfulPassword());

                            intent.putExtra(getPackageName() + ".DisplayMode",
                                    "SHOW_SETUP_WIZARD");

                            // SINGLE_TOP lets an already visible wizard receive this intent rather
                            // than open a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        } else {
                            intent = new Intent(this, PasswordActivity.class);

                            intent.putExtra(getPackageName() + ".UserName",
                                    getLastSuccessfulUserID());

                            intent.putExtra(getPackageName() + ".Password",
                                    getLastSuccessfulPassword());

                            intent.putExtra(getPackageName() + ".RememberMe",
                                    getLastSuccessfulRememberMe());
                        }

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                // Only reason 4 goes through the detailed authentication-response switch. Case 3
                // reports reason 4 as an authentication failure. Reason 10 shows the upgrade text.
                // Any other reason is logged with the authentication response and shown as
                // unexpected.
                if (in_nOfflineReason_v2 != 4)
                {
                    if (in_nOfflineReason_v2 != 10)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                        "# onOfflineStatus(): unknown value for in_nAuthenticationResponse = " +
                                        in_nAuthenticationResponse);
                        sStatusBarText = this.getString(R.string.notify_status_unexpected_auth_response);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(4,
                                    sStatusBarText, DialtacsIntent, false);
                        }
                    }
                    else
                    {
                        sStatusBarText = this.getString(R.string.notify_status_required_upgrade_needed);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(2,
                                    sStatusBarText, DialtacsIntent, false);
                        }
                    }
                }
                else
                {
                    // Response 7, 8 and 9 each map to their own text. Responses 0, 1 and 10 and
                    // unknown values fall back to the generic unexpected-response text. Responses
                    // 2 and 5 share the inactive-account text.
                    switch (in_nAuthenticationResponse)
                    {
                        case 0:

                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unexpected value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse + " (AUTH_RESPONSE_OK)");
                            sStatusBarText = this.getString(R.string.notify_status_unexpected_auth_response);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case 1:

                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unexpected value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse + " (AUTH_RESPONSE_NO_AUTH_SQL_ERROR)");
                            sStatusBarText = this.getString(R.string.notify_status_unexpected_auth_response);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case 2:
                        case 5:
                            sStatusBarText = this.getString(R.string.notify_status_inactive_account);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case 3:
                            sStatusBarText = this.getString(R.string.auth_fail_unique_id);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case 4:
                            sStatusBarText = this.getString(R.string.auth_fail_username_pass);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case 6:
                            sStatusBarText = this.getString(R.string.auth_fail_incompatible);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case 7:

                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unexpected value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse + " (AUTH_RESPONSE_NO_AUTH_NO_VALID_SUBSCRIPTIONS)");
                            sStatusBarText = this.getString(R.string.auth_fail_no_valid_subscriptions);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case 8:

                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unexpected value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse + " (AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_SIGNED_IN_ELSEWHERE)");
                            sStatusBarText = this.getString(R.string.auth_fail_signed_in_elsewhere);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case 9:

                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unexpected value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse + " (AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_RESET)");
                            sStatusBarText = this.getString(R.string.auth_fail_factory_reset);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case 10:
                        {
                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unknown value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse);
                            sStatusBarText = this.getString(R.string.notify_status_unexpected_auth_response);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null) {

                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                        }
                            break;

                        //
                        // Default - should not happen
                        //
                        default:
                        {
                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unknown value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse);
                            sStatusBarText = this.getString(R.string.notify_status_unexpected_auth_response);

                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null){

                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                        }
                            break;

                    }
                }

                // This final update always uses status 4 with the text chosen above. It is the
                // last call in case 9, so the status the entry ends with is 4, including for the
                // upgrade branch that first sets status 2.
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(4,
                            sStatusBarText, DialtacsIntent, false);
                }

                return sStatusBarText;

            case 10:

                sStatusBarText = this.getString(R.string.notify_status_unknown);
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(0,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;

            case 11:

                sStatusBarText = this.getString(R.string.notify_status_offline_no_network);
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(0,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;

            case 12:

                sStatusBarText = this.getString(R.string.notify_status_error_no_network);
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(0,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;

            default:

                sStatusBarText = this.getString(R.string.notify_status_unknown);
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(0,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;
        }

        //
        // Statuses that break out of the switch above show "Reconnecting..."
        sStatusBarText = this.getString(R.string.notify_status_reconnecting_dot_dot_dot);
        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
        {
            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
            // Status 2 is the same status case 3 uses for reconnect countdowns.
            m_NotificationHelper.setPrimaryStatus(2,
                    sStatusBarText, DialtacsIntent, false);
        }

        return sStatusBarText;
    }

}
