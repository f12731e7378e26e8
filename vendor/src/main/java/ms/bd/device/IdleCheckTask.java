/*
 * Final check after the delay. At state 0 it reports scene 0 and clears sceneReported; otherwise
 * sceneReported stays set.
 */
package ms.bd.device;

public final class IdleCheckTask implements Runnable {
   public final DelayedResumeTask owner;

   public IdleCheckTask(DelayedResumeTask owner) {
      this.owner = owner;
   }

   public final void run() {
      if (AppInfoCache.getActivityState() == 0) {
         AppInfoCache.reportScene(0);
         AppInfoCache.sceneReported = false;
      }

   }
}
