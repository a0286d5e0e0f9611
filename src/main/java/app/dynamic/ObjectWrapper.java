/*
 * Declares a binder interface with no methods of its own, plus a stub and proxy pair. asInterface
 * returns null for a null binder, the local object when the binder lives in this process and
 * implements the interface, and otherwise a proxy that talks across the binder under the same
 * descriptor.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzb;

public interface ObjectWrapper extends IInterface {

    public static class Stub extends zzb implements ObjectWrapper {

        public static final class Proxy extends zza implements ObjectWrapper {
            public Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return localInterface instanceof ObjectWrapper ? (ObjectWrapper) localInterface : new Proxy(iBinder);
        }
    }
}
