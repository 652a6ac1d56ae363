package solrotor.pelrivia.fulldialer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

/**
 * The strip of home tab indicators (@android:id/tabs of tab_layout), inside a HorizontalScrollView.
 */
public class TabStripView extends TabWidget
{
    public TabStripView(Context context)
    {
        super(context);
    }

    public TabStripView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TabStripView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
