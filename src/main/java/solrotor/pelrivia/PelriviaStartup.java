/*
 * Starts PelriviaService when the device broadcasts that booting has completed, and only logs any
 * other action it receives. The service is started as a foreground service on Android 8.0 and
 * later, and as a plain service before that. The ServiceConnection held here only logs the
 * binding: it reports when a connection or disconnection occurs and whether the bound service
 * object is null.
 */
package solrotor.pelrivia;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import solrotor.utils.Logs.AFLog;

/**
 * Starts PelriviaService once the device finishes booting.
 */
public class PelriviaStartup extends BroadcastReceiver {
    final String LOG_ID = "AFStrtup";

    private final ServiceConnection m_Connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+- onServiceConnected("+PelriviaStartup.this.toString()+"): ");
            // The cast expects the service to return its PelriviaService.LocalBinder, which means
            // it runs in the same process.
            PelriviaService pelriviaService = ((PelriviaService.LocalBinder)service).getService();
            if (pelriviaService == null) {
                AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# onServiceConnected("+PelriviaStartup.this.toString()+"): pelriviaService = null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# onServiceDisconnected("+PelriviaStartup.this.toString()+"): m_PelriviaService being set to null");
        }
    };
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((action).equals(Intent.ACTION_BOOT_COMPLETED)) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onReceive( action = " + action + "): starting service");
            Intent serviceIntent = new Intent(context, PelriviaService.class);
            // Adds a "SOURCE" extra that names this receiver as the one that started the service.
            serviceIntent.putExtra("SOURCE", "PelriviaStartup");
            AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  onReceive(): calling startService()");

            // From Android 8.0 a plain startService call is restricted while the app is in the
            // background, and a service started through startForegroundService must call
            // startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }

        } else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* onReceive( action = " + action + "): unknown action");
        }
    }
}
