/*
 * Turns a tap on the already selected tab into a reload request: instead of re-selecting, it
 * broadcasts an intent carrying the reload action and the tab index for a receiver to handle. Any
 * other index switches tabs as usual.
 */
package solrotor.pelrivia;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TabHost;

public class ReclickableTabHost extends TabHost {
    public ReclickableTabHost(Context context) {
        super(context);
    }

    public ReclickableTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentTab(int index)
    {
        if(index == getCurrentTab())
        {
            Intent TabReloadWebPageRequest = new Intent( "WEB_TAB_RELOAD_WEB_PAGE_ACTION" );
            TabReloadWebPageRequest.putExtra( "WEB_TAB_ACTUAL_TAB_INDEX", index);
            getContext().sendBroadcast( TabReloadWebPageRequest );
        } else
        {
            super.setCurrentTab(index);
        }
    }
}
