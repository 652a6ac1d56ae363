/*
 * Extends WebView to tell a listener when the document has been scrolled to its end. Each
 * constructor installs a private WebViewClient that runs the check once, 250 ms after a page
 * loads, so a short page counts as read without scrolling. onScrollChanged repeats the check on
 * every scroll, comparing the scaled content height with the visible bottom edge. The listener and
 * its pixel tolerance are set together through setOnBottomReachedListener.
 */
package solrotor.pelrivia;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import solrotor.utils.Logs.AFLog;

public class EulaWebView extends WebView
	{
	private static final String LOG_ID = "EULAWV";

	public EulaWebView (Context context, AttributeSet attrs,
	                    int defStyle)
		{
		super (context, attrs, defStyle);
		addWebViewClient();
		}

	public EulaWebView (Context context, AttributeSet attrs)
		{
		super (context, attrs);
		addWebViewClient();
		}

	public EulaWebView (Context context)
		{
		super (context);
		addWebViewClient();
		}

	private void addWebViewClient()
		{
		this.setWebViewClient(new AndroidWebClient());
		}

	private class AndroidWebClient extends WebViewClient
		{
		AndroidWebClient()
			{ super(); }

		@Override
		public void onPageFinished (WebView view, String url)
			{
			// Without a listener there is nothing to notify, so no delayed check is posted.
			if (mOnBottomReachedListener == null)
				return;

			// Measure the content after a short delay so the page layout has been completed.
			Handler handler = new Handler();
			Runnable run =new Runnable()
				{
				@Override
				public void run()
					{
					int contentHeight = (int) Math.floor(EulaWebView.this.getContentHeight() * EulaWebView.this.getScale());
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPageFinished(): getContentHeight(): " + EulaWebView.this.getContentHeight() + ", getSCale(): " + EulaWebView.this.getScale());
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPageFinished(): getHeight()=" + EulaWebView.this.getHeight());

					// Scroll offset is ignored here: content 480 in a 500-high view gives -20,
					// which is at most 10, so the listener fires with a null view.
					if ((contentHeight - (EulaWebView.this.getHeight())) <= mMinDistance)
						mOnBottomReachedListener.onBottomReached(null);
					}
				};

			// The 250 ms delay lets the loaded page finish layout before its height is measured.
			handler.postDelayed (run, 250);
			}
		}

	public EULAActivity.OnBottomReachedListener mOnBottomReachedListener = null;
	/**
	 * Allowed gap in pixels between the visible bottom and the content end; 0 requires an exact
	 * reach.
	 */
	private int mMinDistance = 0;

	public	void setOnBottomReachedListener (EULAActivity.OnBottomReachedListener listener, int minDistance)
		{
		mOnBottomReachedListener = listener;
		mMinDistance = minDistance;
		}

	@Override
	protected void onScrollChanged (int l, int t, int oldl, int oldt)
		{
        if (mOnBottomReachedListener != null)
	        {
			int contentHeight = (int) Math.floor(getContentHeight() * getScale());
			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onScrollChanged(): contentHeight=" + contentHeight);
			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onScrollChanged(): top + getHeight()=" + (t + getHeight()));

			// Content height is scaled by zoom so it matches scroll units; the listener may fire
			// on every scroll step inside the tolerance.
			if ((contentHeight - (t + getHeight())) <= mMinDistance)
				mOnBottomReachedListener.onBottomReached(this);
	        }
	    super.onScrollChanged (l, t, oldl, oldt);
		}
	}
