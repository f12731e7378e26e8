/*
 * Waits until the collector's latch reaches zero, then asks the collector's handler thread to quit
 * safely, so messages that are already due still run.
 */
package ms.bd.device;

public final class HandlerQuitter implements Runnable {
    public final ProbeCollector collector;

    public HandlerQuitter(ProbeCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        try {
            this.collector.latch.await();
        } catch (InterruptedException ignored) {
        }

        this.collector.handlerThread.quitSafely();

        String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        String message2 = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
    }
}
