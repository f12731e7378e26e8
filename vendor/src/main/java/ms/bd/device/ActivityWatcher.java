/*
 * Reacts to activity lifecycle events by posting work to AppInfoCache.workerHandler instead of
 * running it on the calling thread. On creation it may wrap the window callback in a
 * TouchWindowCallback. On the first resume it sets sceneReported and posts ActivityResumeTask. On
 * a stop while that flag is set it posts DelayedResumeTask, which clears the flag once the
 * activity state reads 0, so the resume work runs at most once per foreground period.
 */
package ms.bd.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import com.bytedance.mobsec.metasec.core.SwitchManager;

import java.util.Arrays;

public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
   public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      if (((String) CallDispatcher.a(16777217,0, 0L, "", new byte[]{}))
              .equals((String) CallDispatcher.a(16777217, 0, 0L, "",
                      new byte[]{}))) {
         AppInfoCache.workerHandler.post(() ->
                 ActivityWatcher.wrapWindowCallback(activity));
      }
   }

   /**
    * The callback is wrapped only when switch 5 is enabled and the activity's package name appears
    * in ProbeRegistry.tags. A window with no callback is left alone, so no wrapper is built around
    * null.
    */
   public static void wrapWindowCallback(Activity activity) {
      int state = AppInfoCache.currentScene;
      String packageName = activity.getPackageName();
      boolean match = SwitchManager.getInstance().isEnabled(5);
      if (match && Arrays.asList(ProbeRegistry.tags).contains(packageName)) {
         Window.Callback winCallback = activity.getWindow().getCallback();
         if (null != winCallback) {
            Window.Callback wrappedCallback = new TouchWindowCallback(winCallback);
            activity.getWindow().setCallback(wrappedCallback);
         }
      }
   }

   public final void onActivityStarted(Activity activity) {
   }

   public final void onActivityResumed(Activity activity) {
      if (!AppInfoCache.sceneReported) {
         AppInfoCache.sceneReported = true;
         AppInfoCache.workerHandler.post(new ActivityResumeTask(activity));
      }

   }

   public final void onActivityPaused(Activity activity) {
   }

   public final void onActivityStopped(Activity activity) {
      if (AppInfoCache.sceneReported) {
         AppInfoCache.workerHandler.post(new DelayedResumeTask(this));
      }

   }

   public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   public final void onActivityDestroyed(Activity activity) {
   }
}
