package app.binder;

import android.os.IBinder;

import app.ipc.BaseProxy;

public final class DataProxy extends BaseProxy {
    /**
     * Adds no behaviour; passes its three arguments unchanged to BaseProxy.
     */
    public DataProxy(IBinder b,String d,int c){super(b,d,c);}
}
