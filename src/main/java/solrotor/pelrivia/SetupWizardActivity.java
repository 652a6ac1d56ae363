/*
 * Runs the setup wizard, the reset wizard and two testers in one activity, as pages of a
 * ViewFlipper; each page constant indexes m_PageViews, PAGE_TITLES and PAGE_INDICATORS. showPage
 * records the page being left in m_PageHistory and calls displayPage, which sets the title and
 * indicators, lets onPageShown start that page's engine checks, and then has updateButtons enable
 * Next through canProceed. onNextClicked moves on page by page, while long tasks sit on the
 * generic progress page with m_nProgressTask naming what it waits for. Answers arrive later:
 * onEventNotification matches async request IDs to the gateway, mapping, device ID and tester
 * handlers, onOnline and onOfflineStatus end a sign-in, and leaveProgress then returns to a page
 * in the history or shows a new one. onAFCreate builds the pages and reads the properties before
 * startWizard shows the first page; onNewIntent restarts or redirects a running wizard.
 */
package solrotor.pelrivia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.pelrivia.app.pelrivia.databinding.AudioTesterPageOneBinding;
import com.pelrivia.app.pelrivia.databinding.AudioTesterPageTwoBinding;
import com.pelrivia.app.pelrivia.databinding.AudioTesterResultsBinding;
import com.pelrivia.app.pelrivia.databinding.ConfigTesterPageOneBinding;
import com.pelrivia.app.pelrivia.databinding.ConfigTesterPageTwoBinding;
import com.pelrivia.app.pelrivia.databinding.ConfigTesterResultsBinding;
import com.pelrivia.app.pelrivia.databinding.ResetWizardPageCheckCredentialsBinding;
import com.pelrivia.app.pelrivia.databinding.ResetWizardPageFinalConfirmationBinding;
import com.pelrivia.app.pelrivia.databinding.ResetWizardPageGettingStartedBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardActivityBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPage1gettingstartedBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPage2igdcheckBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPage3upnpBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPage4natMappingBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPage5signinBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPage6changepasswordBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPage7otheraccountactivationBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPage8selectnumbersBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPage9subscriptionrequiredBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPageChooseWizardModeBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPageFirewallConfigBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPageGenericprogressBinding;
import com.pelrivia.app.pelrivia.databinding.SetupwizardPageInputDeviceIdBinding;
import com.pelrivia.app.pelrivia.databinding.UpnpUiHelperBinding;

import java.util.ArrayDeque;
import java.util.ArrayList;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The setup wizard and the reset wizard. PageContentsViewFlipper shows one page at a time, with
 * Back and Next below it.
 *
 * Setup: (choose wizard mode) → getting started → [home gateway check] → server (UPnP) →
 * [port mapping ⇄ gateway administrator] → sign in (→ device ID, subscription required) →
 * (change password) → [other accounts → numbers and nicknames]. Bracketed pages need
 * SetupWizard:HGWModeEnabled; the mode choice leads to the audio or configuration tester instead.
 * DesiredFirstPage SETUP_WIZARD_PAGE_SIGN_IN_ACTIVATE opens on the sign-in page.
 *
 * Reset: getting started → check credentials → final confirmation → factory reset.
 *
 * The checks run through the engine's async calls. Their final notification (event type 1) carries
 * a JSONResult whose "returnCode" is 0 on success, with "returnMsg"; the password
 * change ack (event type 0) is {"PasswordChangeAck":{"resultCode":N}}, 0 when changed.
 */
public class SetupWizardActivity extends PelriviaActivity {

    /**
     * Tag of every AFLog line written here, ReturnInfo's included.
     */
    private static final String LOG_ID = "SetupWiz";

    // Pages; each is one child of PageContentsViewFlipper
    private static final int PAGE_CHOOSE_WIZARD_MODE = 0;
    /**
     * The values double as array indexes, so they must run from 0 to PAGE_COUNT - 1 with no gaps,
     * in the same order as the pages array in onAFCreate.
     */
    private static final int PAGE_GETTING_STARTED = 1;
    private static final int PAGE_IGD_CHECK = 2;
    private static final int PAGE_UPNP = 3;
    private static final int PAGE_NAT_MAPPING = 4;
    private static final int PAGE_FIREWALL_CONFIG = 5;
    private static final int PAGE_SIGN_IN = 6;
    private static final int PAGE_INPUT_DEVICE_ID = 7;
    private static final int PAGE_GENERIC_PROGRESS = 8;
    private static final int PAGE_CHANGE_PASSWORD = 9;
    private static final int PAGE_OTHER_ACCOUNT_ACTIVATION = 10;
    private static final int PAGE_SELECT_NUMBERS = 11;
    private static final int PAGE_SUBSCRIPTION_REQUIRED = 12;
    private static final int PAGE_RESET_GETTING_STARTED = 13;
    private static final int PAGE_RESET_CHECK_CREDENTIALS = 14;
    private static final int PAGE_RESET_FINAL_CONFIRMATION = 15;
    private static final int PAGE_AUDIO_TESTER_ONE = 16;
    private static final int PAGE_AUDIO_TESTER_TWO = 17;
    private static final int PAGE_AUDIO_TESTER_RESULTS = 18;
    private static final int PAGE_CONFIG_TESTER_ONE = 19;
    private static final int PAGE_CONFIG_TESTER_TWO = 20;
    private static final int PAGE_CONFIG_TESTER_RESULTS = 21;
    /**
     * Length of m_PageViews, PAGE_TITLES and PAGE_INDICATORS. A new page needs an entry in each of
     * them and a place in the pages array of onAFCreate.
     */
    private static final int PAGE_COUNT = 22;

    // Title of each page; 0 keeps the title of the page before (the progress page)
    private static final int[] PAGE_TITLES = {
            R.string.sw_title_choose_wizard_mode, R.string.sw_title_getting_started, R.string.sw_title_igd_check,
            R.string.sw_title_upnp, R.string.sw_title_nat_mapping, R.string.sw_title_firewall_config,
            R.string.sw_title_sign_in, R.string.sw_title_input_device_id, 0,
            R.string.sw_title_change_password, R.string.sw_title_other_account_activation, R.string.sw_title_select_numbers,
            R.string.sw_title_subscription_required, R.string.sw_title_reset_getting_started,
            R.string.sw_title_reset_check_credentials, R.string.sw_title_reset_final_confirmation,
            R.string.sw_title_audio_tester, R.string.sw_title_audio_tester, R.string.sw_title_audio_tester,
            R.string.sw_title_config_tester, R.string.sw_title_config_tester, R.string.sw_title_config_tester };

    // Lit page indicator (1 to 10) of each page; 0 keeps the one before. The mode choice is step 1,
    // so setup page N is step N + 1.
    private static final int[] PAGE_INDICATORS = { 1, 2, 3, 4, 5, 5, 6, 6, 0, 7, 8, 9, 10, 1, 2, 3, 2, 3, 4, 2, 3, 4 };

    // What the generic progress page waits for
    private static final int TASK_NONE = 0;
    /**
     * m_nProgressTask holds one of these. onOnline, onOfflineStatus, the password ack and
     * onDeviceIDResult act only when it matches their task, so setting it back to TASK_NONE makes
     * any late answer be ignored.
     */
    private static final int TASK_SIGN_IN = 1;
    private static final int TASK_DEVICE_ID = 2;
    private static final int TASK_PASSWORD_CHANGE = 3;

    /**
     * Given to each doRequestAsyncCall here. When it expires, the response comes with
     * getTimeoutFired() set and is reported as a failure with the sw_timed_out text.
     */
    private static final int ASYNC_CALL_TIMEOUT_MS = 15000;

