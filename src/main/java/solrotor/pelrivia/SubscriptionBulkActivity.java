/*
 * Shows the user's subscription status and lets them pick, buy, change or cancel a billing period
 * through Play Billing. When the vendor type is Rhodium it shows a purchase status with a refresh
 * link instead. Subscription lists, mode, vendor type and the product-id override arrive as
 * property-change callbacks registered in onAFCreate and are cached in fields, while inventory
 * changes and purchase results arrive through the BillingHelper listener interfaces. Most of these
 * events end in updateLayout, which rebuilds the five period radio buttons, the status label and
 * the single action button from the cached state. initButton chooses the action button's text and
 * click handler from the selected and purchased radio buttons, and the details and refresh links
 * open DialogActivity with prepared extras.
 */
package solrotor.pelrivia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;

/**
 * Implements the inventory and purchase listeners so BillingHelper can call back into it, and is
 * itself the touch listener of the Rhodium refresh link. It relies on m_AFHelper from
 * PelriviaActivity for properties, online state and the service. The views are looked up in
 * onAFCreate, not onCreate, so every view field stays null until onAFCreate has run.
 */
public class SubscriptionBulkActivity extends PelriviaActivity implements BillingHelper.InventoryChangedListener, BillingHelper.PurchaseFinishedListener, View.OnTouchListener
{
    /**
     * Tag passed to AFLog for most of this activity's log lines; a few later log calls use
     * getActivityName() instead.
     */
    private static final String LOG_ID = "BulkSubs";
    /**
     * Spinner shown only while the billing helper has not started its first query or has a query
     * in progress; every other layout state hides it.
     */
    private ProgressBar m_ProgressBar = null;
    /**
     * Set when the user taps the refresh link. While it is set, the next AllSubscriptions update
     * or the ten-second timer, whichever comes first, shows the refresh result dialog and clears
     * the flag.
     */
    private boolean m_fUserRequestedSubscriptionRefresh = false;
    /**
     * Fallback timer created on each refresh tap; the AllSubscriptions callback cancels it when
     * data arrives before it fires.
     */
    private Timer m_SubscriptionRefreshTimer;

    /**
     * The five period choices, tagged 0 to 4 in onAFCreate; the tag is the product-type index used
     * to build each button's SKU.
     */
    private RadioButton m_RadioButton0 = null;
    private RadioButton m_RadioButton1 = null;
    private RadioButton m_RadioButton2 = null;
    private RadioButton m_RadioButton3 = null;
    private RadioButton m_RadioButton4 = null;
    private RadioGroup  m_RadioGroup   = null;
    /**
     * Button whose SKU matches the user's active enabling subscription, or null when there is
     * none. updateRadioButtons sets it, and markPurchasedRadioButton, refreshActionButton and
     * initButton read it.
     */
    private RadioButton m_RadioButtonPurchased = null;
    /**
     * The same five buttons as an array so loops can index them; the array index equals the
     * button's tag.
     */
    private RadioButton[] m_RadioButtons;
    private Button m_btnAction = null;
    /**
     * Holds this activity for the anonymous purchase click handler, where this refers to the
     * listener object instead.
     */
    private Activity m_ThisActivity = null;
    /**
     * Text from the ExplanationText intent extra; it keeps its previous value when a later intent
     * lacks that extra.
     */
    private String  m_sExplanationText = "";
    /**
     * True only while the latest intent carried the CloseOnPurchase extra; it lets updateLayout
     * finish the activity once the enabling subscription turns active.
     */
    private boolean m_fCloseOnPurchase = false;
    /**
     * Holds the isActive() result of the enabling subscription at the time the last intent was
     * handled; updateLayout requires it to be true before closing on purchase.
     */
    private boolean m_fNotSubscribedOnIntent = true;

    /**
     * Ids returned by addOnChangeCallback, handed back to removeOnChangeCallback in onDestroy to
     * unregister the matching callbacks.
     */
    private int m_nAllSubscriptionsCBCuid = 0;
    private int m_nMySubscriptionsCBCuid = 0;
    private int m_nSubscriptionModeCBCuid = 0;
    private int m_nUseBaseProdIdOverrideCBCuid = 0;
    private int m_nBaseProdIdOverrideCBCuid = 0;
    private int m_nQueryInventoryFinishedCBCuid = 0;
    private int m_nLatestInventoryChangeCBCuid = 0;
    private int m_nVendorTypeCuid = 0;

    private TextView m_CurrentStatusTitle;
    private TextView m_AvailableSubscriptionsTitle;
    private TextView m_CurrentStatus;
    /**
     * Original colour of the status label, captured before any change and passed to
     * RefreshSubscriptionStatusLabel on each relayout.
     */
    private int      m_CurrentStatusDefaultTextColour;
    /**
     * Set by updateRadioButtons when the inventory has SKU details for at least one of the five
     * SKUs. When it is false, refreshActionButton hides the button or offers sign-in.
     */
    private boolean  m_fAtLeastOneSubscriptionObjectFound = false;
    private TextView m_NoSubscriptionObjectsText;

    private TextView m_SubscriptionDetailsText;

    private AutoResizeTextView m_lblRefreshRhodiumSubscription;
    private ProgressBar m_SubscriptionRefreshProgressBar;

    /**
     * Both lists are default-constructed in onAFCreate, then replaced by new objects parsed from
     * property JSON strings on each update rather than edited in place.
     */
    private SubscriptionInfoList m_AllSubscriptions = null;
    private SubscriptionInfoList m_MySubscriptions  = null;
    /**
     * Subscription mode from the Mode property. Code comments name 3 as cumulative and 4 as
     * required-but-unknown, and 0 is the value held before the first callback.
     */
    private int     m_nSubscriptionMode = 0;
    /**
     * When true, getBaseProductID returns m_sBaseProdIdOverride instead of building the prefix
     * from the reseller, promo code and mode properties.
     */
    private boolean m_fUseBaseProdIdOverride = false;
    private String  m_sBaseProdIdOverride = "";
    /**
     * Vendor type property; the exact string VENDOR_TYPE_RHODIUM switches to the Rhodium status
     * view and hides the action button.
     */
    private String  m_sVendorType = "";

    /**
     * Formats periods, product-id suffixes, expiry dates and the status label; created in
     * onCreate.
     */
    SubscriptionInfoHelper m_SubscriptionInfoHelper = null;

    /**
     * Does only window setup and helper creation; the layout and the property callbacks are built
     * later in onAFCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onCreate(): ");
        super.onCreate(savedInstanceState);

        // Hide the default title bar, a custom one is used instead
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        m_SubscriptionInfoHelper = new SubscriptionInfoHelper(getApplicationContext());

        // Android calls onNewIntent only for intents delivered to an existing instance, so the
        // launch intent is routed through it here to parse its extras the same way. At this point
        // m_nSubscriptionMode is still 0, so getFirstEnablingSubscription takes its unknown-mode
        // branch and does not touch the lists that onAFCreate has not created yet.
        onNewIntent(getIntent());
    }

    /**
     * Unregisters property callbacks using the ids saved in onAFCreate before the base class tears
     * the activity down.
     */
    @Override
    protected void onDestroy()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onDestroy():");

