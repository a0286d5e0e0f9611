/*
 * Logs which permissions were granted or denied under the LibDashboardActivity tag and takes no
 * other action.
 */
package app.widget;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

import app.misc.AppLog;

/**
 * Receives the outcome of the dashboard's notification permission request (PermissionX).
 */
public final class PermissionCallbacks implements RequestCallback {

    /**
     * The class has no state, so this one shared instance can serve every request.
     */
    public static final PermissionCallbacks INSTANCE = new PermissionCallbacks();

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            AppLog.logDebug("LibDashboardActivity", "All permissions are granted: " + grantedList);
        } else {
            AppLog.logDebug("LibDashboardActivity", "These permissions are denied: " + deniedList);
        }
    }
}
