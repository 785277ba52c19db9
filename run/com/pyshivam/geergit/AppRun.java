/*
 * Drives MainActivity through a scripted sequence of calls and prints each answer. main packs the
 * command-line words into the app.calls system property and runs the run test through JUnit,
 * because the Robolectric runner builds the Android environment only inside a test. run reads the
 * words back and sends each one to a handler: setup words go to prepare, path queries to
 * PathProviderHandler, and everything else to MainActivity.onMethodCall or to the crash-report
 * TaskThread. Each answer arrives through a CompletableFuture that is awaited before the next
 * word, so the words run strictly one after another.
 */
package com.pyshivam.geergit;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.bridge.TaskThread;
import app.paths.PathProvider;
import app.paths.PathProviderHandler;
import app.paths.StorageDirectory;
import app.share.internal.ChannelResult;

/**
 * Starts the app under Robolectric and plays its host: the Dart side's method calls to
 * MainActivity, and the engine's calls to the plug-in handlers. Words (one argument, split on
 * spaces), in order:
 *   --install=PACKAGE:LABEL:VERSION:CODE   an installed app
 *   --running=PACKAGE                      a running process
 *   --file=NAME:TEXT                       a file in the app's external files folder
 *   --saved=NAME                           a saved entry in the app's data folder
 *   --data=NAME:TEXT                       a file in the data folder that moveDataFolder moves
 *   METHOD [KEY=VALUE ...]                 a call to MainActivity (a relative path is taken in the
 *                                          external files folder)
 *   path:INDEX | path:STORAGE_TYPE         a path-provider query
 *   crashReport                            the crash-report task
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    public static void main(String[] args) {
        System.setProperty("app.calls", String.join(" ", args));
        // The exit status is 0 only if every word was answered in time and nothing threw; any
        // failure trace goes to standard error and the status becomes 1.
        Result result = JUnitCore.runClasses(AppRun.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // setup runs the activity through create, start and resume, so onCreate has already set
        // the ShellUtils paths before the first word is handled.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // An empty property trims to "" and splits into one empty word, which the isEmpty branch
        // below skips.
        List<String> words = new ArrayList<>(Arrays.asList(System.getProperty("app.calls", "").trim().split("\\s+")));
        while (!words.isEmpty()) {
            String word = words.remove(0);
            if (word.isEmpty()) {
                continue;
            } else if (word.startsWith("--")) {
                prepare(activity, word);
            } else if (word.startsWith("path:")) {
                String query = word.substring(5);
                CompletableFuture<Object> reply = new CompletableFuture<>();
                PathProvider provider = new PathProvider(activity);
                // A single digit picks that handler index and sends a null message. Any other text
                // must be the exact name of a StorageDirectory constant, or valueOf throws and the
                // run fails. Example: path:3 builds handler 3 with no message, while a constant
                // name goes in a one-element list to handler 6.
                if (query.matches("\\d")) {
                    new PathProviderHandler(provider, Integer.parseInt(query)).onMessage(null, reply::complete);
                } else {
                    ArrayList<Object> message = new ArrayList<>();
                    message.add(StorageDirectory.valueOf(query));
                    new PathProviderHandler(provider, 6).onMessage(message, reply::complete);
                }
                // get waits at most 10 seconds; a handler that never replies raises
                // TimeoutException and fails the whole run.
                System.out.println(word + " -> " + reply.get(10, TimeUnit.SECONDS));
            } else {
                Map<String, Object> arguments = new HashMap<>();
                // Only the words directly after the method that hold "=" and don't start with "--"
                // become arguments; the first other word ends the list and is read as the next
                // command. Example: "restoreBackup path=a.zip extra=x getSavedEntries" gives
                // restoreBackup {path=<external files>/a.zip, extra=x}, then getSavedEntries with
                // no arguments.
                while (!words.isEmpty() && words.get(0).contains("=") && !words.get(0).startsWith("--")) {
                    // The split keeps everything after the first "=", so a value may itself
                    // contain "=".
                    String[] pair = words.remove(0).split("=", 2);
                    arguments.put(pair[0], pair[0].equals("path") ? inExternalFiles(activity, pair[1]) : pair[1]);
                }
                Reply reply = new Reply();
                // crashReport never reaches onMethodCall; the TaskThread of kind 0 answers the
                // Reply directly, and any arguments given are only printed.
                if (word.equals("crashReport")) {
                    new TaskThread(reply, 0).start();
                } else {
                    activity.onMethodCall(word, arguments, reply);
                }
                System.out.println(word + " " + arguments + " -> " + reply.future.get(30, TimeUnit.SECONDS));
            }
        }
        controller.pause().stop().destroy();
    }

    private static void prepare(MainActivity activity, String word) throws Exception {
        // Every option word needs an "=", otherwise option[1] throws
        // ArrayIndexOutOfBoundsException before the option name is looked at. parts splits only at
        // the first colon, so TEXT may hold colons.
        String[] option = word.substring(2).split("=", 2);
        String[] parts = option[1].split(":", 2);
        switch (option[0]) {
            case "install": {
                // Unlike parts, this split cuts at every colon, so a label containing a colon
                // shifts the version and code fields. Example: "--install=com.a:App:1.2:5" gives
                // package com.a, label App, version 1.2 and long version code 5.
                String[] fields = option[1].split(":");
                PackageInfo info = new PackageInfo();
                info.packageName = fields[0];
                info.versionName = fields[2];
                info.setLongVersionCode(Long.parseLong(fields[3]));
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = fields[0];
                info.applicationInfo.nonLocalizedLabel = fields[1];
                shadowOf(activity.getPackageManager()).installPackage(info);
                break;
            }
            case "running": {
                ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                // The current list is copied and extended because setProcesses replaces it. The
                // new pid is the list size plus 1000, so the first added process gets 1000 and the
                // next 1001.
                List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(manager.getRunningAppProcesses());
                processes.add(new ActivityManager.RunningAppProcessInfo(option[1], processes.size() + 1000, null));
                shadowOf(manager).setProcesses(processes);
                break;
            }
            case "file":
                // With no colon in the value, parts has one element and parts[1] throws.
                write(new File(activity.getExternalFilesDir(null), parts[0]), parts[1]);
                break;
            case "saved":
                new File(activity.getDataDir(), text.StringDecryptor.decrypt(-230072806192318L) + File.separator + option[1]).mkdirs();
                break;
            case "data":
                write(new File(activity.getDataDir(), text.StringDecryptor.decrypt(-209607287026878L) + File.separator + parts[0]), parts[1]);
                break;
            default:
                throw new IllegalArgumentException("Unknown option " + word);
        }
    }

    private static void write(File file, String text) throws Exception {
        // Parent folders are made first, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String inExternalFiles(Context context, String path) {
        // Absolute paths pass through unchanged; "a.zip" becomes the external files folder plus
        // a.zip.
        return new File(path).isAbsolute() ? path : new File(context.getExternalFilesDir(null), path).getPath();
    }

    /** The Dart side's view of one reply: the success value, or the error code and message. */
    static final class Reply implements ChannelResult {
        /**
         * The future is completed by whichever callback comes first, and CompletableFuture ignores
         * any later completion, so a second success or error is lost.
         */
        final CompletableFuture<String> future = new CompletableFuture<>();

        @Override
        public void success(Object result) {
            future.complete("success: " + result);
        }

        @Override
        public void error(String code, String message, Object details) {
            // A null details value is left out rather than printed as "null".
            future.complete("error: " + code + " " + message + (details != null ? " " + details : ""));
        }
    }
}
