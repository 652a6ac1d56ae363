package solrotor.pelrivia;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

/**
 * Shows a page in a full-screen WebView with the action bar hidden, and turns pelrivia-scheme
 * links into broadcasts instead of navigation.
 */
public class CallLogWebActivity extends PelriviaActivity {
    private static final String   LOG_ID    = "CalLgWeb";
    private              String   m_URL     = "";
    
    @Override
    protected void onAFCreate() {
    
        AFLog.Get().Write( LogLevel.Debug, LOG_ID, "+-onAFCreate():" );
        
        // setContentView must run before findViewById, or the WebView lookup below returns null.
        setContentView( R.layout.webview_layout );
    
        // Hide the action bar
        if( getSupportActionBar() != null ) {
            getSupportActionBar().hide();
        }
    
        // Find the WebView and route its page loads through MyWebViewClient
        m_MyWebView = findViewById( R.id.webview );
        m_MyWebView.setWebViewClient( new MyWebViewClient() );
        
        // The page to show comes as the starting intent's data.
        if( getIntent().getDataString() != null ) {
            m_URL = getIntent().getDataString();
        }
        m_MyWebView.loadUrl( m_URL );
    }
    
    @Override
    protected String getActivityName() { return "CallLogWebActivity"; }
    WebView m_MyWebView;
    
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url ) {
            AFLog.Get().Write( LogLevel.Debug, LOG_ID, "  webview, shouldOverrideUrlLoading(): url="+url );
            AFLog.Get().Write( LogLevel.Debug, LOG_ID, "  webview, shouldOverrideUrlLoading(): Uri.parse( url ).getScheme()="+Uri.parse( url ).getScheme() );
        
            // Links with the "pelrivia" scheme are handed to the app as a broadcast
            if( Uri.parse( url ).getScheme().equals( "pelrivia" ) ) {
                Intent intent = new Intent();
                intent.setData( Uri.parse( url ) );
                sendBroadcast( intent );
                // Returning true stops the WebView from loading the link itself; any other scheme
                // returns false and loads in place.
                return true;
            }
            return false;
        }
    
        @Override
        public void onPageFinished( WebView view, String sHelpMessageLbl ) {
        }
    
        @Override
        public void onLoadResource( WebView view, String url ) {
        }
    }
}
