package solrotor.pelrivia;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text can be shrunk to fit its bounds. The text size is changed only when
 * resizeText() is called, normally right after the text was set.
 */
public class AutoResizeTextView extends TextView
{
    // Smallest size resizeText() shrinks to, in sp.
    private static final float MIN_TEXT_SIZE_SP = 8f;

    // Step of each shrink, in px.
    private static final float TEXT_SIZE_STEP_PX = 1f;

    public AutoResizeTextView(Context context)
    {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Lowers the text size until the text, wrapped to the view's width, fits its height (and its
     * line limit, if any). A view that has not been laid out yet, or has no text, is left as is.
     */
    public void resizeText()
    {
        int nWidth  = getWidth()  - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int nHeight = getHeight() - getCompoundPaddingTop()  - getCompoundPaddingBottom();
        CharSequence Text = getText();
        if (nWidth <= 0 || nHeight <= 0 || Text == null || Text.length() == 0)
        {
            return;
        }

        float fMinSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                                                   getResources().getDisplayMetrics());
        TextPaint Paint = new TextPaint(getPaint());
        float fSize = getTextSize();

        while (fSize > fMinSize && !fits(Text, Paint, fSize, nWidth, nHeight))
        {
            fSize = Math.max(fMinSize, fSize - TEXT_SIZE_STEP_PX);
        }

        if (fSize != getTextSize())
        {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);
        }
    }

    private boolean fits(CharSequence in_Text, TextPaint in_Paint, float in_fSize, int in_nWidth, int in_nHeight)
    {
        in_Paint.setTextSize(in_fSize);
        StaticLayout TextLayout = StaticLayout.Builder.obtain(in_Text, 0, in_Text.length(), in_Paint, in_nWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();

        // getMaxLines() is -1 when no line limit is set.
        int nMaxLines = getMaxLines();
        if (nMaxLines > 0 && TextLayout.getLineCount() > nMaxLines)
        {
            return false;
        }
        return TextLayout.getHeight() <= in_nHeight;
    }
}
