/*
 * Checks how SubscriptionInfoList reads the server's JSON list of subscriptions. Entries are
 * ordered with the latest expiry first. An entry lacking fields is kept but marked invalid. An
 * expired subscription still enables calls only within a grace period that depends on the mode
 * passed to getFirstEnablingSubscription. Expiry times are built from the current time, so the
 * assertions hold on any run.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The subscription lists the server sends (Subscription:AllSubscriptions / MySubscriptions) as the app reads them. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionInfoListTest {
    /**
     * NOW is in seconds, like the expiryTime and addedTime fields, and DAY is one day in seconds.
     */
    private static final long NOW = System.currentTimeMillis() / 1000, DAY = 86400;

    private static String subscription(String in_sProduct, long in_tExpiry) {
        // addedTime is 30 days before expiry, so each entry covers one month ending at the given
        // expiry.
        return "{\"productID\":\"" + in_sProduct + "\",\"autoRenewing\":false,\"receipt\":\"r-" + in_sProduct + "\",\"addedTime\":" + (in_tExpiry - 30 * DAY)
                + ",\"expiryTime\":" + in_tExpiry + ",\"count\":1,\"testSubscription\":false}";
    }

    @Test
    public void theListIsKeptLatestExpiryFirstAndAnIncompleteEntryIsInvalid() {
        SubscriptionInfoList list = new SubscriptionInfoList("{\"subscriptions\":[" + subscription("rh_std_m1_weekly_subscription", NOW - DAY) + ","
                + "{\"productID\":\"rh_std_m1_annual_subscription\"}," + subscription("rh_std_m1_monthly_subscription", NOW + 10 * DAY) + "]}");

        // Of the three entries, the monthly one expires at NOW + 10 days, the latest, so it sorts
        // to index 0; the entry with only a productID is invalid and sits at index 2.
        assertEquals(3, list.count());
        assertEquals("rh_std_m1_monthly_subscription", list.elementAt(0).m_sProductID);
        assertFalse(list.elementAt(2).m_fValid);
        // Only the monthly entry counts: the weekly one expired a day ago and the annual one is
        // invalid.
        assertEquals(1, list.getActiveCount());
    }

    @Test
    public void anExpiredSubscriptionEnablesCallsOnlyWithinItsModesGrace() {
        // An expiry three days in the past lies between the two grace lengths, so the same list
        // answers differently per mode.
        SubscriptionInfoList list = new SubscriptionInfoList("{\"subscriptions\":[" + subscription("rh_std_m1_monthly_subscription", NOW - 3 * DAY) + "]}");

        assertTrue(list.getFirstEnablingSubscription(2).m_fValid);   // mode 2: 30 days of grace
        assertFalse(list.getFirstEnablingSubscription(1).m_fValid);  // mode 1: one day
    }
}
