// Stand-in for the path-provider plug-in class that owns the handlers' Context.
package app.paths;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PathProvider {
    public final Context context;

    public PathProvider(Context context) {
        this.context = context;
    }

    /** The app's external folders for one storage type; unmounted volumes are skipped. */
    public List<String> getPathsForType(StorageDirectory directory) {
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(directory.type)) {
            if (dir != null) {
                paths.add(dir.getAbsolutePath());
            }
        }
        return paths;
    }
}
