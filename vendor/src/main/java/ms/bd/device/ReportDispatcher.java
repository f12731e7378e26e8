/*
 * Lazily created singleton that owns a started HandlerThread and a CallbackHandler on its looper.
 * sendEvent turns an Action into a message on that handler, or, for CLEAR, removes pending
 * messages.
 */
package ms.bd.device;

import android.os.HandlerThread;
import android.os.Message;

public final class ReportDispatcher {

    public ReportCallback callback;
    public final ms.bd.device.CallbackHandler handler;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built dispatcher to
     * other threads.
     */
    public static volatile ReportDispatcher instance;

    static {
        String tag = (String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{});
        instance = null;
    }

    /**
     * Each construction starts a new thread, which is why getInstance keeps a single instance.
     */
    public ReportDispatcher() {
        HandlerThread thread = new HandlerThread(
            (String) StringDecryptor.decrypt(
                16777217, 0, 0L, "", new byte[]{}));
        thread.start();
        handler = new ms.bd.device.CallbackHandler(this, thread.getLooper());
    }

    public static ReportDispatcher getInstance() {
        if (instance == null) {
            synchronized (ReportDispatcher.class) {
                if (instance == null) {
                    instance = new ReportDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Reports whether the event was queued. CLEAR removes messages whose what equals act.code and
     * always returns true. Other actions are sent with what set to the action's ordinal and data
     * as obj.
     */
    public final boolean sendEvent(Action act, String data) {
        boolean queued = false;
        if (handler == null) {
            queued = false;
        } else if (act == Action.CLEAR) {
            handler.removeMessages(act.code);
            queued = true;
        } else {
            Message msg = new Message();
            msg.what = act.ordinal();
            msg.obj = data;
            queued = handler.sendMessage(msg);
        }
        return queued;
    }
}
