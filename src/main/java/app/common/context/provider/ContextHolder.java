package app.common.context.provider;

import android.content.Context;

import com.base.common.app.AppContext;

/**
 * The application context, and the activity that is resumed now (null when none is).
 */
public class ContextHolder {
    private static Context currentContext;

    public static Context getAppContext() {
        return AppContext.get();
    }

    public static Context getCurrentContext() {
        return currentContext;
    }

    public static void setCurrentContext(Context context) {
        currentContext = context;
    }
}
