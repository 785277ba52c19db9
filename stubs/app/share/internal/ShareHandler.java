// Stand-in for the share plug-in's handler, which holds the callback set at run time.
package app.share.internal;

import results.ResultCallback;

public final class ShareHandler {
    public volatile ResultCallback resultCallback;
}
