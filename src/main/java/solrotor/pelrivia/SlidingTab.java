/*
 * A two-sided slide control built as a ViewGroup that creates and owns its six child views, two
 * handles, two hint bars and two targets, and lays them out itself. All touches are intercepted
 * and handled in onTouchEvent: ACTION_DOWN on a handle calls grab, ACTION_MOVE shifts that handle
 * by dragOffset and tests checkTrigger, and ACTION_UP or ACTION_CANCEL ends in release. The
 * grabbed state, the down position and the triggered flag are shared by these methods, and grab
 * resets the last two for each new gesture.
 */
package solrotor.pelrivia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solrotor.utils.Logs.AFLog;

/**
 * Incoming-call slider: a handle at the left edge (answer) and one at the right edge (decline).
 *
 * Touching a handle grabs it: its hint bar and its target (at the opposite edge) appear and the
 * listener hears onGrabbedStateChange. Dragging the handle toward the other side past
 * TRIGGER_FRACTION of the width fires onTrigger once with that handle; releasing it anywhere
 * else only lets it go.
 */
public class SlidingTab extends ViewGroup
{
    private static final String LOG_ID = "SlidingTab";

    /** whichHandle values of OnTriggerListener.onTrigger */
    public static final int LEFT_HANDLE  = 1;
    public static final int RIGHT_HANDLE = 2;

    /** grabbedState values of OnTriggerListener.onGrabbedStateChange */
    public static final int NO_HANDLE_GRABBED    = 0;
    public static final int LEFT_HANDLE_GRABBED  = 1;
    public static final int RIGHT_HANDLE_GRABBED = 2;

    /** Part of the width a handle must be dragged across (measured from its own edge) to trigger. */
    private static final float TRIGGER_FRACTION = 2f / 3f;

    /**
     * Both callbacks come from onTouchEvent and are passed this view as v.
     */
    public interface OnTriggerListener
    {
        /**
         * Called at most once per grab, and always before the onGrabbedStateChange call that
         * reports NO_HANDLE_GRABBED.
         */
        void onTrigger(View v, int whichHandle);

        /**
         * Receives LEFT_HANDLE_GRABBED or RIGHT_HANDLE_GRABBED from grab, and NO_HANDLE_GRABBED
         * from release.
         */
        void onGrabbedStateChange(View v, int grabbedState);
    }

    /** The views of one side: the handle, its hint bar, and the target it is dragged to. */
    private class Slider
    {
        final ImageView m_Tab;
        final ImageView m_Target;
        final TextView  m_Hint;

        /**
         * The views are only created here; the SlidingTab constructor adds them as children, and
         * the hint and target start invisible so only the handles show at rest.
         */
        Slider(Context context)
        {
            m_Hint = new TextView(context);
            m_Hint.setGravity(Gravity.CENTER);
            m_Hint.setVisibility(View.INVISIBLE);
            m_Target = new ImageView(context);
            m_Target.setVisibility(View.INVISIBLE);
            m_Tab = new ImageView(context);
        }

        /**
         * requestLayout is called on the enclosing SlidingTab, since new drawables can change the
         * children's measured sizes.
         */
        void setResources(int iconRes, int targetRes, int barRes, int tabRes)
        {
            m_Tab.setImageResource(iconRes);
            m_Tab.setBackgroundResource(tabRes);
            m_Target.setImageResource(targetRes);
            m_Hint.setBackgroundResource(barRes);
            requestLayout();
        }

        /**
         * Releasing also clears the handle's translation, which snaps it back to its laid-out
         * position.
         */
        void setGrabbed(boolean in_fGrabbed)
        {
            int nVisibility = in_fGrabbed ? View.VISIBLE : View.INVISIBLE;
            m_Hint.setVisibility(nVisibility);
            m_Target.setVisibility(nVisibility);
            if (!in_fGrabbed)
            {
                m_Tab.setTranslationX(0);
            }
        }
    }

    private final Slider m_LeftSlider;
    private final Slider m_RightSlider;

    private OnTriggerListener m_OnTriggerListener;
    /**
     * Drives grabbedSlider and gates the MOVE and UP handling; any value other than
     * NO_HANDLE_GRABBED means a gesture is in progress.
     */
    private int     m_nGrabbedState = NO_HANDLE_GRABBED;
    /**
     * Keeps onTrigger from firing again on later moves or on the final ACTION_UP of the same grab.
     */
    private boolean m_fTriggered;
    /**
     * Finger x at ACTION_DOWN, in this view's coordinates; dragOffset measures the drag from here.
     */
    private float   m_fDownX;

    public SlidingTab(Context context)
    {
        this(context, null);
    }

