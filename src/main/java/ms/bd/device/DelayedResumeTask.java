package ms.bd.device;

public final class DelayedResumeTask implements Runnable {
   public final ActivityWatcher owner;

   public DelayedResumeTask(ActivityWatcher owner) {
      this.owner = owner;
   }

   public final void run() {
      if (ActivityTracker2.getActivityState() == 0) {
         ActivityTracker2.reportScene(0);
         ActivityTracker2.sceneReported = false;
      } else {
         ActivityTracker2.workerHandler.postDelayed(new IdleCheckTask(this), 1000L);
      }

   }
}
