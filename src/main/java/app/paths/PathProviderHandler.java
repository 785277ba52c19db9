/*
 * Answers path queries sent over a Flutter BasicMessageChannel, one handler per index, each
 * reading directories through the owning PathProvider's Android Context. Every reply is a list. On
 * success it holds a single element: a path, a list of paths or null. On any Throwable inside the
 * try it is replaced by the list from HelperUtils.describeThrowableBasic. Indexes 0 to 5 each map
 * to a fixed directory lookup, and any other index takes the StorageDirectory in the request and
 * asks PathProvider.getPathsForType.
 */
package app.paths;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.hook2.HelperUtils;

import io.flutter.plugin.common.BasicMessageChannel;

public final class PathProviderHandler implements BasicMessageChannel.MessageHandler<Object> {
    /**
     * Set at construction and fixed; it picks the switch branch for every message this handler
     * receives.
     */
    public final int index;
    public final PathProvider owner;

    public PathProviderHandler(PathProvider provider, int index) {
        this.index = index;
        this.owner = provider;
    }

    // Each index answers one path query; the default one reads the requested directory from the message.
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply<Object> callback) {
        // The default branch is listed first but runs only for indexes outside 0 to 5.
        switch (index) {
            default:
                PathProvider provider = this.owner;
                ArrayList<Object> reply = new ArrayList<>();

                // The message must be a list whose first element is a StorageDirectory; these
                // casts sit outside the try, so a different shape throws from onMessage instead of
                // producing an error reply.
                StorageDirectory dirType = (StorageDirectory) ((ArrayList<?>) message).get(0);
                try {
                    reply.add(0, provider.getPathsForType(dirType));
                } catch (Throwable exc) {
                    reply = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(reply);
                return;
            case 0:
                provider = this.owner;
                reply = new ArrayList<>();

                try {
                    reply.add(0, provider.context.getCacheDir().getPath());
                } catch (Throwable exc) {
                    reply = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(reply);
                return;
            case 1:
                provider = this.owner;
                reply = new ArrayList<>();

                try {
                    File dir = provider.context.getFilesDir();
                    // When getFilesDir returns null, the path is built as the data directory plus
                    // files.
                    if (dir == null) {
                        dir = new File(provider.context.getDataDir().getPath(), "files");
                    }

                    reply.add(0, dir.getPath());
                } catch (Throwable exc) {
                    reply = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(reply);
                return;
            case 2:
                provider = this.owner;
                reply = new ArrayList<>();

                try {
                    // Same fallback pattern: if getDir gives null, the data directory plus
                    // app_flutter is used.
                    File dir = provider.context.getDir("flutter", Context.MODE_PRIVATE);
                    if (dir == null) {
                        dir = new File(provider.context.getDataDir().getPath(), "app_flutter");
                    }

                    reply.add(0, dir.getPath());
                } catch (Throwable exc) {
                    reply = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(reply);
                return;
            case 3:
                provider = this.owner;
                reply = new ArrayList<>();

                try {
                    // Returns the same cache path as index 0.
                    reply.add(0, provider.context.getCacheDir().getPath());
                } catch (Throwable exc) {
                    reply = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(reply);
                return;
            case 4:
                provider = this.owner;
                reply = new ArrayList<>();

                try {
                    File dir = provider.context.getExternalFilesDir(null);
                    // Stays null when getExternalFilesDir returns null, so the reply is a
                    // one-element list holding null.
                    String path = null;
                    if (dir != null) {
                        path = dir.getAbsolutePath();
                    }

                    reply.add(0, path);
                } catch (Throwable exc) {
                    reply = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(reply);
                return;
            case 5:
                provider = this.owner;
                reply = new ArrayList<>();

                try {
                    ArrayList<String> paths = new ArrayList<>();
                    for (File cacheDir : provider.context.getExternalCacheDirs()) {
                        // Null entries in the array are skipped, so the list may be shorter than
                        // the array or empty.
                        if (cacheDir != null) {
                            paths.add(cacheDir.getAbsolutePath());
                        }
                    }

                    reply.add(0, paths);
                } catch (Throwable exc) {
                    reply = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(reply);
        }
    }
}
