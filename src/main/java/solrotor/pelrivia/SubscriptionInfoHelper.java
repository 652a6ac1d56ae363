/*
 * Turns SubscriptionInfo records into display text for a TextView. Date strings are produced with
 * Android DateUtils from times in seconds. When seconds are requested, or when
 * shouldAddHoursMinsSecs finds the expiry close to now, a time of day is added and the seconds are
 * spliced in after the minutes with a regular expression. RefreshSubscriptionStatusLabel combines
 * these with localized period names from getSubscriptionPeriodFromProductID into one status line
 * and colours it red in every case except an active auto-renewing subscription. The product-type
 * methods map the same five codes, 0 to 4, to product ID text and to period names.
 */
package solrotor.pelrivia;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

public class SubscriptionInfoHelper
{
	private static final String 	LOG_ID	= "SUBI_HLP";
	
	//-----------------------------------------------------------------------------
	
	Context				m_Context;
	
	//-----------------------------------------------------------------------------

	public SubscriptionInfoHelper(Context in_Context)
	{
		m_Context						= in_Context;
	}
	
	//-----------------------------------------------------------------------------

	public String getDateString(long in_tDateInSeconds, boolean in_fDisplaySeconds)
	{
		// DateUtils takes milliseconds, hence the multiplication by 1000 in both branches.
		if (in_fDisplaySeconds)
		{
			//---------------------------------------------------------------
			// Format with seconds inserted after hours and minutes
			//---------------------------------------------------------------

			String			sDateTime	= DateUtils.formatDateTime(m_Context, in_tDateInSeconds * 1000, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);

			// Match group 1: text up to the minutes, group 2: the rest
			Matcher			oMatcher	= Pattern.compile("^(.*[0-9]{2}:[0-9]{2})([^:].*$)").matcher(sDateTime);

			// The greedy first group ends at the last two-digit hours and minutes that are
			// followed by a non-colon character, so "…10:05 PM" with 7 seconds becomes "…10:05:07
			// PM"; with a one-digit hour or nothing after the minutes there is no match and the
			// text is returned without seconds.
			if (oMatcher.matches())
			{
				// The seconds come from the input itself, modulo 60, padded to two digits.
				String	sCompleteDateTime	= oMatcher.group(1) + ":" + String.format("%02d", in_tDateInSeconds % 60) + oMatcher.group(2);

				return (sCompleteDateTime);
			}
			else
			{
				return (sDateTime);
			}
		}

		return (DateUtils.formatDateTime(m_Context, in_tDateInSeconds * 1000, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
	}
	
	//-----------------------------------------------------------------------------

	public String getExpiryDateString(SubscriptionInfo in_SubscriptionInfo, boolean in_fDisplaySeconds)
	{
		// Kept in milliseconds for DateUtils; the seconds shown below are taken back out of it.
		long			tExpiryDateInMillis	= in_SubscriptionInfo.m_tExpiryTime * 1000;

		//---------------------------------------------------------------
		// Show date plus hours, minutes, and seconds when the expiry
		// time is near or when seconds are requested.
		//---------------------------------------------------------------

		if (shouldAddHoursMinsSecs(in_SubscriptionInfo) || in_fDisplaySeconds)
		{
			//---------------------------------------------------------------
			// Format with seconds inserted after hours and minutes
			//---------------------------------------------------------------

			String			sDateTime	= DateUtils.formatDateTime(m_Context, tExpiryDateInMillis, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);

			// Match group 1: text up to the minutes, group 2: the rest
			Matcher			oMatcher	= Pattern.compile("^(.*[0-9]{2}:[0-9]{2})([^:].*$)").matcher(sDateTime);
			
			if (oMatcher.matches())
			{
				// As in getDateString: dividing back to seconds and taking modulo 60 gives the
				// seconds inserted after the minutes.
				String	sCompleteDateTime	= oMatcher.group(1) + ":" + String.format("%02d", (tExpiryDateInMillis / 1000) % 60) + oMatcher.group(2);
				
				return (sCompleteDateTime);
			}
			else
			{
				return (sDateTime);
			}
		}
		
		// Same instant as tExpiryDateInMillis, formatted as a date only.
		return (DateUtils.formatDateTime(m_Context, 1000 * in_SubscriptionInfo.m_tExpiryTime, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
	}
	
	//-----------------------------------------------------------------------------

	public String getGraceDateString(SubscriptionInfo in_SubscriptionInfo, int in_nSubscriptionMode, boolean in_fDisplaySeconds)
	{
		// Grace end in seconds converted to milliseconds; since mode 3 and unknown modes add no
		// grace, for them this shows the expiry itself.
		long			tGraceDateInMillis	= in_SubscriptionInfo.getEffectiveGraceTime(in_nSubscriptionMode) * 1000;
		
		//---------------------------------------------------------------
		// Show date plus hours, minutes, and seconds when the expiry
		// time is near or when seconds are requested.
		//---------------------------------------------------------------

		if (shouldAddHoursMinsSecs(in_SubscriptionInfo) || in_fDisplaySeconds)
		{
			//---------------------------------------------------------------
			// Format with seconds inserted after hours and minutes
			//---------------------------------------------------------------

			String			sDateTime	= DateUtils.formatDateTime(m_Context, tGraceDateInMillis, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);

			// Match group 1: text up to the minutes, group 2: the rest
			Matcher			oMatcher	= Pattern.compile("^(.*[0-9]{2}:[0-9]{2})([^:].*$)").matcher(sDateTime);
			
			if (oMatcher.matches())
			{
				String	sCompleteDateTime	= oMatcher.group(1) + ":" + String.format("%02d", (tGraceDateInMillis / 1000) % 60) + oMatcher.group(2);
				
				return (sCompleteDateTime);
			}
			else
			{
				return (sDateTime);
			}
		}
		
		return (DateUtils.formatDateTime(m_Context, tGraceDateInMillis, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
	}
	
	//-----------------------------------------------------------------------------

	public void RefreshSubscriptionStatusLabel(TextView in_SubscriptionStatusTextView, SubscriptionInfo in_ActiveDisplaySubscription, boolean in_fUseAbbreviatedText, int in_nSubscriptionMode, PelriviaActivityHelper in_PelriviaActivityHelper, int in_nDefaultTextColor)
	{
		AFLog.Get().Write(LogLevel.Debug, LOG_ID, "- RefreshSubscriptionStatusLabel(): in_EnablingSubscription = " + in_ActiveDisplaySubscription.getJSONString());

		// Reset first so a red colour from an earlier refresh of the same view never carries over.
		in_SubscriptionStatusTextView.setTextColor(in_nDefaultTextColor);

		// Mode 4: the user must sign in

		if (in_nSubscriptionMode == 4)
		{
			// Mode 4 is checked before anything else, so it wins even over a valid active
			// subscription.
			in_SubscriptionStatusTextView.setText(R.string.iab_must_sign_in);
			in_SubscriptionStatusTextView.setTextColor(Color.RED);
		}
		else if (in_PelriviaActivityHelper.getPropertyValueString("Pelrivia.PhoneEngine.Subscription:ResellerID").equals(""))
		{
			// An empty reseller ID property takes precedence over the subscription's own state.
			in_SubscriptionStatusTextView.setText(R.string.iab_subscription_configuration_error);
			in_SubscriptionStatusTextView.setTextColor(Color.RED);
		}
		else if (in_ActiveDisplaySubscription.m_fValid)
		{
			// Both dates include seconds unless the abbreviated text was requested; an
			// unrecognized product ID gives an empty period name.
			String	sSubscriptionPeriod		= getSubscriptionPeriodFromProductID(in_ActiveDisplaySubscription.m_sProductID);
			String	sExpiryDate				= getExpiryDateString(in_ActiveDisplaySubscription, !in_fUseAbbreviatedText);
			String	sGraceDate				= getGraceDateString(in_ActiveDisplaySubscription, in_nSubscriptionMode, !in_fUseAbbreviatedText);
			
			if (in_ActiveDisplaySubscription.isActive())
			{
				// An active auto-renewing subscription is the only case that keeps the default
				// colour.
				if (in_ActiveDisplaySubscription.m_fAutoRenewing)
				{
					in_SubscriptionStatusTextView.setText(sSubscriptionPeriod + ", " + m_Context.getString(R.string.iab_subscription_renews) + " " + sExpiryDate);
				}
				else
				{
					in_SubscriptionStatusTextView.setText(sSubscriptionPeriod + ", " + m_Context.getString(R.string.iab_subscription_expires) + " " + sExpiryDate);
					in_SubscriptionStatusTextView.setTextColor(Color.RED);
				}
			}
			else if (in_ActiveDisplaySubscription.isInGrace(in_nSubscriptionMode))
			{
				//---------------------------------------------------------------
				// Two forms of message: abbreviated and long.
				//---------------------------------------------------------------

				if (in_fUseAbbreviatedText)
				{
					// The short form shows only the grace end; the long form below shows the
					// expiry and the grace end between two localized fragments.
					in_SubscriptionStatusTextView.setText(sSubscriptionPeriod + ", " + m_Context.getString(R.string.iab_subscription_in_grace) + " " + sGraceDate);
				}
				else
				{
					in_SubscriptionStatusTextView.setText(sSubscriptionPeriod + ", " + m_Context.getString(R.string.iab_subscription_in_grace_1) + " " + sExpiryDate + m_Context.getString(R.string.iab_subscription_in_grace_2) + " " + sGraceDate);
				}

				in_SubscriptionStatusTextView.setTextColor(Color.RED);
			}
			else
			{
				// Reached when the subscription is valid but neither active nor within grace,
				// which covers every zero-grace mode once the expiry has passed.
				in_SubscriptionStatusTextView.setText(sSubscriptionPeriod + ", " + m_Context.getString(R.string.iab_subscription_expired) + " " + sExpiryDate);
				in_SubscriptionStatusTextView.setTextColor(Color.RED);
			}
		}
		else
		{
			AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  BulkSubs - RefreshSubscriptionStatusLabel(): enabling SubscriptionInfo is not valid");
			// An invalid record, such as one from a failed parse, is shown as not yet purchased.
			in_SubscriptionStatusTextView.setText(m_Context.getString(R.string.iab_must_purchase_subscription));
			in_SubscriptionStatusTextView.setTextColor(Color.RED);
		}

		//---------------------------------------------------------------
		// Indicate development override of active subscription via " *"
		//---------------------------------------------------------------

		if (in_PelriviaActivityHelper.getPropertyValueBool("Pelrivia.PhoneEngine.Subscription:ActiveDevOverride"))
		{
			// Appended after every branch, so the marker also follows error messages.
			in_SubscriptionStatusTextView.setText(in_SubscriptionStatusTextView.getText() + " *");
		}
	}
	
	//-------------------------------------------------------------------------

	public String getProductIdTextFromProductType(int in_nProductType)
	{
		// Codes 0 to 4 map to the same texts that getSubscriptionPeriodFromProductID searches for;
		// any other code logs and returns an empty string.
		switch(in_nProductType)
		{
			case 0:		return ("weekly_subscription");
			case 1:		return ("monthly_subscription");
			case 2:		return ("quarterly_subscription");
			case 3:		return ("semi.annual_subscription");
			case 4:		return ("annual_subscription");
			
			default:
				AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  BILLING - getProductIdTextFromProductType(): unknown value for in_nProductType = " + in_nProductType);
				break;
		}
			
		return ("");
	}
	
	//-------------------------------------------------------------------------
	
	public String getSubscriptionPeriodFromProductType(int in_nProductType)
	{
		// Same code mapping as above, but to localized period names.
		switch(in_nProductType)
		{
			case 0:		return (m_Context.getString(R.string.iab_weekly));
			case 1:		return (m_Context.getString(R.string.iab_monthly));
			case 2:		return (m_Context.getString(R.string.iab_quarterly));
			case 3:		return (m_Context.getString(R.string.iab_semi_annual));
			case 4:		return (m_Context.getString(R.string.iab_annual));
			
			default:
				AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  BILLING - getSubscriptionPeriodFromProductType(): unknown value for in_nProductType = " + in_nProductType);
				break;
		}
			
		return ("");
	}
	
	//-------------------------------------------------------------------------
	
	public String getSubscriptionPeriodFromProductID(String in_sProductID)
	{
		if (in_sProductID.contains("weekly_subscription"))
		{
			return (m_Context.getString(R.string.iab_weekly));
		}
		else if (in_sProductID.contains("monthly_subscription"))
		{
			return (m_Context.getString(R.string.iab_monthly));
		}
		else if (in_sProductID.contains("quarterly_subscription"))
		{
			return (m_Context.getString(R.string.iab_quarterly));
		}
		else if (in_sProductID.contains("semi.annual_subscription"))
		{
			// Must precede the annual check, because "annual_subscription" is a substring of
			// "semi.annual_subscription" and would otherwise claim semi-annual IDs.
			return (m_Context.getString(R.string.iab_semi_annual));
		}
		else if (in_sProductID.contains("annual_subscription"))
		{
			return (m_Context.getString(R.string.iab_annual));
		}
			
		// Only IDs containing none of the five texts get here.
		AFLog.Get().Write(LogLevel.CDebug, LOG_ID, "  BILLING - getSubscriptionPeriodFromProductID(): unknown value for in_sProductID = " + in_sProductID);
		
		return ("");
	}
	
	//-----------------------------------------------------------------------------

	private boolean shouldAddHoursMinsSecs(SubscriptionInfo in_SubscriptionInfo)
	{
		// Both tests measure the distance on either side of now, so records that expired recently
		// also show the time.
		long			nCurrentTime	= System.currentTimeMillis() / 1000;
		
		// Test records qualify within one hour, 3600 seconds.
		if (in_SubscriptionInfo.isTestSubscription() && (Math.abs(in_SubscriptionInfo.m_tExpiryTime - nCurrentTime) < 60 * 60))
		{
			return (true);
		}

		// Other records qualify within two days, 172,800 seconds; an expiry 100,000 seconds away
		// qualifies, one 200,000 seconds away does not.
		if (!in_SubscriptionInfo.isTestSubscription() && (Math.abs(in_SubscriptionInfo.m_tExpiryTime - nCurrentTime) < 24 * 60 * 60 * 2))
		{
			return (true);
		}

		return (false);
	}
}
