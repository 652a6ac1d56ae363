/*
 * Wraps the Google Play Billing client to buy subscriptions, read owned subscriptions back and
 * schedule the next check. startSetup connects the client, and both launchPurchaseFlow and
 * queryInventoryAsync go through ConnectionRetryPolicy, which reconnects and waits before running
 * a task, and runs it only if the client is connected by then. Purchase results arrive in
 * onPurchasesUpdated, which checks the signature, reports to the purchase listener and then
 * queries inventory again. Each successful inventory query builds an Inventory from SKU details
 * and signed purchases and turns up to five owned product IDs into SubscriptionInfo entries with
 * computed expiry times. It then saves them to the MySubscriptions property, notifies the
 * InventoryChangedListeners and arms a Timer or alarm that calls refreshInventory again.
 */
package solrotor.pelrivia.billing;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import solrotor.pelrivia.PelriviaService;
import solrotor.pelrivia.Property;
import solrotor.pelrivia.PropertyCallbackHandlerSimple;
import solrotor.pelrivia.SubscriptionInfo;
import solrotor.pelrivia.SubscriptionInfoHelper;
import solrotor.pelrivia.SubscriptionInfoList;
import solrotor.utils.Logs.AFLog;

/**
 * Acts as the client's purchase listener (onPurchasesUpdated). It allows one purchase flow at a
 * time through the flagStartAsync/flagEndAsync pair.
 */
public class BillingHelper implements SkuDetailsResponseListener, PurchasesUpdatedListener {
    /**
     * These three codes are local result codes placed into BillingResult objects built here, so
     * purchase listeners can tell helper-side failures apart from the library's own response
     * codes.
     */
    public static final int IABHELPER_VERIFICATION_FAILED = 1001;
    public static final int IABHELPER_BAD_RESPONSE = 1000;
    public static final int IABHELPER_UNKNOWN_ERROR = 1002;
    private static final String LOG_ID = "IAB_HLP";
    private BillingClient m_BillingClient;
    /**
     * Static, so every helper instance shares it. It is set from a property callback and defaults
     * to 0. In the test-renewal loop it caps how many simulated renewals push the expiry forward.
     */
    private static int m_nForceTestSubscriptionIsAutoRenewingFalseRenewalCounter;
    private Context mContext;

    private SetupFinishedListener m_onSetupFinishedListener = null;
    private QueryInventoryFinishedListener m_onQueryInventoryFinishedListener = null;
    private PurchaseFinishedListener m_onPurchaseFinishedListener = null;
    /**
     * Listeners are kept in insertion order and may appear more than once.
     * callInventoryChangedListeners notifies each entry after every successful inventory query.
     */
    private final List<InventoryChangedListener> m_onBillingInventoryChangedListeners = new ArrayList<>();

    private PelriviaService m_PelriviaService;
    private Timer m_CheckInventoryTimer = null;

    /**
     * Set from the AndroidSubscriptionUseAlarmForInventoryTimer property. When true, the next
     * inventory check is scheduled with AlarmManager instead of a java.util.Timer.
     */
    private boolean m_fUseAlarmForInventoryRefresh = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * the helper must be built on a thread that has one. Timer callbacks are posted back to that
     * thread.
     */
    private final Handler m_UIThreadHandler = new Handler();

    /**
     * Static, and replaced by a fresh list on each successful inventory query. The previous list
     * is kept only long enough to compare old receipts, auto-renew state and expiry times against
     * the new purchases.
     */
    private static SubscriptionInfoList m_MySubscriptions = new SubscriptionInfoList();
    /**
     * Replaced by the newest Inventory only when a query succeeds. It stays null until the first
     * successful query.
     */
    public Inventory m_LatestInventory = null;
    /**
     * Filled by the synchronous queryPurchases call just before the SKU details request and read
     * later inside that request's callback.
     */
    private Purchase.PurchasesResult m_PurchasesResult = null;

