/*
 * Turns a PackageInfo into the map the Dart side shows for one app, optionally leaving out system
 * apps and optionally adding install and update times. getPackageDetails looks a package up
 * through the context's PackageManager and passes it to buildAppEntry. When buildAppEntry yields
 * nothing, getPackageDetails falls back to a map holding only the package name.
 */
package app.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Builds the map that the Dart side shows for one app. includeSystemApps keeps system apps in the
 * list; includeInstallTimes adds when the app was installed and last updated.
 */
public final class AppHelper {
    public final Context context;
    public final boolean includeSystemApps;
    public final boolean includeInstallTimes;

    public AppHelper(Context context, boolean includeSystemApps, boolean includeInstallTimes) {
        this.context = context;
        this.includeSystemApps = includeSystemApps;
        this.includeInstallTimes = includeInstallTimes;
    }

    /**
     * These defaults keep system apps and leave out the times.
     */
    public AppHelper(Context context) {
        this(context, true, false);
    }

    /** The app's name, label and version, or null for a system app when those are left out. */
    public final HashMap<String, Object> buildAppEntry(PackageManager packageManager, PackageInfo packageInfo) {
        ApplicationInfo info = packageInfo.applicationInfo;
        // A package without ApplicationInfo is always skipped; system apps are skipped only when
        // includeSystemApps is false.
        if (info == null || (!includeSystemApps && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("packageName", packageInfo.packageName);
        map.put("appName", packageManager.getApplicationLabel(info).toString());
        map.put("versionName", packageInfo.versionName);
        // getLongVersionCode joins the major and minor version codes into one long.
        map.put("versionCode", packageInfo.getLongVersionCode());
        if (includeInstallTimes) {
            map.put("installTime", packageInfo.firstInstallTime);
            map.put("updateTime", packageInfo.lastUpdateTime);
        }
        return map;
    }

    /** The entry of an installed package, or a map with its name alone. */
    public final HashMap<String, Object> getPackageDetails(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        HashMap<String, Object> map = null;
        try {
            map = buildAppEntry(packageManager, packageManager.getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: the name alone
        }
        // A filtered system app and an uninstalled package both end up here, so both come back as
        // the name alone.
        if (map == null) {
            map = new HashMap<>();
            map.put("packageName", packageName);
        }
        return map;
    }
}
