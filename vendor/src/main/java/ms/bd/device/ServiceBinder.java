/*
 * Binds to a remote service named by an explicit class name and copies its token into a
 * `TaskPlanSaveAction`. It unbinds after the read whenever the bind succeeded.
 */
package ms.bd.device;

import android.content.Context;
import android.content.Intent;

public final class ServiceBinder {
    public IRemoteInfo provider;
    public final BinderConnection connection;
    public final Context context;

    public ServiceBinder(Context s) {
        connection = new BinderConnection(this);
        context = s;
    }

    public final void readIdInto(TaskPlanSaveAction action) {
        Intent intent = new Intent();
        intent.setClassName((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]),
                (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]));

        // Flag 1 is `Context.BIND_AUTO_CREATE`. If the bind fails, nothing is written and nothing
        // is unbound.
        if (context.bindService(intent, connection, 1)) {
            try {
                IRemoteInfo remote = provider;
                // `provider` is read immediately after `bindService` returns. If it is still null,
                // `action` is left unchanged, and errors from `getToken` are swallowed.
                if (remote != null) {
                    String token = remote.getToken();
                    action.result.id = token;
                }
            } catch (Throwable ignored) {
            }
            context.unbindService(connection);
        }
    }
}
