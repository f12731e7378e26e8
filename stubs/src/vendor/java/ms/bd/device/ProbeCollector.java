// Stand-in for the device-security SDK's probe collector (ms.bd.device.ProbeCollector, not in the tree): the latch
// its work counts down and the thread it runs on, which HandlerQuitter waits for and quits.
package ms.bd.device;

import android.os.HandlerThread;
import java.util.concurrent.CountDownLatch;

final class ProbeCollector {
    CountDownLatch latch;
    HandlerThread handlerThread;
}
