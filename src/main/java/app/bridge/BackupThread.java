/*
 * Runs one of two channel requests on its own thread; which one depends on the constructor used.
 * The four-argument form (kind 0) copies the file at path into a work directory and processes it.
 * It then copies every entry of that directory into a target directory through the activity's
 * BinderRegistry, processes the target, and deletes the work directory, answering success or error
 * on the channel. The three-argument form (kind 1) asks ShellUtils.checkPackageRunning about path
 * and sends back its success flag.
 */
package app.bridge;

import com.pyshivam.geergit.MainActivity;

import java.io.File;

import app.batch.ShellUtils;
import app.share.internal.ChannelResult;
import core.BinderRegistry;
import core.StorageEntry;
import model.OperationResult;
import text.StringDecryptor;

public final class BackupThread
extends Thread {
    public final int kind;
    public final MainActivity activity;
    public final String path;
    public final ChannelResult callback;

    public BackupThread(MainActivity activity, String path, ChannelResult callback, String extra) {
        this.kind = 0;
        this.activity = activity;
        this.path = path;
        this.callback = callback;
    }

    public BackupThread(MainActivity activity, String path, ChannelResult callback) {
        this.kind = 1;
        this.activity = activity;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BinderRegistry registry = this.activity.binderRegistry;
                OperationResult operationResult;
                // Without a binder registry no step runs and operationResult stays null, which
                // produces the separate error reply further down.
                if (registry != null) {
                    File file = new File(this.path);
                    // A missing source file stops the sequence here with a failure result that
                    // carries a fixed message.
                    if (!file.exists()) {
                        operationResult = new OperationResult(false, StringDecryptor.decrypt(-211187834991806L), null,
                                null, null, 28);
                    } else {
                        String workDir = ShellUtils.workDirPath() + StringDecryptor.decrypt(-203555678106814L) + File.separator;
                        operationResult = ShellUtils.prepareDirectory(workDir);
                        // Each step runs only if the previous one succeeded. The first failing
                        // OperationResult is kept unchanged and becomes the error payload.
                        if (operationResult.success) {
                            operationResult = ShellUtils.copyFileToPath(file.getAbsolutePath(), workDir, null);
                            if (operationResult.success) {
                                operationResult = ShellUtils.processDirectory(workDir);
                                if (operationResult.success) {
                                    String targetDir = ShellUtils.targetDirPath();
                                    operationResult = ShellUtils.prepareDirectory(targetDir);
                                    if (operationResult.success) {
                                        StorageEntry[] entries = registry.getDirectory(workDir).listFiles();
                                        // An empty or unlistable work directory counts as a
                                        // failure, because nothing would reach the target.
                                        if (entries != null && entries.length != 0) {
                                            for (StorageEntry entry : entries) {
                                                ShellUtils.copyEntry(registry, targetDir, entry, false);
                                            }
                                            // No outcome is checked for each copied entry;
                                            // processing the target decides whether the sequence
                                            // goes on.
                                            operationResult = ShellUtils.processDirectory(targetDir);
                                            if (operationResult.success) {
                                                // The work directory is removed only after the
                                                // target was processed, so an earlier failure leaves
                                                // it in place.
                                                operationResult = ShellUtils.deletePath(workDir);
                                                if (operationResult.success) {
                                                    // This result only marks success; the reply below
                                                    // sends a new result with its own message.
                                                    operationResult = new OperationResult(true,
                                                            StringDecryptor.decrypt(-211497072637118L), null, null, null,
                                                            28);
                                                }
                                            }
                                        } else {
                                            operationResult = new OperationResult(false,
                                                    StringDecryptor.decrypt(-211402583356606L), null, null, null, 28);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    operationResult = null;
                }
                if (operationResult != null) {
                    if (operationResult.success) {
                        this.callback.success(new OperationResult(true, StringDecryptor.decrypt(-108959023412414L), null,
                                null, null, 28).encode());
                    } else {
                        // On failure the encoded result of the failing step goes out as the error
                        // details, so the caller sees that step's message.
                        this.callback.error(StringDecryptor.decrypt(-109040627791038L), operationResult.encode(), null);
                    }
                } else {
                    this.callback.error(StringDecryptor.decrypt(-109083577463998L),
                            new OperationResult(false, StringDecryptor.decrypt(-109126527136958L), null, null, null, 28)
                                    .encode(),
                            null);
                }
                return;
            }
            default:
                // Any exception from the check becomes an error carrying its message; on success
                // only the boolean is sent.
                try {
                    this.callback.success(ShellUtils.checkPackageRunning(this.activity, this.path).success);
                } catch (Exception exception) {
                    this.callback.error(StringDecryptor.decrypt(-105780747613374L), exception.getMessage(), null);
                }
                return;
        }
    }
}
