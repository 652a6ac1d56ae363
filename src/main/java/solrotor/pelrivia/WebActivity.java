/*
 * Shows one web tab of the app in a WebView and keeps it in step with per-tab properties.
 * onAFCreate builds the page helper and registers six property callbacks, whose names are
 * re-indexed with m_nWebTabIndex. Those callbacks fill the URL, credential and flag fields, and
 * the URL and enhanced callbacks call ReloadPage. ReloadPage fills in the URL template, may embed
 * credentials, installs a client that draws error pages from a raw HTML template, and loads the
 * page. Focus, online/offline and broadcast events also reload, but focus and online/offline do so
 * only after onInitialStatesDelivered. A JavaScript bridge lets pages from the tab's own address
 * store an account hash, sign in and sign out.
 */
package solrotor.pelrivia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Scanner;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

public class WebActivity extends PelriviaActivity
{
	private final static String LOG_ID = "Web";

	/**
	 * Static, so every instance shares the last indexes read; -1 when the intent has no extra. The
	 * actual index is matched against reload broadcasts, and the web index is used to re-index
	 * property names.
	 */
	private static int m_nActualTabIndex = -1;
	private static int m_nWebTabIndex    = -1;

	/**
	 * Created in onAFCreateOptionsMenu and null until then, which is why onHideOptionsMenu checks
	 * each one.
	 */
	private MenuItem mBackMenuItem;
	private MenuItem mForwardMenuItem;
	private MenuItem mReloadMenuItem;

	/**
	 * Looked up by id in ReloadPage and in the menu handlers when null; set back to null once
	 * onDestroy has destroyed it.
	 */
	WebView             m_MyWebView;
	/**
	 * Created in onAFCreate; onNewIntent, ReloadPage and onDestroy dereference it, so they rely on
	 * onAFCreate having run first.
	 */
	protected           PelriviaActivityHelper m_WebPageUI                        = null;
	/**
	 * The exact string last passed to loadUrl, after placeholder substitution and any credential
	 * embedding. A non-forced reload compares it with m_sURL, and the JavaScript bridge uses it as
	 * the tab's own address.
	 */
	private             String                  m_LoadedURL                        = "";
	/**
	 * Set in onPageStarted; the error pages show it, and isFromTabPage compares it with
	 * m_LoadedURL.
	 */
	private             String                  m_sLastUrlAttempted                = "";
	/**
	 * Becomes true in onInitialStatesDelivered; until then focus and online/offline events do not
	 * reload.
	 */
	private             boolean                 m_fInitialStatesDelivered          = false;
	/**
	 * Callback ids use 0 for "none registered", which each Add method tests before it removes and
	 * re-registers.
	 */
	private             int                     m_nURLChangedCuid                  = 0;
	/**
	 * URL template from the tab's URL property; it may contain the $USERID, $MODE and $PLATFORM
	 * placeholders that ReloadPage replaces.
	 */
	private             String                  m_sURL                             = "";
	private             int                     m_nReloadOnWebViewSelectedCuid     = 0;
	private             boolean                 m_fReloadOnWebViewSelected         = false;
	private             int                     m_nReloadOnOnlineStatusChangedCuid = 0;
	private             boolean                 m_fReloadOnOnlineStatusChanged     = false;
	private             int                     m_nAuthUserCuid                    = 0;
	/**
	 * Public and read by the WebView client: when both credentials are non-empty they are embedded
	 * in the URL, and an auth request is reported as invalid credentials instead of missing ones.
	 */
	public              String                  m_sAuthUser                        = "";
	private             int                     m_nAuthPassCuid                    = 0;
	public              String                  m_sAuthPass                        = "";
	private             int                     m_nEnhancedEnabledCuid             = 0;
	private             boolean                 m_fEnhancedEnabled                 = false;
	/**
	 * Registered for the reload action in onAFCreate.
	 */
	IntentFilter        m_ReloadEventFilter                                        = new IntentFilter();
	ReloadEventReceiver m_ReloadEventReceiver                                      = new ReloadEventReceiver();
	/**
	 * Cleared in onPageStarted; the enhanced callback toggles the UI registration only while it is
	 * true.
	 */
	boolean             fPageFinished                                              = false;

	@Override
	public void onCreate(Bundle in_vSavedInstanceState)
	{
		super.onCreate(in_vSavedInstanceState);
		m_nActualTabIndex = getIntent().getIntExtra("WEB_TAB_ACTUAL_TAB_INDEX", -1);
		m_nWebTabIndex    = getIntent().getIntExtra("WEB_TAB_WEB_TAB_INDEX",    -1);
		// createInstance must come before getInstance, or getInstance has no instance to return.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onNewIntent(Intent in_cIntent)
	{
		super.onNewIntent(in_cIntent);
		// A new intent can retarget this activity to another tab, so both indexes are read again
		// with the same -1 defaults as onCreate.
		m_nActualTabIndex = in_cIntent.getIntExtra("WEB_TAB_ACTUAL_TAB_INDEX", -1);
		m_nWebTabIndex    = in_cIntent.getIntExtra("WEB_TAB_WEB_TAB_INDEX",    -1);
		String sTabName   = in_cIntent.getStringExtra("WEB_TAB_NAME");

		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onNewIntent(): ");

		// With no WEB_TAB_NAME extra the helper is named after getActivityName(), which returns
		// "WebActivity".
		if( sTabName == null )
		{
			sTabName = getActivityName();
		}
		m_WebPageUI.setUserInterfaceName(sTabName);

		AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + m_WebPageUI.getUserInterfaceName() + "::onNewIntent(): sTabName = " + sTabName);
	}

