/*
 * Drives MainActivity's method-call handler directly and checks the text each call answers. The
 * call helper hands over a Reply and blocks until success or error completes it, so handlers that
 * answer on another thread work as long as they finish within Reply's timeout. Each test first
 * arranges Robolectric state: installed packages through the package-manager shadow, files under
 * the data, files and external folders, and running processes through the activity-manager shadow.
 * Expected strings use Reply's "ok:" or "error:" form.
 */
package com.pyshivam.geergit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.batch.ShellUtils;
import text.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so every test talks to a
        // started activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String call(String method, Map<String, Object> arguments) throws Exception {
        Reply reply = new Reply();
        activity.onMethodCall(method, arguments, reply);
        return reply.get();
    }

    /**
     * Creates any missing parent folders first, then creates or overwrites the file with the
     * text's bytes in the platform charset.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void listsInstalledAppsWithoutSystemApps() throws Exception {
        install("com.example.notes", "Notes", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        String reply = call("getInstalledApps", null);
        // Matched by substrings because only the reply's string form is seen. versionCode=7 comes
        // from setLongVersionCode in install.
        assertTrue(reply, reply.contains("packageName=com.example.notes") && reply.contains("appName=Notes")
                && reply.contains("versionName=1.0") && reply.contains("versionCode=7"));
        assertFalse(reply, reply.contains("com.example.system"));
    }

    /**
     * Builds the smallest PackageInfo the list needs. nonLocalizedLabel is the label expected back
     * as appName, and flags decides whether the app counts as a system app.
     */
    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.setLongVersionCode(7);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void listsSavedEntriesWithTheMarker() throws Exception {
        // The saved folder's name and the marker suffix come from StringDecryptor.decrypt. The
        // expected reply calls it with the same numbers, so the assertion holds whatever text it
        // returns.
        File saved = new File(activity.getDataDir(), StringDecryptor.decrypt(-230072806192318L));
        new File(saved, "one" + StringDecryptor.decrypt(-230128640767166L)).mkdirs();
        // A folder without the marker suffix, which the handler is expected to leave out of the
        // list.
        new File(saved, "other").mkdirs();
        assertEquals("ok:[{packageName=one" + StringDecryptor.decrypt(-230128640767166L) + "}]",
                call("getSavedEntries", null));
    }

    @Test
    public void restoresAFileIntoTheTargetFolder() throws Exception {
        File backup = write(new File(activity.getExternalFilesDir(null), "backup.txt"), "hello");
        String reply = call("restoreBackup", Map.of("path", backup.getPath(), "extra", "x"));
        assertTrue(reply, reply.startsWith("ok:{\"success\":true"));
        // The restored file is expected directly under getFilesDir, keeping its own name.
        assertEquals("hello", new String(Files.readAllBytes(new File(activity.getFilesDir(), "backup.txt").toPath())));
        // After a successful restore, the work folder under ShellUtils.workDirPath is expected to
        // be removed.
        assertFalse(new File(ShellUtils.workDirPath() + StringDecryptor.decrypt(-203555678106814L)).exists());
    }

    @Test
    public void restoreAnswersErrorForAMissingFileOrAFailingStep() throws Exception {
        String missing = call("restoreBackup", Map.of("path", "/no/such/file", "extra", "x"));
        // A path that does not exist gives an error reply whose text contains the result of
        // decrypt for that number.
        assertTrue(missing, missing.startsWith("error:") && missing.contains(StringDecryptor.decrypt(-211187834991806L)));

        // The work folder cannot be made under a plain file: the chain stops there, target untouched.
        File backup = write(new File(activity.getExternalFilesDir(null), "backup.txt"), "hello");
        File kept = write(new File(activity.getFilesDir(), "kept.txt"), "old");
        // Pointing cacheDirPath at a plain file plus a separator makes every folder below it
        // impossible to create.
        ShellUtils.cacheDirPath = write(new File(activity.getCacheDir(), "plain"), "").getPath() + File.separator;
        String failed = call("restoreBackup", Map.of("path", backup.getPath(), "extra", "x"));
        // The failure still arrives as an error, but it carries the JSON body with success false
        // and a message containing "Cannot create".
        assertTrue(failed, failed.startsWith("error:") && failed.contains("\"success\":false") && failed.contains("Cannot create"));
        assertTrue(kept.exists());
    }

    @Test
    public void tellsWhetherAPackageIsRunning() throws Exception {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // The constructor takes a process name, a pid and a package list. The list is null, so the
        // package can only be found through the process name.
        processes.add(new ActivityManager.RunningAppProcessInfo("com.example.notes", 42, null));
        shadowOf(manager).setProcesses(processes);
        assertEquals("ok:true", call("isPackageRunning", Map.of("packageName", "com.example.notes")));
        assertEquals("ok:false", call("isPackageRunning", Map.of("packageName", "com.example.other")));
    }

    @Test
    public void movesTheDataFolder() throws Exception {
        // The source folder's name is taken from decrypt. The moved copy is expected under the
        // external files folder, inside another decrypt-named folder, keeping the same relative
        // path.
        String source = StringDecryptor.decrypt(-209607287026878L);
        write(new File(activity.getDataDir(), source + "/notes.db"), "abc");
        assertEquals("ok:true", call("moveDataFolder", Collections.emptyMap()));
        File moved = new File(activity.getExternalFilesDir(null), StringDecryptor.decrypt(-209667416569022L) + "/" + source + "/notes.db");
        assertEquals("abc", new String(Files.readAllBytes(moved.toPath())));
        // The source is expected to be gone, so this is a move rather than a copy.
        assertFalse(new File(activity.getDataDir(), source).exists());
        // With nothing left to move, the move still succeeds.
        assertEquals("ok:true", call("moveDataFolder", Collections.emptyMap()));
    }

    @Test
    public void unknownMethodAnswersAnError() throws Exception {
        assertTrue(call("nothing", null).startsWith("error:"));
    }
}
