/*
 * Checks permissions for the current process and uid against the context held in
 * AppContextHolder.instance.
 */
package ms.bd.device;

import android.content.Context;
import android.os.Process;

public abstract class PermissionChecker {
   /**
    * Returns false at the first permission not granted (any nonzero result, since
    * PERMISSION_GRANTED is 0) and on any throwable, such as a missing context. An empty list
    * returns true.
    */
   public static boolean hasPermissions(String... permissions) {
      try {
         Context context = AppContextHolder.instance.context;
         String[] list = permissions;
         int count = permissions.length;
         for(int index = 0; index < count; ++index) {
            String permission = list[index];
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != 0) {
               return false;
            }
         }

         return true;
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Checks a single fixed permission through hasPermissions.
    */
   public static boolean checkDefaultPermission() {
      String[] permissions;
      permissions = new String[]{(String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{})};

      return hasPermissions(permissions);
   }
}