    /**
     * True only between a successful setup callback and a disconnect. Both retry policies decide
     * whether to run or reconnect by reading it.
     */
    private boolean m_fConnected = false;
    private boolean m_fHasStartedFirstQuery = false;
    /**
     * Guarded by m_fAsyncInProgressLock in flagStartAsync and flagEndAsync. Within this class only
     * a purchase launch sets it; onPurchasesUpdated and cancelPurchaseFlow clear it.
     */
    private boolean m_fAsyncInProgress = false;
    private boolean m_fLastQueryFailed = false;
    private final Object m_fAsyncInProgressLock = new Object();
    private String mAsyncOperation = "";
    /**
     * Held by reference, not copied. Each inventory query reads it as the subscription SKU list,
     * and a null or empty list makes the query return without doing anything.
     */
    private List<String> m_ProductIDList = null;
    /**
     * Empty until setPublicKey is called. While it is empty, onPurchasesUpdated rejects every
     * purchase and inventory queries drop every owned purchase, because isPurchaseSignatureValid
     * returns false.
     */
    private String m_SignatureBase64;
    private final ConnectionRetryPolicy m_ConnectionRetryPolicy = new ConnectionRetryPolicy();
    /**
     * Shared by startConnection and taskExecutionRetryPolicy, so every connection attempt reports
     * through the same setup and disconnect handlers.
     */
    private BillingClientStateListener m_BillingClientStateListener = new BillingClientStateListener() {

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // Only an OK result marks the helper connected and resets the back-off counter. Any
            // other result leaves both unchanged.
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                m_ConnectionRetryPolicy.resetConnectionRetryPolicyCounter();
                m_fConnected = true;
            }
            // The setup listener hears every result, OK or not. It is called on each reconnection
            // too, not only the first.
            if (m_onSetupFinishedListener != null) {
                m_onSetupFinishedListener.onBillingSetupFinished(billingResult);
            }
        }
        @Override
        public void onBillingServiceDisconnected() {
            // Reconnects through the exponential back-off. connectionRetryPolicy sleeps on the
            // calling thread before calling startConnection, and stops after its retry limit until
            // a successful setup resets the counter.
            m_fConnected = false;
            m_ConnectionRetryPolicy.connectionRetryPolicy(new Runnable() {
                @Override
                public void run() {
                    startConnection();
                }
            });
        }
    };

   public BillingHelper(Context base, PelriviaService pelriviaService) {
        // Keeps the application context so the billing client and subscription helpers do not hold
        // on to a shorter-lived context.
        mContext = base.getApplicationContext();
        m_PelriviaService = pelriviaService;
        m_SignatureBase64 = "";
        m_PelriviaService.doAddOnChangeCallback("Pelrivia.PhoneEngine.AndroidSubscriptionUseAlarmForInventoryTimer:Enabled", null, new PropertyCallbackHandlerSimple(LOG_ID) {
            @Override
            public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo) {
                // Only callback reasons 1 and 6 update the field. Every other reason is ignored.
                if (in_PropertyChangedCallbackInfo.m_nCallbackReason == 1 || in_PropertyChangedCallbackInfo.m_nCallbackReason == 6) {
                    m_fUseAlarmForInventoryRefresh = in_PropertyChangedCallbackInfo.getBoolValue();
                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  " + in_PropertyChangedCallbackInfo.m_sName + "::onPropertyChanged(): " + "BILLING - value = " + m_fUseAlarmForInventoryRefresh);
                }
            }
        });
        m_PelriviaService.doAddOnChangeCallback("Pelrivia.PhoneEngine.Subscription:ForceTestSubscriptionIsAutoRenewingFalseRenewalCounter", null, new PropertyCallbackHandlerSimple(LOG_ID) {
            @Override
            public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo) {
                if (in_PropertyChangedCallbackInfo.m_nCallbackReason == 1 || in_PropertyChangedCallbackInfo.m_nCallbackReason == 6) {
                    // Writes the static counter, so the value applies to all helper instances and
                    // to later inventory queries.
                    m_nForceTestSubscriptionIsAutoRenewingFalseRenewalCounter = in_PropertyChangedCallbackInfo.getIntValue();
                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  " + in_PropertyChangedCallbackInfo.m_sName + "::onPropertyChanged(): " + "BILLING - value = " + m_nForceTestSubscriptionIsAutoRenewingFalseRenewalCounter);
                }
            }
        });
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BILLING - BillingHelper() created");
    }

    /**
     * Must be called before inventory is queried. Otherwise queryInventoryAsyncInternal finds a
     * null list and returns silently without calling any listener.
     */
    public void setProductIDs(List<String> m_ProductIDList) {
        this.m_ProductIDList = m_ProductIDList;
    }

        /**
         * The key is passed to Security.verifyPurchase for both new purchases and owned purchases.
         * Setting it to an empty string makes all signature checks fail.
         */
        public void setPublicKey(String in_sPublicApiKey) {
            m_SignatureBase64 = in_sPublicApiKey;
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BILLING - BillingHelper::setPublicKey( in_sPublicApiKey = " + m_SignatureBase64 + ")");
    }

    public void addInventoryChangedListener(InventoryChangedListener in_InventoryChangedListener) {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BILLING - BillingHelper::addInventoryChangedListener( in_InventoryChangedListener = " + in_InventoryChangedListener.hashCode() + ")");
        // No duplicate check, so adding the same listener twice makes it run twice per change.
        m_onBillingInventoryChangedListeners.add(in_InventoryChangedListener);
    }
    public void removeInventoryChangedListener(InventoryChangedListener in_InventoryChangedListener) {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BILLING - BillingHelper::removeInventoryChangedListener( in_InventoryChangedListener = " + in_InventoryChangedListener.hashCode() + ")");
        // List.remove takes out only the first matching entry, so a listener added twice needs two
        // removals.
        m_onBillingInventoryChangedListeners.remove(in_InventoryChangedListener);
    }

    private void callInventoryChangedListeners(Inventory in_Inventory)
    {
        // Iterates the live list directly, so a listener must not add or remove listeners from
        // inside onBillingInventoryChanged.
        for (InventoryChangedListener InventoryChangedListener : m_onBillingInventoryChangedListeners) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  BILLING - BillingHelper::callInventoryChangedListeners( InventoryChangedListener = " + InventoryChangedListener.hashCode() + ")");
            InventoryChangedListener.onBillingInventoryChanged(in_Inventory);
        }
    }

    private interface QueryInventoryFinishedListener {
        void onBillingQueryInventoryFinished(BillingResult in_Result, Inventory in_Inventory);
    }

    public interface InventoryChangedListener {
        void onBillingInventoryChanged(Inventory in_Inventory);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onPurchasesUpdated(): resultCode = " + billingResult.getResponseCode());

        // Clears the busy flag first, so another purchase flow can start whatever the outcome
        // below.
        flagEndAsync();

        // This check runs before the response code is read, so any result that carries no
        // purchases, whatever its code, reaches the listener as IABHELPER_BAD_RESPONSE. It also
        // returns before the inventory re-query at the end.
        if (purchases == null || purchases.size() == 0) {
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "  onPurchasesUpdated(): null or empty data in PurchasesUpdated result");
            if (m_onPurchaseFinishedListener != null) {
                BillingResult.Builder builder = BillingResult.newBuilder();
                builder.setResponseCode(IABHELPER_BAD_RESPONSE).setDebugMessage("Null or empty data in PurchasesUpdated result");
                m_onPurchaseFinishedListener.onBillingPurchaseFinished(builder.build(), null);
            }
            return;
        }
        // Without a key no signature can be verified, so the purchase is reported as
        // IABHELPER_VERIFICATION_FAILED and no inventory re-query follows.
        if (m_SignatureBase64.length() == 0){
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "  onPurchasesUpdated(): m_SignatureBase64 is blank");
            if (m_onPurchaseFinishedListener != null) {
                BillingResult.Builder builder = BillingResult.newBuilder();
                builder.setResponseCode(IABHELPER_VERIFICATION_FAILED).setDebugMessage("m_SignatureBase64 is blank, signature verification failed");
                m_onPurchaseFinishedListener.onBillingPurchaseFinished(builder.build(), null);
            }
            return;
        }
        // Only the first purchase in the list is examined and reported; any others are ignored
        // here. They can still show up through the later inventory query.
        Purchase purchase = purchases.get(0);
        String purchaseData = purchase.getOriginalJson();
        String dataSignature = purchase.getSignature();
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onPurchasesUpdated(): successful resultcode from purchase activity");
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onPurchasesUpdated(): purchase data: " + purchaseData);
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onPurchasesUpdated(): data signature: " + dataSignature);
            // Only the OK branch needs the JSON and signature, because only a successful purchase
            // is verified and handed to the listener.
            if (purchaseData == null || dataSignature == null) {
                AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "  onPurchasesUpdated(): either purchaseData or dataSignature is null");
                if (m_onPurchaseFinishedListener != null) {
                    BillingResult.Builder builder = BillingResult.newBuilder();
                    builder.setResponseCode(IABHELPER_UNKNOWN_ERROR).setDebugMessage("BILLING returned null purchaseData or dataSignature");
                    m_onPurchaseFinishedListener.onBillingPurchaseFinished(builder.build(), null);
                }
                return;
            }

            // The first SKU is used only in the log and error messages below.
            String sku = purchase.getSkus().get(0);

            // verify signature
            if (!Security.verifyPurchase(m_SignatureBase64, purchaseData, dataSignature)) {
                AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "  onPurchasesUpdated(): purchase signature verification FAILED for sku " + sku);
                if (m_onPurchaseFinishedListener != null) {
                    BillingResult.Builder builder = BillingResult.newBuilder();
                    builder.setResponseCode(IABHELPER_VERIFICATION_FAILED).setDebugMessage("Signature verification failed for sku " + sku);
                    // Unlike the other failure paths, this one passes the unverified purchase
                    // object along with the failure code.
                    m_onPurchaseFinishedListener.onBillingPurchaseFinished(builder.build(), purchase);
                }
                return;
            }
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onPurchasesUpdated(): purchase signature successfully verified");
            // On success the listener receives the library's own OK result and the verified
            // purchase.
            if (m_onPurchaseFinishedListener != null) {
                m_onPurchaseFinishedListener.onBillingPurchaseFinished(billingResult, purchase);
            }
        } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            // A cancel that carries purchases is reported with the library result and a null
            // purchase.
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onPurchasesUpdated(): purchase canceled - Response: " + billingResult.getDebugMessage());
            if (m_onPurchaseFinishedListener != null) {
                m_onPurchaseFinishedListener.onBillingPurchaseFinished(billingResult, null);
            }
        } else {
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "  onPurchasesUpdated(): purchase failed. Result code: " + billingResult.getResponseCode() + ". Response: " + billingResult.getDebugMessage());
            if (m_onPurchaseFinishedListener != null) {
                m_onPurchaseFinishedListener.onBillingPurchaseFinished(billingResult, null);
            }
        }
        // Reached only by the OK, cancel and other-code branches. It passes the stored query
        // listener back in so queryInventoryAsync keeps it rather than clearing it.
        queryInventoryAsync(m_onQueryInventoryFinishedListener);
    }

    /**
     * Empty. SKU detail queries pass their own anonymous listener instead of this one.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
    }

    //region Start Listener
        public interface SetupFinishedListener {
            public void onBillingSetupFinished(BillingResult in_Result);
        }

    /**
     * Starts the setup process. This will start up the setup process asynchronously.
     * You will be notified through the listener when the setup process is complete.
     *
     * @param in_onSetupFinishedListener The listener to notify when the setup process is complete.
     */
    public void startSetup(final SetupFinishedListener in_onSetupFinishedListener) {
        // The listener is stored even when already connected, but then no connection attempt is
        // made, so it is not called until the next setup callback, such as one after a reconnect.
        m_onSetupFinishedListener = in_onSetupFinishedListener;
        if (!m_fConnected) {
            startConnection();
        }
    }

    private void startConnection() {
        // Builds the client once, with pending purchases enabled and this helper as the purchase
        // listener. Later calls only restart the connection on the same client.
        if(m_BillingClient == null) {
            BillingClient.Builder builder = BillingClient.newBuilder(mContext);
            builder.enablePendingPurchases();
            m_BillingClient = builder.setListener(this).build();
        }
        m_BillingClient.startConnection(m_BillingClientStateListener);
    }
    //endregion

    //region Buy Stuff
        public interface PurchaseFinishedListener {
            public void onBillingPurchaseFinished(BillingResult in_Result, Purchase purchase);
        }


    public void cancelPurchaseFlow(Activity in_Activity) {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  cancelPurchaseFlow(): should cancel request");
        // Only logs and clears the busy flag so a new purchase flow can start. The billing client
        // is not contacted.
        flagEndAsync();
    }

    public void launchPurchaseFlow(final Activity in_Activity, final PurchaseFinishedListener in_onPurchaseFinishedListener, final SkuDetails in_SkuToPurchase) {
        // May block the calling thread for up to 2 s while connecting. The purchase listener is
        // stored only if the task runs; when the connection fails it hears BILLING_UNAVAILABLE.
        m_ConnectionRetryPolicy.taskExecutionRetryPolicy(new Runnable() {
            @Override
            public void run() {
                m_onPurchaseFinishedListener = in_onPurchaseFinishedListener;
                launchPurchaseFlowInternal(in_Activity, in_SkuToPurchase);
            }
        });
        // The flag is read after the policy returns, so a connection made during its 2 s wait
        // counts as connected and no error is reported.
        if (!m_fConnected) {
            BillingResult.Builder builder = BillingResult.newBuilder();
            builder.setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE).setDebugMessage("Billing service not connected, purchase flow not launched");
            in_onPurchaseFinishedListener.onBillingPurchaseFinished(builder.build(), null);
        }
    }

    private void launchPurchaseFlowInternal(final Activity in_Activity, final SkuDetails in_SkuToPurchase) {

        try {
            // Throws if another purchase flow is still flagged. The catch below then only logs,
            // and the listener is not told.
            flagStartAsync("launchPurchaseFlow");
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(in_SkuToPurchase);
            BillingFlowParams flowParams = builder.build();
            //noinspection ConstantConditions
            BillingResult billingResult = m_BillingClient.launchBillingFlow(in_Activity, flowParams);
            // A non-OK launch result is reported at once with a null purchase. An OK launch
            // reports later through onPurchasesUpdated.
            if(billingResult.getResponseCode() != BillingResponseCode.OK){
                m_onPurchaseFinishedListener.onBillingPurchaseFinished(billingResult, null);
            }
        } catch (BillingHelperAsyncInProgressException e) {
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "  handleActivityResult(): failed to parse purchase data");
        }
    }

    //endregion

    //region QueryInventory

    public void refreshInventory(boolean in_fForce){

        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+ BILLING - refreshInventory( in_fForce = " + in_fForce + "):");

        //
        // only query once the last property has been sent, unless forced
        //
        if(m_PelriviaService.m_fLastPropertySent || in_fForce) {

            // A blank reseller ID stops the query even when forced.
            if (m_PelriviaService.getPropertyValueString("Pelrivia.PhoneEngine.Subscription:ResellerID").isEmpty()) {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "* BILLING - refreshInventory(): PM_PE_SUBSCRIPTION_RESELLER_ID is blank, not querying inventory");
                return;
            }

            // Mode 0 stops the query even when forced. Any non-zero mode continues.
            if (m_PelriviaService.getPropertyValueInt("Pelrivia.PhoneEngine.Subscription:Mode") == 0) {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  refreshInventory(): BILLING - PM_PE_SUBSCRIPTION_MODE == SUBSCRIPTION_MODE_DISABLED, not querying inventory");
                return;
            }

            //
            // get the latest inventory list, some work will be done in a callback after we know the list
            //
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  refreshInventory(): BILLING - subscription required, querying for latest inventory list");
            try {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  refreshInventory(): BILLING - calling queryInventoryAsync()");
                // Passing null replaces any stored query listener once the task runs, so only the
                // InventoryChangedListeners hear about timer-driven refreshes.
                queryInventoryAsync(null);
            } catch (IllegalStateException e) {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "* BILLING - refreshInventory(): error querying inventory. Not in correct state to execute this query");
            }
        }
        else {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "* BILLING - refreshInventory(): m_fLastPropertySent = false, not querying inventory");
        }
    }

    private void queryInventoryAsync(final QueryInventoryFinishedListener in_onBillingQueryInventoryFinishedListener) {
        m_ConnectionRetryPolicy.taskExecutionRetryPolicy(new Runnable() {
            @Override
            public void run() {
                // The listener is stored only if the policy actually runs the task. If the
                // connection is not up in time, the old listener stays and nothing is queried.
                m_onQueryInventoryFinishedListener = in_onBillingQueryInventoryFinishedListener;
                queryInventoryAsyncInternal();
            }
        });
    }

    private void queryInventoryAsyncInternal() throws IllegalStateException {
        // Returns before resetting m_fLastQueryFailed, so an empty product list leaves the
        // previous failure state and calls no listener.
        if (m_ProductIDList == null || m_ProductIDList.size() <= 0) {
            AFLog.Get().Write(AFLog.LogLevel.CWarning, LOG_ID, "+-queryInventoryAsyncInternal(): m_ProductIDList currently null or empty");
            return;
        }

        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+-queryInventoryAsyncInternal(): moreSubSkus = " + Arrays.toString(m_ProductIDList.toArray()));
        m_fLastQueryFailed = false;
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(m_ProductIDList).setType(BillingClient.SkuType.SUBS);

        // queryPurchases returns at once. Its result is parked in a field because the anonymous
        // callback below reads it later, after the SKU details arrive.
        m_PurchasesResult = m_BillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        m_BillingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult in_Result, List<SkuDetails> skuDetailsList) {
                Inventory inventory = null;
                // A non-OK result or a null detail list leaves inventory null and marks the last
                // query failed. The query listener is still called, with that null inventory.
                if (in_Result.getResponseCode() == BillingResponseCode.OK && skuDetailsList != null) {
                    inventory = new Inventory();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        inventory.addSkuDetails(skuDetails);
                    }
                    // Only purchases that pass isPurchaseSignatureValid enter the inventory; the
                    // rest are logged and dropped. For example, with a blank public key the
                    // inventory holds SKU details but no purchases.
                    if (m_PurchasesResult.getPurchasesList() != null) {
                        for (Purchase purchase : m_PurchasesResult.getPurchasesList()) {
                            if (isPurchaseSignatureValid(purchase)) {
                                inventory.addOrUpdatePurchase(purchase);
                            } else {
                                AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "  queryInventoryAsyncInternal(): purchase signature verification FAILED for skus " + purchase.getSkus());
                            }
                        }
                    }
                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - query inventory finished");
                    // Schedules from the subscription list of the previous query, since
                    // m_MySubscriptions has not yet been rebuilt at this point.
                    setCheckInventoryTimer();
                    if (in_Result.getResponseCode() != BillingResponseCode.OK) {
                        AFLog.Get().Write(AFLog.LogLevel.CWarning, LOG_ID, "* queryInventoryAsyncInternal(): in_Result.isFailure()");
                        setCheckInventoryTimer();
                    } else {
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - query inventory was successful, got " + inventory.getPurchaseMapSize() + " purchased items");
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - query inventory was successful, got " + inventory.getSkuMapSize() + " sku items");

                        // The old list is kept for receipt, auto-renew and expiry comparisons.
                        // m_MySubscriptions starts empty, so a product not owned this time drops
                        // out.
                        SubscriptionInfoList OldMySubscriptions = m_MySubscriptions;
                        m_MySubscriptions = new SubscriptionInfoList();

                        m_LatestInventory = inventory;
                        // loop through to see which subcriptions I own.  The subscription contain the receipt and expiry time
                        for (int nSubscriptionIterator = 0; nSubscriptionIterator < 5; nSubscriptionIterator++) {
                            SubscriptionInfoHelper helper = new SubscriptionInfoHelper(mContext);
                            // Each of the five iterations asks the helper for the suffix of
                            // product type 0 to 4 and appends it to the base product ID. The same
                            // index later chooses the renewal period.
                            String sProductID = m_PelriviaService.getBaseProductID() + helper.getProductIdTextFromProductType(nSubscriptionIterator);
                            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - checking for subscription named: " + sProductID);
                            Purchase purchase = inventory.getPurchase(sProductID);
                            // Only purchases in PURCHASED state count. A pending purchase of the
                            // same product is treated as not owned.
                            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - JSON dump = " + purchase.toString());

                                long tPurchaseDate = purchase.getPurchaseTime();
                                boolean fSubscriptionIsAutoRenewing = purchase.isAutoRenewing();
                                String sReceipt = purchase.getPurchaseToken();
                                // The pattern uses the default locale and time zone and serves
                                // only the log lines.
                                DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                String sPurchaseDate = sdf.format(new Date(tPurchaseDate));
                                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - subscription exists, nPurchaseDateMsecs = " + tPurchaseDate + " = " + sPurchaseDate + ", fPurchaseIsAutoRenewing = " + fSubscriptionIsAutoRenewing);

                                // Both calendars start at the purchase time. The expiry calendar
                                // is then moved forward by renewal periods, and the purchase-date
                                // calendar counts simulated renewals in the test branch.
                                Calendar SubscriptionExpiryCalendar = Calendar.getInstance();
                                SubscriptionExpiryCalendar.setTime(new Date(tPurchaseDate));
                                Calendar PurchaseDateCalendar = Calendar.getInstance();
                                PurchaseDateCalendar.setTime(new Date(tPurchaseDate));
                                Calendar TimeNow = Calendar.getInstance();
                                TimeNow.setTime(new Date());

                                SubscriptionInfo subscriptionInfo = new SubscriptionInfo();
                                subscriptionInfo.m_sProductID = sProductID;
                                subscriptionInfo.m_fAutoRenewing = fSubscriptionIsAutoRenewing;
                                subscriptionInfo.m_sReceipt = sReceipt;

                                // the TestSubscription property lets purchases be treated as test subscriptions
                                if (m_PelriviaService.m_AFHelper.getPropertyValueBool("Pelrivia.PhoneEngine.Subscription:TestSubscription")) {
                                    // With the TestSubscription property on, a receipt already in
                                    // the old list stays a test subscription only if it matches
                                    // the stored last test receipt, while any new receipt is
                                    // marked as test.
                                    if (OldMySubscriptions.isReceiptInList(subscriptionInfo)) {
                                        // a receipt we were already tracking is a test subscription only if it is the last test receipt
                                        if (m_PelriviaService.m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Subscription:LastTestSubscriptionReceipt").equals(subscriptionInfo.m_sReceipt)) {
                                            subscriptionInfo.m_fTestSubscription = true;
                                        }
                                    } else {
                                        // a receipt that is new to us is treated as a test subscription
                                        subscriptionInfo.m_fTestSubscription = true;
                                    }
                                } else {
                                    // Without the property, the flag comes from the subscription's
                                    // own isTestSubscription().
                                    subscriptionInfo.m_fTestSubscription = subscriptionInfo.isTestSubscription();
                                }
                                // Recording the receipt lets later queries keep treating the same
                                // receipt as a test subscription under the rule above.
                                if (subscriptionInfo.m_fTestSubscription) {
                                    m_PelriviaService.m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Subscription:LastTestSubscriptionReceipt", subscriptionInfo.m_sReceipt);
                                }

                                // The branch is chosen by isTestSubscription(), not by the
                                // m_fTestSubscription flag set just above.
                                if (subscriptionInfo.isTestSubscription()) {

                                    int nTestSubscriptionMinutesBetweenRenewal = 5;
                                    // Maps product index to simulated minutes between renewals:
                                    // indexes 0 and 1 use 5, index 2 uses 10, index 3 uses 15 and
                                    // index 4 uses 30.
                                    switch (nSubscriptionIterator) {
                                        case 0:
                                        case 1:
                                            nTestSubscriptionMinutesBetweenRenewal = 5;
                                            break;
                                        case 2:
                                            nTestSubscriptionMinutesBetweenRenewal = 10;
                                            break;
                                        case 3:
                                            nTestSubscriptionMinutesBetweenRenewal = 15;
                                            break;
                                        case 4:
                                            nTestSubscriptionMinutesBetweenRenewal = 30;
                                            break;
                                        default:
                                            nTestSubscriptionMinutesBetweenRenewal = 5;
                                    }

                                    // simulate the subscription renewing every n minutes, instead of weekly, monthly, annually, etc.
                                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): test subscription, after Feb 20, adding " + nTestSubscriptionMinutesBetweenRenewal + " minutes for expiry");
                                    int nCount = 0;
                                    // Example with 5-minute renewals, purchased 23 minutes ago and
                                    // a counter of 3: the purchase-date calendar steps through 0,
                                    // 5, 10, 15 and 20 minutes while still before now, so nCount
                                    // ends at 5. Only the first 3 steps move the expiry, which
                                    // lands 15 minutes after purchase. With the counter at 0 the
                                    // expiry stays at the purchase time.
                                    while (PurchaseDateCalendar.before(TimeNow)) {
                                        nCount++;
                                        // the expiry date is only extended for the first m_nForceTestSubscriptionIsAutoRenewingFalseRenewalCounter renewals
                                        if (nCount <= m_nForceTestSubscriptionIsAutoRenewingFalseRenewalCounter) {
                                            SubscriptionExpiryCalendar.add(Calendar.MINUTE, nTestSubscriptionMinutesBetweenRenewal);
                                        }
                                        PurchaseDateCalendar.add(Calendar.MINUTE, nTestSubscriptionMinutesBetweenRenewal);
                                    }
                                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - test subscription has renewed " + nCount + " times");

                                    // unit testing code, checking fSubscriptionIsAutoRenewing
                                    if (m_nForceTestSubscriptionIsAutoRenewingFalseRenewalCounter > 0) {
                                        // Only logs in both branches. Neither branch changes the
                                        // auto-renew flag or the expiry.
                                        if (nCount >= m_nForceTestSubscriptionIsAutoRenewingFalseRenewalCounter) {
                                            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - test subscription has renewed " + nCount + " times, forcing fSubscriptionIsAutoRenewing = false");
                                        }
                                    } else {
                                        if (nCount >= 6 && fSubscriptionIsAutoRenewing) {
                                            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - test subscription has renewed " + nCount + " times, expecting only 6, but fSubscriptionIsAutoRenewing still is true");
                                        }
                                    }
                                } else {
                                    // Moves the expiry by 7 days, 1, 3 or 6 months, or 1 year for
                                    // indexes 0 to 4, until it is no longer before now. Example: a
                                    // 7-day product bought 65 days ago gets 10 steps and expires 5
                                    // days from now.
                                    switch (nSubscriptionIterator) {
                                        // real subscription, advance the expiry by the subscription period until it is in the future
                                        case 0:
                                            while (SubscriptionExpiryCalendar.before(TimeNow)) {
                                                SubscriptionExpiryCalendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            break;
                                        case 1:
                                            while (SubscriptionExpiryCalendar.before(TimeNow)) {
                                                SubscriptionExpiryCalendar.add(Calendar.MONTH, 1);
                                            }
                                            break;
                                        case 2:
                                            while (SubscriptionExpiryCalendar.before(TimeNow)) {
                                                SubscriptionExpiryCalendar.add(Calendar.MONTH, 3);
                                            }
                                            break;
                                        case 3:
                                            while (SubscriptionExpiryCalendar.before(TimeNow)) {
                                                SubscriptionExpiryCalendar.add(Calendar.MONTH, 6);
                                            }
                                            break;
                                        case 4:
                                            while (SubscriptionExpiryCalendar.before(TimeNow)) {
                                                SubscriptionExpiryCalendar.add(Calendar.YEAR, 1);
                                            }
                                            break;
                                    }
                                }

                                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - current time = " + sdf.format(TimeNow.getTime()) + ", sPurchaseDate = " + sPurchaseDate + ", SubscriptionExpiryCalendar = " + sdf.format(SubscriptionExpiryCalendar.getTime()));
                                // Compares against the same subscription from the previous query.
                                // Its m_fValid flag tells whether a matching old entry was found.
                                SubscriptionInfo OldSubscriptionInfo = OldMySubscriptions.findMatchingSubscription(subscriptionInfo);
                                // When a subscription was already not auto-renewing last time and
                                // still is not, the earlier expiry is kept, so the expiry stops
                                // moving forward once renewal has stopped.
                                if (OldSubscriptionInfo.m_fValid && !OldSubscriptionInfo.m_fAutoRenewing && !subscriptionInfo.m_fAutoRenewing) {
                                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - NOT updating expiryTime, because subscription has been autoRenewing=false for a while");
                                    subscriptionInfo.m_tExpiryTime = OldSubscriptionInfo.m_tExpiryTime;
                                } else if (OldSubscriptionInfo.m_fValid && OldSubscriptionInfo.m_fAutoRenewing && !subscriptionInfo.m_fAutoRenewing) {
                                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - updating expiryTime one last time, because subscription just went autoRenewing=false");
                                    // The first query that sees renewal stop still takes the newly
                                    // computed expiry, converted from milliseconds to seconds.
                                    subscriptionInfo.m_tExpiryTime = SubscriptionExpiryCalendar.getTimeInMillis() / 1000;
                                } else {
                                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - updating expiryTime, because subscription is still autoRenewing=true");
                                    // Covers every other case, including a subscription not seen
                                    // before, and stores the computed expiry in seconds.
                                    subscriptionInfo.m_tExpiryTime = SubscriptionExpiryCalendar.getTimeInMillis() / 1000;
                                }

                                subscriptionInfo.m_nActivationCount = 0;
                                subscriptionInfo.m_sUserID = m_PelriviaService.getLastSuccessfulUserID();
                                subscriptionInfo.m_sPlatform = "AN";
                                subscriptionInfo.m_fValid = true;
                                // replaceIfNewer decides whether this entry goes into the fresh
                                // list.
                                m_MySubscriptions.replaceIfNewer(subscriptionInfo);

                            } else {
                                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): BILLING - do not own product named: " + sProductID);
                            }
                        }
                        // save the m_MySubscriptions variable to the Pelrivia.PhoneEngine.Subscription:MySubscriptions property
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  queryInventoryAsyncInternal(): saving m_MySubscriptions to PM_PE_SUBSCRIPTION_MY_SUBSCRIPTIONS");
                        // The saved JSON reflects only the products owned in this query, since the
                        // list was rebuilt from empty.
                        m_PelriviaService.m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Subscription:MySubscriptions", m_MySubscriptions.getJSONString());

                        // Scheduled again now that m_MySubscriptions holds this query's
                        // subscriptions. Listeners are notified afterwards with the new inventory.
                        setCheckInventoryTimer();
                        callInventoryChangedListeners(inventory);
                    }
                } else m_fLastQueryFailed = true;

                // Runs after both success and failure, with a null inventory on failure.
                if (m_onQueryInventoryFinishedListener != null) {
                    m_onQueryInventoryFinishedListener.onBillingQueryInventoryFinished(in_Result, inventory);
                }
            }
        });
    }

    /**
     * Non-static inner class, so each Inventory holds a reference to its helper. Both maps are
     * keyed by SKU string.
     */
    public class Inventory {
        final Map<String, SkuDetails> mSkuMap = new HashMap<>();
        final Map<String, Purchase> mPurchaseMap = new HashMap<>();

        Inventory() {
            // purposely left blank;
        }

        private Purchase getPurchase(String in_sSKU) {
            return mPurchaseMap.get(in_sSKU);
        }

        public SkuDetails getSkuDetails(String in_sSKU) {
            return mSkuMap.get(in_sSKU);
        }

        @SuppressWarnings("WeakerAccess")
        public boolean hasPurchase(String in_sSKU) {
            return mPurchaseMap.containsKey(in_sSKU);
        }

        @SuppressWarnings("unused")
        public boolean hasDetails(String in_sSKU) {
            return mSkuMap.containsKey(in_sSKU);
        }

        private int getPurchaseMapSize(){
            return mPurchaseMap.size();
        }

        private int getSkuMapSize(){
            return mSkuMap.size();
        }

        public List<Purchase> getAllPurchases() {
            // Returns a new list, so callers can change it without touching the map.
            return new ArrayList<>(mPurchaseMap.values());
        }

        void addSkuDetails(SkuDetails in_SkuDetails) {
            // A second detail entry for the same SKU replaces the first.
            mSkuMap.put(in_SkuDetails.getSku(), in_SkuDetails);
        }

        void addOrUpdatePurchase(Purchase in_Purchase) {
            // Keyed by the purchase's first SKU only. A later purchase with the same first SKU
            // overwrites the earlier one.
            mPurchaseMap.put(in_Purchase.getSkus().get(0), in_Purchase);
        }
    }

    public boolean isQueryInProgress() {
        // Returns the purchase-flow busy flag. Inventory queries in this class never set it.
        return m_fAsyncInProgress;
    }

    public boolean didLastQueryFail() {
        return m_fLastQueryFailed;
    }

    /**
     * Becomes true on the first purchase launch attempt that gets past the busy check, and is
     * never reset.
     */
    public boolean hasStartedFirstQuery() {
        return m_fHasStartedFirstQuery;
    }

    private void flagStartAsync(String refresh) throws BillingHelperAsyncInProgressException {
        synchronized (m_fAsyncInProgressLock) {
        // The check and the set happen under one lock, so two callers cannot both start a flow.
        // The one that finds the flag already set gets the exception naming the operation in
        // progress.
        if (m_fAsyncInProgress) throw new BillingHelperAsyncInProgressException("Can't start async operation (" + refresh + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        mAsyncOperation = refresh;
        m_fHasStartedFirstQuery = true;
        m_fAsyncInProgress = true;
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  flagStartAsync(): starting async operation: " + refresh);
        }
    }

    private void flagEndAsync() {
        // Unconditional, so calling it when nothing is in progress is harmless and just resets the
        // name and flag.
        synchronized (m_fAsyncInProgressLock) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  flagEndAsync(): ending async operation: " + mAsyncOperation);
            mAsyncOperation = "";
            m_fAsyncInProgress = false;
        }
    }

    /**
     * Checked exception used only to refuse a second concurrent purchase flow. It never leaves
     * this class.
     */
    private static class BillingHelperAsyncInProgressException extends Exception {
        private BillingHelperAsyncInProgressException(String in_Message) {
            super(in_Message);
        }
    }
    //endregion

    //region Inventory Timer

    /*
        Decide when the inventory check should run again:
        1) For an active subscription, shortly before it expires
        2) For a subscription in grace, after a short delay, but no later than shortly after the grace ends
        3) For a subscription past its grace, no check is scheduled
    */
    private void setCheckInventoryTimer() {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+ setCheckInventoryTimer():");
        SubscriptionInfoHelper helper;

        // Everything below uses the first subscription that enables the current Mode property. If
        // none is valid, nothing is scheduled.
        if (m_MySubscriptions.getFirstEnablingSubscription(m_PelriviaService.m_AFHelper.getPropertyValueInt("Pelrivia.PhoneEngine.Subscription:Mode")).m_fValid) {

            SubscriptionInfo Subscription = m_MySubscriptions.getFirstEnablingSubscription(m_PelriviaService.m_AFHelper.getPropertyValueInt("Pelrivia.PhoneEngine.Subscription:Mode"));
            long tExpiryTime = Subscription.m_tExpiryTime;
            // The grace end comes from the subscription and depends on the current Mode property.
            // It is in seconds, like the expiry.
            long tGraceTime = Subscription.getEffectiveGraceTime(m_PelriviaService.m_AFHelper.getPropertyValueInt("Pelrivia.PhoneEngine.Subscription:Mode"));
            helper = new SubscriptionInfoHelper(m_PelriviaService.getApplicationContext());
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): getFirstEnablingSubscription( m_nSubscriptionMode ).m_tExpiryTime = " + helper.getExpiryDateString(Subscription, true));
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): getFirstEnablingSubscription( m_nSubscriptionMode ).getEffectiveGraceTime = " + helper.getGraceDateString(Subscription, m_PelriviaService.m_AFHelper.getPropertyValueInt("Pelrivia.PhoneEngine.Subscription:Mode"), true));

            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(new Date());
            // Current time in whole seconds, matching m_tExpiryTime and the grace time.
            long tCurrentTime = rightNow.getTime().getTime()
                    / 1000;

            // When calling is no longer enabled, meaning expired and past grace per the log below,
            // no further check is scheduled.
            if (Subscription.isCallingEnabled(m_PelriviaService.m_AFHelper.getPropertyValueInt("Pelrivia.PhoneEngine.Subscription:Mode"))) {
                // Default delay of 10 s, used when an active subscription is within 60 s of
                // expiry.
                long nTimerFireSecsFromNow = 10;

                if (Subscription.isActive()) {
                    //
                    // have the timer elapse 60 seconds before it would enter grace
                    //
                    long nSecondsToExpiry = tExpiryTime - tCurrentTime;
                    // Example: expiry 3600 s away gives a check in 3540 s, and expiry 45 s away
                    // keeps the 10 s default.
                    if (nSecondsToExpiry > 60) {
                        nTimerFireSecsFromNow = nSecondsToExpiry - 60;
                    }
                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - subscription is active setting timer to check again at " + helper.getDateString(tCurrentTime + nTimerFireSecsFromNow, true));
                } else {
                    //
                    // have the timer elapse in 10 seconds (test) or 1 hour (real), unless gracetime is coming sooner than that
                    //
                    if (Subscription.isTestSubscription()) {
                        // Test subscriptions in grace are rechecked every 10 s, and real ones
                        // every 3600 s.
                        nTimerFireSecsFromNow = 10;
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - This test subscription is in grace, setting timer for " + nTimerFireSecsFromNow + " seconds from now");
                    } else {
                        nTimerFireSecsFromNow = 3600;
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - This real subscription is in grace, setting timer for " + nTimerFireSecsFromNow + " seconds from now");
                    }

                    long nSecondsToGraceExpiry = tGraceTime - tCurrentTime;
                    // Caps the delay at just past the grace end. Example: grace ending in 1200 s
                    // turns a 3600 s delay into 1210 s.
                    if (nTimerFireSecsFromNow > nSecondsToGraceExpiry) {
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - This real subscription is in grace, setting timer for 3600 seconds from now");
                        nTimerFireSecsFromNow = nSecondsToGraceExpiry + 10;
                    }
                    // A grace end already passed can make the delay negative. It is clamped to 0,
                    // which means no timer or alarm is set below.
                    if (nTimerFireSecsFromNow < 0) {
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - trying to set timer in the past, tGraceExpiryTime=" + tGraceTime + ", tCurrentTime=" + tCurrentTime + ", nTimerFireSecsFromNow=" + nTimerFireSecsFromNow);
                        nTimerFireSecsFromNow = 0;
                    }
                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - subscription within the grace period, setting timer to check again at " + helper.getDateString(tCurrentTime + nTimerFireSecsFromNow, true));
                }

                if (nTimerFireSecsFromNow != 0) {
                    // Exactly one mechanism is armed per call. Each mechanism cancels its own
                    // previous schedule, but switching mechanisms does not cancel the other one.
                    if (m_fUseAlarmForInventoryRefresh) {
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - setting alarm to check again at " + helper.getDateString(tCurrentTime + nTimerFireSecsFromNow, true));
                        setInventoryAlarm(nTimerFireSecsFromNow);
                    } else {
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - setting timer to check again at " + helper.getDateString(tCurrentTime + nTimerFireSecsFromNow, true));
                        setInventoryTimer(nTimerFireSecsFromNow);
                    }
                }
            } else {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - subscription has expired AND current time exceeds grace period, NOT setting the Inventory timer");
            }
        } else {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - m_MySubscriptions.getFirstEnablingSubscription() is NOT valid, not setting m_CheckInventoryTimer");

            // Even with no valid enabling subscription, the current list is still written to the
            // property.
            m_PelriviaService.m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Subscription:MySubscriptions", m_MySubscriptions.getJSONString());
        }
    }

    private void setInventoryTimer(long nSeconds) {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  setCheckInventoryTimer(): " + "BILLING - in_nSeconds = " + nSeconds);
        // Cancelling the old Timer before creating a new one keeps at most one pending
        // timer-driven check.
        if (m_CheckInventoryTimer != null) {
            m_CheckInventoryTimer.cancel();
            m_CheckInventoryTimer = null;
        }
        m_CheckInventoryTimer = new Timer();
        try {
            m_CheckInventoryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): Timer fired in native thread");
                    // The Timer runs on its own background thread, so the check is posted to the
                    // handler's thread before refreshInventory runs.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setCheckInventoryTimer(): Timer fired in UI thread");
                            onCheckInventoryTimer();
                        }
                    });
                }
            }, nSeconds * 1000L);
        }
        catch (java.lang.IllegalStateException e) {
            // Timer.schedule throws IllegalStateException for a cancelled timer and
            // IllegalArgumentException for a negative delay. Both are only logged, so no check is
            // scheduled.
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# setCheckInventoryTimer(): illegal state, exception.xxx = " + e.getMessage());
        }
        catch (Exception e) {
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# setCheckInventoryTimer(): other exception:" + e.getMessage());
        }

    }

    private void setInventoryAlarm(long nSeconds) {

        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  SetCheckInventoryAlarm(): in_nSeconds = " + nSeconds);
        // Uses the service's base context to reach AlarmManager. The PendingIntent below is built
        // from the service itself.
        AlarmManager am = (AlarmManager) m_PelriviaService.getBaseContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("Pelrivia_Alarm_Intent");
        intent.putExtra(m_PelriviaService.getPackageName() + ".INVENTORY", true);
        // The fixed action and request code make every call produce a matching PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pi = PendingIntent.getBroadcast(m_PelriviaService, 7777777, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling first removes any earlier inventory alarm, so at most one is pending. A delay
        // of 0 or less therefore only cancels.
        am.cancel(pi);

        if (nSeconds > 0) {
            try {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  setInventoryAlarm(): using setExactAndAllowWhileIdle() method");
                // ELAPSED_REALTIME_WAKEUP counts from boot including sleep and wakes the device.
                // The exact, idle-allowed form fires even in doze.
                am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + nSeconds * 1000L, pi);
            } catch (Exception e) {
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                String errorAsString = writer.toString();
                AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# setInventoryAlarm(): exception " + errorAsString);
                e.printStackTrace();
                // If the exact call throws, the same alarm is set with the inexact set(), so a
                // check is still scheduled.
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + nSeconds * 1000L, pi);
            }
        }
    }

    public void onCheckInventoryTimer() {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onCheckInventoryTimer(): BILLING - launching an asyncronous query of the inventory");
        // Not forced, so the check runs only after the last property has been sent and under the
        // reseller and mode checks in refreshInventory.
        refreshInventory(false);
    }

    private void runOnUiThread(Runnable r) {
        // Posts to the Looper of the thread that constructed this helper; see m_UIThreadHandler.
        m_UIThreadHandler.post(r);
    }

    private boolean isPurchaseSignatureValid(Purchase in_Purchase) {
        String purchaseData = in_Purchase.getOriginalJson();
        String dataSignature = in_Purchase.getSignature();
        // Returns false for a null or empty key, or for missing JSON or signature, without calling
        // Security.verifyPurchase. Otherwise the result is that call's answer.
        return m_SignatureBase64 != null && m_SignatureBase64.length() > 0
                && purchaseData != null && dataSignature != null
                && Security.verifyPurchase(m_SignatureBase64, purchaseData, dataSignature);
    }
    //endregion

    class ConnectionRetryPolicy {
        /**
         * The retry counter starts at 1. Each disconnect uses it, then increments it, and a
         * successful setup resets it to 1.
         */
        private final int m_nMaxRetry = 5; //number of maximum retry
        private int m_nRetryCounter = 1; // retry counter
        private final int m_nBaseDelayMillis= 500; //delay for exponential back-off
        private final int m_nTaskDelay= 2000; //delay to wait for the connection before executing the task

        void resetConnectionRetryPolicyCounter() {
            m_nRetryCounter = 1;
        }

        void connectionRetryPolicy(Runnable retry) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  connectionRetryPolicy()");
            // Post-increment: the first disconnect uses 1, so delays are 500 × 2^n ms for n = 1 to
            // 4, that is 1000, 2000, 4000 and 8000 ms. The fifth disconnect, with n = 5, does not
            // retry, and neither does any later one until a successful setup resets the counter.
            int nRetryCounter = m_nRetryCounter++;
            if (nRetryCounter < m_nMaxRetry) {
                //exponential back-off
                int delay = ((Double) (m_nBaseDelayMillis * Math.pow(2, nRetryCounter))).intValue();
                try {
                    // Sleeps on the thread that delivered the disconnect callback, blocking it for
                    // the whole delay.
                    Thread.sleep(delay);
                } catch (InterruptedException ignored) {
                }
                retry.run();
            }
        }

        /**
         * Relies on startConnection having already built m_BillingClient, so startSetup must run
         * before any purchase or inventory call.
         */
        void  taskExecutionRetryPolicy(Runnable retry) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  taskExecutionRetryPolicy()");
             if (!m_fConnected) {
                // The reconnect reports through the shared state listener, which sets m_fConnected
                // only on an OK setup.
                m_BillingClient.startConnection(m_BillingClientStateListener);
                try {
                    // Waits a fixed 2000 ms on the calling thread rather than waiting for the
                    // setup callback itself.
                    Thread.sleep(m_nTaskDelay);
                } catch (InterruptedException ignored) {
                }
            }
            // Checked again after the wait. If setup has not marked the helper connected by then,
            // the task is dropped, not queued, and the caller is not told by this method.
            if(m_fConnected){
                AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  taskExecutionRetryPolicy(): connected, so executing task");
                retry.run();
            } else {
                AFLog.Get().Write(AFLog.LogLevel.CWarning, LOG_ID, "  taskExecutionRetryPolicy(): didn't connect in time, not executing task");
            }



        }
    }


}
