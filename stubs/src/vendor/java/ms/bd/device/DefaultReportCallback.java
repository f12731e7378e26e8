// Stand-in for the device-security SDK's default report callback (ms.bd.device.DefaultReportCallback, not in the
// tree): what it does with a message is in no file, so it does nothing with it.
package ms.bd.device;

final class DefaultReportCallback implements ReportCallback {
    void processMessage(String text, int what) {
    }
}
