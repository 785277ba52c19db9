// Stand-in for the installations library's persisted entry.
package storage;

public final class InstallationEntry {
    public String fid;
    public int status;
    public String authToken;
    public long expiresInSecs;
    public long tokenCreationTime;
}
