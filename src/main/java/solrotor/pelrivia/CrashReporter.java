/*
 * Application subclass whose startup only runs the default Application initialisation.
 */
package solrotor.pelrivia;

import android.app.Application;

public class CrashReporter extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
