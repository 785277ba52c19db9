// Stand-in for the path-provider plug-in's storage types; each index equals its position.
package app.paths;

import android.os.Environment;

public enum StorageDirectory {
    ROOT(0, null),
    MUSIC(1, Environment.DIRECTORY_MUSIC),
    PODCASTS(2, Environment.DIRECTORY_PODCASTS),
    RINGTONES(3, Environment.DIRECTORY_RINGTONES),
    ALARMS(4, Environment.DIRECTORY_ALARMS),
    NOTIFICATIONS(5, Environment.DIRECTORY_NOTIFICATIONS),
    PICTURES(6, Environment.DIRECTORY_PICTURES),
    MOVIES(7, Environment.DIRECTORY_MOVIES),
    DOWNLOADS(8, Environment.DIRECTORY_DOWNLOADS),
    DCIM(9, Environment.DIRECTORY_DCIM),
    DOCUMENTS(10, Environment.DIRECTORY_DOCUMENTS);

    public final int index;
    public final String type;

    StorageDirectory(int index, String type) {
        this.index = index;
        this.type = type;
    }
}
