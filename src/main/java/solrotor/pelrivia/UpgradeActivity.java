/*
 * Shows an upgrade prompt and either downloads an APK through the system DownloadManager or opens
 * the store page for this package. onAFCreate reads the URL and a use-URL flag from the launching
 * intent into two fields, sets the label and wires two buttons. onUpgradeAvailable, an override of
 * a PelriviaActivity hook, rewrites the title and label by severity and replaces those same
 * fields. The Upgrade Now handler reads the fields only when it is pressed, so the most recent
 * notification decides which path runs. Both buttons and the back key finish the activity.
 */
package solrotor.pelrivia;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

public class UpgradeActivity extends PelriviaActivity {

    /**
     * The tag attached to every log line this class writes.
     */
    private static final String LOG_ID = "Upgrade";

    @Override
    public void onCreate(Bundle b) {
        // The layout and buttons are set up in onAFCreate, not here.
        super.onCreate(b);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  OnDestroy():");
    }

    // Save the relevant variables for the new activity
    String  m_sUrl = "??";
    /**
     * Both fields keep their defaults until the intent or onUpgradeAvailable replaces them, and
     * the click handler uses whichever values are current when it is pressed.
     */
    boolean m_fUseUrl = false;
    
    // Specify activity name in String form for debugging
    @Override
    public String getActivityName()
    {
        return "UpgradeActivity";
    }

    /*************************************************************************
     Activity Events
     *************************************************************************/

