// Stand-in for the device-security SDK's source-path resolver type (ms.bd.device.PathResolver, not in the tree).
package ms.bd.device;

interface PathResolver {
}
