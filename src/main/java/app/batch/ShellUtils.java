/*
 * Copies, deletes, prepares and inspects files and processes for the backup jobs, and reports each
 * outcome through an OperationResult instead of throwing. The four static folder paths stay null
 * until MainActivity.onCreate assigns them, so workDirPath and targetDirPath must not be used
 * before then. Recursive work goes through the private copyTree, makeAccessible and deleteTree
 * helpers, and prepareDirectory builds on deletePath.
 */
package app.batch;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import core.BinderRegistry;
import core.StorageEntry;
import model.OperationResult;

/**
 * File and process steps of the backup jobs, on the paths MainActivity sets from the app's own
 * folders. Each path ends with a separator. Every step answers an OperationResult that on failure
 * says why.
 */
public final class ShellUtils {
    public static String dataDirPath;
    public static String altDirPath;
    public static String cacheDirPath;
    public static String filesDirPath;

    /** Where a restore unpacks before it is processed. */
    public static String workDirPath() {
        return cacheDirPath;
    }

    /** Where a restore ends up. */
    public static String targetDirPath() {
        return filesDirPath;
    }

    public static OperationResult checkPathExists(String path) {
        boolean exists = new File(path).exists();
        return result(exists, exists ? "Exists: " + path : "Missing: " + path);
    }

    /** Copies a file or a folder tree into the target folder, through the registry when one is given. */
    public static OperationResult copyFileToPath(String sourcePath, String targetDir, BinderRegistry registry) {
        // With a registry, both paths are resolved through getDirectory; otherwise they are taken
        // as plain files.
        File source = registry != null ? registry.getDirectory(sourcePath) : new File(sourcePath);
        File target = registry != null ? registry.getDirectory(targetDir) : new File(targetDir);
        if (!source.exists()) {
            return result(false, "Missing: " + sourcePath);
        }
        try {
            // The copy lands under the source's own name: source /x/photos with target /y gives
            // /y/photos.
            copyTree(source, new File(target, source.getName()));
            return result(true, "Copied " + sourcePath + " to " + targetDir);
        } catch (IOException e) {
            return result(false, "Copy failed: " + e);
        }
    }

    /** Copies one entry into the target folder; with move, the entry is removed afterwards. */
    public static OperationResult copyEntry(BinderRegistry registry, String targetDir, StorageEntry entry, boolean move) {
        try {
            // StorageEntry is passed where copyTree expects a File, so it is a File subtype, and
            // its name decides the target name.
            copyTree(entry, new File(registry.getDirectory(targetDir), entry.getName()));
        } catch (IOException e) {
            return result(false, "Copy failed: " + e);
        }
        // With move, the entry is deleted only after the whole copy succeeded. A failed delete is
        // reported as a failure even though the copy is complete.
        return move ? deletePath(entry.getPath()) : result(true, "Copied " + entry.getPath());
    }

    /** Leaves the folder present and empty. */
    public static OperationResult prepareDirectory(String path) {
        File dir = new File(path);
        // An existing folder is emptied by removing it entirely, and a missing path counts as
        // cleared.
        OperationResult cleared = deletePath(path);
        if (!cleared.success) {
            return cleared;
        }
        // After a successful delete the folder is absent, so false from mkdirs means it could not
        // be created.
        return dir.mkdirs() ? result(true, "Prepared " + path) : result(false, "Cannot create " + path);
    }

    /** Makes the tree readable and writable by the app. */
    public static OperationResult processDirectory(String path) {
        File root = new File(path);
        if (!root.exists()) {
            return result(false, "Missing: " + path);
        }
        // Permissions are set for the owner only.
        return makeAccessible(root) ? result(true, "Processed " + path) : result(false, "Cannot set access on " + path);
    }

    /** Deletes the path recursively; a missing path counts as deleted. */
    public static OperationResult deletePath(String path) {
        File file = new File(path);
        deleteTree(file);
        // Success is judged by the path being gone afterwards, since deleteTree ignores the
        // outcome of each delete.
        return file.exists() ? result(false, "Cannot delete " + path) : result(true, "Deleted " + path);
    }

    /** Whether a process of the package is running, as ActivityManager reports. */
    public static OperationResult checkPackageRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as nothing running.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Process names are compared exactly, so a process whose name adds a suffix to the
                // package name does not count.
                if (packageName.equals(process.processName)) {
                    return result(true, packageName + " is running");
                }
            }
        }
        return result(false, packageName + " is not running");
    }

    private static OperationResult result(boolean success, String message) {
        // Mask 28 is 4 + 8 + 16, so data, details and code are always null in these results.
        return new OperationResult(success, message, null, null, null, 28);
    }

    private static void copyTree(File source, File target) throws IOException {
        if (source.isDirectory()) {
            // An existing target folder is reused, and the source tree is merged into it.
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("Cannot create " + target);
            }
            String[] names = source.list();
            // list returns null when the folder cannot be read, and that becomes an IOException.
            if (names == null) {
                throw new IOException("Cannot list " + source);
            }
            for (String name : names) {
                copyTree(new File(source, name), new File(target, name));
            }
        } else {
            target.getParentFile().mkdirs();
            // Existing target files are replaced.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static boolean makeAccessible(File file) {
        // && skips setWritable when setReadable fails. The &= below still visits every child, so
        // one failure does not stop the rest of the tree.
        boolean ok = file.setReadable(true, true) && file.setWritable(true, true);
        if (file.isDirectory()) {
            ok &= file.setExecutable(true, true);
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= makeAccessible(child);
                }
            }
        }
        return ok;
    }

    private static void deleteTree(File file) {
        // Children go first because File.delete fails on a non-empty folder. listFiles is null for
        // a plain or missing file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
