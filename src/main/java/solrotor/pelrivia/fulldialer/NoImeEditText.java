package solrotor.pelrivia.fulldialer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The digits field of the dialer (digits of twelve_key_dialer). Digits come from the dial pad,
 * so the field never brings up the soft keyboard.
 */
public class NoImeEditText extends EditText
{
    public NoImeEditText(Context context)
    {
        super(context);
    }

    public NoImeEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NoImeEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onCheckIsTextEditor()
    {
        return false;
    }
}
