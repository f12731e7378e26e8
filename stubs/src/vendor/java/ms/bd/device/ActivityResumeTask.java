// Stand-in for the device-security SDK's task posted when an activity first resumes (ms.bd.device.ActivityResumeTask,
// not in the tree): what it reports is in no file, so it does nothing.
package ms.bd.device;

import android.app.Activity;

final class ActivityResumeTask implements Runnable {
    ActivityResumeTask(Activity activity) {
    }

    @Override
    public void run() {
    }
}
