package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowDeviceMemory.class, ShadowActivityDialogs.class})
public class ToolExploreTest {
    @Test
    public void explore() {
        AndroidHost host = new AndroidHost();
        PelriviaActivity home = (PelriviaActivity) AppStart.launch(host);
        String W = "Pelrivia.UserInterface.TabWeb1:";
        home.m_AFHelper.doSetProperty(W + "URL", "https://portal.example/app?user=$USERID&mode=$MODE&platform=$PLATFORM");
        home.m_AFHelper.doSetProperty(W + "LabelResourceID", "Portal");
        home.m_AFHelper.doSetProperty(W + "Index", "5");
        home.m_AFHelper.doSetProperty(W + "EnhancedEnabled", true);
        home.m_AFHelper.doSetProperty(W + "Enabled", true);
        host.settle();
        TabHost tabs = home.findViewById(R.id.tabhost);
        System.out.println("DBG tabs=" + tabs.getTabWidget().getTabCount());
        tabs.setCurrentTabByTag("web1");
        host.settle();
        WebView web = tabs.getCurrentView().findViewById(R.id.webview);
        System.out.println("DBG web=" + web + " url=" + (web == null ? null : shadowOf(web).getLastLoadedUrl()));
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        host.settle();
        Activity wa = (Activity) web.getContext();
        System.out.println("DBG ctx=" + wa + " enh=" + org.robolectric.util.ReflectionHelpers.getField(wa, "m_fEnhancedEnabled") + " guid=" + org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(wa, "m_WebPageUI"), "m_nUserInterfaceGUID") + " list=" + org.robolectric.util.ReflectionHelpers.getStaticField(PelriviaCore.class, "m_AFHelperList"));
        ShadowPelriviaCore.portalCallsPage("refresh()");
        host.settle();
        System.out.println("DBG url=" + shadowOf(web).getLastLoadedUrl());
        System.out.println("DBG override tel=" + shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:5551234") + " other=" + host.m_OtherApps);
        System.out.println("DBG override out=" + shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/x") + " other=" + host.m_OtherApps);
        System.out.println("DBG override portal=" + shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/next"));
        System.out.println("DBG signOut=" + host.callFromPage(web, "koeviva", "signOut") + " online=" + home.m_AFHelper.isOnline());
        System.out.println("DBG hash=" + host.callFromPage(web, "koeviva", "storeHash", "h1"));
        System.out.println("DBG signIn=" + host.callFromPage(web, "koeviva", "signIn", "demo.user,Secret-123,h1") + " online=" + home.m_AFHelper.isOnline());
        home.m_AFHelper.doSetProperty(W + "ReloadOriginalURLEnabled", true);
        host.settle();
        tabs.setCurrentTab(tabs.getCurrentTab());
        host.settle();
        System.out.println("DBG url=" + shadowOf(web).getLastLoadedUrl());
    }
}
