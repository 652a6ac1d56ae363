package solrotor.pelrivia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Vector;

import jp.chatvoice.app.rhodium.R;

/**
 * Singleton that tracks a fixed list of permissions the app needs. It can request them one at a
 * time, each with its own request code, or all together with the bulk code. Results are relayed to
 * at most one callback, which is cleared once a result has been handled.
 */
public class PermissionsHelper {

    /**
     * Per-item request codes start at 100 and increase, so they never equal the bulk code 99. For
     * example, the first item gets 100 and the second gets 101.
     */
    static int m_nNextPermissionRequestID = 100;
    public int m_nBulkPermissionRequestID = 99;


    private static PermissionsHelper instance = null;

    /**
     * External callback for {@link PermissionsHelper}
     */
    public interface RequestPermissionCallbackInterface {

        /**
         * Called whenever a permission change occurs (via {@link #checkAndRequestPermission(Activity, String, RequestPermissionCallbackInterface)} or {@link #requestPermissions(Activity, String[])})
         *
         * @param permission    the permission that has changed
         * @param fGranted      the new state of the permission
         */
        public void onPermissionChange(String permission, boolean fGranted);

        /**
         * Gets called whenever a bulk action takes place (via {@link #requestPermissions(Activity, String[])}/{@link #checkAndRequestPermissions(Activity, RequestPermissionCallbackInterface)}.
         */
        public void onBulkPermissionsSet();

        /**
         * Called whenever the system permissions dialog is about to be shown
         */
        public void onSystemRequestDialogShown();

        /**
         * Called when the dialog is cancelled (as opposed to ok)
         */
        public void onCancel();
    }

    /**
     * External callback for {@link PermissionsHelper}. Set via {@link #checkAndRequestPermission(Activity, String, RequestPermissionCallbackInterface)} and {@link #checkAndRequestPermissions(Activity, RequestPermissionCallbackInterface)}.
     */
    RequestPermissionCallbackInterface m_RequestPermissionCallback = null;

    /**
     * Application context, so checkSelfPermission works without holding an activity.
     */
    private Context m_ApplicationContext = null;

    /**
     * True once a result for a bulk permission request has been received.
     * <p>
     * It is never reset.
     */
    private boolean m_fHasResponded = false;

    /**
     * One required permission with its rationale text and its own request code.
     */
    private class PermissionItem {
        //Members
        boolean m_fGranted = false;
        String m_sPermissionName = "";
        String m_sPermssionRequestMessage = "";
        int m_nRequestIdentifier = -1;
        /**
         * checkAndRequestPermissions skips any item where this is false.
         */
        boolean m_fInitialAsk = true;
        boolean m_fShouldRequest = false;

        // single-element array passed to requestPermissions
        String[] m_PermissionAsArray;

        PermissionItem(String sPermissionMessage, String sPermissionName) {
            m_sPermissionName = sPermissionName;
            m_sPermssionRequestMessage = sPermissionMessage;

            m_PermissionAsArray = new String[1];
            m_PermissionAsArray[0] = sPermissionName;
            m_nRequestIdentifier = m_nNextPermissionRequestID++;
        }
    }

    List<PermissionItem> m_PermissionItemList = new Vector<PermissionItem>();

    /**
     * List order sets the order of rationale lines and of the bulk request. Location is only
     * listed on O_MR1 and later. ANSWER_PHONE_CALLS is only listed on O and later, and only if the
     * telecom helper is active when the singleton is built. The list is never rebuilt afterwards.
     */
    private PermissionsHelper(Context ApplicationContext) {

        m_ApplicationContext = ApplicationContext;

        m_PermissionItemList.add(new PermissionItem(ApplicationContext.getString(R.string.permission_group_reason_CONTACTS), Manifest.permission.READ_CONTACTS));
        m_PermissionItemList.add(new PermissionItem(ApplicationContext.getString(R.string.permission_group_reason_CONTACTS), Manifest.permission.WRITE_CONTACTS));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            m_PermissionItemList.add(new PermissionItem(ApplicationContext.getString(R.string.permission_group_reason_LOCATION), Manifest.permission.ACCESS_FINE_LOCATION));
            m_PermissionItemList.add(new PermissionItem(ApplicationContext.getString(R.string.permission_group_reason_LOCATION), Manifest.permission.ACCESS_COARSE_LOCATION));
        }

