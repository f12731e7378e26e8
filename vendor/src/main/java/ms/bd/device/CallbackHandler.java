/*
 * Runs on the given Looper and forwards messages with what equal to 1 or 2 to the dispatcher's
 * callback, passing message.obj as text along with message.what. Other values, or a null callback,
 * are dropped, and exceptions from the callback are swallowed.
 */
package ms.bd.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends Handler {
   public final ReportDispatcher listener;

   public CallbackHandler(ReportDispatcher dispatcher, Looper looper) {
      super(looper);
      this.listener = dispatcher;
   }

   public final void handleMessage(Message message) {
      // message.what must be a valid index into Action.values(); the ordinal of that entry equals
      // message.what itself.
      switch (Action.values()[message.what].ordinal()) {
         case 1:
         case 2:
            ReportCallback callback = this.listener.callback;
            if (callback != null) {
               try {
                  int what = message.what;
                  String text = (String)message.obj;
                  ((DefaultReportCallback) callback).processMessage(text, what);
               } catch (Exception ex) {
                  ex.getMessage();
               }
               return;
            }
         default:
      }
   }
}
