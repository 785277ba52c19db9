/*
 * Static helpers that forward to Android notification, menu, remote-input, receiver and service
 * APIs, plus file utilities that apply packed permission bytes, move files and list siblings that
 * share a base name. The wrappers keep no state. Only isInstantApp2 uses the static appContext and
 * instantAppCache pair, caching its answer and reusing it while callers pass a context with the
 * same application context. On POSIX systems permission bits are read through addPermissionIfSet,
 * and on Windows directly through TypefaceLoader.testBit.
 */
package compat;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.view.MenuItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.HashSet;

import filters.NameFilter;
import app.font.TypefaceLoader;
import sdk.SdkLevels;

public abstract class CompatUtils {
    /**
     * Application context for which instantAppCache was computed; it acts as the cache key.
     */
    public static Context appContext;
    /**
     * Cached instant-app answer; null means no answer is held for appContext.
     */
    public static Boolean instantAppCache;

    /**
     * Adds posixFilePermission to set only when TypefaceLoader.testBit reports bit permissionIndex
     * of b; otherwise set is left untouched.
     */
    public static void addPermissionIfSet(byte b, int permissionIndex, HashSet set, PosixFilePermission posixFilePermission) {
        if (TypefaceLoader.testBit(b, permissionIndex)) {
            set.add(posixFilePermission);
        }
    }

    public static void allowDataType(RemoteInput.Builder builder, String str) {
        builder.setAllowDataType(str, true);
    }

