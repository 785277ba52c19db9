package app.paths;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.hook2.HelperUtils;

import io.flutter.plugin.common.BasicMessageChannel;

/**
 * Each instance answers one path query chosen by index. Every reply is a one-element list holding
 * the result, or, if the lookup throws, whatever describeThrowableBasic returns.
 */
public final class PathProviderHandler implements BasicMessageChannel.MessageHandler<Object> {
    public final int index;
    public final PathProvider owner;

    public PathProviderHandler(PathProvider provider, int index) {
        this.index = index;
        this.owner = provider;
    }

    // Each index answers one path query; the default one reads the requested directory from the message.
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply<Object> callback) {
        switch (index) {
            default:
                PathProvider provider = this.owner;
                Object listToken = (ArrayList<Object>) message;

                // The incoming list stays in listToken, and message is reused for the reply.
                message = new ArrayList();

                // Only element 0 is read, and outside the try. An empty list or a value of another
                // type throws here, and no reply is sent.
                StorageDirectory dirType = (StorageDirectory) ((ArrayList<?>) listToken).get(0);
                try {
                    ((ArrayList<Object>) message).add(0, provider.getPathsForType(dirType));
                } catch (Throwable exc) {
                // On failure the reply is the description itself, not a list.
                message = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(message);
            return;
            // Cases 0 and 3 both report the cache directory.
            case 0:
                provider = this.owner;
                listToken = new ArrayList();

                try {
                    ((ArrayList)listToken).add(0, provider.context.getCacheDir().getPath());
                } catch (Throwable exc) {
                listToken = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(listToken);
            return;
            case 1:
                provider = this.owner;
                listToken = new ArrayList();

                try {
                    File dirObj = ((Context)provider.context).getFilesDir();
                File fallback;
                // If getFilesDir gives null, the reply uses the path <dataDir>/files.
                if (dirObj == null) {
                fallback = new File(((Context)provider.context).getDataDir().getPath(), "files");
                    dirObj = fallback;
                }

                ((ArrayList)listToken).add(0, dirObj.getPath());
                } catch (Throwable exc) {
                listToken = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(listToken);
            return;
            case 2:
                provider = this.owner;
                listToken = new ArrayList();

                try {
                    // getDir prefixes the name with "app_", so the fallback below names the same
                    // directory.
                    File dirObj = ((Context)provider.context).getDir("flutter", 0);
                File fallback;
                if (dirObj == null) {
                fallback = new File(((Context)provider.context).getDataDir().getPath(), "app_flutter");
                    dirObj = fallback;
                }

                ((ArrayList)listToken).add(0, dirObj.getPath());
                } catch (Throwable exc) {
                listToken = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(listToken);
            return;
            case 3:
                provider = this.owner;
                listToken = new ArrayList();

                try {
                    ((ArrayList)listToken).add(0, provider.context.getCacheDir().getPath());
                } catch (Throwable exc) {
                listToken = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(listToken);
            return;
            case 4:
                provider = this.owner;
                listToken = new ArrayList();

                try {
                    File dirObj = ((Context)provider.context).getExternalFilesDir((String)null);
                    String nullablePath = null;
                // When external storage is unavailable, the reply holds a null entry and not an
                // error.
                if (dirObj != null) {
                        nullablePath = dirObj.getAbsolutePath();
                }

                ((ArrayList)listToken).add(0, nullablePath);
                } catch (Throwable exc) {
                listToken = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(listToken);
            return;
            case 5:
                provider = this.owner;
                listToken = new ArrayList();

                try {
                ArrayList predictableOut = new ArrayList();
                File[] cacheDirList = provider.context.getExternalCacheDirs();
                int cacheIter = cacheDirList.length;

                for(int cacheIndex = 0; cacheIndex < cacheIter; ++cacheIndex) {
                File cacheDirRef = cacheDirList[cacheIndex];
                // getExternalCacheDirs can hold null for volumes that are not mounted. These are
                // skipped, so the list may be empty.
                if (cacheDirRef != null) {
                            predictableOut.add(cacheDirRef.getAbsolutePath());
                }
                }

                ((ArrayList)listToken).add(0, predictableOut);
                } catch (Throwable exc) {
                listToken = HelperUtils.describeThrowableBasic(exc);
                }

                callback.reply(listToken);
            }
    }
}
