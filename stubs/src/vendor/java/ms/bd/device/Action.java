// Stand-in for the device-security SDK's report events (ms.bd.device.Action, not in the tree): their order and codes
// are in no file. The events stand in the order their sender names them; the code (the one CLEAR's removal reads) is
// one no queued message has, so a clear removes nothing.
package ms.bd.device;

enum Action {
    PATH,
    HEADER_VALUE,
    CLEAR;

    final int code = -1;
}
