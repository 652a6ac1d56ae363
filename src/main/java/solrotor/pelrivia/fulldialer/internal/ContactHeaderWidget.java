/*
 * Custom view for the contact card's header: a plain FrameLayout subclass whose three constructors
 * pass their arguments to the matching superclass constructors unchanged. It adds no behaviour of
 * its own.
 */
package solrotor.pelrivia.fulldialer.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header of the contact card (contact_header_widget of contact_card_layout).
 */
public class ContactHeaderWidget extends FrameLayout
{
    public ContactHeaderWidget(Context context)
    {
        super(context);
    }

    public ContactHeaderWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ContactHeaderWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
