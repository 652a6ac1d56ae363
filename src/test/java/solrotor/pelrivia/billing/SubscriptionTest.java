/*
 * Exercises subscriptions in the running app. The server's part is played by setting
 * PhoneEngine.Subscription properties through the service's engine helper, and the store's product
 * list by placing an Inventory into the service's BillingHelper. The tests open the subscription
 * screen from the options menu, work its controls and read status texts or dialog messages; an
 * empty MySubscriptions property shows nothing was bought. The last test checks the SKU list built
 * from the server's settings and the wake lock the inventory alarm takes.
 */
package solrotor.pelrivia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;

import jp.chatvoice.app.rhodium.R;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import solrotor.pelrivia.AndroidHost;
import solrotor.pelrivia.AppStart;
import solrotor.pelrivia.DialogActivity;
import solrotor.pelrivia.InCallActivity;
import solrotor.pelrivia.PelriviaService;
import solrotor.pelrivia.SubscriptionBulkActivity;

/** Subscriptions: the subscription screen and the service's background check, with the real billing library and no Play Store. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Prefix of the subscription properties the server sends; the property name follows the colon.
     */
    private static final String SUB = "Pelrivia.PhoneEngine.Subscription:";
    /**
     * In seconds, like the time fields of the subscription JSON.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    private final AndroidHost m_Host = new AndroidHost();
    private PelriviaService m_Service;
    private BillingHelper m_Billing;

    /** The app runs, signed in to an account with no subscription; its server requires one, sold under reseller "rh", promotion "std". */
    @Before
    public void launch() {
        AppStart.launch(m_Host);
        m_Service = PelriviaService.getCurrentInstance();
        // BillingHelper is a private field of the service, read by reflection.
        m_Billing = ReflectionHelpers.getField(m_Service, "m_BillingHelper");
    }

    /**
     * Sets a property as if the server sent it, then settles so the app reacts before the UI is
     * read.
     */
    private void server(String in_sName, String in_sValue) {
        m_Service.m_AFHelper.doSetProperty(in_sName, in_sValue);
        m_Host.settle();
    }

    private static String subscription(String in_sProduct, String in_sUser, long in_tExpiry) {
        // addedTime is 30 days before expiry, and userID names the owner that the details dialog
        // shows.
        return "{\"productID\":\"" + in_sProduct + "\",\"autoRenewing\":true,\"receipt\":\"r-" + in_sUser + "\",\"addedTime\":" + (in_tExpiry - 86400 * 30)
                + ",\"expiryTime\":" + in_tExpiry + ",\"count\":1,\"userID\":\"" + in_sUser + "\",\"platform\":\"AN\",\"testSubscription\":false}";
    }

    /** The product the Play Store would list for this SKU; the store itself is not here. */
    private void storeOffers(String in_sSku) throws JSONException {
        // Inventory is an inner class, so it is created on this BillingHelper instance.
        BillingHelper.Inventory offer = m_Billing.new Inventory();
        offer.addSkuDetails(new SkuDetails("{\"productId\":\"" + in_sSku + "\",\"type\":\"subs\",\"price\":\"¥500\",\"price_amount_micros\":500000000,\"price_currency_code\":\"JPY\",\"title\":\"Monthly\",\"description\":\"\"}"));
        // Replaces the latest inventory, which would otherwise come from the store.
        m_Billing.m_LatestInventory = offer;
    }

    private SubscriptionBulkActivity openSubscriptions() {
        // Fails the test if the menu shows no subscription item.
        assertTrue(m_Host.selectMenuItem(R.string.settings_button_subscription));
        return (SubscriptionBulkActivity) m_Host.top();
    }

    private void tap(View in_View) {
        // A bare ACTION_DOWN at (0,0) for views that react to touch rather than to click.
        in_View.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        m_Host.settle();
    }

    private void answer(int in_nButton) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(in_nButton).performClick();
        m_Host.settle();
    }

    private String dialogMessage() {
        // Dialogs are shown by DialogActivity, which must be on top for the message to be the
        // current one.
        assertTrue(m_Host.top() instanceof DialogActivity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withoutASubscriptionACallEndsNotActiveAndSubscribeOpensTheScreenUnpaid() {
        TabHost tabs = m_Host.top().findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag("dialer");
        m_Host.settle();
        // Keys in 55512 on the dial pad and presses dial.
        for (int key : new int[] { R.id.five, R.id.five, R.id.five, R.id.one, R.id.two }) tabs.getCurrentView().findViewById(key).performClick();
        tabs.getCurrentView().findViewById(R.id.dialButton).performClick();
        m_Host.settle();

        InCallActivity call = m_Host.find(InCallActivity.class);
        assertEquals(call.getString(R.string.af_status_subscription_not_active), ((TextView) call.findViewById(R.id.Status)).getText().toString());
        // The subscription-required question is on top; its positive answer opens the subscription
        // screen.
        assertEquals(DialogActivity.DIALOG_SUBSCRIPTION_REQUIRED, m_Host.top().getIntent().getIntExtra(DialogActivity.DIALOG_ID, 0));
        answer(DialogInterface.BUTTON_POSITIVE);

        SubscriptionBulkActivity screen = (SubscriptionBulkActivity) m_Host.top();
        assertEquals(screen.getString(R.string.iab_must_purchase_subscription), ((TextView) screen.findViewById(R.id.IabCurrentStatus)).getText().toString());
        assertEquals("", m_Service.getPropertyValueString(SUB + "MySubscriptions"));
    }

    @Test
    public void aPurchaseWithoutThePlayStoreEndsUnpaidWithTheFailureMessage() throws JSONException {
        storeOffers("rh_std_m1_monthly_subscription");
        SubscriptionBulkActivity screen = openSubscriptions();
        assertEquals(screen.getString(R.string.iab_must_purchase_subscription), ((TextView) screen.findViewById(R.id.IabCurrentStatus)).getText().toString());

        // Option 1 selects the SKU storeOffers placed, and the action button then reads as a
        // purchase.
        screen.findViewById(R.id.radio_option_1).performClick();
        Button action = screen.findViewById(R.id.IABActionButton);
        assertEquals(screen.getString(R.string.iab_purchase_subscription), action.getText().toString());
        action.performClick();
        m_Host.settle();

        // With no Play Store the purchase fails, the failure alert shows and MySubscriptions stays
        // empty.
        assertEquals(screen.getString(R.string.subscription_purchase_failure_alert_text), dialogMessage());
        assertEquals("", m_Service.getPropertyValueString(SUB + "MySubscriptions"));
    }

    @Test
    public void theDetailsAndBillingPeriodDialogsOpenFromTheScreen() throws JSONException {
        // The server lists one annual subscription, owned by other.user, that expired 40 days ago.
        server(SUB + "AllSubscriptions", "{\"subscriptions\":[" + subscription("rh_std_m1_annual_subscription", "other.user", NOW - 86400 * 40) + "]}");
        storeOffers("rh_std_m1_monthly_subscription");
        SubscriptionBulkActivity screen = openSubscriptions();

        // Pressing the action button with no billing period chosen asks for one.
        screen.findViewById(R.id.IABActionButton).performClick();
        m_Host.settle();
        assertEquals(screen.getString(R.string.select_billing_period_alert_text), dialogMessage());

        answer(DialogInterface.BUTTON_POSITIVE);
        tap(screen.findViewById(R.id.IabCSubscriptionDetails));
        // The details message is HTML, and as plain text it lists the expired subscription, with
        // its owner, under inactive.
        assertTrue(Html.fromHtml(dialogMessage()).toString().contains("inactive:\n\t\t\t• Annual, owned by other.user"));
    }

    @Test
    public void aProvidersSubscriptionIsRefreshedOnRequest() {
        server(SUB + "VendorType", "VENDOR_TYPE_RHODIUM");
        // With this vendor type and a current subscription for demo.user, the screen shows the
        // vendor's has-purchase message in its no-offers text.
        server(SUB + "AllSubscriptions", "{\"subscriptions\":[" + subscription("rh_std_m1_monthly_subscription", "demo.user", NOW + 86400 * 20) + "]}");
        SubscriptionBulkActivity screen = openSubscriptions();
        assertEquals(screen.getString(R.string.subscription_rhodium_vendor_type_has_purchase_message),
                ((TextView) screen.findViewById(R.id.IabNoSubscriptionObjectsText)).getText().toString());

        // The refresh control responds to touch, and the refresh ends with the completion alert.
        tap(screen.findViewById(R.id.RefreshRhodiumSubscription));

        assertEquals(screen.getString(R.string.subscription_refresh_complete_alert_text), dialogMessage());
    }

    @Test
    public void theInventoryAlarmChecksTheSkusNamedByTheServersSettings() {
        // After LastPropertySent the helper holds five product IDs with the rh_std_m1 prefix, one
        // per period from weekly to annual.
        server("Pelrivia.PhoneEngine.LastPropertySent", "true");
        assertEquals(Arrays.asList("rh_std_m1_weekly_subscription", "rh_std_m1_monthly_subscription", "rh_std_m1_quarterly_subscription",
                "rh_std_m1_semi.annual_subscription", "rh_std_m1_annual_subscription"), ReflectionHelpers.getField(m_Billing, "m_ProductIDList"));

        // The alarm broadcast carries the inventory flag under a key prefixed with the package
        // name.
        m_Service.sendBroadcast(new Intent(m_Service.INTENT_ACTION_ALARM).putExtra(m_Service.getPackageName() + m_Service.INVENTORY_ALARM_EXTRA, true));
        m_Host.settle();

        // A wake lock tagged with the app's short name and ":Inventory Check Wakelock" shows the
        // inventory check ran.
        assertEquals(m_Service.getString(R.string.app_short_name) + ":Inventory Check Wakelock", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
    }
}