	/**
	 * Keeps m_fReloadOnWebViewSelected in step with the tab's ReloadOriginalURLEnabled property.
	 * The same pattern repeats in every Add method: drop any earlier registration, build the
	 * per-tab name, register a handler and keep its id for removal.
	 */
	private void AddOnWebViewSelectedCallback()
	{
		// Removing first keeps repeated calls from stacking a second handler on the same property.
		if( m_nReloadOnWebViewSelectedCuid != 0 )
		{
			m_AFHelper.removeOnChangeCallback(m_nReloadOnWebViewSelectedCuid);
			m_nReloadOnWebViewSelectedCuid = 0;
		}

		String sPropertyName = Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:ReloadOriginalURLEnabled", m_nWebTabIndex);

		m_nReloadOnWebViewSelectedCuid = m_AFHelper.addOnChangeCallback(sPropertyName, new Property.PropertyCallbackHandler() {
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_cPCCI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = " + in_cPCCI.m_sFullName + ", value = " + in_cPCCI.getStringValue());
				// Only CHANGED and LOADED reasons update the field; other reasons just log.
				if( (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED) || (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED) )
				{
					m_fReloadOnWebViewSelected = in_cPCCI.getBoolValue();
				}
			}
			@Override
			public void onPropertyFound(Property.PropertyInfo in_cPI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + in_cPI.m_sFullName);
			}
			@Override
			public void onPropertyNotFound(String in_sPropertyName)
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onPropertyNotFound(): PropertyName = " + in_sPropertyName);
			}
		});
	}

	/**
	 * Keeps m_sAuthUser equal to the tab's AuthUser property, which ReloadPage and the
	 * auth-request handler read.
	 */
	private void AddOnAuthUserChangedCallback()
	{
		if( m_nAuthUserCuid != 0 )
		{
			m_AFHelper.removeOnChangeCallback(m_nAuthUserCuid);
			m_nAuthUserCuid = 0;
		}

		String sPropertyName = Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:AuthUser", m_nWebTabIndex);

		m_nAuthUserCuid = m_AFHelper.addOnChangeCallback(sPropertyName, new Property.PropertyCallbackHandler() {
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_cPCCI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = " + in_cPCCI.m_sFullName + ", value = " + in_cPCCI.getStringValue());
				if( (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED) || (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED) )
				{
					m_sAuthUser = in_cPCCI.getStringValue();
				}
			}
			@Override
			public void onPropertyFound(Property.PropertyInfo in_cPI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + in_cPI.m_sFullName);
			}
			@Override
			public void onPropertyNotFound(String in_sPropertyName)
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onPropertyNotFound(): PropertyName = " + in_sPropertyName);
			}
		});
	}

	/**
	 * Keeps m_sAuthPass equal to the tab's AuthPass property.
	 */
	private void AddOnAuthPassChangedCallback()
	{
		if( m_nAuthPassCuid != 0 )
		{
			m_AFHelper.removeOnChangeCallback(m_nAuthPassCuid);
			m_nAuthPassCuid = 0;
		}

		String sPropertyName = Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:AuthPass", m_nWebTabIndex);

		m_nAuthPassCuid = m_AFHelper.addOnChangeCallback(sPropertyName, new Property.PropertyCallbackHandler() {
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_cPCCI)
			{
				// Unlike the other callbacks, only the property name is logged here, not its
				// value.
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = " + in_cPCCI.m_sFullName);
				if( (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED) || (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED) )
				{
					m_sAuthPass = in_cPCCI.getStringValue();
				}
			}
			@Override
			public void onPropertyFound(Property.PropertyInfo in_cPI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + in_cPI.m_sFullName);
			}
			@Override
			public void onPropertyNotFound(String in_sPropertyName)
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onPropertyNotFound(): PropertyName = " + in_sPropertyName);
			}
		});
	}

	/**
	 * Keeps m_fReloadOnOnlineStatusChanged in step with ReloadOnChangeEnabled, which onOnline and
	 * onOffline check.
	 */
	private void AddOnOnlineStatusChangedCallback()
	{
		if( m_nReloadOnOnlineStatusChangedCuid != 0 )
		{
			m_AFHelper.removeOnChangeCallback(m_nReloadOnOnlineStatusChangedCuid);
			m_nReloadOnOnlineStatusChangedCuid = 0;
		}

		String sPropertyName = Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:ReloadOnChangeEnabled", m_nWebTabIndex);

		m_nReloadOnOnlineStatusChangedCuid = m_AFHelper.addOnChangeCallback(sPropertyName, new Property.PropertyCallbackHandler() {
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_cPCCI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = " + in_cPCCI.m_sFullName + ", value = " + in_cPCCI.getStringValue());
				if( (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED) || (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED) )
				{
					m_fReloadOnOnlineStatusChanged = in_cPCCI.getBoolValue();
				}
			}
			@Override
			public void onPropertyFound(Property.PropertyInfo in_cPI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + in_cPI.m_sFullName);
			}
			@Override
			public void onPropertyNotFound(String in_sPropertyName)
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onPropertyNotFound(): PropertyName = " + in_sPropertyName);
			}
		});
	}

	/**
	 * Stores the tab's URL template and forces a reload. Because LOADED also reloads, the first
	 * delivery of the property loads the page.
	 */
	private void AddOnURLChangedCallback()
	{
		if( m_nURLChangedCuid != 0 )
		{
			m_AFHelper.removeOnChangeCallback(m_nURLChangedCuid);
			m_nURLChangedCuid = 0;
		}

		String sPropertyName = Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:URL", m_nWebTabIndex);

		m_nURLChangedCuid = m_AFHelper.addOnChangeCallback(sPropertyName, new Property.PropertyCallbackHandler() {
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_cPCCI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = " + in_cPCCI.m_sFullName + ", value = " + in_cPCCI.getStringValue());
				if( (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED) || (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED) )
				{
					m_sURL = in_cPCCI.getStringValue();
					ReloadPage(true);
				}
			}
			@Override
			public void onPropertyFound(Property.PropertyInfo in_cPI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + in_cPI.m_sFullName);
			}
			@Override
			public void onPropertyNotFound(String in_sPropertyName)
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onPropertyNotFound(): PropertyName = " + in_sPropertyName);
			}
		});
	}

	/**
	 * Tracks EnhancedEnabled, which sets the $MODE placeholder and whether onPageFinished
	 * registers the helper's UI callbacks.
	 */
	private void AddOnEnhancedChangedCallback()
	{
		if( m_nEnhancedEnabledCuid != 0 )
		{
			m_AFHelper.removeOnChangeCallback(m_nEnhancedEnabledCuid);
			m_nEnhancedEnabledCuid = 0;
		}

		String sPropertyName = Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:EnhancedEnabled", m_nWebTabIndex);

		m_nEnhancedEnabledCuid = m_AFHelper.addOnChangeCallback(sPropertyName, new Property.PropertyCallbackHandler() {
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_cPCCI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = " + in_cPCCI.m_sFullName + ", value = " + in_cPCCI.getStringValue());
				if( (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED) || (in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED) )
				{
					m_fEnhancedEnabled = in_cPCCI.getBoolValue();
					// While a page is marked finished the UI registration follows the new value at
					// once; otherwise onPageFinished registers it later if the flag is set.
					if( fPageFinished )
					{
						if( in_cPCCI.getBoolValue() )
						{
							m_WebPageUI.RegisterUI(m_AFHelper.m_EnabledUICallbacks);
						}
						else
						{
							m_WebPageUI.UnregisterUI();
						}
					}
					// Only a real change reloads, so the page is reloaded with the new $MODE; the
					// first LOADED delivery just sets the flag.
					if( in_cPCCI.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED )
					{
						ReloadPage(true);
					}
				}
			}
			@Override
			public void onPropertyFound(Property.PropertyInfo in_cPI)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + in_cPI.m_sFullName);
			}
			@Override
			public void onPropertyNotFound(String in_sPropertyName)
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onPropertyNotFound(): PropertyName = " + in_sPropertyName);
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean in_fHasFocus)
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  onWindowFocusChanged() signal, in_fHasFocus = " + in_fHasFocus + ", m_fReloadOnWebViewSelected = " + m_fReloadOnWebViewSelected);
		// Both conditions must hold, so a focus gain before initial states arrive, or with the
		// flag off, does nothing.
		if( m_fInitialStatesDelivered && in_fHasFocus )
		{
			if( m_fReloadOnWebViewSelected )
			{
				ReloadPage(true);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Restarts the cookie sync that onPause stops.
		CookieSyncManager.getInstance().startSync();

		Intent cIntent  = getIntent();
		m_nActualTabIndex = cIntent.getIntExtra("WEB_TAB_ACTUAL_TAB_INDEX", -1);
		m_nWebTabIndex    = cIntent.getIntExtra("WEB_TAB_WEB_TAB_INDEX",    -1);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onDestroy()
	{
		// Tears down in order: the WebView is detached from its parent before destroy, then every
		// property callback is removed, then the helper is shut down, and super.onDestroy runs
		// last.
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ " + m_WebPageUI.getUserInterfaceName() + "::onDestroy():");

		if( m_MyWebView != null )
		{
			//detach webview from foregroundview
			ViewGroup cForegroundView = (ViewGroup)m_MyWebView.getParent();
			if( cForegroundView != null )
			{
				cForegroundView.removeView(m_MyWebView);
			}

			// The WebView is destroyed and then dropped, so later menu handlers look it up again.
			m_MyWebView.removeAllViews();
			m_MyWebView.destroy();

			m_MyWebView = null;
		}

		// Removes all six registrations made in onAFCreate, so no callback fires after the WebView
		// has been destroyed.
		m_AFHelper.removeOnChangeCallback(m_nEnhancedEnabledCuid);
		m_nEnhancedEnabledCuid = -1;
		m_AFHelper.removeOnChangeCallback(m_nReloadOnOnlineStatusChangedCuid);
		m_nReloadOnOnlineStatusChangedCuid = 0;
		m_AFHelper.removeOnChangeCallback(m_nReloadOnWebViewSelectedCuid);
		m_nReloadOnWebViewSelectedCuid = 0;
		m_AFHelper.removeOnChangeCallback(m_nURLChangedCuid);
		m_nURLChangedCuid = 0;
		m_AFHelper.removeOnChangeCallback(m_nAuthUserCuid);
		m_nAuthUserCuid = 0;
		m_AFHelper.removeOnChangeCallback(m_nAuthPassCuid);
		m_nAuthPassCuid = 0;

		m_WebPageUI.ActivityOnDestroy();
		m_WebPageUI.removeAllCallBacks();
		m_WebPageUI.doUnbindService();
		super.onDestroy();
	}

	@Override
	protected void onAFCreate()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onAFCreate():");

		(m_WebPageUI = new PelriviaActivityHelper(m_AFHelper.m_PelriviaService, "WebActivity")
		{
			@Override
			public void onJavascriptCallUp(String in_sFunction)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + getUserInterfaceName() + "::onJavascriptCallUp(): function = " + in_sFunction);
				if( m_MyWebView != null )
				{
					String sFunction = "javascript:" + in_sFunction;
					m_MyWebView.loadUrl(sFunction);
				}
			}
		}).setApplicationContext(getApplicationContext());

		m_WebPageUI.setActivityName("WebView_AH");
		m_WebPageUI.setUserInterfaceName("WebView");

		// To save cookies
		CookieSyncManager.createInstance(this);
		// Cookies are accepted so that the sync in onPageFinished has cookies to store.
		CookieManager.getInstance().setAcceptCookie(true);

		// The layout must be set before the callbacks are registered, since the URL callback's
		// reload looks up the WebView in it.
		setContentView(R.layout.webview_layout);

		if( getSupportActionBar() != null )
		{
			getSupportActionBar().hide();
		}
		// Credential and flag callbacks are registered before the URL and enhanced ones; the URL
		// callback's reload uses whatever credential and mode values are set at that moment.
		AddOnAuthUserChangedCallback();
		AddOnAuthPassChangedCallback();
		AddOnOnlineStatusChangedCallback();
		AddOnWebViewSelectedCallback();
		AddOnURLChangedCallback();
		AddOnEnhancedChangedCallback();

		// Lets other components ask this tab to reload through a broadcast; ReloadEventReceiver
		// filters it by tab index.
		m_ReloadEventFilter.addAction("WEB_TAB_RELOAD_WEB_PAGE_ACTION");
		registerReceiver(m_ReloadEventReceiver, m_ReloadEventFilter);
	}

	@Override
	protected void onInitialStatesDelivered()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + m_WebPageUI.getUserInterfaceName() + "::onInitialStatesDelivered(): ");
		// From here on focus and online/offline events may reload the page.
		m_fInitialStatesDelivered = true;
	}

	/**
	 * Reloads only when the broadcast's tab index equals this activity's actual index and
	 * reload-on-selected is on. A missing extra yields -1, which matches an activity that also
	 * read -1.
	 */
	public class ReloadEventReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String event = intent.getAction();
			if( event.equals("WEB_TAB_RELOAD_WEB_PAGE_ACTION") )
			{
				int nActualTabIndex = intent.getIntExtra("WEB_TAB_ACTUAL_TAB_INDEX", -1);
				if( (nActualTabIndex == m_nActualTabIndex) && m_fReloadOnWebViewSelected )
				{
					ReloadPage(true);
				}
			}
		}
	}

	/**
	 * Used by onOnline and onOffline. It clears the HTTP auth credentials stored in the WebView
	 * database, then does a non-forced reload, which loads only when m_sURL is set and differs
	 * from m_LoadedURL.
	 */
	private void ReloadPage()
	{
		WebViewDatabase.getInstance(getBaseContext()).clearHttpAuthUsernamePassword();
		ReloadPage(false);
	}

	private void ReloadPage(boolean in_fForceReload)
	{
		if( in_fForceReload || (m_sURL.length() != 0) )
		{
			if( in_fForceReload || !(m_LoadedURL.equals(m_sURL)) )
			{
				// The name comes from the WEB_TAB_NAME extra, else getActivityName(), else a fixed
				// fallback.
				String sTabName = getIntent().getStringExtra("WEB_TAB_NAME");

				if( sTabName == null )
				{
					sTabName = getActivityName();
				}
				if( sTabName == null )
				{
					sTabName = "SomeName";
				}
				m_WebPageUI.setUserInterfaceName(sTabName);

				AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + m_WebPageUI.getUserInterfaceName() + "::ReloadPage(): sTabName = " + sTabName);

				// The WebView is looked up and configured on each reload: no cache, and no saved
				// passwords or form data.
				m_MyWebView = findViewById(R.id.webview);

				WebSettings cWebViewSettings = m_MyWebView.getSettings();
				cWebViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				cWebViewSettings.setSavePassword(false);
				cWebViewSettings.setSaveFormData(false);

				// A new client is built for each reload; it reads the activity's fields when
				// callbacks run, not when it is created.
				class AndroidWebClient extends WebViewClient
				{
					@Override
					public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + WebActivity.this.m_WebPageUI.getUserInterfaceName() + "::onReceivedHttpAuthRequest(): Received auth request, bailing on URL load");
						String sErrorDescription;
						String sErrorReasonTitle;
						// If both stored credentials are set, the server has refused them;
						// otherwise none were configured. In either case the request is cancelled
						// and an error page replaces it.
						if( !m_sAuthUser.isEmpty() && !m_sAuthPass.isEmpty() )
						{
							AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + WebActivity.this.m_WebPageUI.getUserInterfaceName() + "::onReceivedHttpAuthRequest(): invalid username or password");
							sErrorDescription = String.format(getResources().getString(R.string.webview_load_error_credentials_invalid), host, realm);
							sErrorReasonTitle = getResources().getString(R.string.webview_load_error_credentials_invalid_title);
						}
						else
						{
							AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + WebActivity.this.m_WebPageUI.getUserInterfaceName() + "::onReceivedHttpAuthRequest(): stored username or password property names were blank");
							sErrorDescription = String.format(getResources().getString(R.string.webview_load_error_no_credentials), host, realm);
							sErrorReasonTitle = getResources().getString(R.string.webview_load_error_credentials_required_title);
						}
						handler.cancel();

						String sCurrentDateAndTime = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z").format(new Timestamp(System.currentTimeMillis()));

						String sErrorPageHTMLTemplate = getBasePageLoadErrorHTML();

						// The template is filled positionally with five arguments: time, sanitized
						// URL, reason title, description and raw URL. Its format specifiers must
						// take them in that order, and any literal percent sign in it must be
						// written as %%.
						String sErrorPageHTML = String.format(sErrorPageHTMLTemplate, sCurrentDateAndTime, GetSanitizedUrl(m_sLastUrlAttempted), sErrorReasonTitle, sErrorDescription, m_sLastUrlAttempted);

						// A null base URL loads the error HTML without tying it to the failing
						// site.
						view.loadDataWithBaseURL(null, sErrorPageHTML, "text/html", "UTF-8", null);
					}

					private String getBasePageLoadErrorHTML()
					{
						// The \A delimiter makes the whole resource one token, so next() returns
						// the full file; an empty resource gives "".
						Scanner s = new Scanner(getResources().openRawResource(R.raw.web_view_error), "UTF-8").useDelimiter("\\A");
						return s.hasNext() ? s.next() : "";
					}

					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + WebActivity.this.m_WebPageUI.getUserInterfaceName() + "::onReceivedSslError(): error = " + error + ", m_sLastUrlAttempted = " + GetSanitizedUrl(m_sLastUrlAttempted));

						// Indexed by getPrimaryError(), so the order must follow SslError's codes:
						// 0 not yet valid, 1 expired, 2 hostname mismatch, 3 untrusted, 4 invalid
						// date, 5 generic invalid.
						String[] sSslErrorStrings = new String[]
								{
										getResources().getString(R.string.webview_ssl_error_cert_not_yet_valid),
										getResources().getString(R.string.webview_ssl_error_cert_expired),
										getResources().getString(R.string.webview_ssl_error_hostname_mismatch),
										getResources().getString(R.string.webview_ssl_error_not_trusted),
										getResources().getString(R.string.webview_ssl_error_invalid_date),
										getResources().getString(R.string.webview_ssl_error_generic_error),
										getResources().getString(R.string.webview_ssl_error_unknown_error)
								};

						if( m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabWebIgnoreSslErrors:Enabled") )
						{
							AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + WebActivity.this.m_WebPageUI.getUserInterfaceName() + "::onReceivedSslError(): ignoring SSL error - " + sSslErrorStrings[error.getPrimaryError()]);
							handler.proceed();
						}
						else
						{
							// Turns the certificate's text into HTML: each ":" opens an indented
							// DIV, each "," becomes a line break and each ";" closes the DIV. For
							// example "Issued to: CN=a, O=b;" becomes "Issued to:<DIV
							// class="indented"> CN=a,<br> O=b;</DIV>".
							String sCertDetails = "<br><b>" + getResources().getString(R.string.webview_ssl_error_cert_details) + "</b>" + "<br>"
									+ getResources().getString(R.string.webview_ssl_error_validity_range) + " <DIV class=\"indented\"> "
									+ getResources().getString(R.string.webview_ssl_error_validity_range_from) + " " + error.getCertificate().getValidNotBefore() + "<br> "
									+ getResources().getString(R.string.webview_ssl_error_validity_range_to) + " " + error.getCertificate().getValidNotAfter() + "</DIV>"
									+ error.getCertificate().toString().replaceAll(":", ":<DIV class=\"indented\">").replaceAll(",", ",<br>").replaceAll(";", ";</DIV>");

							String sCurrentDateAndTime = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z").format(new Timestamp(System.currentTimeMillis()));

							String sErrorPageHTMLTemplate = getBasePageLoadErrorHTML();

							// Uses the same code-to-string mapping as the log line above.
							String sErrorReasonTitle = sSslErrorStrings[error.getPrimaryError()];
							String sErrorPageHTML = String.format(sErrorPageHTMLTemplate, sCurrentDateAndTime, GetSanitizedUrl(m_sLastUrlAttempted), sErrorReasonTitle, sCertDetails, m_sLastUrlAttempted);

							view.loadDataWithBaseURL(null, sErrorPageHTML, "text/html", "UTF-8", null);
						}
					}

					/**
					 * Returning true stops the WebView from loading the URL, which happens when
					 * ManageURL reports it handled.
					 */
					@Override
					public boolean shouldOverrideUrlLoading(WebView in_cWebView, String in_sUrl)
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  " + m_WebPageUI.getUserInterfaceName() + "::shouldOverrideUrlLoading(): in_sUrl=" + in_sUrl);

						return ManageURL(in_sUrl);
					}

					/**
					 * Every sub-resource is also passed through ManageURL, so a resource can start
					 * an external browser too; the return value is ignored because resource loads
					 * cannot be cancelled here.
					 */
					@Override
					public void onLoadResource(WebView in_cWebView, String in_sUrl)
					{
						String sSanitizedUrl = GetSanitizedUrl(in_sUrl);
						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ " + m_WebPageUI.getUserInterfaceName() + "::onLoadResource(): in_sUrl=" + sSanitizedUrl);
						ManageURL(in_sUrl);
						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "- " + m_WebPageUI.getUserInterfaceName() + "::onLoadResource(): in_sUrl=" + sSanitizedUrl);
					}

					public boolean ManageURL(String in_sUrl)
					{
						boolean fResult = false;

						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  ManageUrl(): ");

						String sPropertyName       = Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:EnhancedEnabled", m_nWebTabIndex);
						String sResult             = m_AFHelper.ProcessUrl(in_sUrl, true, sPropertyName);
						String[] sResultOfProcess  = sResult.split(";", 2);
						boolean fLaunchedFromJsAPI = Boolean.parseBoolean(sResultOfProcess[0]);

						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  " + m_WebPageUI.getUserInterfaceName()
								+ "::ManageURL(): AF Handled=" + sResultOfProcess[0] + ", total parts=" + sResultOfProcess.length + ", in_sUrl=" + GetSanitizedUrl(in_sUrl) + ", sResult=" + sResult);

						for( int i = 0; i < sResultOfProcess.length; i++ )
						{
							AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  " + m_WebPageUI.getUserInterfaceName() + "::ManageURL(): Part " + i + " of " + sResultOfProcess.length + " = " + sResultOfProcess[i]);
						}
						if( fLaunchedFromJsAPI )
						{
							fResult = true;
						}
						else if( (sResultOfProcess.length == 2) && (sResultOfProcess[1].length() != 0) )
						{
							AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# " + m_WebPageUI.getUserInterfaceName() + "::shouldOverrideUrlLoading(): should launch external browser, sUrl = " + sResultOfProcess[1]);
							Intent iBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(sResultOfProcess[1]));
							startActivity(iBrowser);
							fResult = true;
						}
						return fResult;
					}

					@Override
					public void onPageFinished(WebView in_cWebView, String in_sUrl)
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, "Web", "  " + m_WebPageUI.getUserInterfaceName() + "::onPageFinished(): url=" + GetSanitizedUrl(in_sUrl));
						// Registers the helper's UI callbacks only in enhanced mode, then flushes
						// cookies to storage.
						if( m_fEnhancedEnabled )
						{
							m_WebPageUI.RegisterUI(m_AFHelper.m_EnabledUICallbacks);
						}
						CookieSyncManager.getInstance().sync();
						in_cWebView.getSettings().setSavePassword(false);
					}

					@Override
					public void onPageStarted(WebView in_cWebView, String in_sUrl, Bitmap in_cFavicon)
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, "Web", "  " + m_WebPageUI.getUserInterfaceName() + "::onPageStarted(): url =" + GetSanitizedUrl(in_sUrl));
						// UI callbacks from the previous page are unregistered at each page start;
						// onPageFinished registers them again if enhanced mode is on.
						fPageFinished      = false;
						m_sLastUrlAttempted = in_sUrl;
						m_WebPageUI.UnregisterUI();
					}

					@Override
					public void onReceivedError(WebView in_cWebView, int in_nErrorCode, String in_sDescription, String in_sFailingUrl)
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Web", "  onReceivedError, errorCode=" + in_nErrorCode + ", description=" + in_sDescription + ", failingUrl=" + GetSanitizedUrl(in_sFailingUrl));

						// For example code -2 with description "d" gives the reason "-2 : d".
						String sErrorReasonToDisplay      = in_nErrorCode + " : " + in_sDescription;
						String sErrorDescriptionToDisplay = getResources().getString(R.string.webview_load_error_part1) //
								+ " " + GetSanitizedUrl(in_sFailingUrl) + " "
								+ getResources().getString(R.string.webview_load_error_part2) //
								+ " " + in_sDescription;

						String sCurrentDateAndTime = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z").format(new Timestamp(System.currentTimeMillis()));

						String sErrorPageHTMLTemplate = getBasePageLoadErrorHTML();

						String sErrorPageHTML = String.format(sErrorPageHTMLTemplate, sCurrentDateAndTime, GetSanitizedUrl(m_sLastUrlAttempted), sErrorReasonToDisplay, sErrorDescriptionToDisplay, m_sLastUrlAttempted);

						in_cWebView.loadDataWithBaseURL(null, sErrorPageHTML, "text/html", "UTF-8", null);
					}
				}
				// The client is installed before loadUrl, so the first load already gets its error
				// pages and URL routing.
				m_MyWebView.setWebViewClient(new AndroidWebClient());

				m_MyWebView.getSettings().setJavaScriptEnabled(true);

				String sPlatform = m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Rts.ClientPlatform");
				String sCookie   = m_sURL;
				String sUserID   = "";
				if( m_AFHelper.m_fOnline )
				{
					sUserID = m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Authentication:LastSuccessfulUserID");
				}
				String sMode = m_fEnhancedEnabled ? "enhanced" : "basic";

				sCookie = sCookie.replaceAll("\\$USERID", sUserID);
				sCookie = sCookie.replaceAll("\\$MODE", sMode);
				sCookie = sCookie.replaceAll("\\$PLATFORM", sPlatform);

				String sNewUrl = sCookie;

				AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + m_WebPageUI.getUserInterfaceName() + " maybe updating url with username and password from properties");

				// A template that does not parse as a URL ends the reload without loading;
				// m_LoadedURL keeps its earlier value.
				URL cUrl = null;
				try
				{
					cUrl = new URL(sCookie);
				}
				catch (MalformedURLException e)
				{
					AFLog.Get().Write(AFLog.LogLevel.Error, getActivityName(), "# " + m_WebPageUI.getUserInterfaceName() + " exception creating URL from " + sCookie);
					return;
				}

				if( (m_sAuthUser.length() > 0) && (m_sAuthPass.length() > 0) )
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + m_WebPageUI.getUserInterfaceName() + " username and password defined in properties");

					String sUserInfo = cUrl.getUserInfo();
					if( sUserInfo == null )
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + m_WebPageUI.getUserInterfaceName() + " substituting encoded username and password into url");

						if( (cUrl.getProtocol() != null) && (!cUrl.getProtocol().isEmpty()) )
						{
							sNewUrl = cUrl.getProtocol() + "://";
						}
						sNewUrl += URLEncoder.encode(m_sAuthUser) //
								+ ":" //
								+ URLEncoder.encode(m_sAuthPass) //
								+ "@"
								+ cUrl.getHost();
						// getPort() is -1 when the URL names no port, so the default port is left
						// out.
						if( cUrl.getPort() != -1 )
						{
							sNewUrl += ":" + cUrl.getPort();
						}
						if( (cUrl.getPath() != null) && (!cUrl.getPath().isEmpty()) )
						{
							sNewUrl += cUrl.getPath();
						}
						if( (cUrl.getQuery() != null) && (!cUrl.getQuery().isEmpty()) )
						{
							sNewUrl += "?" + cUrl.getQuery();
						}
						if( (cUrl.getRef() != null) && (!cUrl.getRef().isEmpty()) )
						{
							sNewUrl += "#" + cUrl.getRef();
						}
					}
					else
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + m_WebPageUI.getUserInterfaceName() + " NOT substituting username and password into url");
					}
				}
				else
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  " + m_WebPageUI.getUserInterfaceName() + " username and password NOT defined in properties");
				}

				// The stored value includes any embedded credentials, and isFromTabPage compares
				// scheme, host and port against it.
				m_MyWebView.loadUrl(sNewUrl);
				m_LoadedURL = sNewUrl;

				// Exposes the bridge to page scripts under the name "koeviva"; it is added again
				// on each reload.
				m_MyWebView.addJavascriptInterface(new JavascriptBridgeInterface(), "koeviva");

				// For zooming.
				if( m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.WebViewZoom:Enabled") )
				{
					m_MyWebView.getSettings().setBuiltInZoomControls(true);
				}
			}
		}
	}

	public class JavascriptBridgeInterface
	{
		/** Whether the page now shown comes from the tab's own address (scheme, host and port), and not from a page that it led to. */
		private boolean isFromTabPage()
		{
			Uri cPage = Uri.parse(m_sLastUrlAttempted);
			Uri cTab  = Uri.parse(m_LoadedURL);
			return (cTab.getHost() != null) && cTab.getHost().equalsIgnoreCase(cPage.getHost()) && cTab.getScheme().equalsIgnoreCase(cPage.getScheme()) && (cTab.getPort() == cPage.getPort());
		}

		@JavascriptInterface
		public void storeHash(String in_sAccountHash)
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Web", "  WebView::storeHash():  accountHash = " + in_sAccountHash);
			if( !isFromTabPage() )
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Web", "# WebView::storeHash(): refused, the page is not from the tab's address");
				return;
			}

			// The stored hash is what signIn later compares with the third credential field.
			m_AFHelper.doSetProperty("Pelrivia.UserInterface.TabWebAuth:AccountHash", in_sAccountHash);
		}

		@JavascriptInterface
		public void signIn(final String in_sEncryptedCredentials)
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Web", "  WebView::signIn():");
			if( !isFromTabPage() )
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Web", "# WebView::signIn(): refused, the page is not from the tab's address");
				return;
			}

			// Splits the decrypted text on commas. For example "alice,secret,H1" gives user
			// "alice", password "secret" and hash "H1". A decryption failure gives "", which
			// splits to one element and is rejected below.
			final String[] userInfo = unmarshallCredentials(decryptCredentials(in_sEncryptedCredentials));

			if( userInfo.length < 3 )
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Web", "# WebView::signIn(): credentials are not user, password and account hash");
			}
			else if( userInfo[2].equals(m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWebAuth:AccountHash")) )
			{
				doSignIn(userInfo[0], userInfo[1], false, 0);
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Web", "  " + m_WebPageUI.getUserInterfaceName() //
						+ "::signIn(): account hash missmatch() "
						+ userInfo[2] + " != " + m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabWebAuth:AccountHash"));
			}
		}

		@JavascriptInterface
		public void signOut()
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Web", "  WebView::signOut():");
			if( !isFromTabPage() )
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Web", "# WebView::signOut(): refused, the page is not from the tab's address");
				return;
			}
			// Signs out with the user-signed-out reason; nothing in the page is reloaded here.
			doSignOut(PelriviaConstants.TGoOfflineReason.Offline_UserSignedOut);
		}
	}

	/**
	 * Both network transitions reload only after initial states are delivered and with
	 * reload-on-change enabled, and they go through the variant that clears stored HTTP auth.
	 */
	@Override
	protected void onOnline()
	{
		if( m_fInitialStatesDelivered )
		{
			if( m_fReloadOnOnlineStatusChanged )
			{
				ReloadPage();
			}
		}
	}

	@Override
	protected void onOffline()
	{
		if( m_fInitialStatesDelivered )
		{
			if( m_fReloadOnOnlineStatusChanged )
			{
				ReloadPage();
			}
		}
	}

	@Override
	public void onHideOptionsMenu()
	{
		// Each item may still be null if the options menu was never created.
		if( mBackMenuItem != null )
		{
			mBackMenuItem.setVisible(false);
		}
		if( mForwardMenuItem != null )
		{
			mForwardMenuItem.setVisible(false);
		}
		if( mReloadMenuItem != null )
		{
			mReloadMenuItem.setVisible(false);
		}
	}

	/**
	 * Adds the back, forward and reload items in group 1, each only if an item with that title is
	 * not already in the menu, so rebuilding the menu does not create duplicates.
	 */
	@Override
	public boolean onAFCreateOptionsMenu(Menu in_cMenu)
	{
		if( !findOptionMenuID(in_cMenu, R.string.menu_navi_back) )
		{
			mBackMenuItem = in_cMenu.add(1, Menu.NONE, Menu.NONE, R.string.menu_navi_back);
			mBackMenuItem.setIcon(R.drawable.ic_menu_info_details_lg);
		}

		if( !findOptionMenuID(in_cMenu, R.string.menu_navi_forward) )
		{
			mForwardMenuItem = in_cMenu.add(1, Menu.NONE, Menu.NONE, R.string.menu_navi_forward);
			mForwardMenuItem.setIcon(R.drawable.ic_menu_info_details_lg);
		}

		if( !findOptionMenuID(in_cMenu, R.string.menu_navi_reload) )
		{
			mReloadMenuItem = in_cMenu.add(1, Menu.NONE, Menu.NONE, R.string.menu_navi_reload);
			mReloadMenuItem.setIcon(R.drawable.ic_menu_info_details_lg);
		}
		return (true);
	}

	@Override
	public boolean onAFPrepareOptionsMenu(Menu in_cMenu)
	{
		// All three items are shown only in developer mode.
		mBackMenuItem.setVisible(m_AFHelper.isDeveloperMode());
		mForwardMenuItem.setVisible(m_AFHelper.isDeveloperMode());
		mReloadMenuItem.setVisible(m_AFHelper.isDeveloperMode());

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		if( item.equals(mBackMenuItem) )
		{
			// The WebView is looked up if it has not been loaded yet or was cleared in onDestroy.
			if( m_MyWebView == null )
			{
				m_MyWebView = findViewById(R.id.webview);
			}
			m_MyWebView.goBack();
			return true;
		}
		else if( item.equals(mForwardMenuItem) )
		{
			if( m_MyWebView == null )
			{
				m_MyWebView = findViewById(R.id.webview);
			}
			m_MyWebView.goForward();
			return true;
		}
		else if( item.equals(mReloadMenuItem) )
		{
			if( m_MyWebView == null )
			{
				m_MyWebView = findViewById(R.id.webview);
			}
			m_MyWebView.reload();
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDeveloperModeChanged(boolean isDeveloperMode)
	{
		if( mBackMenuItem != null )
		{
			mBackMenuItem.setVisible(m_AFHelper.isDeveloperMode());
			mForwardMenuItem.setVisible(m_AFHelper.isDeveloperMode());
			mReloadMenuItem.setVisible(m_AFHelper.isDeveloperMode());
		}
	}

	/**
	 * Decrypts through the helper when the DecryptCredentials property is true, otherwise returns
	 * the input unchanged. Any exception gives "", which signIn then rejects as too few fields.
	 */
	private String decryptCredentials(String in_sDecryptMe)
	{
		String sResult = "";
		try
		{
			if( getPropertyValueBool("Pelrivia.PhoneEngine.DecryptCredentials") )
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  decryptCredentials(): calling getDecryptCredentials()");
				sResult = m_AFHelper.getDecryptCredentials(in_sDecryptMe);
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  decryptCredentials(): NOT decrypting in_sDecryptMe");
				sResult = in_sDecryptMe;
			}
			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  decryptCredentials(): string decrypted");
		}
		catch (Exception e)
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  decryptCredentials(): unknown encodeing type");
			sResult = "";
		}
		return sResult;
	}

	private String[] unmarshallCredentials(String in_sMarchalledCredentials)
	{
		// String.split drops trailing empty strings, so "a,b," gives two elements and fails the
		// three-field check in signIn.
		return in_sMarchalledCredentials.split(",");
	}

	@Override
	protected String getActivityName()
	{
		return "WebActivity";
	}
}
