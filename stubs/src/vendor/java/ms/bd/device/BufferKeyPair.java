// Stand-in for the device-security SDK's signing-block pair (ms.bd.device.BufferKeyPair, not in the tree): its first
// part is the block read.
package ms.bd.device;

final class BufferKeyPair {
    Object first;
}
