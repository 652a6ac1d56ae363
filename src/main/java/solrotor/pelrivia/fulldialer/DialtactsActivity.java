/*
 * Hosts the dialer's tabs, each an activity run through a LocalActivityManager. refreshAllTabs
 * adds the enabled tabs in order of their configured :Index properties, and property callbacks
 * rebuild them when tab settings or the call-log merge flag change. onResume also rebuilds them
 * when contacts or call-log permission differs from what tab setup recorded. setCurrentTab and
 * onNewIntent pick a tab from the launching intent and leave filter text or a dial URI for tab
 * activities to collect once. onTabChanged, onStart and onStop keep m_LastTabAcivity current, and
 * a per-call TransferState callback drives the title bar and Back.
 */
package solrotor.pelrivia.fulldialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.PhoneAccount;
import android.telecom.TelecomManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.PelriviaActivity;
import solrotor.pelrivia.PelriviaConstants;
import solrotor.pelrivia.PermissionDeniedTab;
import solrotor.pelrivia.PermissionsHelper;
import solrotor.pelrivia.Property;
import solrotor.pelrivia.PropertyCallbackHandlerSimple;
import solrotor.pelrivia.ReclickableTabHost;
import solrotor.pelrivia.SupportActivity;
import solrotor.pelrivia.TelecomManagerHelper;
import solrotor.pelrivia.WebActivity;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

/**
 * Registers itself as the tab host's change listener so every tab switch reaches onTabChanged;
 * activities from mActivityManager are cast to PelriviaActivity there and in onStart and onStop,
 * so every tab activity must extend it.
 */
