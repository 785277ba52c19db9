/*
 * Receives the Dart side's method calls and starts one worker thread per call; each thread later
 * answers through the ChannelResult it was given. onCreate must run first. It creates the
 * BinderRegistry that moveDataFolder hands to its worker, sets the two list options, and publishes
 * the app's folders as the static ShellUtils paths.
 */
package com.pyshivam.geergit;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.util.Map;

import app.batch.ShellUtils;
import app.bridge.AppScanThread;
import app.bridge.BackupThread;
import app.bridge.LazyValue;
import app.bridge.TaskThread;
import app.share.internal.ChannelResult;
import core.BinderRegistry;

/**
 * The app's activity. The Dart side sends its method calls to onMethodCall, and each call is
 * answered through the given ChannelResult from its own thread.
 */
public class MainActivity extends Activity {
    public BinderRegistry binderRegistry;
    /** Whether the installed-apps list keeps system apps. */
    public boolean includeSystemApps;
    /** Whether each installed-apps entry carries its install and update times. */
    public boolean includeInstallTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binderRegistry = new BinderRegistry();
        // These values are the opposite of AppHelper's one-argument defaults: system apps are
        // hidden and install times are included.
        includeSystemApps = false;
        includeInstallTimes = true;
        // Each path gets a trailing separator so callers can append a name directly.
        ShellUtils.dataDirPath = getDataDir().getPath() + File.separator;
        ShellUtils.altDirPath = getExternalFilesDir(null).getPath() + File.separator;
        ShellUtils.cacheDirPath = getCacheDir().getPath() + File.separator;
        ShellUtils.filesDirPath = getFilesDir().getPath() + File.separator;
    }

    public void onMethodCall(String method, Map<String, Object> arguments, ChannelResult result) {
        // Every known method returns at once after starting its thread; only an unknown method is
        // answered on the calling thread.
        switch (method) {
            case "getInstalledApps":
                new AppScanThread(result, this, 0).start();
                break;
            case "getSavedEntries":
                new AppScanThread(result, this, 1).start();
                break;
            case "restoreBackup":
                // A missing key arrives as null. A non-String value fails the cast with
                // ClassCastException before any thread starts.
                new BackupThread(this, (String) arguments.get("path"), result, (String) arguments.get("extra")).start();
                break;
            case "isPackageRunning":
                new BackupThread(this, (String) arguments.get("packageName"), result).start();
                break;
            case "moveDataFolder":
                new TaskThread(new LazyValue(binderRegistry, result, 0), 3).start();
                break;
            default:
                result.error("unknown_method", "No such method: " + method, null);
        }
    }
}
