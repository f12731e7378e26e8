// Stand-in for the device-security SDK's resolver of the packages its native library is unpacked from
// (ms.bd.device.DefaultPathResolver, not in the tree): the SDK's native library is absent here, so it names none.
package ms.bd.device;

final class DefaultPathResolver implements PathResolver {
    String[] getPaths() {
        return new String[0];
    }
}