    public static void applyAlphabeticShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setAlphabeticShortcut(c, i);
    }

    public static void applyColorized(Notification.Builder builder, boolean shouldColor) {
        builder.setColorized(shouldColor);
    }

    public static void applyContentDescription(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setContentDescription(charSequence);
    }

    // Byte 0 holds DOS attribute bits; bytes 2 and 3 hold POSIX permission bits.
    public static void applyFilePermissions(Path path, byte[] permissions) {
        // A null or empty array does nothing. On Windows only byte 0 is read; elsewhere bytes 2
        // and 3 are read, so the array then needs at least four entries.
        if (permissions != null && permissions.length != 0) {
            if (System.getProperty("os.name").toLowerCase().contains("win")) {
                // A zero byte 0 means there are no attributes to apply; a missing attribute view
                // or a failing setter also ends the method silently.
                if (permissions[0] != 0) {
                    DosFileAttributeView attributeView = Files.getFileAttributeView(path, DosFileAttributeView.class, org.lsposed.hiddenapibypass.OooO00o_2.aUX());
                    if (attributeView == null) {
                        return;
                    }
                    try {
                        // Bits 0, 1, 2 and 5 drive read-only, hidden, system and archive; each
                        // setter clears its attribute when the bit is 0, and an IOException stops
                        // the remaining setters with the earlier ones already applied.
                        attributeView.setReadOnly(TypefaceLoader.testBit(permissions[0], 0));
                        attributeView.setHidden(TypefaceLoader.testBit(permissions[0], 1));
                        attributeView.setSystem(TypefaceLoader.testBit(permissions[0], 2));
                        attributeView.setArchive(TypefaceLoader.testBit(permissions[0], 5));
                        return;
                    } catch (IOException unused) {
                        return;
                    }
                }
                return;
            }
            // Only systems whose os.name contains mac or nux are handled; any other OS leaves the
            // file unchanged. When both bytes are zero the call is skipped, so an all-clear value
            // never strips every permission.
            if (System.getProperty("os.name").toLowerCase().contains("mac") || System.getProperty("os.name").toLowerCase().contains("nux")) {
                if (permissions[2] == 0 && permissions[3] == 0) {
                    return;
                }
                try {
                    HashSet hashSet = new HashSet();
                    // Byte 3 bit 0 gives owner read, and byte 2 bits 7 down to 0 give the other
                    // eight permissions from owner write to others execute; for example, owner
                    // read plus byte 2 bits 7, 5 and 2 yields rw-r--r--.
                    addPermissionIfSet(permissions[3], 0, hashSet, PosixFilePermission.OWNER_READ);
                    addPermissionIfSet(permissions[2], 7, hashSet, PosixFilePermission.OWNER_WRITE);
                    addPermissionIfSet(permissions[2], 6, hashSet, PosixFilePermission.OWNER_EXECUTE);
                    addPermissionIfSet(permissions[2], 5, hashSet, PosixFilePermission.GROUP_READ);
                    addPermissionIfSet(permissions[2], 4, hashSet, PosixFilePermission.GROUP_WRITE);
                    addPermissionIfSet(permissions[2], 3, hashSet, PosixFilePermission.GROUP_EXECUTE);
                    addPermissionIfSet(permissions[2], 2, hashSet, PosixFilePermission.OTHERS_READ);
                    addPermissionIfSet(permissions[2], 1, hashSet, PosixFilePermission.OTHERS_WRITE);
                    addPermissionIfSet(permissions[2], 0, hashSet, PosixFilePermission.OTHERS_EXECUTE);
                    // This replaces the whole permission set, so every permission whose bit is
                    // clear is removed; an IOException is ignored.
                    Files.setPosixFilePermissions(path, hashSet);
                } catch (IOException unused2) {
                }
            }
        }
    }

    public static void applyGroupAlertBehavior(Notification.Builder builder, int alertBehavior) {
        builder.setGroupAlertBehavior(alertBehavior);
    }

    public static void applyIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        menuItem.setIconTintList(colorStateList);
    }

    public static void applyIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void applyNumericShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setNumericShortcut(c, i);
    }

    public static void applyShortcutId(Notification.Builder builder, String str) {
        builder.setShortcutId(str);
    }

    public static void applyTimeoutAfter(Notification.Builder builder, long timeoutMillis) {
        builder.setTimeoutAfter(timeoutMillis);
    }

    public static void applyTooltipText(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setTooltipText(charSequence);
    }

    public static void clearBadgeIconType(Notification.Builder builder) {
        // 0 is Notification.BADGE_ICON_NONE.
        builder.setBadgeIconType(0);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static Notification.Builder createNotificationBuilder(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static File[] listFilesWithSameBaseName(File file) {
        File[] fileArrListFiles;
        String name = file.getName();
        // Only the last extension is stripped, so report.tar.gz gives report.tar, and a name
        // without a dot is used whole.
        int iLastIndexOf = name.lastIndexOf(".");
        if (iLastIndexOf != -1) {
            name = name.substring(0, iLastIndexOf);
        }
        // The file must have a parent path, since getParentFile is dereferenced without a null
        // check; the listing is filtered by a NameFilter built from the base name.
        fileArrListFiles = file.getParentFile().listFiles(new NameFilter(name, 1));
        // listFiles returns null when the parent is not a readable directory or an I/O error
        // occurs, and that case becomes an empty array.
        if (fileArrListFiles == null) {
            return new File[0];
        }
        // Sorting by File's natural pathname order gives callers a stable sequence.
        Arrays.sort(fileArrListFiles);
        return fileArrListFiles;
    }

    /**
     * Returns true on success. An existing target is overwritten, and any IOException gives false
     * instead of propagating.
     */
    public static boolean moveFileReplacing(File source, File target) {
        try {
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException unused) {
            return false;
        }
    }

    /**
     * 2 is Context.RECEIVER_EXPORTED, the counterpart of the flag used below.
     */
    public static Intent registerExportedReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, 2);
    }

    public static Intent registerNonExportedReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // 4 is Context.RECEIVER_NOT_EXPORTED.
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, 4);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * The cached answer is reused only while the stored application context is the same object as
     * this call's; any other context forces a fresh lookup. Being synchronized keeps the two
     * static fields consistent across threads.
     */
    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context context2 = appContext;
        if (context2 != null && instantAppCache != null && context2 == applicationContext) {
            return instantAppCache;
        }
        // Clearing this first means that if the lookup below throws, the next call recomputes
        // instead of returning a stale answer.
        instantAppCache = null;
        // From Android O the PackageManager answers directly; on older releases the app counts as
        // instant only when the instant-apps runtime class can be loaded.
        if (SdkLevels.isAtLeastO()) {
            instantAppCache = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                instantAppCache = Boolean.TRUE;
            } catch (ClassNotFoundException unused) {
                instantAppCache = Boolean.FALSE;
            }
        }
        appContext = applicationContext;
        return instantAppCache;
    }
}
