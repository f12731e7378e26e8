// Stand-in for the device-security SDK's delayed device-id task (ms.bd.device.DelayedInitTask, not in the tree): what
// it runs is in no file, so it does nothing.
package ms.bd.device;

import android.content.Context;

final class DelayedInitTask implements Runnable {
    DelayedInitTask(DeviceIdLoader loader, Context context) {
    }

    @Override
    public void run() {
    }
}