public class DialtactsActivity extends PelriviaActivity implements TabHost.OnTabChangeListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * This class is the starting Activity for Dialer, and hosts
     * several other Activity controlled by Tab.
     */

    private static final String TAG                                      = "Dialtacts";
    /**
     * Log tag for every entry written here, also returned by getActivityName.
     */
    private static final String LOG_ID                                   = TAG;
    /**
     * Class name that setCurrentTab compares with the launching intent's component; a match
     * selects the favorites tab when that tab is enabled.
     */
    private static final String FAVORITES_ENTRY_COMPONENT                =
            "solrotor.pelrivia.fulldialer.DialtactsFavoritesEntryActivity";
    /**
     * Intent action that makes setCurrentTab show the call log tab; when the call log is disabled
     * it falls back to the dialer, then to the first tab.
     */
    public static final  String ACTION_SHOW_CALL_LOG                     = "ACTION_SHOW_CALL_LOG";
    /**
     * Intent action that makes setCurrentTab show the dialer and, with a non-empty NUMBER extra,
     * preload those digits; with the dialer disabled the first tab is shown.
     */
    public static final  String ACTION_SHOW_DIALER                       = "ACTION_SHOW_DIALER";
    public static final  String ShowWebTab                               = "ShowWebTab";
    /**
     * Key in the "dialtacts" SharedPreferences file: onPause writes whether the last
     * contacts-or-favorites tab was favorites, and setCurrentTab reads it to reopen that one for
     * launches from other components.
     */
    private static final String PREF_FAVORITES_AS_CONTACTS               = "favorites_as_contacts";
    private static final boolean PREF_FAVORITES_AS_CONTACTS_DEFAULT = false;
    private ReclickableTabHost  mTabHost;
    private TabWidget           mTabWidget;
    /**
     * Runs the tab activities; it is created in onAFCreate, so it is null before that, and onStart
     * and onStop skip their work while it is.
     */
    private LocalActivityManager mActivityManager = null;
    private static boolean       m_fShowBackArrow = false;

    /**
     * Intent extra that setCurrentTab sets to true on the launching intent while it switches tabs,
     * and back to false when done.
     */
    public static final String
            EXTRA_IGNORE_STATE = "ignore-state";

    /**
     * Static, so every instance of this activity shares it. onAFCreate loads it from the
     * MergeAndroidCallLog property, its callback keeps it current, and onResume uses it to decide
     * which permissions can change the tabs.
     */
    private static boolean m_fMergeAndroidCallLog = true;
    /**
     * Handle of the per-call TransferState callback; -1 means none is registered, which
     * onCallAttemptEnd checks before removing it.
     */
    private              int    m_nCallProperty_TransferState_GUID = -1;
    /**
     * Last transfer stage seen by the TransferState callback; while it is
     * TRANSFER_WAITING_FOR_NUMBER, onBackPressed aborts the transfer instead of leaving.
     */
    private              int    m_nCallTransferState               = PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER;
    /**
     * Parent of the window's android.R.id.title view and its background at creation, kept so the
     * transfer callback can tint that bar and later restore it; both stay null when the title view
     * is absent.
     */
    private              View   m_titleBar;
    private              Drawable              m_OriginalTitleBGDrawable;
    /**
     * Handles of the tab-setting callbacks and of the merge-call-log callback;
     * RemoveAllWebTabPropertyCallbacks unregisters every handle held here.
     */
    private              ArrayList<Integer>    m_pWebTabPropertyCallbackHandlers  = new ArrayList<>();
    private              PermissionsHelper     m_PermissionsHelper                = null;
    /**
     * Permission states recorded when the call log and contacts tabs were last built; onResume
     * compares fresh checks against them to decide whether the tabs need rebuilding.
     */
    private              boolean               m_fLastCallLogPermissionGranted    = false;
    private              boolean               m_fLastContactsPermissionGranted   = false;
    /**
     * True until the first onResume, which clears it and returns before any permission comparison.
     */
    private              boolean               m_fFirstResume                     = true;
    /**
     * Saved state passed to onCreate; onAFCreate hands it to the LocalActivityManager and applies
     * launch filter text only when it is null, that is on a fresh start rather than a restore.
     */
    Bundle     m_Bundle                  = null;
    boolean    m_fUseSystemTitleBar      = false;
    /**
     * Tab activity last reported by onTabChanged or onStart. It gets first say on options menu
     * items and is told to stop when another tab or onStop takes over; null when no tab activity
     * is tracked.
     */
    PelriviaActivity m_LastTabAcivity         = null;
    /**
     * Menu from onCreateOptionsMenu, kept so onTabChanged can let a newly shown tab add its items;
     * null until the menu is first created.
     */
    Menu       m_Menu                    = null;
    /**
     * Options menu items, each created once in onCreateOptionsMenu. onPrepareOptionsMenu
     * dereferences them, so the menu must be created before it is prepared, and
     * onOptionsItemSelected matches selections against them.
     */
    private MenuItem mSignInMenuItem;
    private MenuItem mSignOutMenuItem;
    private MenuItem mAdvancedMenuItem;
    private MenuItem mDeveloperMenuItem;
    private MenuItem mAboutMenuItem;
    private MenuItem mSubscriptionMenuItem;
    private MenuItem mServerSettingsMenuItem;
    private MenuItem mStopServiceMenuItem;
    private static final int REQUEST_CODE_SET_DEFAULT_DIALER = 1;

    /**
     * One-shot values that tab activities collect through getAndClearFilterText and
     * getAndClearDialUri.
     */
    private String mFilterText;
    private Uri mDialUri;

    /**
     * Up navigation closes this activity instead of going to a parent; returning true marks the
     * event as handled.
     */
    @Override
    public boolean onNavigateUp()
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onNavigateUp clicked, calling finish()");
        finish();
        return true;
    }

    /**
     * Android accepts window features only before content is added, so the title bar choice is
     * requested before super.onCreate. The saved state is kept in m_Bundle for onAFCreate.
     */
    @Override
    protected void onCreate(Bundle Bundle)
    {
        AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "+-Dialtacts::onCreate():");

        m_Bundle = Bundle;

        if (m_fUseSystemTitleBar) {
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        } else {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        super.onCreate(Bundle);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    /**
     * Builds the screen after base creation. The tab host is wired to a LocalActivityManager,
     * property callbacks are registered, the initial tab is chosen and the tabs are built. The tab
     * host lives in R.layout.dialer_activity, so initCustomTitleBarAppCompat must run before
     * findViewById.
     */
    @Override
    public void onAFCreate()
    {
        AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "+-Dialtacts::onAFCreate():");

        Intent intent = getIntent();
        // A filter request in the launch intent is recorded only on a fresh start; a restored
        // activity (saved state present) does not reapply it.
        if ((intent.getAction() != null) && (intent.getAction()
                .equals("solrotor.pelrivia.contacts.action.FILTER_CONTACTS"))
            ) {
            if (m_Bundle == null) {
                setupFilterText(intent);
            }
        }

        if (m_PermissionsHelper == null) {
            m_PermissionsHelper = PermissionsHelper.getInstance(getApplicationContext());
        }

        m_fShowBackArrow = false;

        m_AFHelper.initCustomTitleBarAppCompat(m_fUseSystemTitleBar,
                                     true,
                                     this,
                                     R.layout.dialer_activity,
                                     getString(R.string.app_name),
                                     null,
                                     null
                                     );

        mTabHost = (ReclickableTabHost) findViewById(R.id.tabhost);
        mTabWidget = (TabWidget) findViewById(android.R.id.tabs);

        // Intent-based tab content needs an activity manager: it receives the saved state through
        // dispatchCreate and is passed to setup, without which addTab with an Intent throws.
        mActivityManager =
                new LocalActivityManager(this, false);
        mActivityManager.dispatchCreate(m_Bundle);
        mTabHost.setup(mActivityManager);
        mTabHost.setup();
        mTabHost.setOnTabChangedListener(this);

        // Registered before the tabs are built so that later changes to tab properties rebuild
        // them; the call first drops any handles stored earlier.
        addWebtabPropertyChangeCallbacks();

        // Cache the title bar and its original background for later use.
        View View = getWindow().findViewById(android.R.id.title);
        // Without an android.R.id.title view the title bar fields stay null, and the transfer
        // callback then leaves that bar alone.
        if (View != null) {
            m_titleBar = (View) View.getParent();
            m_OriginalTitleBGDrawable = m_titleBar.getBackground();
        }

        setCurrentTab(intent);

        refreshAllTabs();

        // Read once here and then kept current by the handler below. The handler reacts to LOADED
        // as well as CHANGED, so a later load of the property also rebuilds the tabs.
        m_fMergeAndroidCallLog = m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.CallHistory.MergeAndroidCallLog:Enabled");

        m_pWebTabPropertyCallbackHandlers.add(m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.CallHistory.MergeAndroidCallLog:Enabled", new PropertyCallbackHandlerSimple(LOG_ID) {
            @Override
            public void onPropertyChanged(Property.PropertyChangedCallbackInfo Info)
            {
                if ((Info.m_nCallbackReason == solrotor.pelrivia.PropertyDescriptors.CALLBACK_REASON_CHANGED)
                    || (Info.m_nCallbackReason == solrotor.pelrivia.PropertyDescriptors.CALLBACK_REASON_LOADED)) {
                    AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onPropertyChanged(): NotificationHelper, "
                        + "PM_CALL_HISTORY_MERGE_ANDROID_CALL_LOG_ENABLED = "
                        +Info.getBoolValue());

                    m_fMergeAndroidCallLog = Info.getBoolValue();
                    refreshAllTabs();
                }
            };
        }));

        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "- onAFCreate():");
    }

    private void checkDefaultHandler(){
        if(!isAlreadyDefaultDialer()) {
            Intent changeDefault = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            changeDefault.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                    getPackageName());
            if (changeDefault.resolveActivity(getPackageManager()) == null) {
                //throw an exception that functionality will not work
                throw new RuntimeException("Default phone functionality not found");
            }
            startActivityForResult(changeDefault, REQUEST_CODE_SET_DEFAULT_DIALER);
        }
    }

    private boolean isAlreadyDefaultDialer() {
        TelecomManager telecomManager =
                (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        return getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * Registers a call-provider PhoneAccount for tel: URIs, using the service's account handle,
     * the app name and icon, and the given number as its address. It then opens the system screen
     * for changing phone accounts. Example: Number "123" gives the address tel:123.
     */
    public void registerNewPhoneAccount(String Number) {
        Icon icon = Icon.createWithResource(getApplicationContext(), R.drawable.mainicon);
        String sPelrivia = getApplicationContext().getResources().getString(R.string.app_name);

        PhoneAccount account = PhoneAccount.builder(
                m_AFHelper.m_PelriviaService.m_TelecomManagerHelper.getPhoneAccountHandle(),
                sPelrivia)
                .setIcon(icon)
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER)
                .addSupportedUriScheme(PhoneAccount.SCHEME_TEL)
                .setAddress( Uri.parse("tel:"+Number))
                .build();

        TelecomManager tm = (TelecomManager)getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
        tm.registerPhoneAccount(account);

        startActivity(new Intent(TelecomManager.ACTION_CHANGE_PHONE_ACCOUNTS));
    }

    /**
     * Rebuilds every tab from scratch. The largest :Index among the eleven tab properties bounds a
     * scan from 0 upward, and at each step every enabled tab whose index equals the step is added.
     * Disabled tabs still count toward that bound but are never added.
     */
    private void refreshAllTabs() {
        Integer maxIndex = Integer.MIN_VALUE;

        // Old tabs are removed first, otherwise each rebuild would append a second copy of every
        // tab.
        if (mTabHost != null) {
            mTabHost.setCurrentTab(0);
            mTabHost.clearAllTabs();
        }

        String[] sIndexProperties = {
                "Pelrivia.UserInterface.TabPhone:Index",
                "Pelrivia.UserInterface.TabCallLog:Index",
                "Pelrivia.UserInterface.TabContacts:Index",
                "Pelrivia.UserInterface.TabFavorites:Index",
                "Pelrivia.UserInterface.TabSupport:Index",
                "Pelrivia.UserInterface.TabWeb1:Index",
                "Pelrivia.UserInterface.TabWeb2:Index",
                "Pelrivia.UserInterface.TabWeb3:Index",
                "Pelrivia.UserInterface.TabWeb4:Index",
                "Pelrivia.UserInterface.TabWeb5:Index",
                "Pelrivia.UserInterface.TabWeb6:Index"
        };

        for (String Property : sIndexProperties) {
            maxIndex = Math.max(maxIndex, m_AFHelper.getPropertyValueInt(Property));
        }

        // Example: Phone 0, CallLog 1, Web1 1, all others disabled gives Phone, CallLog, Web1,
        // with CallLog before Web1 because of the order of the checks below. When every index is
        // negative the loop never runs and no tab is added.
        for (int i=0; i <= maxIndex; i++) {
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabPhone:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabPhone:Enabled")) {
                setupDialerTab();
            }
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabCallLog:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabCallLog:Enabled")) {
                setupCallLogTab();
            }
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabContacts:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabContacts:Enabled")) {
                setupContactsTab();
            }
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabFavorites:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabFavorites:Enabled")) {
                setupFavoritesTab();
            }
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabSupport:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabSupport:Enabled")) {
                setupSupportTab();
            }
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabWeb1:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabWeb1:Enabled")) {
                // Web tabs pass their slot number, a fixed tag, and the label and icon names;
                // setupWebTab turns those names into resources.
                setupWebTab(1,
                        "web1",
                        m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWeb1:LabelResourceID"),
                        m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWeb1:IconResourceID"));
            }
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabWeb2:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabWeb2:Enabled")) {
                setupWebTab(2,
                        "web2",
                        m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWeb2:LabelResourceID"),
                        m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWeb2:IconResourceID"));
            }
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabWeb3:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabWeb3:Enabled")) {
                setupWebTab(3, "web3", m_AFHelper.getPropertyValueString(
                        "Pelrivia.UserInterface.TabWeb3:LabelResourceID"), m_AFHelper.getPropertyValueString(
                                "Pelrivia.UserInterface.TabWeb3:IconResourceID"));
            }
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabWeb4:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabWeb4:Enabled")) {
                setupWebTab(4,
                        "web4",
                        m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWeb4:LabelResourceID"),
                        m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWeb4:IconResourceID"));
            }
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabWeb5:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabWeb5:Enabled")) {
                setupWebTab(5,
                        "web5",
                        m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWeb5:LabelResourceID"),
                        m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWeb5:IconResourceID"));
            }
            if (m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabWeb6:Index") == i
                    && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabWeb6:Enabled")) {
                setupWebTab(6,
                        "web6",
                        m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWeb6:LabelResourceID"),
                        m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWeb6:IconResourceID"));
            }
        }
    }
    /**
     * Later resumes rebuild the tabs when a permission differs from what tab setup recorded, for
     * example after the user grants it in system settings or on a PermissionDeniedTab. The first
     * resume skips the check and keeps the tabs built during creation.
     */
    @Override
    protected void onResume()
    {
        AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "+-Dialtacts::onResume():");

        super.onResume();
        if (m_fFirstResume) {
            m_fFirstResume = false;
            return;
        }

        // With the Android call log merged in, or on Android O and later, both the
        // contacts and the call log permission affect the tabs.
        if (m_fMergeAndroidCallLog || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            // Example: contacts recorded as denied and now granted, with the call log unchanged,
            // triggers one rebuild, which records the new states again. Only enabled tabs record
            // their permission, so a disabled contacts tab leaves the old recorded value.
            boolean permissionContacts = PermissionsHelper.getInstance(getApplicationContext()).checkPermission(
                    "android.permission.READ_CONTACTS");
            boolean permissionCallLog  = PermissionsHelper.getInstance(getApplicationContext()).checkPermission(
                    "android.permission.READ_CALL_LOG");
            if ((permissionContacts != m_fLastContactsPermissionGranted)
                    || (permissionCallLog != m_fLastCallLogPermissionGranted)) {
                refreshAllTabs();
            }
        }

        // Otherwise only refresh all the tabs if the READ_CONTACTS permission changed.
        if (!m_fMergeAndroidCallLog && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            boolean permissionContacts = PermissionsHelper.getInstance(getApplicationContext()).checkPermission(
                    "android.permission.READ_CONTACTS");
            if ((permissionContacts != m_fLastContactsPermissionGranted)) {
                refreshAllTabs();
            }
        }
    }

    /**
     * Remembers whether the user last used contacts or favorites. When the current position equals
     * either configured index, the pref is set to whether it is the favorites one; on any other
     * tab it keeps its value. Example: contacts 2, favorites 3: current 3 stores true, current 2
     * stores false, current 0 stores nothing new.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "+-Dialtacts::onPause():");

        if (mTabHost != null) {
            int CurrentTab = mTabHost.getCurrentTab();
            SharedPreferences Prefs = getSharedPreferences("dialtacts", MODE_PRIVATE);
            SharedPreferences.Editor Editor = Prefs.edit();

            if (CurrentTab == (int)m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabContacts:Index")
                || CurrentTab == (int)m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabFavorites:Index")
                ) {
                Editor.putBoolean(PREF_FAVORITES_AS_CONTACTS,
                        CurrentTab == (int)m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabFavorites:Index"));
            }

            Editor.apply();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    //
    //  onCreateOptionsMenu
    //
    /////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onCreateOptionsMenu(Menu Menu)
    {
        // Each item is added only while its field is still null, so the items are kept across menu
        // recreation, and visibility is left to onPrepareOptionsMenu. After its own items, the
        // menu goes to the current tab activity so it can add its own.
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TwelveKeyDialer - onCreateOptionsMenu()");

        m_Menu = Menu;
        if (mSignInMenuItem == null) {
            mSignInMenuItem  = Menu.add(Menu.NONE,
                    Menu.NONE,
                    Menu.NONE,
                    R.string.settings_button_sign_in);
            mSignInMenuItem.setIcon(R.drawable.ic_menu_sign_in);
        }
        if (mSignOutMenuItem == null) {

            mSignOutMenuItem = Menu.add(Menu.NONE,
                    Menu.NONE,
                    Menu.NONE,
                    R.string.settings_button_sign_out);
            mSignOutMenuItem.setIcon(R.drawable.ic_menu_sign_in);
        }
        if (mSignOutMenuItem == null) {
            mSignOutMenuItem.setVisible(false);
        }
        if (mAdvancedMenuItem == null) {
            mAdvancedMenuItem = Menu.add(Menu.NONE,
                    Menu.NONE,
                    Menu.NONE,
                    R.string.settings_button_advanced_settings);
            mAdvancedMenuItem.setIcon(R.drawable.ic_menu_agenda);
        }
        if (mDeveloperMenuItem == null) {
            mDeveloperMenuItem = Menu.add(Menu.NONE,
                    Menu.NONE,
                    Menu.NONE,
                    R.string.settings_button_developer_settings);
            mDeveloperMenuItem.setIcon(R.drawable.ic_menu_preferences);
        }
        if (mAboutMenuItem == null) {
            mAboutMenuItem = Menu.add(Menu.NONE,
                    Menu.NONE,
                    Menu.NONE,
                    R.string.settings_label_about_pelrivia);
            mAboutMenuItem.setIcon(R.drawable.ic_menu_info_details_lg);
        }
        if (mSubscriptionMenuItem == null) {
            mSubscriptionMenuItem = Menu.add(Menu.NONE,
                    Menu.NONE,
                    Menu.NONE,
                    R.string.settings_button_subscription);
            mSubscriptionMenuItem.setIcon(R.drawable.ic_menu_subscriptions);
        }
        // The server settings label depends on whether the setup wizard is enabled, but only when
        // the item is first created; a later change of that property does not relabel it.
        if (getPropertyValueBool("Pelrivia.UserInterface.SetupWizard:Enabled")) {
           if (mServerSettingsMenuItem == null) {
                mServerSettingsMenuItem = Menu.add(Menu.NONE,
                        Menu.NONE,
                        Menu.NONE,
                        R.string.setup_wizard_menu_title);
                mServerSettingsMenuItem.setIcon(R.drawable.ic_menu_server_settings);
            }
        } else {
            if (mServerSettingsMenuItem == null) {
                mServerSettingsMenuItem = Menu.add(Menu.NONE,
                        Menu.NONE,
                        Menu.NONE,
                        R.string.settings_label_server_settings);
                mServerSettingsMenuItem.setIcon(R.drawable.ic_menu_server_settings);
            }
        }
        // Group 5 and order 10 place the stop-service item after the other items, which all use
        // order Menu.NONE (0).
        if (mStopServiceMenuItem == null) {
            mStopServiceMenuItem = Menu.add(
                    5,
                    Menu.NONE,
                    10,
                    R.string.exit_service_label_stop_service);
            mStopServiceMenuItem.setIcon(R.drawable.ic_menu_stop_service);
        }

        if (m_Menu != null) {

            if (m_LastTabAcivity != null) {

                m_LastTabAcivity.onCreateOptionsMenu(m_Menu);

            }

        }

        return true;
    }

    /**
     * Runs before each display so only items that apply now are shown: sign in or sign out by
     * online state, advanced and developer by mode, and subscription, server settings and exit by
     * their conditions. The current tab activity then adjusts the same menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu CurrMenu) {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TwelveKeyDialer - onPrepareOptionsMenu()");

        mSignInMenuItem.setVisible(!m_AFHelper.isOnline());
        mSignOutMenuItem.setVisible(m_AFHelper.isOnline());
        mAdvancedMenuItem.setVisible(m_AFHelper.isAdvancedMode());
        mDeveloperMenuItem.setVisible(m_AFHelper.isDeveloperMode());
        mSubscriptionMenuItem.setVisible(
                areSubscriptionsRequired());
        mServerSettingsMenuItem.setVisible(getPropertyValueBool("Pelrivia.PhoneEngine.PromptOnEmptyHostname:Enabled"));
        mStopServiceMenuItem.setVisible(getPropertyValueBool("Pelrivia.UserInterface.ExitAppButton:Enabled"));

        if (m_LastTabAcivity != null) {
            m_LastTabAcivity.onPrepareOptionsMenu(CurrMenu);
        }

        return true;
    }

    /**
     * The current tab activity sees the item first and wins if it returns true; otherwise the
     * cached items are matched in turn, and unmatched items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  TwelveKeyDialer - onOptionsItemSelected()");

        if( (m_LastTabAcivity != null) && m_LastTabAcivity.onOptionsItemSelected(item) ) {
            return true;
        }
        if (item.equals(mAboutMenuItem)) {
            m_AFHelper.showAbout();
            return true;
        } else if (item.equals(mSignInMenuItem)) {
            m_AFHelper.SignIn();
            return true;
        } else if (item.equals(mSignOutMenuItem)) {
            m_AFHelper.doSignOut(PelriviaConstants.TGoOfflineReason.Offline_UserSignedOut);
            return true;
        } else if (item.equals(mAdvancedMenuItem)) {
            m_AFHelper.showAdvanced();
            return true;
        } else if (item.equals(mDeveloperMenuItem)) {
            m_AFHelper.showDevelopers();
            return true;
        } else if (item.equals(mSubscriptionMenuItem)) {
            m_AFHelper.showInAppBilling(this, getString(R.string.iab_launched_from_menu_text));
            return true;
        } else if (item.equals(mStopServiceMenuItem)) {
            // Stopping the service goes through a confirmation dialog and does not happen here.
            showExitDialog();
            return true;
        } else if (item.equals(mServerSettingsMenuItem)) {
            m_AFHelper.showServerSettings();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Confirmation dialog for stopping the service. It is a public static nested class with a
     * no-argument constructor so the framework can recreate it; its buttons reach the host through
     * getActivity, so it must only be shown from a DialtactsActivity.
     */
    public static class ExitDialogFragment extends DialogFragment {

        public static ExitDialogFragment newInstance() {
            return new ExitDialogFragment();
        }

        // create an alert dialog
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // set title
            alertDialogBuilder.setTitle(R.string.exit_service_label_stop_service);
            // set dialog message
            alertDialogBuilder
                .setMessage(R.string.exit_service_confirm_notice)
                .setPositiveButton(R.string.exit_service_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // if this button is clicked, stop the service
                                ((DialtactsActivity)getActivity()).doPositiveClick();
                            }
                        })
                .setNegativeButton(R.string.exit_service_no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                ((DialtactsActivity)getActivity()).doNegativeClick();
                            }
                        });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            return alertDialog;
        }
    }

    /**
     * Shown through the fragment manager under the tag "dialog", so the framework can restore it
     * after a configuration change.
     */
    void showExitDialog() {
        DialogFragment newFragment = ExitDialogFragment.newInstance();
        newFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * Yes button: stops the service through the helper. The No handler below does nothing beyond
     * the dialog closing itself.
     */
    public void doPositiveClick() {
        m_AFHelper.doStopService();
    }

    public void doNegativeClick() {
    }

    //
    /////////////////////////////////////////////////////////////////////////////////////
    //
    //  setupCallLogTab
    //
    /////////////////////////////////////////////////////////////////////////////////////
    /** Creates the "recents" tab. */
    private void setupCallLogTab()
    {
        Intent intent = new Intent("com.android.phone.action.RECENT_CALLS");

        // Recorded so onResume can detect a later change to the call log permission. The
        // permission decides the tab only when the system call log is in use.
        m_fLastCallLogPermissionGranted = PermissionsHelper.getInstance(getApplicationContext()).checkPermission(
                "android.permission.READ_CALL_LOG");

        // RecentCallsListActivity requires Read Call Log permission
        if (TelecomManagerHelper.getInstance().usingSystemCallLog() && !m_fLastCallLogPermissionGranted) {
            // since we don't have the Read Call Log permission, display a screen
            // that prompts for it
            intent.setClass(DialtactsActivity.this, PermissionDeniedTab.class);
            // The denied tab gets the tab name and the permissions to request as extras keyed by
            // the package name; Permission3 is passed as an empty string.
            intent.putExtra(getPackageName() + ".TabName",
                    getString(R.string.recentCallsIconLabel));
            intent.putExtra(getPackageName() + ".Permission1",
                    "android.permission.READ_CALL_LOG");
            intent.putExtra(getPackageName() + ".Permission3",
                    "");
        } else {
            intent.setClass(DialtactsActivity.this, RecentCallsListActivity.class);
        }
        StickyTabs.setTab(intent, (int)m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabCallLog:Index"));

        // The tag "call_log" is also the id under which the LocalActivityManager keeps the tab
        // activity, which is how onTabChanged finds it.
        mTabHost.addTab(mTabHost.newTabSpec("call_log")
                .setIndicator(getString(R.string.recentCallsIconLabel),
                        getResources().getDrawable(R.drawable.ic_tab_recent))
                .setContent(intent));
    }

    //
    /////////////////////////////////////////////////////////////////////////////////////
    //
    //  setupDialerTab
    //
    /////////////////////////////////////////////////////////////////////////////////////
    /** Creates the "dialer" tab. */
    private void setupDialerTab()
    {
        // The dialer tab has no permission check and always hosts TwelveKeyDialer.
        Intent intent = new Intent("com.android.phone.action.TOUCH_DIALER");
        intent.setClass(this, TwelveKeyDialer.class);

        StickyTabs.setTab(intent, (int)m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabPhone:Index"));
        mTabHost.addTab(mTabHost.newTabSpec("dialer")
                .setIndicator(getString(R.string.dialerIconLabel),
                        getResources().getDrawable(R.drawable.ic_tab_dialer))
                .setContent(intent));
    }

    //
    /////////////////////////////////////////////////////////////////////////////////////
    //
    //  setupSupportTab
    //
    /////////////////////////////////////////////////////////////////////////////////////
    private void setupSupportTab()
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ setupSupportTab():");

        // The support tab has neither a permission check nor a special action; it hosts
        // SupportActivity directly.
        Intent intent = new Intent(DialtactsActivity.this, SupportActivity.class);
        StickyTabs.setTab(intent, (int)m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabSupport:Index"));
        mTabHost.addTab(mTabHost.newTabSpec("Support")
                .setIndicator(getString(R.string.af_icon_support),
                        getResources().getDrawable(R.drawable.ic_tab_support))
                .setContent(intent));
    }

    //
    /////////////////////////////////////////////////////////////////////////////////////
    //
    //  setupContactsTab
    //
    /////////////////////////////////////////////////////////////////////////////////////
    /** Creates the "contacts" tab. */
    private void setupContactsTab()
    {
        Intent intent = new Intent("com.android.contacts.action.LIST_DEFAULT");

        // Recorded for onResume's permission comparison. Without the contacts permission a
        // PermissionDeniedTab asks for read and write contacts instead of showing the list.
        m_fLastContactsPermissionGranted = PermissionsHelper.getInstance(getApplicationContext()).checkPermission(
                "android.permission.READ_CONTACTS");

        // ContactsListActivity requires the Contacts permission
        if (m_fLastContactsPermissionGranted) {
            intent.setClass(DialtactsActivity.this, ContactsListActivity.class);
        } else {
            // since we don't have the Contacts permission, display a screen that prompts
            // for it
            intent.setClass(DialtactsActivity.this, PermissionDeniedTab.class);
            intent.putExtra(getPackageName() + ".TabName", getString(R.string.contactsIconLabel));
            intent.putExtra(getPackageName() + ".Permission1", "android.permission.READ_CONTACTS");
            intent.putExtra(getPackageName() + ".Permission2", "android.permission.WRITE_CONTACTS");
            intent.putExtra(getPackageName() + ".Permission3",
                    "");
        }

        // The action is replaced for both outcomes, so the hosted activity, list or denied tab,
        // always sees FILTER_CONTACTS.
        intent.setAction("solrotor.pelrivia.contacts.action.FILTER_CONTACTS");
        StickyTabs.setTab(intent, (int)m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabContacts:Index"));
        mTabHost.addTab(mTabHost.newTabSpec("contacts")
                .setIndicator(getText(R.string.contactsIconLabel),
                        getResources().getDrawable(R.drawable.ic_tab_contacts))
                .setContent(intent));
    }

    //
    /////////////////////////////////////////////////////////////////////////////////////
    //
    //  setupFavoritesTab
    //
    /////////////////////////////////////////////////////////////////////////////////////
    private void setupFavoritesTab()
    {
        // Favorites use the same ContactsListActivity as contacts, told apart by the
        // LIST_STREQUENT action, and skip the permission check.
        Intent intent = new Intent("com.android.contacts.action.LIST_STREQUENT");
        intent.setClass(this, ContactsListActivity.class);

        StickyTabs.setTab(intent, (int)m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabFavorites:Index"));

        mTabHost.addTab(
                mTabHost.newTabSpec("favorites")
                        .setIndicator(getString(R.string.contactsFavoritesLabel),
                                getResources().getDrawable(R.drawable.ic_tab_starred))
                        .setContent(intent));
    }
    /**
     * Label and icon arrive as resource names. A name found among the package's string resources
     * is replaced by that text, otherwise the name itself is shown: an unknown "Help" appears as
     * Help. An unknown icon name leaves the tab without an icon. getIdentifier returns 0 when
     * nothing matches, hence the > 0 checks.
     */
    private void setupWebTab(int nWebTabIndex, String tag, String sTabLabelResourceID, String IconResourceID) {

        int tabLabelResourceID = getResources().getIdentifier(sTabLabelResourceID,
                                                              "string",
                                                                       getPackageName());
        String WebTabName;
        if (tabLabelResourceID > 0) {
            WebTabName = getString(tabLabelResourceID);
        } else {
            WebTabName = sTabLabelResourceID;
        }

        // The tab count before adding is where this tab lands, so with three tabs already present
        // it becomes position 3. WebActivity receives both this position and the slot number 1 to
        // 6.
        int WebTabActualIndex = mTabHost.getTabWidget().getTabCount();

        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("WEB_TAB_ACTUAL_TAB_INDEX", WebTabActualIndex);
        intent.putExtra("WEB_TAB_WEB_TAB_INDEX", nWebTabIndex);
        intent.putExtra("WEB_TAB_NAME", WebTabName);
        StickyTabs.setTab(intent, WebTabActualIndex);

        int ieconResourceID = getResources().getIdentifier(IconResourceID,
                                                                    "drawable",
                                                                             getPackageName());
        Drawable icon = null;
        if (ieconResourceID > 0) {
            icon = getResources().getDrawable(ieconResourceID);
        }

        if (tag != null) {
            mTabHost.addTab(mTabHost.newTabSpec(tag)
                                    .setIndicator(WebTabName,
                                                              icon)
                                    .setContent(intent));
        }
    }
    /**
     * Registers one shared handler on every property that changes the tab set: Enabled, label,
     * icon and index of web tabs 1 to 6, and Enabled of the built-in tabs. Earlier registrations
     * are removed first so a repeat call does not double them. Only CHANGED callbacks rebuild;
     * LOADED ones are ignored.
     */
    private void addWebtabPropertyChangeCallbacks() {
        RemoveAllWebTabPropertyCallbacks();

        Property.PropertyCallbackHandler SharedCallback = new Property.PropertyCallbackHandler() {
            @Override
            public void onPropertyChanged(Property.PropertyChangedCallbackInfo Info)
            {
                if (Info.m_nCallbackReason == solrotor.pelrivia.PropertyDescriptors.CALLBACK_REASON_CHANGED) {
                    refreshAllTabs();
                }
            }

            @Override
            public void onPropertyFound(Property.PropertyInfo Info)
            {
                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + Info.m_sFullName);
            }

            @Override
            public void onPropertyNotFound(String PropertyName)
            {
                AFLog.Get().Write(LogLevel.Error, LOG_ID, "  onPropertyNotFound(): PropertyName = " + PropertyName);
            }
        };
        // Names for each slot come from Property.ReIndexPropertyName applied to the TabWeb1 names
        // with i; four handles per slot, 24 in all.
        for (int i= 1; i <= 6; i++) {
            m_pWebTabPropertyCallbackHandlers.add( m_AFHelper.addOnChangeCallback(
                                                   Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:Enabled", i), SharedCallback));

            m_pWebTabPropertyCallbackHandlers.add( m_AFHelper.addOnChangeCallback(
                                                   Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:LabelResourceID", i), SharedCallback));
            m_pWebTabPropertyCallbackHandlers.add( m_AFHelper.addOnChangeCallback(
                                                   Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:IconResourceID", i), SharedCallback));
            m_pWebTabPropertyCallbackHandlers.add( m_AFHelper.addOnChangeCallback(
                                                   Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:Index", i), SharedCallback));
        }

        m_pWebTabPropertyCallbackHandlers.add( m_AFHelper.addOnChangeCallback(
                                               "Pelrivia.UserInterface.TabPhone:Enabled", SharedCallback));

        m_pWebTabPropertyCallbackHandlers.add( m_AFHelper.addOnChangeCallback(
                                               "Pelrivia.UserInterface.TabCallLog:Enabled", SharedCallback));

        m_pWebTabPropertyCallbackHandlers.add( m_AFHelper.addOnChangeCallback(
                                               "Pelrivia.UserInterface.TabContacts:Enabled", SharedCallback));

        m_pWebTabPropertyCallbackHandlers.add( m_AFHelper.addOnChangeCallback(
                                               "Pelrivia.UserInterface.TabFavorites:Enabled", SharedCallback));

        m_pWebTabPropertyCallbackHandlers.add( m_AFHelper.addOnChangeCallback(
                                               "Pelrivia.UserInterface.TabSupport:Enabled", SharedCallback));

        m_pWebTabPropertyCallbackHandlers.add( m_AFHelper.addOnChangeCallback(
                                               "Pelrivia.UserInterface.TabSettings:Enabled", SharedCallback));
    }
    /**
     * Unregisters each stored handle, sets its slot to -1, then empties the list, so no handle is
     * left to remove twice. onDestroy calls it too.
     */
    private void RemoveAllWebTabPropertyCallbacks() {
        for (int i = 0; i < m_pWebTabPropertyCallbackHandlers.size(); ++i) {
             m_AFHelper.removeOnChangeCallback(m_pWebTabPropertyCallbackHandlers.get(i));
             m_pWebTabPropertyCallbackHandlers.set(i, -1);
        }

        m_pWebTabPropertyCallbackHandlers.clear();
    }
    /**
     * Picks the tab in two passes: first by target component, call state and intent contents, then
     * a show-call-log or show-dialer action may override. Tab numbers passed to mTabHost are the
     * configured :Index values, so they select the intended tab only when those values equal
     * positions in the host, i.e. enabled tabs use 0, 1, 2 without gaps.
     */
    private void setCurrentTab(Intent intent)
    {
        if (mTabHost != null) {
            intent.putExtra(EXTRA_IGNORE_STATE, true);

            String component = intent.getComponent().getClassName();
            // For intents aimed at this class, an active call selects the dialer if it is enabled.
            // Otherwise a history relaunch leaves the tab alone, a dial intent picks the dialer, a
            // calls MIME type the call log, and anything else the tab StickyTabs.loadTab returns
            // for the phone index.
            if (getClass().getName().equals(component)) {
                if(m_AFHelper.isCallInProgress() && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabPhone:Enabled")) {
                    mTabHost.setCurrentTab((int) m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabPhone:Index"));
                } else if (((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabCallLog:Enabled")) {
                    // Launched from history: the tab is not changed here.
                } else if (isDialIntent(intent) && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabPhone:Enabled")) {
                        mTabHost.setCurrentTab((int) m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabPhone:Index"));
                } else if ("vnd.android.cursor.dir/calls".equals(intent.getType()) && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabCallLog:Enabled")) {
                    mTabHost.setCurrentTab((int) m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabCallLog:Index"));
                } else {
                    if (m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabPhone:Enabled")) {
                        mTabHost.setCurrentTab(StickyTabs.loadTab(this, (int) m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabPhone:Index")));
                    }
                }
            } else if (FAVORITES_ENTRY_COMPONENT.equals(component) && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabFavorites:Enabled")) {
                mTabHost.setCurrentTab((int) m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabFavorites:Index"));
            } else {
                if(getSharedPreferences("dialtacts", MODE_PRIVATE).getBoolean(PREF_FAVORITES_AS_CONTACTS, false)) {
                    mTabHost.setCurrentTab((int) m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabFavorites:Index"));
                } else {
                    mTabHost.setCurrentTab((int) m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabContacts:Index"));
                }
            }

            // Only a show-call-log or show-dialer action changes the tab picked above. When the tab
            // it asks for is disabled, the dialer, or else the first tab, is shown.
            boolean fShowAction = ACTION_SHOW_CALL_LOG.equals(intent.getAction()) || ACTION_SHOW_DIALER.equals(intent.getAction());
            if ((intent.getAction() != null) && (intent.getAction().equals(ACTION_SHOW_CALL_LOG)) && (m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabCallLog:Enabled"))) {
                mTabHost.setCurrentTab((int) m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabCallLog:Index"));
            } else if ((intent.getAction() != null) && (intent.getAction().equals(ACTION_SHOW_DIALER)) && (m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabPhone:Enabled"))) {
                // Example: ACTION_SHOW_DIALER with NUMBER "555" switches to the phone tab and, if
                // the tab activity last reported by onTabChanged is a TwelveKeyDialer, fills in
                // 555; a missing or empty NUMBER only switches.
                String sDialNumber = intent.getStringExtra("NUMBER");
                mTabHost.setCurrentTab((int) m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabPhone:Index"));
                if ((sDialNumber != null) && !sDialNumber.isEmpty()) {
                    if (m_LastTabAcivity instanceof TwelveKeyDialer) {
                        ((TwelveKeyDialer) m_LastTabAcivity).setFormattedDigits(sDialNumber);
                    }
                }
            } else if (fShowAction && m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabPhone:Enabled")) {
                mTabHost.setCurrentTab((int) m_AFHelper.getPropertyValueInt("Pelrivia.UserInterface.TabPhone:Index"));
            } else if (fShowAction) {
                // With the dialer disabled, the first tab is shown.
                mTabHost.setCurrentTab(0);
            }

            intent.putExtra(EXTRA_IGNORE_STATE, false);

        }

    }

    //
    /////////////////////////////////////////////////////////////////////////////////////
    //
    //  onNewIntent
    //
    /////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onNewIntent(Intent intent)
    {


        Boolean fShowBackArrow = intent.getBooleanExtra(".SHOW_BACK_ARROW", false);
        // The new intent replaces the stored one and picks the tab before any action-specific
        // handling; an intent without an action stops there.
        setIntent(intent);
        setCurrentTab(intent);

        String sAction = intent.getAction();
        if (sAction == null) {
            return;
        }

        // Filter requests only store filter text; any other action may carry a URL to open and a
        // dial request.
        if (sAction.equals("solrotor.pelrivia.contacts.action.FILTER_CONTACTS"))
            setupFilterText(intent);
        else {

            if (intent.getDataString() != null) {
                // The data string goes through ProcessUrl, whose result is split at the first ';'.
                // A result whose part before it is exactly "false" launches ACTION_VIEW on the
                // part after it; every other result is only logged.
                String sFilteredData = m_AFHelper.ProcessUrl(intent.getDataString(), false, "");

                String aURL[] = sFilteredData.split(";", 2);

                if (aURL[0].compareTo("false") == 0 && (aURL[0].length() != 0)) {

                    Intent intent_urlClicked = new Intent(Intent.ACTION_VIEW, Uri.parse(aURL[1]));

                    startActivity(intent_urlClicked);

                } else {
                    AFLog.Get().Write(LogLevel.Debug, getActivityName(),
                            "  onNewIntent(): Not launching intent for URL: " + sFilteredData);
                }
            }

            // Dial intents also leave their data URI for the dialer to collect through
            // getAndClearDialUri.
            if(isDialIntent(intent)) {
                setupDialUri(intent);
            }
        }
    }

    /**
     * True for ACTION_DIAL with any data, or for ACTION_VIEW whose data uses the tel scheme.
     * Example: VIEW tel:123 is true; VIEW with an http URI or with no data is false.
     */
    private boolean isDialIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_DIAL.equals(action)) {
            return true;
        }
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                if (PhoneAccount.SCHEME_TEL.equals(uri.getScheme())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the filter text stored in the intent and clears it. Meant to be
     * called by sub-Activity once it is ready to process the filter.
     */
    public String getAndClearFilterText() {
        // A second call returns null until setupFilterText stores new text.
        String filterText = mFilterText;
        mFilterText = null;
        return filterText;
    }

    /**
     * Records the desired filter text when a new intent is received.
     */
    private void setupFilterText(Intent intent) {
        // Intents relaunched from history are ignored.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return;
        }

        // Null or empty text leaves any earlier uncollected text in place.
        String filterText = intent.getStringExtra("com.android.contacts.extra.FILTER_TEXT");
        if (filterText != null && filterText.length() > 0) {
            mFilterText = filterText;
        }
    }

    /**
     * Returns the desired Dial URI and clears it, or
     * null if not specified.
     */
    public Uri getAndClearDialUri() {
        // A second call returns null until setupDialUri stores a new URI.
        Uri dialUri = mDialUri;
        mDialUri = null;
        return dialUri;
    }


    /**
     * Records the desired dial URI when a new intent is received.
     */
    private void setupDialUri(Intent intent) {
        // Intents relaunched from history are ignored.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return;
        }

        // An intent without data clears any earlier uncollected URI.
        mDialUri = intent.getData();
    }

    /**
     * While a transfer waits for a number, Back aborts the transfer and stays here. Otherwise, as
     * the root of its task the activity is only moved to the background, keeping it and its tabs
     * alive; anywhere else the default handling applies.
     */
    @Override
    public void onBackPressed() {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onBackPressed(): m_nCallTransferState = " + PelriviaConstants.TCallTransferStage_String(m_nCallTransferState));

        if (m_nCallTransferState == PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_NUMBER) {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onBackPressed(): call transfer in progress, aborting transfer");
            Toast.makeText(this, R.string.transfercall_abort, Toast.LENGTH_SHORT).show();
            m_AFHelper.doCallTransferAbort();

        } else {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onBackPressed(): ");
            if (isTaskRoot()) {
                this.moveTaskToBack(false);
            } else {
                super.onBackPressed();
            }
        }
    }
    private Activity getActivity(String actid) {
        View v = null;

        for (int i = 0; i < mTabWidget.getTabCount(); i++) {
            v = mTabWidget.getChildTabViewAt(i);
        }
        return null;
    }
    /**
     * Tracks which tab activity is showing, found by the tab tag. Start and stop calls go out only
     * on a real change, so reselecting the same tab does not restart it. With a menu already
     * created, the old tab hides its items and the new one adds its own. A null lookup leaves
     * everything unchanged, m_LastTabAcivity included.
     */
    @Override
    public void onTabChanged(String TabName) {
        AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "+-Dialtacts::onTabChanged(" + TabName + "):");

        PelriviaActivity NewTabActivity = (PelriviaActivity)mActivityManager.getActivity(TabName);

        if (NewTabActivity != null) {

            if (NewTabActivity != m_LastTabAcivity) {

                if (m_LastTabAcivity != null) {
                    m_LastTabAcivity.onAFTabStop();
                }

                NewTabActivity.onAFTabStart();

            }

            // The contacts list gets a reference back to this activity; the check is an exact
            // class match, so a subclass would not get it.
            if (NewTabActivity.getClass().equals(ContactsListActivity.class)) {
                ((ContactsListActivity) NewTabActivity).m_DialtactActivity = this;
            }
            if (m_Menu != null) {

                if (m_LastTabAcivity != null) {
                    m_LastTabAcivity.onHideOptionsMenu();
                }

                NewTabActivity.onCreateOptionsMenu(m_Menu);

            }

            m_LastTabAcivity = NewTabActivity;
        }
    }

    @Override
    protected String getActivityName() {
        return LOG_ID;
    }

    /**
     * Only logs the call id; the TransferState callback is registered at onCallAttemptStart.
     */
    @Override
    protected void onPreCallStart(int nCallerIDSetting, String FromURL, String sUserName, int nSIPHeaderIndex, String sSIPHeaderValue)
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onPreCallStart: calling addCallPropertyOnChangeCallback(): m_AFHelper.getCallID()=" + m_AFHelper.getCallID());
    }

    @Override
    protected void onPreCallFailed(int nStatusCode)
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onPreCallFailed():");
    }

    /**
     * Each call attempt registers a TransferState callback for its call id; onCallAttemptEnd
     * removes it.
     */
    @Override
    protected void onCallAttemptStart(int nCallerIDSetting, String FromURL, String sUserName, int nSIPHeaderIndex, String sSIPHeaderValue)
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onCallAttemptStart: calling addCallPropertyOnChangeCallback(): m_AFHelper.getCallID()=" + m_AFHelper.getCallID());

        addCallPropertyOnChangeCallback();
    }

    /**
     * Mirrors the call's TransferState in m_nCallTransferState and the title. NO_TRANSFER restores
     * the plain title and the cached title bar background; WAITING_FOR_NUMBER adds the transfer
     * suffix and colours both bars; WAITING_FOR_COMPLETION restores the title and action bar but
     * keeps the custom bar coloured; any other value resets the state and action bar only.
     */
    private void addCallPropertyOnChangeCallback() {
            m_nCallProperty_TransferState_GUID = m_AFHelper.addCallPropertyOnChangeCallback(m_AFHelper.getCallID(),
                    "TransferState", new Property.PropertyCallbackHandler() {
                        @Override
                        public void onPropertyChanged(Property.PropertyChangedCallbackInfo Info) {
                            AFLog.Get().Write(LogLevel.Debug, LOG_ID,
                                    getActivityName() + ".onPropertyChanged(): PropertyName = " + Info.m_sFullName
                                            + ", value = " + Info.getStringValue()
                                            + ", reason = " + Info.m_nCallbackReason);
                            // Both CHANGED and LOADED update the state, so a value that is already
                            // set is applied as soon as the property loads.
                            if (Info.m_nCallbackReason == solrotor.pelrivia.PropertyDescriptors.CALLBACK_REASON_CHANGED
                                    || (Info.m_nCallbackReason == solrotor.pelrivia.PropertyDescriptors.CALLBACK_REASON_LOADED)) {
                                switch (Info.getIntValue()) {
                                    case PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER:
                                        AFLog.Get().Write(LogLevel.Debug, LOG_ID,
                                                getActivityName() + ".onPropertyChanged(): setTitle() = " + getString(R.string.app_name));
                                        m_nCallTransferState = PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER;
                                        getSupportActionBar().setTitle(getString(R.string.app_name));
                                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFF0F0F0));
                                        if (m_titleBar != null) {
                                            m_titleBar.setBackgroundDrawable(m_OriginalTitleBGDrawable);
                                        }
                                        break;
                                    case PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_NUMBER:
                                        AFLog.Get().Write(LogLevel.Debug, LOG_ID,
                                                getActivityName() + ".onPropertyChanged(): setTitle() = " + getString(R.string.app_name) + " - " + getString(R.string.transfercall_title));
                                        m_nCallTransferState = PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_NUMBER;
                                        getSupportActionBar().setTitle(getString(R.string.app_name) + " - " + getString(R.string.transfercall_title));
                                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFF7DA603));
                                        if (m_titleBar != null) {
                                            m_titleBar.setBackgroundColor(Color.argb(255, 125, 166, 3));
                                        }
                                        break;
                                    case PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_COMPLETION:
                                        AFLog.Get().Write(LogLevel.Debug, LOG_ID,
                                                getActivityName() + ".onPropertyChanged(): setTitle() = " + getString(R.string.app_name) + " - " + getString(R.string.transfercall_title));
                                        m_nCallTransferState = PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_COMPLETION;
                                        getSupportActionBar().setTitle(getString(R.string.app_name));
                                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFF0F0F0));
                                        if (m_titleBar != null) {
                                            m_titleBar.setBackgroundColor(Color.argb(255, 125, 166, 3));
                                        }
                                        break;
                                    default:
                                        m_nCallTransferState = PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER;
                                        getSupportActionBar().setTitle(getString(R.string.app_name));
                                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFF0F0F0));
                                }
                            }
                        }

                        @Override
                        public void onPropertyFound(Property.PropertyInfo Info) {
                            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + Info.m_sFullName);
                        }

                        @Override
                        public void onPropertyNotFound(String PropertyName) {
                            AFLog.Get().Write(LogLevel.Error, LOG_ID, "  onPropertyNotFound(): PropertyName = " + PropertyName);
                        }
                    });

    }
    /**
     * Removes the transfer callback and resets the handle to -1, so a second end for the same
     * attempt only logs.
     */
    @Override
    protected void onCallAttemptEnd(int nCallerIDSetting, int status, String sFailureReason)
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID,
                    getActivityName() + ".onCallAttemptEnd(): calling removeOnChangeCallback()");

        if(m_nCallProperty_TransferState_GUID != -1) {
            m_AFHelper.removeOnChangeCallback(m_nCallProperty_TransferState_GUID);
            m_nCallProperty_TransferState_GUID = -1;
        } else {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID,
                    getActivityName() + ".onCallAttemptEnd():  m_nCallProperty_TransferState_GUID == -1");
        }
    }

    /**
     * Property callbacks are unregistered before the base teardown so none can call refreshAllTabs
     * on this activity afterwards.
     */
    @Override
    protected void onDestroy()
    {
        RemoveAllWebTabPropertyCallbacks();

        super.onDestroy();
    }
    /**
     * When the manager has a current tab activity, the last tracked tab is told it stopped and is
     * forgotten; onStart sets the tracking up again.
     */
    @Override
    protected void onStop() {
        AFLog.Get().Write(LogLevel.CDebug, LOG_ID, getActivityName() + ".onStop():");
        super.onStop();

        if (mActivityManager != null) {
            PelriviaActivity Active = (PelriviaActivity)mActivityManager.getCurrentActivity();
            if (Active != null) {
                m_LastTabAcivity.onAFTabStop();

                m_LastTabAcivity = null;
            }
        }


    }
    /**
     * Restarts whichever tab activity the manager reports as current and makes it
     * m_LastTabAcivity, the counterpart of the stop in onStop.
     */
    @Override
    protected void onStart() {
        AFLog.Get().Write(LogLevel.CDebug, LOG_ID, getActivityName() + ".onStart():");

        super.onStart();

        if (mActivityManager != null) {

            PelriviaActivity Active = (PelriviaActivity) mActivityManager.getCurrentActivity();

            if (Active != null) {

                Active.onAFTabStart();

                m_LastTabAcivity = Active;

            }

        }

    }
}