        m_PermissionItemList.add(new PermissionItem(ApplicationContext.getString(R.string.permission_group_reason_PHONE), Manifest.permission.READ_PHONE_STATE));

        if (TelecomManagerHelper.getInstance().isActive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)

                m_PermissionItemList.add(new PermissionItem(ApplicationContext.getString(R.string.permission_group_reason_PHONE), Manifest.permission.ANSWER_PHONE_CALLS));
        }

        m_PermissionItemList.add(new PermissionItem(ApplicationContext.getString(R.string.permission_group_reason_PHONE), Manifest.permission.CALL_PHONE));

        m_PermissionItemList.add(new PermissionItem(ApplicationContext.getString(R.string.permission_group_reason_MICROPHONE), Manifest.permission.RECORD_AUDIO));

        // Seed the granted flags from the system so queries are correct before any request.
        updatePermissionStatus();
    }

    public static PermissionsHelper getInstance(Context ApplicationContext) {
        if (instance == null) {
            instance = new PermissionsHelper(ApplicationContext);
        }
        return instance;
    }

    public boolean hasResponded() {
        return m_fHasResponded;
    }

    /**
     * Returns whether the app has all permissions it requires to start.
     *
     * @return true if the app has all permissions it requires to start.
     */
    public boolean canStartupContinue() {
        // Refresh first, so grants or revocations made in system settings are seen. An item that
        // is not granted blocks startup.
        updatePermissionStatus();

        for (PermissionItem Item : m_PermissionItemList)
            if (!Item.m_fGranted) {
                return false;
            }

        return true;
    }

    /**
     * Loops, and sets the {@link PermissionItem#m_fGranted} to the current state from the system
     */
    public void updatePermissionStatus() {
        for (PermissionItem Item : m_PermissionItemList) {
            Item.m_fGranted = (ContextCompat.checkSelfPermission(m_ApplicationContext, Item.m_sPermissionName) == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Returns null for permissions outside the tracked list.
     */
    private PermissionItem getPermissionItem(String sPermissionName) {
        for (PermissionItem Item : m_PermissionItemList) {
            if (Item.m_sPermissionName.equals(sPermissionName))
                return Item;
        }

        // Not one of our interested permissions
        return null;
    }

    /**
     * Tracked permissions use the refreshed flag. Any other permission is asked of the system
     * directly.
     */
    public boolean checkPermission(String sPermissionName) {
        updatePermissionStatus();
        for (PermissionItem Item : m_PermissionItemList) {
            if (Item.m_sPermissionName.equals(sPermissionName)) {
                return Item.m_fGranted;
            }
        }

        // Not one of our interested permissions. Try checkSelfPermission explicitly.
        return (ContextCompat.checkSelfPermission(m_ApplicationContext, sPermissionName) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Should be called by the callback {@link Activity#onRequestPermissionsResult(int, String[], int[])}, or the callback {@link androidx.fragment.app.Fragment#onRequestPermissionsResult(int, String[], int[])}
     *
     * @param requestCode  - the requestCode parameter of onRequestPermissionsResult: identifies the request in m_PermissionItemList
     * @param permissions  - the permissions parameter of onRequestPermissionsResult
     * @param grantResults - the grantResults parameter of onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Bulk result. permissions and grantResults are parallel arrays. Names not in the tracked
        // list are ignored. Empty arrays still mark a response and still fire
        // onBulkPermissionsSet.
        if (requestCode == m_nBulkPermissionRequestID) {
            // This callback was called from requestPermissions
            // Loop through permissions and inform the callback

            m_fHasResponded = true;

            for (int nPermissionIndex = 0; nPermissionIndex < permissions.length; nPermissionIndex++) {
                for (PermissionItem Item : m_PermissionItemList) {
                    if (permissions[nPermissionIndex].equals(Item.m_sPermissionName)) {
                        // Update the cached flag from the result rather than re-querying, so it
                        // matches what the callback is told.
                        Item.m_fGranted = (grantResults[nPermissionIndex] == PackageManager.PERMISSION_GRANTED);

                        // inform the callback that this individual permission has changed
                        if (m_RequestPermissionCallback != null) {
                            m_RequestPermissionCallback.onPermissionChange(permissions[nPermissionIndex], (grantResults[nPermissionIndex] == PackageManager.PERMISSION_GRANTED));
                        }
                    }
                }
            }

            // The callback fires once per bulk result and is then dropped. A later request must
            // supply it again.
            if (m_RequestPermissionCallback != null) {
                // inform the callback that a bulk permission change has taken place
                m_RequestPermissionCallback.onBulkPermissionsSet();
                // no more bulk permissions set requests please
                m_RequestPermissionCallback = null;
            }

            return;
        }

        // reaceiving a callback for a non bulk permission request

        for (PermissionItem Item : m_PermissionItemList) {
            // check the permission identifier and the callback
            if (Item.m_nRequestIdentifier == requestCode) {
                // The item is matched by request code. onPermissionChange fires for every returned
                // entry, even one whose name does not match the item.
                for (int nPermissionIndex = 0; nPermissionIndex < permissions.length; nPermissionIndex++) {
                    // check the permission name (should also match, but just in case)
                    if (permissions[nPermissionIndex].equals(Item.m_sPermissionName)) {
                        Item.m_fGranted = (grantResults[nPermissionIndex] == PackageManager.PERMISSION_GRANTED);
                    }

                    // inform the callback that a permission change has taken place
                    if (m_RequestPermissionCallback != null) {
                        m_RequestPermissionCallback.onPermissionChange(permissions[nPermissionIndex], (grantResults[nPermissionIndex] == PackageManager.PERMISSION_GRANTED));
                    }
                }
            }
        }

        // no more individual permission set change callbacks please
        if (m_RequestPermissionCallback != null) {
            // Cleared even when no item matched the request code.
            m_RequestPermissionCallback = null;
        }
    }

    /**
     * Checks whether a permission is granted. If not, requests it, first showing a rationale dialog when the system suggests one.
     *
     * @param Activity             required to show dialogs, and to call {@link ActivityCompat#requestPermissions(Activity, String[], int)}
     * @param sPermissionName      the permission to check
     * @param RequestCallbackClass the callback for permission change events, may be null
     * @return whether the provided {@code sPermissionName} permission is granted at the end of this method
     */
    public boolean checkAndRequestPermission(final Activity Activity, String sPermissionName, final RequestPermissionCallbackInterface RequestCallbackClass) {
        // Overwrite the callback interface
        m_RequestPermissionCallback = RequestCallbackClass;

        // The callback is replaced on every call, including when the permission is already
        // granted.
        PermissionItem Item = getPermissionItem(sPermissionName);

        if (Item != null) {
            // request permission from the system only if there is no existing or pending permission
            if (!checkPermission(sPermissionName)) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(Activity, sPermissionName)) {
                    // Explain to the user why the permission is needed

                    final PermissionItem fItem = Item;
                    // Captured as finals for the dialog listeners.
                    final Activity fActivity = Activity;
                    final RequestPermissionCallbackInterface fRequestPermissionCallback = RequestCallbackClass;
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity);
                    builder.setTitle(R.string.permission_request_title_individual)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setMessage(Activity.getString(R.string.permission_request_text_individual_1) + " " + Item.m_sPermssionRequestMessage + " " + Activity.getString(R.string.permission_request_text_individual_2))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                // OK reads the callback field, which a later call may have
                                // replaced. Cancel and dismiss use the callback captured at this
                                // call.
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // inform the callback that we are about to show the *real* permission request dialog
                                    if (m_RequestPermissionCallback != null)
                                        m_RequestPermissionCallback.onSystemRequestDialogShown();
                                    //Request the permission
                                    ActivityCompat.requestPermissions(fActivity, fItem.m_PermissionAsArray, fItem.m_nRequestIdentifier);
                                }

                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (fRequestPermissionCallback != null)
                                        fRequestPermissionCallback.onCancel();
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (fRequestPermissionCallback != null)
                                        fRequestPermissionCallback.onCancel();
                                    dialog.dismiss();
                                }
                            });
                    // No dialog is shown on a finishing activity. In that case nothing is
                    // requested and false is returned.
                    if (!Activity.isFinishing())
                        builder.create().show();
                } else {
                    // No explanation needed, request the permission.
                    ActivityCompat.requestPermissions(Activity, Item.m_PermissionAsArray, Item.m_nRequestIdentifier);
                }
            } else {
                // the permission is already granted
                return true;
            }

            // the permission is not yet granted (requestPermissions called, awaiting callback)
            return false;
        }

        // Not one of our interested permissions. Try checkSelfPermission explicitly.
        return (ContextCompat.checkSelfPermission(Activity.getApplicationContext(), sPermissionName) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Bulk flow. Permissions denied before, where the system suggests a rationale, are explained
     * together in one dialog. Every ungranted item is then requested in a single system call.
     */
    public void checkAndRequestPermissions(final Activity Activity, final RequestPermissionCallbackInterface RequestCallbackClass) {

        m_RequestPermissionCallback = RequestCallbackClass;

        // update the m_fGranted members
        updatePermissionStatus();

        // Rationale lines are de-duplicated by text. READ_CONTACTS and WRITE_CONTACTS share the
        // contacts reason, so it appears once as "  - <reason>\n".
        String sMissingPermissions = "";

        /**
         * retrieve a list of missing permissions; whether or not a user should be shown a rationale shown due to prior denial should be done at the point of asking
         */
        for (PermissionItem Item : m_PermissionItemList) {

            // Granted items add no rationale line. They are also left out of the request, because
            // requestNeededPermissions checks the granted flag.
            if (Item.m_fGranted || !Item.m_fInitialAsk) {
                // the permission is granted, or not an initial ask, so do not ask for it
                continue;
            }

            // determine whether we should show the user a message *about* to be presented with a requestPermissions call. This happens if a permission has been denied on a previous occasion.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Activity, Item.m_sPermissionName)) {
                // declined, gather all of them

                if (!sMissingPermissions.contains(Item.m_sPermssionRequestMessage)) {
                    sMissingPermissions += "  - " + Item.m_sPermssionRequestMessage + "\n";
                }
            } else {
                // not requested before, so ask without a rationale
                Item.m_fShouldRequest = true;
            }
        }

        // If any rationale line exists, the dialog comes first. Cancel or back requests nothing
        // and calls onCancel.
        if (sMissingPermissions.length() > 0) {

            // show a rationale

            AlertDialog.Builder builder = new AlertDialog.Builder(Activity);
            builder.setTitle(R.string.permission_request_title_bulk)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setMessage(Activity.getString(R.string.permission_request_text_bulk_1) + sMissingPermissions + Activity.getString(R.string.permission_request_text_bulk_2))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (RequestCallbackClass != null)
                                RequestCallbackClass.onSystemRequestDialogShown();
                            requestNeededPermissions(Activity);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (RequestCallbackClass != null)
                                RequestCallbackClass.onCancel();
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (RequestCallbackClass != null)
                                RequestCallbackClass.onCancel();
                            dialog.dismiss();

                        }
                    });
            // No dialog on a finishing activity, so nothing is requested and the callback stays
            // set.
            if (!Activity.isFinishing())
                builder.create().show();
        } else {
            // go ask for permissions
            requestNeededPermissions(Activity);
        }
    }

    /**
     * Includes every item whose cached flag is false, whatever its m_fShouldRequest or
     * m_fInitialAsk. The callers refresh the flags first.
     */
    void requestNeededPermissions(Activity Activity) {

        List<String> Permissions = new Vector<>();

        for (PermissionItem Item : m_PermissionItemList) {
            if (!Item.m_fGranted) {
                Permissions.add(Item.m_sPermissionName);
            }
        }

        // When everything is granted, no request is made. No result arrives, so the callback is
        // not cleared.
        if (Permissions.size() > 0) {
            // go ask for the appropriate permissions

            String[] PermissionsAsArray = new String[Permissions.size()];
            PermissionsAsArray = Permissions.toArray(PermissionsAsArray);

            // this callback should be called in onRequestPermissionsResult
            ActivityCompat.requestPermissions(Activity, PermissionsAsArray, m_nBulkPermissionRequestID);
        }
    }

    /**
     * Bulk request permissions
     *
     * @param sPermissions array of permissions to request
     */
    public void requestPermissions(Activity Activity, String[] sPermissions) {

        // go ask for the appropriate permissions
        if (sPermissions.length > 0)
            ActivityCompat.requestPermissions(Activity, sPermissions, m_nBulkPermissionRequestID);
    }

}
