/*
 * Part of the host stand-in. Android runs an activity's managed dialogs (showDialog, dismissDialog, removeDialog)
 * in Activity itself: it creates a dialog through onCreateDialog(id, args), prepares it through
 * onPrepareDialog(id, dialog, args) each time it is shown, and keeps it until removed. Robolectric's Activity
 * shadow replaces them with its own that only calls onCreateDialog(id), so screens that build their dialogs with
 * the arguments show none. This shadow keeps all of Robolectric's Activity and lets Android's own managed-dialog
 * code run. Register it in robolectric.properties (shadows=).
 */
package solrotor.pelrivia;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Activity.class)
public class ShadowActivityDialogs extends ShadowActivity {
    @ForType(Activity.class)
    interface Managed {
        @Direct void showDialog(int in_nId);
        @Direct boolean showDialog(int in_nId, Bundle in_Args);
        @Direct void dismissDialog(int in_nId);
        @Direct void removeDialog(int in_nId);
    }

    @Implementation
    protected void showDialog(int in_nId) { reflector(Managed.class, realActivity).showDialog(in_nId); }

    @Implementation
    protected boolean showDialog(int in_nId, Bundle in_Args) { return reflector(Managed.class, realActivity).showDialog(in_nId, in_Args); }

    @Implementation
    protected void dismissDialog(int in_nId) { reflector(Managed.class, realActivity).dismissDialog(in_nId); }

    @Implementation
    protected void removeDialog(int in_nId) { reflector(Managed.class, realActivity).removeDialog(in_nId); }
}
