// Stand-in for the device-security SDK's interceptor config (ms.bd.device.MetaSecConfig, not in the tree): the id of
// the native config it was loaded into; the native part is absent, so none is loaded (-1, the interceptor's "none").
package ms.bd.device;

final class MetaSecConfig {
    long configId = -1L;
}
