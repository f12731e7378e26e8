/*
 * Process-wide holder for client identifiers. The first getInstance call builds it and starts a
 * background thread that runs DelayedInitTask with a DeviceIdLoader, whose DeviceIdResult points
 * back to this holder so results can be written into it (RemoteTokenFetcher sets appId through
 * result.holder). Until then appId and token are null, and version is ResultCodes.PENDING.code.
 */
package ms.bd.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ClientInfoHolder {
   public static volatile ClientInfoHolder instance;
   public String appId = null;
   public String token = null;
   public String version;

   public ClientInfoHolder(Context context) {
      this.version = ResultCodes.PENDING.code;

      try {
         DeviceIdResult result = new DeviceIdResult(this);
         DeviceIdLoader loader = new DeviceIdLoader(result);
         Thread thread = new Thread(new DelayedInitTask(loader, context));
         thread.start();
      } catch (Throwable e) {
         String message = (String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{});
      }

   }

   /**
    * Double-checked locking on the volatile field. Only the context from the first call reaches
    * the background loader; later contexts are ignored.
    */
   public static ClientInfoHolder getInstance(Context context) {
      if (instance == null) {
         synchronized(ClientInfoHolder.class) {
            if (instance == null) {
               instance = new ClientInfoHolder(context);
            }
         }
      }

      return instance;
   }

   public static boolean isPackageInstalled(Context context, String packageName) {
      boolean result = false;

      try {
         PackageManager pm = context.getPackageManager();

         // Any lookup failure, including NameNotFoundException for an absent package, yields
         // false.
         PackageInfo pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
         if(pkgInfo != null) {
            result = true;
         }
      } catch (Exception ex) {
      }
      return result;
   }
}
