/*
 * Runs on its own thread, builds a list of app entries and hands it to the channel result in a
 * single success call. Kind 0 walks the applications the package manager reports as installed and
 * turns each one into a map through AppHelper, using the activity's system-app and install-time
 * flags. Any other kind lists one subdirectory of the app's data directory and looks up package
 * details for the names that match.
 */
package app.bridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pyshivam.geergit.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.share.internal.ChannelResult;
import text.StringDecryptor;

public final class AppScanThread
extends Thread {
    public final int kind;
    public final ChannelResult callback;
    public final MainActivity activity;

    /**
     * activity must not be null: run calls requireNonNull on it and would throw on the worker
     * thread, so callback would never be answered.
     */
    public AppScanThread(ChannelResult callback, MainActivity activity, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // installed applications
                MainActivity mainActivity = Objects.requireNonNull(this.activity);
                AppHelper appHelper = new AppHelper(mainActivity, mainActivity.includeSystemApps,
                        mainActivity.includeInstallTimes);
                ArrayList list = new ArrayList<>();
                for (ApplicationInfo info : mainActivity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
                    String packageName = info.packageName;
                    HashMap map = null;
                    try {
                        PackageManager packageManager = appHelper.context.getPackageManager();
                        // A package removed between listing and lookup throws
                        // NameNotFoundException. map then stays null and that package is skipped,
                        // the same as when buildAppEntry itself returns null.
                        map = appHelper.buildAppEntry(packageManager, packageManager.getPackageInfo(packageName, 0));
                    } catch (PackageManager.NameNotFoundException nameNotFoundException) {}
                    // One package name, compared against a fixed string, is left out even when its
                    // entry was built.
                    if (map != null && !StringDecryptor.decrypt(-226005472163006L).equals(info.packageName)) {
                        list.add(map);
                    }
                }
                this.callback.success(list);
                return;
            }
            default: {
                // entries found in the app's data directory
                Context context = Objects.requireNonNull(this.activity);
                AppHelper appHelper = new AppHelper(context);
                ArrayList list = new ArrayList<>();
                String dirPath = context.getApplicationInfo().dataDir + File.separator
                        + StringDecryptor.decrypt(-230072806192318L);
                File file = new File(dirPath);
                // A missing directory, or a path that is a plain file, gives an empty list rather
                // than an error.
                if (file.isDirectory()) {
                    for (String entry : file.list()) {
                        if (entry.contains(StringDecryptor.decrypt(-230128640767166L))) {
                            // Each matching name is rewritten by one fixed replacement, and the
                            // result is the key passed to getPackageDetails.
                            list.add(appHelper.getPackageDetails(entry.replace(StringDecryptor.decrypt(-230158705538238L),
                                    StringDecryptor.decrypt(-230180180374718L))));
                        }
                    }
                }
                this.callback.success(list);
                return;
            }
        }
    }
}
