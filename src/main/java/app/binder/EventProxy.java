/*
 * Binder proxy that passes its remote binder, interface descriptor and transaction base on to
 * BaseProxy.
 */
package app.binder;

import android.os.IBinder;

import app.ipc.BaseProxy;

public final class EventProxy extends BaseProxy {
    public EventProxy(IBinder remote, String descriptor, int transactionBase) {
        super(remote, descriptor, transactionBase);
    }
}
