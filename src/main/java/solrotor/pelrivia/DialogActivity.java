/*
 * Hosts the app's pop-up alerts in an Activity that shows nothing else, choosing which alert to
 * open or close from the integer DIALOG_ID extra of each incoming intent. Each alert is an
 * anonymous DialogInfo subclass in m_DialogList that builds its AlertDialog, refreshes it before
 * each showing, reads its own intent extras and reacts to service events. Intents are parked with
 * setIntent until the helper's service is bound and are replayed from onAFCreate.
 * showDesiredDialog and dismissAFDialog keep the per-entry visibility flags and m_nDialogCount in
 * step, and the Activity finishes once the count drops to zero. Offline, online and call events
 * from the base class are forwarded to every entry, and each entry decides for itself whether to
 * close its alert.
 */
package solrotor.pelrivia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

/**
 * Overrides the PelriviaActivity callbacks onAFCreate, onOfflineStatus, onOnline,
 * onCallAttemptStart and onCallStart, and relays the event ones to the dialog table.
 */
public class DialogActivity extends PelriviaActivity {

    /**
     * The following are the public interface between the main app and this Activity
     */
    public static final String DIALOG_ID = "Dialog ID";
    /**
     * These IDs must match the m_nDialogID that each DialogInfo entry sets, because getDialogForID
     * matches on that value alone.
     */
    public static final int DIALOG_OFFLINE_ALERT = 1;
    public static final int DIALOG_BRANDED_SERVICE_MISMATCH = 2;
    public static final int DIALOG_ADD_SHORTCUT = 3;
    public static final int DIALOG_HOST_EMPTY_ALERT = 4;
    public static final int DIALOG_MAINTENANCE_ALERT = 6;
    public static final int DIALOG_SUBSCRIPTION_REQUIRED = 7;
    public static final int DIALOG_SELECT_BILLING_PERIOD = 8;

    public static final int DIALOG_BULK_SUBSCRITION_INFO = 9;
    /**
     * Extra keys read by the bulk subscription entry's processIntent; their values replace the
     * title and text on every showing.
     */
    public static final String BULK_SUBSCRIPTION_INFO = ".BulkSubscriptionInfo";
    public static final String BULK_SUBSCRIPTION_TITLE = ".BulkSubscriptionTitle";
    public static final int DIALOG_SUBSCRIPTION_PURCHASE_FAILURE = 10;

    /**
     * Boolean extra; when true the intent closes the dialog named by DIALOG_ID instead of opening
     * it.
     */
    public static final String DISMISS_DIALOG = "Dismiss Dialog";

    public static final int DIALOG_CALL_FAILURE = 11;
    public static final String CALL_FAILURE_MESSAGE = "CallFailureMessage";

    public static final int DIALOG_SUBSCRIPTION_REFRESH_COMPLETE = 12;
    /**
     * Extra key for the text that the maintenance entry formats into its message.
     */
    public static final String MAINTENANCE_END_TIME = ".MaintenanceEndTime";
    /**
     * Shared with the anonymous entries, which write these in processIntent just before showDialog
     * so that createDialog or prepareDialog can read them.
     */
    String m_sCallFailureMessage = "";
    String m_MaintenanceEndTime = "";
    String m_sBulkSubscriptionInfo = "";
    String m_sBulkSubscriptionTitle = "";

    private static final String LOG_ID = "DialogActivity";
    /**
     * Number of entries whose m_fVisible is true; it rises only on a hidden-to-shown change and
     * falls only on a shown-to-hidden change, and the Activity finishes when it reaches zero.
     */
    int m_nDialogCount = 0;

