/*
 * Supplies the root folder for log files, which is the device's primary external storage
 * directory.
 */
package solrotor.utils.Utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public class LogPath 
{
    public static File getExternalLogPath()
    {
    	File externalLogPath = Environment.getExternalStorageDirectory();
        if (Build.DEVICE.toLowerCase().contains("samsung") ||
        	Build.MANUFACTURER.toLowerCase().contains("samsung")){
        	
        }       
        return externalLogPath;
    }
}
