/*
 * Holds a native handle and, when one is attached, registers a `SecurityFactorCallback` bound to
 * this object with `NetworkParams`. On finalization it passes the handle to `StringDecryptor.a`
 * twice and then marks it -1.
 */
package ms.bd.device;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

public final class NativeParams extends BaseParams {
    public long handle;

    @Override
    public final void attach(long handle) {
        this.handle = handle;
        NetworkParams.AddSecurityFactorProcessCallback callback = new SecurityFactorCallback(this);

        synchronized(this) {
            NetworkParams.setAddSecurityFactorProcessCallback(callback);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        // These calls still see the live handle; it is overwritten with -1 only after both return.
        StringDecryptor.a(0x03000002, 0, handle, null, null);
        StringDecryptor.a(0x06000002, 0, handle, null, null);

        handle = -1L;
        super.finalize();
    }
}
