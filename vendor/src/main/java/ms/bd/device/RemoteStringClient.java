/*
 * Binder client that makes one call with transaction code 1 on a remote interface and reads back a
 * single string reply.
 */
package ms.bd.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class RemoteStringClient implements IInterface {
    public final IBinder remote;

    public RemoteStringClient(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Returns null if the transaction, a remote exception rethrown by readException, or reading
     * the reply throws; the stack trace is printed and the parcels are still recycled.
     */
    public final String queryString() {
        String result = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
            result = _reply.readString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        _reply.recycle();
        _data.recycle();
        return result;
    }
}
