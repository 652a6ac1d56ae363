/*
 * Part of the host stand-in. Android's ActivityManager measures a process's memory for getProcessMemoryInfo;
 * Robolectric's ActivityManager shadow leaves that call to a service that answers null. This shadow keeps all of
 * Robolectric's ActivityManager and measures the running process instead: its managed heap as the Dalvik part and
 * the memory the runtime keeps outside the heap as the native part, in kilobytes, as Debug.MemoryInfo holds them.
 * Register it in robolectric.properties (shadows=).
 */
package solrotor.pelrivia;

import android.app.ActivityManager;
import android.os.Debug;

import java.lang.management.ManagementFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class ShadowDeviceMemory extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] in_Pids) {
        Runtime runtime = Runtime.getRuntime();
        Debug.MemoryInfo[] result = new Debug.MemoryInfo[in_Pids.length];
        for (int i = 0; i < in_Pids.length; i++) {
            Debug.MemoryInfo info = result[i] = new Debug.MemoryInfo();
            info.dalvikPss = info.dalvikPrivateDirty = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
            info.nativePss = info.nativePrivateDirty = (int) (ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getUsed() / 1024);
        }
        return result;
    }
}
