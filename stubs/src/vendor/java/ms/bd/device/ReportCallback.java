// Stand-in for the device-security SDK's report callback type (ms.bd.device.ReportCallback, not in the tree).
package ms.bd.device;

interface ReportCallback {
}
