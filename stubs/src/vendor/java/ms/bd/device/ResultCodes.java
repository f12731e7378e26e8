// Stand-in for the device-security SDK's result codes (ms.bd.device.ResultCodes, not in the tree): the strings they
// stand for are in no file, so each code is its own name.
package ms.bd.device;

enum ResultCodes {
    PENDING,
    INVALID,
    UNAVAILABLE;

    final String code = name();
}
