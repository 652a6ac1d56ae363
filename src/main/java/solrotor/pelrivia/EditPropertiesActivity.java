/*
 * Builds a screen that lists the properties of one property manager, named by an intent extra, and
 * lets the user edit them. onFirstIntent asks m_AFHelper to describe the manager. Reported child
 * properties become table rows: a checkbox for booleans, and a name-and-value button for strings,
 * ints and floats. Child managers become buttons that open another instance of this activity.
 * Value buttons open a managed edit dialog through InitAndShowDialog, showDialog and the
 * onCreateDialog/onPrepareDialog pair, which pass data in a Bundle; info icons open a description
 * dialog. Rows register change callbacks so outside updates refresh them, and edits go out through
 * doSetProperty.
 */
package solrotor.pelrivia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.Property.PropertyCallbackHandler;
import solrotor.pelrivia.Property.PropertyChangedCallbackInfo;
import solrotor.pelrivia.Property.PropertyInfo;
import solrotor.pelrivia.Property.PropertyManagerInfo;
import solrotor.utils.Logs.AFLog;

public class EditPropertiesActivity extends PelriviaActivity
{

	/**
	 * Tag passed with every AFLog entry written here.
	 */
	private static final String LOG_ID = "EditProp";

	/**
	 * Title text built in onCreate from the manager-name extra and handed to the custom title bar
	 * in onAFCreate.
	 */
	String m_sTitle;

	/**
	 * Full name of the manager being shown, read from the same extra as the title.
	 */
	String m_sPropertyManager;
	String m_sParentPropertyManager;
	/**
	 * Group of the most recently added property row; an empty string means the previous row had no
	 * group, so the next grouped row gets a header label.
	 */
	String m_sLastGroup = "";

    /**
     * These dialog views are looked up again in prepareEditPropsEditor every time the edit dialog
     * is shown, and stay null until it first is.
     */
    EditText m_etNewValue;
    TextView m_lblPropertyName;
    /**
     * Value button whose row opened the edit dialog; the row click handlers set it before showing
     * the dialog, and Save rewrites its text.
     */
    Button m_etUpdateMe;
    TextView m_lblInvalidWarning;
    /**
     * Validator currently attached to m_etNewValue, kept so it can be removed before the next
     * showing attaches another.
     */
    TextWatcher m_InvalidPropWarning;

	/**
	 * Ids passed to showDialog and dispatched in onCreateDialog and onPrepareDialog.
	 */
	static final int DIALOG_EDIT_PROPS_ID = 1;
	static final int DIALOG_PROP_DESCRIPTION_ID = 2;

	/**
	 * Finishes directly instead of going through the superclass back handling.
	 */
	public void onBackPressed(){
		finish();
	}

	/**
	 * requestFeature must be called before any content view is set, which Android enforces, so the
	 * title bar is dropped here first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The extra key is the package name plus ".PropertyManager", the same key onFirstIntent
		// and AddManagerButton use.
		m_sTitle = getString(R.string.editproperties_property_manager_label) + " - " + intent.getStringExtra(this.getPackageName()+".PropertyManager");
	}

	@Override
	protected void onAFCreate()
	{
		// Sets up the custom title bar with the editpropertiesactivity layout and a back arrow
		// that finishes the activity, then fills the screen from the launch intent.
		m_AFHelper.initCustomTitleBarAppCompat(false, true,
			this,
			R.layout.editpropertiesactivity,
			m_sTitle,
			null,
			new OnMenuItemClickListener()
			{
				// The BackArrowButton in the CustomTitle is the Back Arrow.
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  BackArrowButton clicked, calling finish()");
					finish();
					return true;
				}
			}
			);
		// The row builders look up editpropertiesLayout and tableLayout2, which must already be in
		// the content view when the handler calls arrive.
		onFirstIntent(getIntent());
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onDestroy()");
	}

	/**
	 * Reads the manager name and lets m_AFHelper report its contents through the handler below;
	 * rows are appended in the order the handler calls arrive.
	 */
	protected void onFirstIntent(Intent intent)
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onFirstIntent():");
		if (intent != null)
		{
			m_sPropertyManager = intent.getStringExtra(this.getPackageName()+".PropertyManager");
			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onFirstIntent(): m_sPropertyManager = " + m_sPropertyManager);
			m_AFHelper.describePropertyManager(m_sPropertyManager,
					new Property.PropertyManagerDescriptionHandler()
			{

				@Override
				public void onPropertyChildFound(PropertyInfo pi)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onFirstIntent(): Child Property Found: " + pi.m_sName );
					AddOneUIElement(pi);
				}

				@Override
				public void onPropertyChildManagerFound(PropertyManagerInfo pmi)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onFirstIntent(): Child Property Manager Found: " + pmi.sName );
					// pmi.sName labels the button, and pmi.sFullName is what the new activity is
					// launched with.
					AddManagerButton(pmi.sName, pmi.sFullName);
				}

				@Override
				public void onPropertyManagerFound(PropertyManagerInfo pmi)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onFirstIntent():Found requested Property Manager: " + pmi.sFullName );
				}
        	    