    // Async call types of the tester rows, in row order: the configuration tester checks Wi-Fi
    // (network connectivity), the internet gateway (IGW discovery), the gateway's configurability
    // (UPnP NAT test) and the extensions (RTS server refresh); the audio tester checks connectivity
    // and the server connection (HTTP tunnelling). Its two audio rows have no engine call.
    private static final int[] CONFIG_TESTER_CALL_TYPES = { PelriviaConstants.TAsyncCallType.ASYNC_CALL_TYPE_NETWORK_CONNECTIVITY_DETECTION, PelriviaConstants.TAsyncCallType.ASYNC_CALL_TYPE_UPNP_DISCOVER_IGW_DEVICES, PelriviaConstants.TAsyncCallType.ASYNC_CALL_TYPE_UPNP_NAT_CONFIGURATION_TEST, PelriviaConstants.TAsyncCallType.ASYNC_CALL_TYPE_UPNP_REFRESH_RTS_SERVERS };
    /**
     * The array lengths set how many result slots startTests creates; the audio results page reads
     * slots 0 and 1 by index, so their order matters.
     */
    private static final int[] AUDIO_TESTER_CALL_TYPES = { PelriviaConstants.TAsyncCallType.ASYNC_CALL_TYPE_NETWORK_CONNECTIVITY_DETECTION, PelriviaConstants.TAsyncCallType.ASYNC_CALL_TYPE_HTTP_TUNNELLING };

    // The number-selection rows are extensions 3 to 7
    private static final int FIRST_EXTENSION = 3;

    /**
     * Read in onAFCreate to pre-tick the number rows, and written by saveNicknames as the JSON of
     * a PelriviaNicknameMap.
     */
    private static final String PROP_NICKNAMES = "Pelrivia.PhoneEngine.Wizard:ExtensionNicknames";
    /**
     * onIGDResult compares the found ID with the previous one to spot a new gateway; the previous
     * ID is overwritten when the user accepts a gateway and cleared by the factory reset.
     */
    private static final String PROP_FOUND_IGW = "Pelrivia.PhoneEngine.UPnP:FoundViaUPnPIGWUniqueID";
    private static final String PROP_PREVIOUS_IGW = "Pelrivia.PhoneEngine.UPnP:PreviouslySelectedIGWUniqueID";

    /**
     * Stays null until onAFCreate binds the layout; onNewIntent tests it to see whether the pages
     * exist yet.
     */
    private SetupwizardActivityBinding m_Binding = null;
    /**
     * Kept as fields because later methods read their views; pages with nothing to read later stay
     * locals in onAFCreate.
     */
    private SetupwizardPageChooseWizardModeBinding m_ChooseMode;
    private SetupwizardPage2igdcheckBinding m_IGDCheck;
    private SetupwizardPage4natMappingBinding m_NATMapping;
    private SetupwizardPageFirewallConfigBinding m_Firewall;
    private SetupwizardPage5signinBinding m_SignIn;
    private SetupwizardPageInputDeviceIdBinding m_DeviceID;
    private SetupwizardPageGenericprogressBinding m_Progress;
    private SetupwizardPage6changepasswordBinding m_ChangePassword;
    private SetupwizardPage7otheraccountactivationBinding m_Activation;
    private SetupwizardPage8selectnumbersBinding m_Numbers;
    private SetupwizardPage9subscriptionrequiredBinding m_Subscription;
    private ResetWizardPageGettingStartedBinding m_ResetStart;
    private ResetWizardPageCheckCredentialsBinding m_ResetCredentials;
    private ResetWizardPageFinalConfirmationBinding m_ResetConfirmation;
    private AudioTesterPageTwoBinding m_AudioTests;
    private AudioTesterResultsBinding m_AudioResults;
    private ConfigTesterPageTwoBinding m_ConfigTests;
    private ConfigTesterResultsBinding m_ConfigResults;

    /**
     * Maps each page constant to its root view. displayPage finds the view with indexOfChild, so
     * the flipper's child order doesn't have to match the constants.
     */
    private final View[] m_PageViews = new View[PAGE_COUNT];
    /**
     * Pages to return to, newest at the head (push, pop and peek all work there). When it is
     * empty, Previous reads Cancel and Back finishes the activity.
     */
    private final ArrayDeque<Integer> m_PageHistory = new ArrayDeque<>();
    /**
     * -1 before the first page: showPage doesn't push it, and updateButtons does nothing.
     */
    private int m_nPage = -1;
    /**
     * Set from the intent's DisplayMode in startWizard; onNewIntent compares it with a new
     * intent's mode.
     */
    private boolean m_fResetMode = false;
    /**
     * Read at the end of onAFCreate. It chooses the bracketed pages of the setup path in
     * onNextClicked, saveComplete and afterPasswordChange.
     */
    private boolean m_fHGWMode = false;
    /**
     * What the progress page is waiting for; goBack, leaveProgress and the failure paths clear it.
     */
    private int m_nProgressTask = TASK_NONE;

    private UPnPUIHelper m_UPnPUIHelper = null;
    /**
     * Last value from UPnPUIHelper's can-proceed callback; it alone enables Next on the server
     * page.
     */
    private boolean m_fUPnPCanProceed = false;

    // Request IDs of the pending async calls; -1 when none is pending
    private int m_nIGDRequestID = -1;
    /**
     * True only after a successful discovery that left a non-empty found-gateway ID.
     */
    private boolean m_fIGDFound = false;
    private int m_nNATRequestID = -1;
    /**
     * m_fNATDone enables Next once a test has answered, whatever the outcome; m_fNATOk then
     * chooses sign-in or the gateway administrator page.
     */
    private boolean m_fNATDone = false;
    private boolean m_fNATOk = false;
    /**
     * Request ID of the device ID check; onDeviceIDResult sets it back to -1.
     */
    private int m_nDeviceIDRequestID = -1;
    /**
     * One slot per tester row, by index, in both arrays. A null result means that row is still
     * running. They start empty, and startTests gives them new arrays for each run.
     */
    private int[] m_nTestRequestIDs = new int[0];
    private Boolean[] m_TestResults = new Boolean[0];
    /**
     * Set by startTests to the rows of the tester on screen, with the same length as
     * m_TestResults.
     */
    private ProgressBar[] m_TestProgressBars;
    private ImageView[] m_TestSuccessIcons;
    private ImageView[] m_TestFailureIcons;

    @Override
    public String getActivityName() {
        return "SetupWizardActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, as in the other activities.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onAFCreate() {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ onAFCreate()");

