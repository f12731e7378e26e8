// Stand-in for the device-security SDK's call counter (ms.bd.device.ThrottledLogger, not in the tree): one shared
// instance whose count and captured stack trace its callers keep.
package ms.bd.device;

final class ThrottledLogger {
    private static final ThrottledLogger INSTANCE = new ThrottledLogger();

    int count;
    Throwable trace;

    static ThrottledLogger getInstance() {
        return INSTANCE;
    }
}
