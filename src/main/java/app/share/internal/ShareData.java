/*
 * Holds a name, text, URI, timestamp and raw byte array for one shared item in final fields,
 * storing the array exactly as given.
 */
package app.share.internal;

import android.net.Uri;

public final class ShareData {
    public final byte[] data;
    public final String name;
    public final String text;
    public final long timestamp;
    public final Uri uri;

    public ShareData(String name, String text, Uri uri, long timestamp, byte[] data) {
        this.name = name;
        this.text = text;
        this.uri = uri;
        this.timestamp = timestamp;
        this.data = data;
    }
}
