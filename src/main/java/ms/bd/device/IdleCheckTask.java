package ms.bd.device;

public final class IdleCheckTask implements Runnable {
   public final DelayedResumeTask owner;

   public IdleCheckTask(DelayedResumeTask owner) {
      this.owner = owner;
   }

   public final void run() {
      if (ActivityTracker2.getActivityState() == 0) {
         ActivityTracker2.reportScene(0);
         ActivityTracker2.sceneReported = false;
      }

   }
}
