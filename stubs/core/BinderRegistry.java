// Stand-in for the root file service: opens paths of this process's own file system.
package core;

public final class BinderRegistry {
    public StorageEntry getDirectory(String path) {
        return new StorageEntry(path);
    }
}