				@Override
				public void onPropertyManagerNotFound(String sPropertyManagerName)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onFirstIntent(): Unable to find requested Property Manager: " + sPropertyManagerName );
					// A missing manager leaves only this label row on the screen.
					AddManagerLabel(sPropertyManagerName + "NOT FOUND");
				}
			});
		}
		else
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# intent == null");
		}
	}

	/**
	 * Returns the part before the first colon when the name has at least one, and an empty string
	 * otherwise. For example, "Audio:Mic:Gain" gives "Audio" and "Gain" gives "".
	 */
	private String getGroupName(String sName)
	{
		String[] parts = sName.split(":");
		if (parts.length >= 2)
		{
			return parts[0];
		}
		else
		{
			return "";
		}
	}

	/**
	 * Returns the part after the last colon, or the whole name: "Audio:Mic:Gain" gives "Gain".
	 * Java's split drops trailing empty parts, so "Audio:" yields one part and comes back
	 * unchanged.
	 */
	private String getPropertyName(String sName)
	{
		String[] parts = sName.split(":");
		if (parts.length >= 2)
		{
			return parts[parts.length - 1];
		}
		else
		{
			return sName;
		}
	}

	/**
	 * Adds one row for a property, preceded by a group header when its group differs from the
	 * previous row's. For the sequence Audio:Vol, Audio:Gain, Video:Hue, Name the headers are
	 * Audio, then Video; Name has no group and only resets m_sLastGroup.
	 */
	private void AddOneUIElement(PropertyInfo pi)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = findViewById(R.id.editpropertiesLayout);
		TableLayout tbl = (TableLayout) view.findViewById(R.id.tableLayout2);

		if (pi.m_sName != null)
		{
			if ( tbl != null )
			{
				String sgroup = getGroupName(pi.m_sName);
				String sproperty = getPropertyName(pi.m_sName);

				// Handles the first grouped row after an ungrouped one, or the very first row.
				// After this m_sLastGroup equals sgroup, so the next check does not also fire.
				if (!sgroup.equals("") && m_sLastGroup.equals(""))
				{
					TextView lbl = new TextView(this);
					lbl.setText(sgroup);
					tbl.addView(lbl);
					m_sLastGroup = sgroup;
				}
				// Switch directly from one named group to another.
				if (!sgroup.equals(m_sLastGroup) && !m_sLastGroup.equals(""))
				{
					TextView lbl = new TextView(this);
					lbl.setText(sgroup);
					tbl.addView(lbl);
					m_sLastGroup = sgroup;
				}
				// An ungrouped row ends the current group, so a later return to the same group
				// name gets its header again.
				if (sgroup.equals("") && !m_sLastGroup.equals(""))
				{
					m_sLastGroup = "";
				}

				if (pi.m_nType == PropertyDescriptors.VALUE_TYPE_BOOL)
				{ // Boolean Type
					AddBoolProperty(tbl, pi);
				}
				else if (pi.m_nType == PropertyDescriptors.VALUE_TYPE_STRING)
				{ // String Type
					AddStringProperty(tbl, pi);
				}
				else if ( pi.m_nType == PropertyDescriptors.VALUE_TYPE_INT )
				{ // Integer Type
					AddIntProperty(tbl, pi);
				}
				else if ( pi.m_nType == PropertyDescriptors.VALUE_TYPE_FLOAT )
				{ // Float Type
					AddFloatProperty(tbl, pi);
				}
				else if ( pi.m_nType == PropertyDescriptors.VALUE_TYPE_RAW )
				{ // File Type, not shown
				}
				else
				{
					AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# unknown type of property - " + pi.m_nType);
				}
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# Unable to find tableLayout2");
			}
		}
		else
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# sPropName  == null");
		}
	}

	/**
	 * Boolean row: a checkbox that sends each click straight to doSetProperty, plus an info icon.
	 * The checkbox also follows later value changes through the registered callback.
	 */
	private void AddBoolProperty(TableLayout tbl, final PropertyInfo pi)
	{
		final CheckBox cbBoolProperty = new CheckBox(this);

		final String sPropertyFullName = pi.m_sFullName;

		cbBoolProperty.setChecked(pi.getBoolValue());
		cbBoolProperty.setText(getPropertyName(pi.m_sName));
		cbBoolProperty.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CheckBox cb = (CheckBox) v;

				doSetProperty(sPropertyFullName, cb.isChecked());
			}
		});

		AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  AddBoolProperty: propInfo.description=" + pi.getDescription() );
		
		// Tapping the icon opens the description dialog for this property on ACTION_DOWN, and
		// returning true consumes the touch.
		ImageView infoimg = new ImageView(this);
		infoimg.setImageResource(R.drawable.unknown_source);
		infoimg.setClickable(true);
		infoimg.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == (MotionEvent.ACTION_DOWN))
				{
					InitAndShowDialog(DIALOG_PROP_DESCRIPTION_ID, pi, false, false);
					return true;
				}
				return false;
			}
		});

		LinearLayout ll = new LinearLayout(this);

		// A width of 0 with weight 1 lets the checkbox take all the space the info icon leaves.
		LinearLayout.LayoutParams chkboxParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		chkboxParams.weight           = 1;
		chkboxParams.gravity          = Gravity.LEFT;
		chkboxParams.leftMargin       = 10;

		ll.addView(cbBoolProperty, chkboxParams);

		LinearLayout.LayoutParams infoImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		infoImageParams.weight        = 0;
		infoImageParams.gravity       = Gravity.RIGHT;
		infoImageParams.gravity       = Gravity.CENTER_VERTICAL;
		infoImageParams.rightMargin   = 10;

		ll.addView(infoimg, infoImageParams);

		tbl.addView(ll);

		// Only CALLBACK_REASON_CHANGED updates the checkbox; the found and not-found reports just
		// log or do nothing.
		m_AFHelper.addOnChangeCallback(pi.m_sFullName, new PropertyCallbackHandler()
		{
			@Override
			public void onPropertyChanged(PropertyChangedCallbackInfo pcci)
			{
				if (pcci.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED) // value changed
				{
					cbBoolProperty.setChecked(pcci.getBoolValue());
				}
			}

			@Override
			public void onPropertyFound(PropertyInfo pi)
			{
			}

			@Override
			public void onPropertyNotFound(String sPropertyName)
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  onPropertyNotFound(): PropertyName = " + sPropertyName);
			}

		});
	}

	/**
	 * Integer row: the button text is "<short name> = <value>", and its tag carries the full
	 * m_sName, which the edit dialog shows as its label.
	 */
	private void AddIntProperty(TableLayout tbl, final PropertyInfo pi)
	{
		final Button btnPropNameValue = new Button(this);

		final String sPropertyFullName = pi.m_sFullName;

		btnPropNameValue.setTag(pi.m_sName);
		btnPropNameValue.setText(getPropertyName(pi.m_sName) + " = " + Integer.toString(pi.getIntValue()));
		btnPropNameValue.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Button etUpdateMe = (Button) v;
				m_etUpdateMe = etUpdateMe;

				String PropertyName = (String) m_etUpdateMe.getTag();
				String PropertyNameValue = m_etUpdateMe.getText().toString();
				// The value is everything from two characters past the first '='. For "Volume =
				// 42", indexOf gives 7, so the substring starts at 9 and yields "42".
				String PropertyValue = PropertyNameValue.substring(PropertyNameValue.indexOf('=') + 2);

				// bIsNumber true selects signed integer input and the integer validator in
				// prepareEditPropsEditor.
				InitAndShowDialog(DIALOG_EDIT_PROPS_ID, PropertyName, sPropertyFullName, PropertyValue, true, false);
			}
		});
		
		ImageView infoimg = new ImageView(this);
    	infoimg.setImageResource(R.drawable.unknown_source);
    	infoimg.setOnTouchListener(new View.OnTouchListener() 
    	{
	    	@Override 
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	    		if (event.getAction() == (MotionEvent.ACTION_DOWN))
	    		{
                    InitAndShowDialog(DIALOG_PROP_DESCRIPTION_ID,pi,false,true);
                    return true;
                }
                return false;
	        }
	    });
    
		LinearLayout ll = new LinearLayout(this);
			    	
    	LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    	btnParams.weight = 1;
    	btnParams.gravity = Gravity.LEFT;
    	btnParams.leftMargin = 10;

    	ll.addView(btnPropNameValue, btnParams);
    
    	LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	imgParams.weight = 0;
    	imgParams.gravity = Gravity.RIGHT;
    	imgParams.gravity = Gravity.CENTER_VERTICAL;
    	imgParams.rightMargin = 10;

    	ll.addView(infoimg , imgParams);

    	tbl.addView(ll);

		// Keeps the button text in step with changes made elsewhere, rebuilt from the callback's
		// name and integer value.
		m_AFHelper.addOnChangeCallback(pi.m_sFullName, new PropertyCallbackHandler()
		{
			@Override
			public void onPropertyChanged(PropertyChangedCallbackInfo pcci)
			{
				if (pcci.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED) // value changed
				{
					btnPropNameValue.setText(pcci.m_sName + " = " + pcci.getIntValue());
				}
			}

			@Override
			public void onPropertyFound(PropertyInfo pi)
			{
			}

			@Override
			public void onPropertyNotFound(String sPropertyName)
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  onPropertyNotFound(): PropertyName = " + sPropertyName);
			}

		});
	}

	/**
	 * Same layout and flow as the integer row, but the value is formatted with Float.toString. The
	 * edit dialog gets bIsFloat, which chooses decimal input and the float validator.
	 */
	private void AddFloatProperty(TableLayout tbl, final PropertyInfo pi)
	{
		final Button btnPropNameValue = new Button(this);

		final String sPropertyFullName = pi.m_sFullName;

		btnPropNameValue.setTag(pi.m_sName);
		btnPropNameValue.setText(getPropertyName(pi.m_sName) + " = " + Float.toString(pi.getFloatValue()));
		btnPropNameValue.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Button etUpdateMe = (Button) v;
				m_etUpdateMe = etUpdateMe;

				String PropertyName = (String) m_etUpdateMe.getTag();
				String PropertyNameValue = m_etUpdateMe.getText().toString();
				String PropertyValue = PropertyNameValue.substring(PropertyNameValue.indexOf('=') + 2);

				InitAndShowDialog(DIALOG_EDIT_PROPS_ID, PropertyName, sPropertyFullName, PropertyValue, false, true);
			}
		});

		ImageView infoimg = new ImageView(this);
		infoimg.setImageResource(R.drawable.unknown_source);
		infoimg.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == (MotionEvent.ACTION_DOWN))
				{
					InitAndShowDialog(DIALOG_PROP_DESCRIPTION_ID, pi, false, true);
					return true;
				}
				return false;
			}
		});

		LinearLayout ll = new LinearLayout(this);

		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnParams.weight = 1;
		btnParams.gravity = Gravity.LEFT;
		btnParams.leftMargin = 10;

		ll.addView(btnPropNameValue, btnParams);

		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		imgParams.weight = 0;
		imgParams.gravity = Gravity.RIGHT;
		imgParams.gravity = Gravity.CENTER_VERTICAL;
		imgParams.rightMargin = 10;

		ll.addView(infoimg, imgParams);

		tbl.addView(ll);

		m_AFHelper.addOnChangeCallback(pi.m_sFullName, new PropertyCallbackHandler()
		{
			@Override
			public void onPropertyChanged(PropertyChangedCallbackInfo pcci)
			{
				if (pcci.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED) // value changed
				{
					btnPropNameValue.setText(pcci.m_sName + " = " + pcci.getFloatValue());
				}
			}

			@Override
			public void onPropertyFound(PropertyInfo pi)
			{
			}

			@Override
			public void onPropertyNotFound(String sPropertyName)
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  onPropertyNotFound(): PropertyName = " + sPropertyName);
			}

		});
	}

	/**
	 * String row: unlike the numeric rows, its text uses the full m_sName. The edit dialog opens
	 * with both flags false, which gives plain text input with no validation.
	 */
	private void AddStringProperty(TableLayout tbl, final PropertyInfo pi)
	{
		final Button btnPropNameValue = new Button(this);

		final String sPropertyFullName = pi.m_sFullName;

		btnPropNameValue.setTag(pi.m_sName);
		btnPropNameValue.setText(pi.m_sName + " = " + pi.getStringValue());
		btnPropNameValue.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Button etUpdateMe = (Button) v;
				m_etUpdateMe = etUpdateMe;

				String PropertyName = (String) m_etUpdateMe.getTag();
				String PropertyNameValue = m_etUpdateMe.getText().toString();
				// As in the numeric rows, the first '=' separates name from value, so an '='
				// inside the value stays in it.
				String PropertyValue = PropertyNameValue.substring(PropertyNameValue.indexOf('=') + 2);

				InitAndShowDialog(DIALOG_EDIT_PROPS_ID, PropertyName, sPropertyFullName, PropertyValue, false, false);
			}
		});

		ImageView infoimg = new ImageView(this);
		infoimg.setImageResource(R.drawable.unknown_source);
		infoimg.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == (MotionEvent.ACTION_DOWN))
				{
					InitAndShowDialog(DIALOG_PROP_DESCRIPTION_ID, pi, false, false);
					return true;
				}
				return false;
			}
		});

		LinearLayout ll = new LinearLayout(this);

		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnParams.weight = 1;
		btnParams.gravity = Gravity.LEFT;
		btnParams.leftMargin = 10;

		ll.addView(btnPropNameValue, btnParams);

		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		imgParams.weight = 0;
		imgParams.gravity = Gravity.RIGHT;
		imgParams.gravity = Gravity.CENTER_VERTICAL;
		imgParams.rightMargin = 10;

		ll.addView(infoimg, imgParams);

		tbl.addView(ll);

		m_AFHelper.addOnChangeCallback(pi.m_sFullName, new PropertyCallbackHandler()
		{
			@Override
			public void onPropertyChanged(PropertyChangedCallbackInfo pcci)
			{
				if (pcci.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED) // value changed
				{
					btnPropNameValue.setText(pcci.m_sName + " = " + pcci.getStringValue());
				}
			}

			@Override
			public void onPropertyFound(PropertyInfo pi)
			{
			}

			@Override
			public void onPropertyNotFound(String sPropertyName)
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "  onPropertyNotFound(): PropertyName = " + sPropertyName);
			}

		});
	}

	/**
	 * Appends a plain text row naming the manager; used when the manager could not be found.
	 */
	private void AddManagerLabel(String label)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = findViewById(R.id.editpropertiesLayout);
		TableLayout tbl = (TableLayout) view.findViewById(R.id.tableLayout2);

		TextView btn = new TextView(this);
		btn.setText(getString(R.string.editproperties_property_manager_label) + " - " + label);
		tbl.addView(btn);
	}

	/**
	 * Adds a button that launches a new EditPropertiesActivity for a child manager. The first
	 * argument is only displayed, and the second is passed as the manager extra. The intent is
	 * built once and reused by every click.
	 */
	private void AddManagerButton(String sPropMgrName1, final String sPropMgrName2)
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  AddManagerButton(): sPropMgrName = " + sPropMgrName2 );
		final Intent i = new Intent(this, EditPropertiesActivity.class);
		i.putExtra(this.getPackageName()+".PropertyManager", sPropMgrName2);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = findViewById(R.id.editpropertiesLayout);
		TableLayout tbl = (TableLayout) view.findViewById(R.id.tableLayout2);

		// No button is added when there is no display name.
		if (sPropMgrName1 != null)
		{
			Button btn = new Button(this);
			btn.setText("Property Mgr: " + sPropMgrName1);
			btn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startActivity(i);
				}
			});
			tbl.addView(btn);
		}
		else
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# sPropMgrName  == null");
		}
	}

	/**
	 * Turns a PropertyInfo into a Bundle for a dialog, formatting the value by type: an int 5
	 * becomes "5", and a boolean becomes "true" or "false". Other types leave the value empty.
	 * Only this overload adds the description, so it is the one the description dialog needs.
	 */
	private void InitAndShowDialog(int nDialog, PropertyInfo pi, boolean bIsNumber, boolean bIsFloat)
	{
		String sValue = "";
		if (pi.m_nType == PropertyDescriptors.VALUE_TYPE_INT)
		{
			sValue = "" + pi.getIntValue();
		}
		else if (pi.m_nType == PropertyDescriptors.VALUE_TYPE_BOOL)
		{
			sValue = "" + (pi.getBoolValue() ? "true" : "false");
		}
		else if (pi.m_nType == PropertyDescriptors.VALUE_TYPE_STRING)
		{
			sValue = pi.getStringValue();
		}
		else if (pi.m_nType == PropertyDescriptors.VALUE_TYPE_FLOAT)
		{
			sValue = "" + pi.getFloatValue();
		}

		// Before the edit dialog has been prepared once, these fields are null;
		// prepareEditPropsEditor sets the same texts from the Bundle anyway.
		if (m_etNewValue != null)
		{
			m_etNewValue.setText(sValue);
		}
		if (m_lblPropertyName != null)
		{
			m_lblPropertyName.setText(pi.m_sName);
		}

		Bundle b = new Bundle();
		b.putString("PropertyName", pi.m_sName);
		b.putString("PropertyFullName", pi.m_sFullName);
		b.putString("PropertyValue", sValue);
		b.putString("PropertyDescription", pi.getDescription());
		b.putBoolean("PropertyIsNumber", bIsNumber);
		b.putBoolean("PropertyIsFloat", bIsFloat);
		// With managed dialogs, onCreateDialog runs only the first time an id is shown or after
		// removeDialog, while onPrepareDialog runs on every showing and receives this Bundle.
		showDialog(nDialog, b);
	}

	/**
	 * Variant used by the value buttons, which already hold the value as text taken from the
	 * button.
	 */
	private void InitAndShowDialog(int nDialog, String sPropertyName, String sPropertyFullName, String sPropertyValue, boolean bIsNumber, boolean bIsFloat)
	{
		if (m_etNewValue != null)
		{
			m_etNewValue.setText(sPropertyValue);
		}
		if (m_lblPropertyName != null)
		{
			m_lblPropertyName.setText(sPropertyName);
		}

		Bundle b = new Bundle();
		b.putString("PropertyName", sPropertyName);
		b.putString("PropertyFullName", sPropertyFullName);
		b.putString("PropertyValue", sPropertyValue);
		b.putBoolean("PropertyIsNumber", bIsNumber);
		b.putBoolean("PropertyIsFloat", bIsFloat);
		showDialog(nDialog, b);
	}

	/**
	 * The edit dialog ignores the Bundle here because all per-property setup happens in
	 * onPrepareDialog; the description dialog uses it for its initial title.
	 */
	@Override
	protected Dialog onCreateDialog(int nDialog, Bundle b)
	{
		switch (nDialog)
		{			
            case DIALOG_EDIT_PROPS_ID:
                return createEditPropsEditor();
            case DIALOG_PROP_DESCRIPTION_ID:
                return createPropsDescEditor(b);
            default:
                return null;
        }
	}

	@Override
	protected void onPrepareDialog(int nDialog, Dialog dlg,Bundle b)
	{
		switch (nDialog)
		{
			case DIALOG_EDIT_PROPS_ID:
			    prepareEditPropsEditor(dlg,b);
			    return;
			case DIALOG_PROP_DESCRIPTION_ID:
			    preparePropsDescEditor(dlg,b);
			    return;
		}
	}

	/**
	 * Inflates propeditortab into an AlertDialog; the same instance serves every property, since
	 * this dialog is only dismissed, never removed.
	 */
	private Dialog createEditPropsEditor()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ createEditPropsEditor():" );
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.propeditortab, (ViewGroup) findViewById(R.id.propeditorLayout));

		// create edit dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle(getString(R.string.editproperties_title));
		return builder.create();
	}

	/**
	 * Rebinds the dialog's views and fills them from the Bundle on each showing. It picks the
	 * input type from the two flags, with integer winning if both are set, and wires Save, Cancel
	 * and the validator.
	 */
	private void prepareEditPropsEditor(Dialog dlg,Bundle b)
	{
		m_etNewValue = (EditText) dlg.findViewById(R.id.etPropertyValue);
        m_lblPropertyName = (TextView) dlg.findViewById(R.id.lblPropertyName);
        m_lblInvalidWarning = (TextView) dlg.findViewById(R.id.editPropertiesBlankLabel);
        // Drops the previous showing's validator first; otherwise the setText below would run it,
        // and watchers would pile up across showings.
        m_etNewValue.removeTextChangedListener(m_InvalidPropWarning);

        m_etNewValue.setText(b.getString("PropertyValue"));
		if (b.getBoolean("PropertyIsNumber")) 
            m_etNewValue.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_VARIATION_NORMAL);
		else if (b.getBoolean("PropertyIsFloat"))
			m_etNewValue.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		else
            m_etNewValue.setInputType(InputType.TYPE_CLASS_TEXT);

        m_lblPropertyName.setText(b.getString("PropertyName"));
		// Puts the cursor at the end of the value; this needs a non-null PropertyValue in the
		// Bundle.
		m_etNewValue.setSelection(b.getString("PropertyValue").length(),b.getString("PropertyValue").length());

        final String sPropertyFullname = b.getString("PropertyFullName");

        // Listeners are replaced on each showing so they capture this property's full name.
        final Button saveButton = (Button) dlg.findViewById(R.id.btnSave);
		saveButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ((m_etNewValue != null) && (m_lblPropertyName != null)) {
					// an empty numeric field is saved as 0
					if (m_etNewValue.getText().length() == 0 && (((m_etNewValue.getInputType() & InputType.TYPE_CLASS_NUMBER)!= 0) || ((m_etNewValue.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0) || ((m_etNewValue.getInputType() & InputType.TYPE_NUMBER_FLAG_SIGNED) != 0)))
						m_etNewValue.setText("0");
					// The value goes to doSetProperty as a string for every property type.
					doSetProperty(sPropertyFullname, m_etNewValue.getText().toString());
					// Refreshes the row that opened the dialog, using the label text, which holds
					// the tag name.
					m_etUpdateMe.setText(m_lblPropertyName.getText() + " = "
						+ m_etNewValue.getText());
				}
				dismissDialog(DIALOG_EDIT_PROPS_ID);
			}
		});//saveButton

		((Button) dlg.findViewById(R.id.btnCancel)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismissDialog(DIALOG_EDIT_PROPS_ID);
			}
		});//cancelButton

		if (b.getBoolean("PropertyIsNumber"))
        {
			// Rechecks the whole field on every change and disables Save while it does not parse
			// as an int. "-12" passes, while "" and "2147483648" (past the int range) fail and
			// show the warning label.
			m_InvalidPropWarning = new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					if (isInteger(m_etNewValue.getText().toString()))
					{
						m_lblInvalidWarning.setVisibility(View.INVISIBLE);
						saveButton.setEnabled(true);
					}
					else
					{
						m_lblInvalidWarning.setVisibility(View.VISIBLE);
						saveButton.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
				}
			}

			;//m_InvalidPropWarning

			m_etNewValue.addTextChangedListener(m_InvalidPropWarning);
		}//if
		else if ( b.getBoolean("PropertyIsFloat") )
		{
			// Same as the integer watcher but using Float.parseFloat, which also accepts forms
			// such as "1e3" and "NaN"; "" or "1.2.3" disable Save.
			m_InvalidPropWarning = new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					if (isFloat(m_etNewValue.getText().toString()))
					{
						m_lblInvalidWarning.setVisibility(View.INVISIBLE);
						saveButton.setEnabled(true);
					}
					else
					{
						m_lblInvalidWarning.setVisibility(View.VISIBLE);
						saveButton.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
				}
			};//m_InvalidPropWarning

			m_etNewValue.addTextChangedListener(m_InvalidPropWarning);
		}//else if
		else
		{
			// Text properties accept any input, so the warning is hidden and Save is re-enabled in
			// case a numeric showing left them off.
			m_lblInvalidWarning.setVisibility(View.INVISIBLE);
			saveButton.setEnabled(true);
			m_etNewValue.removeTextChangedListener(m_InvalidPropWarning);
		}//else
	 }//prepareEditPropsEditor
	 
	/**
	 * Builds the description dialog from dialog_scrollview_ok with the property name as its title;
	 * since OK removes it, this runs for every description shown.
	 */
	private Dialog createPropsDescEditor(Bundle b)
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ createPropsDescEditor(): property name = " + b.getString("PropertyName"));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_scrollview_ok, (ViewGroup) findViewById(R.id.propeditorLayout));
		// create description dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle(b.getString("PropertyName"));
		return builder.create();
	}
	
	private void preparePropsDescEditor(Dialog dlg,Bundle b)
	{
		// Sizes the description text to the screen: on a 1080 by 1920 display it is 864 wide and
		// at most 960 high, and it scrolls beyond that.
		Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight(); 
		TextView lblDescription = (TextView) dlg.findViewById(R.id.dialog_scrollview_text);
		lblDescription.setMaxHeight((int) (height * 0.5)); // at most half the screen
		lblDescription.setWidth((int) (width * 0.8));
		lblDescription.setMovementMethod(new ScrollingMovementMethod());
		// The description is rendered as HTML markup.
		lblDescription.setText(Html.fromHtml(b.getString("PropertyDescription")));
		dlg.setTitle(b.getString("PropertyName"));
		((Button) dlg.findViewById(R.id.dialog_scrollview_btnok)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Removed rather than dismissed, so the next description builds a fresh dialog.
				removeDialog(DIALOG_PROP_DESCRIPTION_ID);
			}
		});
	}
	 
	/**
	 * Integer.parseInt-based check that fails for blank text, decimals and values outside the int
	 * range.
	 */
	boolean isInteger(String input){
		try{
			Integer.parseInt(input);
			return true;
		}//try
		catch(NumberFormatException e){
			return false;
		}
	}
	 
	boolean isFloat(String input){
		try{
			Float.parseFloat(input);
			return true;
		}
		catch(NumberFormatException e){
			return false;
		}
	}

	/**
	 * Fixed name reported to the base activity.
	 */
	@Override
	public String getActivityName() {
		return "EditPropertiesActivity";
	}
}
