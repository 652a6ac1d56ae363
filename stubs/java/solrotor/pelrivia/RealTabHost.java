/*
 * Part of the host stand-in. Robolectric's own TabHost shadow only records the tabs it is given and shows none,
 * and the LocalActivityManager that hosts tab screens starts them through parts of ActivityThread that
 * Robolectric lacks. The home screen needs tabs that Android runs, so the real TabHost and TabSpec come back
 * (empty shadows) and LocalActivityManager starts each tab screen as Android does: created and started, its
 * parent the hosting screen, its window shown in the tab. Registered in robolectric.properties.
 */
package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        @RealObject private LocalActivityManager m_Real;
        private final Map<String, ActivityController<? extends Activity>> m_Tabs = new HashMap<>();
        private Activity m_Current;

        @Implementation
        protected void dispatchCreate(Bundle in_State) {
        }

        @Implementation
        @SuppressWarnings("unchecked")
        protected Window startActivity(String in_sId, Intent in_Intent) {
            ActivityController<? extends Activity> tab = m_Tabs.get(in_sId);
            if (tab == null || !tab.getIntent().filterEquals(in_Intent)) {
                final Activity parent = ReflectionHelpers.getField(m_Real, "mParent");
                try {
                    tab = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(in_Intent.getComponent().getClassName()), in_Intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                // Created with the hosting screen as its parent, as in an activity group, then started.
                shadowOf(tab.create().get()).setParent(parent);
                tab.start();
                m_Tabs.put(in_sId, tab);
            }
            m_Current = tab.get();
            return m_Current.getWindow();
        }

        @Implementation
        protected Activity getActivity(String in_sId) {
            ActivityController<? extends Activity> tab = m_Tabs.get(in_sId);
            return tab == null ? null : tab.get();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return m_Current;
        }
    }
}
