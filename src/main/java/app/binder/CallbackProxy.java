/*
 * Binder proxy that hands its remote binder, interface descriptor and transaction base straight to
 * BaseProxy.
 */
package app.binder;

import android.os.IBinder;

import app.ipc.BaseProxy;

public final class CallbackProxy extends BaseProxy {
    public CallbackProxy(IBinder remote, String descriptor, int transactionBase) {
        super(remote, descriptor, transactionBase);
    }
}