        m_AFHelper.removeOnChangeCallback(m_nSubscriptionModeCBCuid);
        m_AFHelper.removeOnChangeCallback(m_nAllSubscriptionsCBCuid);
        m_AFHelper.removeOnChangeCallback(m_nMySubscriptionsCBCuid);
        m_AFHelper.removeOnChangeCallback(m_nUseBaseProdIdOverrideCBCuid);
        m_AFHelper.removeOnChangeCallback(m_nBaseProdIdOverrideCBCuid);
        m_AFHelper.removeOnChangeCallback(m_nQueryInventoryFinishedCBCuid);

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent in_Intent)
    {
        super.onNewIntent(in_Intent);

        // Extra keys are prefixed with the app's package name, so a caller must use the same
        // prefix, as in <package>.ExplanationText.
        if (in_Intent.hasExtra(getApplicationContext().getPackageName() + ".ExplanationText"))
        {
            m_sExplanationText = in_Intent.getStringExtra(getApplicationContext().getPackageName() + ".ExplanationText");
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::onNewIntent(): m_sExplanationText = " + m_sExplanationText);
        }

        // Only the presence of this extra matters; its value is never read. The else branch resets
        // the flag, so a later intent without the extra turns closing off again.
        if (in_Intent.hasExtra(getApplicationContext().getPackageName() + ".CloseOnPurchase"))
        {
            m_fCloseOnPurchase = true;
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::onNewIntent(): m_fCloseOnPurchace = true");
        }
        else
        {
            m_fCloseOnPurchase = false;
        }

        // Snapshot taken when the intent arrives; updateLayout checks it together with the current
        // active state before finishing.
        m_fNotSubscribedOnIntent = getFirstEnablingSubscription(m_nSubscriptionMode).isActive();
    }

    /**
     * Runs once the service helper is available. It asks for the subscription list, subscribes to
     * inventory changes, installs the layout and caches views, then registers one property
     * callback per subscription property. Each callback stores its field and, apart from the
     * MySubscriptions one, calls updateLayout.
     */
    @Override
    public void onAFCreate()
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+-BulkSubs::onAFCreate(1):");

        if (m_AFHelper.m_PelriviaService != null)
        {
            // The answer arrives asynchronously through the AllSubscriptions property callback
            // registered further down.
            m_AFHelper.m_PelriviaService.sendGetAllSubscriptionsRequest();
        }

        // Paired with removeInventoryChangedListener in onStop and re-added in onRestart.
        m_AFHelper.m_PelriviaService.m_BillingHelper.addInventoryChangedListener(this);

        m_AllSubscriptions = new SubscriptionInfoList();
        m_MySubscriptions  = new SubscriptionInfoList();

        // Installs subscription_bulk_activity under a custom title bar whose back arrow just
        // finishes the activity. Every findViewById below depends on this layout being set first.
        m_AFHelper.initCustomTitleBarAppCompat(
                false,
                false,
                this,
                R.layout.subscription_bulk_activity,
                getString(R.string.subscription_local_activity_title),
                null,
                new MenuItem.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  BackArrowButton clicked, calling finish()");
                        finish();
                        return true;
                    }
                }
        );

        m_NoSubscriptionObjectsText = (TextView) findViewById(R.id.IabNoSubscriptionObjectsText);
        m_ProgressBar = (ProgressBar) findViewById(R.id.SubscriptionProgressBar);
        m_NoSubscriptionObjectsText.setTextSize(15);

        m_SubscriptionDetailsText = (TextView) findViewById(R.id.IabCSubscriptionDetails);
        // m_AllSubscriptions was just created, so this only sets the initial visibility;
        // updateLayout repeats the same check whenever the list changes.
        if (m_AllSubscriptions.count() == 0)
        {
            m_SubscriptionDetailsText.setVisibility(View.GONE);
        }
        else
        {
            m_SubscriptionDetailsText.setVisibility(View.VISIBLE);
        }
        // An anchor with an empty href only gives the text its link styling. The touch listener
        // below does the real work and opens the details dialog on ACTION_DOWN.
        String  sSeeDetails = "<a href=\"\" style=\"text-decoration: none\">";
        sSeeDetails += getResources().getString(R.string.iab_subscription_details);
        sSeeDetails += "</a>";
        m_SubscriptionDetailsText.setText(Html.fromHtml(sSeeDetails));
        m_SubscriptionDetailsText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onTouch(): ");
                    showSubscriptionDetailsDialog();
                }
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });

        m_CurrentStatusTitle = (TextView) findViewById(R.id.IabCurrentStatusTitle);
        m_CurrentStatusTitle.setTypeface(null, Typeface.BOLD);
        m_CurrentStatusTitle.setTextSize(20);

        m_AvailableSubscriptionsTitle = (TextView) findViewById(R.id.IabAvailableSubscriptionsTitle);
        m_AvailableSubscriptionsTitle.setTypeface(null, Typeface.BOLD);
        m_AvailableSubscriptionsTitle.setTextSize(20);

        m_CurrentStatus = (TextView) findViewById(R.id.IabCurrentStatus);
        // Read before any colour change so the label's default colour stays available for later
        // status updates.
        m_CurrentStatusDefaultTextColour = m_CurrentStatus.getTextColors().getDefaultColor();
        m_CurrentStatus.setTextSize(15);

        // Initialize the Rhodium Subscription Refresh link
        m_fUserRequestedSubscriptionRefresh = false;
        m_lblRefreshRhodiumSubscription = (AutoResizeTextView) findViewById(R.id.RefreshRhodiumSubscription);
        m_lblRefreshRhodiumSubscription.setTextColor(Color.parseColor("#007AFF"));
        m_lblRefreshRhodiumSubscription.setText(R.string.iab_refresh_rhodium_subscription);
        // The activity itself is the touch listener; onTouch checks the view's identity before
        // acting.
        m_lblRefreshRhodiumSubscription.setOnTouchListener(this);

        m_SubscriptionRefreshProgressBar = (ProgressBar) findViewById(R.id.indeterminateBar);

        m_RadioGroup   = (RadioGroup) findViewById(R.id.radio_group);

        m_RadioButton0 = (RadioButton) findViewById(R.id.radio_option_0);
        m_RadioButton1 = (RadioButton) findViewById(R.id.radio_option_1);
        m_RadioButton2 = (RadioButton) findViewById(R.id.radio_option_2);
        m_RadioButton3 = (RadioButton) findViewById(R.id.radio_option_3);
        m_RadioButton4 = (RadioButton) findViewById(R.id.radio_option_4);

        // Tags 0 to 4 let onRadioButtonClicked and the purchase handler map a button back to its
        // product-type index.
        m_RadioButton0.setTag(0);
        m_RadioButton1.setTag(1);
        m_RadioButton2.setTag(2);
        m_RadioButton3.setTag(3);
        m_RadioButton4.setTag(4);

        m_RadioButtons = new RadioButton[5];
        m_RadioButtons[0] = m_RadioButton0;
        m_RadioButtons[1] = m_RadioButton1;
        m_RadioButtons[2] = m_RadioButton2;
        m_RadioButtons[3] = m_RadioButton3;
        m_RadioButtons[4] = m_RadioButton4;

        m_btnAction = (Button) findViewById(R.id.IABActionButton);
        m_ThisActivity = this;

        // Callback reasons 1 and 6 are the only ones these handlers act on; any other reason is
        // ignored.
        m_nAllSubscriptionsCBCuid = m_AFHelper.addOnChangeCallback(
                "Pelrivia.PhoneEngine.Subscription:AllSubscriptions",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                    public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_CallbackInfo)
                    {
                        // Hidden on every AllSubscriptions callback, whatever its reason, because
                        // any answer ends the refresh wait.
                        m_SubscriptionRefreshProgressBar.setVisibility(View.GONE);
                        if (in_CallbackInfo.m_nCallbackReason == 1 ||
                                in_CallbackInfo.m_nCallbackReason == 6) {
                            // Replaces the whole list with a fresh parse of the JSON string value.
                            m_AllSubscriptions = new SubscriptionInfoList(in_CallbackInfo.getStringValue());
                            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  m_AllSubscriptions(JSON) = " + in_CallbackInfo.getStringValue());
                            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  m_AllSubscriptions = " + m_AllSubscriptions.toString());
                            updateLayout();

                            /* Refresh Rhodium Subscription */
                            if (m_fUserRequestedSubscriptionRefresh) {
                                // Cancelling the fallback timer keeps the refresh dialog from
                                // being shown a second time when data arrived within ten seconds.
                                m_SubscriptionRefreshTimer.cancel();

                                Intent intentShowAlertF = new Intent(SubscriptionBulkActivity.this, DialogActivity.class);
                                intentShowAlertF.putExtra("Dialog ID", 12);
                                intentShowAlertF.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentShowAlertF);

                                m_fUserRequestedSubscriptionRefresh = false;
                            }
                        }
                    }
                }
        );

        // The vendor type decides between the Rhodium status view and the store purchase view in
        // updateRadioButtons and refreshActionButton.
        m_AFHelper.addOnChangeCallback(
                "Pelrivia.PhoneEngine.Subscription:VendorType",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                    public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_CallbackInfo)
                    {
                        if (in_CallbackInfo.m_nCallbackReason == 1 ||
                                in_CallbackInfo.m_nCallbackReason == 6)
                        {
                            m_sVendorType = in_CallbackInfo.getStringValue();

                            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  m_sVendorType = " + m_sVendorType);
                            updateLayout();
                        }
                    }
                }
        );

        // Stores the user's own subscriptions without calling updateLayout. The new list shows on
        // the next relayout, for example after an inventory change, which also reloads this
        // property.
        m_nMySubscriptionsCBCuid = m_AFHelper.addOnChangeCallback(
                "Pelrivia.PhoneEngine.Subscription:MySubscriptions",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                    public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_CallbackInfo)
                    {
                        if (in_CallbackInfo.m_nCallbackReason == 1 ||
                                in_CallbackInfo.m_nCallbackReason == 6)
                        {
                            m_MySubscriptions = new SubscriptionInfoList(in_CallbackInfo.getStringValue());
                            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  m_MySubscriptions(JSON) = " + in_CallbackInfo.getStringValue());
                            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  m_MySubscriptions = " + m_MySubscriptions.toString());
                        }
                    }
                }
        );

        // A mode change can alter the title, the lookup in getFirstEnablingSubscription and which
        // button is offered, so the full layout is rebuilt.
        m_nSubscriptionModeCBCuid = m_AFHelper.addOnChangeCallback(
                "Pelrivia.PhoneEngine.Subscription:Mode",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                    public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_CallbackInfo)
                    {
                        if (in_CallbackInfo.m_nCallbackReason == 1 ||
                                in_CallbackInfo.m_nCallbackReason == 6)
                        {
                            m_nSubscriptionMode = in_CallbackInfo.getIntValue();
                            updateLayout();
                        }
                    }
                }
        );

        // Either override value changes the SKU prefix from getBaseProductID, so the radio buttons
        // must be rebuilt against the inventory.
        m_nUseBaseProdIdOverrideCBCuid = m_AFHelper.addOnChangeCallback(
                "Pelrivia.PhoneEngine.Subscription:UseBaseProdIdOverride",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                    public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_CallbackInfo)
                    {
                        if (in_CallbackInfo.m_nCallbackReason == 1 ||
                                in_CallbackInfo.m_nCallbackReason == 6)
                        {
                            m_fUseBaseProdIdOverride = in_CallbackInfo.getBoolValue();
                            updateLayout();
                        }
                    }
                }
        );

        m_nBaseProdIdOverrideCBCuid = m_AFHelper.addOnChangeCallback(
                "Pelrivia.PhoneEngine.Subscription:BaseProdIdOverride",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                    public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_CallbackInfo)
                    {
                        if (in_CallbackInfo.m_nCallbackReason == 1 ||
                                in_CallbackInfo.m_nCallbackReason == 6)
                        {
                            m_sBaseProdIdOverride = in_CallbackInfo.getStringValue();
                            updateLayout();
                        }
                    }
                }
        );
    }

    /**
     * Online state picks the sign-in path in updateRadioButtons, refreshActionButton and
     * initButton, so both transitions rebuild the layout.
     */
    @Override
    protected void onOnline()
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onOnline(): calling updateLayout()");
        updateLayout();
    }

    @Override
    protected void onOffline()
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onOffline(): calling updateLayout()");
        updateLayout();
    }

    /**
     * Asks for the subscription list each time the activity returns to the foreground; the request
     * is skipped while the service reference is null.
     */
    @Override
    protected void onResume()
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onResume(): calling sendGetAllSubscriptionsRequest()");
        super.onResume();
        if (m_AFHelper.m_PelriviaService != null)
        {
            m_AFHelper.m_PelriviaService.sendGetAllSubscriptionsRequest();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Re-adds the inventory listener that onStop removed, keeping the add and remove calls paired
     * across stop and restart.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        m_AFHelper.m_PelriviaService.m_BillingHelper.addInventoryChangedListener(this);
    }

    /**
     * Stops inventory callbacks and cancels any purchase flow tied to this activity while it is
     * not visible.
     */
    @Override
    protected void onStop()
    {
        m_AFHelper.m_PelriviaService.m_BillingHelper.removeInventoryChangedListener(this);
        m_AFHelper.m_PelriviaService.m_BillingHelper.cancelPurchaseFlow(this);
        super.onStop();
    }

    /**
     * Mode 1 looks only at the user's own subscriptions. Mode 2 first takes the user's own result
     * and may return the one from all subscriptions instead. Mode 3 and any other value log an
     * error and return a new default SubscriptionInfo.
     */
    private SubscriptionInfo getFirstEnablingSubscription(int in_nSubscriptionMode)
    {
        if (in_nSubscriptionMode == 1)
        {
            return m_MySubscriptions.getFirstEnablingSubscription(in_nSubscriptionMode);
        }
        else if (in_nSubscriptionMode == 2)
        {
            SubscriptionInfo MySubscriptions = m_MySubscriptions.getFirstEnablingSubscription(in_nSubscriptionMode);
            if (MySubscriptions.m_sProductID != "uninitialized_product_id")
            {
                return MySubscriptions;
            }
            else
            {
                return m_AllSubscriptions.getFirstEnablingSubscription(in_nSubscriptionMode);
            }
        }
        else if (in_nSubscriptionMode == 3) // SUBSCRIPTION_MODE_CUMULATIVE
        {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# getFirstEnablingSubscription(): in_nSubscriptionMode == SUBSCRIPTION_MODE_CUMULATIVE, not currently supported");
            return new SubscriptionInfo();
        }
        else
        {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# getFirstEnablingSubscription(): in_nSubscriptionMode = unknown value = " + in_nSubscriptionMode + ", not currently supported");
            return new SubscriptionInfo();
        }
    }

    /**
     * Central refresh called after almost every state change. The order matters:
     * updateRadioButtons must run before the status, mark and button steps because it sets
     * m_RadioButtonPurchased and m_fAtLeastOneSubscriptionObjectFound, which those steps read.
     */
    private void updateLayout()
    {
        // If there are available subscription objects
        if (m_AllSubscriptions.count() > 0)
        {
            m_SubscriptionDetailsText.setVisibility(View.VISIBLE);
        }
        else
        {
            m_SubscriptionDetailsText.setVisibility(View.GONE);
        }

        String sActivityTitle;
        // Modes 4 and 1 get the local subscription title; every other mode, including 0 before the
        // first callback, gets the bulk title.
        if (m_nSubscriptionMode == 4 ||
                m_nSubscriptionMode == 1)
        {
            sActivityTitle = getString(R.string.subscription_local_activity_title);
        }
        else
        {
            sActivityTitle = getString(R.string.subscription_bulk_activity_title);
        }

        // The label belongs to the custom title bar installed in onAFCreate, so the lookup can
        // fail and is only logged then.
        TextView theTitleLabel = (TextView)findViewById(R.id.CustomTitleLabel);
        if ( theTitleLabel != null )
        {
            theTitleLabel.setText(sActivityTitle);
        }
        else
        {
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  updateLayout(): unable to find the CustomTitleLabel");
        }

        updateRadioButtons();

        m_SubscriptionInfoHelper.RefreshSubscriptionStatusLabel(
                m_CurrentStatus,
                getFirstEnablingSubscription(m_nSubscriptionMode),
                false,
                m_nSubscriptionMode,
                m_AFHelper,
                m_CurrentStatusDefaultTextColour
        );

        markPurchasedRadioButton();
        refreshActionButton();

        // Close the activity once the enabling subscription is active, if the caller asked for it
        if (getFirstEnablingSubscription(m_nSubscriptionMode).isActive()
                && m_fNotSubscribedOnIntent
                && m_fCloseOnPurchase)
        {
            finish();
        }
    }

    /**
     * With the override off and ResellerID "r", PromoCode "p" and ModeEx "m", the result is
     * "r_p_m_". The purchase handler then appends a suffix such as monthly_subscription, giving
     * r_p_m_monthly_subscription. With the override on, the override string is returned unchanged
     * and no underscore is added.
     */
    private String getBaseProductID()
    {
        if (m_fUseBaseProdIdOverride)
        {
            return m_sBaseProdIdOverride;
        }
        else
        {
            return m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Subscription:ResellerID") + '_' +
                    m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Subscription:PromoCode") + '_' +
                    m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Subscription:ModeEx") + '_';
        }
    }

    /**
     * Chooses one of three views: a sign-in prompt when the mode is 4 or the user is offline, the
     * Rhodium purchase status, or the store list of up to five priced periods. In the store view
     * it also sets m_RadioButtonPurchased and m_fAtLeastOneSubscriptionObjectFound, and it returns
     * early while no billing inventory is available.
     */
    private void updateRadioButtons()
    {
        // If the subscription mode is unknown or the user has not signed into an account
        if (m_nSubscriptionMode == 4 || !m_AFHelper.isOnline())
        {
            if (m_nSubscriptionMode == 4)
            {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::updateRadioButtons(): subscription mode is UNKNOWN, telling user to log in first ");
            }
            else if (!m_AFHelper.isOnline())
            {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::updateRadioButtons(): user is not signed in, telling user to log in first ");
            }

            // hide the options since nothing is known
            for (int i = 0; i < 5; ++i)
            {
                m_RadioButtons[i].setVisibility(View.GONE);
                m_RadioButtons[i].setTypeface(null, Typeface.NORMAL);
            }

            m_ProgressBar.setVisibility(View.GONE);
            m_lblRefreshRhodiumSubscription.setVisibility(View.GONE);
            m_SubscriptionRefreshProgressBar.setVisibility(View.GONE);
            m_NoSubscriptionObjectsText.setVisibility(View.VISIBLE);
            m_NoSubscriptionObjectsText.setText(getString(R.string.iab_you_must_sign_in_to_access_subscriptions));

        } else if (m_sVendorType.equals("VENDOR_TYPE_RHODIUM")) {
            /**
             * Display Rhodium purchase status
             */
            for (int i = 0; i < 5; ++i)
            {
                m_RadioButtons[i].setVisibility(View.GONE);
                m_RadioButtons[i].setTypeface(null, Typeface.NORMAL);
            }

            m_btnAction.setVisibility(View.GONE);

            m_ProgressBar.setVisibility(View.GONE);
            m_NoSubscriptionObjectsText.setVisibility(View.VISIBLE);
            m_NoSubscriptionObjectsText.setTypeface(null, Typeface.BOLD);

            // The Rhodium status reads the all-subscriptions list, and only its m_fValid flag
            // chooses between the has-purchase and no-purchase messages.
            SubscriptionInfo   rSubscriptionData = m_AllSubscriptions.getFirstEnablingSubscription(m_nSubscriptionMode);
            if (rSubscriptionData.m_fValid) {
                m_NoSubscriptionObjectsText.setText(R.string.subscription_rhodium_vendor_type_has_purchase_message);
            }
            else {
                m_NoSubscriptionObjectsText.setText(R.string.subscription_rhodium_vendor_type_not_purchase_message);
            }

            // The refresh link is visible only in this Rhodium view; the other two branches hide
            // it.
            m_lblRefreshRhodiumSubscription.setVisibility(View.VISIBLE);
            m_SubscriptionRefreshProgressBar.setVisibility(View.GONE);
        } else // user is signed in and not using Rhodium service
        {
            m_lblRefreshRhodiumSubscription.setVisibility(View.GONE);
            m_SubscriptionRefreshProgressBar.setVisibility(View.GONE);
            /**
             * Display the available subscriptions which can be purchased
             * using the Google Play Store service
             */
            BillingHelper.Inventory LatestInventory = m_AFHelper.m_PelriviaService.m_BillingHelper.m_LatestInventory;

            SubscriptionInfo enablingSubscription = m_MySubscriptions.getFirstEnablingSubscription(m_nSubscriptionMode);

            // Reset first so a button marked as purchased earlier does not linger when no active
            // match is found this time.
            m_RadioButtonPurchased = null;

            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::updateRadioButtons(): getBaseProductID() = " + getBaseProductID() + ", sActiveProductID = " + enablingSubscription.m_sProductID);
            // Cleared before the scan; the loop sets it again only when some SKU has details.
            m_fAtLeastOneSubscriptionObjectFound = false;
            m_RadioGroup.clearCheck();

            // Starts from all buttons hidden; the next loop shows only the buttons whose SKU has
            // details in the inventory.
            for (int i = 0; i < 5; ++i)
            {
                m_RadioButtons[i].setVisibility(View.GONE);
                m_RadioButtons[i].setTypeface(null, Typeface.NORMAL);
            }

            for (int i = 0; i < 5; ++i)
            {
                String sSKU;
                // The SKU is the base prefix plus the helper's text for product type i, so each
                // button index maps to exactly one SKU.
                sSKU = getBaseProductID() + m_SubscriptionInfoHelper.getProductIdTextFromProductType(i);

                // A null inventory ends the method on the first pass and leaves every button
                // hidden, m_RadioButtonPurchased null and m_fAtLeastOneSubscriptionObjectFound
                // false. The message shows, in that priority, whether the helper has not started,
                // is querying, failed its last query or found nothing.
                if (LatestInventory == null)
                {
                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::updateRadioButtons(): NOT calling getSkuDetails(), LatestInventory == null");

                    m_NoSubscriptionObjectsText.setVisibility(View.VISIBLE);

                    if (!m_AFHelper.m_PelriviaService.m_BillingHelper.hasStartedFirstQuery())
                    {
                        m_ProgressBar.setVisibility(View.VISIBLE);
                        m_NoSubscriptionObjectsText.setText(R.string.iab_subscription_bulk_waiting_for_startup);
                    }
                    else if (m_AFHelper.m_PelriviaService.m_BillingHelper.isQueryInProgress())
                    {
                        m_ProgressBar.setVisibility(View.VISIBLE);
                        m_NoSubscriptionObjectsText.setText(R.string.iab_subscription_bulk_checking_available_subscription);
                    }
                    else if (m_AFHelper.m_PelriviaService.m_BillingHelper.didLastQueryFail())
                    {
                        m_ProgressBar.setVisibility(View.GONE);
                        m_NoSubscriptionObjectsText.setText(R.string.iab_subscription_bulk_last_query_failed);
                    }
                    else
                    {
                        m_ProgressBar.setVisibility(View.GONE);
                        m_NoSubscriptionObjectsText.setText(R.string.iab_subscription_bulk_no_subscriptions_available);
                    }

                    return;
                }

                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::updateRadioButtons(): calling getSkuDetails( " + sSKU + " )");
                // Buttons for SKUs without details stay hidden, so fewer than five periods may be
                // offered.
                SkuDetails theSkuDetails = LatestInventory.getSkuDetails(sSKU);
                if (theSkuDetails != null)
                {
                    m_RadioButtons[i].setVisibility(View.VISIBLE);
                    // The label is the period name, a dash and the store's formatted price.
                    m_RadioButtons[i].setText(m_SubscriptionInfoHelper.getSubscriptionPeriodFromProductType(i) + " - " + theSkuDetails.getPrice());
                    m_fAtLeastOneSubscriptionObjectFound = true;

                    // Only the SKU equal to the enabling subscription's product id can be marked.
                    // An active one is checked and recorded as purchased, while one in grace is
                    // left unpurchased.
                    if (enablingSubscription.m_sProductID.equals(sSKU))
                    {
                        if (enablingSubscription.isActive())
                        {
                            // This product is active
                            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::updateRadioButtons(): enablingSubscription is Active and m_fAutoRenewing = " + enablingSubscription.m_fAutoRenewing);

                            m_RadioButtonPurchased = m_RadioButtons[i];
                            m_RadioButtons[i].setChecked(true);
                        } else if (enablingSubscription.isInGrace(m_nSubscriptionMode)) {
                            // This product is in an expired grace period, treat this situation as unpurchased
                            m_RadioButtonPurchased = null;
                        } else
                        {
                            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::updateRadioButtons(): enablingSubscription is NOT Active");
                        }
                    }
                }
            }

            // In mode 1 an empty store list is reported as already purchased, naming the owning
            // user id; otherwise the message and spinner are hidden.
            if (m_nSubscriptionMode == 1)
            {
                if (!m_fAtLeastOneSubscriptionObjectFound)
                {
                    for (int i = 0; i < 5; ++i)
                    {
                        m_RadioButtons[i].setVisibility(View.GONE);
                        m_RadioButtons[i].setTypeface(null, Typeface.NORMAL);
                    }

                    m_NoSubscriptionObjectsText.setVisibility(View.VISIBLE);
                    m_ProgressBar.setVisibility(View.GONE);
                    m_NoSubscriptionObjectsText.setText(String.format(getString(R.string.iab_subscription_bulk_already_purchased), getFirstEnablingSubscription(m_nSubscriptionMode).m_sUserID));
                }
                else
                {
                    m_NoSubscriptionObjectsText.setVisibility(View.GONE);
                    m_ProgressBar.setVisibility(View.GONE);
                }
            }
            else
            {
                // In other modes the already-purchased message appears when the full list is
                // active but the user's own list is not, that is, when the active subscription is
                // not among the user's own.
                if (m_AllSubscriptions.isActive() && !m_MySubscriptions.isActive())
                {
                    for (int i = 0; i < 5; ++i)
                    {
                        m_RadioButtons[i].setVisibility(View.GONE);
                        m_RadioButtons[i].setTypeface(null, Typeface.NORMAL);
                    }

                    m_NoSubscriptionObjectsText.setVisibility(View.VISIBLE);
                    m_ProgressBar.setVisibility(View.GONE);
                    m_NoSubscriptionObjectsText.setText(String.format(getString(R.string.iab_subscription_bulk_already_purchased), getFirstEnablingSubscription(m_nSubscriptionMode).m_sUserID));
                }
                else
                {
                    m_NoSubscriptionObjectsText.setVisibility(View.GONE);
                    m_ProgressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the group and re-checks only m_RadioButtonPurchased, bolding it and un-bolding the
     * rest. When the field is null, nothing ends up checked and no button is bold.
     */
    private void markPurchasedRadioButton()
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+ BulkSubs::markPurchasedRadioButton():");

        m_RadioGroup.clearCheck();

        for (int i = 0; i < 5; ++i)
        {
            if (m_RadioButtons[i] == m_RadioButtonPurchased)
            {
                // Bold the purchased button
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+ BulkSubs::markPurchasedRadioButton(): radio button #" + i + " is checked");

                m_RadioButtons[i].setChecked(true);
                m_RadioButtons[i].setTypeface(null, Typeface.BOLD);
            }
            else
            {
                // Un-bold everything else
                m_RadioButtons[i].setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * Decides in order. Offline gives sign-in, Rhodium hides the button, and no SKU found offers
     * sign-in only in mode 4. An active enabling subscription offers the action for the purchased
     * button, or hides the button when none matched. Otherwise initButton(null) sets the button up
     * with no selection.
     */
    private void refreshActionButton()
    {
        if (!m_AFHelper.isOnline())
        {
            m_btnAction.setVisibility(View.VISIBLE);
            initButton(null);
        }
        else
            if (m_sVendorType.equals("VENDOR_TYPE_RHODIUM"))
            {
                m_btnAction.setVisibility(View.GONE);
            }
            else
                if (!m_fAtLeastOneSubscriptionObjectFound)
                {
                    if (m_nSubscriptionMode == 4) // SUBSCRIPTION_MODE_REQUIRED_BUT_UNKNOWN
                    {
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::refreshActionButton(): no subscription objects found, SUBSCRIPTION_MODE_REQUIRED_BUT_UNKNOWN");
                        m_btnAction.setVisibility(View.VISIBLE);
                        initButton(null);
                    }
                    else
                    {
                        m_btnAction.setVisibility(View.GONE);
                    }
                }
                else
                    if (getFirstEnablingSubscription(m_nSubscriptionMode).isActive())
                    {
                        if (m_RadioButtonPurchased != null)
                        {
                            // updateRadioButtons runs again so m_RadioButtonPurchased reflects the
                            // latest inventory before it is passed to initButton.
                            updateRadioButtons();
                            m_btnAction.setVisibility(View.VISIBLE);
                            initButton(m_RadioButtonPurchased);
                        }
                        else
                        {
                            m_btnAction.setVisibility(View.GONE);
                        }
                    }
                    else
                        if (getFirstEnablingSubscription(m_nSubscriptionMode).isInGrace(m_nSubscriptionMode))
                        {
                            updateRadioButtons();
                            m_btnAction.setVisibility(View.VISIBLE);
                            initButton(null);
                        }
                        else
                        {
                            updateRadioButtons();
                            m_btnAction.setVisibility(View.VISIBLE);
                            initButton(null);
                        }
    }

    /**
     * Builds four click handlers and attaches one to m_btnAction with matching text, based on
     * in_SelectedItem and m_RadioButtonPurchased. A null selection gives sign-in in mode 4 or
     * offline, and otherwise a prompt to pick a period. Selecting the purchased button gives
     * cancel when it is valid and auto-renewing, else purchase. Selecting another button gives
     * purchase or change billing period.
     */
    public void initButton(RadioButton in_SelectedItem)
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+ BulkSubs::initButton(): in_SelectedItem = " + in_SelectedItem);

        View.OnClickListener btnSelectBillingPeriod = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::initButton(): btnSelectBillingPeriod has been clicked");
                // The dialog only asks the user to choose a period; nothing is bought here.
                showSelectBillingPeriodAlert();
            }
        };

        View.OnClickListener btnCancelSubscription = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::initButton(): btnCancelSubscription has been clicked");
                String pkg = getPackageName();
                try
                {
                    // Cancelling happens in the store app. The market scheme opens the app's store
                    // page, and the catch falls back to the web store page when no app handles
                    // that scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                } catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                }
            }
        };

        View.OnClickListener btnSignIn = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::initButton(): btnSelectBillingPeriod has been clicked, launching SignIn activity");
                String sHostAddr = m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Rts.HostAddressPort");
                String sRtsDeviceID = m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.UPnP:SelectedRtsDeviceID");

                // A host value with text before its last colon, such as "h:1", gives lastIndexOf 1
                // and signs in. A value starting with its only colon, such as ":1", gives 0 and,
                // with an empty device id, opens the server settings. An empty host fails the
                // isEmpty test.
                if (((sHostAddr.lastIndexOf(":") != 0) && !sHostAddr.isEmpty()) || !sRtsDeviceID.isEmpty())
                {
                    m_AFHelper.SignIn();
                }
                else
                {
                    m_AFHelper.showServerSettings();
                }
            }
        };

        View.OnClickListener btnPurchaseSubscription = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String sProductIDToPurchase = getBaseProductID();
                String sProductIDToCancel = "";

                // Each checked button appends its own literal suffix to the prefix; with none
                // checked the id stays the bare prefix.
                if (m_RadioButton0.isChecked()) sProductIDToPurchase += "weekly_subscription";
                if (m_RadioButton1.isChecked()) sProductIDToPurchase += "monthly_subscription";
                if (m_RadioButton2.isChecked()) sProductIDToPurchase += "quarterly_subscription";
                if (m_RadioButton3.isChecked()) sProductIDToPurchase += "semi.annual_subscription";
                if (m_RadioButton4.isChecked()) sProductIDToPurchase += "annual_subscription";

                if (m_RadioButtonPurchased != null)
                {
                    // The tag maps the purchased button back to its product-type index to rebuild
                    // that button's SKU.
                    sProductIDToCancel = getBaseProductID() + m_SubscriptionInfoHelper.getProductIdTextFromProductType((Integer)m_RadioButtonPurchased.getTag());
                }

                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::initButton(): btnPurchaseSubscription has been clicked, sProductIDToPurchase = " + sProductIDToPurchase + ", sProductIDToCancel = " + sProductIDToCancel);

                List<String> OldSkusList = new ArrayList<String>();
                if (sProductIDToCancel.length() > 0)
                {
                    OldSkusList = Arrays.asList(new String[]{sProductIDToCancel});
                }

                // The details come from the latest inventory, and the flow reports back to this
                // activity through onBillingPurchaseFinished.
                SkuDetails theSkuDetails = m_AFHelper.m_PelriviaService.m_BillingHelper.m_LatestInventory.getSkuDetails(sProductIDToPurchase);
                m_AFHelper.m_PelriviaService.m_BillingHelper.launchPurchaseFlow(m_ThisActivity, (BillingHelper.PurchaseFinishedListener) m_ThisActivity, theSkuDetails);
            }
        };

        // The owned enabling subscription decides between cancel and purchase when the user's
        // choice matches what is owned.
        SubscriptionInfo currentlyOwnedEnablingSubscription = m_MySubscriptions.getFirstEnablingSubscription(m_nSubscriptionMode);

        //
        // If nothing is yet selected
        //
        if (in_SelectedItem == null)
        {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::initButton(): nothing checked/selected");

            // If the subscription mode is unknown or not signed in to an account
            if (m_nSubscriptionMode == 4 || !m_AFHelper.isOnline()) {
                m_btnAction.setText(R.string.iab_sign_in_btn);
                m_btnAction.setOnClickListener(btnSignIn);
            } else {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::initButton(): valid subscription mode and online, but nothing selected");
                // Clearing the marker here makes a later selection show as a fresh purchase
                // instead of a change.
                m_RadioButtonPurchased = null;
                m_btnAction.setText(R.string.iab_select_billing_period);
                m_btnAction.setOnClickListener(btnSelectBillingPeriod);
            }
        }
        else
        {
            if (m_RadioButtonPurchased == in_SelectedItem)
            {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::initButton(): selected matched what is marked as purchased");

                if (currentlyOwnedEnablingSubscription.m_fValid && currentlyOwnedEnablingSubscription.m_fAutoRenewing)
                {
                    m_btnAction.setText(R.string.iab_cancel_subscription);
                    m_btnAction.setOnClickListener(btnCancelSubscription);
                }
                else
                {
                    m_btnAction.setText(R.string.iab_purchase_subscription);
                    m_btnAction.setOnClickListener(btnPurchaseSubscription);
                }
            }
            else
            {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::initButton(): selected, but nothing purchased");

                if ((m_RadioButtonPurchased == null))
                {
                    m_btnAction.setText(R.string.iab_purchase_subscription);
                }
                else
                {
                    // Valid auto-renewing ownership of another period makes this a switch,
                    // labelled change billing period; the click still goes through the same
                    // purchase handler.
                    if (currentlyOwnedEnablingSubscription.m_fValid && currentlyOwnedEnablingSubscription.m_fAutoRenewing)
                    {
                        m_btnAction.setText(R.string.iab_change_billing_period);
                    }
                    else
                    {
                        m_btnAction.setText(R.string.iab_purchase_subscription);
                    }
                }

                m_btnAction.setOnClickListener(btnPurchaseSubscription);
            }
        }
    }

    /**
     * Uses the clicked view's tag as the index into m_RadioButtons, so only the tagged period
     * buttons may call it. When nothing is purchased, any bold typeface left from before is reset
     * first.
     */
    public void onRadioButtonClicked(View view)
    {
        if (m_RadioButtonPurchased == null)
        {
            for (int i = 0; i < 5; ++i)
            {
                m_RadioButtons[i].setTypeface(null, Typeface.NORMAL);
            }
        }

        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::onRadioButtonClicked(): radio button #" + view.getTag() + " was clicked");
        initButton(m_RadioButtons[(int)view.getTag()]);
    }

    private String bold(String in_str)
    {
        return "<B>" + in_str + "</B>";
    }

    /**
     * An empty colour returns the text as is. For example, fontColour("red", "x") gives <FONT
     * color="red">x</FONT>.
     */
    private String fontColour(String in_sColour, String in_sStr)
    {
        if (in_sColour.isEmpty())
        {
            return in_sStr;
        }
        else
        {
            return "<FONT  color=\"" + in_sColour + "\">" + in_sStr + "</FONT>";
        }
    }

    /**
     * Builds the HTML for one subscription. The long form starts with the period and the bold
     * owner id, and the short form starts with the period alone. Grace adds an expired line and a
     * grace line, active adds a renews or expires line, and inactive adds an expired line. The
     * colour is red when in_fApplyColour is set and none otherwise, but an active auto-renewing
     * subscription is white.
     */
    private String subscriptionToString(SubscriptionInfo in_Subscription, boolean in_fShortForm, boolean in_fApplyColour)
    {
        String sResult = "";
        String sColour = in_fApplyColour?"red":"";
        // Bullet prefix for the detail lines, drawn in white.
        String sDot = fontColour("#FFFFFF", "\t\t\t\u2022 ");
        String sRenews;

        if (!in_fShortForm)
        {
            if (in_Subscription.isInGrace(m_nSubscriptionMode))
            {
                sResult += fontColour(sColour, m_SubscriptionInfoHelper.getSubscriptionPeriodFromProductID(in_Subscription.m_sProductID) + ", " +
                        getString(R.string.subscription_details_owned_by) + " " + bold(in_Subscription.m_sUserID)) + "<br>";
                sResult += sDot + fontColour(sColour, getString(R.string.subscription_details_expired) + " " + m_SubscriptionInfoHelper.getExpiryDateString(in_Subscription, true)) + "<br>";
                sResult += sDot + fontColour(sColour, getString(R.string.subscription_details_currently_in_grace));
            }
            else
            {
                if (in_Subscription.isActive())
                {
                    if (in_Subscription.m_fAutoRenewing)
                    {
                        sColour = "white";
                    }
                    sResult += fontColour(sColour, m_SubscriptionInfoHelper.getSubscriptionPeriodFromProductID(in_Subscription.m_sProductID) + ", " +
                            getString(R.string.subscription_details_owned_by) + " " + bold(in_Subscription.m_sUserID)) + "<br>";
                    if (in_Subscription.m_fAutoRenewing)
                    {
                        sResult += sDot + fontColour(sColour, getString(R.string.subscription_details_renews) + " " + m_SubscriptionInfoHelper.getExpiryDateString((in_Subscription), true));
                    }
                    else
                    {
                        sResult += sDot + fontColour(sColour, getString(R.string.subscription_details_expires) + " " + m_SubscriptionInfoHelper.getExpiryDateString((in_Subscription), true));
                    }
                } else {
                    sResult += fontColour(sColour, m_SubscriptionInfoHelper.getSubscriptionPeriodFromProductID(in_Subscription.m_sProductID) + ", " +
                            getString(R.string.subscription_details_owned_by) + " " + bold(in_Subscription.m_sUserID)) + "<br>";
                    sResult += sDot + fontColour(sColour, getString(R.string.subscription_details_expired) + " " + m_SubscriptionInfoHelper.getExpiryDateString((in_Subscription), true));
                }
            }
        }
        else
        {
            String sPeriod = m_SubscriptionInfoHelper.getSubscriptionPeriodFromProductID(in_Subscription.m_sProductID);
            if (in_Subscription.isInGrace(m_nSubscriptionMode))
            {
                sResult += fontColour(sColour, sPeriod);
                sResult += ", <br>" + sDot + fontColour(sColour, getString(R.string.subscription_details_expired) + " " + m_SubscriptionInfoHelper.getExpiryDateString((in_Subscription), true)) + "<br>";
                sResult += sDot + fontColour(sColour, getString(R.string.subscription_details_currently_in_grace));
            }
            else {
                if (in_Subscription.isActive()) {
                    if (in_Subscription.m_fAutoRenewing) {
                        sRenews = getString(R.string.subscription_details_renews);
                        sColour = "white";
                    } else {
                        sRenews = getString(R.string.subscription_details_expires);
                    }

                    sResult += fontColour(sColour, sPeriod);
                    sResult += ", <br>" + sDot + fontColour(sColour, sRenews + " " + m_SubscriptionInfoHelper.getExpiryDateString((in_Subscription), true));
                } else {
                    sResult += fontColour(sColour, sPeriod);
                    sResult += ", <br>" + sDot + fontColour(sColour, getString(R.string.subscription_details_expired) + " " + m_SubscriptionInfoHelper.getExpiryDateString((in_Subscription), true));
                }
            }
        }

        return sResult;
    }

    /**
     * Prefixes each entry with a bullet. A positive limit stops after that many entries with a
     * count of the rest; for example, 8 entries with limit 6 print 6 and then a line saying 2 more
     * are not shown. A limit of 0 or less prints every entry.
     */
    private String subscriptionListToString(SubscriptionInfoList in_SubscriptionList, boolean in_fShortForm, boolean in_fApplyColour, int in_nLimit)
    {
        String sResult = "";

        for (int i = 0; i < in_SubscriptionList.count(); ++i)
        {
            sResult += "\t\t\t\u2022 " + subscriptionToString(in_SubscriptionList.elementAt(i), in_fShortForm, in_fApplyColour) + "<br>";

            if (in_nLimit > 0 && i + 1 == in_nLimit)
            {
                sResult += "\t\t\t\u2022 " + (in_SubscriptionList.count() - in_nLimit) + " " + getString(R.string.subscription_details_more_not_shown) + "<br>";
                break;
            }
        }

        return sResult;
    }

    /**
     * Splits the full list into four groups by calling-enabled and owned, then writes up to four
     * HTML sections for the dialog. The title says whether the system is active, based on
     * isCallingEnabled of the first enabling subscription.
     */
    private void showSubscriptionDetailsDialog()
    {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  displayDialog():");
        Intent intentShowSubscriptionDetailsDialog = new Intent(SubscriptionBulkActivity.this, DialogActivity.class);
        intentShowSubscriptionDetailsDialog.putExtra("Dialog ID", 9);

        String sInfo;
        SubscriptionInfoList CallingEnabledAndOwned     = m_AllSubscriptions.getCallingEnabledAndOwned(m_MySubscriptions, m_nSubscriptionMode);
        SubscriptionInfoList NotCallingEnabledAndOwned  = m_AllSubscriptions.getNotCallingEnabledAndOwned(m_MySubscriptions, m_nSubscriptionMode);
        SubscriptionInfoList CallingEnabledAndNotOwned  = m_AllSubscriptions.getCallingEnabledAndNotOwned(m_MySubscriptions, m_nSubscriptionMode);
        SubscriptionInfoList NotCallingEnabledAndNotOwned = m_AllSubscriptions.getNotCallingEnabledAndNotOwned(m_MySubscriptions, m_nSubscriptionMode);

        String sSystem = getFirstEnablingSubscription(m_nSubscriptionMode).isCallingEnabled(m_nSubscriptionMode)?
                getString(R.string.subscription_details_system_is_active):
                getString(R.string.subscription_details_system_is_not_active);

        // A single owned active subscription gets a sentence naming its period, plus a count of
        // owned expired ones. For example, 2 expired picks the plural string and 1 picks the
        // singular.
        if (CallingEnabledAndOwned.count() > 0)
        {
            if (CallingEnabledAndOwned.count() == 1)
            {
                sInfo = getString(R.string.subscription_details_you_have_an_active) + " " + m_SubscriptionInfoHelper.getSubscriptionPeriodFromProductID(CallingEnabledAndOwned.elementAt(0).m_sProductID) + " " + getString(R.string.subscription_details_subscription);
                if (NotCallingEnabledAndOwned.count() > 0)
                {
                    sInfo += " " + getString(R.string.subscription_details_and) + " " + NotCallingEnabledAndOwned.count() + " " + getString(NotCallingEnabledAndOwned.count()>1?R.string.subscription_details_expired_subscriptions: R.string.subscription_details_expired_subscription);
                }
                sInfo += ":<br>";
            }
            else
            {
                sInfo = getString(R.string.subscription_details_you_have_the_following_active_subscriptions) + ":<br>";
            }
            sInfo += subscriptionListToString(CallingEnabledAndOwned, true, true, 6);
        }
        else
        if (NotCallingEnabledAndOwned.count() > 0)
        {
            sInfo = getString(R.string.subscription_details_you_have) + " " + NotCallingEnabledAndOwned.count() + " " + getString(NotCallingEnabledAndOwned.count()>1? R.string.subscription_details_expired_subscriptions:R.string.subscription_details_expired_subscription) + ":<br>";
            sInfo += subscriptionListToString(NotCallingEnabledAndOwned, true, true, 5);
            sInfo += "<br>";
        }
        else
        {
            sInfo = "";
        }

        // Keeps one blank line between sections: <br> is added only when there is text and it does
        // not already end with two breaks.
        if (sInfo.length() > 0 && !sInfo.endsWith("<br><br>"))
        {
            sInfo += "<br>";
        }

        // Mode 1 shows only the user's own subscriptions; the not-owned sections are added in all
        // other modes.
        if (m_nSubscriptionMode != 1)
        {
            if (CallingEnabledAndNotOwned.count() > 0)
            {
                if (CallingEnabledAndNotOwned.count() == 1)
                {
                    sInfo += getString(R.string.subscription_details_the_following_subscription_is) + " " + ((CallingEnabledAndOwned.count() > 0) ? getString(R.string.subscription_details_also) : "") + " " + getString(R.string.subscription_details_active) + ":<br>";
                }
                else
                {
                    sInfo += getString(R.string.subscription_details_the_following_subscriptions_are) + " " + ((CallingEnabledAndOwned.count() > 0) ? getString(R.string.subscription_details_also) : "") + " " + getString(R.string.subscription_details_active) + ":<br>";
                }
                // Not-owned active entries use the long form with owner ids, in red; the inactive
                // group below uses no colour and a limit of 4.
                sInfo += subscriptionListToString(CallingEnabledAndNotOwned, false, true, 6);
            }

            if (sInfo.length() > 0 && !sInfo.endsWith("<br><br>"))
            {
                sInfo += "<br>";
            }

            if (NotCallingEnabledAndNotOwned.count() > 0)
            {
                if (NotCallingEnabledAndNotOwned.count() == 1)
                {
                    sInfo += getString(R.string.subscription_details_the_following_subscription_is) + " " + getString(R.string.subscription_details_inactive) + ":<br>";
                }
                else
                {
                    sInfo += getString(R.string.subscription_details_the_following_subscriptions_are) + " " + getString(R.string.subscription_details_inactive) + ":<br>";
                }

                sInfo += subscriptionListToString(NotCallingEnabledAndNotOwned, false, false, 4);
            }
        }

        // Passed to DialogActivity with dialog ID 9; FLAG_ACTIVITY_NEW_TASK is added here as at
        // every DialogActivity launch in this activity.
        intentShowSubscriptionDetailsDialog.putExtra(".BulkSubscriptionInfo", sInfo);
        intentShowSubscriptionDetailsDialog.putExtra(".BulkSubscriptionTitle", sSystem);
        intentShowSubscriptionDetailsDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentShowSubscriptionDetailsDialog);
    }

    private void showSelectBillingPeriodAlert()
    {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  displayDialog():");
        Intent intentShowAlertF = new Intent(SubscriptionBulkActivity.this, DialogActivity.class);
        intentShowAlertF.putExtra("Dialog ID", 8);
        intentShowAlertF.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentShowAlertF);
    }

    /**
     * Rereads MySubscriptions directly from the property rather than waiting for its callback,
     * then rebuilds the layout so the buttons match the new inventory.
     */
    @Override
    public void onBillingInventoryChanged(BillingHelper.Inventory in_Inventory)
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::onBillingInventoryChanged(): InventoryChanged");

        m_MySubscriptions = new SubscriptionInfoList(m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Subscription:MySubscriptions"));

        updateLayout();
    }

    /**
     * On success the layout is rebuilt, which can close the activity when the close-on-purchase
     * conditions hold. Any other response code, including a user cancellation, shows dialog 10.
     */
    @Override
    public void onBillingPurchaseFinished(BillingResult in_BillingResult, Purchase in_Purchase)
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::onBillingPurchaseFinished(): purchase process finished, in_BillingResult.getResponseCode() = " + in_BillingResult.getResponseCode());
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BulkSubs::onBillingPurchaseFinished(): in_BillingResult.getDebugMessage() = " + in_BillingResult.getDebugMessage());

        // Response code 0 means the purchase succeeded
        if (in_BillingResult.getResponseCode() == 0)
        {
            updateLayout();
        } else {
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "#" + " BulkSubs::onBillingPurchaseFinished(): error, displaying dialog");

            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("Dialog ID", 10);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Developer mode can affect what is shown, so the whole layout is rebuilt.
     */
    @Override
    protected void onDeveloperModeChanged(boolean in_fDevMode)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "+-onDeveloperModeChanged(), in_fDevMode = " + in_fDevMode);
        updateLayout();
    }

    /**
     * Handles only ACTION_DOWN on the refresh link. It sets the refresh flag, shows the spinner,
     * asks the helper to refresh the Rhodium subscription and starts a fallback timer; touches on
     * other views are passed on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, getActivityName(), "+-onTouch(): event = " + event.getAction());

        if (v == m_lblRefreshRhodiumSubscription && event.getAction() == MotionEvent.ACTION_DOWN){

            AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "+-onTouch(): Refresh Rhodium Subscription pressed: " + event.getAction());
            m_fUserRequestedSubscriptionRefresh = true;
            m_SubscriptionRefreshProgressBar.setVisibility(View.VISIBLE);
            m_AFHelper.refreshRhodiumSubscription();
            // The timer fires after 10000 ms unless an AllSubscriptions update cancels it first.
            m_SubscriptionRefreshTimer = new Timer();
            m_SubscriptionRefreshTimer.schedule( new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the timer's background thread, so the dialog launch and
                    // the view change are posted to the UI thread.
                    SubscriptionBulkActivity.this.runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            Intent intentShowAlertF = new Intent(SubscriptionBulkActivity.this, DialogActivity.class);
                            intentShowAlertF.putExtra("Dialog ID", 12);
                            intentShowAlertF.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentShowAlertF);
                            m_fUserRequestedSubscriptionRefresh = false;
                            m_SubscriptionRefreshProgressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }, 10000);
            // Returning true consumes the touch so no further handling runs for it.
            return true;
        }
        return false;
    }

    /**
     * Fixed name used as the log tag by the later log calls in this activity.
     */
    @Override
    protected String getActivityName()
    {
        return "SubscriptionBulkActivity";
    }
}