    //----------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"  onCreate(): ");
        super.onCreate(savedInstanceState);
        // This must be done before setContentView
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Placeholder entry with the default ID 0, so a lookup for 0 finds an entry that is never
        // visible; onNewIntent refuses to show ID 0, so its null createDialog is never reached.
        m_DialogList.add(new DialogInfo(this){});
        // Offline alert: its message adds a status line from the helper, which is rebuilt whenever
        // new offline status arrives while the alert is up.
        m_DialogList.add(new DialogInfo(this) {
            {
                m_sDialogName = "DIALOG_OFFLINE_ALERT";
                m_nDialogID = DIALOG_OFFLINE_ALERT;
            }

            // Last values pushed by onOfflineStatus; until the first push they keep their initial
            // values and those are passed to getOfflineStatusString as they are.
            int m_nOfflineState = -10;
            int m_nOfflineReason_v2 = -10;
            int m_nAuthenticationResponse = -10;
            int m_nCountDown = -10;

            @Override
            protected AlertDialog createDialog() {
                AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"+ createEditor():");
                return new AlertDialog.Builder(m_Activity)
                        .setTitle(getString(R.string.offline_alert_label))
                        .setMessage(getString(R.string.offline_alert_text) + "\n\n" + m_AFHelper.getOfflineStatusString(m_nOfflineState, m_nOfflineReason_v2, m_nAuthenticationResponse, m_nCountDown, false))
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }
                        ).create();
            }

            @Override
            protected void prepareDialog(AlertDialog editor, Bundle bundle) {
                // Runs on every showDialog, including re-showing an already created dialog, so the
                // message uses the latest stored status rather than the status at creation time.
                editor.setMessage(getString(R.string.offline_alert_text) + "\n\n" + m_AFHelper.getOfflineStatusString(m_nOfflineState, m_nOfflineReason_v2, m_nAuthenticationResponse, m_nCountDown, false));
            }

            @Override
            protected void onOfflineStatus(int nOfflineState, int nOfflineReason_v2, int nAuthenticationResponse, int nCountDown) {
                // The status is stored even while hidden, so the next prepareDialog shows current
                // data; only the live text update below needs the alert to be visible.
                m_nOfflineState = nOfflineState;
                m_nOfflineReason_v2 = nOfflineReason_v2;
                m_nAuthenticationResponse = nAuthenticationResponse;
                m_nCountDown = nCountDown;

                if (!m_fVisible) {
                    return;
                }

                // m_Dialog is set in onPrepareDialog and cleared in dismissAFDialog, so a null
                // here means the alert was closed in the meantime; the update is skipped and a
                // warning is logged.
                if ((!m_Activity.isFinishing()) && (m_Dialog != null)) {
                    m_Dialog.setMessage(getString(R.string.offline_alert_text) + "\n\n" + m_AFHelper.getOfflineStatusString(m_nOfflineState, m_nOfflineReason_v2, m_nAuthenticationResponse, m_nCountDown, false));
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Warning, getActivityName(),"  onOfflineStatus(): attempting to showDialdog() but activity is already finishing");
                }
            }

            @Override
            protected void onOnline() {
                // Gets online events from the Activity's onOnline fan-out; the helper is told the
                // alert is gone before the dialog is closed.
                if (!m_fVisible) {
                    return;
                }
                // as soon as we go from offline to online no more alerts
                m_AFHelper.OfflineDialogDismissed();
                dismissAFDialog(DIALOG_OFFLINE_ALERT);
            }
        });

        m_DialogList.add(new DialogInfo(this) {
            {
                m_sDialogName = "DIALOG_BRANDED_SERVICE_MISMATCH";
                m_nDialogID = DIALOG_BRANDED_SERVICE_MISMATCH;
            }
                    @Override
                    protected AlertDialog createDialog() {
                        return new AlertDialog.Builder(m_Activity).setTitle(getString(R.string.branded_service_mismatch_alert_title))
                                .setMessage(R.string.branded_service_mismatch_alert_text)
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Routes through dismissAFDialog rather than
                                                // dialog.dismiss() so the visible count drops and
                                                // the Activity can finish.
                                                dismissAFDialog(DIALOG_BRANDED_SERVICE_MISMATCH);
                                            }
                                        }
                                ).create();
                    }
                });

        //----------------------------------------------------------------------------------
        m_DialogList.add(new DialogInfo(this) {
            {
                m_sDialogName = "DIALOG_ADD_SHORTCUT";
                m_nDialogID = DIALOG_ADD_SHORTCUT;
            }
            @Override
            protected AlertDialog createDialog() {
                // Inflates the layout that holds the checkbox which prepareDialog later looks up
                // by ID inside the dialog.
                LayoutInflater factory = (LayoutInflater)m_Activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View textEntryView = factory.inflate(R.layout.add_shortcut_alert, (ViewGroup)findViewById(R.id.add_shortcut_layout));
                AlertDialog dlg = new AlertDialog.Builder(m_Activity)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"  prepareAddShortcutAlert(): onClick() handler for OK button");
                                // OK asks the helper to update the shortcut, then closes the
                                // dialog through the counted path.
                                m_AFHelper.doUpdateShortcut();
                                dismissAFDialog(DIALOG_ADD_SHORTCUT);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"  prepareAddShortcutAlert(): onClick() handler for Cancel button");
                                // Cancel disables future prompts when "don't show again" is set:
                                // with DontShowDefault true, Enabled is written as false, and with
                                // it false, Enabled becomes true.
                                m_AFHelper.doSetProperty("Pelrivia.UserInterface.AddShortcut:Enabled", !m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.AddShortcut:DontShowDefault"));
                                dismissAFDialog(DIALOG_ADD_SHORTCUT);
                            }
                        })
                        .setTitle(getString(R.string.add_shortcut_alert_title))
                        .create();
                // setView with spacing gives the custom view 13 dp of left padding and none on the
                // other sides; dpTopixel(0) is always 0.
                dlg.setView(textEntryView, dpTopixel(13), dpTopixel(0), dpTopixel(0), 0);
                return dlg;
            }

            @Override
            protected void prepareDialog(AlertDialog editor, Bundle bundle) {
                // The lookup goes through the dialog and not the Activity, because the checkbox
                // lives in the dialog's inflated view, which exists once onCreateDialog has run.
                CheckBox checkBox = (CheckBox) editor.findViewById(R.id.add_shortcut_checkbox);
                if (checkBox == null) {
                    AFLog.Get().Write(AFLog.LogLevel.Error, getActivityName(),"  prepareAddShortcutAlert(): checkBox == NULL");
                }
                boolean fDontShowAgain = m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.AddShortcut:DontShowDefault");
                AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"  prepareAddShortcutAlert(): fDontShowAgain = " + fDontShowAgain);
                // The checkbox starts from the stored property on every showing, so a value saved
                // earlier is shown again.
                checkBox.setChecked(fDontShowAgain);

                // Each toggle writes the property at once, so the Cancel handler then reads the
                // user's current choice whichever button ends the dialog.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            AFLog.Get().Write(AFLog.LogLevel.Debug,getActivityName() ,"  prepareAddShortcutAlert(): don't show again checkbox is checked");
                            m_AFHelper.doSetProperty("Pelrivia.UserInterface.AddShortcut:DontShowDefault", true);
                        } else {
                            AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"  prepareAddShortcutAlert(): don't show again checkbox is NOT checked");
                            m_AFHelper.doSetProperty("Pelrivia.UserInterface.AddShortcut:DontShowDefault", false);
                        }
                    }
                });
            }
        });

        //----------------------------------------------------------------------------------
        m_DialogList.add(new DialogInfo(this) {
            {
                m_sDialogName = "DIALOG_HOST_EMPTY_ALERT";
                m_nDialogID = DIALOG_HOST_EMPTY_ALERT;
            }
            @Override
            protected AlertDialog createDialog() {
                AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"+ createHostEmptyAlert():");
                return new AlertDialog.Builder(m_Activity)
                        .setMessage(R.string.hostempty_alert_text)
                        .setTitle(getString(R.string.hostempty_alert_label))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"  prepareHostEmptyAlert(): onClick() handler for OK button");
                                dismissAFDialog(DIALOG_HOST_EMPTY_ALERT);
                            }
                        })
                        .create();
            }
        });

        // Maintenance alert: the end-time text comes from the intent through processIntent, and
        // the alert closes itself once the service reports online.
        m_DialogList.add(new DialogInfo(this) {
            {
                m_sDialogName = "DIALOG_MAINTENANCE_ALERT";
                m_nDialogID = DIALOG_MAINTENANCE_ALERT;
            }
                    @Override
                    protected AlertDialog createDialog() {
                        return new AlertDialog.Builder(m_Activity)
                                .setTitle(getString(R.string.maintenance_alert_label))
                                .setMessage(String.format(getString(R.string.maintenance_alert_text_p1), m_MaintenanceEndTime))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"  prepareMaintenanceAlert(): onClick() handler for OK button");
                                        dismissAFDialog(DIALOG_MAINTENANCE_ALERT);
                                    }
                                })
                                .create();
                    }

                    @Override
                    protected void onOnline() {
                        if (!m_fVisible) {
                            return;
                        }
                        dismissAFDialog(DIALOG_MAINTENANCE_ALERT);
                    }

                    @Override
                    protected void processIntent(Intent intent) {
                        Bundle bundle = intent.getExtras();
                        // Called by showDesiredDialog before showDialog, so the field is filled
                        // before the first createDialog formats it.
                        m_MaintenanceEndTime = bundle.getString(MAINTENANCE_END_TIME);
                    }
                });

        // Subscription-required alert, whose buttons depend on the subscription vendor-type
        // property read when the dialog is created.
        m_DialogList.add(new DialogInfo(this){
            {
                m_sDialogName = "DIALOG_SUBSCRIPTION_REQUIRED";
                m_nDialogID = DIALOG_SUBSCRIPTION_REQUIRED;
            }
            @Override
                    protected AlertDialog createDialog() {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ createSubscriptionRequiredAlert():");

                        String sVendor = m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Subscription:VendorType");
                        // For this one vendor type the alert has only a single closing button; any
                        // other vendor value also gets a button that opens the subscription
                        // screen.
                        if (sVendor.equals("VENDOR_TYPE_RHODIUM")) {
                            String sMsg = getString(R.string.subscription_required_alert_text_rhodium);
                            return new AlertDialog.Builder(m_Activity)
                                    .setTitle(getString(R.string.subscription_required_alert_title))
                                    .setMessage(sMsg)
                                    .setNegativeButton(R.string.subscription_required_btn_ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  Subscription Required Alert(): onClick() handler for Cancel button");
                                                    dismissAFDialog(DIALOG_SUBSCRIPTION_REQUIRED);
                                                }
                                            }).create();
                        }

                        else {
                            String sMsg = getString(R.string.subscription_required_alert_text);
                            return new AlertDialog.Builder(m_Activity)
                                    .setTitle(getString(R.string.subscription_required_alert_title))
                                    .setMessage(sMsg)
                                    .setPositiveButton(R.string.subscription_required_btn_subscribe_text,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  Subscription Required Alert(): onClick() handler for OK button");
                                                    AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  Subscription Required Alert(): will launch SubscriptionBulkActivity");
                                                    // The new screen is started with the helper's
                                                    // application context as the package context, and
                                                    // this alert is then closed through the counted
                                                    // path.
                                                    Intent intent = new Intent(m_AFHelper.GetApplicationContext(), SubscriptionBulkActivity.class);
                                                    startActivity(intent); //launch activity
                                                    dismissAFDialog(DIALOG_SUBSCRIPTION_REQUIRED);
                                                }
                                            })
                                    .setNegativeButton(R.string.subscription_required_btn_not_now_text,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  Subscription Required Alert(): onClick() handler for Cancel button");
                                                    dismissAFDialog(DIALOG_SUBSCRIPTION_REQUIRED);
                                                }
                                            }).create();
                        }
                    }
                });

        // Billing-period prompt: its only button closes the dialog, and there is no per-showing
        // state.
        m_DialogList.add(new DialogInfo(this){
            {
                m_sDialogName = "DIALOG_SELECT_BILLING_PERIOD";
                m_nDialogID = DIALOG_SELECT_BILLING_PERIOD;
            }
                    @Override
                    protected AlertDialog createDialog() {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"+ create SelectBillingPeriod alert");

                        return new AlertDialog.Builder(m_Activity)
                                .setMessage(R.string.select_billing_period_alert_text)
                                .setTitle(getString(R.string.select_billing_period_alert_label))
                                .setPositiveButton(R.string.subscription_required_btn_subscribe_text, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"  SelectBillingPeriod alert: onClick() handler for OK button");
                                        dismissAFDialog(DIALOG_SELECT_BILLING_PERIOD);
                                    }
                                })
                                .create();
                    }
                });

        // Bulk subscription info: the text view is created in createDialog and kept in this entry,
        // with the HTML extra rendered into it.
        m_DialogList.add(new DialogInfo(this){
            TextView m_HTMLTextView = null;
            {
                m_sDialogName = "DIALOG_BULK_SUBSCRITION_INFO";
                m_nDialogID = DIALOG_BULK_SUBSCRITION_INFO;
            }
                    @Override
                    protected AlertDialog createDialog() {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"+ createBulkSubscriptionInfoDialog():");
                        AlertDialog.Builder editor = new AlertDialog.Builder(m_Activity);
                        m_HTMLTextView = new TextView(m_Activity);
                        // Html.fromHtml turns the HTML markup in the intent extra into styled text
                        // for the view.
                        m_HTMLTextView.setText(Html.fromHtml(m_sBulkSubscriptionInfo));

                        editor.setTitle(getString(R.string.bulk_subscription_info_dialog_title))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // dismiss() here still reaches dismissAFDialog, through
                                        // the dismiss listener that onPrepareDialog installs.
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog dlg = editor.create();
                        dlg.setView(m_HTMLTextView, dpTopixel(24), dpTopixel(20), dpTopixel(0), 0);
                        return dlg;

                    }

                    @Override
                    protected void prepareDialog(AlertDialog editor, Bundle bundle) {
                        // Title and message are replaced on each showing from the values
                        // processIntent stored just before.
                        editor.setTitle(m_sBulkSubscriptionTitle);
                        editor.setMessage(m_sBulkSubscriptionInfo);
                    }

                    @Override
                    protected void processIntent(Intent intent) {
                        //Here's where you would store this information to be used later ini the dialog box.
                        Bundle bundle = intent.getExtras();
                        // Both values come from the newest intent and overwrite the previous ones,
                        // so each showing reflects the request that opened it.
                        m_sBulkSubscriptionInfo = bundle.getString(BULK_SUBSCRIPTION_INFO);
                        m_sBulkSubscriptionTitle = bundle.getString(BULK_SUBSCRIPTION_TITLE);
                    }
                });

        // Purchase-failure alert: static title and text, closed by its OK button through the
        // counted path.
        m_DialogList.add(new DialogInfo(this){
            {
                m_sDialogName = "DIALOG_SUBSCRIPTION_PURCHASE_FAILURE";
                m_nDialogID = DIALOG_SUBSCRIPTION_PURCHASE_FAILURE;
            }

                    @Override
                    protected AlertDialog createDialog() {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"+ create SelectBillingPeriod alert");

                        return new AlertDialog.Builder(m_Activity)
                                .setTitle(getString(R.string.subscription_purchase_failure_alert_label))
                                .setMessage(R.string.subscription_purchase_failure_alert_text)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"  SelectBillingPeriod alert: onClick() handler for OK button");
                                        dismissAFDialog(DIALOG_SUBSCRIPTION_PURCHASE_FAILURE);
                                    }
                                })
                                .create();
                    }
                });

        //----------------------------------------------------------------------------------
        m_DialogList.add(new DialogInfo(this){
            {
                m_sDialogName = "DIALOG_CALL_FAILURE";
                m_nDialogID = DIALOG_CALL_FAILURE;
            }
            @Override
                    protected AlertDialog createDialog() {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ create Call Failure alert");

                        return new AlertDialog.Builder(m_Activity)
                                .setTitle(getString(R.string.call_failure_alert_title))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  call failure alert: onClick() handler for OK button");
                                        dismissAFDialog(DIALOG_CALL_FAILURE);
                                    }
                                }).create();
                    }

                    @Override
                    protected void prepareDialog(AlertDialog editor, Bundle bundle) {
                        // The message is set here, not in createDialog, so each new failure intent
                        // shows its own text even when the dialog object is reused.
                        editor.setMessage(m_sCallFailureMessage);
                    }

                    @Override
                    protected void processIntent(Intent intent) {
                        //Here's where you would store this information to be used later in the dialog box.
                        Bundle bundle = intent.getExtras();
                        // Read in showDesiredDialog before showDialog, which then calls
                        // onPrepareDialog and so prepareDialog above.
                        m_sCallFailureMessage = bundle.getString(CALL_FAILURE_MESSAGE);
                    }

                    @Override
                    protected void onCallAttemptStart() {
                        // Skipped when hidden, so a call attempt does not log a warning from
                        // dismissAFDialog for an alert that is not up.
                        if (!m_fVisible) {
                            return;
                        }
                        // as soon as true call attempt was made, we no more need this alert
                        dismissAFDialog(DIALOG_CALL_FAILURE);
                    }

                    @Override
                    protected void onCallStart() {
                        if (m_fVisible) {
                            dismissAFDialog(DIALOG_CALL_FAILURE);
                        }
                    }
                });

        // Refresh-complete notice: static text, closed by its OK button.
        m_DialogList.add(new DialogInfo(this){
            {
                m_sDialogName = "DIALOG_SUBSCRIPTION_REFRESH_COMPLETE";
                m_nDialogID = DIALOG_SUBSCRIPTION_REFRESH_COMPLETE;
            }
                    @Override
                    protected AlertDialog createDialog() {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ create subscription refresh complete alert");

                        return new AlertDialog.Builder(m_Activity)
                                .setTitle(getString(R.string.subscription_refresh_complete_alert_title))
                                .setMessage(R.string.subscription_refresh_complete_alert_text)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  Subscription refresh complete alert: onClick() handler for OK button");
                                        dismissAFDialog(DIALOG_SUBSCRIPTION_REFRESH_COMPLETE);
                                    }
                                }).create();
                    }
                });
        // Handles the launching intent the same way as later ones; it has to come after every
        // entry is added, because onNewIntent looks dialogs up by ID.
        onNewIntent(getIntent());
    }//onCreate()

    //----------------------------------------------------------------------------------
    /**
     * Processes the intent only once the service is bound
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Until the service is bound the intent is only stored; onAFCreate later calls this again
        // with getIntent(), and since setIntent replaces the stored intent, only the latest of
        // several early intents is replayed.
        if (!m_AFHelper.IsServiceBound()) {
            // service is not bound yet, let's save this intent for deferred processing
            AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  DialogActivity.onNewIntent(): service not bound yet, saving intent");
            setIntent(intent);
            return;
        }

        // Stored again so getIntent() always returns the intent that was handled last.
        setIntent(intent);
        AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  DialogActivity.onNewIntent(): service bound, continue");
        super.onNewIntent(intent);
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onNewIntent(): intent.getAction() = " + intent.getAction());
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onNewIntent(): DISMISS_DIALOG = " + intent.getBooleanExtra(DISMISS_DIALOG, false) );
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onNewIntent(): m_nDialogCount = " + m_nDialogCount );

        // A missing DIALOG_ID gives 0; for a dismiss request that finds the placeholder, which is
        // never visible, so only a warning is logged.
        int nID = intent.getIntExtra(DIALOG_ID, 0);
        if (intent.getBooleanExtra(DISMISS_DIALOG, false)) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onNewIntent(): about to call dismissAFDialog( " + nID + " )");
            dismissAFDialog(nID);
        } else {

            // ID 0 is rejected here even though the placeholder entry makes getDialogForID(0)
            // non-null.
            if (nID != 0 && getDialogForID(nID) != null) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onNewIntent(): showing DIALOG_ID = " + getDialogForID(nID).m_sDialogName);
                // m_fWantVisible marks the request; showDesiredDialog turns it into m_fVisible and
                // clears it.
                getDialogForID(nID).m_fWantVisible = true;
                if (m_AFHelper.IsServiceBound()) {
                    showDesiredDialog(nID, intent);
                }
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  onNewIntent(): showing DIALOG_ID = " + nID + " is not in Dialog list");
            }
        }
    }

    //----------------------------------------------------------------------------------
    private void showDesiredDialog(int nID, Intent intent) {

        // Order matters: processIntent fills the entry's fields before showDialog, which creates
        // the dialog on first use and runs onPrepareDialog on every call.
        if (getDialogForID(nID) != null) {
            getDialogForID(nID).processIntent(intent);
            if (getDialogForID(nID).m_fWantVisible) {
                // Showing an alert that is already up does not raise the count again; for example,
                // two offline intents in a row leave m_nDialogCount at 1.
                if (!getDialogForID(nID).m_fVisible) {
                    m_nDialogCount++;
                }
                getDialogForID(nID).m_fVisible = true;
                getDialogForID(nID).m_fWantVisible = false;
                // Uses Activity's managed-dialog API: onCreateDialog runs the first time for an
                // ID, and onPrepareDialog runs before each showing.
                showDialog(nID);
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  showDesiredDialog(): dialog DIALOG_ID = " + getDialogForID(nID).m_sDialogName + " NOT want visible");
            }
        }else{
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  dismissAFDialog(): dialog DIALOG_ID = " + nID + " NOT in list of dialogs");
        }
    }

    @Override
    //----------------------------------------------------------------------------------
    protected void onAFCreate() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  DialogActivity.onAFCreate(): ");
        // getIntent() returns the intent parked by onNewIntent, or the launching intent if nothing
        // newer has arrived.
        Intent intent = getIntent();
        if (intent != null) {
            //Since we have deferred intent processing till service is bound, we do it now
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  DialogActivity.onAFCreate(): resending saved intent");
            onNewIntent(getIntent());
        }
    }


    //----------------------------------------------------------------------------------
    private void dismissAFDialog(int nID) {
        // Central close path used by buttons, listeners, intents and events; it keeps the
        // visibility flags and m_nDialogCount matched.
        if (getDialogForID(nID) != null) {
            // A second call for the same ID finds m_fVisible false and only logs, so the listener
            // below triggering again cannot decrement twice.
            if (getDialogForID(nID).m_fVisible) {
                // Example: offline and call-failure alerts up gives a count of 2; closing offline
                // leaves 1, and closing call failure reaches 0 and finishes the Activity.
                m_nDialogCount--;
                getDialogForID(nID).m_fVisible = false;
                getDialogForID(nID).m_fWantVisible = false;
                if (getDialogForID(nID).m_Dialog != null) {
                    // Listeners are removed before dismissDialog, because the dismiss listener set
                    // in onPrepareDialog calls back into this method.
                    getDialogForID(nID).m_Dialog.setOnDismissListener(null);
                    getDialogForID(nID).m_Dialog.setOnCancelListener(null);
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "* DialogActivity.dismissAFDialog(): null m_dialog when clearing Dismiss Listeners, while deleting dialog in_nID = " + nID);
                }

                try {
                    // dismissDialog throws when no dialog was ever shown for this ID; that case is
                    // logged and the bookkeeping below still runs.
                    dismissDialog(nID);
                } catch (Exception e) {
                    //Dialog not created.
                    AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* DialogActivity.dismissAFDialog(): exception thrown when deleting dialog in_nID = " + nID);
                }
                // The managed dialog stays cached by the Activity; m_Dialog is reassigned by
                // onPrepareDialog the next time this ID is shown.
                getDialogForID(nID).m_Dialog = null;
                // Resetting to 0 after finish() keeps the count from staying negative if an extra
                // decrement ever happened.
                if (m_nDialogCount <= 0) {
                    finish();
                    m_nDialogCount = 0;
                }
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  dismissAFDialog(): dialog DIALOG_ID = " + getDialogForID(nID).m_sDialogName + " NOT visible");
            }
        }else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  dismissAFDialog(): dialog DIALOG_ID = " + nID + " NOT in list of dialogs");
        }
    }

    //----------------------------------------------------------------------------------
    @Override
    protected AlertDialog onCreateDialog(int nID,final Bundle args) {
        // Reached through showDialog only for an ID this Activity's manager has not built yet; the
        // entry's createDialog supplies the AlertDialog.
        if (getDialogForID(nID) != null) {
            AlertDialog editor = getDialogForID(nID).createDialog();
            // A touch outside no longer cancels the dialog; the back key can still cancel it,
            // which reaches dismissAFDialog through the cancel listener.
            editor.setCanceledOnTouchOutside(false);
            getDialogForID(nID).m_Dialog = editor;
            // The entry was found by this same ID, so this assignment leaves m_nDialogID
            // unchanged.
            getDialogForID(nID).m_nDialogID = nID;
            return editor;
        }
        else
        {
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  onCreateDialog(): dialog DIALOG_ID = " + nID + " NOT in list of dialogs");
            return null;
        }
    }

    //----------------------------------------------------------------------------------
    protected DialogInfo getDialogForID(int nID) {
        // Linear search that logs every call, and many methods call it several times per
        // operation; the first entry with a matching ID wins.
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"  DialogActivity.getDialogForID( in_nDialogID = " +  Integer.toString(nID) + " ):");
        Iterator<DialogInfo> diterator = m_DialogList.iterator();
        while (diterator.hasNext()) {
            DialogInfo curDialogInfo = diterator.next();
            // Null entries are skipped here and in every other loop over the list.
            if (curDialogInfo == null) {
                continue;
            }
            if (curDialogInfo.m_nDialogID == nID) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  getDialogForID(): found dialog with ID = " + curDialogInfo.m_nDialogID );
                return curDialogInfo;
            }
        }
        return null;
    }

    //----------------------------------------------------------------------------------
    @Override
    protected void onPrepareDialog(final int in_nID, Dialog in_Dialog, Bundle args) {
        if (getDialogForID(in_nID) != null) {
            // The cast holds because onCreateDialog only returns AlertDialogs from createDialog.
            AlertDialog editor = (AlertDialog) in_Dialog;
            // Restores the reference that dismissAFDialog cleared, so event hooks such as the
            // offline status update can reach the reused dialog.
            getDialogForID(in_nID).m_Dialog = editor;
            // Runs the entry's refresh before the listeners are attached, so text set here is in
            // place when the dialog appears.
            getDialogForID(in_nID).prepareDialog(editor, args);

            // Listeners are installed on each showing because dismissAFDialog removes them;
            // back-key cancel and any direct dismiss() then reach the counted path.
            OnCancelListener cancelListener = new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissAFDialog(in_nID);
                }
            };
            in_Dialog.setOnCancelListener(cancelListener);

            OnDismissListener dismissListener = new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissAFDialog(in_nID);
                }
            };
            in_Dialog.setOnDismissListener(dismissListener);
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  onCreateDialog(): dialog DIALOG_ID = " + in_nID + " NOT in list of dialogs");
        }
    }

    //----------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  DialogActivity.onDestroy():");
        // Closes every alert still marked visible so the flags and count are cleared before the
        // base class tears down.
        Iterator<DialogInfo> diterator = m_DialogList.iterator();
        while (diterator.hasNext()) {
            DialogInfo curDialogInfo = diterator.next();
            if (curDialogInfo == null) {
                continue;
            }
            if (curDialogInfo.m_fVisible) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onDestroy(): about to call dismissAFDialog( " + curDialogInfo.m_nDialogID + " )");
                // The last close here brings the count to 0, which calls finish() while the
                // Activity is already being destroyed.
                dismissAFDialog(curDialogInfo.m_nDialogID);
            }
        }
        super.onDestroy();
    }

    //----------------------------------------------------------------------------------
    @Override
    protected void onOfflineStatus(int in_nOfflineState, int in_nOfflineReason_v2, int in_nAuthenticationResponse, int in_nCountDown) {
        // Every entry gets the status, including hidden ones; only the offline entry overrides
        // this hook, and it stores the values for its next showing.
        super.onOfflineStatus(in_nOfflineState, in_nOfflineReason_v2, in_nAuthenticationResponse, in_nCountDown);
        Iterator<DialogInfo> diterator = m_DialogList.iterator();
        while (diterator.hasNext()) {
            DialogInfo curDialogInfo = diterator.next();
            if (curDialogInfo == null) {
                continue;
            }
            curDialogInfo.onOfflineStatus(in_nOfflineState,in_nOfflineReason_v2,in_nAuthenticationResponse, in_nCountDown);
        }
    }

    //----------------------------------------------------------------------------------
    @Override
    protected void onOnline() {
        // Base handling runs first, then each entry's hook; the offline and maintenance entries
        // close themselves if visible.
        super.onOnline();
        Iterator<DialogInfo> diterator = m_DialogList.iterator();
        while (diterator.hasNext()) {
            DialogInfo curDialogInfo = diterator.next();
            if (curDialogInfo == null) {
                continue;
            }
            curDialogInfo.onOnline();
        }
    }

    @Override
    protected void onCallAttemptStart(int callId, String sCallId, String sCallSetup, int prevState, String reason) {
        // The call details are not passed on; entries only learn that an attempt began.
        super.onCallAttemptStart(callId, sCallId, sCallSetup, prevState, reason);
        Iterator<DialogInfo> diterator = m_DialogList.iterator();
        while (diterator.hasNext()) {
            DialogInfo curDialogInfo = diterator.next();
            if (curDialogInfo == null) {
                continue;
            }
            // dismissAFDialog called from an entry does not change m_DialogList, so this iterator
            // stays valid even if finish() runs mid-loop.
            curDialogInfo.onCallAttemptStart();
        }
    }

    @Override
    protected void onCallStart(int nCallID, String sCallID, String sRemoteCallID, int nOldState) {
        super.onCallStart(nCallID, sCallID, sRemoteCallID, nOldState);
        Iterator<DialogInfo> diterator = m_DialogList.iterator();
        while (diterator.hasNext()) {
            DialogInfo curDialogInfo = diterator.next();
            if (curDialogInfo == null) {
                continue;
            }
            // Only the call-failure entry reacts, closing itself when it is visible.
            curDialogInfo.onCallStart();
        }
    }


    /**
     * Base for one table entry; the anonymous subclasses override only the hooks they need, and
     * the default hooks do nothing.
     */
    private class DialogInfo {
        /**
         * Name used only in log messages.
         */
        String m_sDialogName = "<Dialog>";
        /**
         * Key that getDialogForID matches; set in each subclass's instance initializer, and left
         * at 0 for the placeholder.
         */
        int m_nDialogID = 0;
        /**
         * m_fVisible is the counted state; m_fWantVisible is a request flag set in onNewIntent and
         * cleared in showDesiredDialog or dismissAFDialog.
         */
        boolean m_fVisible = false;
        boolean m_fWantVisible = false;
        Activity m_Activity = null;
        /**
         * The live dialog while shown; assigned in onCreateDialog and onPrepareDialog and cleared
         * in dismissAFDialog.
         */
        AlertDialog m_Dialog = null;

        public DialogInfo(Activity in_Activity) {
            m_Activity = in_Activity;
        }

        /**
         * Returns null by default; every entry that can be shown overrides it, and onCreateDialog
         * calls setCanceledOnTouchOutside on the result.
         */
        protected AlertDialog createDialog() {
            return null;
        }
        /**
         * Called from onPrepareDialog before each showing, with the args bundle passed on
         * unchanged.
         */
        protected void prepareDialog(AlertDialog editor, Bundle bundle) {
        }

        /**
         * Called from showDesiredDialog with the triggering intent before showDialog; entries that
         * read extras do so here.
         */
        protected void processIntent(Intent in_Intent) {
        }

        protected void onOfflineStatus(int nOfflineState, int nOfflineReason_v2, int nAuthenticationResponse, int nCountDown) {
        }

        protected void onOnline() {
        }

        protected void onCallAttemptStart() { }

        protected void onCallStart() { }

        /**
         * Converts density-independent pixels to pixels by multiplying by display density and
         * truncating; for example, 13 dp at density 1.5 gives 19.5, which becomes 19.
         */
        public int dpTopixel(double dp){
            final float scale = m_Activity.getResources().getDisplayMetrics().density;
            return (int) (dp*scale);
        }
    }

    /**
     * Supplies the tag that the entries' click and event handlers log with.
     */
    @Override protected String getActivityName() {
        return LOG_ID;
    }

    /**
     * Created by a field initializer, so it exists before onCreate adds the entries; order matters
     * only for lookups, where the first matching ID is returned.
     */
    private List<DialogInfo> m_DialogList = new ArrayList<DialogInfo>();

    public static final String TEL = "tel";
}
