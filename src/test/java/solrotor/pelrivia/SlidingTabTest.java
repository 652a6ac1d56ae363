/*
 * Lays a SlidingTab out at exactly 600 by 120 pixels and drives it with raw touch gestures,
 * recording in order every trigger and every change of grabbed state reported to its listener. The
 * fixed size maps touch coordinates onto the tab's handles: a touch at x = 2 lands at the left
 * edge. drag() sends one complete gesture of down, move and up along the vertical middle, so the
 * tab sees a grab, a slide and a release. The test checks that sliding the left handle one third
 * of the width grabs it and then lets it go without triggering anything.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabTest
{
    private static final int WIDTH  = 600;
    private static final int HEIGHT = 120;

    private SlidingTab m_SlidingTab;
    private final List<Integer> m_Triggers = new ArrayList<>();
    /**
     * Both lists are filled by the listener in the order of its calls, so the tests can compare
     * whole sequences.
     */
    private final List<Integer> m_GrabbedStates = new ArrayList<>();

    @Before
    public void layOut()
    {
        m_SlidingTab = new SlidingTab(RuntimeEnvironment.getApplication());
        // Each side is given four drawables before the tab is measured.
        m_SlidingTab.setLeftTabResources(android.R.drawable.sym_action_call, android.R.drawable.star_on,
                android.R.drawable.btn_default, android.R.drawable.btn_default);
        m_SlidingTab.setRightTabResources(android.R.drawable.ic_delete, android.R.drawable.star_off,
                android.R.drawable.btn_default, android.R.drawable.btn_default);
        m_SlidingTab.setOnTriggerListener(new SlidingTab.OnTriggerListener()
        {
            @Override
            public void onTrigger(View v, int whichHandle)
            {
                m_Triggers.add(whichHandle);
            }

            @Override
            public void onGrabbedStateChange(View v, int grabbedState)
            {
                m_GrabbedStates.add(grabbedState);
            }
        });
        // EXACTLY pins the size, so the layout does not depend on how big the drawables are.
        m_SlidingTab.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                             View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        m_SlidingTab.layout(0, 0, WIDTH, HEIGHT);
    }

    private void drag(float in_fFromX, float in_fToX)
    {
        long nNow = SystemClock.uptimeMillis();
        // The gesture runs along the vertical middle, at y = 60.
        float fY = HEIGHT / 2f;
        // All three events share the down time nNow, and the move and the up come 50 ms apart, so
        // together they form one gesture.
        m_SlidingTab.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, in_fFromX, fY, 0));
        m_SlidingTab.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 50, MotionEvent.ACTION_MOVE, in_fToX, fY, 0));
        m_SlidingTab.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 100, MotionEvent.ACTION_UP, in_fToX, fY, 0));
    }

    @Test
    public void shortDragTriggersNothing()
    {
        // 600 / 3 = 200, so the left handle is dragged from x = 2 to x = 200 and released there.
        drag(2, WIDTH / 3f);

        assertEquals(List.of(), m_Triggers);
        // The handle is grabbed once and released once, and no trigger is recorded.
        assertEquals(List.of(SlidingTab.LEFT_HANDLE_GRABBED, SlidingTab.NO_HANDLE_GRABBED), m_GrabbedStates);
    }
}
