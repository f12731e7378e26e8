// Stand-in for the device-security SDK's probe registry (ms.bd.device.ProbeRegistry, not in the tree): the package
// tags it probes are in no file, so it holds none.
package ms.bd.device;

final class ProbeRegistry {
    static final String[] tags = new String[0];
}
