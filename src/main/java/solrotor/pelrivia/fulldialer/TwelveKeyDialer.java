package solrotor.pelrivia.fulldialer;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.PhoneAccount;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.pelrivia.app.pelrivia.databinding.TwelveKeyDialerBinding;
import com.pelrivia.app.pelrivia.databinding.VoicemailDialDeleteBinding;

import java.util.Locale;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.PelriviaActivity;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

/**
 * The "dialer" tab of DialtactsActivity: a twelve-key pad that builds a number in the digits field,
 * a delete key, a dial key that places the call through the helper (during a call transfer the
 * helper sends the number to the PBX instead), and a voicemail key. While a call is in progress and
 * no transfer was asked for, a chooser that leads back to the call takes the pad's place.
 */
public class TwelveKeyDialer extends PelriviaActivity implements View.OnClickListener
{
    private static final String LOG_ID = "TwelveKeyDialer";

    private TwelveKeyDialerBinding      m_Binding;
    private VoicemailDialDeleteBinding  m_ButtonsBinding;
    /**
     * Digits handed over before the layout exists (the helper runs onAFCreate once the service is
     * bound); onAFCreate shows them.
     */
    private String                      m_sPendingDigits;

    @Override
    protected void onAFCreate()
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onAFCreate():");

        m_Binding = TwelveKeyDialerBinding.inflate(getLayoutInflater());
        setContentView(m_Binding.getRoot());
        m_ButtonsBinding = VoicemailDialDeleteBinding.bind(findViewById(R.id.voicemailAndDialAndDelete));

