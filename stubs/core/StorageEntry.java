// Stand-in for the root file service's file: a java.io.File whose listing gives StorageEntry items.
package core;

import java.io.File;

public final class StorageEntry extends File {
    public StorageEntry(String path) {
        super(path);
    }

    @Override
    public StorageEntry[] listFiles() {
        String[] names = list();
        if (names == null) {
            return null;
        }
        StorageEntry[] entries = new StorageEntry[names.length];
        for (int i = 0; i < names.length; i++) {
            entries[i] = new StorageEntry(new File(this, names[i]).getPath());
        }
        return entries;
    }
}