    public SlidingTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        m_LeftSlider  = new Slider(context);
        m_RightSlider = new Slider(context);

        // Hint bars at the back, handles in front.
        addView(m_LeftSlider.m_Hint);
        addView(m_RightSlider.m_Hint);
        // Children draw in the order they were added, so the targets sit between the bars and the
        // handles and a dragged handle passes over the opposite target.
        addView(m_LeftSlider.m_Target);
        addView(m_RightSlider.m_Target);
        addView(m_LeftSlider.m_Tab);
        addView(m_RightSlider.m_Tab);
    }

    public void setLeftTabResources(int iconRes, int targetRes, int barRes, int tabRes)
    {
        m_LeftSlider.setResources(iconRes, targetRes, barRes, tabRes);
    }

    public void setRightTabResources(int iconRes, int targetRes, int barRes, int tabRes)
    {
        m_RightSlider.setResources(iconRes, targetRes, barRes, tabRes);
    }

    public void setLeftHintText(int resId)
    {
        m_LeftSlider.m_Hint.setText(resId);
    }

    public void setRightHintText(int resId)
    {
        m_RightSlider.m_Hint.setText(resId);
    }

    public void setOnTriggerListener(OnTriggerListener listener)
    {
        m_OnTriggerListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Each child is measured at its natural size, and the tallest one sets the content height.
        int nUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int nChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View Child = getChildAt(i);
            Child.measure(nUnspecified, nUnspecified);
            nChildHeight = Math.max(nChildHeight, Child.getMeasuredHeight());
        }

        // The width comes only from the parent's spec and the suggested minimum; the children's
        // widths do not add to it.
        int nWidth  = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int nHeight = resolveSize(Math.max(getSuggestedMinimumHeight(),
                                           nChildHeight + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);

        // The hint bars span the whole width between the paddings.
        int nBarWidth = Math.max(0, nWidth - getPaddingLeft() - getPaddingRight());
        // The bars are measured again at an exact width, e.g. a width of 480 with paddings of 16
        // gives bars 448 wide.
        int nBarWidthSpec = MeasureSpec.makeMeasureSpec(nBarWidth, MeasureSpec.EXACTLY);
        m_LeftSlider.m_Hint.measure(nBarWidthSpec, nUnspecified);
        m_RightSlider.m_Hint.measure(nBarWidthSpec, nUnspecified);

        setMeasuredDimension(nWidth, nHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int nLeft  = getPaddingLeft();
        int nRight = (r - l) - getPaddingRight();
        // This is the midpoint of the padded content area, e.g. height 100, top padding 10 and
        // bottom padding 20 give (100 + 10 - 20) / 2 = 45 = 10 + 70 / 2.
        int nCenterY = (b - t + getPaddingTop() - getPaddingBottom()) / 2;

        layoutAt(m_LeftSlider.m_Hint,    nLeft, nCenterY);
        layoutAt(m_RightSlider.m_Hint,   nLeft, nCenterY);
        layoutAt(m_LeftSlider.m_Tab,     nLeft, nCenterY);
        // Each target shares the start position of the opposite handle: the right target sits at
        // the left edge and the left target at the right edge.
        layoutAt(m_RightSlider.m_Target, nLeft, nCenterY);
        layoutAt(m_RightSlider.m_Tab,    nRight - m_RightSlider.m_Tab.getMeasuredWidth(), nCenterY);
        layoutAt(m_LeftSlider.m_Target,  nRight - m_LeftSlider.m_Target.getMeasuredWidth(), nCenterY);
    }

    private static void layoutAt(View in_View, int in_nLeft, int in_nCenterY)
    {
        // Centres the view vertically, e.g. a height of 40 at centre 45 gives top 25 and bottom
        // 65.
        int nTop = in_nCenterY - in_View.getMeasuredHeight() / 2;
        in_View.layout(in_nLeft, nTop, in_nLeft + in_View.getMeasuredWidth(), nTop + in_View.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // All touches are handled by onTouchEvent, never by the handles themselves.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float fX = event.getX();

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // The left handle is tested first, so if the handles overlap the left one wins.
                if (isOnTab(m_LeftSlider.m_Tab, event))
                {
                    grab(LEFT_HANDLE_GRABBED, fX);
                    return true;
                }
                if (isOnTab(m_RightSlider.m_Tab, event))
                {
                    grab(RIGHT_HANDLE_GRABBED, fX);
                    return true;
                }
                // Returning false on a down outside both handles means this view does not receive
                // the rest of that gesture.
                return false;

            case MotionEvent.ACTION_MOVE:
                if (m_nGrabbedState == NO_HANDLE_GRABBED)
                {
                    return false;
                }
                // The translation is relative to the handle's laid-out position, so it never
                // changes its layout bounds.
                grabbedSlider().m_Tab.setTranslationX(dragOffset(fX));
                checkTrigger(fX);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (m_nGrabbedState == NO_HANDLE_GRABBED)
                {
                    return false;
                }
                // A cancelled gesture is released without testing the trigger line, so it can
                // never trigger.
                if (event.getActionMasked() == MotionEvent.ACTION_UP)
                {
                    checkTrigger(fX);
                }
                // Runs after checkTrigger, so the listener hears onTrigger before the
                // NO_HANDLE_GRABBED change.
                release();
                return true;

            default:
                // Other actions are consumed only while a handle is grabbed.
                return m_nGrabbedState != NO_HANDLE_GRABBED;
        }
    }

    /**
     * Uses layout bounds with exclusive right and bottom edges; translation is ignored, and a
     * handle is at rest whenever a down arrives because release clears it.
     */
    private static boolean isOnTab(View in_Tab, MotionEvent event)
    {
        return event.getX() >= in_Tab.getLeft() && event.getX() < in_Tab.getRight()
            && event.getY() >= in_Tab.getTop()  && event.getY() < in_Tab.getBottom();
    }

    private Slider grabbedSlider()
    {
        // Any state other than LEFT_HANDLE_GRABBED maps to the right slider, so this is only
        // meaningful while a handle is grabbed.
        return (m_nGrabbedState == LEFT_HANDLE_GRABBED) ? m_LeftSlider : m_RightSlider;
    }

    /** How far the grabbed handle follows the finger: only toward the other side, and not past it. */
    private float dragOffset(float in_fX)
    {
        // E.g. width 480, paddings 16 and a 96-wide tab give 480 - 32 - 96 = 352, so the left
        // handle's offset is clamped to 0..352 and the right handle's to -352..0.
        float fMaxTravel = getWidth() - getPaddingLeft() - getPaddingRight() - grabbedSlider().m_Tab.getWidth();
        float fOffset = in_fX - m_fDownX;
        if (m_nGrabbedState == LEFT_HANDLE_GRABBED)
        {
            return Math.max(0, Math.min(fOffset, fMaxTravel));
        }
        return Math.min(0, Math.max(fOffset, -fMaxTravel));
    }

    private void grab(int in_nGrabbedState, float in_fX)
    {
        m_nGrabbedState = in_nGrabbedState;
        // Each grab starts untriggered, so the same handle can trigger again in a later gesture.
        m_fTriggered = false;
        m_fDownX = in_fX;
        grabbedSlider().setGrabbed(true);
        notifyGrabbedStateChange();
    }

    private void release()
    {
        // Must run before the state is cleared, because grabbedSlider reads it.
        grabbedSlider().setGrabbed(false);
        m_nGrabbedState = NO_HANDLE_GRABBED;
        notifyGrabbedStateChange();
    }

    /** Fires onTrigger once per grab, when the finger has crossed the trigger line for the grabbed handle. */
    private void checkTrigger(float in_fX)
    {
        if (m_fTriggered)
        {
            return;
        }

        // The test uses the finger's absolute x, not the drag distance; e.g. width 480 with
        // paddings 16 gives 448 * 2/3 ≈ 298.67, so the left handle triggers at x ≥ 314.67 and the
        // right at x ≤ 165.33.
        float fTriggerDistance = (getWidth() - getPaddingLeft() - getPaddingRight()) * TRIGGER_FRACTION;
        boolean fPast;
        int nWhichHandle;
        if (m_nGrabbedState == LEFT_HANDLE_GRABBED)
        {
            fPast = in_fX >= getPaddingLeft() + fTriggerDistance;
            nWhichHandle = LEFT_HANDLE;
        }
        else
        {
            fPast = in_fX <= getWidth() - getPaddingRight() - fTriggerDistance;
            nWhichHandle = RIGHT_HANDLE;
        }

        if (fPast)
        {
            // The flag is set before the listener runs, so a later move during the same grab
            // returns early even if the listener triggers more touch handling.
            m_fTriggered = true;
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  checkTrigger(): whichHandle = " + nWhichHandle);
            if (m_OnTriggerListener != null)
            {
                m_OnTriggerListener.onTrigger(this, nWhichHandle);
            }
        }
    }

    private void notifyGrabbedStateChange()
    {
        // A missing listener is allowed, and the notification is then dropped.
        if (m_OnTriggerListener != null)
        {
            m_OnTriggerListener.onGrabbedStateChange(this, m_nGrabbedState);
        }
    }
}
