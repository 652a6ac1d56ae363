/*
 * Plain ListView subclass with no behaviour of its own; its three constructors pass straight
 * through so the class can be named in layout XML, whose inflation uses the Context and
 * AttributeSet one.
 */
package solrotor.pelrivia.fulldialer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the contacts screens (@android:id/list of contacts_list_content and contacts_list_search_results).
 */
public class PinnedHeaderListView extends ListView
{
    public PinnedHeaderListView(Context context)
    {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
