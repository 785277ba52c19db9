// Stand-in for a plug-in's overlay controller: the main-thread handler its updates are posted to.
package overlay;

import android.os.Handler;

public final class OverlayController {
    public final Handler updates;

    public OverlayController(Handler updates) {
        this.updates = updates;
    }
}
