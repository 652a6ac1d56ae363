package solrotor.pelrivia.fulldialer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The query field of the contacts search bar (search_src_text of search_bar).
 */
public class SearchEditText extends EditText
{
    public SearchEditText(Context context)
    {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
