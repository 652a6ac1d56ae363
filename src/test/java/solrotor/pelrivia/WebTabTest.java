/*
 * Drives a configurable web tab of the home screen. openWebTab writes TabWeb1 properties through
 * the engine helper (URL template, label, index, optional flags), enables the tab, taps it and
 * keeps its WebView. The tests read what the WebView was asked to load, feed page callbacks and
 * bridge calls through AndroidHost, and check engine state such as being online and the log's
 * contents. Through the "koeviva" bridge, signIn takes effect only with the hash stored
 * beforehand, and fails when the page reports starting from another address.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;

import java.nio.file.Files;
import java.nio.file.Paths;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A web tab of the home screen, enabled through the engine's TabWeb1 properties. Robolectric's WebView fetches
 * nothing: it records what the tab loads, and links and page scripts are handed in as a WebView hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabTest
{
    /**
     * Prefix of every property of the web tab; the setting's name follows the colon.
     */
    private static final String TAB = "Pelrivia.UserInterface.TabWeb1:";

    private final AndroidHost m_Host = new AndroidHost();
    private PelriviaActivity m_Home;
    private TabHost m_Tabs;
    private WebView m_Page;

    /** Enables the web tab (with these extra settings of it) and opens it as the user does, by tapping it. */
    private void openWebTab(String... in_Settings)
    {
        m_Home = (PelriviaActivity) AppStart.launch(m_Host);
        m_Home.m_AFHelper.doSetProperty(TAB + "URL", "https://portal.example/app?user=$USERID&mode=$MODE&platform=$PLATFORM");
        m_Home.m_AFHelper.doSetProperty(TAB + "LabelResourceID", "Portal");
        m_Home.m_AFHelper.doSetProperty(TAB + "Index", "5");
        // Each extra setting the caller names is turned on (set to true).
        for (String setting : in_Settings) m_Home.m_AFHelper.doSetProperty(TAB + setting, true);
        // The tab is enabled only after its URL, label, index and flags are written; settle then
        // lets the home screen show it.
        m_Home.m_AFHelper.doSetProperty(TAB + "Enabled", true);
        m_Host.settle();
        m_Tabs = m_Home.findViewById(R.id.tabhost);
        tapWebTab();
        m_Page = m_Tabs.getCurrentView().findViewById(R.id.webview);
    }

    private void tapWebTab()
    {
        // The web tab is taken to be the last tab in the widget; clicking its indicator view
        // selects it as a user's tap does.
        m_Tabs.getTabWidget().getChildTabViewAt(m_Tabs.getTabWidget().getTabCount() - 1).performClick();
        m_Host.settle();
    }

    private String loaded()
    {
        // Returns the last URL or javascript: string handed to the WebView, so later steps see
        // both page loads and scripts the engine runs.
        return shadowOf(m_Page).getLastLoadedUrl();
    }

    @Test
    public void theTabLoadsItsPageAndThePageSignsOutAndInThroughItsBridge()
    {
        openWebTab();
        // The template's $USERID, $MODE and $PLATFORM are replaced, here by demo.user, basic
        // (EnhancedEnabled is not set) and Android.
        assertEquals("https://portal.example/app?user=demo.user&mode=basic&platform=Android", loaded());
        // Reports the tab's own URL as started and finished, so the client knows which address the
        // page came from before the bridge is used.
        m_Host.pageLoaded(m_Page);

        // callFromPage returns true when the bridge has a @JavascriptInterface method of that name
        // taking that many arguments, and it ran.
        assertTrue(m_Host.callFromPage(m_Page, "koeviva", "signOut"));
        assertFalse(m_Home.m_AFHelper.isOnline());
        // With no hash stored yet, a sign-in with only user and password leaves the app offline.
        assertTrue(m_Host.callFromPage(m_Page, "koeviva", "signIn", "demo.user,Secret-123"));
        assertFalse(m_Home.m_AFHelper.isOnline());

        assertTrue(m_Host.callFromPage(m_Page, "koeviva", "storeHash", "h-42"));
        // The stored hash is h-42, so h-41 is refused; the next call, with h-42, brings the app
        // online.
        assertTrue(m_Host.callFromPage(m_Page, "koeviva", "signIn", "demo.user,Secret-123,h-41"));
        assertFalse(m_Home.m_AFHelper.isOnline());
        assertTrue(m_Host.callFromPage(m_Page, "koeviva", "signIn", "demo.user,Secret-123,h-42"));
        assertTrue(m_Home.m_AFHelper.isOnline());
    }

    @Test
    public void aPageFromAnotherAddressCannotSignInThroughTheBridgeAndTheTabsPasswordStaysOutOfTheLog() throws Exception
    {
        openWebTab();
        // Log verbosity is raised before the credentials are set, so setting them is logged: the
        // property name must appear and its value must not.
        m_Home.m_AFHelper.doSetProperty("MainLogFile.Verbosity", "4");
        m_Home.m_AFHelper.doSetProperty(TAB + "AuthUser", "portal.user");
        m_Home.m_AFHelper.doSetProperty(TAB + "AuthPass", "Portal-Pass-9");
        m_Host.settle();
        m_Host.pageLoaded(m_Page);
        assertTrue(m_Host.callFromPage(m_Page, "koeviva", "signOut"));

        // The page now reports starting at a different address, and a sign-in with a freshly
        // stored, matching hash still leaves the app offline.
        shadowOf(m_Page).getWebViewClient().onPageStarted(m_Page, "https://elsewhere.example/login", null);
        assertTrue(m_Host.callFromPage(m_Page, "koeviva", "storeHash", "h-7"));
        assertTrue(m_Host.callFromPage(m_Page, "koeviva", "signIn", "demo.user,Secret-123,h-7"));
        assertFalse(m_Home.m_AFHelper.isOnline());
        // The log's path comes from the engine's MainLogFile.FullFilename property.
        String log = new String(Files.readAllBytes(Paths.get(m_Home.m_AFHelper.getPropertyValueString("MainLogFile.FullFilename"))));
        assertTrue(log.contains("TabWeb1:AuthPass"));
        assertFalse(log.contains("Portal-Pass-9"));
    }

    @Test
    public void theCallLogPageShowsTheAddressItIsStartedWith()
    {
        m_Home = (PelriviaActivity) AppStart.launch(m_Host);
        // The call-log web screen is started directly, with the address as the intent's data.
        m_Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/calls")).setClass(m_Home, CallLogWebActivity.class));

        // find returns the newest running instance of the class.
        WebView page = m_Host.find(CallLogWebActivity.class).findViewById(R.id.webview);
        assertEquals("https://portal.example/calls", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void linksTheEngineHandlesStayInTheAppAndOthersOpenInTheBrowser()
    {
        openWebTab();
        WebViewClient client = shadowOf(m_Page).getWebViewClient();
        // Intents already sent to other apps are counted first, so only those these links send are
        // compared.
        int sent = m_Host.m_OtherApps.size();

        // tel: is overridden and kept in the app; the tab's own host is not overridden, so the
        // WebView loads it; neither sends anything to another app.
        assertTrue(client.shouldOverrideUrlLoading(m_Page, "tel:5551234"));
        assertFalse(client.shouldOverrideUrlLoading(m_Page, "https://portal.example/account"));
        m_Host.settle();
        assertEquals(sent, m_Host.m_OtherApps.size());

        // A link to another host is overridden and handed to the browser as a view intent.
        assertTrue(client.shouldOverrideUrlLoading(m_Page, "https://news.example/today"));
        m_Host.settle();
        Intent browser = m_Host.m_OtherApps.get(m_Host.m_OtherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/today", browser.getDataString());
    }

    @Test
    public void anEnhancedPageHearsTheEngineAndTappingItsTabAgainReloadsIt()
    {
        openWebTab("EnhancedEnabled", "ReloadOriginalURLEnabled");
        // Reports the page as started and finished at its loaded URL, like pageLoaded but without
        // settling.
        shadowOf(m_Page).getWebViewClient().onPageStarted(m_Page, loaded(), null);
        shadowOf(m_Page).getWebViewClient().onPageFinished(m_Page, loaded());

        // The engine asks the page to run a script, and the WebView receives it as a javascript:
        // URL, which loaded() then returns.
        ShadowPelriviaCore.portalCallsPage("showBalance(12)");
        m_Host.settle();
        assertEquals("javascript:showBalance(12)", loaded());

        // Tapping the selected tab again reloads the original URL, now with mode=enhanced because
        // EnhancedEnabled was set.
        tapWebTab();
        assertEquals("https://portal.example/app?user=demo.user&mode=enhanced&platform=Android", loaded());
    }
}