        // The title bar's back arrow calls goBack, the same as Previous and the system Back key.
        m_AFHelper.initCustomTitleBarAppCompat(false, true, this, R.layout.setupwizard_activity,
                getString(R.string.setup_wizard_menu_title), null, new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  BackArrowButton clicked, going back");
                        goBack();
                        return true;
                    }
                });
        // Binds the first child of android.R.id.content, so it has to come after the title bar
        // call that was given R.layout.setupwizard_activity.
        m_Binding = SetupwizardActivityBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        LayoutInflater inflater = getLayoutInflater();
        ViewFlipper flipper = m_Binding.PageContentsViewFlipper;
        // With attachToParent true, each page joins the flipper as it is inflated.
        m_ChooseMode = SetupwizardPageChooseWizardModeBinding.inflate(inflater, flipper, true);
        SetupwizardPage1gettingstartedBinding gettingStarted = SetupwizardPage1gettingstartedBinding.inflate(inflater, flipper, true);
        m_IGDCheck = SetupwizardPage2igdcheckBinding.inflate(inflater, flipper, true);
        SetupwizardPage3upnpBinding upnp = SetupwizardPage3upnpBinding.inflate(inflater, flipper, true);
        m_NATMapping = SetupwizardPage4natMappingBinding.inflate(inflater, flipper, true);
        m_Firewall = SetupwizardPageFirewallConfigBinding.inflate(inflater, flipper, true);
        m_SignIn = SetupwizardPage5signinBinding.inflate(inflater, flipper, true);
        m_DeviceID = SetupwizardPageInputDeviceIdBinding.inflate(inflater, flipper, true);
        m_Progress = SetupwizardPageGenericprogressBinding.inflate(inflater, flipper, true);
        m_ChangePassword = SetupwizardPage6changepasswordBinding.inflate(inflater, flipper, true);
        m_Activation = SetupwizardPage7otheraccountactivationBinding.inflate(inflater, flipper, true);
        m_Numbers = SetupwizardPage8selectnumbersBinding.inflate(inflater, flipper, true);
        m_Subscription = SetupwizardPage9subscriptionrequiredBinding.inflate(inflater, flipper, true);
        m_ResetStart = ResetWizardPageGettingStartedBinding.inflate(inflater, flipper, true);
        m_ResetCredentials = ResetWizardPageCheckCredentialsBinding.inflate(inflater, flipper, true);
        m_ResetConfirmation = ResetWizardPageFinalConfirmationBinding.inflate(inflater, flipper, true);
        AudioTesterPageOneBinding audioIntro = AudioTesterPageOneBinding.inflate(inflater, flipper, true);
        m_AudioTests = AudioTesterPageTwoBinding.inflate(inflater, flipper, true);
        m_AudioResults = AudioTesterResultsBinding.inflate(inflater, flipper, true);
        ConfigTesterPageOneBinding configIntro = ConfigTesterPageOneBinding.inflate(inflater, flipper, true);
        m_ConfigTests = ConfigTesterPageTwoBinding.inflate(inflater, flipper, true);
        m_ConfigResults = ConfigTesterResultsBinding.inflate(inflater, flipper, true);

        // Must list the roots in page-constant order, since m_PageViews[PAGE_x] is what
        // displayPage shows for PAGE_x; the copy below fills the final array.
        View[] pages = { m_ChooseMode.getRoot(), gettingStarted.getRoot(), m_IGDCheck.getRoot(), upnp.getRoot(),
                m_NATMapping.getRoot(), m_Firewall.getRoot(), m_SignIn.getRoot(), m_DeviceID.getRoot(),
                m_Progress.getRoot(), m_ChangePassword.getRoot(), m_Activation.getRoot(), m_Numbers.getRoot(),
                m_Subscription.getRoot(), m_ResetStart.getRoot(), m_ResetCredentials.getRoot(),
                m_ResetConfirmation.getRoot(), audioIntro.getRoot(), m_AudioTests.getRoot(), m_AudioResults.getRoot(),
                configIntro.getRoot(), m_ConfigTests.getRoot(), m_ConfigResults.getRoot() };
        System.arraycopy(pages, 0, m_PageViews, 0, PAGE_COUNT);

        // The server page holds the same server chooser as ServerSettingsActivity, without its buttons
        UpnpUiHelperBinding upnpHelper = UpnpUiHelperBinding.inflate(inflater, upnp.getRoot(), true);
        m_UPnPUIHelper = new UPnPUIHelper(m_AFHelper, upnpHelper.getRoot(), this, false);
        // These three callbacks tie the helper to the wizard: a finished save moves on, its go
        // action acts as Next, and its readiness drives the Next button.
        m_UPnPUIHelper.registerSaveCompleteCallback(new UPnPUIHelper.SaveCompleteCallback() {
            @Override
            public void saveComplete(boolean fSuccess, String sDescription) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  saveComplete(): fSuccess = " + fSuccess + ", " + sDescription);
                // Acts only while the server page is on screen, so a save that finishes after the
                // user has left doesn't move the wizard. In HGW mode the mapping test comes next,
                // otherwise sign-in.
                if (fSuccess && m_nPage == PAGE_UPNP) {
                    showPage(m_fHGWMode ? PAGE_NAT_MAPPING : PAGE_SIGN_IN);
                }
            }
        });
        m_UPnPUIHelper.registerGoCallback(new UPnPUIHelper.GoCallback() {
            @Override
            public void go() {
                // Goes through onNextClicked, so canProceed still gates it, and on the server page
                // it starts save().
                onNextClicked();
            }
        });
        m_UPnPUIHelper.registerCanProceedToNextStepCallback(new UPnPUIHelper.CanProceedToNextStepCallback() {
            @Override
            public void canProceedToNextStep(boolean fYesWeCan) {
                // Stored for canProceed, then the button is refreshed at once.
                m_fUPnPCanProceed = fYesWeCan;
                updateButtons();
            }
        });

        // Next follows what is typed and ticked
        TextWatcher updateOnEdit = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        };
        // These are the fields whose emptiness canProceed checks; any edit runs updateButtons
        // again.
        for (EditText edit : new EditText[] { m_SignIn.edUsername, m_SignIn.edPassword, m_DeviceID.edDeviceID,
                m_ChangePassword.edOldPassword, m_ChangePassword.edNewPassword1, m_ChangePassword.edNewPassword2,
                m_Firewall.edFirewallAdminUserID, m_Firewall.edFirewallAdminPassword, m_ResetCredentials.edPassword }) {
            edit.addTextChangedListener(updateOnEdit);
        }
        CompoundButton.OnCheckedChangeListener updateOnCheck = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateButtons();
            }
        };
        // These boxes change canProceed on the gateway, mapping and reset confirmation pages.
        for (CheckBox box : new CheckBox[] { m_IGDCheck.cbContinueAnyway, m_IGDCheck.cbUseNewGateway,
                m_NATMapping.cbCorrectMapping, m_ResetConfirmation.cbProceedWithReset }) {
            box.setOnCheckedChangeListener(updateOnCheck);
        }

        m_Binding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        m_Binding.btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The mode choice offers the testers the properties enable
        m_ChooseMode.rbConfigTester.setVisibility(getPropertyValueBool("Pelrivia.UserInterface.ConfigWizard:Enabled") ? View.VISIBLE : View.GONE);
        m_ChooseMode.rbAudioTester.setVisibility(getPropertyValueBool("Pelrivia.UserInterface.AudioWizard:Enabled") ? View.VISIBLE : View.GONE);
        // The setup wizard is preselected, so Next on the mode page works before the user taps a
        // choice.
        m_ChooseMode.rbSetupWizard.setChecked(true);

        // Extensions 3 to 7 with the nicknames saved before; 4 to 7 are the other accounts. Nothing
        // activates an administrator account, so that box stays hidden.
        m_Activation.cbActivateAdmin.setVisibility(View.GONE);
        // Keys are extension numbers as strings, such as "3".
        PelriviaNicknameMap nicknames = new PelriviaNicknameMap(getPropertyValueString(PROP_NICKNAMES));
        CheckBox[] activate = activationCheckBoxes();
        CheckBox[] numbers = numberCheckBoxes();
        EditText[] nicknameEdits = nicknameEdits();
        // Row i is extension FIRST_EXTENSION + i; for example i = 2 is "5". A saved nickname for
        // it ticks the number, restores the nickname and ticks the activation box. Row 0 has no
        // activation box (null) and is skipped by the null check.
        for (int i = 0; i < numbers.length; i++) {
            String sExtension = String.valueOf(FIRST_EXTENSION + i);
            numbers[i].setText(sExtension);
            if (nicknames.containsKey(sExtension)) {
                numbers[i].setChecked(true);
                nicknameEdits[i].setText(nicknames.get(sExtension));
                if (activate[i] != null) activate[i].setChecked(true);
            }
        }

        // Read last, just before the first page is shown.
        m_fHGWMode = getPropertyValueBool("Pelrivia.UserInterface.SetupWizard:HGWModeEnabled");
        startWizard();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onNewIntent():");
        // getExtra reads getIntent(), so the new intent has to replace the old one before any
        // extra is read.
        setIntent(intent);

        // Before onAFCreate there are no pages yet; it reads the new intent itself
        if (m_Binding == null) return;

        // Another wizard starts over. The setup wizard moves to the sign-in page when asked, unless
        // a sign-in is under way or its outcome is on screen.
        if (m_fResetMode != "SHOW_RESET_WIZARD".equals(getExtra(".DisplayMode"))) {
            // The running mode differs from the one asked for, for example the setup wizard is on
            // screen and DisplayMode is SHOW_RESET_WIZARD. startWizard clears the history and the
            // pending task.
            startWizard();
        } else if ("SETUP_WIZARD_PAGE_SIGN_IN_ACTIVATE".equals(getExtra(".DesiredFirstPage"))
                && m_nProgressTask != TASK_SIGN_IN && m_nPage != PAGE_SIGN_IN
                && m_nPage != PAGE_INPUT_DEVICE_ID && m_nPage != PAGE_SUBSCRIPTION_REQUIRED) {
            // Refills the fields from the new intent first. showPage pushes the current page, so
            // Back returns to it.
            prefillSignIn();
            showPage(PAGE_SIGN_IN);
        }
    }

    /**
     * Extras are keyed with the package name as prefix, such as the package followed by
     * ".DisplayMode". A missing extra gives null, which the equals calls treat as no match.
     */
    private String getExtra(String in_sName) {
        return getIntent().getStringExtra(getPackageName() + in_sName);
    }

    /**
     * Starts a wizard from scratch for the current intent. Pending async request IDs are left as
     * they are; their answers reach handlers that only update their own pages.
     */
    private void startWizard() {
        m_fResetMode = "SHOW_RESET_WIZARD".equals(getExtra(".DisplayMode"));
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  startWizard(): m_fResetMode = " + m_fResetMode);

        // With an empty history and m_nPage at -1, the first page pushes nothing, so Previous
        // reads Cancel there; clearing the task makes late sign-in answers be ignored.
        m_PageHistory.clear();
        m_nPage = -1;
        m_nProgressTask = TASK_NONE;

        // The reset wizard has three indicators, the setup wizard ten
        ImageView[] indicators = pageIndicators();
        // With i < 3, indicators 1 to 3 stay visible, the only values PAGE_INDICATORS gives the
        // reset pages.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setVisibility(!m_fResetMode || i < 3 ? View.VISIBLE : View.GONE);
        }

        // Runs in every mode, so the sign-in page is filled wherever the wizard starts.
        prefillSignIn();

        // Order of precedence: reset mode, then a request for the sign-in page, then the mode page
        // if onAFCreate left either tester choice visible, else getting started.
        if (m_fResetMode) {
            showPage(PAGE_RESET_GETTING_STARTED);
        } else if ("SETUP_WIZARD_PAGE_SIGN_IN_ACTIVATE".equals(getExtra(".DesiredFirstPage"))) {
            showPage(PAGE_SIGN_IN);
        } else if (m_ChooseMode.rbConfigTester.getVisibility() == View.VISIBLE
                || m_ChooseMode.rbAudioTester.getVisibility() == View.VISIBLE) {
            showPage(PAGE_CHOOSE_WIZARD_MODE);
        } else {
            showPage(PAGE_GETTING_STARTED);
        }
    }

    // The account from the intent, else the last one that signed in
    private void prefillSignIn() {
        String sUserName = getExtra(".UserName");
        String sPassword = getExtra(".Password");
        m_SignIn.edUsername.setText(sUserName != null && !sUserName.isEmpty() ? sUserName : m_AFHelper.getLastSuccessfulUserID());
        m_SignIn.edPassword.setText(sPassword != null && !sPassword.isEmpty() ? sPassword : m_AFHelper.getLastSuccessfulPassword());
        // Shows the failure text when isAuthFailed() reports one, and clears any old reason
        // otherwise.
        m_SignIn.tvReason.setText(isAuthFailed() ? getString(R.string.password_authentication_failed) : "");
    }

    // Shows a page; the page left behind (never the progress page) is where Back returns to
    private void showPage(int in_nPage) {
        // For example, getting started (1) to the server page pushes 1, and Back pops 1. The
        // progress page is never pushed, so Back from a later page skips it.
        if (m_nPage >= 0 && m_nPage != PAGE_GENERIC_PROGRESS) {
            m_PageHistory.push(m_nPage);
        }
        displayPage(in_nPage);
    }

    /**
     * Changes the page without touching the history; goBack and leaveProgress use it for pages
     * they pop.
     */
    private void displayPage(int in_nPage) {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  displayPage(): " + m_nPage + " -> " + in_nPage);
        m_nPage = in_nPage;

        ViewFlipper flipper = m_Binding.PageContentsViewFlipper;
        // Looks up the flipper child that holds the page's root view.
        flipper.setDisplayedChild(flipper.indexOfChild(m_PageViews[in_nPage]));

        if (PAGE_TITLES[in_nPage] != 0) {
            m_Binding.PageTitle.setText(PAGE_TITLES[in_nPage]);
        }
        // Example: the sign-in page has indicator 6, so indicator index 5 (i + 1 == 6) is drawn at
        // full opacity and the others at 0.3.
        if (PAGE_INDICATORS[in_nPage] != 0) {
            ImageView[] indicators = pageIndicators();
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setAlpha(i + 1 == PAGE_INDICATORS[in_nPage] ? 1.0f : 0.3f);
            }
        }

        // onPageShown runs first because the checks it starts reset state (such as m_fNATDone)
        // that canProceed reads in updateButtons.
        onPageShown(in_nPage);
        updateButtons();
    }

    private void goBack() {
        // Leaving the progress page drops what it waited for
        m_nProgressTask = TASK_NONE;

        if (m_PageHistory.isEmpty()) {
            finish();
        } else {
            // displayPage pushes nothing, so each Back walks one step down the stack until it is
            // empty.
            displayPage(m_PageHistory.pop());
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    // Leaves the progress page: back to an earlier page, or on to a new one
    private void leaveProgress(int in_nPage) {
        m_nProgressTask = TASK_NONE;
        // Example: a sign-in that ends on a device ID request leaves the history as [..., 6, 7]
        // with 7 on top, because the progress page is never pushed. A second failure that returns
        // to sign-in (6) pops 7, then finds 6 on top and shows it.
        if (m_PageHistory.contains(in_nPage)) {
            // peek() gives an Integer that is unboxed for the compare. contains() above ensures
            // the loop stops before the stack is empty.
            while (m_PageHistory.peek() != in_nPage) {
                m_PageHistory.pop();
            }
            displayPage(m_PageHistory.pop());
        } else {
            showPage(in_nPage);
        }
    }

    /**
     * Runs on every entry, Back included, so returning to the gateway, mapping or tester pages
     * runs their check again.
     */
    private void onPageShown(int in_nPage) {
        switch (in_nPage) {
            case PAGE_IGD_CHECK:
                startIGDCheck();
                break;
            case PAGE_UPNP:
                m_UPnPUIHelper.prepareForViewing(true);
                m_AFHelper.m_PelriviaService.m_afCore.doRefreshUPnPList(true);
                break;
            case PAGE_NAT_MAPPING:
                startNATTest();
                break;
            case PAGE_SELECT_NUMBERS:
                // Extension 3 always, the others when activated on the page before
                View[] rows = numberRows();
                CheckBox[] activate = activationCheckBoxes();
                for (int i = 0; i < rows.length; i++) {
                    // activate[0] is null, so extension 3's row is always shown; saveNicknames
                    // later skips rows hidden here.
                    rows[i].setVisibility(activate[i] == null || activate[i].isChecked() ? View.VISIBLE : View.GONE);
                }
                break;
            case PAGE_RESET_GETTING_STARTED:
                m_ResetStart.HGWStatusText.setText(m_AFHelper.isOnline() ? R.string.af_status_online : R.string.af_status_offline);
                break;
            case PAGE_AUDIO_TESTER_TWO:
                // The two audio rows have no engine call to run
                for (View view : new View[] { m_AudioTests.pbSpeakRecordPlayback, m_AudioTests.ivSpeakRecordPlaybackSuccess,
                        m_AudioTests.ivSpeakRecordPlaybackFailure, m_AudioTests.pbListenAudio,
                        m_AudioTests.ivListenAudioSuccess, m_AudioTests.ivListenAudioFailure }) {
                    view.setVisibility(View.GONE);
                }
                // Slot 0 is connectivity and slot 1 the test server, in the order of
                // AUDIO_TESTER_CALL_TYPES; the results page reads them by these indexes.
                startTests(AUDIO_TESTER_CALL_TYPES,
                        new ProgressBar[] { m_AudioTests.pbTestConnectivity, m_AudioTests.pbConnectTestServer },
                        new ImageView[] { m_AudioTests.ivTestConnectivitySuccess, m_AudioTests.ivConnectTestServerSuccess },
                        new ImageView[] { m_AudioTests.ivTestConnectivityFailure, m_AudioTests.ivConnectTestServerFailure });
                break;
            case PAGE_AUDIO_TESTER_RESULTS:
                // This page is reached from the tests page only after canProceed saw every slot
                // filled, so both slots hold a value to unbox.
                m_AudioResults.tvTestConnectivityResult.setText(m_TestResults[0] ? R.string.sw_test_passed : R.string.sw_test_failed);
                m_AudioResults.tvConnectTestServerResult.setText(m_TestResults[1] ? R.string.sw_test_passed : R.string.sw_test_failed);
                m_AudioResults.tvSpeakRecordPlaybackResult.setText(R.string.sw_test_not_available);
                m_AudioResults.tvListenAudioResult.setText(R.string.sw_test_not_available);
                // testsPassed covers only the engine rows; the two rows marked not available don't
                // count against the result.
                m_AudioResults.ivAudioTesterSuccess.setVisibility(testsPassed() ? View.VISIBLE : View.GONE);
                m_AudioResults.ivAudioTesterFailure.setVisibility(testsPassed() ? View.GONE : View.VISIBLE);
                break;
            case PAGE_CONFIG_TESTER_TWO:
                // Rows in the order of CONFIG_TESTER_CALL_TYPES: Wi-Fi, gateway detection, gateway
                // configurability, extensions.
                startTests(CONFIG_TESTER_CALL_TYPES,
                        new ProgressBar[] { m_ConfigTests.pbWifiCheck, m_ConfigTests.pbInternetGatewayDetection,
                                m_ConfigTests.pbGatewayConfigurability, m_ConfigTests.pbHikariExtensionAvailability },
                        new ImageView[] { m_ConfigTests.ivWifiCheckSuccess, m_ConfigTests.ivInternetGatewayDetectionSuccess,
                                m_ConfigTests.ivGatewayConfigurabilitySuccess, m_ConfigTests.ivHikariExtensionAvailabilitySuccess },
                        new ImageView[] { m_ConfigTests.ivWifiCheckFailure, m_ConfigTests.ivInternetGatewayDetectionFailure,
                                m_ConfigTests.ivGatewayConfigurabilityFailure, m_ConfigTests.ivHikariExtensionAvailabilityFailure });
                break;
            case PAGE_CONFIG_TESTER_RESULTS:
                m_ConfigResults.ivConfigTesterResultsSuccess.setVisibility(testsPassed() ? View.VISIBLE : View.GONE);
                m_ConfigResults.ivConfigTesterResultsFailure.setVisibility(testsPassed() ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Returns before the first page is shown, for example when prefillSignIn's setText fires the
     * text watchers from startWizard.
     */
    private void updateButtons() {
        if (m_nPage < 0) return;

        // With an empty history, goBack finishes the activity, so the button reads Cancel.
        m_Binding.btnPrevious.setText(m_PageHistory.isEmpty() ? R.string.sw_button_cancel : R.string.sw_button_back);

        int nNextText = R.string.sw_button_next;
        switch (m_nPage) {
            case PAGE_SIGN_IN:
                nNextText = R.string.sw_button_sign_in;
                break;
            case PAGE_SUBSCRIPTION_REQUIRED:
                nNextText = R.string.sw_button_subscribe;
                break;
            case PAGE_RESET_FINAL_CONFIRMATION:
                nNextText = R.string.sw_button_reset;
                break;
            case PAGE_SELECT_NUMBERS:
            case PAGE_AUDIO_TESTER_RESULTS:
            case PAGE_CONFIG_TESTER_RESULTS:
                nNextText = R.string.sw_button_finish;
                break;
        }
        m_Binding.btnNext.setText(nNextText);
        // onNextClicked checks canProceed again, because the UPnP go callback reaches it without
        // using the button.
        m_Binding.btnNext.setEnabled(canProceed());
    }

    /**
     * Decides whether Next is enabled on the current page. Pages not listed here, such as getting
     * started or account activation, always allow it.
     */
    private boolean canProceed() {
        switch (m_nPage) {
            case PAGE_IGD_CHECK:
                // A found gateway allows moving on if it matches the earlier one (the box is
                // hidden) or the user ticks the new-gateway box. Continue-anyway, shown when none
                // was found, allows it regardless.
                return (m_fIGDFound && (m_IGDCheck.cbUseNewGateway.getVisibility() != View.VISIBLE || m_IGDCheck.cbUseNewGateway.isChecked()))
                        || m_IGDCheck.cbContinueAnyway.isChecked();
            case PAGE_UPNP:
                return m_fUPnPCanProceed;
            case PAGE_NAT_MAPPING:
                return m_fNATDone;
            case PAGE_FIREWALL_CONFIG:
                return hasText(m_Firewall.edFirewallAdminUserID) && hasText(m_Firewall.edFirewallAdminPassword);
            case PAGE_SIGN_IN:
                return hasText(m_SignIn.edUsername) && hasText(m_SignIn.edPassword);
            case PAGE_INPUT_DEVICE_ID:
                return hasText(m_DeviceID.edDeviceID);
            // The progress page is left only by the task callbacks or by Back.
            case PAGE_GENERIC_PROGRESS:
                return false;
            case PAGE_CHANGE_PASSWORD:
                return hasText(m_ChangePassword.edOldPassword) && hasText(m_ChangePassword.edNewPassword1)
                        && hasText(m_ChangePassword.edNewPassword2);
            case PAGE_RESET_CHECK_CREDENTIALS:
                return hasText(m_ResetCredentials.edPassword);
            case PAGE_RESET_FINAL_CONFIRMATION:
                return m_ResetConfirmation.cbProceedWithReset.isChecked();
            case PAGE_AUDIO_TESTER_TWO:
            case PAGE_CONFIG_TESTER_TWO:
                // A null slot is a test still running. Failed tests count as done, so Next works
                // after a run that failed.
                for (Boolean result : m_TestResults) {
                    if (result == null) return false;
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Nothing is trimmed, so a single space counts as text.
     */
    private static boolean hasText(EditText in_Edit) {
        return in_Edit.getText().length() > 0;
    }

    /**
     * Moves the wizard on from the current page. Some pages start work here and move on later,
     * from a callback.
     */
    private void onNextClicked() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onNextClicked(): page " + m_nPage);
        if (!canProceed()) return;

        switch (m_nPage) {
            case PAGE_CHOOSE_WIZARD_MODE:
                if (m_ChooseMode.rbConfigTester.isChecked()) showPage(PAGE_CONFIG_TESTER_ONE);
                else if (m_ChooseMode.rbAudioTester.isChecked()) showPage(PAGE_AUDIO_TESTER_ONE);
                else showPage(PAGE_GETTING_STARTED);
                break;
            case PAGE_GETTING_STARTED:
                showPage(m_fHGWMode ? PAGE_IGD_CHECK : PAGE_UPNP);
                break;
            case PAGE_IGD_CHECK:
                // Remember the gateway found: the first one, or a new one the user accepted
                if (m_fIGDFound && (m_IGDCheck.cbUseNewGateway.getVisibility() != View.VISIBLE || m_IGDCheck.cbUseNewGateway.isChecked())) {
                    // Stores the engine's found ID as the previous gateway, so the next check
                    // compares against this one.
                    m_AFHelper.doSetProperty(PROP_PREVIOUS_IGW, getPropertyValueString(PROP_FOUND_IGW));
                }
                showPage(PAGE_UPNP);
                break;
            case PAGE_UPNP:
                // Moves on in saveComplete
                m_UPnPUIHelper.save();
                break;
            case PAGE_NAT_MAPPING:
                // A mapping that failed goes to the gateway administrator page, unless the user set
                // it up by hand
                showPage(m_fNATOk || m_NATMapping.cbCorrectMapping.isChecked() ? PAGE_SIGN_IN : PAGE_FIREWALL_CONFIG);
                break;
            case PAGE_FIREWALL_CONFIG:
                // Back to the mapping page, which tests again with these credentials
                goBack();
                break;
            case PAGE_SIGN_IN:
                // Clears the reason of the last attempt before a new one starts.
                m_SignIn.tvReason.setText("");
                startSignIn();
                break;
            case PAGE_INPUT_DEVICE_ID:
                // The progress page and its task are set before the request, so a failure reported
                // at once by onDeviceIDResult finds TASK_DEVICE_ID and is shown.
                showProgress(TASK_DEVICE_ID, R.string.sw_checking_device_id);
                // JSONObject.quote escapes the text; for example abc is sent as
                // {"deviceID":"abc"}.
                m_nDeviceIDRequestID = m_AFHelper.doRequestAsyncCall(PelriviaConstants.TAsyncCallType.ASYNC_CALL_TYPE_SIGNAL_SERVER_DEVICEID_CHECK,
                        "{\"deviceID\":" + JSONObject.quote(m_DeviceID.edDeviceID.getText().toString()) + "}", ASYNC_CALL_TIMEOUT_MS);
                // A request ID below 1 is treated as a failed request and reported at once, rather
                // than waited for.
                if (m_nDeviceIDRequestID < 1) onDeviceIDResult(false, "");
                break;
            case PAGE_CHANGE_PASSWORD:
                // A mismatch stays on this page with a message and sends nothing.
                if (!m_ChangePassword.edNewPassword1.getText().toString().equals(m_ChangePassword.edNewPassword2.getText().toString())) {
                    m_ChangePassword.tvMessage.setText(R.string.sw_password_mismatch);
                    break;
                }
                m_ChangePassword.tvMessage.setText("");
                // The answer comes back as a password change ack in onEventNotification, while the
                // task is TASK_PASSWORD_CHANGE.
                showProgress(TASK_PASSWORD_CHANGE, R.string.sw_changing_password);
                m_AFHelper.m_PelriviaService.doRequestPasswordChange(m_ChangePassword.edOldPassword.getText().toString(),
                        m_ChangePassword.edNewPassword1.getText().toString());
                break;
            case PAGE_OTHER_ACCOUNT_ACTIVATION:
                showPage(PAGE_SELECT_NUMBERS);
                break;
            case PAGE_SELECT_NUMBERS:
                saveNicknames();
                finish();
                break;
            case PAGE_SUBSCRIPTION_REQUIRED:
                m_AFHelper.showInAppBilling(this, getString(R.string.iab_must_purchase_subscription), true);
                finish();
                break;
            case PAGE_RESET_GETTING_STARTED:
                showPage(PAGE_RESET_CHECK_CREDENTIALS);
                break;
            case PAGE_RESET_CHECK_CREDENTIALS:
                // Compares with the password of the last successful sign-in held by m_AFHelper; a
                // wrong one stays on the page with a reason.
                if (m_ResetCredentials.edPassword.getText().toString().equals(m_AFHelper.getLastSuccessfulPassword())) {
                    m_ResetCredentials.tvReason.setText("");
                    showPage(PAGE_RESET_FINAL_CONFIRMATION);
                } else {
                    m_ResetCredentials.tvReason.setText(R.string.sw_reset_password_incorrect);
                }
                break;
            case PAGE_RESET_FINAL_CONFIRMATION:
                // The settings are cleared and the sign-out is requested before the activity
                // closes.
                doFactoryReset();
                finish();
                break;
            case PAGE_AUDIO_TESTER_ONE:
                showPage(PAGE_AUDIO_TESTER_TWO);
                break;
            case PAGE_AUDIO_TESTER_TWO:
                showPage(PAGE_AUDIO_TESTER_RESULTS);
                break;
            case PAGE_CONFIG_TESTER_ONE:
                showPage(PAGE_CONFIG_TESTER_TWO);
                break;
            case PAGE_CONFIG_TESTER_TWO:
                showPage(PAGE_CONFIG_TESTER_RESULTS);
                break;
            case PAGE_AUDIO_TESTER_RESULTS:
            case PAGE_CONFIG_TESTER_RESULTS:
                finish();
                break;
        }
    }

    /**
     * Resets the progress page each time. When it is already on screen (a device ID was accepted
     * and sign-in starts again), only the texts change and nothing is pushed twice.
     */
    private void showProgress(int in_nTask, int in_nText) {
        m_nProgressTask = in_nTask;
        m_Progress.ProgressText.setText(in_nText);
        m_Progress.ErrorDetails.setText("");
        m_Progress.indeterminateBar.setVisibility(View.VISIBLE);
        m_Progress.successIcon.setVisibility(View.GONE);
        m_Progress.failureIcon.setVisibility(View.GONE);
        m_Progress.cbGenericCheckBox.setVisibility(View.GONE);
        if (m_nPage != PAGE_GENERIC_PROGRESS) {
            showPage(PAGE_GENERIC_PROGRESS);
        }
    }

    private void startSignIn() {
        showProgress(TASK_SIGN_IN, R.string.sw_signing_in);
        // The outcome arrives later through onOnline or onOfflineStatus, while m_nProgressTask is
        // TASK_SIGN_IN.
        doSignIn(m_SignIn.edUsername.getText().toString(), m_SignIn.edPassword.getText().toString(), true, 0);
    }

    // Signed in: a password change when the server asks for one, then the extensions on a gateway
    private void afterSignIn() {
        // Read when the sign-in has completed; leaveProgress shows the password page, or returns
        // to it if it is already in the history.
        if (getPropertyValueBool("Pelrivia.PhoneEngine.Rts.PasswordChangeRequired")) {
            leaveProgress(PAGE_CHANGE_PASSWORD);
        } else {
            afterPasswordChange();
        }
    }

    private void afterPasswordChange() {
        // Without HGW mode the wizard ends after sign-in and any password change; with it, the
        // extension pages follow.
        if (m_fHGWMode) {
            leaveProgress(PAGE_OTHER_ACCOUNT_ACTIVATION);
        } else {
            finish();
        }
    }

    @Override
    protected void onOnline() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onOnline(): m_nProgressTask = " + m_nProgressTask);
        // A connection that comes up while no sign-in is pending does nothing here.
        if (m_nProgressTask == TASK_SIGN_IN) {
            afterSignIn();
        }
    }

    @Override
    protected void onOfflineStatus(int in_nStatus, int in_nReason, int in_nAuthResponse, int in_nDetail) {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onOfflineStatus(): status = " + in_nStatus + ", auth response = " + in_nAuthResponse);

        // Only an authentication failure (offline state 9) ends a sign-in here
        if (m_nProgressTask != TASK_SIGN_IN || in_nStatus != 9) return;

        String sReason = m_AFHelper.getOfflineStatusString(in_nStatus, in_nReason, in_nAuthResponse, in_nDetail, false);
        // sReason is the engine's text for the failure. It is shown on the subscription and
        // sign-in pages.
        switch (in_nAuthResponse) {
            case 3:     // this device is unknown to the server
                leaveProgress(PAGE_INPUT_DEVICE_ID);
                break;
            case 7:     // no valid subscription
                m_Subscription.SubscriptionStatusTV.setText(sReason);
                leaveProgress(PAGE_SUBSCRIPTION_REQUIRED);
                break;
            default:
                leaveProgress(PAGE_SIGN_IN);
                m_SignIn.tvReason.setText(sReason);
                break;
        }
    }

    /**
     * Event type 0 acknowledges a password change; type 1 answers an async call, and only its final
     * notification (or its timeout) ends the request.
     */
    @Override
    protected void onEventNotification(int in_nType, String in_sTitle, String in_sJSON) {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onEventNotification(): type = " + in_nType + ", json = " + in_sJSON);

        if (in_nType == PelriviaConstants.TEventNotificationType.EVENT_PASSWORD_CHANGE_ACK) {
            // An ack that arrives after the user has left the progress page is ignored.
            if (m_nProgressTask != TASK_PASSWORD_CHANGE) return;
            // Stays -1 if the JSON can't be parsed, so the failure message then shows -1.
            int nResultCode = -1;
            try {
                nResultCode = new JSONObject(in_sJSON).getJSONObject("PasswordChangeAck").getInt("resultCode");
            } catch (JSONException e) {
                AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# onEventNotification(): exception parsing JSON: " + in_sJSON);
            }
            if (nResultCode == 0) {
                afterPasswordChange();
            } else {
                leaveProgress(PAGE_CHANGE_PASSWORD);
                // The server's result code is put into the message, for example 2 shows as 2.
                m_ChangePassword.tvMessage.setText(getString(R.string.sw_password_change_failed, String.valueOf(nResultCode)));
            }
            return;
        }
        if (in_nType != PelriviaConstants.TEventNotificationType.EVENT_ASYNC_CALL_RESPONSE) return;

        AsyncCallResultHelper hResult = new AsyncCallResultHelper(in_sJSON);
        int nRequestID = hResult.getRequestID();
        // Keeps only final answers: without a timeout, a notification type with bit 0 clear (2,
        // for example) is dropped and one with it set (3, for example) goes on. A fired timeout
        // goes on whatever its type.
        if (nRequestID < 1 || (!hResult.getTimeoutFired() && (hResult.getNotificationType() & 1) == 0)) return;

        // The defaults stand when the timeout fired: not successful, with the timed-out text.
        boolean fOk = false;
        String sMessage = getString(R.string.sw_timed_out);
        if (!hResult.getTimeoutFired()) {
            ReturnInfo info = new ReturnInfo(hResult.getJSONResult());
            fOk = info.m_fOk;
            sMessage = info.m_sMessage;
        }

        // The handlers set their ID back to -1, and nRequestID is at least 1 here, so a second
        // final answer for the same request matches nothing.
        if (nRequestID == m_nIGDRequestID) {
            onIGDResult(fOk, sMessage);
        } else if (nRequestID == m_nNATRequestID) {
            onNATResult(fOk, sMessage);
        } else if (nRequestID == m_nDeviceIDRequestID) {
            onDeviceIDResult(fOk, sMessage);
        } else {
            // Only IDs of the current tester run are listed, because startTests replaces the array
            // for each run.
            for (int i = 0; i < m_nTestRequestIDs.length; i++) {
                if (nRequestID == m_nTestRequestIDs[i]) onTestResult(i, fOk);
            }
        }
    }

    // "returnCode" and "returnMsg" of an async call's result; a result without a code is no success
    private static class ReturnInfo {
        boolean m_fOk = false;
        String m_sMessage = "";

        ReturnInfo(String in_sJSON) {
            try {
                JSONObject jo = new JSONObject(in_sJSON);
                // For example {"returnCode":0,"returnMsg":"x"} gives success with "x", while {}
                // gives failure with an empty message.
                m_fOk = jo.optInt("returnCode", -1) == 0;
                m_sMessage = jo.optString("returnMsg");
            } catch (JSONException e) {
                AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# ReturnInfo(): exception parsing JSON: " + in_sJSON);
            }
        }
    }

    /**
     * Resets the gateway page to searching, then starts the discovery; onIGDResult fills in the
     * outcome.
     */
    private void startIGDCheck() {
        m_fIGDFound = false;
        m_IGDCheck.GatewaySearch.setText(R.string.sw_gateway_searching);
        m_IGDCheck.indeterminateBar.setVisibility(View.VISIBLE);
        for (View view : new View[] { m_IGDCheck.successIcon, m_IGDCheck.failureIcon, m_IGDCheck.questionIcon,
                m_IGDCheck.cbContinueAnyway, m_IGDCheck.cbUseNewGateway }) {
            view.setVisibility(View.GONE);
        }
        // Unticked again so a choice from an earlier run doesn't carry over to this one.
        m_IGDCheck.cbContinueAnyway.setChecked(false);
        m_IGDCheck.cbUseNewGateway.setChecked(false);

        m_nIGDRequestID = m_AFHelper.doRequestAsyncCall(PelriviaConstants.TAsyncCallType.ASYNC_CALL_TYPE_UPNP_DISCOVER_IGW_DEVICES, "{}", ASYNC_CALL_TIMEOUT_MS);
        if (m_nIGDRequestID < 1) onIGDResult(false, "");
    }

    private void onIGDResult(boolean in_fOk, String in_sMessage) {
        m_nIGDRequestID = -1;
        String sFound = getPropertyValueString(PROP_FOUND_IGW);
        // A success counts only if the engine also left a non-empty found ID.
        m_fIGDFound = in_fOk && !sFound.isEmpty();
        m_IGDCheck.indeterminateBar.setVisibility(View.GONE);

        if (m_fIGDFound) {
            // A gateway other than the one chosen before asks whether to use it
            String sPrevious = getPropertyValueString(PROP_PREVIOUS_IGW);
            // Example: no previous ID (the first run) shows the success icon. A previous ID "A"
            // with found ID "B" shows the question icon and the use-new-gateway box, which must
            // then be ticked.
            boolean fNewGateway = !sPrevious.isEmpty() && !sPrevious.equals(sFound);
            m_IGDCheck.GatewaySearch.setText(getString(R.string.sw_gateway_found, getPropertyValueString("Pelrivia.PhoneEngine.UPnP:IGWAddress")));
            (fNewGateway ? m_IGDCheck.questionIcon : m_IGDCheck.successIcon).setVisibility(View.VISIBLE);
            m_IGDCheck.cbUseNewGateway.setVisibility(fNewGateway ? View.VISIBLE : View.GONE);
        } else {
            // The message is the engine's returnMsg, the timed-out text, or empty when no request
            // could be made.
            m_IGDCheck.GatewaySearch.setText(getString(R.string.sw_gateway_not_found, in_sMessage));
            m_IGDCheck.failureIcon.setVisibility(View.VISIBLE);
            m_IGDCheck.cbContinueAnyway.setVisibility(View.VISIBLE);
        }
        updateButtons();
    }

    /**
     * Resets the mapping page and runs the NAT test. onNATResult fills in the result, and
     * canProceed blocks Next until then.
     */
    private void startNATTest() {
        m_fNATDone = false;
        m_fNATOk = false;
        m_NATMapping.MappingDetails.setText(R.string.sw_mapping_testing);
        m_NATMapping.NATMappingNotSet.setVisibility(View.GONE);
        m_NATMapping.cbCorrectMapping.setVisibility(View.GONE);
        m_NATMapping.cbCorrectMapping.setChecked(false);

        // With the gateway administrator's account, when one was given
        String sArgs = "{}";
        // The credentials come from the gateway administrator page. They are sent once a user ID
        // has been typed there, which happens when Next there returns here.
        if (hasText(m_Firewall.edFirewallAdminUserID)) {
            // Example: {"adminUserID":"u","adminPassword":"p"}, with both values escaped by
            // JSONObject.quote.
            sArgs = "{\"adminUserID\":" + JSONObject.quote(m_Firewall.edFirewallAdminUserID.getText().toString())
                    + ",\"adminPassword\":" + JSONObject.quote(m_Firewall.edFirewallAdminPassword.getText().toString()) + "}";
        }
        m_nNATRequestID = m_AFHelper.doRequestAsyncCall(PelriviaConstants.TAsyncCallType.ASYNC_CALL_TYPE_UPNP_NAT_CONFIGURATION_TEST, sArgs, ASYNC_CALL_TIMEOUT_MS);
        if (m_nNATRequestID < 1) onNATResult(false, "");
    }

    private void onNATResult(boolean in_fOk, String in_sMessage) {
        m_nNATRequestID = -1;
        // Set even on failure, so Next works and onNextClicked can route to the gateway
        // administrator page.
        m_fNATDone = true;
        m_fNATOk = in_fOk;
        m_NATMapping.MappingDetails.setText(in_sMessage);
        m_NATMapping.NATMappingNotSet.setVisibility(in_fOk ? View.GONE : View.VISIBLE);
        m_NATMapping.cbCorrectMapping.setVisibility(in_fOk ? View.GONE : View.VISIBLE);
        updateButtons();
    }

    private void onDeviceIDResult(boolean in_fOk, String in_sMessage) {
        m_nDeviceIDRequestID = -1;
        // The ID is cleared first. An answer arriving after the user left the progress page
        // changes nothing else.
        if (m_nProgressTask != TASK_DEVICE_ID) return;

        if (in_fOk) {
            // The ID is saved before sign-in is retried. showProgress finds the progress page
            // already on screen and only changes its text.
            doSetProperty("Pelrivia.PhoneEngine.UserSuppliedDeviceID", m_DeviceID.edDeviceID.getText().toString());
            doSaveProperties();
            startSignIn();
        } else {
            // The page stays on the failure. Next is disabled on the progress page, so Back
            // returns to the device ID page.
            m_nProgressTask = TASK_NONE;
            m_Progress.indeterminateBar.setVisibility(View.GONE);
            m_Progress.failureIcon.setVisibility(View.VISIBLE);
            m_Progress.ErrorDetails.setText(getString(R.string.sw_device_id_rejected, in_sMessage));
        }
    }

    /**
     * The four arrays are parallel by row index. The request IDs and result slots are replaced for
     * each run, so an answer from an earlier run no longer matches.
     */
    private void startTests(int[] in_nCallTypes, ProgressBar[] in_ProgressBars, ImageView[] in_SuccessIcons, ImageView[] in_FailureIcons) {
        m_TestProgressBars = in_ProgressBars;
        m_TestSuccessIcons = in_SuccessIcons;
        m_TestFailureIcons = in_FailureIcons;
        m_nTestRequestIDs = new int[in_nCallTypes.length];
        m_TestResults = new Boolean[in_nCallTypes.length];

        // Every row shows its spinner before the first request goes out.
        for (int i = 0; i < in_nCallTypes.length; i++) {
            in_ProgressBars[i].setVisibility(View.VISIBLE);
            in_SuccessIcons[i].setVisibility(View.GONE);
            in_FailureIcons[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < in_nCallTypes.length; i++) {
            m_nTestRequestIDs[i] = m_AFHelper.doRequestAsyncCall(in_nCallTypes[i], "{}", ASYNC_CALL_TIMEOUT_MS);
            if (m_nTestRequestIDs[i] < 1) onTestResult(i, false);
        }
    }

    private void onTestResult(int in_nTest, boolean in_fOk) {
        // The ID is cleared so the same request can't be counted twice, then updateButtons enables
        // Next once no slot is null.
        m_nTestRequestIDs[in_nTest] = -1;
        m_TestResults[in_nTest] = in_fOk;
        m_TestProgressBars[in_nTest].setVisibility(View.GONE);
        (in_fOk ? m_TestSuccessIcons[in_nTest] : m_TestFailureIcons[in_nTest]).setVisibility(View.VISIBLE);
        updateButtons();
    }

    /**
     * True for an empty array; any null (still running) or false slot makes it false.
     */
    private boolean testsPassed() {
        for (Boolean result : m_TestResults) {
            if (result == null || !result) return false;
        }
        return true;
    }

    // The nicknames of the selected extensions, for the calls that come in through them
    private void saveNicknames() {
        ArrayList<CheckBox> selected = new ArrayList<>();
        ArrayList<EditText> nicknames = new ArrayList<>();
        View[] rows = numberRows();
        CheckBox[] numbers = numberCheckBoxes();
        EditText[] nicknameEdits = nicknameEdits();
        for (int i = 0; i < numbers.length; i++) {
            // A ticked number whose row onPageShown hid, because its account wasn't activated,
            // isn't saved.
            if (rows[i].getVisibility() == View.VISIBLE && numbers[i].isChecked()) {
                selected.add(numbers[i]);
                nicknames.add(nicknameEdits[i]);
            }
        }
        // Built from a new map rather than the one loaded in onAFCreate, so the property holds
        // only the extensions selected now.
        PelriviaNicknameMap map = new PelriviaNicknameMap();
        map.update(selected.toArray(new CheckBox[0]), nicknames.toArray(new EditText[0]), selected.size());
        doSetProperty(PROP_NICKNAMES, map.getJSON());
        doSaveProperties();
    }

    // What the service clears on a factory-reset push, then a permanent sign-out for the reset
    private void doFactoryReset() {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  doFactoryReset():");
        doSetProperty("Pelrivia.PhoneEngine.Rts.HostMultiAddressPort", "");
        doSetProperty("Pelrivia.PhoneEngine.UPnP:SelectedRtsDeviceID", "");
        doSetProperty(PROP_PREVIOUS_IGW, "");
        doSaveProperties();
        // The properties are saved before the permanent sign-out for the reset is requested.
        doSignOut(PelriviaConstants.TGoOfflineReason.Offline_Permanent_FactoryReset);
    }

    /**
     * Index i is indicator i + 1, the numbering PAGE_INDICATORS uses.
     */
    private ImageView[] pageIndicators() {
        return new ImageView[] { m_Binding.PageIndicator1, m_Binding.PageIndicator2, m_Binding.PageIndicator3,
                m_Binding.PageIndicator4, m_Binding.PageIndicator5, m_Binding.PageIndicator6, m_Binding.PageIndicator7,
                m_Binding.PageIndicator8, m_Binding.PageIndicator9, m_Binding.PageIndicator10 };
    }

    // Extension 3 has no activation box
    private CheckBox[] activationCheckBoxes() {
        return new CheckBox[] { null, m_Activation.cbActivate4, m_Activation.cbActivate5, m_Activation.cbActivate6, m_Activation.cbActivate7 };
    }

    /**
     * This array and the next two share index i, which is extension FIRST_EXTENSION + i, as does
     * activationCheckBoxes.
     */
    private View[] numberRows() {
        return new View[] { m_Numbers.CheckboxNicNameHorizontalLayout3, m_Numbers.CheckboxNicNameHorizontalLayout4,
                m_Numbers.CheckboxNicNameHorizontalLayout5, m_Numbers.CheckboxNicNameHorizontalLayout6,
                m_Numbers.CheckboxNicNameHorizontalLayout7 };
    }

    private CheckBox[] numberCheckBoxes() {
        return new CheckBox[] { m_Numbers.cbNumberSelection3, m_Numbers.cbNumberSelection4, m_Numbers.cbNumberSelection5,
                m_Numbers.cbNumberSelection6, m_Numbers.cbNumberSelection7 };
    }

    private EditText[] nicknameEdits() {
        return new EditText[] { m_Numbers.etNicName3, m_Numbers.etNicName4, m_Numbers.etNicName5,
                m_Numbers.etNicName6, m_Numbers.etNicName7 };
    }
}
