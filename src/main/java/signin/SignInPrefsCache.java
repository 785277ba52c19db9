/*
 * Reads strings from the private "com.google.android.gms.signin" preferences file, holding a
 * per-instance lock around each read.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPrefsCache
{
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public static SignInPrefsCache instance;
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences prefs;

    public SignInPrefsCache(Context context)
    {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public final String getString(String key)
    {
        this.lock.lock();
        try {
            // Absent keys yield null, the default passed here.
            return this.prefs.getString(key, null);
        } finally {
            // Unlocking in finally releases the lock even if the read throws.
            this.lock.unlock();
        }
    }
}