    @Override
    protected void onAFCreate() {
    	// The content view has to be set first, because the findViewById calls below look up views
    	// inside this layout.
    	setContentView(R.layout.upgradeactivity);
    	
        // Save the view we need to change for this upgrade
        final TextView lblUrl = (TextView)findViewById(R.id.lblUrl);

        // Save the relevant variables for the new activity
        Intent newIntent = getIntent();
        // With no intent the fields keep their defaults, and because the flag stays false the
        // store path is used.
        if (newIntent == null) {
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* CurrentIntent == null");
        } else {
            // getStringExtra returns null when the extra is missing, which replaces the "??"
            // default, while a missing flag reads as false.
            m_sUrl = newIntent.getStringExtra(getPackageName() + ".Url");
            m_fUseUrl = newIntent.getBooleanExtra(getPackageName() + ".UseUrl", false);
        }

        // Update the "lblUrl" to tell user where we're going to download the upgrade from
        if (m_fUseUrl)
        {
            lblUrl.setText("Download from: " + m_sUrl);
        }
        else
        {
            lblUrl.setText("Go to App Store");
        }

    	// Button for "Upgrade Later"
    	Button btnTryLater = (Button)findViewById(R.id.btnUpgradeLater);
    	// Closing the screen changes no state and starts no download.
    	btnTryLater.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
                finish();
    		}
    	});

        // Button for "Upgrade Now"
        Button btnTryNow = (Button)findViewById(R.id.btnUpgradeNow);
    	btnTryNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The path is chosen here at click time from the current field values, not from
                // the values read in onAFCreate.
                if (m_fUseUrl)
                {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  btnTryNow.onClick(#1): using Url = " + m_sUrl + " for upgrgrade");

                    // Create a Uri from the upgrade url
                    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  btnTryNow.onClick(#2): using Url = " + m_sUrl + " for upgrgrade");
                    Uri myUri = Uri.parse(m_sUrl);
                    AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  new DownloadManager.Request( myUri )");
                    
                    // Create a download request to initiate the download.
                    DownloadManager.Request request = new DownloadManager.Request(myUri);
                    AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  AFTER DownloadManager.Request( myUri )");
                    
                    request.setDescription("Downloading " + m_sUrl);
                    request.setTitle("Download Upgrade");
                    File f1;
                    // f1 is used only for the existence check that follows and does not change
                    // where the request writes its file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                        // Use internal dir (getFilesDir()) for writes in Android 10+
                        f1 = getBaseContext().getFilesDir();
                    } else {
                        f1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    }
                    // The mkdirs result is only logged, and the download is queued whether or not
                    // the folder could be created.
                    if (!f1.isDirectory()) {
                        AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  DIRECTORY_DOWNLOADS does not exist, calling mkdirs() ");
                        f1.mkdirs();
                        if (f1.isDirectory()) {
                            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  DIRECTORY_DOWNLOADS successfully created");
                        } else {
                            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  DIRECTORY_DOWNLOADS NOT successfully created");
                        }
                    }

                    // The download always lands in the public Downloads folder, so an earlier file
                    // is removed there.
                    String sDestPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/xxx.apk";
                    
                    // A fixed file name means every download aims at the same file.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "xxx.apk");

                    File myFile = new File(sDestPath);
                    if (myFile.exists()) {
                        // The return value of delete is ignored, so a file that could not be
                        // removed does not stop the download.
                        myFile.delete();
                    }


                    // get download service and enqueue file


                    AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  btnTryNow.onClick(): downloading file to " + sDestPath);

                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    long nEnqueueId;
                    AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  btnTryNow.onClick(): about to call DownloadManager.enqueue()");
                    // The returned id is only logged; no completion handling is registered here,
                    // and the activity finishes right after queueing.
                    nEnqueueId = manager.enqueue(request);
                    AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  btnTryNow.onClick(): nEnqueueId = " + nEnqueueId);
                }
                else
                {
                    AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  btnTryNow.onClick(): using Google Play for upgrade");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The URI names this app's package, so the store opens on this app's own
                    // details page.
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  btnTryNow.onClick(): no app store available");
                    }
                }
            	// Runs after either branch, so pressing Upgrade Now always closes the screen while
            	// the queued download is left to the system service.
            	finish();
    		}
    	});

    }
    

    

    // Handle the back button
    @Override
    public void onBackPressed() {
	   // Finishes directly instead of calling the superclass handler.
	   finish();
    }






    /*************************************************************************
     Upgrade Events
     *************************************************************************/
    
    // When an upgrade notification comes in
    @Override
    protected void onUpgradeAvailable(String in_sUrl, boolean in_fUseUrl, int in_nMajorVersionNumber, int in_nMinorVersionNumber, int in_nSubMinorVersionNumber, int in_nUpgradeSeverity)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  UpgradeActivity.onUpgradeAvailable(): in_sUrl = " + in_sUrl + ", in_fUseUrl = " + in_fUseUrl);

        // Find the areas we're going to update
    	TextView lblTitle = (TextView)findViewById(R.id.lblTitle);
        TextView lblUrl = (TextView)findViewById(R.id.lblUrl);

        // Determine proper text to display
        switch(in_nUpgradeSeverity)
        {
	        case 3:
                // No upgrade to offer, so finish this activity
                finish();
		        // The break leaves only the switch, so the URL and flag below are still stored
		        // after finish is called.
		        break;
	        
        	// Required Upgrade Available
	        case 2:
	        	lblTitle.setText(getString(R.string.notify_status_required_upgrade_available) + ": v" + in_nMajorVersionNumber + "." + in_nMinorVersionNumber + "." + in_nSubMinorVersionNumber);
	        	lblUrl.setText(R.string.upgrade_required_upgrade_available);
		        break;

	        // Optional Upgrade Available
	        case 1:
	        	lblTitle.setText(getString(R.string.notify_status_optional_upgrade_available) + ": v" + in_nMajorVersionNumber + "." + in_nMinorVersionNumber + "." + in_nSubMinorVersionNumber);
	        	lblUrl.setText(R.string.upgrade_optional_upgrade_available);
		        break;

	        default:
	        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  UpgradeActivity.onUpgradeAvailable(): unknown value for in_nUpgradeSeverity = " + in_nUpgradeSeverity);
	        	// For an unknown severity only the title changes, and the label keeps its earlier
	        	// text.
	        	lblTitle.setText(R.string.upgrade_available);
	        	
		        break;
        }

        // And save the url for upgrading
        m_sUrl = in_sUrl;
        m_fUseUrl = in_fUseUrl;

    }
}
