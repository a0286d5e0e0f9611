package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import aidl.BaseStub;
import ipc.BaseProxy;

/**
 * Called from both proxy and stub sides, so the descriptor string must match exactly on both.
 */
public interface ObjectWrapper extends IInterface {

    public static class Stub extends BaseStub implements ObjectWrapper {

        public static final class Proxy extends BaseProxy implements ObjectWrapper {
            public Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper", 1);
            }
        }

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * A null binder yields null. A binder in this process returns its local object directly;
         * any other binder is wrapped in a Proxy.
         */
        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return queryLocalInterface instanceof ObjectWrapper ? (ObjectWrapper) queryLocalInterface : new Proxy(iBinder);
        }
    }
}