        int[] KeyIDs = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
                         R.id.seven, R.id.eight, R.id.nine, R.id.star, R.id.zero, R.id.pound };
        for (int KeyID : KeyIDs) {
            findViewById(KeyID).setOnClickListener(this);
        }
        m_ButtonsBinding.dialButton.setOnClickListener(this);
        m_ButtonsBinding.deleteButton.setOnClickListener(this);
        m_ButtonsBinding.voicemailButton.setOnClickListener(this);

        // The voicemail key dials the retrieve number, which exists only with the voicemail feature.
        m_ButtonsBinding.voicemailButton.setVisibility(
                m_AFHelper.getPropertyValueBool("Pelrivia.PhoneEngine.Rts.Feature_Voicemail:Enabled") ? View.VISIBLE : View.GONE);

        m_Binding.dialpadChooser.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[] { getString(R.string.dialer_chooser_return_to_call) }));
        m_Binding.dialpadChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  dialpadChooser: onItemClick(" + position + ")");
                m_AFHelper.m_PelriviaService.startInCallActivity("", "", false);
            }
        });

        if (m_sPendingDigits != null) {
            setFormattedDigits(m_sPendingDigits);
            m_sPendingDigits = null;
        }
        takeDialUri();
        updateDialpadChooser();
        // A tab is not resumed with DialtactsActivity, which records a DIAL/VIEW tel: URI in
        // onNewIntent, before it resumes: the URI is taken when the host resumes.
        getApplication().registerActivityLifecycleCallbacks(m_HostResumed);
    }

    private final Application.ActivityLifecycleCallbacks m_HostResumed = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityResumed(Activity in_Activity) { if (in_Activity == getParent()) takeDialUri(); }
        @Override public void onActivityCreated(Activity in_Activity, Bundle in_State) { }
        @Override public void onActivityStarted(Activity in_Activity) { }
        @Override public void onActivityPaused(Activity in_Activity) { }
        @Override public void onActivityStopped(Activity in_Activity) { }
        @Override public void onActivitySaveInstanceState(Activity in_Activity, Bundle in_State) { }
        @Override public void onActivityDestroyed(Activity in_Activity) { }
    };

    @Override
    protected void onDestroy()
    {
        getApplication().unregisterActivityLifecycleCallbacks(m_HostResumed);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (m_Binding != null) {
            takeDialUri();
            updateDialpadChooser();
        }
    }

    /**
     * Fills the digits field with a number handed over by DialtactsActivity (extra NUMBER of
     * ACTION_SHOW_DIALER), formatted for display.
     */
    public void setFormattedDigits(String number)
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-setFormattedDigits(): number = " + AFLog.Obfuscate(number));

        if (m_Binding == null) {
            m_sPendingDigits = number;
            return;
        }

        String sFormatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        if (sFormatted == null) {
            sFormatted = number;
        }
        m_Binding.digits.setText(sFormatted);
        m_Binding.digits.setSelection(m_Binding.digits.length());
    }

    /** Shows the number of a tel: URI that DialtactsActivity received with a DIAL or VIEW intent. */
    private void takeDialUri()
    {
        if (!(getParent() instanceof DialtactsActivity)) {
            return;
        }
        Uri DialUri = ((DialtactsActivity) getParent()).getAndClearDialUri();
        if (DialUri != null && PhoneAccount.SCHEME_TEL.equals(DialUri.getScheme())) {
            setFormattedDigits(DialUri.getSchemeSpecificPart());
        }
    }

    /**
     * A dial made during a call only goes through as a transfer, so while a call is in progress the
     * chooser (back to the call) replaces the pad, unless the dialer was opened for a transfer
     * (DialtactsActivity then got ".SHOW_BACK_ARROW").
     */
    private void updateDialpadChooser()
    {
        boolean fTransfer = (getParent() != null)
                && getParent().getIntent().getBooleanExtra(".SHOW_BACK_ARROW", false);
        showDialpadChooser(m_AFHelper.isCallInProgress() && !fTransfer);
    }

    private void showDialpadChooser(boolean in_fShow)
    {
        m_Binding.digitsLayout.setVisibility(in_fShow ? View.GONE : View.VISIBLE);
        findViewById(R.id.dialpad).setVisibility(in_fShow ? View.GONE : View.VISIBLE);
        m_ButtonsBinding.getRoot().setVisibility(in_fShow ? View.GONE : View.VISIBLE);
        m_Binding.dialpadChooser.setVisibility(in_fShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view)
    {
        int nID = view.getId();

        if (nID == R.id.dialButton) {
            dialButtonPressed();
        } else if (nID == R.id.deleteButton) {
            Editable Digits = m_Binding.digits.getText();
            if (Digits.length() > 0) {
                Digits.delete(Digits.length() - 1, Digits.length());
            }
        } else if (nID == R.id.voicemailButton) {
            StickyTabs.saveTab(this, getIntent());
            m_AFHelper.doDial(m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Rts.Voicemail:RetrievePhoneNumber"), "", 0);
        } else {
            switch (nID) {
                case R.id.one:   keyPressed('1'); break;
                case R.id.two:   keyPressed('2'); break;
                case R.id.three: keyPressed('3'); break;
                case R.id.four:  keyPressed('4'); break;
                case R.id.five:  keyPressed('5'); break;
                case R.id.six:   keyPressed('6'); break;
                case R.id.seven: keyPressed('7'); break;
                case R.id.eight: keyPressed('8'); break;
                case R.id.nine:  keyPressed('9'); break;
                case R.id.zero:  keyPressed('0'); break;
                case R.id.star:  keyPressed('*'); break;
                case R.id.pound: keyPressed('#'); break;
                default:         break;
            }
        }
    }

    private void keyPressed(char in_cDigit)
    {
        m_Binding.digits.getText().append(in_cDigit);
    }

    private void dialButtonPressed()
    {
        // The field may hold a formatted number; the engine (and a transfer's DTMF) gets the digits.
        String sNumber = PhoneNumberUtils.stripSeparators(m_Binding.digits.getText().toString());

        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-dialButtonPressed(): number = " + AFLog.Obfuscate(sNumber));

        if (sNumber.isEmpty()) {
            return;
        }

        // Remember the current tab
        StickyTabs.saveTab(this, getIntent());

        m_AFHelper.doDial(sNumber, "", 0);
        m_Binding.digits.getText().clear();
    }

    @Override
    protected String getActivityName()
    {
        return LOG_ID;
    }
}
