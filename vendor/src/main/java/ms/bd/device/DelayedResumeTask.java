/*
 * Posted when an activity stops. If AppInfoCache reports state 0, it reports scene 0 and clears
 * sceneReported; otherwise it checks once more after 1000 ms.
 */
package ms.bd.device;

public final class DelayedResumeTask implements Runnable {
   public final ActivityWatcher owner;

   public DelayedResumeTask(ActivityWatcher owner) {
      this.owner = owner;
   }

   public final void run() {
      if (AppInfoCache.getActivityState() == 0) {
         AppInfoCache.reportScene(0);
         AppInfoCache.sceneReported = false;
      } else {
         AppInfoCache.workerHandler.postDelayed(new IdleCheckTask(this), 1000L);
      }

   }
}
