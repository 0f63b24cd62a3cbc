package app.game.core.config.flags;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;

import com.base.common.app.AppContext;

public class AppFlags {
    /** True when the device runs in a test harness. */
    public static boolean isTestBuild() {
        return ActivityManager.isRunningInTestHarness();
    }

    /** True when the application is debuggable. */
    public static boolean isDebugBuild() {
        return (AppContext.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
