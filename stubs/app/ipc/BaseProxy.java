// Stand-in for the binder library's proxy base: keeps the remote binder and its interface descriptor.
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;

public class BaseProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int transactionBase;

    public BaseProxy(IBinder remote, String descriptor, int transactionBase) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.transactionBase = transactionBase;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
